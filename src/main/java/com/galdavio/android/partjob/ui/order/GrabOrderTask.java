/*
 * Submits a grab for one order, renewing the secret key and retrying once if the first reply says
 * the key expired. A successful response then goes to the callback, and any other goes to
 * ClientResponseValidate.validate. perform does the network part, and onResult does the dispatch.
 */
package com.galdavio.android.partjob.ui.order;

import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.GrabOrderRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class GrabOrderTask implements AsyncHandler {

    private long orderId;

    private TaskCallBack<ChildResponse> callback;

    private String orderType;

    /**
     * With this constructor orderType stays null, and that null is what GrabOrderRequest receives.
     */
    public GrabOrderTask(long orderId, TaskCallBack<ChildResponse> callback) {
        this.orderId = orderId;
        this.callback = callback;
    }

    public GrabOrderTask(long orderId, String orderType, TaskCallBack<ChildResponse> callback) {
        this.orderId = orderId;
        this.orderType = orderType;
        this.callback = callback;
    }

    public ChildResponse doRequest() {
        GrabOrderRequest request = new GrabOrderRequest(orderId, orderType);
        ChildResponse result = new NetClient().doPost(request);
        if (ClientResponseValidate.invalidate(result)) {
            if (ClientResponseValidate.requestSecretKey()) {
                result = new NetClient().doPost(request);
            } else {
                // Renewal failed, so no second attempt is made and null becomes the value that
                // handleResponse checks.
                return null;
            }
        }
        return result;
    }

    public void handleResponse(ChildResponse result) {
        // The callback is called only for a successful response.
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
