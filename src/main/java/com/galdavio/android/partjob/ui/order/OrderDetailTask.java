package com.galdavio.android.partjob.ui.order;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.OrderDetailRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.loader.LoadCallback;

/**
 * Loads one order's detail and splits the outcome between two callbacks.
 */
public class OrderDetailTask implements AsyncHandler {

    private long id;

    private String orderType;

    private LoadCallback failureCallback;

    private TaskCallBack<Order> callback;

    /**
     * Both callbacks must be non-null. Success uses callback, and failure uses failureCallback.
     */
    public OrderDetailTask(long id, String orderType, TaskCallBack<Order> callback,
                           LoadCallback failureCallback) {
        this.id = id;
        this.callback = callback;
        this.orderType = orderType;
        this.failureCallback = failureCallback;
    }

    public ChildResponse<Order> doRequest() {
        OrderDetailRequest request = new OrderDetailRequest(id, orderType);
        ChildResponse<Order> result = new NetClient().doPost(request);
        return result;
    }

    public void handleResponse(ChildResponse<Order> result) {
        if (ClientResponseValidate.isSuccess(result)) {
            // Only the Order payload is passed on, not the response wrapper.
            callback.taskCallBack(result.getData());
        } else {
            ClientResponseValidate.validate(result);
            // This runs after validate, so the generic failure handling happens before the screen
            // is told that loading failed.
            failureCallback.loadFailed();
        }
    }

    @Override
    public Object perform() {
        return doRequest();
    }

    @Override
    public void onResult(Object result) {
        handleResponse((ChildResponse<Order>) result);
    }

}
