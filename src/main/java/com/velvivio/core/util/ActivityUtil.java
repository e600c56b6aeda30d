package com.velvivio.core.util;

import android.app.Activity;

import com.velvivio.core.activity.ActivityStack;

public class ActivityUtil {

    public static boolean isActivityOnStack(Activity activity, Class<?> clazz) {
        // True when ActivityStack holds an activity of the given class.
        return ActivityStack.contains(clazz);
    }
}
