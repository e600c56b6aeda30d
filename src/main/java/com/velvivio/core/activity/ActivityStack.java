package com.velvivio.core.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity入栈出栈的类
 */
public class ActivityStack {

    /**
     * Static list shared across the app; push skips activities already present and pop skips ones
     * not present.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    public static void push(Activity activity) {
        if (!activities.contains(activity))
            activities.add(activity);
    }

    public static void pop(Activity activity) {
        if (activities.contains(activity))
            activities.remove(activity);
    }
}
