package com.galdavio.android.partjob.net.response;

import com.velvivio.core.message.CoreResponse;

/**
 * The server's reply envelope: retCode, retMsg and data, plus what the app notes on it (an upload's
 * slot and whether the form is to be submitted after it).
 */
public class BaseResponse<T> extends CoreResponse {
    private String retCode;
    private String retMsg;
    private T data;
    private boolean submit;
    private int position;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
