/*
 * Static steps to run after a page load, updating the header, page counter and footer visibility
 * from a RefreshInfo.
 */
package com.velvivio.core.view.pulltorefresh;

import android.view.View;

import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.TimeUtil;

public class RefreshPageHelper {
    private static final Object TAG ="PulltoRefreshState";
    public static void onDataLoaded(boolean isRefresh,final PullToRefreshListView listView, RefreshInfo refreshInfo) {
        if(isRefresh)
            updateHeader(listView,refreshInfo);
        else {
            // On a load-more result the page counter is stepped back by one before the header
            // update, which only ends the refresh.
            if(!refreshInfo.isRefresh)
                refreshInfo.currentPage--;
            updateHeader(listView,refreshInfo);
        }
        // The footer is hidden once the current page equals the total page count, removing the
        // load-more pull.
        if(refreshInfo.currentPage==refreshInfo.totalPage) {
            listView.setFooterViewVisible(View.GONE);
        } else {
            listView.setFooterViewVisible(View.VISIBLE);
        }
        Logger.debugObject(TAG, "currentPage:" + refreshInfo.currentPage + "  pageSize:" + refreshInfo.pageSize
                +" totalPage:"+refreshInfo.totalPage);
    }
    public static void onRefreshFinished(final PullToRefreshListView listView, RefreshInfo refreshInfo) {
        // Steps back a page advance after a load-more, never below page 1.
        if(!refreshInfo.isRefresh && refreshInfo.currentPage>1)
            refreshInfo.currentPage--;
        listView.onRefreshComplete();
        if(refreshInfo.currentPage==refreshInfo.totalPage) {
            listView.setFooterViewVisible(View.GONE);
        } else {
            listView.setFooterViewVisible(View.VISIBLE);
        }
    }
    private static void updateHeader(final PullToRefreshListView listView,RefreshInfo refreshInfo) {
        // A full refresh stamps the header with the current time in seconds, which also ends the
        // refresh.
        if(refreshInfo.isRefresh)
            listView.setLastUpdated(TimeUtil.formatDateTime(System.currentTimeMillis()/1000));
        else
            listView.onRefreshComplete();
    }
    /**
     * Ceiling division that only recomputes on a full refresh, for example size 25 and pageSize 10
     * give 24 / 10 + 1 = 3, and size 0 gives 1.
     */
    public static void updateTotalPage(RefreshInfo refreshInfo, int size) {
        if(refreshInfo.isRefresh)
            refreshInfo.totalPage = (size - 1) / refreshInfo.pageSize + 1;
    }


}
