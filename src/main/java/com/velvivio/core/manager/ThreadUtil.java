/*
 * Offers one shared main-thread Handler and one background executor. runOnUiThread posts work to
 * the main looper, and runInBackground queues work on a single low-priority daemon thread.
 * getInstance builds both on first use and builds them again whenever the handler is missing.
 */
package com.velvivio.core.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadUtil {
    private static ThreadUtil instance;
    private Handler handler;
    private ExecutorService backgroundExecutor;

    public ThreadUtil() {
    }

    public static ThreadUtil getInstance() {
        if (instance == null) {
            instance = new ThreadUtil();
            instance.initThreads();
        }
        if (instance.handler == null) {
            instance.initThreads();
        }
        return instance;
    }

    private void initThreads() {
        this.handler = new Handler(Looper.getMainLooper());
        // A single-thread executor runs tasks one at a time in the order they were submitted.
        // Daemon threads do not keep the process alive on their own.
        this.backgroundExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread result = new Thread(r, "Background executor service");
                result.setPriority(Thread.MIN_PRIORITY);
                result.setDaemon(true);
                return result;
            }
        });
    }

    public void runOnUiThread(Runnable r) {
        this.handler.post(r);
    }

    public void runInBackground(final Runnable r) {
        this.backgroundExecutor.submit(new Runnable() {
            public void run() {
                // Exceptions are caught and logged with the task's toString as tag. Without this
                // they would be held only in the Future that submit returns, which is dropped
                // here.
                try {
                    r.run();
                } catch (Exception e) {
                    Logger.logException(r, e);
                }

            }
        });
    }
}
