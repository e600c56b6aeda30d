/*
 * Fetches one page of wallet detail rows filtered by month. Paging comes from RefreshInfo, the
 * month goes in as the search value with the property fixed to "date", and the object passes
 * through commonParameters before the reply is read as a BalanceList.
 */
package com.galdavio.android.partjob.net.request.setting;

import com.galdavio.android.partjob.entity.BalanceList;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包-交易明细
 */
public class MyWalletDetailRequest extends BaseRequest implements ClientRequest<ChildResponse, BalanceList> {
    private String month;
    private RefreshInfo refreshInfo;

    /**
     * month is passed through unchanged as searchValue, with no format check here. refreshInfo is
     * read only when the body is built, so it must be non-null at that point.
     */
    public MyWalletDetailRequest(String month, RefreshInfo refreshInfo) {
        this.month = month;
        this.refreshInfo = refreshInfo;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNumber", refreshInfo.currentPage);
        jsonObject.put("pageSize", refreshInfo.pageSize);
        jsonObject.put("searchValue", month);
        jsonObject.put("searchProperty", "date");
        return commonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<BalanceList> getDataClass() {
        return BalanceList.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/wallet/detail.jhtml";
    }
}
