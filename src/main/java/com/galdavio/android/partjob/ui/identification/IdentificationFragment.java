/*
 * Collects and submits a nurse's identity-verification application. onCreateView wires up the form
 * and calls retry(), which sends QueryIdentificationTask; its loadCallback fills the form with the
 * data already saved. The radio and spinner listeners copy each choice into fields: gender, onJob,
 * education, professionalStr, certificationType and three positions. onClick validates these
 * fields in order. If a certificate image is present, it sends UploadTask, and submitCallback then
 * sends IdentificationTask with the returned id. Otherwise it sends IdentificationTask directly.
 * onSubmitted marks the cached Identification as applyAuth and opens SubmitSuccessFragment.
 */
package com.galdavio.android.partjob.ui.identification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Identification;
import com.galdavio.android.partjob.entity.ServiceType;
import com.galdavio.android.partjob.entity.enu.AuthStatus;
import com.galdavio.android.partjob.entity.enu.Degree;
import com.galdavio.android.partjob.entity.enu.Gender;
import com.galdavio.android.partjob.entity.enu.NurseGrade;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.FileItem;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.adapter.ServiceTypeAdapter;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.galdavio.android.partjob.ui.task.IdentificationTask;
import com.galdavio.android.partjob.ui.setting.QueryIdentificationTask;
import com.galdavio.android.partjob.ui.upload.UploadTask;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.util.AuthHelper;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.image.pick.core.picker.ImgFolderActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.GsonUtil;
import com.velvivio.core.util.StringCheckUtil;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.image.loader.FileBitmapProcessor;
import com.velvivio.core.image.loader.ImageLoader;
import com.velvivio.core.view.NoScrollListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 申请认证页面
 */
public class IdentificationFragment extends BaseLoadingFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, TaskCallBack {
    @Override
    public void taskCallBack(Object obj) {
        // Responses from IdentificationTask arrive here, because both places that build that task
        // pass this fragment as the callback.
        onSubmitted((ChildResponse) obj);
    }

