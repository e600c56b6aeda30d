/*
 * Common RecyclerView holder type that LoadMoreAdapter and its subclasses build rows from.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
