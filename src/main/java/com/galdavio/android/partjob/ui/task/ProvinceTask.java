/*
 * Fetches the province list for a pull-to-refresh list. perform posts a parameterless
 * ProvinceRequest. handleResponse first ends the list's refresh, then either gives the ListArea
 * payload to the callback on success or passes the failed response to
 * ClientResponseValidate.validate.
 */
package com.galdavio.android.partjob.ui.task;

import com.galdavio.android.partjob.entity.ListArea;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.common.ProvinceRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

public class ProvinceTask implements AsyncHandler {
    private TaskCallBack<ListArea> callback;
    private PullToRefreshListView  listView;

    public ProvinceTask(TaskCallBack<ListArea> callback, PullToRefreshListView listView) {
        this.callback = callback;
        this.listView = listView;
    }

    @Override
    public void onResult(Object result) {
        handleResponse((ChildResponse<ListArea>) result);
    }
    @Override
    public Object perform() {
        return fetchProvinces();
    }
    public ChildResponse<ListArea> fetchProvinces() {
        ProvinceRequest request = new ProvinceRequest();
        return new NetClient().doPost(request);
    }

    public void handleResponse(ChildResponse<ListArea> response) {
        // This runs before the success check, so the refresh indicator is cleared on failure as
        // well as on success.
        listView.onRefreshComplete();
        if (ClientResponseValidate.isSuccess(response)) {
            // The callback receives only the unwrapped data, never the response or its status.
            callback.taskCallBack(response.getData());
        } else {
            ClientResponseValidate.validate(response);
        }
    }
}
