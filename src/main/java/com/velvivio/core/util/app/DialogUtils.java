/*
 * Builds the download progress dialog that update code shows.
 */
package com.velvivio.core.util.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.velvivio.core.util.update.DownloadProgressDialog;

public class DialogUtils {

    /**
     * Builds and shows a horizontal download progress dialog; cancelClick is its cancel button.
     */
    public static DownloadProgressDialog createProgressDialog(Context context, String title, CharSequence message, boolean cancelable,
                                                              DialogInterface.OnCancelListener cancelListener, View.OnClickListener cancelClick) {
        DownloadProgressDialog dialog = new DownloadProgressDialog(context);
        // The style is set before show, because a ProgressDialog builds its layout when first
        // shown.
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Handles back-key and outside-touch cancels, which only happen when cancelable is true;
        // cancelClick is wired separately to the dialog's own button.
        dialog.setOnCancelListener(cancelListener);
        dialog.setCancelListener(cancelClick);
        // Already showing when returned, so callers only update progress and dismiss it.
        dialog.show();
        return dialog;
    }
}
