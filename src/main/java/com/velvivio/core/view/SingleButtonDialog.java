/*
 * Dialog with an optional title, a text body and one button whose click goes to the caller's
 * listener.
 */
package com.velvivio.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velvivio.core.R;

public class SingleButtonDialog extends Dialog {

    public SingleButtonDialog(Context context, String title, String content, View.OnClickListener listener) {
        super(context);
        // A null title drops the title bar, which must be requested before setContentView.
        if (title == null) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            this.setTitle(title);
        }
        this.setContentView(R.layout.single_complete_dialog);
        ((TextView) this.findViewById(R.id.dialog_content)).setText(content);
        // The dialog does not dismiss itself; the listener decides.
        this.findViewById(R.id.agree_complete).setOnClickListener(listener);
    }
}
