/*
 * Summarises a finished service for the order passed under "data" and leads on to a health record
 * page. onCreateView chooses between two layouts by the numeric value of the order type. Values 1
 * and 2 show only the title, service duration and overtime fee, hiding the total, payment status
 * and done button. Other types also show the price per visit with its hour limit, the payment
 * status, a pay-type hint and the total cash due. The done button opens HealthRecordFragment with
 * the order and closes this screen.
 */
package com.galdavio.android.partjob.ui.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.OrderType;
import com.galdavio.android.partjob.entity.enu.PayType;
import com.galdavio.android.partjob.entity.enu.PaymentStatus;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.galdavio.android.partjob.util.DurationFormatter;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.util.number.DecimalUtils;

public class ServiceDoneFragment extends BaseLoadingFragment implements View.OnClickListener {

    private Button doneButton;

    /**
     * Order read from the intent, kept so onClick can pass it on.
     */
    private Order order;

    private TextView titleView;

    private TextView orderTimeView;

    private TextView serviceTimeView;

    private TextView overtimeMoneyView;

    private TextView remarkView;

    private TextView totalMoneyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_done_fragment, null);
        initToolbarWithBack(view);
        order = (Order) getActivity().getIntent().getSerializableExtra("data");
        doneButton = (Button) findView(view, R.id.service_done);
        doneButton.setOnClickListener(this);
        titleView = (TextView) findView(view, R.id.service_done_title);
        orderTimeView = (TextView) findView(view, R.id.order_time);
        serviceTimeView = (TextView) findView(view, R.id.service_time);
        overtimeMoneyView = (TextView) findView(view, R.id.overtime_money);
        remarkView = (TextView) findView(view, R.id.complted_remark);
        totalMoneyView = (TextView) findView(view, R.id.total_money);
        try {
            // valueOf throws for a null or unknown type name. That exception, and any later one in
            // this block, is caught below, so the screen keeps whatever text was set before the
            // failure.
            OrderType orderType = OrderType.valueOf(order.getOrderType());
            if (orderType.getValue() == 1 || orderType.getValue() == 2) {
                // Hiding the done button here means onClick can only be reached for the other
                // order types.
                totalMoneyView.setVisibility(View.GONE);
                orderTimeView.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                remarkView.setText("");
                titleView.setText(order.getProductName());
                // Duration and fee follow fixed label prefixes; the fee is formatted with two
                // decimals.
                serviceTimeView.setText("本次服务时长"+DurationFormatter.formatHours(order.getTotalServiceTime()));
                overtimeMoneyView.setText("超时服务费"+DecimalUtils.formatTwoDecimals(order.getExceedTimeFee()));
            }else {
                // Chooses the hint by comparing the pay type string with the name of
                // PayType.after. A null pay type throws and lands in the catch.
                if (order.getPayType().equals(PayType.after.toString())) {
                    remarkView.setText(this.getString(R.string.case_pay_hint));
                } else {
                    remarkView.setText(this.getString(R.string.online_pay_hint));
                }
                // The hour figure uses integer division by 60, so a value of 150 shows as 2 and a
                // value of 59 shows as 0.
                titleView.setText(order.getProductName() + " " + DecimalUtils.formatTwoDecimals(order.getProductPrice())
                        + "元/次(" + order.getProductServiceHour() / 60 + "小时内)");
                // The payment status string is mapped to its enum constant, whose getValue
                // supplies the displayed text.
                orderTimeView.setText(PaymentStatus.valueOf(order.getPaymentStatus()).getValue());
                serviceTimeView.setText("本次服务时长"+DurationFormatter.formatHours(order.getTotalServiceTime()));
                overtimeMoneyView.setText("超时服务费"+DecimalUtils.formatTwoDecimals(order.getExceedTimeFee()));
                totalMoneyView.setText("应收现金总计" + DecimalUtils.formatTwoDecimals(order.getTotalPayalbeCash()) + "元");
            }

        }catch (Exception e){
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The order is handed on under "data" with 3007. This activity then finishes, so going
        // back skips this summary.
        SimpleActivity.startPageForResultWithExtra(getActivity(), HealthRecordFragment.class.getName(), 3007, "data", order);
        getActivity().finish();
    }
}
