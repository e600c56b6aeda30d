/*
 * Runs image loads on a pool of three threads shared by every processor. A static map from each
 * view to its pending Future, locked on the map itself, decides which load may still set the view.
 * A newer load or cancelWork replaces or removes a view's entry, so an older result posted late to
 * the main thread is dropped.
 */
package com.velvivio.core.image.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.velvivio.core.CoreApplication;
import com.velvivio.core.util.image.ImageOptions;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads an image into a view: the default image shows at once, processBitmap decodes the data off
 * the main thread, and the result is cached and set on the view unless the view was given other
 * work meanwhile.
 */
public abstract class BitmapProcessor {
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Views are weak keys, so a view that is no longer referenced leaves the map; each value is
     * the one load still allowed to set that view.
     */
    private static final Map<ImageView, Future<?>> work = new WeakHashMap<ImageView, Future<?>>();
    protected Resources mResources = CoreApplication.getAppContext().getResources();
    private int defaultImage;

    protected abstract Bitmap processBitmap(Object data);

    protected BitmapPool getBitmapPool() {
        return ImageLoader.getPool();
    }

    public void setDefaultImage(int resId) {
        defaultImage = resId;
    }

    /**
     * Stops the load running for the view; true when there was one.
     */
    public static boolean cancelWork(ImageView imageView) {
        synchronized (work) {
            Future<?> future = work.remove(imageView);
            return future != null && future.cancel(true);
        }
    }

    public void loadImage(final Object data, final ImageView imageView, final ImageLoader loader) {
        if (data == null || imageView == null) {
            return;
        }
        // Prefixing the subclass name keeps two processors that decode the same data differently
        // from sharing one cache entry.
        final String key = getClass().getName() + ":" + data;
        Bitmap cached = loader == null ? null : loader.get(key);
        // Cancelled even on a cache hit, so an older pending load cannot later overwrite the
        // bitmap set here.
        cancelWork(imageView);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (defaultImage != 0) {
            imageView.setImageResource(defaultImage);
        }
        synchronized (work) {
            // The one-element array lets the task reach its own Future, which exists only after
            // submit returns; holding the lock until put has run means the main-thread check
            // cannot see the map before this entry is in it.
            final Future<?>[] self = new Future<?>[1];
            self[0] = executor.submit(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = processBitmap(data);
                    if (bitmap == null) {
                        return;
                    }
                    if (loader != null) {
                        // Cached even when the view has since moved on, so a later request for the
                        // same key is a hit.
                        loader.put(key, bitmap);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (work) {
                                // A cancelled or replaced load finds another Future or none here
                                // and leaves the view alone.
                                if (work.get(imageView) != self[0]) {
                                    return;
                                }
                                work.remove(imageView);
                            }
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            });
            work.put(imageView, self[0]);
        }
    }

    public void loadImage(Object data, ImageView imageView) {
        loadImage(data, imageView, ImageLoader.getInstance(CoreApplication.getAppContext()));
    }

    public void displayImage(Object data, ImageView imageView, ImageOptions options) {
        // The default image stays on this processor and applies to later loads as well.
        setDefaultImage(options.getDefaultImage());
        loadImage(data, imageView);
    }
}
