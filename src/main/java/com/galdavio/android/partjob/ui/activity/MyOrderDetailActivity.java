/*
 * Shows the detail of one order and runs the actions allowed for its current status. onCreate
 * reads the passed Order for its id and type, binds the views, and calls retry(), which sends an
 * OrderDetailTask; that task answers through taskCallBack into showOrder. showOrder fills the
 * fields, then updateStatusView chooses which bottom buttons, contact links and sections appear
 * for that status. The two bottom buttons change meaning by status: one cancels or opens the
 * teaching comment, the other starts service, completes it or edits the health record. Cancelling
 * first checks server time through SystemTimeTask, cached in CacheManager for 30 seconds, and
 * remembers the result in two flags; other tasks report back through the callback fields, which
 * reload the order or move on to the next page.
 */
package com.galdavio.android.partjob.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdavio.android.partjob.BaseActivity;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.callback.CallClickListener;
import com.galdavio.android.partjob.callback.ConfirmCallback;
import com.galdavio.android.partjob.callback.SmsClickListener;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.Gender;
import com.galdavio.android.partjob.entity.enu.OrderStatus;
import com.galdavio.android.partjob.entity.enu.PayType;
import com.galdavio.android.partjob.entity.enu.RegisterType;
import com.galdavio.android.partjob.entity.enu.TimeType;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.health.CancelOrderFragment;
import com.galdavio.android.partjob.ui.health.HealthRecordFragment;
import com.galdavio.android.partjob.ui.health.ServiceDoneFragment;
import com.galdavio.android.partjob.ui.health.TeachingCommentFragment;
import com.galdavio.android.partjob.ui.order.OrderDetailTask;
import com.galdavio.android.partjob.ui.order.ServiceCompleteTask;
import com.galdavio.android.partjob.ui.order.StartServiceTask;
import com.galdavio.android.partjob.ui.task.SystemTimeTask;
import com.galdavio.android.partjob.ui.views.ConfirmDialog;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.util.DurationFormatter;
import com.galdavio.android.partjob.util.TaskRunner;
import com.galdavio.android.partjob.web.NormalWebViewActivity;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.image.loader.UrlBitmapProcessor;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.number.DecimalUtils;
import com.velvivio.core.util.PhoneActionUtil;
import com.velvivio.core.util.SpanUtil;
import com.velvivio.core.util.TimeUtil;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.view.ViewUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Implements OnClickListener for the buttons and the insurance link, and TaskCallBack so
 * OrderDetailTask can hand the loaded Order back to taskCallBack.
 */
