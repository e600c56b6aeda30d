/*
 * Requests the message center list, keyed by the time of the last item already held. The body
 * holds only that time and is passed through commonParameters, and the reply's data is a
 * MsgCenterList.
 */
package com.galdavio.android.partjob.net.request.setting;

import com.galdavio.android.partjob.entity.MsgCenterList;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterRequest extends BaseRequest implements ClientRequest<ChildResponse, MsgCenterList> {
    private RefreshInfo refreshInfo;
    /**
     * Zero is treated as having no time to send.
     */
    private long lastItemTime;

    public MsgCenterRequest(RefreshInfo refreshInfo, long lastItemTime) {
        this.refreshInfo = refreshInfo;
        this.lastItemTime = lastItemTime;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The ternary mixes a String and a long, so the value is an Object. A value of 0 sends ""
        // and, for example, 1500 sends the number 1500.
        jsonObject.put("sysdate", lastItemTime == 0 ? "" : lastItemTime);
        return commonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<MsgCenterList> getDataClass() {
        return MsgCenterList.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/message_center/list.jhtml";
    }
}
