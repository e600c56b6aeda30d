/*
 * Submits a withdrawal of the given amount with a captcha through NetClient. Only a successful
 * response reaches the callback. A failed one goes to ClientResponseValidate.validate and the
 * callback is not called.
 */
package com.galdavio.android.partjob.ui.setting;

import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.setting.WithdrawRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

// 申请提现
public class WithdrawTask implements AsyncHandler {

    /**
     * The amount is a double and goes into the request unchanged; nothing here rounds it or checks
     * its range.
     */
    private double amount;
    private String captcha;
    private TaskCallBack<ChildResponse> callback;


    public WithdrawTask(double amount, String captcha, TaskCallBack<ChildResponse> callback) {
        this.amount = amount;
        this.captcha = captcha;
        this.callback = callback;
    }

    @Override
    public Object perform() {
        return doRequest();
    }

    @Override
    public void onResult(Object data) {
        handleResponse((ChildResponse) data);
    }

    public ChildResponse doRequest(){
        WithdrawRequest request = new WithdrawRequest(amount,captcha);
        ChildResponse childResponse = new NetClient().doPost(request);
        return childResponse;
    }

    public void handleResponse(ChildResponse response){
        if (ClientResponseValidate.isSuccess(response)){
            callback.taskCallBack(response);
        }else {
            ClientResponseValidate.validate(response);
        }
    }
}
