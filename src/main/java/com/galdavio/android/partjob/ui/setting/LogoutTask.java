/*
 * Sends a logout request and reports only success. When the response passes
 * ClientResponseValidate.isSuccess, the callback receives true. Otherwise validate handles the
 * response and the callback is not called, so it never receives false from this task.
 */
package com.galdavio.android.partjob.ui.setting;

import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.setting.LogoutRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

// 注销
public class LogoutTask implements AsyncHandler {
    private TaskCallBack<Boolean> callback;

    public LogoutTask(TaskCallBack<Boolean> callback) {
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
        LogoutRequest request = new LogoutRequest();
        ChildResponse childResponse = new NetClient().doPost(request);
        return childResponse;
    }

    public void handleResponse(ChildResponse response){
        if (ClientResponseValidate.isSuccess(response)){
            // The response body is dropped here, so the Boolean callback learns nothing beyond the
            // fact of success.
            callback.taskCallBack(true);
        }else {
            ClientResponseValidate.validate(response);
        }
    }
}
