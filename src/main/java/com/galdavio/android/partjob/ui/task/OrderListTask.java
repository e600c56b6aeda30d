/*
 * Paged loader for the order list, driven by pull-to-refresh. A pull down or up sends this task to
 * MsgService. perform posts an OrderListRequest for the current page and retries once after a new
 * secret key is obtained. onResult updates the page info, replaces or extends the adapter items
 * and toggles the empty view. Each pull also restarts a five-minute timer that refreshes again
 * when the home screen is on top and in front, and otherwise sets pendingRefresh for the caller to
 * read.
 */
package com.galdavio.android.partjob.ui.task;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.galdavio.android.partjob.HomeActivity;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.OrderListRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.OrderListData;
import com.galdavio.android.partjob.ui.adapter.OrderAdapter;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.manager.ThreadUtil;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.util.ActivityHelper;
import com.velvivio.core.util.ActivityStackUtil;
import com.velvivio.core.util.NotificationUtil;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;
import com.velvivio.core.view.pulltorefresh.RefreshPageCallback;
import com.velvivio.core.view.pulltorefresh.RefreshPageHelper;

import java.util.Timer;
import java.util.TimerTask;

public class OrderListTask extends RefreshPageCallback {
    private OrderAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Set from the timer thread when the timed refresh could not run, cleared on every pull.
     */
    private boolean pendingRefresh;
    /**
     * scheduleRefresh cancels the previous timer before creating another, so only the latest
     * pull's timer stays scheduled.
     */
    private Timer refreshTimer;
    private Context context;


    @Override
    public void onResult(Object object) {
        handleOrderListResponse((ChildResponse<OrderListData>) object);
    }

    @Override
    public Object perform() {
        return requestOrderList();
    }

    public OrderListTask(Context context, PullToRefreshListView listView, OrderAdapter adapter, LinearLayout emptyView) {
        // listView and refreshInfo are inherited from RefreshPageCallback.
        this.listView = listView;
        this.adapter = adapter;
        this.emptyView = emptyView;

        this.context = context;

    }

    public ChildResponse<OrderListData> requestOrderList() {
        OrderListRequest orderListRequest = new OrderListRequest(refreshInfo.currentPage, refreshInfo.pageSize);
        ChildResponse<OrderListData> childResponse = new NetClient().doPost(orderListRequest);
        // An invalid response triggers a secret-key request. The same request object is posted
        // once more if that succeeds; otherwise the result is null.
        if (ClientResponseValidate.invalidate(childResponse)) {
            Logger.errorObject(this, "############handleMsg############" + childResponse.getRequestState());
            if (ClientResponseValidate.requestSecretKey()) {
                //重复请求接口
                childResponse = new NetClient().doPost(orderListRequest);
            } else {
                //request failed
                childResponse = null;
            }
        }
        return childResponse;
    }

    public void handleOrderListResponse(ChildResponse<OrderListData> orderListResponse) {
        // The base class handles the result first; then the order data is applied.
        super.onResult((ChildResponse<OrderListData>) orderListResponse);
        ChildResponse<OrderListData> childResponse = (ChildResponse<OrderListData>) orderListResponse;
        boolean success = ClientResponseValidate.isSuccess(childResponse);
        if (success) {
            // The reported total updates refreshInfo before onDataLoaded uses it.
            RefreshPageHelper.updateTotalPage(refreshInfo, childResponse.getData().getTotal());
            RefreshPageHelper.onDataLoaded(success, listView, refreshInfo);
            // When refreshInfo.isRefresh is set, the shown items are replaced by this page;
            // otherwise the page is appended.
            if (refreshInfo.isRefresh) {
                adapter.clear();
                adapter.addItems(childResponse.getData().getContent());
            } else {
                adapter.addItems(childResponse.getData().getContent());
            }
        } else {
            ClientResponseValidate.validate(childResponse);
            RefreshPageHelper.onRefreshFinished(listView, refreshInfo);
        }

        // This also runs on failure, so the empty view reflects the items still held. For example,
        // a failed first load with nothing held shows it.
        adapter.notifyDataSetChanged();
        if (adapter.getItems().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Notification id 1 is cancelled after every result.
        NotificationUtil.cancelNotification(1);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        scheduleRefresh();
        // Cleared after scheduling, because this pull is the refresh that was pending.
        pendingRefresh = false;
        MsgService.sendMessage(new MessageItem(), this);

    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        scheduleRefresh();
        pendingRefresh = false;
        MsgService.sendMessage(new MessageItem(), this);
    }

    /** Refreshes again after five minutes, or marks a pending refresh if the home screen is not in front. */
    private void scheduleRefresh() {
        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception ex) {

            }
        }

        // No new timer is started when the activity behind context is finishing.
        if (ActivityHelper.findActivity(context).isFinishing() || context == null) {
            return;
        }
        refreshTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so the refresh is posted to the UI thread.
                // onPullDownToRefresh schedules the next timer, so refreshes repeat every five
                // minutes while home stays in front.
                if (ActivityStackUtil.isTopActivity(context, HomeActivity.class.getName()) &&
                        ActivityStackUtil.isForeground(ActivityHelper.findActivity(context))) {
                    ThreadUtil.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onPullDownToRefresh();
                        }
                    });
                } else {
                    pendingRefresh = true;
                }
            }
        };
        // 1000 × 60 × 5 = 300000 ms; each timer fires once.
        refreshTimer.schedule(task, 1000 * 60 * 5);
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }
}
