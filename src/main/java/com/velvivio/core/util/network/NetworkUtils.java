/*
 * Reports whether the device's active network is connected, using the application context from
 * CoreApplication; a missing ConnectivityManager or no active network counts as offline.
 */
package com.velvivio.core.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvivio.core.CoreApplication;

public class NetworkUtils {

    public static boolean isNetworkConnected() {
        ConnectivityManager netInfo = (ConnectivityManager) CoreApplication
                .getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (netInfo == null) {
            return false;
        }
        NetworkInfo activeInfo = netInfo.getActiveNetworkInfo();
        // A network that exists but is still connecting, suspended or disconnecting also yields
        // false.
        return activeInfo != null && activeInfo.getState() == NetworkInfo.State.CONNECTED;
    }

}
