/*
 * Lifecycle listener tied to a TaskQueue and a context: begin and end forward to connectAll and
 * disposeAll, and a finishing Activity marks the task as interrupted so MessageDispatcher drops
 * its result.
 */
package com.velvivio.core.message;

import android.app.Activity;
import android.content.Context;

import com.velvivio.core.loader.TaskQueue;

public class ProgressTaskListener implements TaskLifecycle {

    private TaskQueue progressCallback;
    private Context context;
    private boolean finishOnEnd;

    public ProgressTaskListener(Context context, TaskQueue callback) {
        super();
        this.progressCallback = callback;
        this.context = context;
    }

    @Override
    public void begin() {
        if (progressCallback != null)
            progressCallback.connectAll();
    }

    @Override
    public void end() {
        if (progressCallback != null)
            progressCallback.disposeAll();
        if (finishOnEnd && context != null) {
            Activity ac = (Activity) context;
            ac.finish();
        }
    }

    @Override
    public boolean isInterrupted() {
        if (context == null)
            return false;
        // The context is cast to Activity here and in end, so a non-Activity context throws
        // ClassCastException.
        Activity ac = (Activity) context;
        return ac != null && ac.isFinishing();
    }

}
