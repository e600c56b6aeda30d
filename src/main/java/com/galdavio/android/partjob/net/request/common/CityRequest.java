/*
 * Asks the server for the areas under one parent area. The constructor stores the parent id, and
 * getRequestContent wraps it in a JSON object under the key parentId and hands that to the
 * inherited commonParameters. The reply is typed as ChildResponse carrying ListArea data.
 */
package com.galdavio.android.partjob.net.request.common;

import com.galdavio.android.partjob.entity.ListArea;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CityRequest extends BaseRequest implements ClientRequest<ChildResponse, ListArea> {

    /**
     * Id of the parent area whose child areas are requested. Only the constructor sets it, and it
     * is read only when the body is built.
     */
    private long parentId;

    public CityRequest(long parentId){
        this.parentId = parentId;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The id is sent as given and is not checked here. The body is built by commonParameters,
        // so it is not encrypted.
        jsonObject.put("parentId",parentId);
        return commonParameters(jsonObject);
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
        return "/app/parttimer/nurse/area/cities.jhtml";
    }
}
