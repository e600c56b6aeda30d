/*
 * Holds the three text views of one SpreadAdapter row: date, masked user name and income.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.view.View;
import android.widget.TextView;

class SpreadHolder extends BaseHolder {
    TextView date;
    TextView userName;
    TextView income; //收入

    public SpreadHolder(View root) {
        super(root);
    }
}
