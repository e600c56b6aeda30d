/*
 * Requests one page of the open order pool. The page number and page size from the constructor go
 * into a JSON object, which is handed to encryptedCommonParameters and posted under the /encrypt/
 * pool path. The reply is read as ChildResponse with OrderListData.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.OrderListData;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 订单列表
 */
public class OrderListRequest extends BaseRequest implements ClientRequest<ChildResponse,
        OrderListData> {

    /** pageNumber	int 页数 */
    private int pageNumber;
    /** pageSize	int	每页条目数*/
    private int pageSize;

    /**
     * Both values are stored as given, and nothing here checks that pageNumber or pageSize is
     * positive.
     */
    public OrderListRequest(int pageNumber, int pageSize){
        this.pageNumber=pageNumber;
        this.pageSize=pageSize;
    }

    @Override
    public String getRequestContent() throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        JSONObject jsonObject=new JSONObject();
        // JSONException is caught here rather than declared, so the signature lists only the
        // encryption-related exceptions. If a put fails, the stack trace is printed and the object
        // built so far is still passed on to encryptedCommonParameters.
        try {
            jsonObject.put("pageNumber",pageNumber);
            jsonObject.put("pageSize",pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Pool endpoints take the encrypted body, which is why the crypto exceptions are declared.
        return encryptedCommonParameters(jsonObject);
    }

    @Override
    public Class getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class getDataClass() {
        return OrderListData.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/encrypt/order/pool/list.jhtml";
    }
}
