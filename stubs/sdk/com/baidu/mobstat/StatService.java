package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Stand-in for Baidu's page statistics (a reporting service that can't be reached here): it only
 * counts the pages shown, activities and fragments alike.
 */
public class StatService {
    private static int resumed;

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed--;
    }

    public static void onResume(Fragment fragment) {
        onResume(fragment.getActivity());
    }

    public static void onPause(Fragment fragment) {
        onPause(fragment.getActivity());
    }
}
