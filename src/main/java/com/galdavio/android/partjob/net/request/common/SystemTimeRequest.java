/*
 * Describes a request for the server's time that takes no parameters. It is built on
 * ClientRequestString, so its data type is a plain String rather than an entity class.
 */
package com.galdavio.android.partjob.net.request.common;

import com.galdavio.android.partjob.net.ClientRequestString;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

public class SystemTimeRequest extends BaseRequest implements ClientRequestString<ChildResponse, String> {
    @Override
    public String getRequestContent() {
        // Returns null, so no JSON body is assembled, unlike the order requests.
        return null;
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<String> getDataClass() {
        return String.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/common/system/time.jhtml";
    }

}
