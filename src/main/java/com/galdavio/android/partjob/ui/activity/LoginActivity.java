/*
 * Runs the phone-number login screen: a user already logged in according to the cache is sent
 * straight to HomeActivity, and everyone else gets phone and code inputs plus a version check.
 * Taps on the code button, the voice-code link and the login button each validate the phone number
 * before queuing a task through MsgService with a progress dialog. SMS and voice captcha requests
 * share one callback, and the captchaRequested flag tells it which kind finished. Version results,
 * the update broadcast and a redelivered intent all lead to promptVersionUpdate, which shows the
 * forced-update dialog.
 */
package com.galdavio.android.partjob.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdavio.android.partjob.HomeActivity;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.broad.BroadcastActions;
import com.galdavio.android.partjob.callback.ConfirmCallback;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Captcha;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetConstant;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.task.CaptchaTask;
import com.galdavio.android.partjob.ui.task.LoginTask;
import com.galdavio.android.partjob.ui.task.VersionTask;
import com.galdavio.android.partjob.ui.views.ConfirmDialog;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.web.NormalWebViewActivity;
import com.velvivio.core.activity.common.SmsActivity;
import com.velvivio.core.manager.ThreadUtil;
import com.velvivio.core.config.VersionInfo;
import com.velvivio.core.listener.ScrollStateListener;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.PhoneNumberUtil;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.util.update.VersionUpdater;

import org.apache.commons.lang.StringUtils;

