package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu's page statistics (a reporting service that can't be reached here): it only
 * counts the pages shown.
 */
public class StatService {
    private static int resumed;

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed--;
    }
}
