/*
 * Fetches one page of promotion income. The page size and number are copied from the RefreshInfo
 * into a JSON object passed through commonParameters, and the reply is parsed as a
 * SpreadDetailEntity.
 */
package com.galdavio.android.partjob.net.request.setting;

import com.galdavio.android.partjob.entity.SpreadDetailEntity;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广收益
 */
public class PopularizeRequest extends BaseRequest implements ClientRequest<ChildResponse, SpreadDetailEntity> {
    private RefreshInfo refreshInfo;

    /**
     * The RefreshInfo is kept by reference, and its fields are read when getRequestContent runs.
     * Advancing currentPage before sending therefore changes the page requested, and a null
     * argument fails only at that point.
     */
    public PopularizeRequest(RefreshInfo refreshInfo){
        this.refreshInfo = refreshInfo;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageSize", refreshInfo.pageSize);
        jsonObject.put("pageNumber", refreshInfo.currentPage);

        return commonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<SpreadDetailEntity> getDataClass() {
        return SpreadDetailEntity.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/promotion_income/amount_and_detail.jhtml";
    }
}
