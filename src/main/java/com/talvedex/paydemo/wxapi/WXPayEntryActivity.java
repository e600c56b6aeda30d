package com.talvedex.paydemo.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talvedex.paydemo.R;

import net.sourceforge.simcpux.PayConfig;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, PayConfig.getInstance().getAppId());
        Log.e("WXPayEntryActivity","###############WXPayEntryActivity###################");
        // handleIntent routes the launching intent to onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() in step with the result just delivered to
		// this reused instance.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        // Only type 5 shows a dialog and only type 0 sets RESULT_OK; any other type is just
        // logged.
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        Log.e("WXPayEntryActivity", "type:"+resp.getType());
        //支付消息返回，类型为5
        if(resp.getType()==5){
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setTitle(R.string.app_tip);
        	// The message shows the SDK error string followed by ";code=" and the numeric errCode.
        	builder.setMessage(getString(R.string.pay_result_callback_msg, resp.errStr +";code=" + String.valueOf(resp.errCode)));
        	builder.show();
        }else if(resp.getType()==0){
        	setResult(RESULT_OK);
        }
	}
}
