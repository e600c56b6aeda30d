/*
 * Shows one order's details and offers the actions its status allows. onCreate reads the id,
 * scroll position and order type from the launching order, then retry sends an OrderDetailTask
 * whose result comes back through taskCallBack into bindOrder, which fills the views and sets up
 * the action area from the order status. Button clicks read the order and orderStatus fields, so
 * they rely on a load having finished. Cancelling first checks the server day through
 * SystemTimeTask; starting service asks for location permission and then sends a StartServiceTask.
 * Both paths, like a finished grab, can end in retry reloading the order.
 */
package com.galdavio.android.partjob.ui.activity;

import android.Manifest;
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
import com.galdavio.android.partjob.util.TaskRunner;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.OrderStatus;
import com.galdavio.android.partjob.entity.enu.TimeType;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.health.CancelOrderFragment;
import com.galdavio.android.partjob.ui.health.HealthRecordPicFragment;
import com.galdavio.android.partjob.ui.health.OrderDetailFragment;
import com.galdavio.android.partjob.ui.health.UpdateHealthRecordPiccFragment;
import com.galdavio.android.partjob.ui.order.GrabOrderTask;
import com.galdavio.android.partjob.ui.order.OrderDetailTask;
import com.galdavio.android.partjob.ui.order.StartServiceTask;
import com.galdavio.android.partjob.ui.task.SystemTimeTask;
import com.galdavio.android.partjob.ui.views.ConfirmDialog;
import com.galdavio.android.partjob.ui.views.LocationConfirmDialog;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.web.NormalWebViewActivity;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.manager.ThreadUtil;
import com.velvivio.core.permission.PermissionRequester;
import com.velvivio.core.listener.PermissionResultListener;
import com.velvivio.core.image.loader.UrlBitmapProcessor;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.PhoneActionUtil;
import com.velvivio.core.util.SpanUtil;
import com.velvivio.core.util.TimeUtil;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.util.number.DecimalUtils;
import com.velvivio.core.view.ViewUtils;

import org.apache.commons.lang.StringUtils;

public class MyOrderPICCDetailActivity extends BaseActivity implements View.OnClickListener, PermissionResultListener,TaskCallBack<Order> {
    private TextView patientAddrView;
    private TextView patientNameView;
    private LocationConfirmDialog waitDialog;
    private ImageView illnessImageView;
    private Button grabButton;
    private Button cancelOrderButton;
    private Button serviceDetailButton;

