/*
 * Reports from the running SDK level whether the bitmap reuse features are available.
 */
package com.velvivio.core.image.loader;

import android.os.Build;

public class DeviceUtils {

    /**
     * Bitmap reuse (inBitmap, inMutable) needs API 11.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Gives the same answer as hasHoneycomb.
     */
    public static boolean isVersionSupported() {
        return hasHoneycomb();
    }
}
