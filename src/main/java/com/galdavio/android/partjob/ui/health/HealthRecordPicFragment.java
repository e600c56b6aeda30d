/*
 * Edits the service record of the Order passed in the intent under "data": a case summary of at
 * least 20 characters and up to four photos. Photo slot i (0–3) has its own tap target,
 * ImgFolderActivity request code 3005+i and ImageView. Creation clears the cached server time,
 * requests a new one and loads the record through HealthInfoTask, which prefills the text and the
 * remote photo values in uploadedPhotoUrls. A picked photo is stored in photoPaths, shown from the
 * file and uploaded at once; photoUploadCallback records or drops the returned value for its slot.
 * Save sends both maps to UpdateOrderTask, whose result reaches taskCallBack.
 */
package com.galdavio.android.partjob.ui.health;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.OrderType;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.FileItem;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.base.PermissionFragment;
import com.galdavio.android.partjob.ui.identification.DatePickerFragment;
import com.galdavio.android.partjob.ui.order.HealthInfoTask;
import com.galdavio.android.partjob.ui.order.UpdateOrderTask;
import com.galdavio.android.partjob.ui.task.SystemTimeTask;
import com.galdavio.android.partjob.ui.upload.PositionedUploadTask;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.util.TaskRunner;
import com.velvivio.core.image.loader.FileBitmapProcessor;
import com.velvivio.core.image.loader.ImageLoader;
import com.velvivio.core.image.loader.ImageRecycler;
import com.velvivio.core.image.loader.UrlBitmapProcessor;
import com.velvivio.core.image.pick.core.picker.ImgFolderActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.GsonUtil;
import com.velvivio.core.util.StringCheckUtil;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.view.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class HealthRecordPicFragment extends PermissionFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, TaskCallBack {


    /**
     * Holds one item, the file just picked; it is cleared and refilled before each upload, so
     * every upload is given this same list.
     */
    private List<FileItem> images;
    private Button saveButton;
    private String selectedDate;
    private EditText briefIllnessText;

    private ImageView photoImg1;
    private ImageView photoImg2;
    private ImageView photoImg3;
    private ImageView photoImg4;
    private RelativeLayout parent1;
    private RelativeLayout parent2;
    private RelativeLayout parent3;
    private RelativeLayout parent4;
    private int selectNumber = 0;
    private RadioGroup timeGroup;
    /**
     * "AM" until onCheckedChanged picks another value; it is sent with every save.
     */
    private String timeSlot = "AM";
    private long id;
    private String orderType;
    /**
     * Slot index 0–3 mapped to the local path of the photo picked for that slot.
     */
    private Map<Integer, String> photoPaths;
    /**
     * Slot index mapped to the value from a successful upload or from the loaded record. At save a
     * slot counts as filled when either map has a non-empty value for it.
     */
    private Map<Integer, String> uploadedPhotoUrls;
    private LinearLayout photoDetailLayout;
    private TextView dateSelectView;
    private boolean modify = false;
    /**
     * Set when the date row is tapped before a server time is cached, so serverTimeCallback opens
     * the picker; showDatePicker clears it.
     */
    private boolean showDateOnSync;
    private Order order;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.update_health_modify_record_picc, null);
        initToolbarWithBack(contentView);
        images = new ArrayList<FileItem>();
        photoPaths = new HashMap<>();
        uploadedPhotoUrls = new HashMap<>();

        dateSelectView = (TextView) contentView.findViewById(R.id.date_select);
        //get date
        ((View) dateSelectView.getParent()).setOnClickListener(this);
        photoImg1 = (ImageView) findView(contentView, R.id.image_1);
        photoImg2 = (ImageView) findView(contentView, R.id.image_2);
        photoImg3 = (ImageView) findView(contentView, R.id.image_3);
        photoImg4 = (ImageView) findView(contentView, R.id.image_4);
        parent1 = (RelativeLayout) findView(contentView, R.id.image_parent_1);
        parent1.setOnClickListener(this);
        parent2 = (RelativeLayout) findView(contentView, R.id.image_parent_2);
        parent2.setOnClickListener(this);
        parent3 = (RelativeLayout) findView(contentView, R.id.image_parent_3);
        parent3.setOnClickListener(this);
        parent4 = (RelativeLayout) findView(contentView, R.id.image_parent_4);
        parent4.setOnClickListener(this);

        briefIllnessText = (EditText) findView(contentView, R.id.brief_illness);

        saveButton = (Button) findView(contentView, R.id.save_health_record);
        saveButton.setOnClickListener(this);

        timeGroup = (RadioGroup) findView(contentView, R.id.time_group);
        timeGroup.setOnCheckedChangeListener(this);
        // An Order must be in the intent under "data"; without it order is null and the next line
        // throws.
        order = (Order) getActivity().getIntent().getSerializableExtra("data");
        id = order.getId();
        orderType = order.getOrderType();
        Logger.errorObject(this, "orderType:" + orderType);
        photoDetailLayout = (LinearLayout) findView(contentView, R.id.photo_detail);

        //get order type...
        if (OrderType.valueOf(orderType).getValue() == 2) {
            photoDetailLayout.setVisibility(View.GONE);
        } else {
            photoDetailLayout.setVisibility(View.VISIBLE);
        }


        modify = true;
        // The date row and the AM/PM group are hidden, so in this screen the save sends timeSlot
        // "AM" and a date only if onDateSet has run.
        ViewUtils.getParentView(dateSelectView).setVisibility(View.GONE);
        timeGroup.setVisibility(View.GONE);
        //force update time
        CacheManager.getInstance().setLastServerTime(null);
        bindLoadingViews(contentView);
        requestServerTime();
        // Loads the existing record; detailCallback fills the form and calls loadSuccess or
        // loadFailed.
        retry();
        return contentView;
    }

    /***
     * 请求服务器时间
     */
    private void requestServerTime() {
        MsgService.sendMessage(new MessageItem(
                        new ProgressDialogFactory().createDialog(getActivity(), false)),
                new SystemTimeTask(serverTimeCallback));
    }

    /**
     * On success it stores the device time in seconds and the server time parsed as a long, which
     * throws on non-numeric data. On failure it clears the cached time so the next request starts
     * over.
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


    @Override
    public void onClick(View v) {
        Logger.errorObject(this, "###################");
        // Each slot opens the image picker for a single photo with its own request code;
        // onActivityResult maps 3005, 3006, 3007 and 3008 back to slots 0, 1, 2 and 3.
        if (v.getId() == R.id.image_parent_1) {
            Intent intent = new Intent(getContext(), ImgFolderActivity.class);
            intent.putExtra("number", 1);
            startActivityForResult(intent, 3005);
        } else if (v.getId() == R.id.image_parent_2) {
            Intent intent = new Intent(getContext(), ImgFolderActivity.class);
            intent.putExtra("number", 1);
            startActivityForResult(intent, 3006);
        } else if (v.getId() == R.id.image_parent_3) {
            Intent intent = new Intent(getContext(), ImgFolderActivity.class);
            intent.putExtra("number", 1);
            startActivityForResult(intent, 3007);
        } else if (v.getId() == R.id.image_parent_4) {
            Intent intent = new Intent(getContext(), ImgFolderActivity.class);
            intent.putExtra("number", 1);
            startActivityForResult(intent, 3008);
        } else if (v.getId() == R.id.save_health_record) {
            // 请先简述案例至少20字
            if (StringCheckUtil.isEmpty(briefIllnessText.getText().toString())) {
                ToastUtil.showToast(getString(R.string.service_brief_not_write));
            } else if (briefIllnessText.getText().toString().length() < 20) {
                ToastUtil.showToast(getString(R.string.service_brief_less_than_20));
            } else {
                // The before and after photos (slots 0 and 1) are required unless the type value
                // is 2. A photo loaded from the record counts, so an existing record saves without
                // new picks.
                if (OrderType.valueOf(orderType).getValue() != 2) {
                    //render case 1诊疗前照片 2诊疗后照片 数为1
                    if (StringUtils.isEmpty(photoPaths.get(0)) && StringUtils.isEmpty(uploadedPhotoUrls.get(0))) {
                        ToastUtil.showToast(getString(R.string.service_before_photo_tip));
                        return;
                    }
                    if (StringUtils.isEmpty(photoPaths.get(1)) && StringUtils.isEmpty(uploadedPhotoUrls.get(1))) {
                        ToastUtil.showToast(getString(R.string.service_after_photo_tip));
                        return;
                    }
                }
                Logger.errorObject(this, "uploadedPhotoUrls:" + uploadedPhotoUrls.size());
                // Both maps go to the task, keyed by slot. The progress dialog stays up while it
                // runs, and passing this sends the result to taskCallBack.
                MsgService.sendMessage(new MessageItem(
                                new ProgressDialogFactory().createDialog(getActivity(), false))
                        , new UpdateOrderTask(selectedDate, timeSlot, briefIllnessText.getText().toString(), photoPaths, uploadedPhotoUrls, id, orderType, this,
                        true));
            }
        } else

        {
            //getDate
            if (CacheManager.getInstance().getLastServerTime() != null) {
                showDatePicker();
            } else {
                showDateOnSync = true;
                requestServerTime();
            }
        }

    }

    private void showDatePicker() {
        showDateOnSync = false;
        CacheManager.getInstance().setDateSetListener(this);
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onResume() {
        super.onResume();
        requestServerTime();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Logger.errorObject(this, "year:" + year + " month:" + (monthOfYear + 1) + " day:" + dayOfMonth);
        selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        dateSelectView.setText(selectedDate);
    }

    /**
     * Holds the files from the last pick; the old list is cleared before it is replaced.
     */
    private ArrayList<File> selectedPhotos;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception while handling the result, such as a null data intent, is swallowed
        // without a message, so the slot may be left partly updated.
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (selectedPhotos != null) {
                    selectedPhotos.clear();
                }
                // Only the first returned file is used, even if the list holds more.
                selectedPhotos = (ArrayList) data.getSerializableExtra("photos");
                if (selectedPhotos != null && selectedPhotos.size() != 0) {
                    FileBitmapProcessor fileProcessor = new FileBitmapProcessor(720, 720);
                    ImageLoader.getInstance(getActivity()).clearCache();
                    images.clear();
                    // The upload task gets the slot index with the file, and photoUploadCallback
                    // reads that index back through getPosition to know which slot the answer
                    // belongs to.
                    images.add(new FileItem(selectedPhotos.get(0).getPath()));
                    Logger.errorObject(this, "requestCode:" + requestCode + "  path:" + selectedPhotos.get(0).getPath());
                    // The path is stored and previewed at once, before the upload finishes, so
                    // photoPaths can hold a slot whose upload later fails.
                    if (requestCode == 3005) {
                        photoPaths.put(0, selectedPhotos.get(0).getPath());
                        fileProcessor.loadImage(selectedPhotos.get(0).getPath(), photoImg1, ImageLoader.getInstance(getActivity()));
                        MsgService.sendMessage(
                                new MessageItem(
                                        new ProgressDialogFactory().createDialog(getActivity(),
                                                false)), new PositionedUploadTask(0, images, photoUploadCallback, true));
                    } else if (requestCode == 3006) {
                        photoPaths.put(1, selectedPhotos.get(0).getPath());
                        fileProcessor.loadImage(selectedPhotos.get(0).getPath(), photoImg2, ImageLoader.getInstance(getActivity()));
                        MsgService.sendMessage(new MessageItem(
                                        new ProgressDialogFactory().createDialog(getActivity(), false)
                                ), new PositionedUploadTask(1, images, photoUploadCallback,
                                true)
                        );
                    } else if (requestCode == 3007) {
                        photoPaths.put(2, selectedPhotos.get(0).getPath());
                        fileProcessor.loadImage(selectedPhotos.get(0).getPath(), photoImg3, ImageLoader.getInstance(getActivity()));
                        MsgService.sendMessage(
                                new MessageItem(
                                        new ProgressDialogFactory().createDialog(getActivity(),
                                                false
                                        )
                                )
                                , new PositionedUploadTask(2, images, photoUploadCallback, true)
                        );
                    } else if (requestCode == 3008) {
                        photoPaths.put(3, selectedPhotos.get(0).getPath());
                        fileProcessor.loadImage(selectedPhotos.get(0).getPath(), photoImg4, ImageLoader.getInstance(getActivity()));
                        MsgService.sendMessage(
                                new MessageItem(
                                        new ProgressDialogFactory().createDialog(getActivity(), false)
                                ),
                                new PositionedUploadTask(3, images, photoUploadCallback, true));
                    }
                    Logger.errorObject(this, "photoPaths:" + photoPaths.size());
                } else {
                    // Shown when the picker returns RESULT_OK but no files.
                    ToastUtil.showToast("没有选择图片");
                }

            }
        } catch (Exception e) {

        }


    }

    TaskCallBack<ChildResponse<String>> photoUploadCallback = new TaskCallBack<ChildResponse<String>>() {
        @Override
        public void taskCallBack(ChildResponse<String> data) {
            handleUploadResult(data);
        }

        // A failed or unsubmitted upload removes only the uploaded value; the local path in
        // photoPaths stays. Positions outside 0–3 are ignored.
        public void handleUploadResult(ChildResponse<String> result) {
            GsonUtil.logJson(result);
            if (!result.isSubmit() || !ClientResponseValidate.isSuccess(result)) {
                try {
                    switch (result.getPosition()) {
                        case 0:
                            // Map.remove with a boxed Integer key; if the slot has no entry,
                            // nothing changes.
                            uploadedPhotoUrls.remove(0);
                            break;
                        case 1:
                            uploadedPhotoUrls.remove(1);
                            break;
                        case 2:
                            uploadedPhotoUrls.remove(2);
                            break;
                        case 3:
                            uploadedPhotoUrls.remove(3);
                            break;
                    }
                } catch (Exception e) {
                }
            } else {
                // A successful upload for slot 2 returning value v stores 2→v, replacing any value
                // loaded from the record.
                String value = result.getData();
                switch (result.getPosition()) {
                    case 0:
                        uploadedPhotoUrls.put(0, value);
                        break;
                    case 1:
                        uploadedPhotoUrls.put(1, value);
                        break;
                    case 2:
                        uploadedPhotoUrls.put(2, value);
                        break;
                    case 3:
                        uploadedPhotoUrls.put(3, value);
                        break;
                }
            }

        }
    };

    @Override
    public void onDestroy() {
        // Detaches the date listener from CacheManager and clears the cached server time, so the
        // next screen fetches its own, then recycles loaded images.
        super.onDestroy();
        CacheManager.getInstance().setDateSetListener(null);
        CacheManager.getInstance().setLastServerTime(null);
        new ImageRecycler(getActivity()).recycle();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than R.id.am, including -1 when the group is cleared, becomes "PM".
        if (checkedId == R.id.am) {
            timeSlot = "AM";
        } else {
            timeSlot = "PM";
        }
        Logger.errorObject(this, timeSlot);
    }

    @Override
    public void taskCallBack(Object data) {
        // In this file only UpdateOrderTask is given this as its callback, which the cast relies
        // on.
        handleSubmitResult((ChildResponse<Order>) data);
    }

    /**
     * Unlike HealthRecordFragment, success does not change the local order; it runs TaskRunner
     * from step 3, sets the update flag in CacheManager and finishes the activity. Failure goes to
     * ClientResponseValidate.validate.
     */
    public void handleSubmitResult(ChildResponse<Order> result) {
        if (ClientResponseValidate.isSuccess(result)) {
            TaskRunner.runTasksFrom(getActivity(), 3);
            CacheManager.getInstance().setUpdateHealthSuccess(true);
            getActivity().finish();
        } else {
            ClientResponseValidate.validate(result);
        }
    }

    TaskCallBack<ChildResponse<Order>> detailCallback = new TaskCallBack<ChildResponse<Order>>() {
        @Override
        public void taskCallBack(ChildResponse<Order> data) {
            handleDetail(data);
        }

        // The four image fields map to slots 0–3 in order: imgInfo, afterServiceImgInfo,
        // locationImgInfo and traceRecordImgInfo. Each non-empty one goes into uploadedPhotoUrls
        // and its ImageView, so save accepts it without a new pick, and empty fields leave their
        // slot alone.
        public void handleDetail(ChildResponse<Order> result) {

            if (ClientResponseValidate.isSuccess(result)) {
                Order order = result.getData();
                if (!StringCheckUtil.isEmpty(order.getServiceDetail())) {
                    // The summary is replaced only when the record has one, so text already typed
                    // survives an empty field.
                    briefIllnessText.setText(order.getServiceDetail() + "");
                }
                if (!StringCheckUtil.isEmpty(order.getImgInfo())) {
                    uploadedPhotoUrls.put(0, order.getImgInfo());
                    new UrlBitmapProcessor().loadImage(order.getImgInfo() + "", photoImg1);
                }
                if (!StringCheckUtil.isEmpty(order.getAfterServiceImgInfo())) {
                    uploadedPhotoUrls.put(1, order.getAfterServiceImgInfo());
                    new UrlBitmapProcessor().loadImage(order.getAfterServiceImgInfo() + "", photoImg2);
                }
                if (!StringCheckUtil.isEmpty(order.getLocationImgInfo())) {
                    uploadedPhotoUrls.put(2, order.getLocationImgInfo());
                    new UrlBitmapProcessor().loadImage(order.getLocationImgInfo() + "", photoImg3);
                }
                if (!StringCheckUtil.isEmpty(order.getTraceRecordImgInfo())) {
                    uploadedPhotoUrls.put(3, order.getTraceRecordImgInfo());
                    new UrlBitmapProcessor().loadImage(order.getTraceRecordImgInfo() + "", photoImg4);
                }
                // loadSuccess comes after all fields are filled, so the form appears complete.
                loadSuccess();
            } else {
                loadFailed();
            }
        }
    };

    @Override
    public void retry() {
        super.retry();
        // No dialog is attached; the bound loading views show progress, and a failure lets the
        // user call retry again.
        MsgService.sendMessage(new MessageItem(), new HealthInfoTask(id, orderType, detailCallback));
    }

}
