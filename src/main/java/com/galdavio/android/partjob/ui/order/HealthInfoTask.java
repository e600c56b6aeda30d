/*
 * Runs as an AsyncHandler: perform calls doRequest, which builds a HealthInfoRequest from the
 * stored orderId and orderType and posts it with a new NetClient, and onResult casts that object
 * back and hands it to handleResponse. The fields are set once in the constructor, and no key
 * refresh or retry is attempted.
 */
package com.galdavio.android.partjob.ui.order;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.HealthInfoRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

/**
 * Fetches health info for one order of the given type.
 */
public class HealthInfoTask implements AsyncHandler {

    private long orderId;

    private String orderType;

    private TaskCallBack<ChildResponse<Order>> taskCallBackListener;

    public HealthInfoTask(long orderId, String orderType, TaskCallBack<ChildResponse<Order>> taskCallBackListener) {
        this.orderId = orderId;
        this.orderType = orderType;
        this.taskCallBackListener = taskCallBackListener;
    }

    public ChildResponse<Order> doRequest() {
        HealthInfoRequest request = new HealthInfoRequest(orderId, orderType);
        ChildResponse<Order> result = new NetClient().doPost(request);

        return result;
    }

    /**
     * The raw response goes to the callback unchecked, so the caller must handle failure
     * responses.
     */
    public void handleResponse(ChildResponse<Order> result) {
        this.taskCallBackListener.taskCallBack(result);

    }

    @Override
    public Object perform() {
        return doRequest();
    }

    @Override
    public void onResult(Object result) {
        // The unchecked cast relies on onResult receiving the object that perform returned from
        // doRequest.
        handleResponse((ChildResponse<Order>) result);
    }

}
