/*
 * Fetches one page of review list entries. The page number and size come from the RefreshInfo and
 * are put in a JSON object passed through commonParameters, and the reply is parsed as a
 * CommentsList.
 */
package com.galdavio.android.partjob.net.request.setting;

import com.galdavio.android.partjob.entity.CommentsList;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.view.pulltorefresh.RefreshInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentsRequest extends BaseRequest implements ClientRequest<ChildResponse, CommentsList> {
    /**
     * Kept by reference and read only when getRequestContent runs, so the page sent is whatever
     * currentPage holds at that moment; it must not be null by then.
     */
    private RefreshInfo refreshInfo;

    public MyCommentsRequest(RefreshInfo refreshInfo) {
        this.refreshInfo = refreshInfo;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNumber", refreshInfo.currentPage);
        jsonObject.put("pageSize", refreshInfo.pageSize);
        return commonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<CommentsList> getDataClass() {
        return CommentsList.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/review/list.jhtml";
    }
}
