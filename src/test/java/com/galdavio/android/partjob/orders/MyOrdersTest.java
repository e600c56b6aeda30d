/*
 * The tests open My Orders from the home screen and an accompany order's detail, waiting on server
 * state or on-screen text between steps. page() finds a tab's list through find(), which searches
 * the view tree, and OrderRulesTest reuses page(). The accompany test takes order 201 from start
 * to completion and then cancels order 202 with a chosen reason.
 */
package com.galdavio.android.partjob.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.Phone;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.ui.activity.MyOrderActivity;
import com.galdavio.android.partjob.ui.activity.MyOrderDetailActivity;
import com.galdavio.android.partjob.ui.activity.MyOrderPICCDetailActivity;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * My orders by status, and the accompany order's actions.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /** The list of a tab; the pager holds the pages in the order it made them. */
    static ListView page(MyOrderActivity orders, int tab) {
        // Searching from the decor view means the pager needs no view id to be found.
        ViewPager pager = find(orders.getWindow().getDecorView());
        return ((PullToRefreshListView) pager.getChildAt(tab).findViewById(R.id.pulltorefreshlistview)).getActualListView();
    }

    /**
     * The search is depth-first in child order: it returns the view itself if it is a ViewPager,
     * else the first ViewPager among its descendants, else null.
     */
    private static ViewPager find(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabsCountAndOpenOrders() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        nurse.home.findViewById(R.id.my_order).performClick();
        assertTrue(nurse.opened(MyOrderActivity.class));
        MyOrderActivity orders = (MyOrderActivity) nurse.last();
        // The tab labels carry counts in parentheses, and both three and one must appear.
        assertTrue(nurse.phone.until(() -> Phone.texts(orders).contains("(3)") && Phone.texts(orders).contains("(1)")));
        ListView unfinished = page(orders, 0);
        // The unfinished tab's adapter holds two more rows than the three orders it counts.
        assertTrue(nurse.phone.until(() -> unfinished.getAdapter().getCount() == 3 + 2 && Phone.texts(orders).contains("上城区")));
        // Tapping the row that shows the district opens the home-care detail, and order 203 is
        // passed as the data extra.
        nurse.tap(orders, "上城区");
        assertTrue(nurse.opened(MyOrderPICCDetailActivity.class));
        assertEquals(203, ((Order) ((android.app.Activity) nurse.last()).getIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void accompanyOrderStartsCompletesAndCancels() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        MyOrderDetailActivity detail = nurse.openOrder(MyOrderDetailActivity.class, 201, "accompanyOrder");
        Button action = detail.findViewById(R.id.grabOrder);
        assertTrue(nurse.phone.until(() -> action.getText().toString().equals(detail.getString(R.string.start_service))));
        action.performClick();
        // Starting moves the order to went, and the button then offers service_completed.
        assertTrue(nurse.phone.until(() -> "went".equals(nurse.server.order(201).getString("orderStatus"))));
        assertTrue(nurse.phone.until(() -> action.getText().toString().equals(detail.getString(R.string.service_completed))));
        action.performClick();
        // Agreeing in the dialog completes the order and opens a summary that shows a one-minute
        // service time.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_complete).performClick();
        assertTrue(nurse.opened(SimpleActivity.class));
        assertTrue(Phone.texts((SimpleActivity) nurse.last()).toString().contains("本次服务时长0小时1分"));
        assertEquals("completed", nurse.server.order(201).getString("orderStatus"));
        MyOrderDetailActivity done = nurse.openOrder(MyOrderDetailActivity.class, 201, "accompanyOrder");
        // Once reopened, the completed order shows its total as 180.00元.
        assertTrue(nurse.phone.until(() -> "180.00元".equals(((TextView) done.findViewById(R.id.total_money)).getText().toString())));

        MyOrderDetailActivity later = nurse.openOrder(MyOrderDetailActivity.class, 202, "accompanyOrder");
        Button cancel = later.findViewById(R.id.cancel_order);
        // The wait covers both the visible cancel button and the loaded hospital name before the
        // click.
        assertTrue(nurse.phone.until(() -> cancel.getVisibility() == View.VISIBLE && later.findViewById(R.id.hospital_name) != null
                && "省人民医院".equals(((TextView) later.findViewById(R.id.hospital_name)).getText().toString())));
        cancel.performClick();
        assertTrue(nurse.opened(SimpleActivity.class));
        SimpleActivity page = (SimpleActivity) nurse.last();
        ((RadioButton) page.findViewById(R.id.reason_1)).setChecked(true);
        // The first reason is submitted, and the server stores its text as returnReason and marks
        // the order cancelled.
        page.findViewById(R.id.submit).performClick();
        assertTrue(nurse.phone.until(() -> "cancelled".equals(nurse.server.order(202).getString("orderStatus"))));
        assertEquals("时间冲突", nurse.server.order(202).getString("returnReason"));
    }
}
