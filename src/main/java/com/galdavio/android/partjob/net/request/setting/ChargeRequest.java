/*
 * Sends a recharge. The constructor keeps a type string and an integer amount, getRequestContent
 * writes both into a JSON object passed through commonParameters, and the reply's data is parsed
 * as a PayEntity.
 */
package com.galdavio.android.partjob.net.request.setting;

import com.galdavio.android.partjob.entity.PayEntity;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包充值的api
 */
public class ChargeRequest extends BaseRequest implements ClientRequest<ChildResponse, PayEntity> {
    private String type;
    /**
     * Because this is an int, no fractional amount can be expressed; it goes out unchecked as a
     * JSON number.
     */
    private int amount;

    public ChargeRequest(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("amount", amount);

        return commonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<PayEntity> getDataClass() {
        return PayEntity.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/deposit/recharge.jhtml";
    }
}
