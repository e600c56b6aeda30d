/*
 * Requests the BranchBank returned for a parameterless QueryMyBankRequest. handleMyBank always
 * hands the full response to the callback. When the response is not a success, it also passes it
 * to ClientResponseValidate.validate.
 */
package com.galdavio.android.partjob.ui.task.bank;

import com.galdavio.android.partjob.entity.BranchBank;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.bank.QueryMyBankRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class QueryMyBankTask implements AsyncHandler {
    private TaskCallBack<ChildResponse<BranchBank>> callback;

    @Override
    public void onResult(Object result) {

        handleMyBank((ChildResponse<BranchBank>) result);
    }


    @Override
    public Object perform() {

        return requestMyBank();
    }

    public QueryMyBankTask(TaskCallBack<ChildResponse<BranchBank>> callback) {
        this.callback = callback;
    }

    public ChildResponse<BranchBank> requestMyBank() {
        QueryMyBankRequest request = new QueryMyBankRequest();
        NetClient netClient = new NetClient();
        ChildResponse<BranchBank> response = netClient.doPost(request);
        return response;
    }

    public void handleMyBank(ChildResponse<BranchBank> childResponse) {
        // Unlike the add and update tasks, the callback runs before the success check and for
        // every response. It must therefore handle failed responses itself.
        callback.taskCallBack(childResponse);
        if (!ClientResponseValidate.isSuccess(childResponse)) {
            ClientResponseValidate.validate(childResponse);
        }
    }

}
