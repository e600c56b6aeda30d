/*
 * Describes a request that has no body, is sent to the push logout path, and is read as a
 * ChildResponse carrying BaseData.
 */
package com.galdavio.android.partjob.net.request.push;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

public class PushMsgCloseRequest extends BaseRequest implements ClientRequest<ChildResponse, BaseData> {

    /**
     * Returns null, so nothing is serialized and commonParameters is never called.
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
        return "/app/parttimer/nurse/push/logout.jhtml";
    }
}
