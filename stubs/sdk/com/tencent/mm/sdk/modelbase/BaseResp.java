package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK: WeChat's answer to a request.
 */
public class BaseResp {
    public int errCode;
    public String errStr;
    private final int type;

    /**
     * This stub is concrete and takes its type; WeChat's BaseResp is abstract.
     */
    public BaseResp(int type, int errCode, String errStr) {
        this.type = type;
        this.errCode = errCode;
        this.errStr = errStr;
    }

    public int getType() {
        return type;
    }

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }
}
