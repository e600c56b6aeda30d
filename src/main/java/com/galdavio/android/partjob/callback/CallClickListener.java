/*
 * Click listener that dials the phone number given at construction, using the context also given
 * then, through PhoneActionUtil.
 */
package com.galdavio.android.partjob.callback;

import android.content.Context;
import android.view.View;

import com.velvivio.core.util.PhoneActionUtil;

public class CallClickListener implements View.OnClickListener {

    private String phone;
    private Context context;

    public CallClickListener(Context context, String phone) {
        super();
        this.phone = phone;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        PhoneActionUtil.dialPhone(context, phone);
    }

}
