/*
 * Describes the account logout call to the common logout endpoint. It has no body, its reply is a
 * ChildResponse carrying BaseData, and its path differs from the one the push logout requests use.
 */
package com.galdavio.android.partjob.net.request.setting;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

public class LogoutRequest extends BaseRequest implements ClientRequest<ChildResponse, BaseData> {

    /**
     * Returns null, so commonParameters is not applied.
     */
    @Override
    public String getRequestContent() {
        return null;
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<BaseData> getDataClass() {
        return BaseData.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/common/logout.jhtml";
    }
}
