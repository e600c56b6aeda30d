/*
 * Caches one order row's text views, found by OrderAdapter.bindViews and reused on each bind.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.widget.TextView;

class OrderHolder {
    TextView date ;
    TextView time;
    TextView payState;
    TextView hospitalName;
    TextView servicePrice;
    TextView consult;
    TextView clinicalDepartment;
}
