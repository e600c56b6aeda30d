/*
 * Queries the user's identification record and caches it. On a successful response the data is
 * handed to CacheManager before the callback is called. On failure nothing is cached, validate
 * handles the response and the callback is skipped.
 */
package com.galdavio.android.partjob.ui.setting;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Identification;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.setting.QueryIdentificationRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class QueryIdentificationTask implements AsyncHandler {
    private TaskCallBack<ChildResponse<Identification>> callback;

    public QueryIdentificationTask(TaskCallBack<ChildResponse<Identification>> callback) {
        this.callback = callback;
    }

    @Override
    public Object perform() {
        return doRequest();
    }

    @Override
    public void onResult(Object data) {
        handleResponse((ChildResponse<Identification>) data);
    }

    public ChildResponse<Identification> doRequest(){
        QueryIdentificationRequest request = new QueryIdentificationRequest();
        ChildResponse<Identification> childResponse = new NetClient().doPost(request);
        return  childResponse;
    }

    public void handleResponse(ChildResponse<Identification> response){
        if (ClientResponseValidate.isSuccess(response)){
            // The cache is updated before the callback runs, and getData() is stored exactly as
            // returned.
            CacheManager.getInstance().setIdentification(response.getData());
            callback.taskCallBack(response);
        }else {
            ClientResponseValidate.validate(response);
        }
    }
}
