/*
 * Requests a secret key from the server and stores it in the cached login. On success,
 * handleSecretKey stamps the key with the local time, attaches it to the Login read from
 * CacheManager, and writes that Login back. It then removes this task from TaskRunner's background
 * tasks. A failed response is ignored entirely.
 */
package com.galdavio.android.partjob.ui.task;

import com.galdavio.android.partjob.util.TaskRunner;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.entity.SecretKey;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.account.SecretKeyRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;

public class SecretKeyTask implements AsyncHandler {
    @Override
    public void onResult(Object result) {
        handleSecretKey((ChildResponse<SecretKey>) result);
    }
    @Override
    public Object perform() {
        return requestSecretKey();
    }

    public ChildResponse<SecretKey> requestSecretKey() {
        SecretKeyRequest request = new SecretKeyRequest();
        return new NetClient().doPost(request);
    }

    public void handleSecretKey(ChildResponse<SecretKey> childResponse) {
        if (ClientResponseValidate.isSuccess(childResponse)) {
            Login login = CacheManager.getInstance().getLogin();
            // Dividing milliseconds by 1000 with integer division gives whole seconds. For
            // example, 1,700,000,123,456 ms becomes 1,700,000,123. This records when the key
            // arrived on this device.
            long localTime = (System.currentTimeMillis() / 1000);
            childResponse.getData().setLastTime(localTime);
            login.setSecretKey(childResponse.getData());
            CacheManager.getInstance().setLogin(login);
            TaskRunner.removeBackgroundTask(SecretKeyTask.class.getName());
        }

    }
}
