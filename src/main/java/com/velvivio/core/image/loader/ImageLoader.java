/*
 * Holds the process-wide cache of decoded bitmaps keyed by string, sized in bytes, and the bitmap
 * pool that receives every bitmap leaving it.
 */
package com.velvivio.core.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The shared memory cache of decoded images, an eighth of the heap; evicted bitmaps go to the
 * pool for reuse.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private static final BitmapPool pool = new BitmapPool();
    private final LruCache<String, Bitmap> cache;

    private ImageLoader() {
        // The limit is in bytes because sizeOf returns byte counts: with a 256 MB heap the cache
        // holds up to 32 MB of bitmaps.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Runs on eviction, on replacement by put, and for each entry that evictAll
                // clears; the pool keeps only mutable, unrecycled bitmaps.
                pool.add(oldValue);
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    static BitmapPool getPool() {
        return pool;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        // Null keys or bitmaps are skipped.
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void clearCache() {
        cache.evictAll();
    }
}
