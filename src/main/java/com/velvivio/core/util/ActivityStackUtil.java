/*
 * Checks activity state: the top-activity test and a liveness test.
 */
package com.velvivio.core.util;

import android.app.Activity;
import android.content.Context;

public class ActivityStackUtil {

    public static boolean isTopActivity(Context context, String className) {
        // A null top yields false; className must not be null.
        return className.equals(ActivityUtils.getTopActivityClassName(context));
    }

    /**
     * True while the activity is alive and not finishing.
     */
    public static boolean isForeground(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
