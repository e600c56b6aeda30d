/*
 * Base activity that gathers runtime permissions and requests them in one batch. A subclass adds
 * permissions with addPermissions and then calls checkPermissions, which requests them with
 * request code 1 when the list is not empty. The outcome is reported to the subclass through
 * permissionHelper, which the subclass must assign before the result arrives.
 */
package com.galdavio.android.partjob.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.galdavio.android.partjob.BaseActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.listener.ScrollStateListener;
import com.velvivio.core.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * Providing runtime permission request
 */

public class PermissionActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private List<String> permissionList;
    protected ScrollStateListener permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionList = new ArrayList<>();
    }

    protected void checkPermissions(){
        // Called with no arguments, so it adds nothing; the list holds only what subclasses added
        // earlier.
        addPermissions();
        Logger.errorObject(this,"#########checkPermissions#############"+permissionList.size());
        if(permissionList.size()>0)
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]),1);
    }

    protected void addPermissions(String ... permission){
        for(String item : permission){
            permissionList.add(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for(String permission:permissions){
            Logger.errorObject(this,"permission:"+permission);
        }
        // Results are walked in order. Each grant reports true, and the first denial reports
        // false, creates a PermissionRequester with code 3005 and stops, so a grant followed by a
        // denial gives true, then false.
        for(int grantResult:grantResults){
            Logger.errorObject(this,"grantResult:"+grantResult);
            if(grantResult==PackageManager.PERMISSION_DENIED){
                permissionHelper.onScrollStateChanged(false);
                new PermissionRequester(this,3005);
                return;
            }else{
                permissionHelper.onScrollStateChanged(true);
            }
        }
    }
}
