/*
 * Builds the JSON body and chooses the endpoint for saving a home-care service record tied to an
 * order. The constructor only stores values. getRequestContent nests the service fields in an
 * inner object whose key depends on the order type, adds the order type and a fixed flag at the
 * top level, and passes the result through commonParameters. getApiUrl and the two class getters
 * tell the caller where to send the body and how to parse the reply into an Order.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.OrderType;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHealthPICCRequest extends BaseRequest implements ClientRequest<ChildResponse, Order> {
    private String startTime;
    private String timeType;
    private String serviceDetail;
    private String locationImgInfo;
    private String beforeServiceImgInfo;
    private String afterServiceImgInfo;
    private String traceRecordImgInfo;

    private long id;
    /**
     * Set once in the constructor; true sends the record to the modify endpoint and false sends it
     * to the add endpoint, while the body stays the same.
     */
    private boolean modify;
    private String orderType;

    public UpdateHealthPICCRequest(String startTime, String timeType, String serviceDetail, String locationImgInfo, String beforeServiceImgInfo,
                                   String afterServiceImgInfo, String traceRecordImgInfo, long id, String orderType, boolean modify) {
        this.startTime = startTime;
        this.timeType = timeType;
        this.serviceDetail = serviceDetail;
        this.locationImgInfo = locationImgInfo;
        this.beforeServiceImgInfo = beforeServiceImgInfo;
        this.afterServiceImgInfo = afterServiceImgInfo;
        this.traceRecordImgInfo = traceRecordImgInfo;
        this.id = id;
        this.orderType = orderType;
        this.modify = modify;

    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject info = new JSONObject();
        jsonObject.put("orderType", orderType);
        info.put("startTime", startTime);
        info.put("timeType", timeType);
        info.put("serviceDetail", serviceDetail);
        info.put("locationImgInfo", locationImgInfo);
        // The before-service images go out under the plain "imgInfo" key, so this JSON key differs
        // from the field name, unlike the after and trace image keys.
        info.put("imgInfo", beforeServiceImgInfo);
        info.put("afterServiceImgInfo", afterServiceImgInfo);
        info.put("traceRecordImgInfo", traceRecordImgInfo);
        info.put("id", id);

        // orderType must name an OrderType constant. When that constant's value is 2 the inner
        // object goes under "hoi", and any other value puts it under "hcoi", so exactly one of the
        // two keys is present.
        if (OrderType.valueOf(orderType).getValue() == 2) {
            jsonObject.put("hoi", info);
        }else{
            jsonObject.put("hcoi", info);

        }

        jsonObject.put("flag", 1);

        return commonParameters(jsonObject);
    }

    @Override
    public Class getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Order> getDataClass() {
        return Order.class;
    }

    @Override
    public String getApiUrl() {
        if (modify) {
            return "/app/parttimer/nurse/archive/modifyHome.jhtml";
        }
        return "/app/parttimer/nurse/archive/addHome.jhtml";
    }
}
