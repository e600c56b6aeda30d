package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK: one fix.
 * Type 161 is a network fix; 62 means no fix could be made.
 */
public class BDLocation {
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

    public float getRadius() {
        return locType == 161 ? 30f : 0f;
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
