package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options, under the setter names the app calls; the
 * stand-in client reads none of them but the coordinate type.
 */
public class LocationClientOption {
    String coorType;

    public void aj(boolean openGps) {
    }

    public void ar(String coorType) {
        this.coorType = coorType;
    }

    public void cn(int timeout) {
    }

    public void ai(boolean needAddress) {
    }

    public void al(boolean needDescribe) {
    }

    public void am(boolean needPoi) {
    }

    public void aA(String addrType) {
    }

    public void setPriority(int priority) {
    }

    public void cm(int scanSpan) {
    }

    public void an(boolean ignoreKillProcess) {
    }
}
