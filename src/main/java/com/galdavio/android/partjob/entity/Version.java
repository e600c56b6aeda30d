/*
 * Holds the offered version string, a download url, the release notes text and the enforceD flag.
 * When the reply omits the flag it reads false, so the update stays optional.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

/**
 * The newest version the server offers; enforceD makes the update compulsory.
 */
public class Version extends BaseData {
    /**
     * Kept as text, so any ordering against the installed version must parse it rather than
     * compare strings.
     */
    private String version;
    private String url;
    private String content;
    private boolean enforceD;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isEnforceD() {
        return enforceD;
    }

    public void setEnforceD(boolean enforceD) {
        this.enforceD = enforceD;
    }
}
