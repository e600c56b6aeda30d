/*
 * Lets callers switch scrolling on or off with one boolean.
 */
package com.velvivio.core.listener;

public interface Scrollable {
    void setScrollable(boolean scrollable);
}
