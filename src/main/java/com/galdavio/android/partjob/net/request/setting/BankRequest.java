/*
 * Sends a request with no body to the wallet list endpoint and has the reply parsed into a
 * BankListEntity inside a ChildResponse.
 */
package com.galdavio.android.partjob.net.request.setting;

import com.galdavio.android.partjob.entity.BankListEntity;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

/**
 * 查询银行卡的请求
 */
public class BankRequest extends BaseRequest implements ClientRequest<ChildResponse, BankListEntity> {
    public BankRequest() {
    }

    /**
     * Returns null content, so no JSON object is built and commonParameters is not called.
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
    public Class<BankListEntity> getDataClass() {
        new BankListEntity();
        return BankListEntity.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/wallet/list.jhtml";
    }
}
