/*
 * Asks the system for runtime permissions and reacts to the answer. The varargs constructors
 * register this object in PermissionListenerHolder and send the request with code 1. The reply
 * comes back through onRequestPermissionsResult, which clears the holder and checks five known
 * permissions for denial. If none was denied, the listener receives true. Otherwise a dialog with
 * the message chosen from the permission code is shown on the UI thread, and its button opens the
 * app's settings screen.
 */
package com.velvivio.core.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.velvivio.core.listener.PermissionCallback;
import com.velvivio.core.listener.PermissionResultListener;
import com.velvivio.core.manager.DeviceInfo;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.manager.PermissionListenerHolder;
import com.velvivio.core.manager.ThreadUtil;
import com.velvivio.core.util.ActivityHelper;
import com.velvivio.core.view.SingleButtonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequester implements View.OnClickListener, PermissionCallback {
    protected static String defaultMessage = "权限没有打开，现在去设置吧";
    protected static String storageMessage = "存储空间的权限没打开哦，现在去设置吧";
    protected static String cameraMessage = "相机的权限没打开哦，现在去设置吧";
    protected static String phoneMessage = "电话权限没有打开，会影响推送消息，现在去设置吧";
    protected static String smsMessage = "短消息权限没有打开，现在去设置吧";
    protected static String locationMessage = "定位权限没有打开，现在去设置吧";
    protected static String audioMessage = "录音权限没有打开，现在去设置吧";
    /**
     * The constructor replaces this with a fixed-size Arrays.asList view, so calling add or remove
     * on it afterwards throws UnsupportedOperationException.
     */
    List<String> pendingPermissions = new ArrayList();
    private Context context;
    private SingleButtonDialog dialog;
    private String message;
    private PermissionResultListener listener;
    private int permission;

    /**
     * Only picks the dialog text: 3001 storage, 3002 camera, 3003 phone, 3004 SMS, 3005 location,
     * 3006 audio. For example, 3005 selects locationMessage, and any other code falls back to
     * defaultMessage.
     */
    public PermissionRequester(Context context, int permission) {
        this.context = context;
        this.permission = permission;
        switch (permission) {
            case 3001: {
                this.message = storageMessage;
                break;
            }
            case 3002: {
                this.message = cameraMessage;
                break;
            }
            case 3003: {
                this.message = phoneMessage;
                break;
            }
            case 3004: {
                this.message = smsMessage;
                break;
            }
            case 3005: {
                this.message = locationMessage;
                break;
            }
            case 3006: {
                this.message = audioMessage;
                break;
            }
            default: {
                this.message = defaultMessage;
                break;
            }
        }
    }

    public PermissionRequester(Context context, int permission, PermissionResultListener listener, String... permissions) {
        this(context, permission, permissions);
        // The listener is set after the chained constructor has sent the request; the answer
        // arrives in a later callback.
        this.listener = listener;
    }

    public PermissionRequester(Context context, int permission, String... permissions) {
        this(context, permission);
        this.pendingPermissions = Arrays.asList(permissions);
        // Registration happens even when no permissions were given, and it replaces any earlier
        // requester still waiting in the holder.
        PermissionListenerHolder.getInstance().setListener(this);

        if (this.pendingPermissions.size() > 0) {
            Logger.errorObject(this, "###########PermissionException#############");
            // The request code is always 1, so callers cannot tell two requests apart by code; the
            // holder's single slot decides which requester gets the result.
            ActivityCompat.requestPermissions(ActivityHelper.findActivity(context), this.pendingPermissions.toArray(new String[this.pendingPermissions.size()]), 1);
        }
    }

    public void showDialog() {
        Logger.errorObject(this, "#########showDialog###########" + this.message);

        // The dialog is built and shown through the main-thread handler, because Android views
        // must be created on the UI thread.
        ThreadUtil.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                PermissionRequester.this.dialog = new SingleButtonDialog(PermissionRequester.this.context, null,
                        PermissionRequester.this.message, PermissionRequester.this);
                PermissionRequester.this.dialog.show();
            }
        });
    }

    /**
     * Runs when the dialog's only button is pressed.
     */
    public void onClick(View v) {
        DeviceInfo.getInstance().openAppSettings(this.context);
        try {
            // Any failure while dismissing is ignored, so the settings screen has already been
            // opened either way.
            this.dialog.dismiss();
        } catch (Exception e) {
        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.errorObject(this, "############onRequestPermissionsResult#######################");

        // Cleared first so that the holder no longer points at this requester once it has been
        // answered.
        PermissionListenerHolder.getInstance().setListener(null);
        boolean phoneFlag = false;
        boolean locationFlag = false;
        boolean audioFlag = false;
        boolean cameraFlag = false;
        boolean storageFlag = false;

        // permissions and grantResults are read as parallel arrays of
        // equal length.
        for (int i = 0; i < permissions.length; ++i) {
            Logger.errorObject(this, "########current permission########" + permissions[i] + "   grant:" + grantResults[i]);
            // A flag is set only on an exact permission-name match with a denied result. For
            // example, CAMERA granted plus RECORD_AUDIO denied sets only audioFlag, and that alone
            // leads to the dialog.
            if (permissions[i].equals("android.permission.READ_PHONE_STATE") && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                phoneFlag = true;
            }

            if (permissions[i].equals("android.permission.ACCESS_FINE_LOCATION") && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                locationFlag = true;
            }

            if (permissions[i].equals("android.permission.RECORD_AUDIO") && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                audioFlag = true;
            }

            if (permissions[i].equals("android.permission.CAMERA") && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                cameraFlag = true;
            }

            if (permissions[i].equals("android.permission.READ_EXTERNAL_STORAGE") && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                storageFlag = true;
            }
        }

        // Only these five permissions count, so a denied permission outside them still reports
        // success. The listener never receives false; a denial, or an interrupted request with
        // no results, shows the dialog instead.
        if (grantResults.length > 0 && !phoneFlag && !locationFlag && !audioFlag && !cameraFlag && !storageFlag) {
            if (this.listener != null) {
                this.listener.onResult(true);
            }
        } else {
            this.showDialog();
        }

    }
}
