/*
 * Returns a view's parent cast to View, throwing ClassCastException when it is not.
 */
package com.velvivio.core.view;

import android.view.View;

public class ViewUtils {

    public static View getParentView(View view) {
        return (View) view.getParent();
    }
}
