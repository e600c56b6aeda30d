/*
 * Background task that requests a verification code for a mobile number. When built with a
 * Context, it first fetches the latest version info. If a forced update applies, it broadcasts
 * validateUpdateAction and skips the code request. Built without a Context, it goes straight to
 * the code request. onResult passes successful responses to the callback and otherwise reports the
 * error, unless the update broadcast was sent.
 */
package com.galdavio.android.partjob.ui.task;

import android.content.Context;
import android.content.Intent;

import com.galdavio.android.partjob.broad.BroadcastActions;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Captcha;
import com.galdavio.android.partjob.entity.Version;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.account.CaptchaRequest;
import com.galdavio.android.partjob.net.request.setting.VersionRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.config.VersionInfo;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.update.VersionUpdater;

public class CaptchaTask implements AsyncHandler {
    private TaskCallBack<ChildResponse<Captcha>> callback;
    private Context context;
    private String mobile;
    private String type;
    private int captchaType;
    /**
     * Written in perform and read in onResult, so a null result caused by the update broadcast is
     * not reported as a failed request.
     */
    private boolean broadcastSent = false;

    @Override
    public void onResult(Object object) {
        handleCaptchaResponse((ChildResponse<Captcha>) object);
    }

    @Override
    public Object perform() {
        return requestCaptcha();
    }

    public CaptchaTask(Context context, String mobile, int captchaType, String type,
                       TaskCallBack<ChildResponse<Captcha>> callback) {
        this.mobile = mobile;
        this.captchaType = captchaType;
        this.type = type;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Leaves context null, which makes requestCaptcha skip the version check and the broadcast.
     */
    public CaptchaTask(String mobile, int captchaType, String type, TaskCallBack<ChildResponse<Captcha>> callback) {
        this.mobile = mobile;
        this.captchaType = captchaType;
        this.type = type;
        this.callback = callback;
    }

    public ChildResponse<Captcha> requestCaptcha() {
        if (context != null) {
            VersionRequest request = new VersionRequest();
            VersionInfo versionInfo = CacheManager.getInstance().getVersionInfo();
            // forceUpdate is cleared on the object read from the cache, so a failed version
            // request assumes no forced update.
            versionInfo.setForceUpdate(false);
            ChildResponse<Version> response = new NetClient().doPost(request);
            if (ClientResponseValidate.isSuccess(response) && response.getData() != null) {
                // buildVersionInfo also stores the new info in CacheManager and can raise
                // forceUpdate when isNewerMajorMinor holds.
                versionInfo = VersionTask.buildVersionInfo(response.getData());
            }
            broadcastSent = false;
            // Example: the server marks the version as enforced and isVersionAtLeastCurrent
            // accepts it, so the broadcast is sent and null is returned without requesting a code.
            if (versionInfo.isForceUpdate()) {
                if (VersionUpdater.isVersionAtLeastCurrent(versionInfo.getVersionName())) {
                    Intent intent = new Intent(BroadcastActions.validateUpdateAction);
                    context.sendBroadcast(intent);
                    broadcastSent = true;
                    return null;
                }
            }
        }
        CaptchaRequest request = new CaptchaRequest(mobile, captchaType, type);
        ChildResponse<Captcha> response = new NetClient().doPost(request);
        return response;
    }

    public void handleCaptchaResponse(ChildResponse<Captcha> childResponse) {
        if (ClientResponseValidate.isSuccess(childResponse)) {
            callback.taskCallBack(childResponse);
        } else {
            // The flag keeps the null result left by the update broadcast from being passed to
            // validate.
            if (!broadcastSent) {
                ClientResponseValidate.validate(childResponse);
            }
        }
    }

}
