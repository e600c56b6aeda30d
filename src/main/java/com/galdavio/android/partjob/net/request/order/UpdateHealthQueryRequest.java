/*
 * Fetches a service record for an order. The body carries only the order id and the order type and
 * is passed through commonParameters, the modify flag chooses the endpoint, and the reply is
 * parsed as a ChildResponse whose data is a HealthUpdateNormal.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.entity.HealthUpdateNormal;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHealthQueryRequest extends BaseRequest implements ClientRequest<ChildResponse, HealthUpdateNormal> {
    private long id;
    private boolean modify;
    private String orderType;

    public UpdateHealthQueryRequest(long id, boolean modify, String orderType) {
        this.id = id;
        this.modify = modify;
        this.orderType = orderType;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The id goes out at the top level as "orderId", whereas the save requests send their id
        // as "id" inside a nested object.
        jsonObject.put("orderId", id);
        jsonObject.put("orderType", orderType);

        return commonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<HealthUpdateNormal> getDataClass() {
        return HealthUpdateNormal.class;
    }

    @Override
    public String getApiUrl() {
        // true calls detail.jhtml and false calls jumpToArchive.jhtml.
        if (modify) {
            return "/app/parttimer/nurse/archive/detail.jhtml";
        }
        return "/app/parttimer/nurse/archive/jumpToArchive.jhtml";
    }
}
