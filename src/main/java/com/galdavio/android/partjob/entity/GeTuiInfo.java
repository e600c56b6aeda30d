package com.galdavio.android.partjob.entity;

/**
 * Holds a single client id string, which is null until set.
 */
public class GeTuiInfo {
    private String clientId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
