/*
 * Fetches the wallet summary. After a one-second pause, doRequest posts a MyWalletRequest.
 * handleResponse passes every response to the callback, then hands failed ones to
 * ClientResponseValidate.validate.
 */
package com.galdavio.android.partjob.ui.setting;

import com.galdavio.android.partjob.entity.MyWallet;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.setting.MyWalletRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

// 我的钱包
public class MyWalletTask implements AsyncHandler {
    private TaskCallBack<ChildResponse<MyWallet>> callback;

    public MyWalletTask(TaskCallBack<ChildResponse<MyWallet>> callback) {
        this.callback = callback;
    }

    @Override
    public Object perform() throws InterruptedException {
        return doRequest();
    }

    @Override
    public void onResult(Object data) {
        handleResponse((ChildResponse<MyWallet>) data);
    }

    public ChildResponse<MyWallet> doRequest() throws InterruptedException {
        MyWalletRequest request = new MyWalletRequest();
        // An interrupt during this one-second pause throws InterruptedException out of perform,
        // and no request is made.
        Thread.sleep(1000);
        return new NetClient().doPost(request);
    }

    public void handleResponse(ChildResponse<MyWallet> response) {
        // The callback runs before the success check, so it receives failed responses too and must
        // check success before using the data.
        callback.taskCallBack(response);
        if (!ClientResponseValidate.isSuccess(response)){
            ClientResponseValidate.validate(response);
        }
    }
}
