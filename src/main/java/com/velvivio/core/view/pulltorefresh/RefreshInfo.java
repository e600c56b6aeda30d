/*
 * Paging state shared by the refresh callback and page helper.
 */
package com.velvivio.core.view.pulltorefresh;

public class RefreshInfo {
    public boolean isRefresh = true;
    public int currentPage=1;
    public boolean hasMore = false;
    public int pageSize = 10;
    public int totalPage = 1;
}
