/*
 * The tests set times and statuses directly on the Nurse's server orders, then read what the
 * screens show: the dialog text a cancel click yields, the action label on each unfinished row and
 * the hidden action on cancelled rows. Three more tests call DurationFormatter, SpanUtil and
 * NumberValidator directly, with no screen.
 */
package com.galdavio.android.partjob.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.ui.activity.MyOrderActivity;
import com.galdavio.android.partjob.ui.activity.MyOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules under the order screens: which day an order may still be cancelled, and the row
 * action each status gets.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    private static final long DAY = 24 * 3600000L;

    /**
     * It sets a two-hour service window from startTime, opens the detail and waits for the serial
     * number so the order has loaded before the cancel click. It then returns the content text of
     * the dialog that nurse.dialog yields after the one shown before the click.
     */
    private static String cancelAnswer(Nurse nurse, long id, long startTime) throws Exception {
        nurse.server.order(id).put("startTime", startTime);
        nurse.server.order(id).put("endTime", startTime + 2 * 3600000L);
        MyOrderDetailActivity detail = nurse.openOrder(MyOrderDetailActivity.class, id, "accompanyOrder");
        TextView serial = detail.findViewById(R.id.serial_number);
        assertTrue(nurse.phone.until(() -> serial.getText().toString().contains(nurse.server.order(id).getString("sn"))));
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.cancel_order).performClick();
        return ((TextView) nurse.dialog(before, R.id.dialog_content).findViewById(R.id.dialog_content)).getText().toString();
    }

    @Test
    public void noCancelOnTheServiceDayOrAfterIt() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        // This is noon today in the system zone, so noon minus a day falls on yesterday.
        long noon = java.time.LocalDate.now().atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        // A service today gets server_cancel_denny, and a service yesterday gets
        // server_cancel_invalidate_denny.
        assertEquals(nurse.home.getString(R.string.server_cancel_denny), cancelAnswer(nurse, 201, noon));
        assertEquals(nurse.home.getString(R.string.server_cancel_invalidate_denny), cancelAnswer(nurse, 202, noon - DAY));
    }

    @Test
    public void eachStatusGetsItsRowAction() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        // Setting order 202 to went gives the tab both statuses.
        nurse.server.order(202).put("orderStatus", "went");
        MyOrderActivity orders = (MyOrderActivity) nurse.phone.open(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        ListView unfinished = MyOrdersTest.page(orders, 0);
        // Of the five adapter rows, positions 1 to 3 are the orders checked below.
        assertTrue(nurse.phone.until(() -> unfinished.getAdapter().getCount() == 5));
        String start = nurse.home.getString(R.string.start_service);
        String complete = nurse.home.getString(R.string.service_completed);
        View startRow = null;
        for (int i = 1; i < 4; i++) {
            Order order = (Order) unfinished.getAdapter().getItem(i);
            TextView action = unfinished.getAdapter().getView(i, null, unfinished).findViewById(R.id.order_action);
            assertEquals(View.VISIBLE, action.getVisibility());
            // A went order offers service_completed, and any other order here offers
            // start_service.
            assertEquals("went".equals(order.getOrderStatus()) ? complete : start, action.getText().toString());
            if (order.getId() == 201) {
                startRow = action;
            }
        }
        ListView cancelled = MyOrdersTest.page(orders, 2);
        assertTrue(nurse.phone.until(() -> cancelled.getAdapter().getCount() == 3));
        // Cancelled rows hide the action.
        assertEquals(View.GONE, cancelled.getAdapter().getView(1, null, cancelled).findViewById(R.id.order_action).getVisibility());

        // Clicking order 201's row action and agreeing starts it, just as the detail button does.
        startRow.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_complete).performClick();
        assertTrue(nurse.phone.until(() -> "went".equals(nurse.server.order(201).getString("orderStatus"))));
    }

    @Test
    public void overtimeIsCountedInMinutesPastTheLimit() {
        // 150 minutes against a 90 limit is 2h30 with 60 over, printed as 1小时 with no minutes. 100
        // against 90 is 1h40 with 10 over, printed as 0小时10分钟. At exactly 90 there is no suffix.
        assertEquals("2小时30分(超时1小时)", com.galdavio.android.partjob.util.DurationFormatter.formatHoursWithTimeout(150, 90));
        assertEquals("1小时40分(超时0小时10分钟)", com.galdavio.android.partjob.util.DurationFormatter.formatHoursWithTimeout(100, 90));
        assertEquals("1小时30分", com.galdavio.android.partjob.util.DurationFormatter.formatHoursWithTimeout(90, 90));
    }

    @Test
    public void aVisitTimeMayStartWithItsMarker() {
        // One ClickableSpan covers the first character, where the morning marker stands.
        assertEquals(1, com.velvivio.core.util.SpanUtil.makeClickableSpanAtMarker("上午 9:00", R.color.colorPrimary)
                .getSpans(0, 1, android.text.style.ClickableSpan.class).length);
    }

    @Test
    public void anAgeTooLongForANumberIsInvalid() {
        // Eleven digits exceed the int maximum of 2147483647, so the string is not a valid
        // positive int.
        org.junit.Assert.assertFalse(com.velvivio.core.util.number.NumberValidator.isValidPositiveInt("99999999999"));
    }
}
