/*
 * Takes a permission request result as parallel arrays; PermissionRequester implements it.
 */
package com.velvivio.core.listener;

public interface PermissionCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
