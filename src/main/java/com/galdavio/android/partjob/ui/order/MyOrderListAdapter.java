/*
 * Fills each order row of one order-list page and turns taps into order actions. fillItem writes
 * the date, weekday, product and visit details, then stores the order, with its index, as the tag
 * of the row's action view. onClick reads that tag back into selectedOrder and selectedPosition.
 * Depending on the status, it then opens a confirm dialog or a health-record page, or shows a
 * toast. The start and completion confirm listeners send a task through MsgService, and its
 * callback finds the order again by selectedPosition, updates it, runs TaskRunner and resets the
 * index to -1, so no other row action may change the selection in between. Tapping the row itself
 * opens a detail page, with the index shifted by one for the list header.
 */
package com.galdavio.android.partjob.ui.order;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.callback.ConfirmCallback;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.OrderStatus;
import com.galdavio.android.partjob.entity.enu.OrderType;
import com.galdavio.android.partjob.entity.enu.TimeType;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.activity.MyOrderDetailActivity;
import com.galdavio.android.partjob.ui.activity.MyOrderPICCDetailActivity;
import com.galdavio.android.partjob.ui.health.ServiceDoneFragment;
import com.galdavio.android.partjob.ui.health.UpdateHealthRecordFragment;
import com.galdavio.android.partjob.ui.health.UpdateHealthRecordPiccFragment;
import com.galdavio.android.partjob.ui.views.ConfirmDialog;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.util.TaskRunner;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.adapter.ViewHolderAdapter;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.PhoneActionUtil;
import com.velvivio.core.util.TimeUtil;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.util.number.DecimalUtils;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("unchecked")
public class MyOrderListAdapter extends ViewHolderAdapter implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Used for string resources, dialogs, starting pages and dialing.
     */
    private Context context;
    /**
     * The pager page index this list belongs to; it is copied onto each order whose row is tapped,
     * before its detail page opens.
     */
    private int scrollPosition;
    /**
     * Index of the order whose row action is pending. It is -1 when none is pending, set in
     * onClick and read and reset by the task callbacks.
     */
    private int selectedPosition = -1;
    private String todayLabel;
    /**
     * Order whose action was last tapped; the confirm listeners take its id and type from here.
     */
    private Order selectedOrder;
    private int state = 0;

    /**
     * layoutId is the row layout handed to ViewHolderAdapter, and scrollPosition is the page index
     * given by OrderPagerAdapter.
     */
    public MyOrderListAdapter(Context context, int layoutId, int scrollPosition) {
        super(layoutId   );
        this.context = context;
        this.scrollPosition = scrollPosition;
        this.todayLabel = context.getString(R.string.today);
    }

    public OrderItemHolder createHolder() {
        return new OrderItemHolder();
    }

    /**
     * Every row's action view sends its clicks to this adapter's onClick, which relies on the
     * order tag set later in fillItem.
     */
    protected void findViews(OrderItemHolder holder, View view) {
        holder.date = (TextView) view.findViewById(R.id.date);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.payState = (TextView) view.findViewById(R.id.pay_state);
        holder.hospitalName = (TextView) view.findViewById(R.id.hospital_name);
        holder.servicePrice = (TextView) view.findViewById(R.id.service_price);
        holder.consult = (TextView) view.findViewById(R.id.consult);
        holder.clinicalDepartment = (TextView) view.findViewById(R.id.clinical_deparment);
        holder.action = (TextView) view.findViewById(R.id.order_action);
        holder.action.setOnClickListener(this);
    }

    /**
     * The label of the row action that onClick takes for the order's status; 0 when it has none.
     */
    static int actionLabel(Order order) {
        // Case pairs match onClick: 5/16 start, 6/13 complete, 7/14 health record. For example, a
        // status whose value is 16 yields start_service and its row shows that action. If the
        // status lookup throws, the exception reaches fillItem's catch.
        switch (OrderStatus.valueOf(order.getOrderStatus()).getValue()) {
            case 5:
            case 16:
                return R.string.start_service;
            case 6:
            case 13:
                return R.string.service_completed;
            case 7:
            case 14:
                return R.string.update_health_record;
            default:
                return 0;
        }
    }

    /**
     * All filling sits in one try, so an exception, such as a status or type name the enums
     * reject, leaves the remaining views of the row as they were.
     */
    protected void fillItem(OrderItemHolder holder, int position) {

        Order order = (Order) getItem(position);

        try {
            OrderType orderType = OrderType.valueOf(order.getOrderType());

            // The date text is the formatted start day plus a space, then the TimeType value when
            // a time type is set. With no time type, the text ends in the space.
            String fullDate = TimeUtil.formatDayOrTime(order.getStartTime() / 1000L ) + " ";

            if(!StringUtils.isEmpty(order.getTimeType())){
                fullDate += TimeType.valueOf( order.getTimeType()).getValue();
            }

            holder.date.setText(fullDate);
            // Reset on every fill, so the month/day line shows only when the formatted day
            // contains the 今天 marker.
            holder.time.setVisibility(View.GONE);
            if(fullDate.contains("今天")){
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText("(" + TimeUtil.formatMonthDay(order.getStartTime()/1000L) + ")");
            }

            holder.payState.setText(TimeUtil.getWeekdayName(order.getStartTime()));

            holder.consult.setText(order.getProductName());

            // The row action finds its order through the tag, and the order's position is its
            // index here.
            order.setPosition(position);
            holder.action.setTag(order);
            int label = actionLabel(order);
            // A label of 0 means the status has no row action, so the view is hidden and keeps its
            // old text.
            holder.action.setVisibility(label == 0 ? View.GONE : View.VISIBLE);
            if (label != 0) {
                holder.action.setText(label);
            }

            // Types 1 and 2 show county, total amount and address. Type 0 shows hospital, product
            // price and department. Any other type leaves these three views untouched.
            if (orderType.getValue() == 1 || orderType.getValue() == 2) {
                fillHomeVisit(order, holder, position);
            }else if(orderType.getValue() == 0){
                fillHospitalVisit(order, holder, position);
            }
        } catch (Exception e) {

        }

    }

    private void fillHomeVisit(Order order, OrderItemHolder holder, int position) {
        holder.hospitalName.setText(order.getCounty());
        // The amount is formatted to two decimals, followed by the 元 suffix.
        holder.servicePrice.setText(DecimalUtils.formatTwoDecimals(order.getTotalOrderAmount()) + "元");
        holder.clinicalDepartment.setText(order.getAddressDetail());
    }

    private void fillHospitalVisit(Order order, OrderItemHolder holder, int position) {
        holder.hospitalName.setText(order.getHospitalName());
        holder.servicePrice.setText(DecimalUtils.formatTwoDecimals(order.getProductPrice()) + "元");
        holder.clinicalDepartment.setText(order.getClinicalDepartment());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the empty header view that OrderPagerAdapter adds, so data index =
        // position - 1. For example, tapping list position 3 opens order 2.
        Logger.errorObject(this, "position:" + position);
        if(position == 0){
            return;
        }
        Order order = (Order) getItem(position - 1);
        order.setScrollPosition(scrollPosition);
        try {
            OrderType orderType = OrderType.valueOf(order.getOrderType());

            // Types 1 and 2 open the PICC detail page, and every other type opens the plain detail
            // page. If the type lookup throws, nothing opens.
            if (orderType.getValue() == 1 || orderType.getValue() == 2) {
                MyOrderPICCDetailActivity.start(context, order);
            }else{
                MyOrderDetailActivity.start(context, order);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Result handler for StartServiceTask. It marks the selected order as went locally, runs
     * TaskRunner task 3 and clears the selection.
     */
    TaskCallBack<ChildResponse> wentCallback = new TaskCallBack<ChildResponse>(){


        @Override
        public void taskCallBack(ChildResponse data) {
            onStatusWent(data);
        }

        public void onStatusWent(ChildResponse data) {
            // Relies on selectedPosition still holding the value onClick set before the confirm
            // dialog.
            Order order = (Order) getItem(selectedPosition);
            order.setOrderStatus(OrderStatus.went.toString());
            TaskRunner.runTask(3);
            selectedPosition = -1;
        }
    };

    /**
     * Confirming dials the customer-service number from resources, and cancelling does nothing.
     */
    ConfirmCallback customerServiceListener  = new ConfirmCallback() {

        @Override
        public void confirm() {
            PhoneActionUtil.dialPhone(context, context.getString(R.string.customer_service_call));
        }
        @Override
        public void cancel() {

        }
    };

    /**
     * Result handler for ServiceCompleteTask. It copies the overtime fee, total service time and
     * payable cash from the response onto the list's order, then opens the next page with request
     * code 3007.
     */
    TaskCallBack<ChildResponse<Order>> timeFeeCallback = new TaskCallBack<ChildResponse<Order>>(){

        @Override
        public void taskCallBack(ChildResponse<Order> data) {
            onTimeFeeLoaded(data);
        }

        public void onTimeFeeLoaded(ChildResponse<Order> data) {
            Order order = (Order) getItem(selectedPosition);
            order.setExceedTimeFee(data.getData().getExceedTimeFee());
            order.setTotalServiceTime(data.getData().getTotalServiceTime());
            order.setTotalPayalbeCash(data.getData().getTotalPayalbeCash());

            // Type 1 goes to the PICC health-record page. Every other type goes to
            // ServiceDoneFragment, and both receive the whole order as data.
            if(OrderType.valueOf(order.getOrderType()).getValue()==1){
                SimpleActivity.startPageForResultWithExtra(context,
                        UpdateHealthRecordPiccFragment.class.getName(), 3007,
                        "data", order);
            }else{
                SimpleActivity.startPageForResultWithExtra(context,
                        ServiceDoneFragment.class.getName(), 3007, "data", order);
            }



            TaskRunner.runTasksFrom(context, 3);
            selectedPosition = -1;

        }
    };
    /**
     * Confirming shows a progress dialog and sends StartServiceTask for selectedOrder, and the
     * task's result arrives in wentCallback.
     */
    ConfirmCallback startServiceListener = new ConfirmCallback() {

        @Override
        public void confirm() {
            MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(context, false)),
                    new StartServiceTask(selectedOrder.getId(), selectedOrder.getOrderType(), wentCallback,false));
        }
        @Override
        public void cancel() {

        }
    };

    /**
     * Same flow as startServiceListener, but sends ServiceCompleteTask, whose result arrives in
     * timeFeeCallback.
     */
    ConfirmCallback completeConfirmListener  = new ConfirmCallback() {

        @Override
        public void confirm() {
            MsgService.sendMessage(new MessageItem(new ProgressDialogFactory().createDialog(context, false)),
                    new ServiceCompleteTask(selectedOrder.getId(), selectedOrder.getOrderType(), timeFeeCallback));
        }
        @Override
        public void cancel() {

        }
    };

    /**
     * Adapts ViewHolderAdapter's untyped hooks to the typed findViews and fillItem.
     */
    @Override
    protected void bindHolderView(Object holder, View view) {
        findViews((OrderItemHolder)holder, view);
    }

    @Override
    protected void fillHolderData(Object holder, int position) {
        fillItem((OrderItemHolder)holder, position);
    }

    @Override
    public void onClick(View v) {
        // The tag was set in fillItem, so it is the order shown in the tapped row, and its
        // position is its index in this adapter.
        selectedOrder = (Order) v.getTag();
        selectedPosition = selectedOrder.getPosition();
        // values of OrderStatus.getValue()
        int orderStatus = OrderStatus.valueOf(selectedOrder.getOrderStatus()).getValue();
        switch (orderStatus) {
            case 5:
            case 16: // (可以开始服务)
                // In effect: past the start window, the customer-service dialog shows; if the
                // order can begin, the start confirmation shows; otherwise a time-not-due toast
                // shows.
                if(selectedOrder.isTimeOverToBeginVNurseOrder()){
                //弹出提示框，提示电话联系客服
                new ConfirmDialog(context, context.getString(R.string.order_invalidate_tip), context.getString(R.string.order_invalidate_tip_content), context.getString(R.string.call_custom_server), context.getString(R.string.click_wrong),customerServiceListener).show();
                }
                else if(selectedOrder.isTimeOverToBeginVNurseOrder() ||
                        selectedOrder.isCanBeginningOfVNurseOrder()){
                    if(selectedOrder.isCanBeginningOfVNurseOrder()){
                        new ConfirmDialog(context, context.getString(R.string.start_your_service), null, context.getString(R.string.confirm), context.getString(R.string.app_cancel),startServiceListener).show();
                    }
                }else{
                    ToastUtil.showToast(context.getString(R.string.time_undue));
                }
                break;

            // Status 14 opens the PICC health-record page with the whole order and request code
            // 3005.
            case 14:
                SimpleActivity.startPageForResultWithExtra(context,
                        UpdateHealthRecordPiccFragment.class.getName(), 3005,
                        "data", selectedOrder);

                break;
            case 13:
            case 6:

                /**
                 * 弹出对话框提示服务结束
                 */
                new ConfirmDialog(context, context.getString(R.string.service_completed_confirm), null,
                        context.getString(R.string.confirm), context.getString(R.string.app_cancel),completeConfirmListener).show();
                break;
            // Status 7 passes only the order id, unlike case 14. Any status not listed does
            // nothing, but still leaves the selection set.
            case 7: {
                SimpleActivity.startPageForResultWithExtra(context,
                        UpdateHealthRecordFragment.class.getName(), 3005,
                        "data", selectedOrder.getId());
                return;
            }
        }
    }
}
