/*
 * Describes the push logout call. No body is built, the reply is parsed as a ChildResponse with
 * BaseData, and the path is the push logout endpoint.
 */
package com.galdavio.android.partjob.net.request.push;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

public class PushLogoutRequest extends BaseRequest implements ClientRequest<ChildResponse, BaseData> {
    private String clientid;

    /**
     * Returns null without calling commonParameters, so this class produces no fields and no
     * common parameters.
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
    public Class getDataClass() {
        return BaseData.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/push/logout.jhtml";
    }

}
