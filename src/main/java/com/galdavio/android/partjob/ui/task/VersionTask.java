/*
 * Background task that asks the server for the latest app version and reacts to it. perform
 * resolves the apk subdirectory and posts a VersionRequest. onResult logs out on a forced update,
 * opens the update dialog, or toasts that the app is current, depending on showTip, silent and
 * whether a callback was given. buildVersionInfo turns a server Version into the cached
 * VersionInfo and is also used by LoginTask and CaptchaTask before their own requests.
 */
package com.galdavio.android.partjob.ui.task;

import android.content.Context;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Version;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.setting.VersionRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.config.UpdateInfo;
import com.velvivio.core.config.VersionInfo;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.image.loader.BitmapPool;
import com.velvivio.core.util.update.VersionUpdater;

import java.io.File;

public class VersionTask implements AsyncHandler {
    /**
     * Selects the update-tip branch in onResult and suppresses the latest-version toast when no
     * newer version exists.
     */
    private boolean showTip = false;
    /**
     * Suppresses the latest-version toasts.
     */
    private boolean silent = false;
    private Context context;
    private TaskCallBack<Boolean> callback;
    private File apkFile;

    @Override
    public void onResult(Object object) {
        handleVersionResponse((ChildResponse<Version>) object);
    }

    @Override
    public Object perform() {
        return requestVersion();
    }

    public VersionTask(Context context, TaskCallBack<Boolean> callback, boolean showTip) {
        this.context = context;
        this.callback = callback;
        this.showTip = showTip;
    }

    public VersionTask(Context context, TaskCallBack<Boolean> callback, boolean showTip, boolean silent) {
        this.context = context;
        this.callback = callback;
        this.showTip = showTip;
        this.silent = silent;

    }

    /**
     * With no callback, the empty-data and failure toasts, the callback-only dialog branch and the
     * final callback never run.
     */
    public VersionTask(Context context, boolean showTip) {
        this.context = context;
        this.showTip = showTip;
    }

    public ChildResponse<Version> requestVersion() {
        VersionRequest request = new VersionRequest();
        try {
            // A failure here only shows a toast; the version request still runs.
            apkFile = BitmapPool.getSubDir(context, "apk");
        } catch (Exception ex) {
            ToastUtil.showToast("您存储空间的权限可能没有打开哦～");
        }

        ChildResponse<Version> response = new NetClient().doPost(request);
        return response;
    }

    public void handleVersionResponse(ChildResponse<Version> versionChildResponse) {
        if (ClientResponseValidate.isSuccess(versionChildResponse)) {
            Version version = versionChildResponse.getData();
            if (version != null) {
                VersionInfo oldVersionTip = CacheManager.getInstance().getVersionInfo();
                VersionInfo versionTip = buildVersionInfo(version);
                // Forced update: autoUpdate is set, the info is cached and the user is logged out.
                // Control then falls through to the callback, which receives true.
                if (versionTip.isForceUpdate()) {
                    versionTip.setAutoUpdate(true);
                    CacheManager.getInstance().setVersionInfo(versionTip);
                    ClientResponseValidate.logout();
                } else {
                    UpdateInfo updateTip = CacheManager.getInstance().getVersionTip();
                    // Example: showTip true, an applicable tip record and a newer version open the
                    // dialog and save the record. The return skips the callback.
                    if (showTip && VersionUpdater.isUpdateTipApplicable(updateTip, versionTip) && VersionUpdater.isVersionAtLeastCurrent(version.getVersion())) {
                        showUpdateTip(versionTip, updateTip);
                        return;
                    } else if (!VersionUpdater.isVersionAtLeastCurrent(version.getVersion())) {
                        if (!showTip && !silent) {
                            ToastUtil.showToast(context.getString(R.string.the_latest_version));
                        }
                        return;
                    } else if (VersionUpdater.isVersionAtLeastCurrent(version.getVersion()) && callback != null) {

                        showUpdateTip(versionTip, updateTip);
                        return;

                    }
                }
                if (callback != null) {
                    callback.taskCallBack(true);
                }
            } else {
                // Success without data and a failed request are both reported as up to date, but
                // only to callers that have a callback and are not silent.
                if (callback != null && !silent) {
                    ToastUtil.showToast(context.getString(R.string.the_latest_version));

                }
            }
        } else {
            if (callback != null && !silent) {
                ToastUtil.showToast(context.getString(R.string.the_latest_version));
            }
        }
    }

    private void showUpdateTip(VersionInfo versionTip, UpdateInfo updateTip) {
        // The dialog is shown first; the tip record then keeps the offered version name with
        // silent turned off.
        VersionUpdater versionUpdater = new VersionUpdater(context, versionTip, "");
        versionUpdater.showUpdateDialog();
        updateTip.setVersionName(versionTip.getVersionName());
        updateTip.setSilent(false);
        CacheManager.getInstance().setVersionTip(updateTip);
    }

    /**
     * Copies url, version and content into packageName, versionName and channel, then adjusts
     * forceUpdate. A version is forced if enforced or if isNewerMajorMinor holds, but only when
     * isVersionAtLeastCurrent accepts it; otherwise forcing is cleared. Example: enforced false
     * with a newer major or minor gives true, while a version that is not accepted gives false
     * even if enforced. The result is always written to CacheManager.
     */
    public static VersionInfo buildVersionInfo(Version version) {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setPackageName(version.getUrl());
        versionInfo.setVersionName(version.getVersion());
        versionInfo.setChannel(version.getContent());
        versionInfo.setForceUpdate(version.isEnforceD());
        if (VersionUpdater.isVersionAtLeastCurrent(version.getVersion())) {
            if (!versionInfo.isForceUpdate()) {
                if (VersionUpdater.isNewerMajorMinor(version.getVersion())) {
                    versionInfo.setForceUpdate(true);
                }
            }
        } else {
            versionInfo.setForceUpdate(false);
        }
        CacheManager.getInstance().setVersionInfo(versionInfo);
        return versionInfo;
    }
}
