/*
 * Keeps a process-wide list of activities in the order they were added. push adds an activity only
 * once, pop removes it, and top returns the last one added. contains matches entries by class, so
 * callers can ask whether any screen of a given type is still in the list.
 */
package com.velvivio.core.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity入栈出栈的类
 */
public class ActivityStack {

    private static List<Activity> activities = new ArrayList<Activity>();

    public static void push(Activity activity) {
        // The check keeps each activity in the list at most once, so pushing it again does not
        // move it to the top.
        if (!activities.contains(activity))
            activities.add(activity);
    }

    public static void pop(Activity activity) {
        if (activities.contains(activity))
            activities.remove(activity);
    }

    /**
     * The most recently created live activity, or null when none is left.
     */
    public static Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static boolean contains(Class<?> clazz) {
        for (Activity activity : activities) {
            // isInstance also matches subclasses of clazz, and a null entry never matches.
            if (clazz.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }
}
