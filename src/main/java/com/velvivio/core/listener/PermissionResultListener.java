/*
 * Takes a single boolean permission outcome; PermissionRequester passes only true.
 */
package com.velvivio.core.listener;

public interface PermissionResultListener {
    void onResult(boolean granted);
}
