/*
 * Marks the service on one order as finished. The id and orderType are placed in a JSON object and
 * run through commonParameters, and the reply is parsed as ChildResponse whose data is an Order.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 服务完成
 */
public class ServiceCompleteRequest extends  BaseRequest  implements ClientRequest<ChildResponse,
Order>{

    /**
     * Order id, sent under the key id. Only the constructor sets it and orderType, and nothing
     * changes them afterward.
     */
    private long id;

    private String orderType;

    public ServiceCompleteRequest (long id,String orderType){
        this.id=id;
        this.orderType=orderType;
    }
    @Override
    public String getRequestContent() throws  JSONException{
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
        return "/app/parttimer/nurse/order/service/complete.jhtml";
    }
}
