/*
 * Queries health-update data for one order and hands the typed response to the callback without
 * any success check. The constructor stores the id, the order type and the modify flag, and
 * doRequest posts them. onResult casts the object perform returned back to
 * ChildResponse<HealthUpdateNormal>.
 */
package com.galdavio.android.partjob.ui.order;

import com.galdavio.android.partjob.entity.HealthUpdateNormal;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.UpdateHealthQueryRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class HealthUpdateQueryTask implements AsyncHandler{
    private long id;

    private boolean modify;

    private String orderType;


    private TaskCallBack<ChildResponse<HealthUpdateNormal>> callback;

    /**
     * The argument order here is id, orderType, modify, while the request constructor takes id,
     * modify, orderType; keep both orders in mind when adding parameters.
     */
    public HealthUpdateQueryTask(long id, String orderType, boolean modify,
                                 TaskCallBack<ChildResponse<HealthUpdateNormal>> callback) {
        this.id = id;
        this.modify = modify;
        this.orderType = orderType;
        this.callback = callback;
    }

    public ChildResponse<HealthUpdateNormal> doRequest() {
        UpdateHealthQueryRequest request = new UpdateHealthQueryRequest(id, modify,orderType);
        ChildResponse<HealthUpdateNormal> result = new NetClient().doPost(request);
        return result;
    }

    public void handleResponse(ChildResponse<HealthUpdateNormal> result) {
        callback.taskCallBack(result);
    }

    @Override
    public Object perform() {
        return doRequest();
    }

    @Override
    public void onResult(Object result) {
        handleResponse((ChildResponse<HealthUpdateNormal>) result);
    }
}
