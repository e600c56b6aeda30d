/*
 * Loads the service records of one order into a ServiceDetailAdapter with paging, choosing between
 * two request kinds by the order's type. The constructor copies the order type and health order id
 * from the Order. Pulling down or up runs the RefreshPageCallback handling and then passes this
 * task to MsgService, and perform posts the request. onResult passes the reply to handleResponse,
 * which updates paging, the adapter and the empty view, or on failure validates and finishes the
 * refresh.
 */
package com.galdavio.android.partjob.ui.order;

import android.view.View;
import android.widget.TextView;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.OrderType;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.ServicePICCRequest;
import com.galdavio.android.partjob.net.request.order.ServicePregantRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.OrderListData;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.view.ViewUtils;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;
import com.velvivio.core.view.pulltorefresh.RefreshPageCallback;
import com.velvivio.core.view.pulltorefresh.RefreshPageHelper;

public class ServiceOrderListTask extends RefreshPageCallback {
    private String orderType;

    /**
     * Paging state created with the task; it is the instance this class's code reads and passes to
     * RefreshPageHelper.
     */
    protected RefreshInfo refreshInfo = new RefreshInfo();

    private ServiceDetailAdapter adapter;

    private TextView emptyView;

    private Order order;

    private long healthOrderId;
    /**
     * Filled only when doRequest takes the home-care branch.
     */
    private long homecareId;

    public ServiceOrderListTask(PullToRefreshListView listView, ServiceDetailAdapter adapter,
                                TextView emptyView, Order order) {
        this.listView = listView;
        this.adapter = adapter;
        this.emptyView = emptyView;
        this.order = order;
        this.orderType = order.getOrderType();
        this.healthOrderId = order.getHealthOrderId();
    }

    public ChildResponse<OrderListData> doRequest() {
        ChildResponse<OrderListData> result;
        // A getValue of 1 selects the request keyed by the home-care id, which is read from the
        // order at request time. Any other value uses the health order id captured in the
        // constructor.
        if(OrderType.valueOf(orderType).getValue()==1){
            homecareId = order.getHomecareId();
            ServicePICCRequest request = new ServicePICCRequest(homecareId, orderType);
            result = new NetClient().doPost(request);
        }else {//妊娠检测
            ServicePregantRequest request = new ServicePregantRequest(healthOrderId, orderType);
            result = new NetClient().doPost(request);
        }

        return result;
    }

    public void handleResponse(ChildResponse<OrderListData> result) {
        boolean b = ClientResponseValidate.isSuccess(result);
        // Logged at error level on every reply, successful or not.
        Logger.errorObject(this, "refreshInfo.refresh:" + refreshInfo.currentPage);
        if (b) {
            RefreshPageHelper.updateTotalPage(refreshInfo, result.getData().getTotal());
            RefreshPageHelper.onDataLoaded(b, listView, refreshInfo);

            // A refresh clears the adapter first so the new first page replaces the old rows,
            // while a later page is appended.
            if (refreshInfo.isRefresh) {
                adapter.clear();
                adapter.addItems(result.getData().getContent());
            } else {
                adapter.addItems(result.getData().getContent());
            }

            adapter.notifyDataSetChanged();
            Logger.errorObject(this, "size::" + adapter.getItems().size());
            if (adapter.getItems().size() == 0) {
                ViewUtils.getParentView(emptyView).setVisibility(View.VISIBLE);
            } else {
                ViewUtils.getParentView(emptyView).setVisibility(View.GONE);
            }
        } else {
            ClientResponseValidate.validate(result);
            // Ends the pull-to-refresh state and leaves the current rows in place.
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
