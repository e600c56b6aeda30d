/*
 * Builds the login body from a phone number and captcha code and sends it as plain JSON through
 * loginCommonParameters. The expected reply is a ChildResponse with Login data.
 */
package com.galdavio.android.partjob.net.request.account;

import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginClientRequest extends BaseRequest implements ClientRequest<ChildResponse, Login> {

    private String phone;
    private String captcha;

    public LoginClientRequest(String phone, String captcha) {
        this.phone = phone;
        this.captcha = captcha;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("captcha", captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adds terminal "android" and the device id, so the body becomes phone, captcha, terminal
        // and, if the device id was read, device.
        return loginCommonParameters(json);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Login> getDataClass() {
        return Login.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/common/login.jhtml";
    }
}
