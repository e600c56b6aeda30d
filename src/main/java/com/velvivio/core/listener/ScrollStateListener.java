/*
 * Callback that receives a change of scroll state as one boolean.
 */
package com.velvivio.core.listener;

public interface ScrollStateListener {
    void onScrollStateChanged(boolean state);
}
