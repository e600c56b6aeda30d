/*
 * Adds a bank card. The bank id, branch id and card number given to the constructor go into one
 * BankAddRequest, which is posted through NetClient. A successful reply is passed whole to the
 * callback. A failed one goes only to ClientResponseValidate.validate, so the callback never runs
 * on failure.
 */
package com.galdavio.android.partjob.ui.task.bank;

import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.bank.BankAddRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class BankAddTask implements AsyncHandler {
    private String                        bankId;
    /**
     * This is a primitive long, so it can never be null. Whatever number the caller passes is sent
     * as the branch id.
     */
    private long                          subbranchId;
    private String                        cardNo;
    private TaskCallBack<ChildResponse> callback;

    @Override
    public void onResult(Object result) {
        handleBankAdd((ChildResponse) result);
    }
    @Override
    public Object perform() {
        return requestBankAdd();
    }

    public BankAddTask(String bankId, long subbranchId, String cardNo, TaskCallBack<ChildResponse> callback) {
        this.bankId = bankId;
        this.subbranchId = subbranchId;
        this.cardNo = cardNo;
        this.callback = callback;
    }

    public ChildResponse requestBankAdd() {
        BankAddRequest request = new BankAddRequest(bankId, subbranchId, cardNo);
        NetClient netClient = new NetClient();
        ChildResponse response = netClient.doPost(request);
        return response;
    }

    public void handleBankAdd(ChildResponse childResponse) {
        if (ClientResponseValidate.isSuccess(childResponse)) {
            callback.taskCallBack(childResponse);
        } else {
            ClientResponseValidate.validate(childResponse);
        }
    }
}
