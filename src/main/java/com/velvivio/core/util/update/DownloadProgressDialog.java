/*
 * Reimplements a progress dialog on top of AlertDialog: setters called before the view exists
 * store their values in fields, and onCreate replays them onto the ProgressBar once it is
 * inflated. Only the horizontal style inflates the custom layout with size text, percentage and a
 * cancel button; each change then queues a refresh on updateHandler, which redraws the total in
 * megabytes and a bold percentage from the bar's current values. The style and the cancel listener
 * are read only in onCreate, so both must be set before the dialog is first shown.
 */
package com.velvivio.core.util.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvivio.core.R;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.number.DecimalUtils;

import java.text.NumberFormat;

/**
 * 显示下载大小和进度百分比的对话框
 */
public class DownloadProgressDialog extends AlertDialog {
    private Context context;

    /**
     * Attached to the cancel view in onCreate only; setting it after creation does not reach the
     * button.
     */
    private View.OnClickListener cancelListener;

    public DownloadProgressDialog(Context context) {
        super(context);
        initFormats();
        this.context = context;
    }

    private TextView progressPercentText, cancelButton;

    private String progressNumberFormat;
    private TextView progressNumberText;

    private NumberFormat progressPercentFormat;

    private void initFormats() {
        // The update handler only checks this for null before writing the size text, which it
        // computes separately in megabytes.
        progressNumberFormat = "%1d/%2d";
        progressPercentFormat = NumberFormat.getPercentInstance();
        // With no fraction digits, a ratio of 0.456 shows as 46% in an English locale.
        progressPercentFormat.setMaximumFractionDigits(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // In the default spinner style none of this runs, so progressBar and updateHandler stay
        // null and the setters that test progressBar keep storing values in fields.
        if (progressStyle == ProgressDialog.STYLE_HORIZONTAL) {
            updateHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // Values are read back from the bar, so the text reflects whatever was last
                    // applied to it.
                    int progress = progressBar.getProgress();
                    double max = (double) progressBar.getMax();

                    if (progressNumberFormat != null) {

                        // 总大小以 M 显示
                        String temp = max / 1024 + "";
                        progressNumberText.setText(DecimalUtils.divideToTwoDecimals(temp, 1024) + "M");

                    } else {
                        progressNumberText.setText("");
                    }
                    if (progressPercentFormat != null) {
                        // For progress 2,621,440 of that max the ratio is 0.5, shown as 50%.
                        double percent = (double) progress / (double) max;
                        SpannableString tmp = new SpannableString(progressPercentFormat.format(percent));
                        tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        progressPercentText.setText(tmp);

                    } else {
                        progressPercentText.setText("");
                    }
                }
            };
            View view = inflater.inflate(R.layout.download_dialog_progress, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            progressNumberText = (TextView) view.findViewById(R.id.progress_number);
            progressPercentText = (TextView) view.findViewById(R.id.progress_percent);
            cancelButton = (TextView) view.findViewById(R.id.cancel);
            Logger.errorObject(this, "#######cancelListener########" + cancelListener);
            cancelButton.setOnClickListener(this.cancelListener);

            // The custom view has to be set before super.onCreate at the end builds the dialog's
            // content.
            setView(view);
        }

        // Replays values stored before creation; only positive numbers and non-null drawables or
        // message are applied, so stored zeros leave the bar's defaults.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (secondaryProgress > 0) {
            setSecondaryProgress(secondaryProgress);
        }
        // Increments buffered before creation are applied once here as their sum.
        if (progressIncrement > 0) {
            incrementProgressBy(progressIncrement);
        }
        if (secondaryProgressIncrement > 0) {
            incrementSecondaryProgressBy(secondaryProgressIncrement);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessage(message);
        }
        setIndeterminate(indeterminate);
        // Draws the initial size and percentage text without waiting for a progress change.
        scheduleUpdate();
        super.onCreate(savedInstanceState);
    }

    /**
     * True between onStart and onStop and consulted only by setProgress.
     */
    private boolean started;

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * Unlike the other setters this one tests started rather than progressBar, so before onStart
     * the value is only stored; ApkDownloader calls it with the running byte total.
     */
    public void setProgress(int value) {
        if (started) {
            progressBar.setProgress(value);
            scheduleUpdate();
        } else {
            progress = value;
        }
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            scheduleUpdate();
        } else {
            this.secondaryProgress = secondaryProgress;
        }
    }

    /**
     * ApkDownloader passes the download's byte length here.
     */
    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            scheduleUpdate();
        } else {
            this.max = max;
        }
    }

    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            scheduleUpdate();
        } else {
            // Calls before creation accumulate, e.g. increments of 10 and 5 are applied as 15 in
            // onCreate.
            progressIncrement += diff;
        }
    }

    public void incrementSecondaryProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            scheduleUpdate();
        } else {
            secondaryProgressIncrement += diff;
        }
    }

    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    private ProgressBar progressBar;
    /**
     * Whether this progress dialog is of the spinner or horizontal bar variety.
     */
    private int progressStyle = ProgressDialog.STYLE_SPINNER;

    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private int progress;
    private int secondaryProgress;
    private int max;
    private int progressIncrement;
    private int secondaryProgressIncrement;
    private boolean indeterminate;
    private CharSequence message;
    private TextView messageText;


    private Handler updateHandler;

    /**
     * Sets an optional message to be displayed along with the progress bar.
     *
     * @param message
     *            the message to display along with the progress bar
     */
    @Override
    public void setMessage(CharSequence message) {
        // In horizontal style the message goes to AlertDialog itself, otherwise to messageText;
        // before the bar exists it is stored and onCreate replays it.
        if (progressBar != null) {
            if (progressStyle == ProgressDialog.STYLE_HORIZONTAL)
                super.setMessage(message);
            else
                messageText.setText(message);
        } else {
            this.message = message;
        }
    }

    /**
     * Has to be called before the dialog is created, because a later change does not rebuild the
     * view.
     */
    public void setProgressStyle(int progressStyle) {
        this.progressStyle = progressStyle;
    }

    /**
     * hasMessages(0) coalesces refreshes, so a burst of progress changes queues at most one
     * redraw; nothing happens outside horizontal style or before onCreate has created the handler.
     */
    private void scheduleUpdate() {
        if (progressStyle == ProgressDialog.STYLE_HORIZONTAL) {
            if (updateHandler != null && !updateHandler.hasMessages(0)) {
                updateHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Only takes effect if called before onCreate, where the listener is attached to the cancel
     * view.
     */
    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

}
