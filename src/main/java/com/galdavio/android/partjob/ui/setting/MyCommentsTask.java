/*
 * Fetches the page of the user's comments described by refreshInfo. The callback receives every
 * response, success or not. Only after the callback returns is a failed response passed to
 * ClientResponseValidate.validate, so callers must check success themselves before reading the
 * data.
 */
package com.galdavio.android.partjob.ui.setting;

import com.galdavio.android.partjob.entity.CommentsList;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.setting.MyCommentsRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

// 查询我的评论
public class MyCommentsTask implements AsyncHandler {
    private RefreshInfo refreshInfo;
    private TaskCallBack<ChildResponse<CommentsList>> callback;

    public MyCommentsTask(RefreshInfo refreshInfo, TaskCallBack<ChildResponse<CommentsList>> callback) {
        this.refreshInfo = refreshInfo;
        this.callback = callback;
    }

    @Override
    public Object perform() {
        return doRequest();
    }

    @Override
    public void onResult(Object data) {
        handleResponse((ChildResponse<CommentsList>) data);
    }

    public ChildResponse<CommentsList> doRequest() {
        MyCommentsRequest request = new MyCommentsRequest(refreshInfo);
        return new NetClient().doPost(request);
    }

    public void handleResponse(ChildResponse<CommentsList> response) {
        // The callback is called before validation, so it sees failed responses too and runs ahead
        // of whatever validate does with them.
        callback.taskCallBack(response);
        if (!ClientResponseValidate.isSuccess(response)){
            ClientResponseValidate.validate(response);
        }
    }
}
