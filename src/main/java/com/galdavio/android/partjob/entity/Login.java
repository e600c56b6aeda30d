/*
 * Holds the result of a login as response data: a session token and key string, mobile number,
 * nurse type, expiry string, a SecretKey object, server time and three flags. The flags start with
 * login false, pilot false and push true, so a freshly built object reads as not logged in with
 * push enabled. Accessors store and return values with no checks or conversion.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

public class Login extends BaseData {

    private String token;
    private String key;
    private String mobile;
    private String nurseType;
    /**
     * expire is a String while sysDate is a long. Both are stored in whatever form they arrive,
     * and neither is compared against the other here.
     */
    private String expire;
    private boolean login = false;
    /**
     * A separate object held alongside the key string; setting one never changes the other.
     */
    private SecretKey secretKey;
    private boolean pilot = false;
    private boolean push = true;
    private long sysDate;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(SecretKey secretKey) {
        this.secretKey = secretKey;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public boolean isPilot() {
        return pilot;
    }

    public void setPilot(boolean pilot) {
        this.pilot = pilot;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public long getSysDate() {
        return sysDate;
    }

    public void setSysDate(long sysDate) {
        this.sysDate = sysDate;
    }

    public String getNurseType() {
        return nurseType;
    }

    public void setNurseType(String nurseType) {
        this.nurseType = nurseType;
    }
}
