/*
 * Receives WeChat SDK responses after a payment. onCreate and onNewIntent both pass the launching
 * intent to IWXAPI.handleIntent, which calls onResp with the result. A successful response records
 * the payment in CacheManager and closes the screen. A failure shows a dialog naming the error,
 * and closing the dialog finishes the activity.
 */
package com.galdavio.android.partjob.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.ui.views.OneButtonDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.sourceforge.simcpux.PayConfig;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    
    View.OnClickListener finishListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, PayConfig.getInstance().getAppId());

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current when this activity is reused, and handleIntent
        // processes the new response rather than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        Log.e("WXPayEntryActivity", "type:"+resp.getType());
        
        // Only responses whose type is 5 are handled; any other type leaves the activity open on
        // the pay_result layout.
        if(resp.getType() == 5){
            if(resp.errCode == BaseResp.ErrCode.ERR_OK){
                //支付成功
                CacheManager.getInstance().setWxPaid(true);
                // The result code is RESULT_OK here and also on the back key, so the paid flag in
                // CacheManager is what tells success apart from leaving the screen.
                setResult(RESULT_OK);
                finish();
            }else{
                // Error codes not listed in the switch keep this default text.
                String msg = "连接出错";
                switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    msg = "验证失败";
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    msg = "发送失败";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    msg = "用户取消";
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    msg = "连接出错";
                    break;
                }
                // Both the dialog button (finishListener) and cancelling the dialog finish the
                // activity.
                OneButtonDialog dialog = new OneButtonDialog(this, getString(R.string.app_tip), getString(R.string.pay_result_callback_msg, msg), finishListener);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        WXPayEntryActivity.this.finish();
                    }
                });
                dialog.show();
            }
        }
   }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always reports RESULT_OK and consumes the key.
            setResult(RESULT_OK);
              this.finish();
              return true;
       }
        return super.onKeyDown(keyCode, event);
    }

}
