/*
 * Collects a health record for the id passed in the host activity's intent under "data", built
 * from three spinner choices, an age and a diagnosis, and submits it asynchronously. onCreateView
 * wires the views, reads the id and seeds the three selection strings with defaults, so a save
 * made without touching the spinners still sends values. onItemSelected keeps those strings in
 * step with the spinners. onClick validates the inputs and posts an UpdateHealthRecordTask through
 * MsgService with this fragment as the callback. taskCallBack hands the result to
 * handleUpdateResponse, which on success sets a cache flag and closes the activity.
 */
package com.galdavio.android.partjob.ui.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.galdavio.android.partjob.ui.order.UpdateHealthRecordTask;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.util.TaskRunner;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.StringCheckUtil;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.util.number.NumberValidator;

public class UpdateHealthRecordFragment extends BaseLoadingFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, TaskCallBack {
    private EditText ageText;
    private EditText diagnosisText;

    private Button saveButton;

    private Spinner medicalInsuranceSpinner;
    private Spinner userTypeSpinner;
    private Spinner relationSpinner;

    private ArrayAdapter<CharSequence> medicalInsuranceAdapter;
    private ArrayAdapter<CharSequence> userTypeAdapter;
    private ArrayAdapter<CharSequence> relationAdapter;

    /**
     * Holds -1 when the intent carries no "data" extra; it is sent to the task unchanged.
     */
    private long id;

    /**
     * The selection fields hold the spinner item text, not indices, and that text is what the task
     * receives.
     */
    private String medicalInsuranceType;
    private String familyRelation;
    private String userType;

    @Override
    public void taskCallBack(Object result) {
        // The result is cast straight to ChildResponse, so any other result type throws
        // ClassCastException here.
        handleUpdateResponse((ChildResponse) result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.update_health_record, null);
        initToolbarWithBack(view);
        saveButton = (Button) findView(view, R.id.save_health_record);
        saveButton.setOnClickListener(this);

        id = getActivity().getIntent().getLongExtra("data", -1);

        medicalInsuranceSpinner = (Spinner) findView(view, R.id.spinner_medical_insurance_type);
        medicalInsuranceAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.mediacal_insurance_type, android.R.layout.simple_spinner_dropdown_item);
        medicalInsuranceSpinner.setAdapter(medicalInsuranceAdapter);
        medicalInsuranceSpinner.setOnItemSelectedListener(this);

        userTypeSpinner = (Spinner) findView(view, R.id.spinner_user_type);
        userTypeAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.user_type, android.R.layout.simple_spinner_dropdown_item);
        userTypeSpinner.setAdapter(userTypeAdapter);
        userTypeSpinner.setOnItemSelectedListener(this);

        relationSpinner = (Spinner) findView(view, R.id.spinner_user_relation);
        relationAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.realtion_type, android.R.layout.simple_spinner_dropdown_item);
        relationSpinner.setAdapter(relationAdapter);
        relationSpinner.setOnItemSelectedListener(this);
        medicalInsuranceType = medicalInsuranceAdapter.getItem(0).toString();
        familyRelation = relationAdapter.getItem(0).toString();
        // With a three-item user_type array this picks index 2; an empty array would ask for index
        // -1.
        userType = userTypeAdapter.getItem(userTypeAdapter.getCount() - 1).toString();
        medicalInsuranceType = medicalInsuranceAdapter.getItem(1).toString();

        ageText = (EditText) findView(view, R.id.age_text);
        diagnosisText = (EditText) findView(view, R.id.diagnosis_text);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_health_record) {
            // Checks run in order and only the first failure is toasted; Integer.parseInt below
            // runs only after this check accepts the age text.
            if (!NumberValidator.isValidPositiveInt(ageText.getText().toString())) {
                ToastUtil.showToast(getString(R.string.age_invalidate));
            } else if (StringCheckUtil.isEmpty(diagnosisText.getText().toString())) {
                ToastUtil.showToast(getString(R.string.diagnosis_empty));
            } else {
                // The progress dialog is paired with the task in one MessageItem, and the server's
                // answer comes back through taskCallBack.
                MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), false)), new UpdateHealthRecordTask(
                        id,
                        medicalInsuranceType,
                        familyRelation,
                        userType,
                        Integer.parseInt(ageText.getText().toString()),
                        diagnosisText.getText().toString(),
                        this
                ));
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves all three spinners, so the source is told apart by view id.
        if (parent.getId() == R.id.spinner_medical_insurance_type) {
            // The first entry is not a valid choice; fall back to the second one
            if (position == 0) {
                medicalInsuranceType = medicalInsuranceAdapter.getItem(1).toString();
            } else {
                medicalInsuranceType = medicalInsuranceAdapter.getItem(position).toString();
            }
            Logger.errorObject(this, "medicalInsuranceType: " + medicalInsuranceType);
        } else if (parent.getId() == R.id.spinner_user_type) {
            // The first entry is not a valid choice; fall back to the last one
            if (position == 0) {
                userType = userTypeAdapter.getItem(userTypeAdapter.getCount() - 1).toString();
            } else {
                userType = userTypeAdapter.getItem(position).toString();
            }
            Logger.errorObject(this, "userType: " + userType);
        } else if (parent.getId() == R.id.spinner_user_relation) {
            // The relation spinner has no fallback, so position 0 is stored as chosen.
            familyRelation = relationAdapter.getItem(position).toString();
            Logger.errorObject(this, "familyRelation: " + familyRelation);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void handleUpdateResponse(ChildResponse response) {
        // On success TaskRunner runs with 3, the update flag is set in CacheManager and the
        // activity closes. On failure validate handles the error and the form stays open for
        // another try.
        if (ClientResponseValidate.isSuccess(response)) {
            TaskRunner.runTasksFrom(getActivity(), 3);
            CacheManager.getInstance().setUpdateHealthSuccess(true);
            getActivity().finish();
        } else {
            ClientResponseValidate.validate(response);
        }
    }
}
