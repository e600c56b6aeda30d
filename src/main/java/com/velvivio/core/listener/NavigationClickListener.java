package com.velvivio.core.listener;

import android.app.Activity;
import android.view.View;

import com.velvivio.core.util.ActivityHelper;

/**
 * The toolbar's up arrow: acts as the back key of the screen the view is in.
 */
public class NavigationClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Activity activity = ActivityHelper.findActivity(v.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
