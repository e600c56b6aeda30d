/*
 * Loads one month of wallet entries for the page in refreshInfo. doRequest builds the request,
 * sleeps one second, then posts it. The response goes to the callback unchanged with no success
 * check, so the callback must also handle failures. Because of that sleep, perform declares
 * InterruptedException.
 */
package com.galdavio.android.partjob.ui.setting;

import com.galdavio.android.partjob.entity.BalanceList;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.setting.MyWalletDetailRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

// 钱包明细 - 月份查询
public class MyWalletDetailTask implements AsyncHandler {
    private String month;
    private RefreshInfo refreshInfo;
    private TaskCallBack<ChildResponse<BalanceList>> callback;

    public MyWalletDetailTask(String month, RefreshInfo refreshInfo, TaskCallBack<ChildResponse<BalanceList>> callback) {
        this.month = month;
        this.refreshInfo = refreshInfo;
        this.callback = callback;
    }

    @Override
    public Object perform() throws InterruptedException {
        return doRequest();
    }

    @Override
    public void onResult(Object data) {
        handleResponse((ChildResponse<BalanceList>) data);
    }

    public ChildResponse<BalanceList> doRequest() throws InterruptedException {
        MyWalletDetailRequest request = new MyWalletDetailRequest(month, refreshInfo);
        // The one-second pause runs on whichever thread calls perform and adds to every load. An
        // interrupt during the pause ends the task with InterruptedException before any request is
        // sent.
        Thread.sleep(1000);
        return new NetClient().doPost(request);
    }

    public void handleResponse(ChildResponse<BalanceList> response) {
        callback.taskCallBack(response);
    }
}
