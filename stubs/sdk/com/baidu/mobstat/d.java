package com.baidu.mobstat;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the statistics SDK's fragment page calls, under the names the app calls (k on
 * resume, l on pause); they only go to StatService.
 */
public class d {

    public static void k(Fragment fragment) {
        StatService.onResume(fragment.getActivity());
    }

    public static void l(Fragment fragment) {
        StatService.onPause(fragment.getActivity());
    }
}
