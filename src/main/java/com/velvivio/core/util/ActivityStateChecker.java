package com.velvivio.core.util;

import android.app.Activity;
import android.content.Context;

public class ActivityStateChecker {

    /**
     * True when the context has no activity or its activity is finishing.
     */
    public static boolean isFinishing(Context context) {
        Activity activity = ActivityHelper.findActivity(context);
        return activity == null || activity.isFinishing();
    }
}
