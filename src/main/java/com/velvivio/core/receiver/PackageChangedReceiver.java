/*
 * Receiver that only writes a fixed marker line to the error log on each broadcast, reading
 * neither context nor intent.
 */
package com.velvivio.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvivio.core.manager.Logger;

public class PackageChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.errorObject(this, "############PackageChangedReceiver##################");
    }
}
