package com.galdavio.android.partjob.callback;

import android.content.Context;
import android.view.View;

import com.velvivio.core.util.PhoneActionUtil;

/**
 * Click listener that opens an SMS with the given content to the stored phone number through
 * PhoneActionUtil.
 */
public class SmsClickListener implements View.OnClickListener {

    private String phone;
    private String content;

    private Context context;

    /**
     * 发送短信监听
     *
     * @param phone 电话号码
     */
    public SmsClickListener(Context context, String phone, String content) {
        super();
        this.context = context;
        this.phone = phone;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        PhoneActionUtil.sendSms(context, phone, content);
    }

}
