package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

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
 * Claims ("snatches") an order from the pool. Like the pool detail and pool list requests, it is
 * encrypted and posted under /encrypt/.
 */
public class GrabOrderRequest extends BaseRequest implements ClientRequest<ChildResponse,
        BaseData> {
    private long orderId;

    private String orderType;

    public GrabOrderRequest(long orderId,String orderType){
        this.orderId=orderId;
        this.orderType=orderType;
    }
    @Override
    public String getRequestContent() throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // orderId and orderType together identify the order. A null orderType drops that key,
        // because org.json's put removes keys with null values.
        JSONObject object=new JSONObject();
            object.put("orderId",orderId);
        object.put("orderType",orderType);
        // The encrypted variant must be kept here. Switching to commonParameters would send the
        // plain form to the /encrypt/ path.
        return encryptedCommonParameters(object);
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
        return "/app/parttimer/nurse/encrypt/order/pool/snatch.jhtml";
    }

}
