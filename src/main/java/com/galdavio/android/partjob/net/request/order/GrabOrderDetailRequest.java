package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one order from the pool. The path sits under /encrypt/, and the body goes through
 * encryptedCommonParameters, not commonParameters.
 */
public class GrabOrderDetailRequest extends BaseRequest implements ClientRequest<ChildResponse, Order> {
    private long id;
    private String orderType;

    public GrabOrderDetailRequest(long id){
        this.id=id;
    }

    /**
     * The javax.crypto and java.security exceptions are declared because encryptedCommonParameters
     * can throw them. Callers must handle all of them, not just JSONException.
     */
    @Override
    public String getRequestContent() throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject jsonObject=new JSONObject();
        // Only the id is sent.
        jsonObject.put("id",id);
        return encryptedCommonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Order> getDataClass() { return Order.class; }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/encrypt/order/pool/detail.jhtml";
    }
}
