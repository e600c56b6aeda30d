/*
 * Fetches the detail of one grabbable order and hands the response to the listener. If the server
 * reports an expired secret key, it renews the key and tries once more. perform runs the fetch,
 * and onResult forwards what perform returned.
 */
package com.galdavio.android.partjob.ui.order;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.GrabOrderDetailRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class GrabOrderDetailTask implements AsyncHandler {

    private TaskCallBack<ChildResponse<Order>> taskCallBackListener;

    private long orderId;

    public GrabOrderDetailTask(TaskCallBack<ChildResponse<Order>> taskCallBackListener, long orderId) {
        super();
        this.taskCallBackListener = taskCallBackListener;
        this.orderId = orderId;
    }

    public ChildResponse<Order> doRequest() {
        GrabOrderDetailRequest request = new GrabOrderDetailRequest(orderId);
        ChildResponse<Order> result = new NetClient().doPost(request);
        //判断秘钥失效
        if (ClientResponseValidate.invalidate(result)) {
            // A new key is requested and the same request object is posted once more; the second
            // response is returned without being checked again.
            if (ClientResponseValidate.requestSecretKey()) {
                //reload
                result = new NetClient().doPost(request);
            } else {
                // When the key cannot be renewed, null travels through onResult, so the listener
                // gets null rather than a response.
                return null;
            }
        }
        return result;
    }

    public void handleResponse(ChildResponse<Order> result) {
        this.taskCallBackListener.taskCallBack(result);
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
