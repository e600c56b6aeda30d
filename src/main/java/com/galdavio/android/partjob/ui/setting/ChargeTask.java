/*
 * Requests a wallet top-up of the given amount and type through NetClient. Only a successful
 * response reaches the callback. Otherwise the response goes to ClientResponseValidate.validate
 * and the callback is never called, so callers get no callback for failures.
 */
package com.galdavio.android.partjob.ui.setting;

import com.galdavio.android.partjob.entity.PayEntity;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.setting.ChargeRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

// 钱包充值
public class ChargeTask implements AsyncHandler {
    private String type;
    /**
     * The amount is an int and is sent exactly as given; nothing here checks its range or sign.
     */
    private int amount;
    private TaskCallBack<ChildResponse<PayEntity>> callback;

    public ChargeTask(String type, int amount, TaskCallBack<ChildResponse<PayEntity>> callback) {
        this.type = type;
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    public Object perform() {
        return doRequest();
    }

    @Override
    public void onResult(Object data) {
        handleResponse((ChildResponse<PayEntity>) data);
    }

    public ChildResponse<PayEntity> doRequest() {
        ChargeRequest request = new ChargeRequest(type, amount);
        return new NetClient().doPost(request);
    }

    public void handleResponse(ChildResponse<PayEntity> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            callback.taskCallBack(response);
        } else {
            ClientResponseValidate.validate(response);
        }
    }
}
