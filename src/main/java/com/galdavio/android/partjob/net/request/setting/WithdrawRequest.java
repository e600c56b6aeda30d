/*
 * Describes the wallet withdrawal call: the amount and captcha given at construction are put into
 * a JSON object, merged with the common parameters, and the reply is read as a ChildResponse whose
 * data is a plain BaseData.
 */
package com.galdavio.android.partjob.net.request.setting;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRequest extends BaseRequest implements ClientRequest<ChildResponse, BaseData> {

    /**
     * Sent as a JSON number, not as text; org.json rejects NaN and infinite values with a
     * JSONException, which getRequestContent passes to its caller.
     */
    private double amount;
    /**
     * Put under the "captcha" key as given; a null value removes the key from the object instead
     * of sending it.
     */
    private String captcha;

    public WithdrawRequest(double amount, String captcha) {
        this.amount = amount;
        this.captcha = captcha;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("amount",amount);
        jsonObject.put("captcha",captcha);
        return commonParameters(jsonObject);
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
        return "/app/parttimer/nurse/wallet/withdraw.jhtml";
    }
}
