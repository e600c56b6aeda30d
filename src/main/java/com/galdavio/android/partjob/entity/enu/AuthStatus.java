/*
 * Verification states, each pairing an int state with a display label; the NOAUTH to TEACHING
 * constants repeat those states, e.g. AUTHFAILED is 3.
 */
package com.galdavio.android.partjob.entity.enu;

public enum AuthStatus {
    /**
     * applyAuth and teaching carry the same label, so the label alone can't tell them apart.
     */
    noAuth(0, "未认证"), applyAuth(1, "认证中..."), authSucceed(2, "已认证"), authFailed(3, "认证失败"), teaching(4, "认证中...");
    public static final int NOAUTH = 0;
    public static final int APPLYAUTH = 1;
    public static final int AUTHSUCCEED = 2;
    public static final int AUTHFAILED = 3;
    public static final int TEACHING = 4;

    private int state;
    private String value;

    private AuthStatus(int state, String value) {
        this.state = state;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int getState() {
        return state;
    }
}
