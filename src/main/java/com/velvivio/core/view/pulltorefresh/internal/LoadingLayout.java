/*
 * Builds the pull header or footer in code: a hidden spinner, then a column with the state label
 * and a hidden last-update line. The pull code calls pullToRefresh, releaseToRefresh, refreshing
 * and reset as the gesture moves; only refreshing shows the spinner and only reset hides it.
 */
package com.velvivio.core.view.pulltorefresh.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header (mode 1) or footer (mode 2) of a pull-to-refresh view: a label that follows the pull
 * state, a spinner while refreshing, and the last update time.
 */
public class LoadingLayout extends FrameLayout {
    private final String releaseLabel;
    private final String pullLabel;
    private final String refreshingLabel;
    private final TextView label;
    private final TextView lastUpdate;
    private final ProgressBar progress;

    public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        // 12 dp in pixels: at density 2 that is 24 px of padding, and the spinner below is 48 px
        // square.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        row.addView(progress, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        label = new TextView(context);
        lastUpdate = new TextView(context);
        lastUpdate.setVisibility(View.GONE);
        texts.addView(label);
        texts.addView(lastUpdate);
        row.addView(texts);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts in the idle state with the pull label and no spinner.
        reset();
    }

    public void reset() {
        // Also hides the spinner, which pullToRefresh and releaseToRefresh leave alone.
        label.setText(pullLabel);
        progress.setVisibility(View.GONE);
    }

    public void pullToRefresh() {
        label.setText(pullLabel);
    }

    public void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    public void refreshing() {
        label.setText(refreshingLabel);
        progress.setVisibility(View.VISIBLE);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
        lastUpdate.setTextColor(color);
    }

    public void setLastUpdate(CharSequence text) {
        lastUpdate.setText(text);
        // Null hides the line so it takes no space; any text shows it again.
        lastUpdate.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
