/*
 * Holds device and app facts in one instance created when the class loads. The screen size is read
 * once at that moment, while the device ID and package info are fetched on first request and then
 * cached. Every read goes through CoreApplication's application context, so that context must
 * exist before DeviceInfo is first touched.
 */
package com.velvivio.core.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.velvivio.core.CoreApplication;

public class DeviceInfo {
    private static DeviceInfo instance;
    private int screenWidth;
    private int screenHeight;
    private String deviceId;
    private PackageInfo packageInfo;
    static {
        DeviceInfo.instance = new DeviceInfo();
        DeviceInfo.instance.initScreenSize();
    }

    public DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return DeviceInfo.instance;
    }

    private void initScreenSize() {
        WindowManager windowManager = (WindowManager) CoreApplication.getAppContext().getSystemService(
                "window");
        // Width and height come from the default display at class load and are never refreshed, so
        // they reflect the orientation at that time.
        this.screenWidth = windowManager.getDefaultDisplay().getWidth();
        this.screenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public void openAppSettings(Context context) {
        // Opens the system details screen for context's own package; the caller supplies a context
        // that can start activities.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }

    public String getDeviceId() {
        // A failed lookup is logged and leaves deviceId null, so the next call tries again. A null
        // returned by the system is also looked up again.
        if (this.deviceId == null) {
            try {
                this.deviceId = ((TelephonyManager) CoreApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
            } catch (Exception e) {
                Logger.debugObject(this, "getDeviceId:" + e.getMessage());
            }
        }

        return this.deviceId;
    }

    public PackageInfo getPackageInfo() {
        if (this.packageInfo == null) {
            PackageManager manager = CoreApplication.getAppContext().getPackageManager();

            try {
                // Flag 0 asks for no extra sections. If the package is not found, the trace is
                // printed and null is returned, and the next call retries.
                this.packageInfo = manager.getPackageInfo(CoreApplication.getAppContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return this.packageInfo;
    }
}
