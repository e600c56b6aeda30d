package com.velvivio.core.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.velvivio.core.CoreActivity;
import com.velvivio.core.listener.ScrollStateListener;
import com.velvivio.core.manager.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 读取短信验证码功能
 */
public class SmsActivity extends CoreActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private List<String> contacts;
    /**
     * Static, so one countdown is shared by all instances; startCountdown cancels any earlier one
     * before scheduling.
     */
    protected static Timer countdownTimer;
    protected ScrollStateListener presenter;
    protected Button sendCodeButton;
    protected EditText phoneInput;
    protected EditText codeInput;
    protected int countdownSeconds = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter smsReceiverFilter = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        // The highest priority puts this receiver early in delivery of the ordered SMS broadcast.
        smsReceiverFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(smsReceiver, smsReceiverFilter);
        contacts = new ArrayList<>();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // phoneInput and sendCodeButton must be assigned by the subclass before onStart runs.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 倒计时结束后计数会停在-1
                if (s.toString().length() == 11&&countdownSeconds<=0) {
                    sendCodeButton.setEnabled(true);
                } else {
                    sendCodeButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //提示未处理的权限
        for (String permission : permissions) {
            Logger.errorObject(this, "permission:" + permission);
        }

    }

    BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();       //收到的短信（SMS）
            SmsMessage[] message = null;

            if (bundle != null) {
                // Each pdu is one raw message part; every part is parsed and scanned on its own.
                Object[] objs = (Object[]) bundle.get("pdus");
                message = new SmsMessage[objs.length];
                for (int i = 0; i < message.length; i++) {
                    message[i] = SmsMessage.createFromPdu((byte[]) objs[i]);
                }
                for (SmsMessage currentMessage : message) {
                    try {
                        String msg = currentMessage.getMessageBody();
                        String number = currentMessage.getOriginatingAddress();
                        Logger.errorObject(this, "发送者ID：" + currentMessage.getOriginatingAddress());
                        Logger.errorObject(this, "收到短消息");
                        // Only messages containing this marker are parsed for a code.
                        if (msg.contains("好e家")) {
                            // Takes the text between the first full-width colon and the next
                            // full-width comma, e.g. "...：123456，..." gives "123456"; with no
                            // colon the index throws and the catch skips this message.
                            String vcode = msg.split("：")[1].split("，")[0];
                            if (vcode != null && !"".equals(vcode) && codeInput != null) {
                                codeInput.setText(vcode);
                            }
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(smsReceiver);
        if (countdownTimer != null)
            countdownTimer.cancel();
    }


    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // At 0 the button is re-enabled and the shared timer stopped.
            if (msg.what == 0) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("获取验证码");
                countdownTimer.cancel();
            } else {
                sendCodeButton.setText("剩余" + msg.what + "秒");
            }

        }
    };

    public void startCountdown() {
        countdownSeconds = 60;
        sendCodeButton.setEnabled(false);
        if (countdownTimer != null) {
            try {
                countdownTimer.cancel();
            }catch (Exception e){

            }
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Sends the current value, then decrements, so messages arrive as 60, 59 … 0 one
                // second apart, the first at once.
                handler.sendEmptyMessage(countdownSeconds--);
            }
        }, 0, 1000);
    }
}
