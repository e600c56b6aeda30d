/*
 * Screen that loads one order by id and, depending on the order's status, lets the user grab it,
 * start or complete the service, update the health record or cancel it. onCreate reads the Order
 * passed as the "data" extra, binds the views and calls retry(), which sends GrabOrderDetailTask
 * with the activity itself as callback. taskCallBack then feeds showOrderDetail, which replaces
 * order, fills the views and sets orderStatus and the button set. onClick needs order and
 * orderStatus to be loaded first; it branches on the clicked view and the status. Each branch
 * opens a dialog, a fragment page with a request code (3005, 3006 or 3007) or a task whose result
 * reaches one of the callback fields. The cancel branch also shares two flags and a cached system
 * time held in CacheManager.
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

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.callback.CallClickListener;
import com.galdavio.android.partjob.callback.ConfirmCallback;
import com.galdavio.android.partjob.callback.SmsClickListener;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.OrderStatus;
import com.galdavio.android.partjob.entity.enu.TimeType;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.health.CancelOrderFragment;
import com.galdavio.android.partjob.ui.health.OrderDetailFragment;
import com.galdavio.android.partjob.ui.health.UpdateHealthRecordPiccFragment;
import com.galdavio.android.partjob.ui.task.SystemTimeTask;
import com.galdavio.android.partjob.ui.order.GrabOrderDetailTask;
import com.galdavio.android.partjob.ui.order.GrabOrderTask;
import com.galdavio.android.partjob.ui.order.ServiceCompleteTask;
import com.galdavio.android.partjob.ui.order.StartServiceTask;
import com.galdavio.android.partjob.ui.views.ConfirmDialog;
import com.galdavio.android.partjob.ui.views.LocationConfirmDialog;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.util.TaskRunner;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.manager.SharedInstanceHolder;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.ActivityHelper;
import com.velvivio.core.util.PhoneActionUtil;
import com.velvivio.core.util.SpanUtil;
import com.velvivio.core.util.TimeUtil;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.image.loader.UrlBitmapProcessor;
import com.velvivio.core.util.number.DecimalUtils;

import org.apache.commons.lang.StringUtils;

public class GrabOrderPICCDetailActivity extends PermissionActivity implements View.OnClickListener, TaskCallBack {
    private TextView serviceNameView;
    private TextView serviceTimesView;
    private TextView patientNameView;
    private TextView servicePriceView;
    private TextView visitTimeView;
    private TextView dialToCustomerView;
    private TextView sendMsgToCustomerView;
    private TextView serviceCallView;
    private TextView memoView;
    private TextView patientAddressView;
    private ImageView illnessImageView;
    private Button cancelOrderButton;
    private Button grabOrderButton;
    private Button serviceDetailButton;
    /**
     * Order id read from the intent extra in onCreate; it is the key for every reload and for the
     * start and complete tasks.
     */
    private long id;
    private Order order;
    private String orderType;

    private OrderStatus orderStatus;

    private LinearLayout grabOrderParent;
    /**
     * Taken from the intent's order rather than the loaded one; a value of 2 hides the whole
     * action bar in showOrderDetail.
     */
    private int scrollPosition;

    //for client cancel order
    private boolean serverCancelDenied;
    /**
     * Set by timeCheckCallback when the order's start day is already past. It is reused on later
     * cancel clicks while the cached system time is still fresh.
     */
    private boolean serverCancelInvalidated;
    private LocationConfirmDialog loadingDialog;

    /**
     * Confirming sends GrabOrderTask with the order's orderId and orderType behind a progress
     * dialog; the result arrives in grabCallback.
     */
    ConfirmCallback grabConfirmDialogListener = new ConfirmCallback() {
        @Override
        public void confirm() {
            MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(GrabOrderPICCDetailActivity.this, false)), new GrabOrderTask(order.getOrderId(), order.getOrderType(), grabCallback));
        }

        @Override
        public void cancel() {
            //不做处理
        }
    };


    /**
     * Shows the result of a grab. The dialog cannot be dismissed by tapping outside it or by going
     * back, so the user must pick one of the two choices in orderPageNavigationListener.
     */
    TaskCallBack<ChildResponse> grabCallback = new TaskCallBack() {
        @Override
        public void taskCallBack(Object t) {
            showGrabSuccess((ChildResponse) t);
        }


        public void showGrabSuccess(ChildResponse response) {
            //显示订单小弹窗
            ConfirmDialog dialog = new ConfirmDialog(GrabOrderPICCDetailActivity.this, "恭喜您，抢单成功", "", "继续抢单", "查看订单", orderPageNavigationListener);
            dialog.setContentVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    };

    //订单跳转监听
    ConfirmCallback orderPageNavigationListener = new ConfirmCallback() {
        // Continue grabbing: returns RESULT_OK so the caller can refresh its list, then closes
        // this page.
        @Override
        public void confirm() {
            //continue grab order
            setResult(RESULT_OK);
            finish();
        }

        // View the order: orderId is copied into the id field before the order is handed to
        // MyOrderPICCDetailActivity. RESULT_OK is still set so the calling list refreshes.
        @Override
        public void cancel() {
            //view the order detail
            order.setId(order.getOrderId());
            MyOrderPICCDetailActivity.start(GrabOrderPICCDetailActivity.this, order);
            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * Receives the StartServiceTask result. On success it closes any loading dialog that is
     * showing and reloads the detail so the buttons follow the new state; a failed response goes
     * to ClientResponseValidate.validate.
     */
    TaskCallBack<ChildResponse> dispatchCallback = new TaskCallBack() {
                @Override
                public void taskCallBack(Object t) {
                    handleDispatchResponse((ChildResponse) t);
                }

                public void handleDispatchResponse(ChildResponse response) {
                    if (ClientResponseValidate.isSuccess(response)) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        retry();
                    } else {
                        ClientResponseValidate.validate(response);
                    }
                }
            };

    /**
     * Callback for GrabOrderDetailTask sent from retry(); each reload ends here.
     */
    @Override
    public void taskCallBack(Object result) {
        showOrderDetail((ChildResponse) result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_picc_detail, true);
        addToolBar(true);
        setTitle(getString(R.string.order_detail));
        serviceDetailButton = (Button) findViewById(R.id.service_detail);
        serviceDetailButton.setOnClickListener(this);
        // The incoming order only supplies id, scrollPosition and orderType; all displayed data
        // comes from the server reload.
        Order tmpOrder = (Order) getIntent().getSerializableExtra("data");
        id = tmpOrder.getId();
        scrollPosition = tmpOrder.getScrollPosition();
        orderType = tmpOrder.getOrderType();
        serviceTimesView = (TextView) findView(R.id.service_times);
        serviceNameView = (TextView) findView(R.id.order_picc_servie_name);
        servicePriceView = (TextView) findView(R.id.order_picc_servie_prize);
        visitTimeView = (TextView) findView(R.id.visit_time);
        dialToCustomerView = (TextView) findView(R.id.dial_to_customer);
        sendMsgToCustomerView = (TextView) findView(R.id.send_msg_to_customer);
        serviceCallView = (TextView) findView(R.id.service_call);
        memoView = (TextView) findView(R.id.memo);
        illnessImageView = (ImageView) findView(R.id.illness_image);
        cancelOrderButton = (Button) findView(R.id.cancel_order);
        cancelOrderButton.setOnClickListener(this);
        grabOrderButton = (Button) findView(R.id.grabOrder);
        grabOrderButton.setOnClickListener(this);
        grabOrderParent = (LinearLayout) findView(R.id.grab_order_parent);
        patientAddressView = (TextView) findView(R.id.patient_addr);
        patientNameView = (TextView) findView(R.id.patient_name);
        // serverCancelInvalidated is not reset here. Only this flag starts false so that a fresh
        // screen asks the server on the first cancel click, because retry() also clears the cached
        // time.
        serverCancelDenied = false;
        retry();
    }

    @Override
    public void onClick(View v) {
        // With zero finished services there is nothing to list, so a toast replaces the page;
        // otherwise the detail page opens with request 3005, which onActivityResult ignores.
        if (v.getId() == R.id.service_detail) {//查看服务明细
            if (order.getServicedTimes() == 0) {
                ToastUtil.showToast(getString(R.string.sevice_zero));
            } else {
                SimpleActivity.startPageForResultWithExtra(this, OrderDetailFragment.class.getName(), 3005, "data", order);
            }
        } else if (v.getId() == R.id.cancel_order) {
            // Only status value 16 allows cancelling; any other value does nothing.
            switch (orderStatus.getValue()) {
                case 16:
                    //server time check
                    //判断系统时间是否已过期
                    long lastSystemTime = CacheManager.getInstance().getLastSystemTime();
                    // The cached time is in seconds and counts as fresh for 30 seconds. Example:
                    // cached 1000, now 1025 → reuse the flags below; now 1031 → ask the server
                    // again. A cached 0, as set by retry(), always forces the server check.
                    if (lastSystemTime != 0 && (System.currentTimeMillis() / 1000 <= lastSystemTime + 30)) {
                        // These flags were set by timeCheckCallback during the last server check,
                        // so the same refusal dialog is shown without another request.
                        if (serverCancelDenied) {
                            new ConfirmDialog(GrabOrderPICCDetailActivity.this, getString(R.string.cancel_my_order_ask), getString(R.string.server_cancel_denny), getString(R.string.call_custom_server), getString(R.string.click_wrong), callCustomerServiceListener).show();
                        } else if (serverCancelInvalidated) {
                            new ConfirmDialog(GrabOrderPICCDetailActivity.this, getString(R.string.cancel_my_order_ask), getString(R.string.server_cancel_invalidate_denny), getString(R.string.call_custom_server), getString(R.string.click_wrong), callCustomerServiceListener).show();
                        } else {
                            //正常绑单阶段
                            SimpleActivity.startPageForResultWithExtra(this, CancelOrderFragment.class.getName(), 3006, "data", order);
                        }
                    } else {
                        //服务器系统当前时间自动校验
                        MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(this, true)), new SystemTimeTask(timeCheckCallback));
                    }
                    break;
            }
        } else if (v.getId() == R.id.grabOrder) {
            Logger.errorObject(this, "##########grabOrder###############");
            // Each status value maps to a different action for this one button; the labels come
            // from showOrderDetail.
            switch (orderStatus.getValue()) {
                case 17:
                    Logger.errorObject(this, "##########PICC_DISPATCH###############");
                    new ConfirmDialog(GrabOrderPICCDetailActivity.this, "是否确认抢单", "", "确认", "取消", grabConfirmDialogListener).show();
                    break;
                // Completing the service first fetches the final fees and time; orderDataCallback
                // then opens the health record page.
                case 13:
                    MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(this, false)), new ServiceCompleteTask(id, orderType, orderDataCallback));
                    //完成请求数据校验并跳转到health reocrd
                    break;
                // The service is already complete, so the health record page opens directly with
                // request 3007.
                case 14:
                    SimpleActivity.startPageForResultWithExtra(this, UpdateHealthRecordPiccFragment.class.getName(), 3007, "data", order);
                    break;
                case 16:
                    // The three checks split start-service into too late (offer a call to customer
                    // service), too early (toast and lock the button until the next reload) and
                    // allowed (permission check).
                    if (order.isTimeOverToBeginVNurseOrder()) {
                        new ConfirmDialog(GrabOrderPICCDetailActivity.this, getString(R.string.order_invalidate_tip), getString(R.string.order_invalidate_tip_content), getString(R.string.call_custom_server), getString(R.string.click_wrong), callCustomerServiceListener).show();
                    } else if (!order.isTimeOverToBeginVNurseOrder() && !order.isCanBeginningOfVNurseOrder()) {
                        ToastUtil.showToast(getString(R.string.time_undue));
                        grabOrderButton.setEnabled(false);
                    } else if (order.isCanBeginningOfVNurseOrder()) {
                        checkPermissions();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so that the reload happens only once per successful
        // health record update, when the user comes back from that page.
        if (CacheManager.getInstance().isUpdateHealthSuccess()) {
            CacheManager.getInstance().setUpdateHealthSuccess(false);
            retry();
        }
    }

    TaskCallBack<ChildResponse<Order>> orderDataCallback = new TaskCallBack() {
        @Override
        public void taskCallBack(Object t) {
            handleOrderData((ChildResponse<Order>) t);
        }

        // Only the three fee and time fields from the response are copied into the existing order,
        // so the rest of the loaded data is kept for the health record page.
        public void handleOrderData(ChildResponse<Order> response) {
            Order data = response.getData();
            order.setExceedTimeFee(data.getExceedTimeFee());
            order.setTotalServiceTime(data.getTotalServiceTime());
            order.setTotalPayalbeCash(data.getTotalPayalbeCash());
            SimpleActivity.startPageForResultWithExtra(GrabOrderPICCDetailActivity.this, UpdateHealthRecordPiccFragment.class.getName(), 3007, "data", order);
            // Runs the TaskRunner work registered from index 3, then closes this screen; its
            // result is not awaited here.
            TaskRunner.runTasksFrom(GrabOrderPICCDetailActivity.this, 3);
            finish();
        }
    };

    //校验服务器时间后处理取消订单
    TaskCallBack<ChildResponse<String>> timeCheckCallback = new TaskCallBack() {
        @Override
        public void taskCallBack(Object t) {
            handleServerTime((ChildResponse<String>) t);
        }

        // Handles the cancel request once the server time is known. Same day as the start → cancel
        // refused; start day already past → order invalidated; later day → normal cancel page with
        // request 3006.
        public void handleServerTime(ChildResponse<String> response) {
            if (ClientResponseValidate.isSuccess(response)) {
                //缓存系统时间
                long currentSystemTime = System.currentTimeMillis();
                // The cached value is the device clock in seconds, not the server time; it only
                // marks when the last check happened, for the 30-second window in onClick.
                CacheManager.getInstance().setLastSystemTime(currentSystemTime / 1000);
                //先校验是否已经过期
                try {
                    // response data must be a numeric string. A parse error or any other exception
                    // is only logged, so no dialog opens and the flags keep their old values.
                    if (TimeUtil.isSameDay(order.getStartTime(), Long.parseLong(response.getData()))) {
                        //显示取消订单处理逻辑
                        serverCancelDenied = true;
                        new ConfirmDialog(GrabOrderPICCDetailActivity.this, getString(R.string.cancel_my_order), getString(R.string.server_cancel_denny), getString(R.string.call_custom_server), getString(R.string.click_wrong), callCustomerServiceListener).show();
                    } else if (TimeUtil.isBeforeDay(order.getStartTime(), Long.parseLong(response.getData()))) {
                        //显示取消订单处理逻辑
                        serverCancelInvalidated = true;
                        new ConfirmDialog(GrabOrderPICCDetailActivity.this, getString(R.string.cancel_my_order), getString(R.string.server_cancel_invalidate_denny), getString(R.string.call_custom_server), getString(R.string.click_wrong), callCustomerServiceListener).show();
                    } else {
                        //正常绑单阶段
                        SimpleActivity.startPageForResultWithExtra(GrabOrderPICCDetailActivity.this, CancelOrderFragment.class.getName(), 3006, "data", order);
                    }
                } catch (Exception e) {
                    // Nothing is shown to the user here; the logged message is the only trace.
                    Logger.errorObject(this, "error:" + e.getMessage());
                }
            } else {
                ClientResponseValidate.validate(response);
            }
        }
    };

    /**
     * Shared by every refusal dialog: confirm dials the customer service number from resources,
     * and the other button only closes the dialog.
     */
    ConfirmCallback callCustomerServiceListener = new ConfirmCallback() {
        @Override
        public void confirm() {
            PhoneActionUtil.dialPhone(GrabOrderPICCDetailActivity.this, getString(R.string.customer_service_call));
        }

        @Override
        public void cancel() {
            //不做处理
        }
    };


    /**
     * Confirming sends StartServiceTask with id and orderType; dispatchCallback then reloads the
     * page on success.
     */
    ConfirmCallback grabConfirmListener = new ConfirmCallback() {
        @Override
        public void confirm() {
            MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(GrabOrderPICCDetailActivity.this, false)), new StartServiceTask(id, orderType, dispatchCallback, true));
        }

        @Override
        public void cancel() {
            //不做处理
        }
    };

    /**
     * Fills the screen from a detail response and picks the button set. Any exception thrown while
     * binding, for example an unknown timeType name in TimeType.valueOf, ends in loadFailed just
     * like an unsuccessful response.
     */
    public void showOrderDetail(ChildResponse<Order> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            try {
                super.loadSuccess();
                order = response.getData();
                // The contact views are disabled first; only statuses 16, 13 and 14 enable them
                // again through setContactListeners.
                disableContactButtons();

                order = order;
                toolbar.setTitle(order.getProductName());
                String timetype = "";
                if (!StringUtils.isEmpty(order.getTimeType())) {
                    timetype = TimeType.valueOf(order.getTimeType()).getValue();
                }
                // The start time is divided by 1000 before formatting, and the optional time-type
                // label is appended after a space.
                visitTimeView.setText(SpanUtil.makeClickableSpanAtMarker(TimeUtil.formatDayOrTime(order.getStartTime() / 1000) + " " + timetype, R.color.colorPrimary));
                serviceTimesView.setText(SpanUtil.makeClickableSpan(getString(R.string.all_service_times) + " (" + order.getServicedTimes() + "/" + order.getTotalServiceTimes() + ")", R.color.colorPrimary, null));
                serviceNameView.setText(order.getProductName());
                servicePriceView.setText(DecimalUtils.formatTwoDecimals(order.getProductPrice()) + getString(R.string.yuan));
                // The memo is rendered as HTML and hidden when empty, so no blank row remains.
                if (!StringUtils.isEmpty(order.getMemo())) {
                    memoView.setText(Html.fromHtml(order.getMemo()));
                    memoView.setVisibility(View.VISIBLE);
                } else {
                    memoView.setVisibility(View.GONE);
                }
                patientAddressView.setText(order.getCounty() + order.getAddressDetail());
                patientNameView.setText(order.getPatientName() + order.getPatientAge() + "岁");
                // The image info is turned into a String before loading, so a missing value does
                // not reach the loader as null.
                new UrlBitmapProcessor().loadImage(order.getImgInfo() + "", illnessImageView);
                Logger.errorObject(this, "scrollPostion:" + order.getScrollPosition());

                if (scrollPosition == 2) {
                    grabOrderParent.setVisibility(View.GONE);
                } else {

                    orderStatus = OrderStatus.dispatch;

                    // For each value: 17 shows only the grab button; 16 keeps cancel and may
                    // disable start; 13 and 14 hide cancel; 15 hides the whole bar. Any other
                    // value leaves the layout's default buttons.
                    switch (orderStatus.getValue()) {
                        case 17:
                            cancelOrderButton.setVisibility(View.GONE);
                            grabOrderButton.setText(getString(R.string.grab_order_instant));
                            break;
                        case 16:
                            // The button is disabled only when the start window has not opened
                            // yet; an expired order keeps it enabled so the click can show the
                            // invalid-order dialog.
                            if (!order.isTimeOverToBeginVNurseOrder() && !order.isCanBeginningOfVNurseOrder()) {
                                grabOrderButton.setEnabled(false);
                            }
                            grabOrderButton.setText(getString(R.string.start_service));
                            setContactListeners();
                            break;
                        case 13:
                            cancelOrderButton.setVisibility(View.GONE);
                            grabOrderButton.setText(getString(R.string.service_completed));
                            setContactListeners();
                            break;
                        case 14:
                            cancelOrderButton.setVisibility(View.GONE);
                            grabOrderButton.setText(getString(R.string.update_health_record));
                            setContactListeners();
                            break;
                        case 15:
                            grabOrderParent.setVisibility(View.GONE);
                            break;
                    }
                }
            } catch (Exception e) {
                if (SharedInstanceHolder.getInstance().isDebug())
                    e.printStackTrace();
                loadFailed();
            }
        } else {
            loadFailed();
        }

    }

    /**
     * The customer's call and SMS views are wired only when a phone number exists, so with no
     * number they stay disabled from disableContactButtons. The customer service line is always
     * enabled.
     */
    private void setContactListeners() {
        if (!StringUtils.isEmpty(order.getPhone())) {
            dialToCustomerView.setOnClickListener(new CallClickListener(this, order.getPhone()));
            sendMsgToCustomerView.setOnClickListener(new SmsClickListener(this, order.getPhone(), ""));
            dialToCustomerView.setEnabled(true);
            sendMsgToCustomerView.setEnabled(true);
        }
        serviceCallView.setOnClickListener(new CallClickListener(this, getString(R.string.customer_service_call)));
        serviceCallView.setEnabled(true);
    }

    /**
     * Called before each bind so that a reload into a status without contact access leaves these
     * views disabled.
     */
    private void disableContactButtons(){
        dialToCustomerView.setEnabled(false);
        sendMsgToCustomerView.setEnabled(false);
        serviceCallView.setEnabled(false);
    }

    /**
     * Only RESULT_OK matters. Request 3006 (cancel done) runs the TaskRunner work from index 1 and
     * closes the screen, while 3005 needs nothing. Request 3007 is handled in onResume through the
     * CacheManager flag instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 3005) {//退出"查看服务明细"
                //不处理，直接跳过
            } else if (requestCode == 3006) {
                //取消订单成功
                TaskRunner.runTasksFrom(this, 1);
                finish();
            }
        }
    }

    /**
     * 刷新加载
     */
    @Override
    public void retry() {
        // Clearing the cached time makes the next cancel click check with the server again against
        // fresh order data.
        super.retry();
        //清除时间校验标志
        CacheManager.getInstance().setLastSystemTime(0);
        // The detail request uses this activity as callback, so the response arrives in
        // taskCallBack and then in showOrderDetail.
        MsgService.sendMessage(new MessageItem(), new GrabOrderDetailTask(this, id));
    }

    /**
     * Launches this screen for a result with the order as the "data" extra, which onCreate
     * requires.
     */
    public static void start(Context context, Order order, int requestCode) {
        Intent intent = new Intent(context, GrabOrderPICCDetailActivity.class);
        intent.putExtra("data", order);
        // The launch goes through the Activity found for context so that the result comes back to
        // that Activity.
        ActivityHelper.findActivity(context).startActivityForResult(intent, requestCode);
    }
}
