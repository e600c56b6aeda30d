/*
 * Records the outcome of one service visit on an Order passed in the intent as "data". The visit
 * needs a brief description of at least 20 characters, up to four photos and, unless this is the
 * last service, a next-service date and an AM/PM period. Each photo is picked through
 * ImgFolderActivity, shown at once and uploaded with PositionedUploadTask. photoPaths tracks local
 * paths per slot and photoUploadCallback keeps uploadedPhotoUrls per slot. The date picker waits
 * for a server time cached in CacheManager, which is fetched on creation when a date is needed, on
 * every resume, and on demand. Saving sends UpdateOrderTask with both maps; handleSubmitResponse
 * copies fee fields onto the order and opens ServiceDoneFragment.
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
import com.galdavio.android.partjob.ui.order.UpdateOrderTask;
import com.galdavio.android.partjob.ui.task.SystemTimeTask;
import com.galdavio.android.partjob.ui.upload.PositionedUploadTask;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.util.TaskRunner;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.image.loader.FileBitmapProcessor;
import com.velvivio.core.image.loader.ImageLoader;
import com.velvivio.core.image.loader.ImageRecycler;
import com.velvivio.core.image.pick.core.picker.ImgFolderActivity;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.GsonUtil;
import com.velvivio.core.util.StringCheckUtil;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.view.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class UpdateHealthRecordPiccFragment extends PermissionFragment implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, TaskCallBack {

    private TextView dateText;

    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private ImageView photoView4;
    private RelativeLayout photoParent1;
    private RelativeLayout photoParent2;
    private RelativeLayout photoParent3;
    private RelativeLayout photoParent4;

    private Button saveButton;

    private EditText briefIllnessText;

    private RadioGroup timeGroup;

    private int defaultIndex = 0;

    private long id;

    /**
     * A reused list cleared before each pick, so it holds only the newest photo when its upload
     * task is created.
     */
    private List<FileItem> images;

    /**
     * Maps slot 0..3 to a local file path. Slots 0 and 1 must be filled before submit unless the
     * order type's value is 2.
     */
    private Map<Integer, String> photoPaths;
    /**
     * Maps slot 0..3 to the URL returned by that slot's upload. A failed upload removes the entry,
     * so a slot can have a path but no URL.
     */
    private Map<Integer, String> uploadedPhotoUrls;

    private ArrayList<File> selectedPhotos;

    /**
     * Stays "AM" until the radio group reports a change.
     */
    private String timePeriod = "AM";
    /**
     * Stays null until a date is picked. It is written as year-month-day with a 1-based month and
     * no zero padding.
     */
    private String nextServiceDate;

    private String orderType;

    /**
     * False only on the last service, when the date row and the AM/PM group are hidden and save
     * skips the date check.
     */
    private boolean needNextServiceDate = true;

    /**
     * Set when the date row is tapped before a server time is cached; showDatePicker clears it.
     */
    private boolean pendingDatePick;

    private LinearLayout photoDetailLayout;

    private Order order;

    @Override
    public void taskCallBack(Object result) {
        handleSubmitResponse((ChildResponse) result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.update_health_record_picc, null);
        initToolbarWithBack(rootView);
        images = new ArrayList<FileItem>();
        photoPaths = new HashMap();
        uploadedPhotoUrls = new HashMap();

        dateText = (TextView) rootView.findViewById(R.id.date_select);
        // The listener sits on the date text's parent, so the whole row opens the picker. In
        // onClick that row matches none of the id checks and falls through to the final branches.
        View dateContainer = (View) dateText.getParent();
        dateContainer.setOnClickListener(this);

        photoView1 = (ImageView) findView(rootView, R.id.image_1);
        photoView2 = (ImageView) findView(rootView, R.id.image_2);
        photoView3 = (ImageView) findView(rootView, R.id.image_3);
        photoView4 = (ImageView) findView(rootView, R.id.image_4);

        photoParent1 = (RelativeLayout) findView(rootView, R.id.image_parent_1);
        photoParent1.setOnClickListener(this);
        photoParent2 = (RelativeLayout) findView(rootView, R.id.image_parent_2);
        photoParent2.setOnClickListener(this);
        photoParent3 = (RelativeLayout) findView(rootView, R.id.image_parent_3);
        photoParent3.setOnClickListener(this);
        photoParent4 = (RelativeLayout) findView(rootView, R.id.image_parent_4);
        photoParent4.setOnClickListener(this);

        briefIllnessText = (EditText) findView(rootView, R.id.brief_illness);
        saveButton = (Button) findView(rootView, R.id.save_health_record);

        saveButton.setOnClickListener(this);

        timeGroup = (RadioGroup) findView(rootView, R.id.time_group);
        timeGroup.setOnCheckedChangeListener(this);

        order = (Order) getActivity().getIntent().getSerializableExtra("data");
        // The order must be present: a missing extra makes getId throw NullPointerException.
        id = order.getId();
        orderType = order.getOrderType();

        // Clears any server time cached earlier, so the date picker waits for a fresh fetch from
        // this screen.
        CacheManager.getInstance().setLastServerTime(null);

        photoDetailLayout = (LinearLayout) findView(rootView, R.id.photo_detail);
        // OrderType.valueOf throws IllegalArgumentException if the order type string names no
        // constant. When the value is 2 the photo section is hidden and save skips the photo
        // checks.
        if (OrderType.valueOf(orderType).getValue() == 2) {
            photoDetailLayout.setVisibility(View.GONE);
        } else {
            photoDetailLayout.setVisibility(View.VISIBLE);
        }

        // On the last service no next service date is asked for
        if (order.getServicedTimes() >= order.getTotalServiceTimes() - 1) {
            Logger.errorObject(this, "1111111111111111111111111111");
            // Example: with 5 total services, 4 already served gives 4 >= 4, so the date is
            // hidden; 3 served gives 3 < 4, so a date is required.
            ViewUtils.getParentView(dateText).setVisibility(View.GONE);
            timeGroup.setVisibility(View.GONE);
            needNextServiceDate = false;
        } else {
            Logger.errorObject(this, "222222222222222222222222222222222");

            // onResume also calls requestServerTime, so the first display of this screen can issue
            // two fetches.
            requestServerTime();
            needNextServiceDate = true;
        }
        return rootView;
    }

    private void requestServerTime() {
        MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), false)),
                new SystemTimeTask(serverTimeCallback));
    }

    /**
     * Created with the fragment and shared by every server-time request; handleServerTime is
     * reached only through taskCallBack.
     */
    TaskCallBack<ChildResponse<String>> serverTimeCallback = new TaskCallBack() {
        @Override
        public void taskCallBack(Object result) {
            handleServerTime((ChildResponse<String>) result);
        }

        public void handleServerTime(ChildResponse<String> result) {
            if (ClientResponseValidate.isSuccess(result)) {
                // Stores the local clock in seconds at the moment the server time arrives, next to
                // the server value.
                CacheManager.getInstance().setLastSystemTime(System.currentTimeMillis() / 1000);
                // Long.parseLong throws NumberFormatException if the response data is not a plain
                // integer string.
                CacheManager.getInstance().setLastServerTime(Long.parseLong(result.getData()));
                // The picker opens here only if the user tapped the date row while the fetch was
                // running.
                if (pendingDatePick) {
                    showDatePicker();
                }
            } else {
                // On failure the cache is cleared, so the next tap on the date row fetches again
                // instead of opening the picker.
                CacheManager.getInstance().setLastServerTime(null);
                ClientResponseValidate.validate(result);
            }
        }
    };

    @Override
    public void onClick(View v) {
        Logger.errorObject(this, "###################");
        if (v.getId() == R.id.image_parent_1) {
            // Each slot asks the picker for one photo and uses its own request code, which
            // onActivityResult maps back to the slot.
            Intent intent = new Intent(getContext(), ImgFolderActivity.class)
                    .putExtra("number", 1);
            startActivityForResult(intent, 3005);
        } else if (v.getId() == R.id.image_parent_2) {
            Intent intent = new Intent(getContext(), ImgFolderActivity.class)
                    .putExtra("number", 1);
            startActivityForResult(intent, 3006);
        } else if (v.getId() == R.id.image_parent_3) {
            Intent intent = new Intent(getContext(), ImgFolderActivity.class)
                    .putExtra("number", 1);
            startActivityForResult(intent, 3007);
        } else if (v.getId() == R.id.image_parent_4) {
            Intent intent = new Intent(getContext(), ImgFolderActivity.class)
                    .putExtra("number", 1);
            startActivityForResult(intent, 3008);
        } else if (v.getId() == R.id.save_health_record) {

            // Checks run in a fixed order and stop at the first failure: empty text, fewer than 20
            // characters (19 is rejected, 20 passes), a missing date when one is needed, then the
            // photos.
            if (StringCheckUtil.isEmpty(briefIllnessText.getText().toString())) {
                ToastUtil.showToast(getString(R.string.service_brief_not_write));
            } else if (briefIllnessText.getText().toString().length() < 20) {
                ToastUtil.showToast(getString(R.string.service_brief_less_than_20));
            } else if (needNextServiceDate && StringUtils.isEmpty(nextServiceDate)) {
                ToastUtil.showToast(getString(R.string.next_service_date_not_select));
            } else {
                if (OrderType.valueOf(orderType).getValue() != 2) {
                    // The required photos are checked by local path, not by uploaded URL; the task
                    // receives both the path map and the URL map.
                    if (StringUtils.isEmpty(photoPaths.get(0))) {
                        ToastUtil.showToast(getString(R.string.service_before_photo_tip));
                        return;
                    }

                    if (StringUtils.isEmpty(photoPaths.get(1))) {
                        ToastUtil.showToast(getString(R.string.service_after_photo_tip));
                        return;
                    }
                }
                Logger.errorObject(this, "uploadedPhotoUrls:" + uploadedPhotoUrls.size());
                MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), false)),
                        new UpdateOrderTask(nextServiceDate,
                                timePeriod,
                                briefIllnessText.getText().toString(),
                                photoPaths,
                                uploadedPhotoUrls,
                                id,
                                orderType, this, false));
            }
        } else if (CacheManager.getInstance().getLastServerTime() != null) {
            showDatePicker();
        } else {
            // Fetch the server time first; the picker opens once it arrives
            pendingDatePick = true;
            requestServerTime();
        }
    }

    private void showDatePicker() {
        // Cleared first so a later server-time callback does not open a second picker.
        pendingDatePick = false;
        // DatePickerFragment reaches this listener through CacheManager, not through arguments;
        // onDestroy clears it.
        CacheManager.getInstance().setDateSetListener(this);
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches the time again with a progress dialog, including a return from the
        // photo picker.
        requestServerTime();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Logger.errorObject(this, "year:" + year + " month:" + (month + 1) + " day:" + dayOfMonth);
        // Example: a picker month of 2 with day 5 gives "-3-5" after the year, because the month
        // is shifted to 1-based.
        nextServiceDate = year + "-" + (month + 1) + "-" + dayOfMonth;
        dateText.setText(nextServiceDate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                // The previous selection is cleared before the field is replaced with the new
                // result.
                if (selectedPhotos != null) {
                    selectedPhotos.clear();
                }
                selectedPhotos = (ArrayList<File>) intent.getSerializableExtra("photos");
                // A picker result with no photos list or an empty one only shows a toast and
                // leaves every slot unchanged.
                if (selectedPhotos == null || selectedPhotos.size() == 0) {
                    ToastUtil.showToast("没有选择图片");
                } else {
                    // Constructed with 720 by 720, and used to load the chosen file into that
                    // slot's ImageView.
                    FileBitmapProcessor imageWorker = new FileBitmapProcessor(720, 720);
                    ImageLoader.getInstance(getActivity()).clearCache();

                    images.clear();
                    // Only the first returned photo is used, matching the single-photo request
                    // made in onClick.
                    images.add(new FileItem(selectedPhotos.get(0).getPath()));

                    Logger.errorObject(this, "requestCode:" + requestCode + "  path:" + selectedPhotos.get(0).getPath());

                    // Request codes 3005..3008 map to photo slots 0..3
                    if (requestCode == 3005) {
                        // The local path is stored before the upload starts, so the save checks
                        // see the slot as filled even while its upload is still running.
                        photoPaths.put(0, selectedPhotos.get(0).getPath());
                        imageWorker.loadImage(selectedPhotos.get(0).getPath(), photoView1, ImageLoader.getInstance(getActivity()));
                        // The upload's position equals the slot, so photoUploadCallback can write
                        // the returned URL under the same key as photoPaths.
                        MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), false)),
                                new PositionedUploadTask(0, images, photoUploadCallback, true));
                    } else if (requestCode == 3006) {
                        photoPaths.put(1, selectedPhotos.get(0).getPath());
                        imageWorker.loadImage(selectedPhotos.get(0).getPath(), photoView2, ImageLoader.getInstance(getActivity()));
                        MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), false)),
                                new PositionedUploadTask(1, images, photoUploadCallback, true));
                    } else if (requestCode == 3007) {
                        photoPaths.put(2, selectedPhotos.get(0).getPath());
                        imageWorker.loadImage(selectedPhotos.get(0).getPath(), photoView3, ImageLoader.getInstance(getActivity()));
                        MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), false)),
                                new PositionedUploadTask(2, images, photoUploadCallback, true));
                    } else if (requestCode == 3008) {
                        photoPaths.put(3, selectedPhotos.get(0).getPath());
                        imageWorker.loadImage(selectedPhotos.get(0).getPath(), photoView4, ImageLoader.getInstance(getActivity()));
                        MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(getActivity(), false)),
                                new PositionedUploadTask(3, images, photoUploadCallback, true));
                    }
                    Logger.errorObject(this, "photoPaths:" + photoPaths.size());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener held by CacheManager so it does not outlive this fragment, and clears
        // the cached server time for the next screen.
        CacheManager.getInstance().setDateSetListener(null);
        CacheManager.getInstance().setLastServerTime(null);
        new ImageRecycler(getActivity()).recycle();
    }

    // Stores the uploaded URL for a photo slot, or drops it when the upload failed
    TaskCallBack<ChildResponse<String>> photoUploadCallback = new TaskCallBack() {
        @Override
        public void taskCallBack(Object result) {
            handleUploadResponse((ChildResponse<String>) result);
        }

        public void handleUploadResponse(ChildResponse<String> result) {
            GsonUtil.logJson(result);
            // A URL is stored only when the response is both submitted and successful; positions
            // outside 0..3 fall through the switch and change nothing.
            if (result.isSubmit() && ClientResponseValidate.isSuccess(result)) {
                String data = result.getData();
                switch (result.getPosition()) {
                    case 0:
                        uploadedPhotoUrls.put(0, data);
                        break;
                    case 1:
                        uploadedPhotoUrls.put(1, data);
                        break;
                    case 2:
                        uploadedPhotoUrls.put(2, data);
                        break;
                    case 3:
                        uploadedPhotoUrls.put(3, data);
                        break;
                }
            } else {
                // On failure that slot's URL is removed, so an older URL from an earlier pick for
                // the same slot is not submitted with the new photo.
                try {
                    switch (result.getPosition()) {
                        case 0:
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
            }
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than am, including -1 when the group is cleared, sets PM.
        if (checkedId == R.id.am) {
            timePeriod = "AM";
        } else {
            timePeriod = "PM";
        }
        Logger.errorObject(this, timePeriod);
    }

    public void handleSubmitResponse(ChildResponse<Order> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            // On success the order's payable cash, service time and exceed-time fee are refreshed
            // from the response before the order is passed on.
            TaskRunner.runTasksFrom(getActivity(), 3);
            CacheManager.getInstance().setUpdateHealthSuccess(true);
            order.setTotalPayalbeCash(response.getData().getTotalPayalbeCash());
            order.setTotalServiceTime(response.getData().getTotalServiceTime());
            order.setExceedTimeFee(response.getData().getExceedTimeFee());
            // Opens ServiceDoneFragment in a SimpleActivity with the updated order under "data",
            // using request code 3007, then closes this activity.
            SimpleActivity.startPageForResultWithExtra(getActivity(), ServiceDoneFragment.class.getName(), 3007, "data", order);
            getActivity().finish();
        } else {
            // On failure validate reports the error and the form stays open with its entries and
            // uploaded URLs intact.
            ClientResponseValidate.validate(response);
        }
    }
}
