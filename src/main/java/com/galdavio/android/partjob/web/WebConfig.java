/*
 * Configures a WebView and loads URLs into it with extra query parameters. The constructor stores
 * its collaborators and immediately applies the settings, the JavaScript bridge and a
 * WebViewClient; start() then decorates a URL and loads it. When a page finishes, the client
 * passes the page title to one callback and 0 to the error callback. A load error passes its error
 * code to the error callback instead. Either callback may be null.
 */
package com.galdavio.android.partjob.web;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.net.NetConstant;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.TaskCallBack;

public class WebConfig {
    public static final String URL = "url";
    private WebView web;
    private TaskCallBack<String> taskCallBackListener;
    private TaskCallBack<Integer> errorCallBack;
    private Context context;
    private boolean supportZoom = false;
    private WebInterface webInterface;
    private String url;

    
    public WebConfig(Context context,WebView web,TaskCallBack<String> taskCallBackListener
            ,TaskCallBack<Integer> errorCallBack,boolean supportZoom,WebInterface webInterface){
        this.supportZoom = supportZoom;
        this.web = web;
        this.taskCallBackListener = taskCallBackListener;
        this.context = context;
        this.errorCallBack = errorCallBack;
        this.webInterface = webInterface;
        // Must run last: webViewConfig reads supportZoom and webInterface, so assigning them after
        // this call would configure the view with false and null.
        webViewConfig();
    }
    
    public void start(String url) {
        if (url != null) {
            Logger.errorObject(this, "init url:"+url);
            Login login = CacheManager.getInstance().getLogin();
            
            // The login token is added only for logged-in users and only when the URL's host
            // matches the API host, so pages on other hosts never receive it.
            if(login.isLogin() && isApiHost(url)){
                // A random "ran" value makes each URL unique, e.g. "…/page?id=3" becomes
                // "…/page?id=3&ran=0.52…&token=T&terminalType=Android". Without an existing "?",
                // the first added parameter starts with "?" instead.
                if(url.contains("?")){
                    url += "&ran=" + Math.random() + "&token=" + login.getToken() + "&terminalType=Android";
                }else{
                    url += "?ran=" + Math.random() + "&token=" + login.getToken() + "&terminalType=Android";
                }
            }else{
                if(url.contains("?")){
                    url += "&ran=" + Math.random() + "&terminalType=Android";
                }else{
                    url += "?ran=" + Math.random() + "&terminalType=Android";
                }
            }
            web.loadUrl(url);
            // the session token is masked before logging
            Logger.errorObject(this, "final url:"+(login.isLogin() ? url.replace("&token=" + login.getToken(), "&token=***") : url));
        }
    }

    private static boolean isApiHost(String url) {
        // Uri.getHost() is null for a URL without a scheme and authority, such as a bare path, so
        // such URLs count as non-API hosts. Hosts are compared case-insensitively.
        String host = Uri.parse(url).getHost();
        String apiHost = Uri.parse(NetConstant.API_PREFIX).getHost();
        return host != null && host.equalsIgnoreCase(apiHost);
    }
    

    private void webViewConfig() {
        WebViewSetting.webViewSetting(web, supportZoom);
        Logger.errorObject(this, "supportZoom:"+supportZoom);
        // Page scripts reach the WebInterface methods through the global name "Android", e.g.
        // Android.startWebPage(url).
        web.addJavascriptInterface(webInterface, "Android");
        web.setSaveEnabled(false);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.errorObject(this, "#############onPageFinished############");
                if (taskCallBackListener != null) {
                    String title = view.getTitle();
                    taskCallBackListener.taskCallBack(title);
                }
                if (errorCallBack != null) {
                    // 0 signals a completed load to the error callback. This keeps it apart from
                    // the WebView error codes passed in onReceivedError, which are negative
                    // constants.
                    errorCallBack.taskCallBack(0);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                Logger.errorObject(this, "########onReceivedError###########"+errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (errorCallBack != null) {
                    errorCallBack.taskCallBack(errorCode);
                }
            }
        });
    }

    public WebInterface getWebInterface() {
        return webInterface;
    }
}
