/*
 * Base screen for the app's activities. It sets up an optional toolbar with an up-navigation
 * listener, reports resume and pause to Baidu's StatService, and toggles the loading, load-failed
 * and empty-content views found in the inflated layout. Use setContentView(int, boolean) with true
 * to set the flag first, because the one-argument override looks up the loading views only when
 * that flag is set. loadFailed, loadSuccess and retry dereference those views. Permission results
 * are passed on to whatever listener PermissionListenerHolder currently holds.
 */
package com.galdavio.android.partjob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velvivio.core.CoreActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.manager.PermissionListenerHolder;
import com.velvivio.core.listener.NavigationClickListener;
import com.velvivio.core.view.ViewUtils;

import java.util.List;

public class BaseActivity extends CoreActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private LinearLayout loadingLayout;
    protected Toolbar toolbar;
    protected LinearLayout loadingFailedLayout;
    protected Button retryButton;
    /**
     * Read by setContentView(int) right after inflation, so it must be set before that call.
     */
    private boolean addInnerDialog;
    protected TextView failedTipView;
    protected RelativeLayout noContentLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void addToolBar() {
        addToolBar(true);
    }

    /**
     * Expects R.id.toolbar in the current layout, so call it after setContentView; with navigation
     * false the toolbar becomes the action bar with no up arrow.
     */
    protected void addToolBar(boolean navigation) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (navigation) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new NavigationClickListener());
        }
    }

    /**
     * Stores the flag before inflating so the overridden setContentView below sees it.
     */
    public void setContentView(int layoutResID, boolean addInnerDialog) {
        this.addInnerDialog = addInnerDialog;
        setContentView(layoutResID);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (addInnerDialog) {
            loadingLayout = (LinearLayout) findViewById(R.id.loading_data);
            loadingFailedLayout = (LinearLayout) findViewById(R.id.loading_failed);
            retryButton = (Button) findViewById(R.id.retry);
            failedTipView = (TextView) findView(R.id.failed_tip);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
        }
        // Looked up whatever the flag is, so contentEmpty works in any layout that has
        // R.id.no_content_tip.
        noContentLayout = (RelativeLayout) findView(R.id.no_content_tip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void loadFailed() {
        super.loadFailed();
        loadingFailedLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadSuccess() {
        super.loadSuccess();
        ((ViewGroup) ViewUtils.getParentView(loadingFailedLayout).getParent()).getChildAt(0).setVisibility(View.VISIBLE);
        ViewUtils.getParentView(loadingFailedLayout).setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void contentEmpty(List dataset) {
        // A null or empty list shows the empty tip; a list of 3 items hides it.
        if (dataset != null && dataset.size() != 0) {
            noContentLayout.setVisibility(View.GONE);
            return;
        }
        noContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void contentEmpty(int size) {
        // Only exactly 0 shows the tip; any other value, negatives included, hides it.
        if (size == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
            return;
        }
        noContentLayout.setVisibility(View.GONE);
    }

    @Override
    public void retry() {
        super.retry();
        // Re-shows the overlay parent and hides the first child so the spinner covers the screen
        // while loading again.
        ViewUtils.getParentView(loadingFailedLayout).setVisibility(View.VISIBLE);
        ((ViewGroup) ViewUtils.getParentView(loadingFailedLayout).getParent()).getChildAt(0).setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }


    /**
     * The bundle travels under the "data" extra; the target reads it with getBundleExtra("data").
     */
    public static void startPage(Context context, Bundle bundle, Class clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    /**
     * Unchecked cast to whatever type the caller assigns to; a mismatched view type fails with
     * ClassCastException at the call site.
     */
    public <T> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.errorObject(this,"###########onRequestPermissionsResult 2222222222222222222################");
        // With no listener registered, the permission result is dropped.
        if (PermissionListenerHolder.getInstance().getListener() != null) {
            PermissionListenerHolder.getInstance().getListener().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
