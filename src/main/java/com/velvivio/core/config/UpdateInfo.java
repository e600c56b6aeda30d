/*
 * Serializable value object pairing an update's version name with a silent flag; these start as
 * null and false until set.
 */
package com.velvivio.core.config;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private String versionName;
    private boolean silent;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
