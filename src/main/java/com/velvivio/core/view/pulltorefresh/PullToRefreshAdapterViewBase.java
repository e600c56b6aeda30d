/*
 * Tells the pull-to-refresh base when its AbsListView is scrolled to an end, so a pull can start
 * there. An empty list or one with no adapter is ready at both ends. setEmptyView routes to the
 * wrapped list, which must implement EmptyViewSetter.
 */
package com.velvivio.core.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.velvivio.core.view.pulltorefresh.internal.EmptyViewSetter;

/**
 * Pull-to-refresh around an AbsListView: a pull starts at the top when the first row is fully
 * shown, and at the bottom when the last row is shown.
 */
public abstract class PullToRefreshAdapterViewBase<T extends View> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        AbsListView list = (AbsListView) getRefreshableView();
        Adapter adapter = list.getAdapter();
        // With no laid-out children there is no row to measure, so the list counts as at the top.
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        // The first row must be fully shown: with 8 px top padding, a child top of 8 is ready and
        // a top of 3 is partly scrolled off.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        AbsListView list = (AbsListView) getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Any visible part of the last row counts: 20 items with last visible index 19 is ready.
        return list.getLastVisiblePosition() >= adapter.getCount() - 1;
    }

    public void setEmptyView(View emptyView) {
        ((EmptyViewSetter) getRefreshableView()).setEmptyViewDirect(emptyView);
    }
}
