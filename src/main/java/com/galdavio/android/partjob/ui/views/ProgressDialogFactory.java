/*
 * Wraps a LoadingDialog in a new TaskQueue and returns a ProgressTaskListener over that queue. The
 * dialog uses either the default layout (id 0) or the given one. When canCancel is false, flag 4
 * is set on the dialog. Each call builds its own queue and dialog.
 */
package com.galdavio.android.partjob.ui.views;

import android.content.Context;

import com.velvivio.core.loader.TaskQueue;
import com.velvivio.core.message.ProgressTaskListener;

public class ProgressDialogFactory {

    public ProgressTaskListener createDialog(Context context, boolean canCancel)
    {
        TaskQueue taskQueue = new TaskQueue();
        LoadingDialog dialog = new LoadingDialog(context,0);
        if (!canCancel)
        {
           dialog.setFlags(4);
        }
        taskQueue.add(dialog);
        return new ProgressTaskListener(context,taskQueue);
    }

    public ProgressTaskListener createDialogWithLayout(Context context, boolean canCancel,int layoutId)
    {
        TaskQueue taskQueue = new TaskQueue();
        LoadingDialog dialog = new LoadingDialog(context,layoutId);
        if (!canCancel)
        {
            dialog.setFlags(4);
        }
        taskQueue.add(dialog);
        return new ProgressTaskListener(context,taskQueue);
    }
}
