/*
 * Lazily resolves and caches four localized strings from app resources through static getters.
 * Each getter reads its string through a Context taken from CoreApplication when the class loads,
 * then reuses that string on later calls.
 */
package com.galdavio.android.partjob.entity;

import android.content.Context;

import com.galdavio.android.partjob.R;
import com.velvivio.core.CoreApplication;

/**
 * 国际化string资源
 */
public class NativeData {
    /**
     * Fetched once when the class is loaded, so the application context must be available before
     * any getter is first called.
     */
    private static Context context = CoreApplication.getAppContext();
    private static String online;
    private static String offLine;
    private static String am;
    private static String pm;

    public static String getOnLine() {
        // Resolved on the first call only. The value is kept afterward, so a locale change later
        // in the process is not reflected in the cached string.
        if (online == null) {
            online = context.getString(R.string.pay_on_line);
        }
        return online;
    }

    public static String getOffLine() {
        if (offLine == null) {
            offLine = context.getString(R.string.pay_off_line);
        }
        return offLine;
    }

    public static String getAM() {
        if (am == null)
            am = context.getString(R.string.am);
        return am;
    }

    public static String getPM() {
        if (pm == null) {
            pm = context.getString(R.string.pm);
        }
        return pm;
    }

}
