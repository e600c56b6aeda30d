/*
 * Describes the call that queries identification data: it builds no body, its reply is read as a
 * ChildResponse carrying an Identification, and it targets the authentication query path.
 */
package com.galdavio.android.partjob.net.request.setting;

import com.galdavio.android.partjob.entity.Identification;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

public class QueryIdentificationRequest extends BaseRequest implements ClientRequest<ChildResponse, Identification> {
    @Override
    public String getRequestContent() {
        // Returns null instead of calling commonParameters, so unlike the version and withdraw
        // requests no JSON body is built, not even the shared parameters.
        return null;
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Identification> getDataClass() {
        return Identification.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/authentication/query.jhtml";
    }
}
