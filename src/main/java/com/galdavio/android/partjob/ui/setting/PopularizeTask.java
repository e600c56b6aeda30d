/*
 * Fetches the SpreadDetailEntity data for the page in refreshInfo and hands the response to the
 * callback whatever its status. handleResponse first passes the whole response to
 * GsonUtil.logJson. No success check or validation is done here.
 */
package com.galdavio.android.partjob.ui.setting;

import com.galdavio.android.partjob.entity.SpreadDetailEntity;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.setting.PopularizeRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.GsonUtil;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

public class PopularizeTask implements AsyncHandler {
    private TaskCallBack<ChildResponse<SpreadDetailEntity>> callback;
    private RefreshInfo refreshInfo;

    public PopularizeTask(TaskCallBack<ChildResponse<SpreadDetailEntity>> callback,RefreshInfo refreshInfo) {
        this.callback = callback;
        this.refreshInfo = refreshInfo;
    }

    @Override
    public Object perform() {
        return doRequest();
    }

    @Override
    public void onResult(Object data) {
        handleResponse((ChildResponse<SpreadDetailEntity>) data);
    }

    public ChildResponse<SpreadDetailEntity> doRequest() {
        PopularizeRequest request = new PopularizeRequest(refreshInfo);
        return new NetClient().doPost(request);
    }

    public void handleResponse(ChildResponse<SpreadDetailEntity> response) {
        // This runs for every result, failures included, and always before the callback.
        GsonUtil.logJson(response);
        callback.taskCallBack(response);
    }
}