public class LoginActivity extends SmsActivity implements View.OnClickListener,
        ScrollStateListener {

    private Button loginButton;
    private TextView voiceCodeText, protocolText;
    /**
     * True only while an SMS code request is pending. The voice path sets it false, so only a
     * successful SMS request starts the resend countdown.
     */
    private boolean captchaRequested;
    /**
     * Registered only in the not-logged-in branch of onCreate. Each update-validation broadcast
     * repeats the version check.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchVersionInfo();
        }
    };
    /**
     * Runs when the voice-code dialog is confirmed. It requests a captcha over the "phone" channel
     * instead of "sms".
     */
    ConfirmCallback voiceCodeDialogListener = new ConfirmCallback() {
        @Override
        public void confirm() {
            if (!PhoneNumberUtil.isPhoneNumber(phoneInput.getText().toString().trim())) {
                ToastUtil.showToast(LoginActivity.this
                        .getString(R.string.phone_number_invalidate));
            } else {
                // Cleared so that the shared captcha callback does not start the countdown for a
                // voice call.
                captchaRequested = false;
                MsgService.sendMessage(
                        new MessageItem(new ProgressDialogFactory().createDialogWithLayout
                                (LoginActivity.this, false, R.layout.security_dialog_loading)),
                        new CaptchaTask(phoneInput.getText().toString(), 0,
                                "phone",
                                captchaCallback));
            }
        }

        @Override
        public void cancel() {

        }
    };
    TaskCallBack<ChildResponse<Captcha>> captchaCallback = new TaskCallBack<ChildResponse<Captcha>>() {

        @Override
        public void taskCallBack(ChildResponse<Captcha> result) {
            handleCaptchaResult(result);
        }

        // On success, the countdown starts only if the request was an SMS one. On failure,
        // validate handles the error response. In both cases the flag is reset, so a stale true
        // cannot start a countdown later.
        public void handleCaptchaResult(ChildResponse<Captcha> captchaResponse) {
            if (ClientResponseValidate.isSuccess(captchaResponse)) {
                if (captchaRequested) {
                    startCountdown();
                }
            } else {
                ClientResponseValidate.validate(captchaResponse);
            }
            captchaRequested = false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        Login loginCache = CacheManager.getInstance().getLogin();
        // A cached logged-in state skips this screen entirely, so none of the views or listeners
        // below get wired.
        if (CacheManager.getInstance().getLogin().isLogin()) {
            HomeActivity.start(this);
            finish();
        } else {
            ThreadUtil.getInstance();
            registerReceiver(loginReceiver, new IntentFilter(BroadcastActions.validateUpdateAction));
            fetchVersionInfo();
            String voiceString = getString(R.string.voice_code);
            SpannableString sp = new SpannableString(voiceString);
            // The clickable span runs from the first space of the voice_code string to its end, so
            // that string must contain a space. For "ab cd" the span covers " cd", indices 2 to 5.
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new ConfirmDialog(LoginActivity.this, "使用语音验证码",
                            "5秒内即将收到一个陌生来电，请勿挂断...",
                            "好的", "我点错了", voiceCodeDialogListener).show();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.voice_color_blue));
                    ds.setUnderlineText(false);
                }
            }, voiceString.indexOf(" "), voiceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            voiceCodeText = (TextView) findViewById(R.id.voice_code);
            protocolText = (TextView) findViewById(R.id.registration_protocol);
            voiceCodeText.setText(sp);
            // A transparent highlight hides the background a ClickableSpan would otherwise flash
            // when pressed. LinkMovementMethod is what routes touches to the span at all.
            voiceCodeText.setHighlightColor(Color.TRANSPARENT);
            voiceCodeText.setMovementMethod(LinkMovementMethod.getInstance());
            sendCodeButton = (Button) findViewById(R.id.get_code);
            sendCodeButton.setOnClickListener(this);
            codeInput = (EditText) findViewById(R.id.code);
            phoneInput = (EditText) findViewById(R.id.mobile);
            // Prefills the last cached mobile number. With none cached, the send-code button
            // starts disabled.
            if (!StringUtils.isEmpty(loginCache.getMobile())) {
                phoneInput.setText(loginCache.getMobile());
            } else {
                sendCodeButton.setEnabled(false);
            }
            loginButton = (Button) findViewById(R.id.login);
            loginButton.setOnClickListener(this);
            protocolText.setOnClickListener(this);
            presenter = this;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_code) {
            // The empty check uses the raw text while the format check trims it, so
            // whitespace-only input passes the first check but fails the second.
            if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                ToastUtil.showToast(getString(R.string.phone_empty));
            } else if (!PhoneNumberUtil.isPhoneNumber(phoneInput.getText().toString().trim())) {
                ToastUtil.showToast(getString(R.string.phone_number_invalidate));
            } else {
                // Set before sending so that a successful SMS result starts the countdown in
                // captchaCallback.
                captchaRequested = true;
                MsgService.sendMessage(
                        new MessageItem(new ProgressDialogFactory().createDialogWithLayout(this,
                                false,
                                R.layout.security_dialog_loading)),
                        new CaptchaTask(this, phoneInput.getText().toString(), 0, "sms",
                                captchaCallback));
            }
        } else if (v.getId() == R.id.login) {
            if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                ToastUtil.showToast(getString(R.string.phone_empty));
            } else if (!PhoneNumberUtil.isPhoneNumber(phoneInput.getText().toString().trim())) {
                ToastUtil.showToast(getString(R.string.phone_number_invalidate));
            } else if (StringUtils.isEmpty(codeInput.getText().toString())) {
                ToastUtil.showToast(getString(R.string.validation_is_null));
            } else {
                MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog
                                (this, false)),
                        new LoginTask(this, phoneInput.getText().toString(), codeInput.getText()
                                .toString()));
            }
        } else if (v.getId() == R.id.registration_protocol) {
            NormalWebViewActivity.startPage(this, NetConstant.REGISTER_PROTOCOL, false);
        }
    }

    /**
     * The callback ignores the Boolean result and always calls promptVersionUpdate, which reads
     * the version info from the cache rather than from the result.
     */
    private void fetchVersionInfo() {
        VersionTask versionTask = new VersionTask(LoginActivity.this, new TaskCallBack<Boolean>() {
            @Override
            public void taskCallBack(Boolean result) {
                handleVersionResult(result);
            }

            public void handleVersionResult(Boolean needShowing) {
                promptVersionUpdate();
            }
        }, false, true);
        MsgService.sendMessage(new MessageItem(), versionTask);
    }

    private void promptVersionUpdate() {
        VersionInfo versionInfo = CacheManager.getInstance().getVersionInfo();
        // The dialog appears only when the cached info demands a forced update and
        // isVersionAtLeastCurrent accepts its version name. NetConstant.online picks the
        // production host or the test host.
        if (versionInfo.isForceUpdate() && VersionUpdater.isVersionAtLeastCurrent(versionInfo
                .getVersionName())) {
            new VersionUpdater(LoginActivity.this, versionInfo, NetConstant.online ? "https://app" +
                    ".partjob" +
                    ".example" : "https://test2.partjob.example").showUpdateDialog();
            // Auto-update is turned off and written back to the cache once the dialog has been
            // shown.
            versionInfo.setAutoUpdate(false);
            CacheManager.getInstance().setVersionInfo(versionInfo);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        promptVersionUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate registers the receiver only when the user is not logged in. Unregistering one
        // that was never registered throws IllegalArgumentException, which this catch absorbs.
        try {
            unregisterReceiver(loginReceiver);
        } catch (Exception e) {

        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(boolean scrollState) {

    }
}