    private TextView dialToCustomerView;
    private TextView sendMsgView;
    private TextView serviceTimesView;
    private TextView serviceNameView;
    private TextView servicePriceView;
    private TextView memoView;
    private TextView serviceCallView;
    private TextView visitTimeView;
    private Order order;
    private boolean cancelDenied;
    private boolean cancelInvalidated;
    private long id;
    private OrderStatus orderStatus;
    private int scrollPosition;
    private LinearLayout grabOrderParent;
    private String orderType;
    private TextView insuranceLinkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any of the findView calls below, because each one looks
        // up a view inside it.
        setContentView(R.layout.my_order_picc_detail, true);
        addToolBar(true);
        setTitle(getString(R.string.order_detail));
        serviceDetailButton = (Button) findViewById(R.id.service_detail);
        serviceDetailButton.setOnClickListener(this);
        // Only the id, scroll position and order type are taken from the passed order. The full
        // order is fetched again by retry at the end of onCreate, so the fields shown always come
        // from the server response.
        Order tempOrder = (Order) getIntent().getSerializableExtra("data");
        id = tempOrder.getId();
        scrollPosition = tempOrder.getScrollPosition();
        orderType = tempOrder.getOrderType();
        serviceTimesView = findView(R.id.service_times);
        serviceNameView = findView(R.id.order_picc_servie_name);
        servicePriceView = findView(R.id.order_picc_servie_prize);
        visitTimeView = findView(R.id.visit_time);
        dialToCustomerView = findView(R.id.dial_to_customer);
        sendMsgView = findView(R.id.send_msg_to_customer);
        serviceCallView = findView(R.id.service_call);
        memoView = findView(R.id.memo);
        illnessImageView = findView(R.id.illness_image);
        cancelOrderButton = findView(R.id.cancel_order);
        cancelOrderButton.setOnClickListener(this);
        grabButton = findView(R.id.grabOrder);
        grabButton.setOnClickListener(this);
        grabOrderParent = findView(R.id.grab_order_parent);
        patientAddrView = findView(R.id.patient_addr);
        patientNameView = findView(R.id.patient_name);
        cancelDenied = false;
        insuranceLinkView = findView(R.id.insurance_link);
        insuranceLinkView.setOnClickListener(this);
        ThreadUtil.getInstance();
        // This starts the first load; views stay unfilled until the task calls taskCallBack.
        retry();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.service_detail) {
            // An order with no completed visits has nothing to show, so a toast replaces the
            // detail page.
            if (order.getServicedTimes() == 0) {
                ToastUtil.showToast(getString(R.string.sevice_zero));
            } else {
                SimpleActivity.startPageForResultWithExtra(this, OrderDetailFragment.class.getName(), 3005, "data", order);
            }
        } else if (v.getId() == R.id.cancel_order) {
            switch (orderStatus.getValue()) {
                case 16:
                    // a server time fetched within the last 30 seconds is reused
                    long today = CacheManager.getInstance().getLastSystemTime();
                    // With the last time stored as 1000 seconds, a click at 1020 reuses the
                    // earlier result and a click at 1031 fetches again. Because retry stores 0,
                    // the first cancel click after every load always fetches.
                    if (today == 0 || System.currentTimeMillis() / 1000 > today + 30) {
                        MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(this, true)), new SystemTimeTask(cancelCheckCallback));
                        return;
                    }
                    // The flags come from an earlier server check within the last 30 seconds, so
                    // the matching refusal dialog is shown again without a new request.
                    if (cancelDenied) {
                        new ConfirmDialog(this, getString(R.string.cancel_my_order_ask), getString(R.string.server_cancel_denny), getString(R.string.call_custom_server), getString(R.string.click_wrong), callServiceCallback).show();
                        return;
                    }
                    if (cancelInvalidated) {
                        new ConfirmDialog(this, getString(R.string.cancel_my_order_ask), getString(R.string.server_cancel_invalidate_denny), getString(R.string.call_custom_server), getString(R.string.click_wrong), callServiceCallback).show();
                        return;
                    }
                    // Reaching here within the 30 seconds means the last check found neither the
                    // same day nor an earlier day, so the cancel page opens directly.
                    SimpleActivity.startPageForResultWithExtra(this, CancelOrderFragment.class.getName(), 3006, "data", order);
                    break;

            }

        } else if (v.getId() == R.id.grabOrder) {
            switch (orderStatus.getValue()) {
                case 16:
                    // There are three outcomes: an overdue order gets a dialog offering to call
                    // service, a too-early order gets a toast and a disabled button, and an order
                    // that can begin asks for the fine-location permission.
                    if (order.isTimeOverToBeginVNurseOrder()) {
                        new ConfirmDialog(this, getString(R.string.order_invalidate_tip), getString(R.string.order_invalidate_tip_content), getString(R.string.call_custom_server), getString(R.string.click_wrong), callServiceCallback).show();
                        return;
                    } else if (!order.isTimeOverToBeginVNurseOrder() && !order.isCanBeginningOfVNurseOrder()) {
                        ToastUtil.showToast(getString(R.string.time_undue));
                        grabButton.setEnabled(false);
                    } else if (order.isCanBeginningOfVNurseOrder()) {
                        // The permission result comes back through onResult, since this activity
                        // is also the listener passed here.
                        new PermissionRequester(this, 3005, this, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    break;
                case 17:
                    new ConfirmDialog(this, "是否确认抢单", "", "确认", "取消", new ConfirmCallback() {
                        @Override
                        public void confirm() {
                            // The grab request runs only after the user confirms, and its response
                            // goes to grabOrderCallback.
                            MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(MyOrderPICCDetailActivity.this, false)), new GrabOrderTask(order.getOrderId(), grabOrderCallback));
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show();
                    break;
                case 15:
                    // For status 15 the record page opens only when the order allows its archive
                    // to be changed. Otherwise the click does nothing, which matches bindOrder
                    // hiding the action area in that case.
                    if (order.isCanModifyArchive()) {
                        SimpleActivity.startPageForResultWithExtra(this, HealthRecordPicFragment.class.getName(), 3007, "data", order);
                    }
                    break;
                case 14:
                    SimpleActivity.startPageForResultWithExtra(this, UpdateHealthRecordPiccFragment.class.getName(), 3007, "data", order);
                    break;
                case 13:
                    SimpleActivity.startPageForResultWithExtra(this, UpdateHealthRecordPiccFragment.class.getName(), 3007, "data", order);
                    break;
            }
        } else if (R.id.insurance_link == v.getId()) {
            NormalWebViewActivity.startPage(this, order.getPolicyUrl());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag is cleared before reloading, so each setting of it causes exactly one
        // reload on resume.
        if (CacheManager.getInstance().isUpdateHealthSuccess()) {
            CacheManager.getInstance().setUpdateHealthSuccess(false);
            retry();
        }
    }

    public void bindOrder(Order order) {
        try {
            // Contact buttons are disabled first and are turned back on only by
            // bindContactActions, so an order whose status has no contact actions leaves them
            // disabled.
            loadSuccess();
            disableContactButtons();
            this.order = order;
            toolbar.setTitle(order.getProductName());
            String time = "";
            // TimeType.valueOf throws for a name it doesn't know. That exception is caught at the
            // end of this method and turns the whole load into loadFailed.
            if (!StringUtils.isEmpty(order.getTimeType()))
                time = TimeType.valueOf(order.getTimeType()).getValue();
            // The start time is divided by 1000 before it is formatted, and the time-type label is
            // appended after a space.
            visitTimeView.setText(SpanUtil.makeClickableSpanAtMarker(TimeUtil.formatDayOrTime(order.getStartTime() / 1000) + " " + time, R.color.colorPrimary));
            // For 2 visits done out of 5 this reads as the label followed by " (2/5)".
            serviceTimesView.setText(SpanUtil.makeClickableSpan(getString(R.string.all_service_times) + " (" + order.getServicedTimes() + "/" + order.getTotalServiceTimes() + ")", R.color.colorPrimary, null));
            serviceNameView.setText(order.getProductName());
            servicePriceView.setText(DecimalUtils.formatTwoDecimals(order.getTotalOrderAmount()) + getString(R.string.yuan));
            if (!StringUtils.isEmpty(order.getMemo())) {
                memoView.setText(Html.fromHtml(order.getMemo()));
                memoView.setVisibility(View.VISIBLE);
            } else {
                memoView.setVisibility(View.GONE);
            }
            patientAddrView.setText(order.getCounty() + order.getAddressDetail());
            patientNameView.setText(order.getPatientName() + order.getPatientAge() + "岁");

            if (StringUtils.isEmpty(order.getImgInfo())) {
                ViewUtils.getParentView(illnessImageView).setVisibility(View.GONE);
            } else {
                ViewUtils.getParentView(illnessImageView).setVisibility(View.VISIBLE);
                UrlBitmapProcessor urlBitmapProcessor = new UrlBitmapProcessor();
                // Appending an empty string makes the value a String before it is passed to the
                // loader.
                urlBitmapProcessor.loadImage(order.getImgInfo() + "", illnessImageView);
            }
            Logger.errorObject(this, "scrollPostion:" + order.getScrollPosition());
            // The check uses the scroll position from the launching order, not the loaded one.
            // When it is 2, the action area and the insurance link are hidden and orderStatus is
            // not assigned at all.
            if (scrollPosition == 2) {
                insuranceLinkView.setVisibility(View.GONE);
                grabOrderParent.setVisibility(View.GONE);
            } else {
                orderStatus = OrderStatus.valueOf(order.getOrderStatus());
                // A reload after a status change starts from the whole action area again.
                grabOrderParent.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.VISIBLE);
                grabButton.setEnabled(true);
                Logger.errorObject(this,"getPolicyUrl:"+order.getPolicyUrl());
                if (StringUtils.isEmpty(order.getPolicyUrl())) {
                    insuranceLinkView.setVisibility(View.GONE);
                } else {
                    insuranceLinkView.setVisibility(View.VISIBLE);
                }
                switch (orderStatus.getValue()) {
                    case 16:
                        // The button is disabled only when the order is neither overdue nor ready
                        // to begin. An overdue order keeps it enabled so that a click can show the
                        // expiry dialog.
                        if (!order.isTimeOverToBeginVNurseOrder() && !order.isCanBeginningOfVNurseOrder()) {
                            grabButton.setEnabled(false);
                        }
                        grabButton.setText(getString(R.string.start_service));
                        bindContactActions();
                        break;
                    case 17:
                        cancelOrderButton.setVisibility(View.GONE);
                        grabButton.setText(getString(R.string.grab_order_instant));
                        break;
                    case 15:
                        // When the archive cannot be changed, the whole action area is hidden
                        // instead of only the cancel button.
                        if (order.isCanModifyArchive()) {
                            cancelOrderButton.setVisibility(View.GONE);
                            grabButton.setText(getString(R.string.update_health_record));
                            bindContactActions();
                        } else {
                            grabOrderParent.setVisibility(View.GONE);
                        }
                        break;
                    case 14:
                        cancelOrderButton.setVisibility(View.GONE);
                        grabButton.setText(getString(R.string.update_health_record));
                        bindContactActions();
                        break;
                    case 13:
                        cancelOrderButton.setVisibility(View.GONE);
                        grabButton.setText(getString(R.string.improve_health_record));
                        bindContactActions();
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception while binding, such as an unknown enum name or a missing field, shows
            // the failure state instead of a partly filled screen.
            loadFailed();
        }
    }



    /**
     * The response is passed on without being checked. The dialog cannot be closed by an outside
     * touch or the back key, so the user has to pick one of its two buttons.
     */
    TaskCallBack<ChildResponse> grabOrderCallback = new TaskCallBack<ChildResponse>() {

        @Override
        public void taskCallBack(ChildResponse res) {
            showGrabSuccessDialog(res);
        }

        public void showGrabSuccessDialog(ChildResponse response) {
            ConfirmDialog dialog = new ConfirmDialog(MyOrderPICCDetailActivity.this, "恭喜您，抢单成功", "", "继续抢单", "查看订单", dialogCallback);
            dialog.setContentVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    };
    /**
     * Confirming returns RESULT_OK to the caller and closes this screen. The other button stays
     * here and reloads the order, which now has its new status.
     */
    ConfirmCallback dialogCallback = new ConfirmCallback() {
        @Override
        public void confirm() {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void cancel() {
            retry();
        }
    };

    /**
     * Calling and texting the customer are wired only when a phone number is present. The service
     * line, from a string resource, is always wired and enabled.
     */
    private void bindContactActions() {
        if (!StringUtils.isEmpty(order.getPhone())) {
            dialToCustomerView.setOnClickListener(new CallClickListener(this, order.getPhone()));
            sendMsgView.setOnClickListener(new SmsClickListener(this, order.getPhone(), ""));
            dialToCustomerView.setEnabled(true);
            sendMsgView.setEnabled(true);
        }
        serviceCallView.setOnClickListener(new CallClickListener(this, getString(R.string.customer_service_call)));
        serviceCallView.setEnabled(true);
    }

    private void disableContactButtons() {
        dialToCustomerView.setEnabled(false);
        sendMsgView.setEnabled(false);
        serviceCallView.setEnabled(false);
    }

    TaskCallBack<ChildResponse> refreshCallback = new TaskCallBack<ChildResponse>() {
        @Override
        public void taskCallBack(ChildResponse res) {
            handleRefreshResult(res);
        }

        // On success, an open wait dialog is closed and the order is reloaded so that the buttons
        // follow the new status. Any other response is handed to ClientResponseValidate.validate.
        public void handleRefreshResult(ChildResponse response) {
            if (ClientResponseValidate.isSuccess(response)) {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                retry();
            } else {
                ClientResponseValidate.validate(response);
            }
        }
    };
    TaskCallBack<ChildResponse<Order>> rescheduleCallback = new TaskCallBack<ChildResponse<Order>>() {
        @Override
        public void taskCallBack(ChildResponse<Order> res) {
            handleRescheduleResult(res);
        }

        // Only the exceed-time fee, total service time and payable cash are copied from the
        // response into the current order. The update page is opened with that order before this
        // screen finishes.
        public void handleRescheduleResult(ChildResponse<Order> response) {
            Order order = response.getData();
            MyOrderPICCDetailActivity.this.order.setExceedTimeFee(order.getExceedTimeFee());
            MyOrderPICCDetailActivity.this.order.setTotalServiceTime(order.getTotalServiceTime());
            MyOrderPICCDetailActivity.this.order.setTotalPayalbeCash(order.getTotalPayalbeCash());
            SimpleActivity.startPageForResultWithExtra(MyOrderPICCDetailActivity.this, UpdateHealthRecordPiccFragment.class.getName(), 3007, "data", MyOrderPICCDetailActivity.this.order);
            TaskRunner.runTasksFrom(MyOrderPICCDetailActivity.this, 3);
            finish();
        }
    };
    TaskCallBack<ChildResponse<String>> cancelCheckCallback = new TaskCallBack<ChildResponse<String>>() {
        @Override
        public void taskCallBack(ChildResponse<String> res) {
            handleServerTime(res);
        }

        public void handleServerTime(ChildResponse<String> response) {
            if (ClientResponseValidate.isSuccess(response)) {
                // The stored value is the local time in seconds at which this response arrived.
                // onClick compares it with the 30-second window.
                CacheManager.getInstance().setLastSystemTime(System.currentTimeMillis() / 1000);
                try {
                    // The response data is parsed as a long and compared with the order start. If
                    // the parse fails, the catch below only logs it and no dialog or page appears.
                    if (TimeUtil.isSameDay(order.getStartTime(), Long.parseLong(response.getData()))) {
                        // Setting the flag lets a repeat click within 30 seconds show the same
                        // refusal without another request.
                        cancelDenied = true;
                        new ConfirmDialog(MyOrderPICCDetailActivity.this, getString(R.string.cancel_my_order), getString(R.string.server_cancel_denny), getString(R.string.call_custom_server), getString(R.string.click_wrong), callServiceCallback).show();
                    } else if (TimeUtil.isBeforeDay(order.getStartTime(), Long.parseLong(response.getData()))) {
                        cancelInvalidated = true;
                        new ConfirmDialog(MyOrderPICCDetailActivity.this, getString(R.string.cancel_my_order), getString(R.string.server_cancel_invalidate_denny), getString(R.string.call_custom_server), getString(R.string.click_wrong), callServiceCallback).show();
                    } else {
                        SimpleActivity.startPageForResultWithExtra(MyOrderPICCDetailActivity.this, CancelOrderFragment.class.getName(), 3006, "data", order);
                    }
                } catch (Exception e) {
                    Logger.errorObject(this, "error:" + e.getMessage());
                }
            } else {
                ClientResponseValidate.validate(response);
            }
        }
    };
    ConfirmCallback callServiceCallback = new ConfirmCallback() {
        @Override
        public void confirm() {
            // Both refusal dialogs and the expiry dialog use this callback, so confirming any of
            // them dials the customer service number from resources.
            PhoneActionUtil.dialPhone(MyOrderPICCDetailActivity.this, getString(R.string.customer_service_call));
        }

        @Override
        public void cancel() {

        }
    };
    ConfirmCallback sendRequestCallback = new ConfirmCallback() {
        @Override
        public void confirm() {
            // This path uses the four-argument StartServiceTask constructor, unlike onResult,
            // which passes an extra true before the callback.
            MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(MyOrderPICCDetailActivity.this, false)), new StartServiceTask(id, orderType, refreshCallback, true));
        }

        @Override
        public void cancel() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed cancel page, request 3006, is handled here. Results from requests 3005
        // and 3007 are ignored; record updates are picked up in onResume through the shared flag.
        if (resultCode == RESULT_OK && requestCode == 3006) {
            TaskRunner.runTasksFrom(this, 1);
            finish();
        }
    }

    @Override
    public void retry() {
        super.retry();
        // Clearing the stored time makes the next cancel click fetch the server time again,
        // whatever the reloaded order contains.
        CacheManager.getInstance().setLastSystemTime(0);
        // This activity is the task's callback, so the loaded order comes back through
        // taskCallBack into bindOrder.
        MsgService.sendMessage(new MessageItem(), new OrderDetailTask(id, orderType, this, MyOrderPICCDetailActivity.this));
    }

    public static void start(Context context, Order order) {
        Intent intent = new Intent(context, MyOrderPICCDetailActivity.class);
        // The "data" key has to match the one onCreate reads, and onCreate expects a non-null
        // order under it.
        intent.putExtra("data", order);
        context.startActivity(intent);
    }

    @Override
    public void onResult(boolean result) {
        // A refused permission does nothing, so the user has to click again to be asked once more.
        // A granted one closes any open wait dialog and sends the start request, whose response
        // goes to refreshCallback.
        if (result) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(MyOrderPICCDetailActivity.this, false)), new StartServiceTask(id, orderType, true, refreshCallback, true));
        }

    }

    @Override
    public void taskCallBack(Order result) {
        // Every order load, both the first one and each one from retry, rebinds the whole screen
        // here.
        bindOrder(result);
    }
}
