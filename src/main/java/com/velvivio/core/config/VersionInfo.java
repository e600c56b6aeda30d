/*
 * Serializable description of an app version: its name, channel and package name, and whether
 * updating is forced or automatic. Fields are filled through setters after construction; the
 * strings start null and forceUpdate starts false.
 */
package com.velvivio.core.config;

import java.io.Serializable;

public class VersionInfo implements Serializable{
    private String versionName;
    private String channel;
    private String packageName;
    private boolean forceUpdate;
    /**
     * Unlike forceUpdate, this flag starts true, so a fresh instance has automatic updating on
     * until setAutoUpdate(false) is called.
     */
    private boolean autoUpdate=true;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }
}
