/*
 * Hosts a single web page in a toolbar activity. The static startPage and startPageForResult
 * helpers turn a relative path into a full URL, pack it (with an optional zoom flag) into a
 * BaseJump under the "data5" extra, and launch this activity. onCreate unpacks that map and hands
 * the URL to WebConfig, which configures the WebView and loads it. WebConfig calls taskCallBack
 * with the page title when a page finishes, while the chrome client drives the progress bar.
 * WebInterface, bound to this activity, lets page scripts open further instances of this screen.
 */
package com.galdavio.android.partjob.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galdavio.android.partjob.BaseActivity;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.BaseJump;
import com.galdavio.android.partjob.net.NetConstant;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.ActivityHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class NormalWebViewActivity extends BaseActivity implements
        TaskCallBack<String> {
    
    private WebView webView;
    private WebInterface webInterface;
    private ProgressBar progressBar;
    /**
     * Highest progress reached so far, used as a floor for the bar. It is only ever set to 100, so
     * after the first full load, later navigations keep showing 100.
     */
    private int myProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_webview);
        addToolBar(true);
        setTitle("");
        progressBar = (ProgressBar) findView(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_view);
        BaseJump jump = (BaseJump) getIntent().getSerializableExtra(
                "data5");
        webInterface = new WebInterface(this);
        
        Object zoomObj = jump.getMap().get("data");
        // A missing "data" entry, as from the two-argument startPage, means zoom off. A present
        // entry must be a Boolean or the cast throws.
        boolean supportZoom = zoomObj != null ? (Boolean) zoomObj : false;
        webView.setWebChromeClient(webChromeClient);
        // Passing this activity as the title callback and null as the error callback means load
        // errors are not reported here. The + "" turns the map value into a String.
        new WebConfig(this, webView, this, null, supportZoom, webInterface).start(jump.getMap().get("web_url") + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void taskCallBack(String title) {
        // Titles are shown only when they contain at least one Chinese character; any other title
        // leaves the toolbar unchanged.
        if(!StringUtils.isEmpty(title) && isContainsChinese(title)){
            toolbar.setTitle(title);
        }
    }
    public static boolean isContainsChinese(String str) {
        // Matches any single character in U+4E00–U+9FA5, the common CJK ideograph block. find()
        // succeeds on the first one anywhere, e.g. "兼职 jobs" gives true and "Jobs" gives false.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }
    
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // On reaching 100 the floor is raised and the bar hidden; this class never makes the
            // bar visible again.
            if(newProgress >= 100){
                myProgress = 100;
                progressBar.setVisibility(View.GONE);
            }
            // Shows the larger of the floor and the reported value, e.g. floor 100 with
            // newProgress 30 still shows 100.
            if(myProgress > newProgress){
                progressBar.setProgress(myProgress);
            }else{
                progressBar.setProgress(newProgress);
            }
            Logger.errorObject(this, "progress:"+newProgress);
        }
    };
    
    public static void startPage(Context context,String url){
        if(!StringUtils.isEmpty(url)){
            // Any URL lacking the substring "http" counts as relative and gets
            // NetConstant.API_PREFIX in front, e.g. "job/list" becomes API_PREFIX + "job/list".
            // Empty or null URLs pass through unchanged.
            if(!url.contains("http")){
                url = NetConstant.API_PREFIX + url;
            }
        }
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        BaseJump jump = new BaseJump();
        jump.getMap().put("web_url", url);
        intent.putExtra("data5", jump);
        context.startActivity(intent);
    }
    
    public static void startPage(Context context,String url,boolean supportZoom){
        if(!StringUtils.isEmpty(url)){
            if(!url.contains("http")){
                url = NetConstant.API_PREFIX + url;
            }
        }
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        BaseJump jump = new BaseJump();
        jump.getMap().put("web_url", url);
        // Stored as a Boolean object so the cast back to Boolean in onCreate succeeds.
        jump.getMap().put("data", supportZoom);
        intent.putExtra("data5", jump);
        context.startActivity(intent);
    }
    public static void startPageForResult(Context context,String url,int requestCode,boolean supportZoom){
        if(!StringUtils.isEmpty(url)){
            if(!url.contains("http")){
                url = NetConstant.API_PREFIX + url;
            }
        }
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        BaseJump jump = new BaseJump();
        jump.getMap().put("web_url", url);
        jump.getMap().put("data", supportZoom);
        intent.putExtra("data5", jump);
        // startActivityForResult needs an Activity, so the context is resolved to one. The result
        // is delivered to that activity's onActivityResult.
        ActivityHelper.findActivity(context).startActivityForResult(intent, requestCode);
    }
}
