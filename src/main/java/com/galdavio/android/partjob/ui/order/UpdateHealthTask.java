/*
 * Submits a health update for one order and passes the raw response to the callback. The update is
 * built from medicalCard, nextSubscribeTime, diagnosis, areaName, the order type and a modify
 * flag. perform builds and posts the request, and onResult casts the object perform returned back
 * to ChildResponse.
 */
package com.galdavio.android.partjob.ui.order;

import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.UpdateHealth160802Request;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class UpdateHealthTask implements AsyncHandler {
    private long id;
    private String medicalCard;
    private String nextSubscribeTime;
    private String diagnosis;
    private String areaName;
    private String orderType;

    private boolean modify;

    private TaskCallBack<ChildResponse> callback;

    public UpdateHealthTask(long id, String medicalCard, String nextSubscribeTime, String diagnosis, String areaName,
                            String orderType, boolean modify, TaskCallBack<ChildResponse> callback) {
        this.id = id;
        this.medicalCard = medicalCard;
        this.nextSubscribeTime = nextSubscribeTime;
        this.diagnosis = diagnosis;
        this.areaName = areaName;
        this.orderType = orderType;
        this.modify = modify;
        this.callback = callback;
    }

    public ChildResponse doRequest() {
        // Fields go to the request in constructor order with modify last, so a new field must sit
        // in the same position in both constructors.
        UpdateHealth160802Request request = new UpdateHealth160802Request(id, medicalCard, nextSubscribeTime,
                diagnosis, areaName, orderType, modify);
        ChildResponse result = new NetClient().doPost(request);
        return result;
    }

    public void handleResponse(ChildResponse result) {
        // Failed responses reach the callback too, because no success check happens in this task.
        callback.taskCallBack(result);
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
