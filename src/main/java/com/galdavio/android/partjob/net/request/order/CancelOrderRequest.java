/*
 * Cancels one order. The constructor captures the order id, the order type and a free-text
 * content, and getRequestContent puts all three under orderId, orderType and content before
 * passing the object to the inherited commonParameters. The reply is read as ChildResponse with
 * BaseData.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderRequest extends BaseRequest implements ClientRequest<ChildResponse,
        BaseData> {

    /**
     * Free text sent under the key content with the cancellation. A null value leaves the key out,
     * because JSONObject.put with a null value removes the mapping.
     */
    private String content;
    private long orderId;
    private String orderType;

    public CancelOrderRequest(long orderId,String orderType,String content){
        this.orderId=orderId;
        this.content=content;
        this.orderType = orderType;
    }
    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("orderId",orderId);
        jsonObject.put("content",content);
        jsonObject.put("orderType",orderType);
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
        return "/app/parttimer/nurse/order/cancel.jhtml";
    }
}
