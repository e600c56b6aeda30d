package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options; the stand-in client reads none of them but the
 * coordinate type.
 */
public class LocationClientOption {
    public static final int GpsFirst = 1;
    String coorType;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setTimeOut(int timeout) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setIsNeedLocationDescribe(boolean needDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean needPoi) {
    }

    public void setAddrType(String addrType) {
    }

    public void setPriority(int priority) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }
}
