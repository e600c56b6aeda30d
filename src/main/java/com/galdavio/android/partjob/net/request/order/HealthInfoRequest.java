/*
 * Fetches the health record details of an order for editing. The order id is sent under the key id
 * together with orderType and passed through commonParameters, and the reply is read as
 * ChildResponse with an Order as its data.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthInfoRequest extends BaseRequest implements ClientRequest<ChildResponse, Order> {

    private long orderId;
    private String orderType;

    public HealthInfoRequest(long orderId,String orderType){
        this.orderId=orderId;
        this.orderType=orderType;
    }
    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject=new JSONObject();
        // The field is named orderId, but the key sent here is id, so renaming the key would
        // change what the endpoint receives.
        jsonObject.put("id",orderId);
        jsonObject.put("orderType",orderType);
        return commonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Order> getDataClass() {
        return Order.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/order/modifyArchiveDetail.jhtml";
    }
}
