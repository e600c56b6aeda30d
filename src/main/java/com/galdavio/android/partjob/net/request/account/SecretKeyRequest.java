/*
 * Asks the key-update endpoint for a SecretKey by sending the cached login token as plain JSON.
 * The expected reply is a ChildResponse with SecretKey data.
 */
package com.galdavio.android.partjob.net.request.account;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.SecretKey;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretKeyRequest extends BaseRequest implements ClientRequest<ChildResponse, SecretKey> {
    /**
     * 获取请求参数
     */
    @Override
    public String getRequestContent() throws JSONException {
        JSONObject json = new JSONObject();
        // The token comes from the cached login, so a login must be cached before this runs. A
        // null token is dropped from the body by org.json.
        json.put("token", CacheManager.getInstance().getLogin().getToken());
        // Sent as plain JSON. encryptedCommonParameters needs the cached SecretKey that this
        // request's SecretKey data provides.
        return commonParameters(json);
    }

    /**
     * 获取响应类型
     */
    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    /**
     * 获取数据类型
     */
    @Override
    public Class<SecretKey> getDataClass() {
        return SecretKey.class;
    }

    /**
     * 获取接口唯一标识
     */
    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/encryptkey/update.jhtml";
    }
}
