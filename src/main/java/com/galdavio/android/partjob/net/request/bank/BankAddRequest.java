/*
 * Builds the plain JSON body for adding a bank card from a bank id, a branch id and a card number.
 * The expected reply is a ChildResponse with BaseData.
 */
package com.galdavio.android.partjob.net.request.bank;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

public class BankAddRequest extends BaseRequest implements ClientRequest<ChildResponse, BaseData> {

    private String bankId;
    private long subbranchId;
    private String cardNo;

    public BankAddRequest(String bankId, long subbranchId, String cardNo) {
        this.bankId = bankId;
        this.subbranchId = subbranchId;
        this.cardNo = cardNo;
    }

    @Override
    public String getRequestContent() throws JSONException {
        // Each value keeps its JSON type: bankId "3", subbranchId 42 and cardNo "123" give
        // {"bankId":"3","subbranchId":42,"cardNo":"123"}, though key order may vary. A null bankId
        // or cardNo drops that key from the body.
        JSONObject json = new JSONObject();
        json.put("bankId", bankId);
        json.put("subbranchId", subbranchId);
        json.put("cardNo", cardNo);
        return commonParameters(json);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<BaseData> getDataClass() {
        return BaseData.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/bank_card/add.jhtml";
    }
}
