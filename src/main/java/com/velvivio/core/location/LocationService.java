/*
 * Starts and logs location updates through the Baidu location SDK. startLocation builds the client
 * options, stops any client left running, then creates a new LocationClient, attaches the caller's
 * BDLocationListener and starts it. The client lives in a static field, so every LocationService
 * instance shares it and the latest call to startLocation wins. describeLocation is a separate
 * static helper that writes one BDLocation result to the Android log, with fields that depend on
 * how the fix was obtained.
 */
package com.velvivio.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.location.BDLocationListener;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.manager.Logger;

import java.util.List;

public class LocationService {

    private Context context;
    private Location lastLocation;

    private static LocationClient locationClient;
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (lastLocation != null) {
                Logger.errorObject(this, "Location changed:Lat:" + lastLocation.getLatitude() + " Lng:" + lastLocation.getLongitude());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public LocationService(Context context) {
        this.context = context;
    }

    /**
     * gap only switches between a single fix (0) and repeated fixes. allScope asks the SDK for the
     * full address. Results arrive on bdLocationListener, not as a return value.
     */
    public void startLocation(long gap, boolean allScope, BDLocationListener bdLocationListener) {
        LocationClientOption mOption = new LocationClientOption();

        // 配置定位参数
        mOption.setOpenGps(true);
        // 设置坐标类型
        mOption.setCoorType("bd09ll");
        // Timeout is in milliseconds, so 12000 allows twelve seconds per request.
        mOption.setTimeOut(12000);
        // Address, location description and POI list are requested so that describeLocation has
        // data for those lines.
        mOption.setIsNeedAddress(true);
        mOption.setIsNeedLocationDescribe(true);
        mOption.setIsNeedLocationPoiList(true);

        if (allScope) {
            mOption.setAddrType("all");
        }
        // With GpsFirst the SDK tries satellite positioning before network positioning.
        mOption.setPriority(LocationClientOption.GpsFirst);

        // When gap is 0, no scan span is set and the client keeps the SDK default.
        if (gap != 0) {
            // gap非0时统一使用5000，不使用gap本身的值
            mOption.setScanSpan(5000);
        }
        mOption.setIgnoreKillProcess(true);

        // 先停止之前的定位客户端
        if (locationClient != null) {
            try {
                locationClient.stop();
            } catch (Exception ex) {
            }
        }
        // Built on the application context rather than the constructor's context, so the client
        // holds no reference to a screen.
        locationClient = new LocationClient(CoreApplication.getAppContext());

        // 设置定位条件
        locationClient.setLocOption(mOption);
        // 注册位置监听器
        locationClient.registerLocationListener(bdLocationListener);

        // 开始定位
        locationClient.start();
    }

    /**
     * Returns the shared static client, or null until startLocation has run once.
     */
    public LocationClient getLocationClient() {
        return locationClient;
    }

    /**
     * 将定位结果拼成字符串并输出到日志
     */
    public static void describeLocation(final BDLocation location) {
        // 256 is only the buffer's starting capacity; longer text still fits.
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        // Only a GPS fix adds speed, satellites, height and direction. Network fixes add the
        // address and carrier, and the listed error types add only a description. Any other type
        // gets the shared fields alone.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\nheight : ");
            sb.append(location.getAltitude());
            sb.append("\ndirection : ");
            sb.append(location.getDirection());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\ndescribe : ");
            sb.append("gps定位成功");

        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            // 运营商信息
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            sb.append("\ndescribe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append("\ndescribe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
        sb.append("\nlocationdescribe : ");
        sb.append(location.getLocationDescribe());
        // The POI list can be null, for example when no list came back, so the size and entries
        // are written only when it is present.
        List<Poi> list = location.getPoiList();
        if (list != null) {
            sb.append("\npoilist size = : ");
            sb.append(list.size());
            for (Poi poi : list) {
                sb.append("\npoi= : ");
                sb.append(poi.getId() + " " + poi.getName() + " " + poi.getRank());
            }
        }
        // Written with Log.i directly, so this output ignores Logger's enabled flag.
        Log.i("BaiduLocationApiDem", sb.toString());
    }
}
