/*
 * Sends a cancel request for one order, built from the order id, order type and cancel text, and
 * routes the reply. A successful response goes to the caller's callback, and any other goes to
 * ClientResponseValidate.validate. perform issues the request, and onResult receives the object
 * perform returned.
 */
package com.galdavio.android.partjob.ui.order;

import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.CancelOrderRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class CancelOrderTask implements AsyncHandler {

    private long orderId;

    private String orderType;

    private String content;

    private TaskCallBack<ChildResponse> callback;

    public CancelOrderTask(long orderId, String orderType, String content, TaskCallBack<ChildResponse> callback) {
        this.orderId = orderId;
        this.orderType = orderType;
        this.content = content;
        this.callback = callback;
    }

    public ChildResponse doRequest() {
        CancelOrderRequest request = new CancelOrderRequest(orderId, orderType, content);
        ChildResponse result = new NetClient().doPost(request);

        return result;
    }

    public void handleResponse(ChildResponse result) {
        // The callback fires only on success, so on failure the caller hears nothing from this
        // task beyond whatever validate does.
        if (ClientResponseValidate.isSuccess(result)) {
            callback.taskCallBack(result);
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
        handleResponse((ChildResponse) result);
    }

}
