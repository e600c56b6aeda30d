/*
 * Asks the server for its current time and hands the response to the callback unchecked. The
 * request goes through NetClient.doPostDataString rather than doPost. The success check and
 * reading the data are left to the callback.
 */
package com.galdavio.android.partjob.ui.task;

import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.common.SystemTimeRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class SystemTimeTask implements AsyncHandler {

    private TaskCallBack<ChildResponse<String>> callback;

    @Override
    public void onResult(Object result) {
        handleSystemTime((ChildResponse) result);
    }

    @Override
    public Object perform() {
        return requestSystemTime();
    }

    public SystemTimeTask(TaskCallBack<ChildResponse<String>> callback) {
        this.callback = callback;
    }

    public ChildResponse requestSystemTime() {
        SystemTimeRequest request = new SystemTimeRequest();
        NetClient netClient = new NetClient();
        // A raw ChildResponse is returned here. It later reaches a callback typed for
        // ChildResponse<String> without any check on its data.
        ChildResponse response = netClient.doPostDataString(request);
        return response;
    }

    public void handleSystemTime(ChildResponse childResponse) {
        callback.taskCallBack(childResponse);
    }

}
