/*
 * Shows why an identity application was rejected and lets the user apply again. onCreateView reads
 * the cached Identification from CacheManager and shows its failure reason after a fixed prefix,
 * or a fallback text if the reason is empty. The apply-again button opens IdentificationFragment
 * in a SimpleActivity with request code 3005 and a null "data" extra, then finishes the current
 * activity.
 */
package com.galdavio.android.partjob.ui.identification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Identification;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.velvivio.core.activity.SimpleActivity;

import org.apache.commons.lang.StringUtils;

public class IdentificationFailedFragment extends BaseLoadingFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.identification_failed_fragment, null);
        initToolbarWithBack(view);
        applyAgainButton = (Button) findView(view, R.id.apply_again);
        applyAgainButton.setOnClickListener(this);
        failedReasonView = (TextView) findView(view, R.id.identification_failed_reason);
        Identification identification = CacheManager.getInstance().getIdentification();
        // StringUtils.isEmpty counts both null and "" as empty, so either one shows the fallback
        // text.
        if (StringUtils.isEmpty(identification.getFailedReason())) {
            failedReasonView.setText("失败原因：无");
        } else {
            failedReasonView.setText("失败原因：" + identification.getFailedReason());
        }
        return view;
    }

    private Button applyAgainButton;
    private TextView failedReasonView;

    @Override
    public void onClick(View v) {
        // Only the apply_again button is registered with this listener; the id check still keeps
        // other views from acting.
        if (v.getId() == R.id.apply_again) {
            SimpleActivity.startPageForResultWithExtra(getActivity(), IdentificationFragment.class.getName(), 3005, "data", null);
            getActivity().finish();
        }
    }
}
