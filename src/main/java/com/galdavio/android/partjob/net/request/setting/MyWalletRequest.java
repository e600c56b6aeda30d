/*
 * Asks the wallet total endpoint for wallet data without a body; the reply is parsed as a
 * ChildResponse whose data is a MyWallet.
 */
package com.galdavio.android.partjob.net.request.setting;

import com.galdavio.android.partjob.entity.MyWallet;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

/**
 * 我的钱包
 */
public class MyWalletRequest extends BaseRequest implements ClientRequest<ChildResponse, MyWallet> {
    public MyWalletRequest() {
    }

    /**
     * Returns null content, so no JSON object is built and commonParameters is skipped.
     */
    @Override
    public String getRequestContent() {
        return null;
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<MyWallet> getDataClass() {
        return MyWallet.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/wallet/total.jhtml";
    }
}
