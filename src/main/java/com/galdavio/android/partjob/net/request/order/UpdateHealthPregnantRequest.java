/*
 * Builds the JSON body for saving a home-care service record of one order, and always nests the
 * service fields under "hoi" whatever the order type. The constructor stores the values, and
 * getRequestContent assembles the body and passes it through commonParameters. getApiUrl uses the
 * modify flag to choose between the same modify and add paths the other record request uses.
 * Replies are parsed as a ChildResponse carrying an Order.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHealthPregnantRequest extends BaseRequest implements ClientRequest<ChildResponse, Order> {
    private String startTime;
    private String timeType;
    private String serviceDetail;
    private String locationImgInfo;
    private String beforeServiceImgInfo;
    private String afterServiceImgInfo;
    private String traceRecordImgInfo;

    private long id;
    private boolean modify;
    private String orderType;

    /**
     * Arguments are stored as given with no checks, and orderType is kept as a raw string that is
     * never looked up in this class.
     */
    public UpdateHealthPregnantRequest(String startTime, String timeType, String serviceDetail, String locationImgInfo, String beforeServiceImgInfo,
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
        JSONObject hoi = new JSONObject();
        jsonObject.put("orderType", orderType);
        // The images go under the same keys as in UpdateHealthPICCRequest.
        hoi.put("startTime", startTime);
        hoi.put("timeType", timeType);
        hoi.put("serviceDetail", serviceDetail);
        hoi.put("locationImgInfo", locationImgInfo);
        hoi.put("imgInfo", beforeServiceImgInfo);
        hoi.put("afterServiceImgInfo", afterServiceImgInfo);
        hoi.put("traceRecordImgInfo", traceRecordImgInfo);
        hoi.put("id", id);

        // The key is fixed to "hoi" whatever orderType holds; the orderType string is only copied
        // to the top level beside it.
        jsonObject.put("hoi", hoi);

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
        // true targets modifyHome.jhtml and false targets addHome.jhtml, with the same body either
        // way.
        if (modify) {
            return "/app/parttimer/nurse/archive/modifyHome.jhtml";
        }
        return "/app/parttimer/nurse/archive/addHome.jhtml";
    }
}
