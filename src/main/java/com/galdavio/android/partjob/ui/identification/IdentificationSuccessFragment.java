/*
 * Shows a verified identity from the cached Identification with its sensitive parts masked. The
 * fields are filled only when the cached id is non-zero; otherwise the layout is returned
 * unchanged. The phone, ID number and certificate number are masked with asterisks, the
 * certificate type is mapped through the Certification enum, and the head image loads from its URL
 * over a default portrait.
 */
package com.galdavio.android.partjob.ui.identification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Identification;
import com.galdavio.android.partjob.entity.enu.Certification;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.velvivio.core.image.loader.UrlBitmapProcessor;

import org.apache.commons.lang.StringUtils;

public class IdentificationSuccessFragment extends BaseLoadingFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.identification_success_fragment, null);
        initToolbarWithBack(view);
        Identification identification = CacheManager.getInstance().getIdentification();
        if (identification.getId() != 0) {
            headView = (ImageView) findView(view, R.id.head_view);
            idNumberView = (TextView) findView(view, R.id.id_number);
            certificateTypeView = (TextView) findView(view, R.id.certificate_type);
            certificateNumberView = (TextView) findView(view, R.id.certificate_number);
            phoneView = (TextView) findView(view, R.id.phone);

            String phone = identification.getPhone();
            char c;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < phone.length(); i++) {
                c = phone.charAt(i);
                // Characters at indexes 3 to 6 become '*', so "13812345678" shows "138****5678"; a
                // phone of 3 or fewer characters is shown unchanged.
                if (i > 2 && i < 7) {
                    c = '*';
                }
                buffer.append(c);
            }
            phoneView.setText("手机绑定：" + buffer.toString());

            String id = identification.getIdentification();
            // Keeps the first 4 characters and everything from index 14 on. An 18-character
            // "123456789012345678" shows "1234****5678", and a 15-character ID shows its first 4
            // characters, four stars and its last character. Any other length shows only the
            // label.
            if (id.length() >= 15 && id.length() <= 18) {
                String pre = id.substring(0, 4);
                String end = id.substring(14);
                idNumberView.setText("身份证号：" + pre + "****" + end);
            } else {
                idNumberView.setText("身份证号：");
            }
            if (identification.getCertificateType() != null) {
                // valueOf throws IllegalArgumentException when the stored string names no
                // Certification constant.
                certificateTypeView.setText("证件类型：" + Certification.valueOf(identification.getCertificateType()).getValue());
            } else {
                certificateTypeView.setVisibility(View.GONE);
            }

            if (identification.getNurseCertificateNo() != null) {
                String value = identification.getNurseCertificateNo();
                // For example, "AB123456789" shows "AB12****6789"; a value of 4 or fewer
                // characters is shown in full, without the label prefix.
                if (value.length() > 4) {
                    String pre = value.substring(0, 4);
                    String end = value.substring(value.length() - 4);
                    certificateNumberView.setText("证件号码：" + pre + "****" + end);
                } else {
                    certificateNumberView.setText(value);
                }
            } else {
                certificateNumberView.setVisibility(View.GONE);
            }

            UrlBitmapProcessor urlProcessor = new UrlBitmapProcessor();
            urlProcessor.setDefaultImage(R.mipmap.default_portrait);
            // The default is set before loading so the portrait shows while the URL loads;
            // appending "" turns a null head image into the text "null".
            headView.setImageResource(R.mipmap.default_portrait);
            urlProcessor.loadImage("" + identification.getHeadImage(), headView);
        }
        return view;
    }

    private TextView idNumberView, certificateTypeView, certificateNumberView, phoneView;
    private ImageView headView;
}
