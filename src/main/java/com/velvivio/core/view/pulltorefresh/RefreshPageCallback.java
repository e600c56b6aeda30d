/*
 * Pull listener that updates shared paging state before a load, with onResult ending the list's
 * refresh; subclasses must set listView before any callback runs.
 */
package com.velvivio.core.view.pulltorefresh;

import com.velvivio.core.message.AsyncHandler;

public abstract class RefreshPageCallback<T> implements AsyncHandler<T>,PullToRefreshBase.OnPullRefreshListener{
    protected PullToRefreshListView listView;
    protected RefreshInfo refreshInfo = new RefreshInfo();
    @Override
    public T perform() {
        return null;
    }

    @Override
    public void onResult(T t) {
        listView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh() {
        refreshInfo.currentPage =1;
        refreshInfo.isRefresh = true;
        // A pull down restarts from page 1 and forces the header into its refreshing position.
        listView.setHeaderRefreshing();
    }

    @Override
    public void onPullUpToRefresh() {
        // Advances to the next page; RefreshPageHelper can step it back.
        refreshInfo.currentPage++;
        refreshInfo.isRefresh = false;
    }
}