public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener, TaskCallBack {
    /**
     * id and orderType come from the Order passed in the intent and are all retry() needs to
     * reload the order from the server.
     */
    private long id;
    private String orderType;

    /**
     * Parsed only in updateStatusView when the order carries a status string. It stays null until
     * then, and onClick ignores the start button while it is null.
     */
    private OrderStatus orderStatus;
    /**
     * 操作栏
     */
    private Button cancelOrderButton;
    /**
     * Its label is a default from onCreate and is replaced per status: service completed for
     * status 6, update health record for 7 and 8.
     */
    private Button grabOrderButton;
    private LinearLayout grabOrderParent;


    /**
     * 基本信息
     */
    private TextView orderTimeView;
    private TextView serialNumberView;
    private TextView payStateView;
    private TextView registerStateView;
    private ImageView hospitalImage;
    private TextView hospitalNameView;
    private TextView clinicalDepartmentView;
    private TextView patientNameView;
    private TextView memoView;
    private TextView serviceCallView;
    private TextView serviceHourView;
    private TextView productPriceView;

    private TextView visitTimeView;
    private TextView addressView;
    private TextView reporterAddressView;
    private TextView insuranceLinkView;

    /**
     * 取消订单信息
     */
    private LinearLayout cancelRemarkLayout;
    private TextView cancelReasonView;
    private TextView cancelPeopleView;

    /**
     * 联系方式
     */
    private TextView dialCustomerView;
    private TextView sendMsgCustomerView;

    /**
     * 完成订单信息
     */
    private LinearLayout completedLayout;
    private TextView totalMoneyView;
    private TextView commentStateView;
    private TextView serviceTimeView;
    private TextView orderMoneyView;
    private TextView overtimeMoneyView;


    /**
     * 身份信息
     */
    private LinearLayout identityInformationLayout;
    private TextView idNumberView;
    private TextView healthCareCardNumberView;
    private TextView medicalCardNumberView;
    private TextView expertView;

    /**
     * The latest order loaded by showOrder; null until the first load ends, so the click handlers
     * that read it assume a load has finished.
     */
    private Order order;
    /**
     * Set when the server date is the same day as the order start. Later cancel taps reuse it
     * without a new time request while the cached server time is under 30 seconds old.
     */
    private boolean cancelDenied;
    /**
     * Set when the order start falls on a day before the server date; onClick then shows the
     * invalidated dialog instead of the cancel page.
     */
    private boolean cancelInvalidated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_detail, true);
        addToolBar();
        toolbar.setTitle(R.string.my_order);
        cancelOrderButton = (Button) findView(R.id.cancel_order);
        cancelOrderButton.setOnClickListener(this);

        grabOrderButton = (Button) findView(R.id.grabOrder);
        grabOrderButton.setOnClickListener(this);
        // These labels are only defaults; updateStatusView changes text and visibility once the
        // order status is known.
        grabOrderButton.setText(R.string.start_service);
        cancelOrderButton.setText(R.string.cancel_my_order);

        orderTimeView = findView(R.id.order_time);
        ViewUtils.getParentView(orderTimeView).setVisibility(View.VISIBLE);

        // The "data" extra must hold an Order, as start() puts it; without it getId is called on
        // null and throws.
        Order intentOrder = (Order) getIntent().getSerializableExtra("data");
        id = intentOrder.getId();
        orderType = intentOrder.getOrderType();
        serialNumberView = findView(R.id.serial_number);
        payStateView = findView(R.id.pay_state);
        registerStateView = findView(R.id.register_state);

        hospitalImage = (ImageView) findView(R.id.hospital_img);
        hospitalNameView = findView(R.id.hospital_name);
        clinicalDepartmentView = findView(R.id.clinical_deparment);
        patientNameView = findView(R.id.patient_name);
        memoView = findView(R.id.memo);

        serviceHourView = findView(R.id.service_hour);
        productPriceView = findView(R.id.product_price);
        addressView = findView(R.id.address);
        reporterAddressView = findView(R.id.reporter_address);
        visitTimeView = findView(R.id.visit_time);

        dialCustomerView = findView(R.id.dial_to_customer);
        sendMsgCustomerView = findView(R.id.send_msg_to_customer);

        /**
         * 完成订单信息
         */
        completedLayout = (LinearLayout) findView(R.id.completed_layout);
        totalMoneyView = findView(R.id.total_money);
        commentStateView = findView(R.id.comment_state);
        orderMoneyView = findView(R.id.order_money);
        serviceTimeView = findView(R.id.service_time);
        overtimeMoneyView = findView(R.id.overtime_money);

        grabOrderParent = (LinearLayout) findView(R.id.grab_order_parent);

