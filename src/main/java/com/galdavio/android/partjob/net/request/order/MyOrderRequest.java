/*
 * Loads one page of the current user's order list for one of three tabs. The position picks the
 * endpoint in getApiUrl, and the shared RefreshInfo supplies the page number and page size each
 * time the body is built. The page values are read at build time rather than copied in the
 * constructor, so changes to the RefreshInfo between calls change the page that is requested.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.OrderListData;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 我的订单列表
 */
public class MyOrderRequest extends BaseRequest implements ClientRequest<ChildResponse, OrderListData> {

    private int position;
    private RefreshInfo refreshInfo;

    public MyOrderRequest(int position, RefreshInfo refreshInfo) {
        this.position = position;
        this.refreshInfo = refreshInfo;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNumber", refreshInfo.currentPage);
        jsonObject.put("pageSize", refreshInfo.pageSize);
        return commonParameters(jsonObject);
    }

    @Override
    public String getApiUrl() {
        String apiurl = null;
        // Positions 0, 1 and 2 map to the uncompleted, completed and cancelled lists. Any other
        // value leaves apiurl null, and null is returned.
        switch (position) {
            case 0:
                apiurl = "/app/parttimer/nurse/order/list/uncompleted.jhtml";
                break;
            case 1:
                apiurl = "/app/parttimer/nurse/order/list/completed.jhtml";
                break;
            case 2:
                apiurl = "/app/parttimer/nurse/order/list/cancelled.jhtml";
                break;
        }
        return apiurl;
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<OrderListData> getDataClass() {
        return OrderListData.class;
    }
}
