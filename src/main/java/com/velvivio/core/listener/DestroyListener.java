/*
 * Callback with one no-argument method, called when something is destroyed.
 */
package com.velvivio.core.listener;

public interface DestroyListener {
    void onDestroy();
}
