/*
 * Contract for an outgoing request: the endpoint URL, the CoreResponse and BaseData subclasses a
 * caller uses for the reply, and the request body as a String.
 */
package com.galdavio.android.partjob.net;

import com.galdavio.android.partjob.net.response.data.BaseData;
import com.velvivio.core.message.CoreResponse;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public interface ClientRequest<T extends CoreResponse, D extends BaseData> {

    public String getApiUrl();

    public Class<T> getResponseClass();

    public Class<D> getDataClass();

    /**
     * The throws list lets implementations build the body with org.json and javax.crypto ciphers
     * and pass those errors to the caller instead of catching them.
     */
    public String getRequestContent() throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException;
}
