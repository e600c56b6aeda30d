package com.velvivio.core.util.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.velvivio.core.location.LocationService;

/**
 * One fix: the first location is handed to onLocationReceived and the service's client is
 * stopped.
 */
public abstract class LocationCallback implements BDLocationListener {
    private final LocationService service;

    public LocationCallback(LocationService service) {
        this.service = service;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        onLocationReceived(location);
        if (service.getLocationClient() != null) {
            service.getLocationClient().stop();
        }
    }

    public abstract void onLocationReceived(BDLocation location);
}
