package com.velvivio.core.view.pulltorefresh.internal;

import android.view.View;

/**
 * Sets the empty view on the wrapped list itself, past the outer view's routing.
 */
public interface EmptyViewSetter {
    void setEmptyViewDirect(View view);
}
