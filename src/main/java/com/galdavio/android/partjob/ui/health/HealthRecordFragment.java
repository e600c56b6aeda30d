/*
 * Lets the user fill in and submit a health record for the Order passed in the activity intent
 * under "data", with medical card number, city, diagnosis and, only while the order has no
 * archive, a date. When the view is created, retry sends HealthUpdateQueryTask, and
 * taskCallBackListener fills the fields from its answer. On save the inputs are checked, the
 * diagnosis is URL-encoded as HTML, and UpdateHealthTask is sent with this fragment as its
 * callback. The date picker opens only once CacheManager holds a server time; otherwise a
 * SystemTimeTask runs first, and showDateOnSync makes its callback open the picker.
 */
package com.galdavio.android.partjob.ui.health;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.HealthUpdateNormal;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.galdavio.android.partjob.ui.identification.DatePickerFragment;
import com.galdavio.android.partjob.ui.order.HealthUpdateQueryTask;
import com.galdavio.android.partjob.ui.order.UpdateHealthTask;
import com.galdavio.android.partjob.ui.task.SystemTimeTask;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.util.TaskRunner;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.StringCheckUtil;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class HealthRecordFragment extends BaseLoadingFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener, TaskCallBack {
    private EditText medicalCardEdit;
    private EditText cityEdit;
    /**
     * Only onDateSet sets this to true; while it is false a save sends an empty date, whatever the
     * date view shows.
     */
    private boolean dateSelected = false;
    private String selectedDate;
    private TextView dateSelectView;
    private Button saveButton;
    private EditText diagnosisEdit;
    private Order order;
    /**
     * Set when the date row is tapped before any server time is cached, so serverTimeCallback
     * opens the picker once the time arrives; showDatePicker clears it.
     */
    private boolean showDateOnSync;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.update_health_record_160802, null);
        initToolbarWithBack(contentView);


        saveButton = (Button) findView(contentView, R.id.save_health_record);
        saveButton.setOnClickListener(this);

        medicalCardEdit = (EditText) findView(contentView, R.id.medical_card_number);
        cityEdit = (EditText) findView(contentView, R.id.user_city);

        // An Order must be in the intent under "data"; if it is missing, order is null and the
        // next line throws.
        order = (Order) getActivity().getIntent().getSerializableExtra("data");
        Logger.errorObject(this, "id::::" + order.getId());

        dateSelectView = (TextView) contentView.findViewById(R.id.date_select);
        diagnosisEdit = (EditText) findView(contentView, R.id.diagnosis_text);
        // Lets the multi-line diagnosis field scroll inside its scrolling parent: the parent may
        // not intercept touches until ACTION_UP hands them back. Returning false keeps the
        // EditText's own touch handling.
        diagnosisEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        ((View) dateSelectView.getParent()).setOnClickListener(this);

        // Once an archive exists the date row is hidden, so a date can only be chosen for the
        // first record.
        if (order.isHasArchive()) {
            ViewUtils.getParentView(dateSelectView).setVisibility(View.GONE);
        }
        bindLoadingViews(contentView);
        // Starts the query whose result fills the fields.
        retry();
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // The checks run in this order and stop at the first failure, with one toast. A
        // 5-character card fails the length rule, and anything from 6 to 30 characters passes.
        if (v.getId() == R.id.save_health_record) {
            //Check medial card length
            String medicalCard = medicalCardEdit.getText().toString();
            if (StringCheckUtil.isEmpty(medicalCard)) {
                ToastUtil.showToast(getString(R.string.medical_card_empty_tip));
            } else if (medicalCard.length() < 6 || medicalCard.length() > 30) {
                ToastUtil.showToast(getString(R.string.medical_card_length_tip));
            } else if (StringCheckUtil.isEmpty(cityEdit.getText().toString())) {
                ToastUtil.showToast(getString(R.string.user_city_empty_tip));

            } else if (StringCheckUtil.isEmpty(diagnosisEdit.getText().toString())) {
                ToastUtil.showToast(getString(R.string.diagnose_empty_tip));

            } else {
                String encryptedText = null;
                try {
                    // Styled text becomes HTML, then a UTF-8 URL-encoded string; handleResult
                    // reverses this with URLDecoder and Html.fromHtml. If encoding throws, the
                    // diagnosis is sent as null.
                    encryptedText = URLEncoder.encode(Html.toHtml(diagnosisEdit.getText()), "utf-8").toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                selectedDate = "";
                if (dateSelected)
                    selectedDate = dateSelectView.getText().toString();
                // A progress dialog shows while the task runs; passing this routes the result to
                // taskCallBack and then handleSubmitResult.
                MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), false)), new UpdateHealthTask(order.getId(), medicalCardEdit.getText().toString(), selectedDate, encryptedText, cityEdit.getText().toString(), order.getOrderType(), order.isHasArchive(), this));
            }
        } else {
            // Any other click comes from the date row.
            if (CacheManager.getInstance().getLastServerTime() != null) {
                showDatePicker();
            } else {
                showDateOnSync = true;
                requestServerTime();
            }
        }
    }

    /***
     * 请求服务器时间
     */
    private void requestServerTime() {
        MsgService.sendMessage(new MessageItem(
                new ProgressDialogFactory().createDialog(getActivity(), false)),
                new SystemTimeTask(serverTimeCallback));
    }

    private void showDatePicker() {
        showDateOnSync = false;
        CacheManager.getInstance().setDateSetListener(this);
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void taskCallBack(Object data) {
        handleSubmitResult((ChildResponse) data);
    }

    /**
     * On success it stores the device time in seconds and the server time parsed as a long, which
     * throws if the data is not numeric. On failure it clears the cached server time, so the next
     * date tap asks again.
     */
    TaskCallBack<ChildResponse<String>> serverTimeCallback = new TaskCallBack<ChildResponse<String>>() {
        @Override
        public void taskCallBack(ChildResponse<String> data) {
            handleServerTime(data);
        }

        public void handleServerTime(ChildResponse<String> result) {
            if (ClientResponseValidate.isSuccess(result)) {
                CacheManager.getInstance().setLastSystemTime(System.currentTimeMillis() / 1000);
                CacheManager.getInstance().setLastServerTime(Long.parseLong(result.getData()));
                if (showDateOnSync) {
                    showDatePicker();
                }
            } else {
                CacheManager.getInstance().setLastServerTime(null);
                ClientResponseValidate.validate(result);
            }
        }
    };

    /**
     * On success the local order is marked archived. TeachingCommentFragment opens with request
     * code 3005 when the order has a teacher but no review of one, the update flag is set in
     * CacheManager, and the activity finishes.
     */
    public void handleSubmitResult(ChildResponse result) {
        if (ClientResponseValidate.isSuccess(result)) {
            TaskRunner.runTasksFrom(getActivity(), 3);
            order.setHasArchive(true);
            if (!order.isHasReviewForTeacher() && order.isHasTeacher()) {
                SimpleActivity.startPageFromFragmentWithExtra(this, TeachingCommentFragment.class.getName(), 3005, "data", order);
            }
            CacheManager.getInstance().setUpdateHealthSuccess(true);
            getActivity().finish();
        } else {
            ClientResponseValidate.validate(result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Logger.errorObject(this, "year:" + year + " month:" + (monthOfYear + 1) + " day:" + dayOfMonth);
        // The picker's month is zero-based, hence the +1, and nothing is zero-padded: month index
        // 0 and day 5 give "<year>-1-5".
        selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        dateSelectView.setText(selectedDate);
        dateSelected = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cached server time every time the fragment resumes, with a progress dialog
        // each time.
        requestServerTime();
    }

    @Override
    public void retry() {
        super.retry();
        // The MessageItem carries no dialog, because the loading views bound in onCreateView show
        // progress and failure.
        MsgService.sendMessage(new MessageItem(), new HealthUpdateQueryTask(order.getId(), order.getOrderType(), order.isHasArchive(), taskCallBackListener));
    }

    TaskCallBack<ChildResponse<HealthUpdateNormal>> taskCallBackListener = new TaskCallBack<ChildResponse<HealthUpdateNormal>>() {
        @Override
        public void taskCallBack(ChildResponse<HealthUpdateNormal> data) {
            handleResult(data);
        }

        public void handleResult(ChildResponse<HealthUpdateNormal> result) {
            if (ClientResponseValidate.isSuccess(result)) {
                // The page is shown before the fields are filled. Card and city are set first, so
                // a diagnosis that fails to decode leaves only the diagnosis empty.
                loadSuccess();
                try {
                    medicalCardEdit.setText(result.getData().getMedicalCard());
                    cityEdit.setText(result.getData().getAreaName());
                    String diag = URLDecoder.decode(result.getData().getDiagnosis(), "utf-8");
                    diagnosisEdit.setText(Html.fromHtml(diag));
                } catch (Exception ex) {

                }
            } else {
                // The fields stay as they were, and the base class is told the load failed.
                loadFailed();
            }
        }
    };
}
