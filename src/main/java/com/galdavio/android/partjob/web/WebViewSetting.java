/*
 * Applies the shared WebView settings. The one-argument method enables JavaScript and DOM storage,
 * turns off caching and allows file access. The two-argument method adds the zoom options on top.
 */
package com.galdavio.android.partjob.web;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSetting {
    private static final Object TAG = "WebViewSetting";
    

    /**
     * webview初始化设置
     * 
     * @param webView
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void webViewSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        // 清除网页缓存
        webView.clearCache(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用cache
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);

    }

    
    public static void webViewSetting(WebView webView, boolean supportZoom) {
        WebSettings webSettings = webView.getSettings();
        // The base settings go first. The three zoom flags then all follow supportZoom, so false
        // turns off zoom, overview mode and the built-in controls together.
        WebViewSetting.webViewSetting(webView);
        webSettings.setSupportZoom(supportZoom);
        webSettings.setLoadWithOverviewMode(supportZoom);
        webSettings.setBuiltInZoomControls(supportZoom);
    }
}
