/*
 * Shows one order that can be grabbed and lets the user claim it. onCreate reads the order id from
 * the "data" extra and calls retry, which sends GrabOrderDetailTask with the activity as callback.
 * taskCallBack passes the response to handleOrderResponse, which fills the views and stores the
 * order. The grab button opens a confirm dialog whose confirm sends GrabOrderTask for that stored
 * order. grabCallback then shows a result dialog, and both of its choices return RESULT_OK to the
 * caller.
 */
package com.galdavio.android.partjob.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavio.android.partjob.BaseActivity;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.callback.ConfirmCallback;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.Gender;
import com.galdavio.android.partjob.entity.enu.PayType;
import com.galdavio.android.partjob.entity.enu.RegisterType;
import com.galdavio.android.partjob.entity.enu.TimeType;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.order.GrabOrderDetailTask;
import com.galdavio.android.partjob.ui.order.GrabOrderTask;
import com.galdavio.android.partjob.ui.views.ConfirmDialog;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.velvivio.core.manager.SharedInstanceHolder;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.ActivityHelper;
import com.velvivio.core.util.SpanUtil;
import com.velvivio.core.util.TimeUtil;
import com.velvivio.core.image.loader.UrlBitmapProcessor;
import com.velvivio.core.util.number.DecimalUtils;
import com.velvivio.core.view.ViewUtils;

import org.apache.commons.lang.StringUtils;

public class GrabOrderDetailActivity extends BaseActivity implements View.OnClickListener, TaskCallBack {


    private Button grabButton;


    private TextView registerStateView;

    private TextView payStateView;
    private ImageView hospitalImage;
    private TextView hospitalNameView;
    private TextView departmentView;
    private TextView patientNameView;
    private TextView memoView;
    private TextView serviceHourView;
    private TextView priceView;
    private TextView addressView;
    private TextView reporterAddressView;
    private TextView startTimeView;
    private TextView serviceCallView;
    private TextView noDataView;


    /**
     * Order id from the "data" extra; it is -1 when the extra is missing and is sent to the detail
     * task as it is.
     */
    private long id;


    @Override
    public void taskCallBack(Object result) {
        // Only the detail task uses the activity itself as callback; the grab task reports to
        // grabCallback instead.
        handleOrderResponse((ChildResponse<Order>) result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grab_order_detail, true);
        addToolBar();
        toolbar.setTitle(R.string.grab_order_detail);
        grabButton = (Button) findView(R.id.grabOrder);
        grabButton.setOnClickListener(this);
        grabButton.setText(R.string.grab_order_instant);
        id = getIntent().getLongExtra("data", -1);
        payStateView = (TextView) findView(R.id.pay_state);
        registerStateView = (TextView) findView(R.id.register_state);

        hospitalImage = (ImageView) findView(R.id.hospital_img);
        hospitalNameView = (TextView) findView(R.id.hospital_name);

        departmentView = (TextView) findView(R.id.clinical_deparment);

        patientNameView = (TextView) findView(R.id.patient_name);

        memoView = (TextView) findView(R.id.memo);

        serviceHourView = (TextView) findView(R.id.service_hour);

        priceView = (TextView) findView(R.id.product_price);

        addressView = (TextView) findView(R.id.address);
        reporterAddressView = (TextView) findView(R.id.reporter_address);

        startTimeView = (TextView) findView(R.id.start_time);
        serviceCallView = (TextView) findView(R.id.service_call);
        noDataView = (TextView) findView(R.id.no_data_textview);
        // The no-data panel starts hidden; only the grabbed branch of handleOrderResponse shows
        // it.
        ViewUtils.getParentView(noDataView).setVisibility(View.GONE);
        // The first load goes through retry, the same path the base class uses to reload.
        retry();

    }


