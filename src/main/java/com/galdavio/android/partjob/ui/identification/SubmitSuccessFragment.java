/*
 * Confirmation page shown after an identity application is sent; its single konw_it button
 * finishes the host activity, which closes this page.
 */
package com.galdavio.android.partjob.ui.identification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;

public class SubmitSuccessFragment extends BaseLoadingFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.identification_submit_fragment, null);
        initToolbarWithBack(view);
        knowItButton = (Button) findView(view, R.id.konw_it);
        knowItButton.setOnClickListener(this);
        return view;
    }

    private Button knowItButton;

    @Override
    public void onClick(View v) {
        // The check keeps clicks from any other view from finishing the activity; konw_it is the
        // only view registered here.
        if (v.getId() == R.id.konw_it) {
            getActivity().finish();
        }
    }
}
