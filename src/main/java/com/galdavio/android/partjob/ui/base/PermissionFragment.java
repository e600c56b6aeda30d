/*
 * Logs every permission and grant result it receives, and for each denied entry creates a new
 * PermissionRequester for the host activity with request code 3005.
 */
package com.galdavio.android.partjob.ui.base;

import com.velvivio.core.manager.Logger;
import com.velvivio.core.permission.PermissionRequester;

public class PermissionFragment extends BaseLoadingFragment {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int len = permissions.length;
        for (int i = 0; i < len; i++) {
            Logger.errorObject(this, "permission:" + permissions[i]);
        }
        // Each denied entry is handled on its own, so two denials in one result create two
        // requesters.
        for (int grantResult : grantResults) {
            Logger.errorObject(this, "grantResult:" + grantResult);
            if (grantResult == android.content.pm.PackageManager.PERMISSION_DENIED) {
                Logger.errorObject(this, "grantResult:" + grantResult);
                new PermissionRequester(getActivity(), 3005);
            }
        }
    }
}
