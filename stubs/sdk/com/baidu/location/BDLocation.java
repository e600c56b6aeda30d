package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK: one fix.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    private final double latitude;
    private final double longitude;
    private final String address;
    private final int locType;
    private final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

    public BDLocation(double latitude, double longitude, String address, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The radius here is fixed at 30 for a network fix and 0 otherwise, and speed, altitude,
     * satellite count, direction and operator are always zero; the Baidu SDK reports these from
     * the actual fix.
     */
    public float getRadius() {
        return locType == TypeNetWorkLocation ? 30f : 0f;
    }

    public float getSpeed() {
        return 0f;
    }

    public double getAltitude() {
        return 0d;
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public float getDirection() {
        return 0f;
    }

    public String getAddrStr() {
        return address;
    }

    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return address;
    }

    public List<Poi> getPoiList() {
        return new ArrayList<Poi>();
    }
}
