package com.velvivio.core.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Bitmaps dropped from the memory cache, kept for reuse as inBitmap, and the cache folders.
 */
public class BitmapPool {
    private final List<SoftReference<Bitmap>> reusable = new LinkedList<SoftReference<Bitmap>>();

    public synchronized void add(Bitmap bitmap) {
        if (bitmap != null && bitmap.isMutable() && !bitmap.isRecycled()) {
            reusable.add(new SoftReference<Bitmap>(bitmap));
        }
    }

    /**
     * A kept bitmap big enough for the decode that the options describe, taken out of the pool.
     */
    public synchronized Bitmap getReusableBitmap(BitmapFactory.Options options) {
        int sample = Math.max(1, options.inSampleSize);
        long needed = (long) (options.outWidth / sample) * (options.outHeight / sample) * 4;
        Iterator<SoftReference<Bitmap>> it = reusable.iterator();
        while (it.hasNext()) {
            Bitmap candidate = it.next().get();
            if (candidate == null || candidate.isRecycled()) {
                it.remove();
            } else if (candidate.getAllocationByteCount() >= needed) {
                it.remove();
                return candidate;
            }
        }
        return null;
    }

    /**
     * A named folder in the external cache when it is mounted, else in the internal cache.
     */
    public static File getSubDir(Context context, String name) {
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null
                ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, name);
        dir.mkdirs();
        return dir;
    }
}
