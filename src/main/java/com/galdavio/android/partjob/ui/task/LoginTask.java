/*
 * Background task that logs in with a mobile number and code. perform first refreshes the version
 * info. When a forced update applies, it broadcasts validateUpdateAction and returns null instead
 * of logging in. On success, onResult completes the Login with the mobile number, flags and a
 * SecretKey, stores it in CacheManager, launches HomeActivity and finishes the current activity.
 * On failure it reports the error, unless the broadcast was sent.
 */
package com.galdavio.android.partjob.ui.task;

import android.content.Context;
import android.content.Intent;

import com.galdavio.android.partjob.HomeActivity;
import com.galdavio.android.partjob.broad.BroadcastActions;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.entity.SecretKey;
import com.galdavio.android.partjob.entity.Version;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.account.LoginClientRequest;
import com.galdavio.android.partjob.net.request.setting.VersionRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.config.VersionInfo;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.util.ActivityHelper;
import com.velvivio.core.util.update.VersionUpdater;

public class LoginTask implements AsyncHandler {
    private Context context;
    private String mobile;
    private String code;
    /**
     * Written in perform and read in onResult: true means the null result came from the update
     * broadcast, not from a failed login.
     */
    private boolean broadcastSent = false;

    @Override
    public void onResult(Object object) {
        handleLoginResponse((ChildResponse<Login>) object);
    }

    @Override
    public Object perform() {
        return requestLogin();
    }

    public LoginTask(Context context, String mobile, String code) {
        this.context = context;
        this.mobile = mobile;
        this.code = code;
    }

    public ChildResponse<Login> requestLogin() {
        VersionRequest request = new VersionRequest();
        VersionInfo versionInfo = CacheManager.getInstance().getVersionInfo();
        // Cleared so that, if the version request fails, the object checked below carries no
        // forced update.
        versionInfo.setForceUpdate(false);
        ChildResponse<Version> response = new NetClient().doPost(request);
        if (ClientResponseValidate.isSuccess(response) && response.getData() != null) {
            versionInfo = VersionTask.buildVersionInfo(response.getData());
        }

        broadcastSent = false;
        // Both must hold: forceUpdate set by the server or by buildVersionInfo, and
        // isVersionAtLeastCurrent accepting the version name. Otherwise the login request
        // proceeds.
        if (versionInfo.isForceUpdate()) {
            if (VersionUpdater.isVersionAtLeastCurrent(versionInfo.getVersionName())) {
                Intent intent = new Intent(BroadcastActions.validateUpdateAction);
                context.sendBroadcast(intent);
                broadcastSent = true;
                return null;
            }
        }

        LoginClientRequest loginRequest = new LoginClientRequest(mobile, code);
        ChildResponse<Login> childResponse = new NetClient().doPost(loginRequest);
        return childResponse;
    }

    public void handleLoginResponse(ChildResponse<Login> childResponse) {
        if (ClientResponseValidate.isSuccess(childResponse)) {
            Login login = childResponse.getData();
            login.setPilot(true);
            login.setMobile(mobile);//客户端用户信息设置,
            login.setLogin(true);
            // The key and expiry come from the server; lastTime is seconds since the epoch, taken
            // when the response is handled.
            SecretKey sk = new SecretKey();
            sk.setKey(login.getKey());
            sk.setExpire(login.getExpire());
            sk.setLastTime(System.currentTimeMillis() / 1000);
            login.setSecretKey(sk);
            CacheManager.getInstance().setLogin(login);
            HomeActivity.launch(context);
            // HomeActivity is started from the same context before the activity behind that
            // context is finished.
            ActivityHelper.finishActivity(context);
        } else {
            if (!broadcastSent) {
                ClientResponseValidate.validate(childResponse);
            }
        }
    }
}
