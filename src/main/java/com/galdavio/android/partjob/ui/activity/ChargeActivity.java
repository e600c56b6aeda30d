/*
 * Runs a top-up screen where the user types a whole amount, picks WeChat or Alipay and confirms,
 * which sends a ChargeTask whose response payCallback hands to the chosen payment SDK. The two
 * radio buttons are kept exclusive by onCheckedChanged. payCallback reads their state again when
 * the response arrives, so the method used is the one checked at that moment. The page ends with
 * RESULT_OK when onStart finds the cached WeChat-paid flag, or when any activity result comes
 * back.
 */
package com.galdavio.android.partjob.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.pay.util.AliPay;
import com.galdavio.android.partjob.BaseActivity;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.PayEntity;
import com.galdavio.android.partjob.net.NetConstant;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.setting.ChargeTask;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.web.NormalWebViewActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.ActivityHelper;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.util.number.DecimalUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChargeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private Button confirmButton;


    private EditText cashInput;

    private RadioButton aliCheck;

    private RadioButton wechatCheck;
    private TextView protocolView;


    /**
     * Raw TaskCallBack whose result is cast to ChildResponse<PayEntity>; if neither method is
     * checked when the response arrives, it is dropped.
     */
    TaskCallBack<ChildResponse<PayEntity>> payCallback = new TaskCallBack() {
        @Override
        public void taskCallBack(Object result) {
            handleResponse((ChildResponse<PayEntity>) result);
        }

        public void handleResponse(final ChildResponse<PayEntity> response) {
            if (aliCheck.isChecked()) {
                AliPay pay = new AliPay(ChargeActivity.this);
                PayEntity payData = response.getData();


                // The price is divided by 100 before Alipay gets it, reversing the multiply in
                // onClick: a charge of 50 goes out as 5000 and comes back here as 50.
                pay.pay(payData.getSn(), payData.getName(),
                        payData.getDesc(), DecimalUtils.divideToTwoDecimals(payData.getPrice(), 100.0) + "", payData.getNotifyUrl());


            } else if (wechatCheck.isChecked()) {
                startWxPay(ChargeActivity.this, response.getData());

            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_fragment);
        addToolBar();

        aliCheck = (RadioButton) findView(R.id.ali_check);
        aliCheck.setOnCheckedChangeListener(this);

        wechatCheck = (RadioButton) findView(R.id.micromsg_check);
        // Checked before its listener is attached, so this default does not run onCheckedChanged;
        // WeChat is the preselected method.
        wechatCheck.setChecked(true);
        wechatCheck.setOnCheckedChangeListener(this);

        confirmButton = (Button) findView(R.id.confirm_charge);
        confirmButton.setOnClickListener(this);

        cashInput = (EditText) findView(R.id.charge_cash);

        protocolView = (TextView) findView(R.id.messaging_protocol);
        protocolView.setOnClickListener(this);

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The buttons are not grouped, so checking one unchecks the other here. The unchecking
        // call comes back with isChecked false and does nothing, which stops the loop. Unchecking
        // a button never checks the other.
        if (buttonView.getId() == R.id.ali_check && isChecked) {
            wechatCheck.setChecked(false);
        } else if (buttonView.getId() == R.id.micromsg_check && isChecked) {
            aliCheck.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.confirm_charge) {

            // Any character that is not a digit, such as a dot or minus sign, is rejected here, so
            // the Double.valueOf parses below only ever see digit strings.
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(cashInput.getText().toString());
            boolean isContainsText = m.find();

            if (isContainsText) {
                ToastUtil.showToast(getString(R.string.charge_bigger_than_0_1000));

            } else if (cashInput.getText().length() == 0) {
                ToastUtil.showToast(getString(R.string.charge_bigger_than_0_1000));

            } else if (!wechatCheck.isChecked() && !aliCheck.isChecked()) {
                ToastUtil.showToast(getString(R.string.charge_type_not_select));

            } else if (Double.valueOf(cashInput.getText().toString()) > 1000) {
                // Only reached with a non-empty digit string; values above 1000 and values equal
                // to 0, including "000", get this same range message.
                ToastUtil.showToast(getString(R.string.charge_bigger_than_0_1000));

            } else if (Double.valueOf(cashInput.getText().toString()) == 0) {
                ToastUtil.showToast(getString(R.string.charge_bigger_than_0_1000));
            } else if (!Pattern.compile("^[1-9][0-9]*$").matcher(cashInput.getText().toString()).find()) {
                ToastUtil.showToast(getString(R.string.charge_format_hint));

            } else {

                // WeChat is used when checked; otherwise Alipay, which must be checked to reach
                // this branch.
                String payType = wechatCheck.isChecked() ? "weixin" : "alipay";


                // The amount goes out in hundredths: "50" times 100 is 5000, cast to int. The
                // progress dialog travels in the MessageItem alongside the task.
                MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(this, false)), new ChargeTask(payType, (int) DecimalUtils.multiplyToTwoDecimals(cashInput.getText().toString(), 100.0), payCallback));


            }


        } else if (v.getId() == R.id.messaging_protocol) {
            NormalWebViewActivity.startPage(this, NetConstant.CHARGE_MSG, false);
        }
    }


    public static void startWxPay(Context context, PayEntity entity) {
        // Created without an app id; the id from the server's PayEntity is registered just before
        // the request is sent.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        // Without the app installed, only a toast is shown and no request is sent.
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.showToast(context.getString(R.string.weixin_not_installed));
        } else {
            msgApi.registerApp(entity.getAppid());
            PayReq request = new PayReq();
            request.appId = entity.getAppid();
            request.partnerId = entity.getPartnerid();
            request.prepayId = entity.getPrepayid();
            // Fixed package value; every other field is copied from the server response unchanged.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = entity.getNoncestr();
            request.timeStamp = entity.getTimestamp();
            request.sign = entity.getSign();
            request.extData = entity.getExtData();
            request.checkArgs();
            msgApi.sendReq(request);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // a finished WeChat payment closes this page with RESULT_OK
        if (CacheManager.getInstance().isWxPaid()) {
            setResult(RESULT_OK);
            // The flag is cleared before finish, so a later opening of this page is not closed
            // straight away.
            CacheManager.getInstance().setWxPaid(false);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result, whatever its request code, result code or data, ends the page with
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    public static void startForResult(Context context, int requestCode) {
        // Opened for a result, so the caller learns of a completed charge through RESULT_OK.
        Intent intent = new Intent(context, ChargeActivity.class);
        ActivityHelper.findActivity(context).startActivityForResult(intent, requestCode);
    }

}
