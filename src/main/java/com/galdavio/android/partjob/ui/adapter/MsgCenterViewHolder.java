/*
 * Holds the four text views of one message-center row, set by findViews.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.widget.TextView;

class MsgCenterViewHolder {


    TextView typeView;
    TextView titleView;
    TextView contentView;
    TextView dateView;


}
