/*
 * Holds the settings of a screen-scoped loader: a size bound fixed at construction, a byte-sized
 * memory cache made only by addImageCache, a fade-in flag and a paused flag.
 */
package com.velvivio.core.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

/**
 * The preview screen's image loader: its size bound, its memory cache, and whether loading is
 * paused (while the screen is not shown).
 */
public class ImageLoader {
    private final int imageSize;
    /**
     * Null until addImageCache runs.
     */
    private LruCache<String, Bitmap> cache;
    private boolean fadeIn = true;
    private boolean paused;

    public ImageLoader(Context context, int imageSize) {
        this.imageSize = imageSize;
    }

    public void addImageCache(FragmentManager fragmentManager, CacheParams params) {
        // A second call replaces the cache and drops its entries; with CacheParams.defaults the
        // limit is an eighth of the heap in bytes.
        cache = new LruCache<String, Bitmap>(params.memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void setFadeInEnabled(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setPaused(boolean paused) {
        // Only recorded here; readers check isPaused.
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void flushCache() {
        // Guards the case where addImageCache was never called.
        if (cache != null) {
            cache.evictAll();
        }
    }
}
