/*
 * Untitled dialog showing a layout, by default one whose text view displays a message loaded from
 * a string resource.
 */
package com.velvivio.core.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.velvivio.core.R;

public class LoadingDialog extends Dialog {

    private Context context;
    private String message;

    private TextView loadingText;
    private int layoutId = R.layout.dialog_loading;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public LoadingDialog(Context context, int theme, int message) {
        super(context, theme);
        this.context = context;
        // message is a string resource id; the two-argument constructor leaves the text null.
        this.message = context.getResources().getString(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A layout id of 0 shows no content; setLayoutId only takes effect if called before the
        // dialog is first shown.
        if (layoutId != 0) {
            setContentView(layoutId);
            // Only the default layout is searched for loading_text and given the message.
            if (layoutId == R.layout.dialog_loading) {
                loadingText = (TextView) findViewById(R.id.loading_text);
                loadingText.setText(message);
            }
        }
    }

    public void setLayoutId(int id) {
        this.layoutId = id;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
