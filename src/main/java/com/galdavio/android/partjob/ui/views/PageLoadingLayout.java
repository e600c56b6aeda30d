/*
 * RelativeLayout that lays a loading overlay with a waiting part and a retry part over its
 * content, driven through RetryCallback. showLoading() adds the overlay and sets loaded; until
 * then onPositive, onNegative and retry do nothing. onPositive hides the overlay and onNegative
 * swaps waiting for retry. retry, which the retry button also calls, restores the waiting state
 * and calls the listener's onComplete.
 */
package com.galdavio.android.partjob.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.callback.RetryCallback;
import com.galdavio.android.partjob.callback.SimpleCallback;

public class PageLoadingLayout extends RelativeLayout implements  View.OnClickListener , RetryCallback {

    private LinearLayout waitingParent,retryParent;
    private Button retryButton;
    private View loadingView;
    private SimpleCallback listener;
    private boolean loaded;

    public PageLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the overlay is not attached until showLoading adds it.
        loadingView = inflater.inflate(R.layout.loading_layout, null);
        waitingParent = (LinearLayout) loadingView.findViewById(R.id.loading_layout_waiting_parent);
        retryParent = (LinearLayout) loadingView.findViewById(R.id.loading_layout_retry_parent);
        retryButton = (Button) loadingView.findViewById(R.id.retry);
        retryButton.setOnClickListener(this);
    }

    public void showLoading()
    {
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The overlay fills the layout and covers its other children.
        addView(loadingView, layoutParams);
        loaded = true;
    }

    @Override
    public void onPositive() {
        if (loaded)
        {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNegative() {
        if (loaded)
        {
            waitingParent.setVisibility(View.GONE);
            retryParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void retry() {
        if (loaded)
        {
            loadingView.setVisibility(View.VISIBLE);
            waitingParent.setVisibility(View.VISIBLE);
            retryParent.setVisibility(View.GONE);
            // setListener must have been called first, because retry calls the listener without a
            // null check once loaded.
            listener.onComplete();
        }
    }

    @Override
    public void onClick(View v) {
        retry();
    }


    /**
     * Returns this as a RetryCallback, so a caller can keep a reference to the callback side only.
     */
    public RetryCallback setListener(SimpleCallback listener)
    {
        this.listener = listener;
        return this;
    }
}