    public static void startForResult(Context context, long id, int requestCode) {
        Intent intent = new Intent(context, GrabOrderDetailActivity.class);

        // Stored as a long; onCreate reads it back with getLongExtra and a default of -1.
        intent.putExtra("data", id);


        ActivityHelper.findActivity(context).startActivityForResult(intent, requestCode);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.grabOrder) {
            //抢单
            new ConfirmDialog(this, "是否确认抢单", "", "确认", "取消", grabConfirmListener).show();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 3005 closes this page; every other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 3005) {
            finish();
        }
    }

    /**
     * Set only by a successful detail response and read by both grab listeners, so grabbing
     * depends on that load having finished.
     */
    private Order order;

    public void handleOrderResponse(ChildResponse<Order> result) {

        try {
            // There are three outcomes: success fills every view, a grabbed response replaces the
            // order with the no-data panel, and anything else goes through validate and shows the
            // failed state.
            if (ClientResponseValidate.isSuccess(result)) {
                loadSuccess();
                order = result.getData();
                toolbar.setTitle(order.getProductName());

                String timeType = "";
                if (!StringUtils.isEmpty(order.getTimeType())) {
                    // valueOf throws for a name the enum does not hold; the catch below turns
                    // that, like any other exception here, into loadFailed.
                    TimeType time = TimeType.valueOf(order.getTimeType());
                    timeType = time.getValue();
                }
                // The start time is divided by 1000 before formatting, the same scaling used for
                // message times. The time-type label follows after a space and is empty when the
                // order has none.
                startTimeView.setText(SpanUtil.makeClickableSpanAtMarker(TimeUtil.formatDayOrTime(order.getStartTime() / 1000L) + " " + timeType, R.color.colorPrimary));
                // Unlike the other enum fields, the pay type has no empty check, so a missing or
                // empty value ends in the catch and a failed load.
                payStateView.setText(PayType.valueOf(order.getPayType()).getValue());
                hospitalNameView.setText(order.getHospitalName());
                departmentView.setText(order.getClinicalDepartment());


                String gender = "";
                if (!StringUtils.isEmpty(order.getPatientGender())) {
                    gender = Gender.valueOf(order.getPatientGender()).getValue();
                }
                // A missing gender becomes an empty string, leaving two spaces between the name
                // and the age.
                patientNameView.setText(order.getPatientName() + " " + gender + " " + order.getPatientAge() + "岁");
                if (!StringUtils.isEmpty(order.getMemo())) {
                    memoView.setText(Html.fromHtml(order.getMemo()));
                }

                String text = order.getProductName() + " " + DecimalUtils.formatTwoDecimals(order.getProductPrice()) + "元";
                priceView.setText(SpanUtil.makeClickableSpan(text, R.color.colorPrimary, null));
                // The service time is divided by 60 for the hour figure: 120 shows as 次/2小时.
                serviceHourView.setText("次/" + order.getProductServiceHour() / 60 + "小时");
                // Both address rows are hidden first and shown again only when their text is
                // non-empty, so a reload never leaves a stale row visible.
                ViewUtils.getParentView(addressView).setVisibility(View.GONE);
                ViewUtils.getParentView(reporterAddressView).setVisibility(View.GONE);
                if (!StringUtils.isEmpty(order.getShuttleDetail())) {
                    addressView.setText(order.getShuttleDetail() + "");
                    ViewUtils.getParentView(addressView).setVisibility(View.VISIBLE);
                }


                if (!StringUtils.isEmpty(order.getKakeDeliveryDetail())) {
                    reporterAddressView.setText(order.getKakeDeliveryDetail() + "");
                    ViewUtils.getParentView(reporterAddressView).setVisibility(View.VISIBLE);
                }


                UrlBitmapProcessor imageProcessor = new UrlBitmapProcessor();
                // The default hospital image is shown at once, before the URL load starts, and is
                // also set as the processor's default.
                hospitalImage.setImageResource(R.mipmap.icon_default_hospital);
                imageProcessor.setDefaultImage(R.mipmap.icon_default_hospital);
                imageProcessor.loadImage(order.getHospitalThumbnailImage() + "", hospitalImage);
                if (!StringUtils.isEmpty(order.getRegisterType())) {
                    RegisterType registerType = RegisterType.valueOf(order.getRegisterType());
                    registerStateView.setText(registerType.getValue());
                }

            } else if (ClientResponseValidate.grabbed(result)) {//订单被抢之后直接显示订单被抢信息，不再刷新页面显示


                // loadSuccess clears the loading state first; the no-data panel is then shown in
                // place of the order.
                loadSuccess();

                ViewUtils.getParentView(noDataView).setVisibility(View.VISIBLE);


                // Hides the first two children of the container above the loading-failed layout's
                // parent, leaving the no-data panel; this relies on the layout keeping that child
                // order.
                ViewGroup grand = (ViewGroup) ViewUtils.getParentView(loadingFailedLayout).getParent();
                grand.getChildAt(0).setVisibility(View.GONE);

                ((ViewGroup) ViewUtils.getParentView(loadingFailedLayout).getParent()).getChildAt(1).setVisibility(View.GONE);

                noDataView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_order_grabed, 0, 0);
                // The server's message is shown as given, under the grabbed icon.
                noDataView.setText("" + result.getRetMsg());

            } else {
                // validate receives the failed response before the page switches to its failed
                // state.
                ClientResponseValidate.validate(result);
                loadFailed();
            }
        } catch (Exception e) {
            // Stack traces are printed only in debug mode; otherwise the exception is dropped and
            // the page shows the failed state.
            if (SharedInstanceHolder.getInstance().isDebug()) {
                e.printStackTrace();
            }
            loadFailed();
        }


    }

    @Override
    public void retry() {
        super.retry();
        // super.retry runs first, then the detail is fetched again for the same id, with no
        // progress dialog.
        MsgService.sendMessage(new MessageItem(), new GrabOrderDetailTask(this, id));
    }

    TaskCallBack<ChildResponse> grabCallback = new TaskCallBack() {
        @Override
        public void taskCallBack(Object result) {
            showGrabSuccess((ChildResponse) result);
        }

        public void showGrabSuccess(ChildResponse result) {

            // The dialog cannot be dismissed by touch or back, so the user must pick one of its
            // two choices; the response content itself is not read.
            ConfirmDialog dialog = new ConfirmDialog(GrabOrderDetailActivity.this, "恭喜您，抢单成功", "", "继续抢单", "查看订单", grabResultListener);
            dialog.setContentVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();


        }

    };


    ConfirmCallback grabResultListener = new ConfirmCallback() {
        @Override
        public void confirm() {
            // Returns RESULT_OK and closes this page, going back to the caller.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void cancel() {
            // The order's id is replaced with its order id before the detail page gets it; this
            // page still returns RESULT_OK and closes.
            order.setId(order.getOrderId());
            MyOrderDetailActivity.start(GrabOrderDetailActivity.this, order);
            setResult(RESULT_OK);
            finish();
        }
    };


    ConfirmCallback grabConfirmListener = new ConfirmCallback() {
        @Override
        public void confirm() {
            // Uses the stored order's id and type, so a successful detail load must come first;
            // the progress dialog travels with the task.
            MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(GrabOrderDetailActivity.this, false)), new GrabOrderTask(order.getOrderId(), order.getOrderType(), grabCallback));
        }

        // Cancelling the confirm dialog does nothing.
        @Override
        public void cancel() {

        }
    };

}
