/*
 * Describes the request for the top-level area list, typed as ChildResponse with ListArea data and
 * posted to the provinces path.
 */
package com.galdavio.android.partjob.net.request.common;

import com.galdavio.android.partjob.entity.ListArea;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

public class ProvinceRequest extends BaseRequest implements ClientRequest<ChildResponse, ListArea> {
    @Override
    public String getRequestContent() {
        // No parameters are sent here: the method returns null instead of building a JSON object
        // and passing it to commonParameters.
        return null;
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<ListArea> getDataClass() {
        return ListArea.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/area/provinces.jhtml";
    }
}
