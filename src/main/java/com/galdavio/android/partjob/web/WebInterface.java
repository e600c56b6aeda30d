/*
 * Exposes native actions to JavaScript running in a WebView, where WebConfig registers an instance
 * under the name "Android". Pages can share a web link through WeChat, open another web page in
 * NormalWebViewActivity, open SpreadDetailActivity, or open one of an allowlisted set of the app's
 * own activities. Every action starts from the Context given at construction.
 */
package com.galdavio.android.partjob.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.galdavio.android.partjob.HomeActivity;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.ui.activity.MsgCenterActivity;
import com.galdavio.android.partjob.ui.activity.MyOrderActivity;
import com.galdavio.android.partjob.ui.activity.MyWalletActivity;
import com.galdavio.android.partjob.ui.activity.SpreadDetailActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talvedex.paydemo.wxapi.share.WebpageSharer;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.manager.ThreadUtil;
import com.velvivio.core.util.ToastUtil;

import net.sourceforge.simcpux.PayConfig;

public class WebInterface {
    protected static final Object TAG = "WebInterface";
    private Context context;

    public WebInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void share(int shareType, String title, String description, String imageUrl){
        // WebView calls bridge methods on a background thread, not the UI thread, so the toast
        // below is posted through ThreadUtil.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        boolean isWXAppInstalled = api.isWXAppInstalled();
        // Without WeChat installed, the share is abandoned after the toast.
        if(!isWXAppInstalled){
            ThreadUtil.getInstance().runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    ToastUtil.showToast(context.getString(R.string.weixin_not_installed));
                }
            });
            
            return;
        }
        Logger.errorObject(this, "###############share###################"+shareType);
        // shareType is forwarded untouched. The WeChat app id comes from PayConfig, and the
        // launcher icon resource is passed along with the page's image URL.
        WebpageSharer sharer = new WebpageSharer(shareType, context, PayConfig.getInstance().getAppId());
        Logger.errorObject(this, "--------"+imageUrl);
        sharer.share(R.mipmap.ic_launcher, title, description, imageUrl);
    }
    
    @JavascriptInterface
    public void startWebPage(String url){
        Logger.errorObject(this, "###############startWebPage###################");
        // Pages opened from script always have zoom disabled.
        NormalWebViewActivity.startPage(context, url, false);
    }
    @JavascriptInterface
    public void startWebPageForResult(String url,int requestCode){
        // The result goes, through startActivityForResult, to the activity resolved from context.
        NormalWebViewActivity.startPageForResult(context, url, requestCode, false);
    }
    @JavascriptInterface
    public void incomeList(){
        Logger.errorObject(this, "###############incomeList###################");
        SpreadDetailActivity.start(context);
    }
    /** The app's own screens that a page may open; every other class name is refused. */
    private static final java.util.List<String> NATIVE_PAGES = java.util.Arrays.asList(
            HomeActivity.class.getName(),
            MyOrderActivity.class.getName(),
            MyWalletActivity.class.getName(),
            MsgCenterActivity.class.getName(),
            SpreadDetailActivity.class.getName());

    @JavascriptInterface
    public void startNativePage(String classFullName){
        try {
            // Only exact class names in NATIVE_PAGES pass. A null or unknown name returns
            // silently, so Class.forName is reached only for listed classes.
            if (!NATIVE_PAGES.contains(classFullName)) {
                return;
            }
            Intent intent = new Intent(context, Class.forName(classFullName));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // A failure is only logged, and no page opens.
            Logger.errorObject(this, "startNativePage error:"+e.getMessage());
        }
    }
}
