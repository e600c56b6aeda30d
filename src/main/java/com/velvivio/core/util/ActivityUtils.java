package com.velvivio.core.util;

import android.app.Activity;
import android.content.Context;

import com.velvivio.core.activity.ActivityStack;

public class ActivityUtils {

    /**
     * The class name of the newest live activity, or null when there is none.
     */
    public static String getTopActivityClassName(Context context) {
        Activity top = ActivityStack.top();
        return top == null ? null : top.getClass().getName();
    }
}
