/*
 * A BaseData payload holding the key string, an expire value and a long lastTime.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

/**
 * The session key, encrypted with the app key, and its expiry.
 */
public class SecretKey extends BaseData {
    private String key;
    /**
     * expire is a String, so any comparison with a time must parse it first.
     */
    private String expire;
    /**
     * A long that reads 0 until set.
     */
    private long lastTime;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
