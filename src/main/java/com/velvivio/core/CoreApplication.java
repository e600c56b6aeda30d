package com.velvivio.core;

import android.app.Application;
import android.content.Context;

import com.velvivio.core.manager.Logger;

public class CoreApplication extends Application {

    /**
     * Null until onCreate runs; ViewHolderAdapter reads it in its constructor, so adapters must be
     * created after that.
     */
    private static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        Logger.errorObject(this,"globalContext:" + appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        CoreApplication.appContext = appContext;
    }
}