    private Spinner certificationTypeSpinner, educationSpinner, professionalSpinner;
    private Button submitButton;
    private ImageView idImageView, certificationImageView;
    private RelativeLayout idImageParent, certificationImageParent;
    private EditText idNumberView, graduateSchoolView;
    private TextView realNameView;
    private RadioGroup genderGroup, onJobGroup;
    /**
     * These mirror the current selections so the submit code never reads the widgets for them;
     * gender is "male" or "female" as set in onCreateView and onCheckedChanged.
     */
    private String gender, certificationType, education,professionalStr;
    private boolean onJob;
    private ArrayAdapter<CharSequence> certificationTypeAdapter, educationAdapter, professionalAdapter;
    private NoScrollListView serviceListView;
    private ServiceTypeAdapter serviceAdapter;
    private List<ServiceType> serviceTypes;
    private RadioButton manRadio, yesRadio;
    /**
     * Spinner positions; 0 is the first entry in each array. onClick will not submit while
     * educationPosition or professionalPosition is 0, and will not open the certificate picker
     * while certificationPosition is 0.
     */
    private int educationPosition=0;
    private int certificationPosition=0;
    private int professionalPosition=0;
    /**
     * This is rebuilt on each submit click and read again later by submitCallback, so that path
     * uses the value from the most recent click.
     */
    private String serviceStr = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.identification_fragment, null);
        initToolbarWithBack(view);
        idImageParent = (RelativeLayout) findView(view, R.id.id_image_parent);
        idImageParent.setOnClickListener(this);
        certificationImageParent = (RelativeLayout) findView(view, R.id.certification_image_parent);
        certificationImageParent.setOnClickListener(this);
        idImageView = (ImageView) findView(view, R.id.id_image);
        certificationImageView = (ImageView) findView(view, R.id.certification_image);
        certificationTypeSpinner = (Spinner) findView(view, R.id.spinner);
        certificationTypeAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.certification_types, android.R.layout.simple_spinner_dropdown_item);
        certificationTypeSpinner.setAdapter(certificationTypeAdapter);
        certificationTypeSpinner.setOnItemSelectedListener(this);
        // An empty certificationType goes with spinner position 0; onItemSelected sets it back to
        // "" whenever position 0 is chosen.
        certificationType = "";
        submitButton = (Button) findView(view, R.id.submit_identification);
        submitButton.setOnClickListener(this);
        realNameView = (TextView) findView(view, R.id.real_name);
        genderGroup = (RadioGroup) findView(view, R.id.gender_group);
        serviceListView = (NoScrollListView) findView(view, R.id.service_list);
        manRadio = (RadioButton) findView(view, R.id.man);
        yesRadio = (RadioButton) findView(view, R.id.yes);
        // The buttons are checked before the group listeners are attached further down, so
        // onCheckedChanged does not fire for them; gender and onJob are therefore set by hand to
        // match.
        manRadio.setChecked(true);
        yesRadio.setChecked(true);
        gender = "male";
        onJob = true;
        genderGroup.setOnCheckedChangeListener(this);
        // This list only ever holds the certificate photo and is what UploadTask receives.
        images = new ArrayList<>();
        idNumberView = (EditText) findView(view, R.id.id_number);
        educationSpinner = (Spinner) findView(view, R.id.eductional_spinner);
        educationAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.education_types, android.R.layout.simple_spinner_dropdown_item);
        educationSpinner.setAdapter(educationAdapter);
        educationSpinner.setOnItemSelectedListener(this);
        // Start from the first entry's text, which onItemSelected replaces when the user picks
        // another one.
        education = educationAdapter.getItem(0).toString();
        professionalSpinner = (Spinner) findView(view, R.id.professional_spinner);
        professionalAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.professional_types, android.R.layout.simple_spinner_dropdown_item);
        professionalSpinner.setAdapter(professionalAdapter);
        professionalSpinner.setOnItemSelectedListener(this);
        professionalStr = professionalAdapter.getItem(0).toString();
        graduateSchoolView = (EditText) findView(view, R.id.gradulate_schrool);
        onJobGroup = (RadioGroup) findView(view, R.id.yes_no_group);
        onJobGroup.setOnCheckedChangeListener(this);
        // Loading views are bound only when the host activity has an intent.
        if (this.getActivity().getIntent() != null) {
            bindLoadingViews(view);
        }
        // Service types must load before retry(), because loadCallback ticks saved keys inside
        // serviceTypes and refreshes serviceAdapter.
        loadServiceTypes();
        retry();
        return view;
    }

    private void loadServiceTypes() {
        serviceTypes = AuthHelper.getNurseServiceTypes();
        // With a null or empty list, serviceAdapter stays null and the list shows nothing.
        if (serviceTypes != null && serviceTypes.size() != 0) {
            serviceAdapter = new ServiceTypeAdapter(getActivity(), serviceTypes);
            serviceListView.setAdapter(serviceAdapter);
            serviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Files from the most recent picker result; only the first one is used.
     */
    private ArrayList<File> selectedPhotos;

    /**
     * A certificate pick (3006) replaces images with the first returned file and shows it in
     * certificationImageView; an ID pick (3005) only shows it in idImageView. Failures, such as a
     * missing "photos" extra, are printed and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                selectedPhotos = (ArrayList<File>) data.getSerializableExtra("photos");
                // Clearing the cache first makes the loader decode the picked file again, instead
                // of reusing a bitmap it already holds.
                ImageLoader.getInstance(getActivity()).clearCache();
                FileBitmapProcessor bitmapProcessor = new FileBitmapProcessor(720, 720);
                if (requestCode == 3006) {
                    // A certificate pick replaces the single entry in images. An ID pick is only
                    // displayed; it is never added to images.
                    images.clear();
                    images.add(new FileItem(selectedPhotos.get(0).getPath()));
                }
                bitmapProcessor.loadImage(selectedPhotos.get(0).getPath(), requestCode == 3006 ? certificationImageView : idImageView, ImageLoader.getInstance(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private List<FileItem> images;

    @Override
    public void onClick(View v) {
        // The picker is asked for one photo through the "number" extra. Request code 3005 marks an
        // ID photo and 3006 a certificate, and onActivityResult branches on that code.
        Intent intent = new Intent(getContext(), ImgFolderActivity.class);
        intent.putExtra("number", 1);
        if (v.getId() == R.id.id_image_parent) {
            startActivityForResult(intent, 3005);
        } else if (v.getId() == R.id.certification_image_parent) {
            // A certificate photo can be picked only after a certificate type other than entry 0
            // is selected; otherwise a hint toast appears.
            if (certificationPosition!=0){
                startActivityForResult(intent, 3006);
            }else {
                ToastUtil.showToast(getString(R.string.certification_hint));
            }
        } else if (v.getId() == R.id.submit_identification) {

            // Reset on every click so that repeated submits do not pile keys onto the previous
            // string.
            serviceStr = "";
            boolean isChecked = false;
            if (serviceTypes != null && serviceTypes.size() > 0) {
                for (ServiceType s : serviceTypes) {
                    if (s.isChecked()) {
                        // Trace: checked keys "a" and "c" give ",a,c" here and ",a,c," after the
                        // trailing comma below; with nothing checked the result is ",".
                        serviceStr = serviceStr + "," + s.getKey();
                        isChecked = true;
                        Logger.debugObject(this, "ischecked:" + s.getKey());
                    }
                }
                // The closing comma is added whenever serviceTypes is non-empty, even if no type
                // is checked.
                serviceStr = serviceStr + ",";
            }
            Logger.errorObject(this, "###############serviceStr################" + serviceStr);

            String idNumber = idNumberView.getText().toString();
            String graduateSchool = graduateSchoolView.getText().toString();
            // Matches any character that is not an ASCII letter or digit; a find() hit rejects the
            // ID number.
            String regEx = "[^a-zA-Z0-9]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = null;

            // The checks run top to bottom, and only the first failing one shows a toast. Nothing
            // is sent unless every check passes. An id of -1 means no button in the group is
            // checked.
            if (genderGroup.getCheckedRadioButtonId() == -1) {
                ToastUtil.showToast(getString(R.string.gender_not_select));
            } else if (StringCheckUtil.isEmpty(idNumber)) {
                ToastUtil.showToast(getString(R.string.id_number_empty));
            } else if (onJobGroup.getCheckedRadioButtonId() == -1) {
                ToastUtil.showToast(getString(R.string.on_job_not_select));
            } else if (StringCheckUtil.isEmpty(realNameView.getText().toString())) {
                ToastUtil.showToast(getString(R.string.real_name_not_fill));
            } else if (StringCheckUtil.isEmpty(graduateSchool)){
                ToastUtil.showToast(getString(R.string.gradulate_schrool_not_fill));
            } else if ((m = p.matcher(idNumber)).find()) {
                ToastUtil.showToast(getString(R.string.id_number_input));
            } else if (idNumber.length() != 18) {
                ToastUtil.showToast(getString(R.string.id_number_error));
            } else if (Pattern.compile("[^0-9]").matcher("" + idNumber.substring(0, idNumber.length() - 1)).find()) {
                ToastUtil.showToast(getString(R.string.id_number_error));
            } else if (Pattern.compile("[^0-9Xx]").matcher("" + idNumber.charAt(idNumber.length() - 1)).find()) {
                ToastUtil.showToast(getString(R.string.id_number_error));
            } else if (realNameView.getText().toString().length()>6){
                ToastUtil.showToast(getString(R.string.real_name_length));
            } else if (graduateSchool.length()>20){
                ToastUtil.showToast(getString(R.string.gradulate_schrool_length));
            } else if (educationPosition==0){
                ToastUtil.showToast(getString(R.string.education_type));
            }else if (!isChecked && serviceTypes != null && serviceTypes.size() > 0) {//serviceTypes为空，那么久没有护士服务类型可以选择
                ToastUtil.showToast(getString(R.string.service_type_not_select));
            }else if (professionalPosition==0){
                ToastUtil.showToast(getString(R.string.professional_type));
            } else if (certificationTypeSpinner.getSelectedItemPosition() != 0 && certificationImageView.getDrawable() == null) {
                ToastUtil.showToast(getString(R.string.certificate_image_not_upload));
            } else if (certificationTypeSpinner.getSelectedItemPosition() == 0 && certificationImageView.getDrawable() != null) {
                ToastUtil.showToast(getString(R.string.certificate_type_not_select));
            } else if (certificationImageView.getDrawable() != null) {
                UploadTask task = new UploadTask(images, submitCallback, true);
                MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), false)), task);
            } else {
                // To reach this branch the image is absent and the type spinner is at 0, so
                // certificationType is "" and the certificate id argument is null.
                IdentificationTask task = new IdentificationTask(realNameView.getText().toString(), gender, idNumber,
                        education, graduateSchool, onJob, certificationType, null, serviceStr,professionalStr, this);
                MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), false)), task);
                // The button stays disabled until onSubmitted turns it back on after a failure,
                // which prevents a second submission while one is pending.
                submitButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener; their button ids are distinct, so one switch
        // updates either gender or onJob. Any other id leaves both unchanged.
        switch (checkedId) {
            case R.id.man:
                gender = "male";
                break;
            case R.id.lady:
                gender = "female";
                break;
            case R.id.yes:
                onJob = true;
                break;
            case R.id.no:
                onJob = false;
                break;
        }
    }

    /**
     * Handles the UploadTask result. On success, response.getData() is the id used as the
     * certificate argument of IdentificationTask. The request is rebuilt from the widget text and
     * mirrored fields as they are when the callback runs, and serviceStr comes from the last
     * submit click.
     */
    TaskCallBack<ChildResponse<String>> submitCallback = new TaskCallBack<ChildResponse<String>>() {

        public void taskCallBack(ChildResponse<String> response) {
            GsonUtil.logJson(response);
            if (ClientResponseValidate.isSuccess(response)) {
                String id = response.getData();
                // IdentificationTask is sent only when isSubmit() is true; otherwise nothing more
                // happens and the button stays enabled.
                if (response.isSubmit()) {
                    IdentificationTask task = new IdentificationTask(realNameView.getText().toString(), gender,
                            idNumberView.getText().toString(), education, graduateSchoolView.getText().toString(),
                            onJob, certificationType, id, serviceStr,professionalStr, IdentificationFragment.this);
                    MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), false)), task);
                    submitButton.setEnabled(false);
                }
            } else {
                ClientResponseValidate.validate(response);
            }
        }
    };

    /**
     * On success, the cached Identification gets the applyAuth status and is written back, so
     * later CacheManager reads see it; then SubmitSuccessFragment opens and this activity
     * finishes. On failure the submit button is re-enabled for another attempt.
     */
    public void onSubmitted(ChildResponse response) {
        if (ClientResponseValidate.isSuccess(response)) {
            Identification identification = CacheManager.getInstance().getIdentification();
            identification.setAuthStatus(AuthStatus.applyAuth.toString());
            CacheManager.getInstance().setIdentification(identification);

            SimpleActivity.startPage(getActivity(), SubmitSuccessFragment.class.getName());
            getActivity().finish();
        } else {
            ClientResponseValidate.validate(response);
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves all three spinners, and each is told apart by its view id.
        if (parent.getId() == R.id.spinner) {
            certificationType = certificationTypeAdapter.getItem(position).toString();
            this.certificationPosition=position;
            // Position 0 clears the displayed certificate image and the type, which keeps the
            // type/image pairing checks in onClick consistent; images is left as it is.
            if (position == 0) {
                certificationImageView.setImageDrawable(null);
                certificationType = "";
            }
        } else if (parent.getId() == R.id.eductional_spinner) {
            education = educationAdapter.getItem(position).toString();
            this.educationPosition=position;
        } else if (parent.getId() == R.id.professional_spinner) {
            professionalStr = professionalAdapter.getItem(position).toString();
            this.professionalPosition=position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void retry() {
        // Each retry re-queries the saved application, and loadCallback then fills the form.
        super.retry();
        QueryIdentificationTask task = new QueryIdentificationTask(loadCallback);
        MsgService.sendMessage(new MessageItem(), task);
    }

    /**
     * On success, calls loadSuccess and copies each non-empty saved field into its widget, then
     * ticks the saved service types; on failure, calls loadFailed.
     */
    TaskCallBack<ChildResponse<Identification>> loadCallback = new TaskCallBack<ChildResponse<Identification>>() {
        public void taskCallBack(ChildResponse<Identification> response) {
            if (ClientResponseValidate.isSuccess(response)) {
                loadSuccess();
                Identification identification;
                try {
                    identification = response.getData();
                    if (!StringUtils.isEmpty(identification.getName())) {
                        realNameView.setText(identification.getName());
                    }
                    if (!StringUtils.isEmpty(identification.getIdentification())) {
                        idNumberView.setText(identification.getIdentification());
                    }
                    if (!StringUtils.isEmpty(identification.getDegree())) {
                        // The spinner index is the enum position plus one, because index 0 is the
                        // entry onClick treats as nothing chosen; for example, Degree position 0
                        // selects index 1. valueOf throws for a string that matches no constant.
                        educationSpinner.setSelection(Degree.valueOf(identification.getDegree()).getPosition() + 1);
                    }
                    if (!StringUtils.isEmpty(identification.getGender())) {
                        if (Gender.male.toString().equals(identification.getGender())) {
                            genderGroup.check(R.id.man);
                        } else {
                            genderGroup.check(R.id.lady);
                        }
                    }
                    if (!StringUtils.isEmpty(identification.getGraSchool())) {
                        graduateSchoolView.setText(identification.getGraSchool());
                    }
                    // isOnjob has no emptiness check, so the on-job group is set on every
                    // successful load that gets this far.
                    if (identification.isOnjob()) {
                        onJobGroup.check(R.id.yes);
                    } else {
                        onJobGroup.check(R.id.no);
                    }

                    if (!StringUtils.isEmpty(identification.getNurseGrade())) {
                        professionalSpinner.setSelection(NurseGrade.valueOf(identification.getNurseGrade()).getPosition() + 1);
                    }

                } catch (Exception e) {
                    // Any exception while filling the form, such as null data or an unknown Degree
                    // or NurseGrade name, is logged and ends the callback, so the service types
                    // are not ticked.
                    Logger.errorObject(this, "exception:"+e.getMessage());
                    return;
                }
                try {
                    if (!StringUtils.isEmpty(identification.getPartNurseServiceTypesSelected())) {//护理服务类型选中
                        // A stored value such as ",a,c," splits into "", "a" and "c"; Java drops
                        // the trailing empty piece, and the empty leading piece is skipped below.
                        String[] s = identification.getPartNurseServiceTypesSelected().split(",");
                        for (int i = 0; s != null && i < s.length; i++) {
                            if (s[i] != null && !"".equals(s[i])) {
                                // Each saved key is compared with every service type; keys that
                                // match no type are ignored.
                                for (ServiceType serviceType : serviceTypes) {
                                    if (serviceType.getKey().equals(s[i])) {
                                        serviceType.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                    // Redraws the list so the ticks appear. An exception here or above, such as
                    // from a null serviceAdapter or serviceTypes, is caught and ignored.
                    serviceAdapter.notifyDataSetChanged();
                }catch (Exception e){

                }
            } else {
                loadFailed();
            }
        }
    };
}
