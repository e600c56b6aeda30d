/*
 * Lazily created process-wide slot for the one PermissionCallback waiting on a permission result.
 * Setting a new callback replaces the earlier one, and null clears the slot.
 */
package com.velvivio.core.manager;

import com.velvivio.core.listener.PermissionCallback;

public class PermissionListenerHolder {
    private static PermissionListenerHolder instance;
    private PermissionCallback listener;

    public PermissionListenerHolder() {
    }

    public static PermissionListenerHolder getInstance() {
        if (instance == null) {
            instance = new PermissionListenerHolder();
        }
        return instance;
    }

    public PermissionCallback getListener() {
        return this.listener;
    }

    /**
     * PermissionRequester registers itself here when it sends a request and clears the slot when
     * the result arrives.
     */
    public void setListener(PermissionCallback listener) {
        this.listener = listener;
    }
}
