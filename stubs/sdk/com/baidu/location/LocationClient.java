package com.baidu.location;

import android.content.Context;

/**
 * Stand-in for the Baidu location client (no location service here). start() reports, on its own
 * thread as the SDK does, the position that the setting "location.fix" gives as
 * "latitude,longitude,address"; with no setting it reports that no fix could be made (type 62).
 */
public class LocationClient {
    private LocationClientOption option;
    private BDLocationListener listener;
    private volatile boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        new Thread() {
            @Override
            public void run() {
                BDLocation location = locate();
                if (started && listener != null) {
                    listener.onReceiveLocation(location);
                }
            }
        }.start();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    static BDLocation locate() {
        String fix = System.getProperty("location.fix");
        if (fix == null || fix.split(",", 3).length < 3) {
            return new BDLocation(4.9E-324, 4.9E-324, null, BDLocation.TypeCriteriaException);
        }
        String[] parts = fix.split(",", 3);
        return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), parts[2].trim(), BDLocation.TypeNetWorkLocation);
    }
}
