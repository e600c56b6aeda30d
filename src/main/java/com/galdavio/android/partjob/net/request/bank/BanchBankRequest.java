/*
 * Requests the branch list for one area and for the bank id held in CacheManager, sent as plain
 * JSON. The expected data is a BranchBankList.
 */
package com.galdavio.android.partjob.net.request.bank;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.BranchBankList;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BanchBankRequest extends BaseRequest implements ClientRequest<ChildResponse, BranchBankList> {
    private long areaId;

    public BanchBankRequest(long areaId) {
        this.areaId = areaId;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("areaId", areaId);
        // The bank comes from the shared cache, not the constructor, so a bank id must be cached
        // before this request is built. For example, areaId 12 is sent together with whatever bank
        // id is cached at that moment.
        json.put("bankId", CacheManager.getInstance().getBankId());
        return commonParameters(json);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<BranchBankList> getDataClass() {
        return BranchBankList.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/wallet/subbranch_list.jhtml";
    }
}
