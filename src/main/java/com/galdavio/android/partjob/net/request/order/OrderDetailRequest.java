/*
 * Fetches the detail of one of the user's orders by id and orderType. Both are put into a JSON
 * object and passed to commonParameters, and the reply is read as ChildResponse carrying an Order.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailRequest extends BaseRequest implements ClientRequest<ChildResponse, Order> {
    private long id;
    /**
     * The order type travels with the id on every detail request and is sent as given. A null
     * value drops the key, because JSONObject.put with null removes the mapping.
     */
    private String orderType;

    public OrderDetailRequest(long id,String orderType){
        this.id=id;
        this.orderType=orderType;
    }
    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("id",id);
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
        return "/app/parttimer/nurse/order/detail.jhtml";
    }
}
