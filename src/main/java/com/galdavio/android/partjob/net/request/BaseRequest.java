/*
 * Shared helpers turn a request's JSONObject into the string body that subclasses return. The body
 * can be plain JSON text, plain JSON with terminal and device fields added, or encrypted text. The
 * encrypting helper reads the SecretKey from the login cached in CacheManager, so that key must be
 * cached before it runs.
 */
package com.galdavio.android.partjob.net.request;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.SecretKey;
import com.galdavio.android.partjob.net.encrypt.BackAES;
import com.velvivio.core.manager.DeviceInfo;
import com.velvivio.core.manager.Logger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
    protected String content = null;

    /**
     * 请求参数组装并加密
     */
    protected String encryptedCommonParameters(JSONObject jsonObject) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String encrypted = null;
        // If the cached login or its SecretKey is null, this line throws a NullPointerException.
        SecretKey secretKey = CacheManager.getInstance().getLogin().getSecretKey();
        // The stored key string goes through BackAES.decrypt with a fixed key, and its result
        // becomes the key for encrypting the JSON text below. Any crypto or encoding failure
        // reaches the caller as one of the declared checked exceptions.
        String sessionKey = BackAES.decrypt(secretKey.getKey(), "YOUR_16_CHAR_KEY", 0);
        encrypted = new String(BackAES.encrypt(jsonObject.toString(), sessionKey, 0));
        Logger.debugObject(this, "明文" + jsonObject.toString());
        Logger.debugObject(this, "密文" + encrypted);
        return encrypted;
    }

    /**
     * This changes the caller's object: it adds terminal "android" and, when available, the device
     * id, then serializes the result.
     */
    protected String loginCommonParameters(JSONObject jsonObject) throws JSONException {
        jsonObject.put("terminal", "android");
        try {
            jsonObject.put("device", DeviceInfo.getInstance().getDeviceId());
        } catch (Exception e) {
            Logger.errorObject(this, "getDeviceId error: " + e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * 请求参数组装
     */
    protected String commonParameters(JSONObject jsonObject) {
        return jsonObject.toString();
    }


}
