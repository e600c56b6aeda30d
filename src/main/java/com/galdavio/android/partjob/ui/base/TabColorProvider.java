/*
 * Gives a SlidingTabLayout fixed colours: the indicator uses colorPrimary and dividers use white,
 * whatever the tab position.
 */
package com.galdavio.android.partjob.ui.base;

import android.content.Context;

import com.galdavio.android.partjob.R;
import com.velvivio.core.view.slide.SlidingTabLayout;

public class TabColorProvider implements SlidingTabLayout.TabColorizer {
    private Context context;

    /**
     * The context is kept for the resource lookups made on each colour request.
     */
    public TabColorProvider(Context context) {
        this.context = context;
    }

    @Override
    public int getIndicatorColor(int position) {
        return context.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public int getDividerColor(int position) {
        return context.getResources().getColor(R.color.white);
    }
}
