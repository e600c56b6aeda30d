/*
 * Fetches the line items of a home-care order. The homecareId from the constructor is sent under
 * the generic key id together with orderType and passed through commonParameters. The list reply
 * is typed as ChildResponse with OrderListData.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.OrderListData;

import org.json.JSONException;
import org.json.JSONObject;

/*******
 * PICC  订单明细
 */
public class ServicePICCRequest  extends  BaseRequest  implements ClientRequest<ChildResponse,
        OrderListData>{

    private long homecareId;
    private String orderType;

    public ServicePICCRequest(long homecareId,String orderType) {
        this.homecareId = homecareId;
        this.orderType=orderType;
    }
    @Override
    public String getRequestContent() throws  JSONException {
        JSONObject jsonObject=new JSONObject();
        // The key is id, not homecareId. Example: homecareId 7 and type "A" give
        // {"id":7,"orderType":"A"} before the object goes to commonParameters.
        jsonObject.put("id",homecareId);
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
        return "/app/parttimer/nurse/homeCareOrder/items.jhtml";
    }
}
