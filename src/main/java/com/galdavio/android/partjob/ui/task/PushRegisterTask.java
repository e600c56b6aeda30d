/*
 * Registers the cached push client id with the server. Once that succeeds, it removes this task
 * from TaskRunner's background tasks, keyed by its class name. The id is read from CacheManager at
 * the time perform runs, not passed in.
 */
package com.galdavio.android.partjob.ui.task;

import com.galdavio.android.partjob.util.TaskRunner;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.push.PushRegisterRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;

import org.apache.commons.lang.StringUtils;

public class PushRegisterTask implements AsyncHandler {
    private String clientId;

    @Override
    public void onResult(Object result) {
        handleResponse((ChildResponse) result);
    }
    @Override
    public Object perform() {
        return registerPush();
    }


    /**
     * 注册个推
     */
    public ChildResponse registerPush() {
        clientId = CacheManager.getInstance().getGeTuiInfo().getClientId();
        // When no client id is cached yet, no request is sent and null is returned in place of a
        // response.
        if (StringUtils.isEmpty(clientId)) {
            return null;
        }
        PushRegisterRequest request = new PushRegisterRequest(clientId);
        return new NetClient().doPost(request);
    }

    public void handleResponse(ChildResponse result) {
        if (ClientResponseValidate.isSuccess(result)) {
            // Removal happens only on success. A failed reply leaves the task registered and does
            // nothing else here.
            TaskRunner.removeBackgroundTask(PushRegisterTask.class.getName());
        }
    }
}
