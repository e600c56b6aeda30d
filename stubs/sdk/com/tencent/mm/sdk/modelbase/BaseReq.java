package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (the WeChat app isn't on this device): a request to WeChat.
 */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
