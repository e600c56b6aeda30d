package com.velvivio.core;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velvivio.core.activity.ActivityStack;
import com.velvivio.core.listener.DestroyListener;
import com.velvivio.core.loader.LoadCallback;
import com.velvivio.core.manager.PermissionListenerHolder;

import java.util.List;

public class CoreActivity extends AppCompatActivity implements LoadCallback {
    private DestroyListener activityDestroyListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All subclasses are locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Every created activity is pushed here and popped in onDestroy, so the stack holds only
        // live instances.
        ActivityStack.push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.pop(this);
        if(activityDestroyListener!=null){
            // The listener runs after this activity is already off the stack.
            activityDestroyListener.onDestroy();
        }
    }

    /**
     * Permission answers go to the requester waiting for them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionListenerHolder.getInstance().getListener() != null) {
            PermissionListenerHolder.getInstance().getListener().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public DestroyListener getActivityDestroyListener() {
        return activityDestroyListener;
    }

    public void setActivityDestroyListener(DestroyListener activityDestroyListener) {
        this.activityDestroyListener = activityDestroyListener;
    }

    /**
     * Empty hooks; subclasses override the callbacks they need.
     */
    public void retry() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void contentEmpty(List list) {

    }
    public void contentEmpty(int state) {

    }
}
