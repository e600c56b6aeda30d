/*
 * Fetches the line items of a health order. The healthOrderId is sent as id alongside orderType
 * through commonParameters, and the reply is parsed as ChildResponse with OrderListData, the same
 * shape as the home-care item request but on the healthOrder path.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.OrderListData;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 孕产妇 订单明细
 */
public class ServicePregantRequest extends BaseRequest  implements ClientRequest<ChildResponse,
        OrderListData> {
    /**
     * Id of the health order whose items are listed. It is written under the key id, so the JSON
     * carries no healthOrderId name.
     */
    private long healthOrderId;

    private String orderType;

    public ServicePregantRequest(long healthOrderId,String orderType){
        this.healthOrderId=healthOrderId;
        this.orderType=orderType;
    }
    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("id",healthOrderId);
        jsonObject.put("orderType",orderType);
        return commonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<OrderListData> getDataClass() {
        return OrderListData.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/healthOrder/items.jhtml";
    }
}
