/*
 * Settings screen that toggles push messages, checks for app updates, logs out and opens the about
 * page. The push switch and the version badge are filled from the login and version info held by
 * CacheManager. Switch changes are written back to the cached Login, and turning push off takes
 * effect only after a confirm dialog. Version checks and logout run as background tasks through
 * MsgService behind a progress dialog. Their callbacks either recompute the update badge or call
 * ClientResponseValidate.logout.
 */
package com.galdavio.android.partjob.ui.identification;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.callback.ConfirmCallback;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetConstant;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.galdavio.android.partjob.ui.task.VersionTask;
import com.galdavio.android.partjob.ui.setting.LogoutTask;
import com.galdavio.android.partjob.ui.views.ConfirmDialog;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.web.NormalWebViewActivity;
import com.igexin.sdk.PushManager;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.manager.DeviceInfo;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.config.VersionInfo;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.GsonUtil;
import com.velvivio.core.util.update.VersionUpdater;

import org.apache.commons.lang.StringUtils;

public class SettingFragment extends BaseLoadingFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TaskCallBack<Boolean> {
    private SwitchCompat pushSwitch;
    private RelativeLayout versionUpdateLayout;
    private Button logoutButton;
    private RelativeLayout aboutUsLayout;
    private Login login;
    private TextView currentVersionText;
    /**
     * Seconds since the epoch when the last version check was sent from this screen; zero means
     * none has been sent yet.
     */
    private long lastSystemTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, null);
        initToolbarWithBack(view);

        pushSwitch = (SwitchCompat) findView(view, R.id.push_msg);

        login = CacheManager.getInstance().getLogin();
        // The switch is set before the listener is attached below, so loading the cached state
        // does not fire onCheckedChanged, open the dialog or reinitialize push.
        if (login.isPush()) {
            pushSwitch.setChecked(true);
        } else {
            pushSwitch.setChecked(false);
        }
        pushSwitch.setOnCheckedChangeListener(this);

        versionUpdateLayout = (RelativeLayout) findView(view, R.id.version_update);
        versionUpdateLayout.setOnClickListener(this);
        logoutButton = (Button) findView(view, R.id.log_out);
        logoutButton.setOnClickListener(this);
        aboutUsLayout = (RelativeLayout) findView(view, R.id.abount_us);
        aboutUsLayout.setOnClickListener(this);

        currentVersionText = (TextView) findView(view, R.id.current_version);
        PackageInfo packageInfo = DeviceInfo.getInstance().getPackageInfo();
        currentVersionText.setText(getString(R.string.current_version) + packageInfo.versionName);
        updateVersionIndicator();
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.push_msg) {
            // Turning on takes effect at once: push is saved as enabled and the push SDK is
            // initialized. Turning off only opens the confirm dialog; the cached Login stays
            // unchanged until pushDialogCallback answers.
            if (isChecked) {
                login.setPush(true);
                CacheManager.getInstance().setLogin(login);
                PushManager.getInstance().initialize(CoreApplication.getAppContext());
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "关闭推送", "关闭后将不再收到消息", "是", "否",
                        pushDialogCallback
                );
                confirmDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.version_update) {
            // at most one version check every 5 seconds
            if(lastSystemTime==0 || System.currentTimeMillis()/1000-lastSystemTime>5){
                // Example: a check sent at second 1000 blocks a tap at 1005, because 5 is not
                // greater than 5, while a tap at 1006 sends a new VersionTask. showTip false means
                // an up-to-date result shows the latest-version toast and a newer version opens
                // the update dialog.
                MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), true)),
                        new VersionTask(getActivity(), versionCallback, false));
                // The time is recorded when the check is sent, not when it completes.
                lastSystemTime=System.currentTimeMillis()/1000;
            }
        } else if (v.getId() == R.id.log_out) {
            // LogoutTask gets this fragment as its callback, so taskCallBack below runs when it
            // finishes.
            MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), false)),
                    new LogoutTask(this));

        } else if (v.getId() == R.id.abount_us) {
            NormalWebViewActivity.startPage(getActivity(), NetConstant.ABOUT_US);
        }
    }

    /**
     * Answers the turn-off dialog. Cancel flips the switch back on while the listener is still
     * attached, so onCheckedChanged fires again, saves the login once more and reinitializes the
     * push SDK.
     */
    ConfirmCallback pushDialogCallback = new ConfirmCallback() {
        @Override
        public void confirm() {
            login.setPush(false);
            CacheManager.getInstance().setLogin(login);

        }

        @Override
        public void cancel() {
            login.setPush(true);
            CacheManager.getInstance().setLogin(login);
            pushSwitch.setChecked(true);
        }

    };
    /**
     * The Boolean is ignored; the badge is recomputed from the cached VersionInfo, which
     * VersionTask.buildVersionInfo writes when the server returns data.
     */
    TaskCallBack<Boolean> versionCallback = new TaskCallBack<Boolean>() {
        @Override
        public void taskCallBack(Boolean hasNewer) {
            updateVersionIndicator();
        }

    };

    /**
     * Shows the update badge to the right of the version label only when the cached version name
     * is non-empty and VersionUpdater.isVersionAtLeastCurrent accepts it. Otherwise all compound
     * drawables are cleared.
     */
    private void updateVersionIndicator() {
        VersionInfo versionTip = CacheManager.getInstance().getVersionInfo();
        Logger.errorObject(this, "getVersionName:" + versionTip.getVersionName());
        GsonUtil.logJson(versionTip);
        VersionUpdater.isVersionAtLeastCurrent(versionTip.getVersionName());
        if (VersionUpdater.isVersionAtLeastCurrent(versionTip.getVersionName()) && !StringUtils.isEmpty(versionTip.getVersionName())) {

            currentVersionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.has_update, 0);
        } else {
            currentVersionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void taskCallBack(Boolean result) {
        logout(result);
    }

    public void logout(Boolean result) {
        ClientResponseValidate.logout();

    }
}
