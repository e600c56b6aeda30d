/*
 * Background task that loads the child areas of parentId. perform posts a CityRequest. onResult
 * ends the list refresh, then gives only the ListArea data to the callback on success or passes
 * the response to ClientResponseValidate.validate otherwise.
 */
package com.galdavio.android.partjob.ui.task;

import com.galdavio.android.partjob.entity.ListArea;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.common.CityRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

public class CityListTask implements AsyncHandler {
    private long parentId;
    private PullToRefreshListView listView;
    private TaskCallBack<ListArea> callback;

    @Override
    public void onResult(Object object) {
        // The cast relies on perform having returned requestCityList's response.
        handleCityResponse((ChildResponse<ListArea>) object);
    }

    @Override
    public Object perform() {
        return requestCityList();
    }

    public CityListTask(TaskCallBack<ListArea> callback, long parentId, PullToRefreshListView listView) {
        this.callback = callback;
        this.parentId = parentId;
        this.listView = listView;
    }

    public ChildResponse<ListArea> requestCityList() {
        CityRequest request = new CityRequest(parentId);
        ChildResponse<ListArea> response = new NetClient().doPost(request);
        return response;
    }

    public void handleCityResponse(ChildResponse<ListArea> childResponse) {
        // The refresh ends before the success check, so the indicator also stops on failure. This
        // task never starts it; the caller does.
        listView.onRefreshComplete();
        if (ClientResponseValidate.isSuccess(childResponse)) {
            callback.taskCallBack(childResponse.getData());
        } else {
            ClientResponseValidate.validate(childResponse);
        }
    }
}
