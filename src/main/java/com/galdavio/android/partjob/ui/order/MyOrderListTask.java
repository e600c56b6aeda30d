/*
 * Loads one tab of the user's order list, page by page, into a list adapter and keeps the cached
 * per-tab order counts in step. Pulling down or up first lets RefreshPageCallback run its own
 * handling, then passes this task to MsgService. perform posts a MyOrderRequest built from the tab
 * position and refreshInfo, and onResult hands the reply to handleResponse. A successful reply
 * updates paging, the cached counts, the adapter and the empty view, then sends a broadcast; a
 * failed one is validated and the refresh indicator is finished.
 */
package com.galdavio.android.partjob.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.MyOrderMarker;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.MyOrderRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.OrderListData;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.adapter.BaseListAdapter;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.view.ViewUtils;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;
import com.velvivio.core.view.pulltorefresh.RefreshPageCallback;
import com.velvivio.core.view.pulltorefresh.RefreshPageHelper;

public class MyOrderListTask extends RefreshPageCallback {

    /**
     * Tab index: the values 0, 1 and 2 select which count in the order marker is updated, and any
     * other value updates none.
     */
    private int position;

    private BaseListAdapter<Order> adapter;

    private TextView emptyView;

    private MyOrderMarker orderMarker;

    public MyOrderListTask(BaseListAdapter<Order> adapter,
                           int position, RefreshInfo refreshInfo, PullToRefreshListView listView, TextView emptyView) {
        super();
        this.position = position;
        this.refreshInfo = refreshInfo;
        this.adapter = adapter;
        this.listView = listView;
        this.emptyView = emptyView;
        // The marker is read once here and written back after each successful load, so counts set
        // by earlier loads of this task stay in it.
        this.orderMarker = CacheManager.getInstance().getMyOrderMarker();
    }

    public ChildResponse<OrderListData> doRequest() {
        MyOrderRequest request = new MyOrderRequest(position, refreshInfo);
        ChildResponse<OrderListData> result = new NetClient().doPost(request);
        return result;
    }

    public void handleResponse(ChildResponse<OrderListData> result) {
        boolean b = ClientResponseValidate.isSuccess(result);
        if (b) {
            RefreshPageHelper.updateTotalPage(refreshInfo, result.getData().getTotal());
            RefreshPageHelper.onDataLoaded(b, listView, refreshInfo);
            int total = result.getData().getTotal();
            switch (position) {
                case 0:
                    // For example, a reply with total 12 on tab 0 stores 12 as the undone count
                    // before the marker is saved to the cache.
                    orderMarker.setUnDone(total);
                    break;
                case 1:
                    orderMarker.setDone(total);
                    break;
                case 2:
                    orderMarker.setCanceled(total);
                    break;
                default:
                    break;
            }

            CacheManager.getInstance().setMyOrderMarker(orderMarker);

            // A refresh replaces the list, while a page load appends to it.
            if (refreshInfo.isRefresh) {
                adapter.clear();
            }

            adapter.addItems(result.getData().getContent());
            adapter.notifyDataSetChanged();

            if (adapter.getItems().size() == 0) {
                ViewUtils.getParentView(emptyView).setVisibility(View.VISIBLE);
            } else {
                ViewUtils.getParentView(emptyView).setVisibility(View.GONE);
            }

            // Sent after every successful load, whatever the tab.
            CoreApplication.getAppContext().sendBroadcast(
                    new Intent("com.galdavio.android.ACTION_MY_ORDER"));

        } else {
            ClientResponseValidate.validate(result);
            // Ends the pull-to-refresh state even though no data was added.
            RefreshPageHelper.onRefreshFinished(listView, refreshInfo);
        }

    }

    @Override
    public Object perform() {
        return doRequest();
    }

    @Override
    public void onResult(Object result) {
        handleResponse((ChildResponse<OrderListData>) result);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        MsgService.sendMessage(new MessageItem(), this);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        MsgService.sendMessage(new MessageItem(), this);
    }

}
