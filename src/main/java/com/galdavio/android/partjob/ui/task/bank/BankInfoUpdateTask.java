/*
 * Updates an existing bank card. bankCardId selects the card, and the bank id, branch id and card
 * number are sent as its values, all in one BankInfoUpdateRequest. On a success reply the callback
 * receives the full ChildResponse. On failure the response goes only to
 * ClientResponseValidate.validate and the callback is skipped.
 */
package com.galdavio.android.partjob.ui.task.bank;

import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.bank.BankInfoUpdateRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class BankInfoUpdateTask implements AsyncHandler {
    private long bankCardId;
    private String bankId;
    private long subBranchId;
    private String cardNo;
    private TaskCallBack<ChildResponse> callback;

    @Override
    public void onResult(Object result) {
        handleBankInfoUpdate((ChildResponse) result);
    }
    @Override
    public Object perform() {
        return requestBankInfoUpdate();
    }

    public BankInfoUpdateTask(long bankCardId, String bankId, long subBranchId, String cardNo, TaskCallBack<ChildResponse> callback) {
        this.bankCardId = bankCardId;
        this.bankId = bankId;
        this.subBranchId = subBranchId;
        this.cardNo = cardNo;
        this.callback = callback;
    }

    public ChildResponse requestBankInfoUpdate() {
        // The argument order must match BankInfoUpdateRequest. bankCardId and subBranchId are both
        // long, so swapping them would still compile but send the card id as the branch id and the
        // branch id as the card id.
        BankInfoUpdateRequest request = new BankInfoUpdateRequest(bankCardId,bankId,subBranchId,cardNo);
        NetClient netClient = new NetClient();
        ChildResponse response = netClient.doPost(request);
        return response;
    }

    public void handleBankInfoUpdate(ChildResponse childResponse) {
        if (ClientResponseValidate.isSuccess(childResponse)) {
            callback.taskCallBack(childResponse);
        } else {
            ClientResponseValidate.validate(childResponse);
        }
    }
}
