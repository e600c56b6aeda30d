/*
 * Submits a withdrawal of the amount passed in by the caller to the user's bank card, after SMS
 * code verification. On start it loads the bound card through QueryMyBankTask. Tapping the card
 * row opens AddBankFragment to add or change the card, and the result updates the card label. The
 * code button sends CaptchaTask and, on success, starts a 60-second countdown driven by a Timer
 * and the main-thread handler, while smsReceiver can fill the code in from an incoming message.
 * Submitting sends WithdrawTask; the success page returns through request 3006, and an OK result
 * there is passed back to the caller before this screen finishes.
 */
package com.galdavio.android.partjob.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdavio.android.partjob.BaseActivity;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.BranchBank;
import com.galdavio.android.partjob.entity.Captcha;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.bank.AddBankFragment;
import com.galdavio.android.partjob.ui.identification.WithdrawSuccessFragment;
import com.galdavio.android.partjob.ui.task.bank.QueryMyBankTask;
import com.galdavio.android.partjob.ui.task.CaptchaTask;
import com.galdavio.android.partjob.ui.setting.WithdrawTask;
import com.galdavio.android.partjob.ui.views.MipmapResolver;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.ActivityHelper;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.util.number.DecimalUtils;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * 提现
 */
public class WithDrawActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private Button withdrawButton;
    private TextView amountText;
    private EditText codeEdit;
    private TextView addBankCardText;
    private TextView bankNameText;
    private RelativeLayout bankCardLayout;
    private RelativeLayout bankCardParent;
    private Button codeButton;

    /**
     * Amount from the caller's "data" extra, or 0 when it is absent. It is only used to fill
     * amountText.
     */
    private double amount;

    /**
     * Static, so all instances share one timer; startCountdown cancels any earlier timer before
     * replacing it.
     */
    private static Timer countdownTimer;
    /**
     * Next value the timer posts to the handler, counting down from 60 to 0.
     */
    private int countdownSeconds = 0;
    // Fills the verification code in automatically from an incoming SMS
    BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // SMS broadcasts carry raw PDUs under "pdus", and each one is decoded into an
            // SmsMessage before its body is read.
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                Object[] smsObj = (Object[]) bundle.get("pdus");
                SmsMessage[] messages = new SmsMessage[smsObj.length];
                for (int i = 0; i < messages.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) smsObj[i]);
                }
                for (SmsMessage currentMessage : messages) {
                    try {
                        String message = "";
                        message = currentMessage.getMessageBody();
                        currentMessage.getOriginatingAddress();
                        Logger.errorObject(this, "发送者ID：" + currentMessage.getOriginatingAddress());

                        // Only bodies that contain the fixed marker text are parsed. The code is
                        // the text after the first full-width colon up to the next full-width
                        // comma, so "…：123456，…" yields 123456. A body without the colon throws,
                        // and the catch skips it.
                        if (message.contains("示例商户")) {
                            String getCheckCode = message.split("：")[1].split("，")[0];
                            if (getCheckCode != null && !"".equals(getCheckCode)) {
                                if (codeEdit != null) {
                                    codeEdit.setText(getCheckCode);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * A successful captcha request shows a toast and starts the countdown; otherwise validate
     * handles the error response.
     */
    TaskCallBack<ChildResponse<Captcha>> captchaCallback = new TaskCallBack<ChildResponse<Captcha>>() {
        @Override
        public void taskCallBack(ChildResponse<Captcha> response) {
            onCaptchaResponse(response);
        }


        public void onCaptchaResponse(ChildResponse<Captcha> response) {
            if (ClientResponseValidate.isSuccess(response)) {
                ToastUtil.showToast("已发送");
                startCountdown();
            } else {
                ClientResponseValidate.validate(response);
            }
        }
    };

    TaskCallBack<ChildResponse<BranchBank>> branchBankCallback = new TaskCallBack<ChildResponse<BranchBank>>() {
        @Override
        public void taskCallBack(ChildResponse<BranchBank> response) {
            onBranchBankLoaded(response);
        }

        public void onBranchBankLoaded(ChildResponse<BranchBank> response) {
            if (ClientResponseValidate.isSuccess(response)) {
                loadSuccess();
                // A successful query with no bank name means no card is bound, so the add-card
                // prompt is shown instead of the card row.
                if (response.getData() != null && !StringUtils.isEmpty(response.getData().getBankName())) {
                    branchBank = response.getData();
                    // Keeps the card for onClick, which passes it to AddBankFragment prefilled,
                    // and stores its id in CacheManager.
                    CacheManager.getInstance().setBankCardId(branchBank.getBankCardId());
                    addBankCardText.setVisibility(View.GONE);
                    ViewUtils.getParentView(bankNameText).setVisibility(View.VISIBLE);
                    String cardNo = branchBank.getBankCardNo();
                    // The label is the bank name plus the last four digits, so a card number of
                    // 12345678 shows 5678. The icon comes from MipmapResolver, looked up by bank
                    // id.
                    bankNameText.setText(branchBank.getBankName() + " 尾号" + cardNo.substring(cardNo.length() - 4, cardNo.length()));
                    bankNameText.setCompoundDrawablesWithIntrinsicBounds(MipmapResolver.getMipmapId(branchBank.getBankId()), 0, 0, 0);
                } else {
                    addBankCardText.setVisibility(View.VISIBLE);
                    ViewUtils.getParentView(bankNameText).setVisibility(View.GONE);
                }
            } else {
                loadFailed();
            }
        }
    };
    /**
     * 提交提现
     */
    TaskCallBack<ChildResponse> withdrawCallback = new TaskCallBack<ChildResponse>() {
        @Override
        public void taskCallBack(ChildResponse response) {
            onWithdrawResult(response);
        }

        // Opens the success page with the displayed amount text under request 3006. When that page
        // returns OK, onActivityResult finishes this screen.
        public void onWithdrawResult(ChildResponse response) {
            SimpleActivity.startPageForResultWithExtra(WithDrawActivity.this, WithdrawSuccessFragment.class.getName(), 3006, "data", amountText.getText().toString());
        }
    };
    /**
     * Bound card, null until the bank query or the add-card page supplies one. It decides whether
     * the card row opens an empty form or a prefilled one.
     */
    private BranchBank branchBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widthdraw_fragment, true);
        addToolBar();
        withdrawButton = (Button) findViewById(R.id.widthdraw);
        withdrawButton.setOnClickListener(this);
        addBankCardText = (TextView) findView(R.id.add_bank_card);
        bankCardParent = (RelativeLayout) findView(R.id.bank_card_parent);
        bankCardParent.setOnClickListener(this);
        bankNameText = (TextView) findView(R.id.bank_name);

        // The caller puts a double under "data" (see start), and it is formatted to two decimals
        // for display.
        amount = getIntent().getDoubleExtra("data", 0);
        amountText = (TextView) findView(R.id.amout);
        amountText.setText("" + DecimalUtils.formatTwoDecimals(amount));
        codeButton = (Button) findView(R.id.identifyingcodeBtn);
        codeButton.setOnClickListener(this);
        codeEdit = (EditText) findView(R.id.identifyingcodeTxt);
        bankCardLayout = (RelativeLayout) findView(R.id.bank_card);

        // The receiver listens for incoming SMS with filter priority 1000 and stays registered
        // until onDestroy.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(1000);
        registerReceiver(smsReceiver, filter);

        // All three TextWatcher callbacks are empty, so amount edits trigger nothing.
        amountText.addTextChangedListener(this);

        retry();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.widthdraw) {
            // A withdrawal needs a non-empty code. The amount is parsed back from the displayed
            // text, not taken from the amount field.
            if (StringUtils.isEmpty(codeEdit.getText().toString())) {
                ToastUtil.showToast("请先输入验证码");
            } else {
                MsgService.sendMessage(new MessageItem(), new WithdrawTask(Double.parseDouble(amountText.getText().toString()), codeEdit.getText().toString(), withdrawCallback));
            }
        } else if (R.id.bank_card_parent == v.getId()) {
            if (branchBank == null) {
                // Both branches use request 3005; with a bound card the form opens prefilled with
                // it.
                SimpleActivity.startPageForResult(WithDrawActivity.this, AddBankFragment.class.getName(), 3005);
            } else {
                SimpleActivity.startPageForResultWithExtra(WithDrawActivity.this, AddBankFragment.class.getName(), 3005, "data", branchBank);
            }
        } else if (R.id.identifyingcodeBtn == v.getId()) {
            // The request runs with a progress dialog. The code goes to the cached login's mobile
            // number, and the reply lands in captchaCallback.
            MessageItem msgItem = new MessageItem(new ProgressDialogFactory().createDialog(this, false));
            MsgService.sendMessage(msgItem, new CaptchaTask(CacheManager.getInstance().getLogin().getMobile(), 1, "sms", captchaCallback));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 3005) {
                Logger.debugObject(this, "###############onActivityResult###################");
                // AddBankFragment returns the chosen card under "data"; a null extra leaves the
                // current card label unchanged.
                branchBank = (BranchBank) data.getSerializableExtra("data");
                if (branchBank != null) {
                    String cardNo = branchBank.getBankCardNo();
                    addBankCardText.setVisibility(View.GONE);
                    bankNameText.setText(branchBank.getBankName() + " 尾号" + cardNo.substring(cardNo.length() - 4, cardNo.length()));
                    bankNameText.setCompoundDrawablesWithIntrinsicBounds(MipmapResolver.getMipmapId(branchBank.getBankId()), 0, 0, 0);
                    ViewUtils.getParentView(bankNameText).setVisibility(View.VISIBLE);
                    Logger.debugObject(this, "id:" + branchBank.getId() + " name:" + branchBank.getName());
                }
            } else if (requestCode == 3006) {
                // An OK result from the success page is passed on to the caller, which reloads its
                // wallet.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void retry() {
        super.retry();
        // Runs the bank query again and nothing else; the amount comes from the intent and is not
        // reloaded.
        MsgService.sendMessage(new MessageItem(), new QueryMyBankTask(branchBankCallback));
    }

    public static void start(Context context, int code, double amount) {
        Intent intent = new Intent(context, WithDrawActivity.class);
        intent.putExtra("data", amount);
        // Started for a result from the activity behind the context, so the caller receives the
        // code in onActivityResult.
        ActivityHelper.findActivity(context).startActivityForResult(intent, code);
    }

    public void startCountdown() {
        // Ticks fire at once and then every second, each posting the current value and then
        // decrementing it. The handler therefore sees 60, 59, down to 0 over about a minute. The
        // timer runs on its own thread, so all button updates go through handler.
        countdownSeconds = 60;
        codeButton.setEnabled(false);
        if (countdownTimer != null) {
            try {
                countdownTimer.cancel();
            } catch (Exception e) {
            }
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(countdownSeconds--);

            }
        }, 0, 1000);
    }

    /**
     * Created on the main thread during field setup, so handleMessage runs there. msg.what carries
     * the seconds left, and 0 restores the button and stops the timer.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                codeButton.setEnabled(true);
                codeButton.setText("获取验证码");
                countdownTimer.cancel();
            } else {
                codeButton.setText("剩余" + msg.what + "秒");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. The countdown timer is cancelled too, so no
        // further ticks reach a destroyed screen.
        unregisterReceiver(smsReceiver);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
}
