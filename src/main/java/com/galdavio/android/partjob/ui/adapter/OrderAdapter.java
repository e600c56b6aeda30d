/*
 * Fills order rows for a ViewHolderAdapter list. bindViews looks up a row's text views into an
 * OrderHolder, and bindItem writes one Order into them for each position. Every order shows the
 * date line, the weekday and the product name. The remaining three views show county, price and
 * address for type value 1, or hospital, price and department for type value 0.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.OrderType;
import com.galdavio.android.partjob.entity.enu.TimeType;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.adapter.ViewHolderAdapter;
import com.velvivio.core.manager.SharedInstanceHolder;
import com.velvivio.core.util.TimeUtil;
import com.velvivio.core.util.number.DecimalUtils;

import org.apache.commons.lang.StringUtils;

public class OrderAdapter extends ViewHolderAdapter {

    private Context context = CoreApplication.getAppContext();

    @Override
    protected void bindHolderView(Object holder, View view) {
        bindViews((OrderHolder) holder, view);
    }

    @Override
    protected void fillHolderData(Object holder, int position) {
        bindItem((OrderHolder) holder, position);
    }

    @Override
    public OrderHolder createHolder() {
        return new OrderHolder();
    }


    public OrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindViews(OrderHolder holder, View view) {
        holder.date  = (TextView) view.findViewById(R.id.date);
        holder.time  = (TextView) view.findViewById(R.id.time);
        holder.payState = (TextView)view.findViewById(R.id.pay_state);
        holder.hospitalName = (TextView) view.findViewById(R.id.hospital_name);
        holder.servicePrice = (TextView) view.findViewById(R.id.service_price);
        holder.consult = (TextView) view.findViewById(R.id.consult);
        holder.clinicalDepartment = (TextView)view.findViewById(R.id.clinical_deparment);
    }

    protected void bindItem(OrderHolder orderHolder, int position) {
        final Order order = (Order)getItem(position);
        try {
            // An order with no type is treated as accompanyOrder, and the order object itself is
            // changed to that type.
            if(StringUtils.isEmpty(order.getOrderType())) {
                order.setOrderType(OrderType.accompanyOrder.toString());
            }
            // valueOf throws for an unknown type name; the catch below then leaves the row partly
            // bound and prints the trace only in debug mode.
            final OrderType orderType = OrderType.valueOf(order.getOrderType());
            // The start time is divided by 1000 before day formatting; a non-empty time type adds
            // its display value after a space.
            String date = TimeUtil.formatDayOrTime(order.getStartTime()/1000) + " ";
            if(!StringUtils.isEmpty(order.getTimeType())) {
                date += TimeType.valueOf(order.getTimeType()).getValue();
            }
            orderHolder.date.setText(date);
            // The time view is hidden first, so a reused row does not keep it. It is shown again,
            // with the month and day in parentheses, only when the day text contains 今天, Chinese
            // for today.
            orderHolder.time.setVisibility(View.GONE);
            if(date.contains("今天")) {
                orderHolder.time.setVisibility(View.VISIBLE);
                orderHolder.time.setText("(" + TimeUtil.formatMonthDay(order.getStartTime()/1000) + ")");
            }

            // The pay-state view is given the weekday name of the start time, which is passed
            // without the division by 1000.
            orderHolder.payState.setText(TimeUtil.getWeekdayName(order.getStartTime()));
            orderHolder.consult.setText(order.getProductName());
            // A type with any other value sets none of the hospital, price and department views.
            if(orderType.getValue() == 1) {
                bindAccompanyOrder(order,orderHolder,position);
            } else if(orderType.getValue() == 0) {
                bindHospitalOrder(order,orderHolder,position);
            }
        } catch (Exception e) {
            if(SharedInstanceHolder.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void bindAccompanyOrder(Order order, final OrderHolder orderHolder, int position) {
        orderHolder.hospitalName.setText(order.getCounty());
        // The price is formatted and followed by 元, the yuan sign, the same as for hospital
        // orders.
        orderHolder.servicePrice.setText(DecimalUtils.formatTwoDecimals(order.getProductPrice()) + "元");
        orderHolder.clinicalDepartment.setText(order.getAddressDetail());
    }

    private void bindHospitalOrder(Order order, final OrderHolder orderHolder, int position) {
        orderHolder.hospitalName.setText(order.getHospitalName());
        orderHolder.servicePrice.setText(DecimalUtils.formatTwoDecimals(order.getProductPrice()) + "元");
        orderHolder.clinicalDepartment.setText(order.getClinicalDepartment());
    }
}
