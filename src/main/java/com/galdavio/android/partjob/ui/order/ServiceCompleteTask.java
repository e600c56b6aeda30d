/*
 * Reports an order's service as complete: perform posts a ServiceCompleteRequest built from id and
 * orderType through a new NetClient, and onResult casts the result to ChildResponse<Order> for
 * handleResponse. On success the callback receives the whole response before TaskRunner.runTask(3)
 * is called; on failure ClientResponseValidate.validate handles the response and the callback is
 * not called.
 */
package com.galdavio.android.partjob.ui.order;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.ServiceCompleteRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.util.TaskRunner;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class ServiceCompleteTask implements AsyncHandler {

    private long id;

    private boolean pending;

    private String orderType;

    private TaskCallBack<ChildResponse<Order>> callback;

    public ServiceCompleteTask(long id, String orderType, TaskCallBack<ChildResponse<Order>> callback) {
        this.id = id;
        this.orderType = orderType;
        this.callback = callback;
        this.pending = pending;
    }

    /**
     * The raw ChildResponse returned here is later treated by onResult as ChildResponse<Order>
     * without a check.
     */
    public ChildResponse doRequest() {
        ServiceCompleteRequest request = new ServiceCompleteRequest(id, orderType);
        Logger.errorObject(this, "#######################ServiceCompleteTask############################");
        ChildResponse result = new NetClient().doPost(request);
        return result;
    }

    public void handleResponse(ChildResponse<Order> result) {
        if (ClientResponseValidate.isSuccess(result)) {
            callback.taskCallBack(result);
            // The callback has already returned by the time this call is made.
            TaskRunner.runTask(3);
        } else {
            ClientResponseValidate.validate(result);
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
