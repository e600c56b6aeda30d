/*
 * Builds a vertical layout with a tab row over a pager that fills the remaining height. The host's
 * callback and adapter may arrive before or after the views exist. Each setter applies its value
 * at once when the views are ready; otherwise onViewCreated applies it. The callback always runs
 * before the tabs are built, so settings made in it shape the tabs.
 */
package com.velvivio.core.view.slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Tabs over a pager. The host may hand over the adapter and the callback before the views exist;
 * the callback configures the tab layout once it is made, then the tabs are built from the
 * adapter.
 */
public class SlidingTabFragment extends Fragment {

    public interface TabLayoutCallback {
        void onTabLayoutCreated(SlidingTabLayout tabLayout);
    }

    private TabLayoutCallback callback;
    private PagerAdapter adapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new SlidingTabLayout(getActivity());
        root.addView(tabLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewPager = new ViewPager(getActivity());
        // Gives the pager an id, which fragment-based pager adapters use to tag their pages.
        viewPager.setId(View.generateViewId());
        // Zero height with weight 1 lets the pager take the space left below the tabs.
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (callback != null) {
            // Runs before showAdapter, so settings such as a custom tab view are in place when
            // setViewPager builds the tabs.
            callback.onTabLayoutCreated(tabLayout);
        }
        if (adapter != null) {
            showAdapter();
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void onTabLayoutCreated(TabLayoutCallback callback) {
        this.callback = callback;
        // When the views already exist the callback runs now, and onViewCreated will not have it
        // pending.
        if (tabLayout != null) {
            callback.onTabLayoutCreated(tabLayout);
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        if (viewPager != null) {
            showAdapter();
        }
    }

    private void showAdapter() {
        // The adapter goes on the pager first, because setViewPager reads it to build the tabs.
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }
}
