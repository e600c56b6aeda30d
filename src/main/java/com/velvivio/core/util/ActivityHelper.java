package com.velvivio.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.velvivio.core.activity.ActivityStack;

/**
 * The activity behind a context, found by unwrapping ContextWrappers; null when there is none.
 */
public class ActivityHelper {

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void finishActivity(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * True while no activity of the app is alive.
     */
    public static boolean isAppInBackground(Context context) {
        return ActivityStack.top() == null;
    }
}
