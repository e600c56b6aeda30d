/*
 * Loads the bank branches for one area into a pull-to-refresh list. perform marks the list header
 * as refreshing and posts a BanchBankRequest for areaId. handleBranchBanks ends the refresh and
 * logs the response. It then gives only the BranchBankList payload to the callback on success, or
 * passes the failed response to ClientResponseValidate.validate.
 */
package com.galdavio.android.partjob.ui.task.bank;

import com.galdavio.android.partjob.entity.BranchBankList;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.bank.BanchBankRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.GsonUtil;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

public class BranchBankTask implements AsyncHandler {
    private long                              areaId;
    private TaskCallBack<BranchBankList>    callback;
    private PullToRefreshListView             listView;

    @Override
    public void onResult(Object result) {
        handleBranchBanks((ChildResponse) result);
    }
    @Override
    public Object perform() {
        return requestBranchBanks();
    }

    public BranchBankTask(long areaId, TaskCallBack<BranchBankList> callback, PullToRefreshListView listView) {
        this.areaId = areaId;
        this.callback = callback;
        this.listView = listView;
    }

    public ChildResponse<BranchBankList> requestBranchBanks() {
        // The header is set to refreshing before the request is even built, so it shows for the
        // whole post. handleBranchBanks clears it.
        listView.setHeaderRefreshing();
        BanchBankRequest request = new BanchBankRequest(areaId);
        NetClient netClient = new NetClient();
        ChildResponse<BranchBankList> response = netClient.doPost(request);
        return response;
    }

    public void handleBranchBanks(ChildResponse<BranchBankList> childResponse) {
        listView.onRefreshComplete();
        // The response is turned into text by string concatenation, so even a null response yields
        // a string here.
        GsonUtil.logJson("BranchBankTask::::" + childResponse);
        Logger.debugObject(this, "#############BranchBankTask handlerBack##################");
        if (ClientResponseValidate.isSuccess(childResponse)) {
            callback.taskCallBack(childResponse.getData());
        } else {
            ClientResponseValidate.validate(childResponse);
        }
    }
}
