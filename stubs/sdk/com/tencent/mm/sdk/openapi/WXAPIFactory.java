package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK (no WeChat app or pay service here). A payment is answered, as
 * WeChat answers, by starting the app's wxapi.WXPayEntryActivity with the result; the answer is
 * "not paid" (user cancelled) unless a test calls setPayResult. Shares are kept as lastRequest.
 */
public class WXAPIFactory {
    private static int payResult = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static BaseReq lastRequest;

    /**
     * For tests only: the errCode the next payments get.
     */
    public static void setPayResult(int errCode) {
        payResult = errCode;
    }

    public static BaseReq getLastRequest() {
        return lastRequest;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean registerApp(String id) {
                return id != null;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_type")) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra("_wxapi_type", 0), intent.getIntExtra("_wxapi_errcode", 0),
                        intent.getStringExtra("_wxapi_errstr")));
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                if (req.getType() == 5) {
                    Intent answer = new Intent();
                    answer.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity"));
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    answer.putExtra("_wxapi_type", 5);
                    answer.putExtra("_wxapi_errcode", payResult);
                    answer.putExtra("_wxapi_errstr", payResult == 0 ? "" : "cancelled");
                    context.startActivity(answer);
                }
                return req.checkArgs();
            }
        };
    }
}
