/*
 * Shows a scrolling row of tabs for a ViewPager inside an inner strip that also draws the
 * indicator and dividers. setViewPager builds one tab per page and follows page changes to keep
 * the selection. Settings such as the custom tab view, even spacing, start page and listener apply
 * only to tabs built after they are set, so they belong before setViewPager. The listener marks
 * each tab on build and whenever the returned notifier fires.
 */
package com.velvivio.core.view.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager: one tab per page with the page's title, a line under the
 * selected one, a tap selects its page. The listener can put marks (counts) on each tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies per-position colors; the strip draws nothing extra until one is set.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * updateTabMark gets each tab view with its index so it can show counts; onTabsReady fires
     * once the tabs are built.
     */
    public interface OnTabListener {
        void updateTabMark(View tab, int position);

        void onTabsReady();
    }

    private final TabStrip strip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private int page;
    private OnTabListener listener;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the scroll view's width, which evenly spread tabs need.
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Tabs share the width equally.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * The page selected when the tabs are built.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setListener(OnTabListener listener) {
        this.listener = listener;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        strip.colorizer = colorizer;
        strip.invalidate();
    }

    public TabMarkNotifier getSlidingTabLayoutMarkNotifyListener() {
        // The notifier reruns updateMarks; callers fire it when the counts behind the marks
        // change.
        return new TabMarkNotifier() {
            @Override
            public void notifyMarkChanged() {
                updateMarks();
            }
        };
    }

    /**
     * The pager must already have its adapter, as its page count and titles are read here; earlier
     * tabs are removed first.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            if (tabViewLayoutId != 0) {
                // Not attached at inflation, so the layout params chosen below apply when the tab
                // is added to the strip.
                tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, strip, false);
                title = (TextView) tab.findViewById(tabViewTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                tab = title;
            }
            title.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page fires onPageSelected, which moves the selection.
                    viewPager.setCurrentItem(position);
                }
            });
            // Even spacing gives each tab zero width and weight 1, so three tabs each take a
            // third.
            LinearLayout.LayoutParams params = distributeEvenly ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            strip.addView(tab, params);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with swipes as well as taps.
                select(position);
            }
        });
        pager.setCurrentItem(page);
        // Reads the item back because the pager may clamp the page and fires no onPageSelected
        // when the item does not change, as with page 0 on a new pager.
        select(pager.getCurrentItem());
        updateMarks();
        if (listener != null) {
            listener.onTabsReady();
        }
    }

    private void select(int position) {
        // The strip reads this index when it draws the indicator.
        strip.selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Selected state lets tab backgrounds and text colors use selector resources.
            strip.getChildAt(i).setSelected(i == position);
        }
        strip.invalidate();
    }

    private void updateMarks() {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Gets each tab view with its index.
            listener.updateTabMark(strip.getChildAt(i), i);
        }
    }

    /**
     * The tabs, with the indicator line under the selected one and dividers between them.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private TabColorizer colorizer;
        private int selected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this turns drawing back on for the indicator
            // and dividers.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (colorizer == null) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View tab = getChildAt(i);
                if (i == selected) {
                    paint.setColor(colorizer.getIndicatorColor(i));
                    // A 3 dp bar along the bottom under the selected tab: at density 2 and height
                    // 96 px it spans y 90 to 96.
                    canvas.drawRect(tab.getLeft(), getHeight() - 3 * density, tab.getRight(), getHeight(), paint);
                }
                if (i > 0) {
                    paint.setColor(colorizer.getDividerColor(i));
                    // A 1 dp line at the left edge of each tab after the first, from a quarter to
                    // three quarters of the height: 24 to 72 px at height 96.
                    canvas.drawRect(tab.getLeft(), getHeight() / 4f, tab.getLeft() + density, getHeight() * 3 / 4f, paint);
                }
            }
        }
    }
}
