/*
 * Carries a reply's numeric request state and native message through plain getters and setters.
 */
package com.velvivio.core.message;

/**
 * MessageDispatcher treats requestState 3000 as success. The fallback error response uses 3007.
 */
public class CoreResponse {

    /**
     * Status code read by the message dispatcher.
     */
    private int requestState;

    private String nativeMsg;

    public int getRequestState() {
        return requestState;
    }

    public void setRequestState(int requestState) {
        this.requestState = requestState;
    }

    public String getNativeMsg() {
        return nativeMsg;
    }

    public void setNativeMsg(String nativeMsg) {
        this.nativeMsg = nativeMsg;
    }

}
