package com.velvivio.core.view.slide;

/**
 * Tells the tab strip that the marks shown on its tabs (counts) changed.
 */
public interface TabMarkNotifier {
    void notifyMarkChanged();
}
