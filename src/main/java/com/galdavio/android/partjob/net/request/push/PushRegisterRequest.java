/*
 * Registers the push client id with the server. The constructor keeps the id, getRequestContent
 * sends it with a fixed client type through commonParameters, and the call goes to the push
 * registration endpoint.
 */
package com.galdavio.android.partjob.net.request.push;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRegisterRequest extends BaseRequest implements ClientRequest<ChildResponse, BaseData> {
    private String clientid;

    public PushRegisterRequest(String clientid) {
        this.clientid = clientid;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The field is named clientid but the JSON key is "clientId"; clientType is always the
        // literal "android".
        jsonObject.put("clientId", clientid);
        jsonObject.put("clientType", "android");

        return commonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class getDataClass() {
        return BaseData.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/push/reg.jhtml";
    }
}