/**
 * 取消订单信息
 */
        cancelRemarkLayout = (LinearLayout) findView(R.id.cancel_remark);
        cancelReasonView = findView(R.id.cancel_reason);
        cancelPeopleView = findView(R.id.cancel_people);

        serviceCallView = findView(R.id.service_call);

        identityInformationLayout = (LinearLayout) findView(R.id.identity_information);
        expertView = findView(R.id.tap_the_experts);
        healthCareCardNumberView = findView(R.id.health_care_card_number);
        medicalCardNumberView = findView(R.id.medical_card_number);
        idNumberView = findView(R.id.ID_number);


        cancelDenied = false;
        // Clears the shared flag so onResume reloads only if the flag is set again after this
        // activity is created.
        CacheManager.getInstance().setUpdateHealthSuccess(false);

        insuranceLinkView = findView(R.id.insurance_link);
        insuranceLinkView.setOnClickListener(this);
        TaskRunner.runTasksFrom(this, 3);
        // Starts the first load; nothing is shown until taskCallBack delivers the order.
        retry();

    }

    /**
     * Puts the order under the "data" key that onCreate and onNewIntent read; only its id and
     * order type are used before the reload.
     */
    public static void start(Context context, Order order) {
        Intent intent = new Intent(context, MyOrderDetailActivity.class);
        intent.putExtra("data", order);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // The cancel button doubles as the teaching-comment button: completed or balance orders
        // open TeachingCommentFragment, all others go through the cancel checks.
        if (v.getId() == R.id.cancel_order) {

            // Both sides compare enum values parsed from the status string; Enum.valueOf throws on
            // a null or unknown name, which would end the click.
            if (OrderStatus.completed.getValue() == OrderStatus.valueOf(order.getOrderStatus()).getValue() || OrderStatus.balance.getValue() == OrderStatus.valueOf(order.getOrderStatus()).getValue()) {
                SimpleActivity.startPageForResultWithExtra(this, TeachingCommentFragment.class.getName(), 3005, "data", order);
            } else {
                // Stored in seconds by handleServerTime and reset to 0 by every retry(), so the
                // first cancel tap after a load always asks the server.
                long lastSystemTime = CacheManager.getInstance().getLastSystemTime();
                // server time is refetched when unknown or older than 30 seconds
                if (lastSystemTime == 0 || System.currentTimeMillis() / 1000 > lastSystemTime + 30) {
                    // Example: time cached at 1000 s, a tap at 1031 s refetches because 1031 >
                    // 1030, while a tap at 1030 s uses the flags. After a refetch,
                    // serverTimeCallback shows the dialog or opens the cancel page itself.
                    MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(this, true)),
                            new SystemTimeTask(serverTimeCallback));
                } else {
                    if (cancelDenied) {
                        new ConfirmDialog(this,
                                getString(R.string.cancel_my_order_ask),
                                getString(R.string.server_cancel_denny),
                                getString(R.string.call_custom_server),
                                getString(R.string.click_wrong),
                                customerServiceListener).show();
                    } else {
                        if (cancelInvalidated) {
                            new ConfirmDialog(this,
                                    getString(R.string.cancel_my_order_ask),
                                    getString(R.string.server_cancel_invalidate_denny),
                                    getString(R.string.call_custom_server),
                                    getString(R.string.click_wrong),
                                    customerServiceListener).show();
                        } else {
                            // Request code 3006 is the one onActivityResult acts on: an OK result
                            // closes this page.
                            SimpleActivity.startPageForResultWithExtra(this, CancelOrderFragment.class.getName(), 3006, "data", order);
                        }
                    }
                }
            }


        } else if (v.getId() == R.id.grabOrder) {
            // Status 5 and the two flags decide the start action; 6 confirms completion; 7 and 8
            // open the health record. Other values do nothing.
            if (orderStatus != null)
                switch (orderStatus.getValue()) {
                    case 5:
                        // Three outcomes: past the start window shows the invalidated dialog, too
                        // early shows a toast and disables the button, otherwise the service
                        // starts. With the first test false, the second test reduces to not being
                        // able to begin yet.
                        if (order.isTimeOverToBeginVNurseOrder()) {
                            new ConfirmDialog(this,
                                    getString(R.string.order_invalidate_tip),
                                    getString(R.string.order_invalidate_tip_content),
                                    getString(R.string.call_custom_server),
                                    getString(R.string.click_wrong),
                                    customerServiceListener).show();
                        } else {
                            if (!order.isTimeOverToBeginVNurseOrder() && !order.isCanBeginningOfVNurseOrder()) {
                                ToastUtil.showToast(getString(R.string.time_undue));
                                grabOrderButton.setEnabled(false);
                            } else {
                                if (order.isCanBeginningOfVNurseOrder()) {
                                    // refreshCallback reloads the order once the start succeeds,
                                    // so the view switches to the in-service status.
                                    MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(this, false)),
                                            new StartServiceTask(id, orderType, refreshCallback, true));
                                }
                            }
                        }
                        break;
                    case 6:
                        // Nothing is sent until the user confirms; completeOrderListener then
                        // sends ServiceCompleteTask.
                        new ConfirmDialog(this, getString(R.string.service_completed_confirm), null, getString(R.string.confirm), getString(R.string.app_cancel), completeOrderListener).show();
                        break;
                    case 7:
                    case 8:
                        // Request 3005 has no branch in onActivityResult; the page reloads through
                        // the CacheManager flag checked in onResume.
                        SimpleActivity.startPageForResultWithExtra(this, HealthRecordFragment.class.getName(), 3005, "data", order);
                        break;
                }
        } else if (R.id.insurance_link == v.getId()) {
            // The link is shown only when showOrder found a non-empty policy URL.
            NormalWebViewActivity.startPage(this, order.getPolicyUrl());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new order gets a fresh cancel check, so the same-day denial of the previous order is
        // dropped.
        cancelDenied = false;
        try {
            id = ((Order) intent.getSerializableExtra("data")).getId();
            retry();
        } catch (Exception e) {

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child pages change nothing here.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 3006:

                // After a confirmed cancellation this page closes instead of reloading.
                TaskRunner.runTasksFrom(this, 1);
                finish();

                break;


        }

    }

    @Override
    public void taskCallBack(Object obj) {

        // OrderDetailTask delivers an Order object, so the cast matches what retry() requests.
        showOrder((Order) obj);

    }

    /**
     * Any exception while filling views, such as an unknown enum name, and a missing pay type both
     * end in loadFailed instead of a partly filled page.
     */
    public void showOrder(Order order) {
        try {
            loadSuccess();
            this.order = order;
            // Contact actions start disabled on every load; only bindContactActions in statuses 5
            // and 6 enables them again.
            disableActions();
            serialNumberView.setText("编号: " + order.getSn());
            toolbar.setTitle(order.getProductName());
            String timeType = "";
            // A missing time type leaves only a trailing space after the formatted start time.
            if (!StringUtils.isEmpty(order.getTimeType()))
                timeType = TimeType.valueOf(order.getTimeType()).getValue();
            visitTimeView.setText(SpanUtil.makeClickableSpanAtMarker(TimeUtil.formatDayOrTime(order.getStartTime() / 1000) + " " + timeType, R.color.colorPrimary));
            if (order.getPayType() != null) {
                payStateView.setText(PayType.valueOf(order.getPayType()).getValue());

                hospitalNameView.setText(order.getHospitalName());
                clinicalDepartmentView.setText(order.getClinicalDepartment());
                String gender = "";
                if (!StringUtils.isEmpty(order.getGender()))
                    gender = Gender.valueOf(order.getGender()).getValue();
                // An empty gender leaves two spaces between the name and the age.
                patientNameView.setText(order.getPatientName() + " " + gender + " " + order.getPatientAge() + "岁");
                if (!StringUtils.isEmpty(order.getMemo())) {
                    memoView.setText(Html.fromHtml(order.getMemo()));
                    memoView.setVisibility(View.VISIBLE);
                } else {
                    memoView.setVisibility(View.GONE);
                }
                String product = order.getProductName() + " " + DecimalUtils.formatTwoDecimals(order.getProductPrice());
                productPriceView.setText(SpanUtil.makeClickableSpan(product, R.color.colorPrimary, null));
                // Divides the stored service length by 60 before adding the hour unit; for example
                // 120 becomes 次/2小时.
                serviceHourView.setText("次/" + order.getProductServiceHour() / 60 + "小时");
                // Both address rows are hidden first so a reload with empty details does not keep
                // rows from an earlier load.
                ViewUtils.getParentView(addressView).setVisibility(View.GONE);
                ViewUtils.getParentView(reporterAddressView).setVisibility(View.GONE);
                if (!StringUtils.isEmpty(order.getShuttleDetail())) {
                    addressView.setText("" + order.getShuttleDetail());
                    ViewUtils.getParentView(addressView).setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isEmpty(order.getKakeDeliveryDetail())) {
                    reporterAddressView.setText("" + order.getKakeDeliveryDetail());
                    ViewUtils.getParentView(reporterAddressView).setVisibility(View.VISIBLE);
                }
                Logger.errorObject(this, "getPolicyUrl 22222:" + order.getPolicyUrl());

                if (StringUtils.isEmpty(order.getPolicyUrl())) {
                    insuranceLinkView.setVisibility(View.GONE);
                } else {
                    insuranceLinkView.setVisibility(View.VISIBLE);
                }

                // The default hospital icon is set both as the loader default and directly, so the
                // old image does not linger while the new one loads. Concatenating with "" turns a
                // null thumbnail into the text "null".
                UrlBitmapProcessor bitmapProcessor = new UrlBitmapProcessor();
                bitmapProcessor.setDefaultImage(R.mipmap.icon_default_hospital);
                hospitalImage.setImageResource(R.mipmap.icon_default_hospital);
                bitmapProcessor.loadImage("" + order.getHospitalThumbnailImage(), hospitalImage);
                dialCustomerView.setEnabled(false);
                sendMsgCustomerView.setEnabled(false);
                serviceCallView.setEnabled(false);
                // Must run after this.order is assigned above, since it reads the order from the
                // field.
                updateStatusView();
            } else {
                loadFailed();
            }
        } catch (Exception e) {
            loadFailed();
        }
    }

    /**
     * Restores both buttons, the weight sum and the gray background first because the same views
     * are reused on every reload, then adjusts them by status.
     */
    private void updateStatusView() {
        String returnStatus = order.getReturnStatus();
        cancelOrderButton.setVisibility(View.VISIBLE);
        grabOrderButton.setVisibility(View.VISIBLE);
        grabOrderButton.setEnabled(true);
        // Weight sum 6 is the normal two-button layout; the completed case lowers it to 2 when
        // only the comment button remains.
        grabOrderParent.setWeightSum(6f);
        cancelOrderButton.setBackgroundResource(R.drawable.button_gray_no_ripple);
        Logger.errorObject(this,"###############orderStatus###################");
        // A return status of unpassed or passed shows the cancelled state without parsing
        // orderStatus.
        if (!StringUtils.isEmpty(returnStatus) && "unpassed".equals(returnStatus) || "passed".equals(returnStatus)) {
            showCancelledState();
        } else {
            if (!StringUtils.isEmpty(order.getOrderStatus())) {
                orderStatus = OrderStatus.valueOf(order.getOrderStatus());
                Logger.errorObject(this,"orderStatus:"+orderStatus.getValue());
                // Values 1, 9 and 10 show the cancelled state, 6 allows completion, 5 allows
                // starting, 7 and 8 show the completed summary; any other value keeps the defaults
                // set above.
                switch (orderStatus.getValue()) {
                    case 1:
                    case 9:
                    case 10:
                        showCancelledState();
                        break;
                    case 6:
                        // Only the completion button remains; contacts are enabled and the
                        // register state is shown when it is known.
                        cancelOrderButton.setVisibility(View.GONE);
                        grabOrderButton.setText(getString(R.string.service_completed));
                        bindContactActions();
                        if (!StringUtils.isEmpty(order.getRegisterType())) {
                            RegisterType registerType = RegisterType.valueOf(order.getRegisterType());
                            registerStateView.setText(registerType.getValue());
                        } else {
                            registerStateView.setVisibility(View.INVISIBLE);
                        }
                        break;

                    case 5:
                        Logger.errorObject(this,"##########ASSIGNED########" + order.isTimeOverToBeginVNurseOrder());
                        // Mirrors the check in onClick: before the start window opens, the button
                        // is disabled on load.
                        if (!order.isTimeOverToBeginVNurseOrder() && !order.isCanBeginningOfVNurseOrder()) {
                            grabOrderButton.setEnabled(false);
                        }
                        bindContactActions();
                        if (!StringUtils.isEmpty(order.getRegisterType())) {
                            registerStateView.setVisibility(View.VISIBLE);
                            RegisterType registerType = RegisterType.valueOf(order.getRegisterType());
                            registerStateView.setText(registerType.getValue());
                        } else {
                            registerStateView.setVisibility(View.INVISIBLE);
                        }

                        // The identity section appears only for this status; each empty field
                        // hides its own row instead of showing an empty label.
                        identityInformationLayout.setVisibility(View.VISIBLE);
                        if (StringUtils.isEmpty(order.getIdentificationCard())) {
                            idNumberView.setVisibility(View.GONE);
                        } else {
                            idNumberView.setText("身份证号：" + order.getIdentificationCard());
                        }

                        if (StringUtils.isEmpty(order.getMedicalCard())) {
                            healthCareCardNumberView.setVisibility(View.GONE);
                        } else {
                            healthCareCardNumberView.setText("就诊卡号：" + order.getMedicalCard());
                        }

                        if (StringUtils.isEmpty(order.getMedicalInsuranceCard())) {
                            medicalCardNumberView.setVisibility(View.GONE);
                        } else {
                            medicalCardNumberView.setText("医保卡号：" + order.getMedicalInsuranceCard());
                        }

                        if (StringUtils.isEmpty(order.getExpert())) {
                            expertView.setVisibility(View.GONE);
                        } else {
                            expertView.setText("指定专家：" + order.getExpert());
                        }
                        break;
                    case 7:
                    case 8:
                        Logger.errorObject(this,"###############COMPLETED###################");
                        // The whole action bar is hidden when the archive exists and is locked and
                        // the teacher has been reviewed, since neither button has anything left to
                        // do.
                        if (order.isHasArchive() && !order.isCanModifyArchive() && order.isHasReviewForTeacher()) {
                            ViewUtils.getParentView(grabOrderButton).setVisibility(View.GONE);
                        } else {
                            ViewUtils.getParentView(grabOrderButton).setVisibility(View.VISIBLE);
                        }


                        // A locked archive hides the record button; otherwise it offers to update
                        // the health record.
                        if (order.isHasArchive() && !order.isCanModifyArchive()) {
                            grabOrderButton.setVisibility(View.GONE);
                        } else {
                            grabOrderButton.setText(getString(R.string.update_health_record));
                        }

                        // The comment button appears only for orders with a teacher not yet
                        // reviewed; it gets the ripple background instead of the gray default.
                        if (order.isHasTeacher()) {
                            if (order.isHasReviewForTeacher()) {
                                cancelOrderButton.setVisibility(View.GONE);
                            } else {
                                cancelOrderButton.setText(getString(R.string.comments_teaching));
                                cancelOrderButton.setBackgroundResource(R.drawable.list_button_ripple);
                                cancelOrderButton.invalidate();
                                // When the record button is gone, a weight sum of 2 resizes the
                                // bar around the comment button alone.
                                if (grabOrderButton.getVisibility() == View.GONE) {
                                    grabOrderParent.setWeightSum(2f);
                                    grabOrderParent.invalidate();
                                }

                            }
                        } else {
                            cancelOrderButton.setVisibility(View.GONE);
                        }
                        // Completed orders show the money summary; every amount is formatted to
                        // two decimals with the yuan suffix.
                        completedLayout.setVisibility(View.VISIBLE);
                        totalMoneyView.setText(DecimalUtils.formatTwoDecimals(order.getTotalOrderAmount()) + "元");
                        // The formatter gets both the total service time and the product service
                        // length to build the duration text.
                        serviceTimeView.setText("服务时长：" + DurationFormatter.formatHoursWithTimeout(order.getTotalServiceTime(), order.getProductServiceHour()));
                        overtimeMoneyView.setText("超时费用：" + DecimalUtils.formatTwoDecimals(order.getExceedTimeFee()) + "元");
                        orderMoneyView.setText("订单金额：" + DecimalUtils.formatTwoDecimals(order.getProductPrice()) + "元");
                        commentStateView.setText(getString(R.string.already_done));
                        break;

                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so one update causes exactly one reload.
        if (CacheManager.getInstance().isUpdateHealthSuccess()) {
            CacheManager.getInstance().setUpdateHealthSuccess(false);
            retry();
        }
    }

    private void showCancelledState() {
        // The action bar is hidden, so no start, complete or cancel action is offered for
        // cancelled or returned orders.
        grabOrderParent.setVisibility(View.GONE);
        cancelRemarkLayout.setVisibility(View.VISIBLE);
        cancelPeopleView.setText("订单被取消");
        // A null return reason hides the reason row and leaves only the cancelled text.
        if (order.getReturnReason() != null) {
            cancelReasonView.setText(order.getReturnReason());
        } else {
            cancelReasonView.setVisibility(View.GONE);
        }
        insuranceLinkView.setVisibility(View.GONE);
    }

    private void disableActions() {
        dialCustomerView.setEnabled(false);
        sendMsgCustomerView.setEnabled(false);
        serviceCallView.setEnabled(false);
    }

    /**
     * Dial and SMS links are bound only when the order has a phone number; the customer service
     * line is always enabled.
     */
    private void bindContactActions() {
        if (!StringUtils.isEmpty(order.getPhone())) {
            dialCustomerView.setOnClickListener(new CallClickListener(this, order.getPhone()));
            sendMsgCustomerView.setOnClickListener(new SmsClickListener(this, order.getPhone(), ""));
            dialCustomerView.setEnabled(true);
            sendMsgCustomerView.setEnabled(true);
        }
        serviceCallView.setOnClickListener(new CallClickListener(this, getString(R.string.customer_service_call)));
        serviceCallView.setEnabled(true);
    }

    @Override
    public void retry() {
        super.retry();
        // Zero marks the server time as unknown, so the next cancel tap fetches it again against
        // the reloaded order.
        CacheManager.getInstance().setLastSystemTime(0);
        // The empty MessageItem sends the load without a progress dialog; the result comes back
        // through taskCallBack to showOrder.
        MsgService.sendMessage(new MessageItem(), new OrderDetailTask(id, orderType, this, this));

    }

    /**
     * Handles the SystemTimeTask answer for the cancel flow and makes the same decision the cached
     * branch of onClick makes.
     */
    TaskCallBack<ChildResponse<String>> serverTimeCallback = new TaskCallBack<ChildResponse<String>>() {
        @Override
        public void taskCallBack(ChildResponse<String> childResponse) {
            handleServerTime(childResponse);
        }

        private void handleServerTime(ChildResponse<String> response) {
            if (ClientResponseValidate.isSuccess(response)) {
                // Records the local time of the fetch in seconds, not the server value; this is
                // what the 30-second check in onClick compares against.
                CacheManager.getInstance().setLastSystemTime(System.currentTimeMillis() / 1000);
                try {
                    // The response data is parsed as a long; a parse failure is logged and no
                    // dialog or page appears.
                    if (TimeUtil.isSameDay(order.getStartTime(), Long.parseLong(response.getData()))) {
                        cancelDenied = true;
                        new ConfirmDialog(MyOrderDetailActivity.this,
                                getString(R.string.cancel_my_order),
                                getString(R.string.server_cancel_denny),
                                getString(R.string.call_custom_server),
                                getString(R.string.click_wrong),
                                customerServiceListener).show();
                    } else {
                        // Start on an earlier day than the server date marks the order
                        // invalidated; a later day lets the cancel page open.
                        if (TimeUtil.isBeforeDay(order.getStartTime(), Long.parseLong(response.getData()))) {
                            cancelInvalidated = true;
                            new ConfirmDialog(MyOrderDetailActivity.this,
                                    getString(R.string.cancel_my_order),
                                    getString(R.string.server_cancel_invalidate_denny),
                                    getString(R.string.call_custom_server),
                                    getString(R.string.click_wrong),
                                    customerServiceListener).show();
                        } else {
                            SimpleActivity.startPageForResultWithExtra(MyOrderDetailActivity.this, CancelOrderFragment.class.getName(), 3006, "data", order);
                        }
                    }
                } catch (Exception e) {
                    Logger.errorObject(this, "error:" + e.getMessage());
                }
            } else {
                ClientResponseValidate.validate(response);
            }
        }
    };

    /**
     * Used by the completion dialog for status 6; declining does nothing.
     */
    ConfirmCallback completeOrderListener = new ConfirmCallback() {
        @Override
        public void confirm() {
            // The task reports to serviceCompleteCallback, which finishes this page.
            MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(MyOrderDetailActivity.this, false)),
                    new ServiceCompleteTask(order.getId(), order.getOrderType(), serviceCompleteCallback));
        }

        @Override
        public void cancel() {

        }
    };

    /**
     * Shared by all denial dialogs: confirming dials the customer service number.
     */
    ConfirmCallback customerServiceListener = new ConfirmCallback() {
        @Override
        public void confirm() {
            PhoneActionUtil.dialPhone(MyOrderDetailActivity.this, getString(R.string.customer_service_call));

        }

        @Override
        public void cancel() {

        }
    };

    /**
     * Reloads the whole order after a successful start; other responses go to the shared
     * validation handler.
     */
    TaskCallBack<ChildResponse> refreshCallback = new TaskCallBack<ChildResponse>() {
        @Override
        public void taskCallBack(ChildResponse childResponse) {
            handleRefresh(childResponse);
        }

        private void handleRefresh(ChildResponse response) {
            if (ClientResponseValidate.isSuccess(response)) {

                retry();
            } else {
                ClientResponseValidate.validate(response);
            }
        }
    };

    /**
     * Copies the overtime fee, total service time and payable cash from the answer into the
     * current order, then hands that order to ServiceDoneFragment and closes this page.
     */
    TaskCallBack<ChildResponse<Order>> serviceCompleteCallback = new TaskCallBack<ChildResponse<Order>>() {
        @Override
        public void taskCallBack(ChildResponse<Order> childResponse) {
            handleServiceComplete(childResponse);
        }

        private void handleServiceComplete(ChildResponse<Order> response) {
            Order order = response.getData();
            MyOrderDetailActivity.this.order.setExceedTimeFee(order.getExceedTimeFee());
            MyOrderDetailActivity.this.order.setTotalServiceTime(order.getTotalServiceTime());
            MyOrderDetailActivity.this.order.setTotalPayalbeCash(order.getTotalPayalbeCash());
            TaskRunner.runTasksFrom(MyOrderDetailActivity.this, 3);
            SimpleActivity.startPageForResultWithExtra(MyOrderDetailActivity.this, ServiceDoneFragment.class.getName(), 3007, "data", MyOrderDetailActivity.this.order);
            finish();
        }
    };

}
