/*
 * Background task that loads the bank list. perform starts the list's header refresh and posts a
 * BankRequest; onResult ends the refresh and then hands the raw response to the caller's callback.
 */
package com.galdavio.android.partjob.ui.task;

import com.galdavio.android.partjob.entity.BankListEntity;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.setting.BankRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

public class BankListTask implements AsyncHandler {
    private PullToRefreshListView listView;
    private TaskCallBack<ChildResponse<BankListEntity>> taskCallBackListener;

    @Override
    public void onResult(Object object) {
        // The cast relies on perform having returned requestBankList's response.
        handleBankListResponse((ChildResponse<BankListEntity>) object);
    }

    @Override
    public Object perform() {
        return requestBankList();
    }

    public BankListTask(TaskCallBack<ChildResponse<BankListEntity>> taskCallBackListener, PullToRefreshListView listView) {
        this.taskCallBackListener = taskCallBackListener;
        this.listView = listView;

    }

    public ChildResponse<BankListEntity> requestBankList() {
        listView.setHeaderRefreshing();
        BankRequest request = new BankRequest();
        ChildResponse<BankListEntity> response = new NetClient().doPost(request);
        return response;
    }

    public void handleBankListResponse(ChildResponse<BankListEntity> childResponse) {
        listView.onRefreshComplete();
        Logger.debugObject(this, "#############handlerBack###########");
        // The response is passed on without a success check, so the callback must check it itself.
        taskCallBackListener.taskCallBack(childResponse);

    }
}
