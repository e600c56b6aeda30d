/*
 * Describes the version-check call: it sends the installed app's version name with the terminal
 * type, and its reply is read as a ChildResponse carrying a Version.
 */
package com.galdavio.android.partjob.net.request.setting;

import com.galdavio.android.partjob.entity.Version;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.manager.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionRequest extends BaseRequest implements ClientRequest<ChildResponse, Version> {
    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Concatenating with an empty string makes the value a String; a null versionName is sent
        // as the text "null" rather than left out of the object.
        jsonObject.put("version",""+DeviceInfo.getInstance().getPackageInfo().versionName);
        jsonObject.put("terminal","android");
        // The two request-specific keys are placed first, then commonParameters adds the shared
        // fields and turns the object into the string that is sent.
        return commonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Version> getDataClass() {
        return Version.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/common/check_version.jhtml";
    }
}
