/*
 * Builds the unencrypted JSON body for the SMS captcha endpoint from a phone number, a captcha
 * purpose code and a type string. The expected reply is a ChildResponse carrying Captcha data.
 */
package com.galdavio.android.partjob.net.request.account;

import com.galdavio.android.partjob.entity.Captcha;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaRequest extends BaseRequest implements ClientRequest<ChildResponse, Captcha> {

    private String mobile;
    private String type;
    /**
     * Meant to hold LOGIN or WITHDRAW; any other value is accepted but sends no purpose.
     */
    private int captchaType;
    public static final int LOGIN = 0;//用于登录请求
    public static final int WITHDRAW = 1;//用于提现请求验证码
    public static final String SMS = "sms";
    public static final String PHONE = "phone";

    public CaptchaRequest(String mobile, int captchaType, String type) {
        this.mobile = mobile;
        this.captchaType = captchaType;
        this.type = type;
    }

    @Override
    public String getRequestContent() {
        JSONObject json = new JSONObject();
        try {
            json.put(PHONE, mobile);
            String cap = null;
            // Maps the int code to its wire name: LOGIN (0) gives "login", WITHDRAW (1) gives
            // "withdraw", and any other value leaves cap null.
            switch (captchaType) {
                case LOGIN:
                    cap = "login";
                    break;
                case WITHDRAW:
                    cap = "withdraw";
                    break;
                default:
                    break;
            }
            // With org.json, putting a null value removes the key, so an unknown captchaType
            // yields a body with no captchaType field. A null type is dropped the same way.
            json.put("captchaType", cap);
            json.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commonParameters(json);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Captcha> getDataClass() {
        return Captcha.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/common/sms_captcha.jhtml";
    }

}
