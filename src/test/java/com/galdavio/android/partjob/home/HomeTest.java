/*
 * Checks Home, the order hall, grabbing and the end of a session, each through a freshly logged-in
 * Nurse. The hall helper unwraps the pull-to-refresh view to its inner ListView. Server orders are
 * changed before the UI reloads them: order 103 is taken or loses its memo. Order 101 is grabbed
 * through a confirm dialog and a second dialog, and is then reopened to show it was already
 * grabbed. A logout broadcast is delivered straight to the receiver.
 */
package com.galdavio.android.partjob.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.Phone;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.broad.BroadcastActions;
import com.galdavio.android.partjob.broad.CommonBroadCast;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.UnReadState;
import com.galdavio.android.partjob.ui.activity.GrabOrderDetailActivity;
import com.galdavio.android.partjob.ui.activity.LoginActivity;
import com.galdavio.android.partjob.ui.activity.MyOrderActivity;
import com.galdavio.android.partjob.ui.activity.MyOrderDetailActivity;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home, the order hall, grabbing an order, and the end of a session.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static ListView hall(Nurse nurse) {
        return ((PullToRefreshListView) nurse.home.findViewById(R.id.order_list)).getActualListView();
    }

    @Test
    public void homeShowsCertificationMenuAndOrders() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        TextView auth = nurse.home.findViewById(R.id.auth_status);
        assertTrue(nurse.phone.until(() -> auth.getText().toString().contains("已认证")));
        ListView menu = nurse.home.findViewById(R.id.menu_list);
        // This account's menu has seven rows; the restricted account in HallRulesTest lacks text
        // in three of its rows.
        assertEquals(7, menu.getAdapter().getCount());

        // The unread flag is set in the cache first, then the update broadcast makes the menu
        // rebuild. Row 1, built fresh, then shows its hint.
        UnReadState unread = CacheManager.getInstance().getUnReadState();
        unread.setMsgState(true);
        CacheManager.getInstance().setUnReadState(unread);
        nurse.home.sendBroadcast(new Intent(BroadcastActions.msgCenterUpdateAction));
        nurse.phone.step();
        View row = menu.getAdapter().getView(1, null, menu);
        assertEquals(View.VISIBLE, row.findViewById(R.id.menu_list_msg_hint_item).getVisibility());

        auth.performClick();
        // nextIntent only peeks, so the started intent stays queued while opened waits for the
        // screen itself.
        assertEquals(SimpleActivity.class.getName(), nurse.nextIntent().getComponent().getClassName());
        assertTrue(nurse.opened(SimpleActivity.class));
        nurse.home.findViewById(R.id.my_order).performClick();
        assertTrue(nurse.opened(MyOrderActivity.class));
    }

    @Test
    public void hallPagesAndGrabs() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        ListView hall = hall(nurse);
        assertTrue(nurse.phone.until(() -> hall.getAdapter() != null && hall.getAdapter().getCount() == 10));
        // This price is the one order 103 shows in the hall, so its absence after the reload shows
        // that order is gone.
        assertTrue(Phone.texts(nurse.home).contains("300.00元"));
        // Another nurse takes the first order; pulling the hall down shows the pool without it.
        nurse.server.order(103).put("orderStatus", "distributedNurse");
        // A positive dy drags the hall down 400 px in 20 moves, the pull-down that reloads it.
        nurse.touch(nurse.home.findViewById(R.id.order_list), 400);
        assertTrue(nurse.phone.until(() -> !Phone.texts(nurse.home).contains("300.00元")));

        nurse.tap(nurse.home, "市第一人民医院");
        assertTrue(nurse.opened(GrabOrderDetailActivity.class));
        GrabOrderDetailActivity detail = (GrabOrderDetailActivity) nurse.last();
        TextView hospital = detail.findViewById(R.id.hospital_name);
        // Grabbing waits until the detail has loaded the hospital name, so the button acts on a
        // loaded order.
        assertTrue(nurse.phone.until(() -> "市第一人民医院".equals(hospital.getText().toString())));
        detail.findViewById(R.id.grabOrder).performClick();
        // The grab button opens a confirm dialog. Agreeing leads to a second dialog, which
        // dialog() finds by excluding the first one, and that dialog's button leads to the order
        // detail.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.agree_complete).performClick();
        nurse.dialog(confirm, R.id.refuse_complete).findViewById(R.id.refuse_complete).performClick();
        assertTrue(nurse.opened(MyOrderDetailActivity.class));
        // The server now marks order 101, the one tapped in the hall, as assigned.
        assertEquals("assigned", nurse.server.order(101).getString("orderStatus"));

        // Opening the same order again by its Long id shows the already-grabbed message in a
        // visible container.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), GrabOrderDetailActivity.class).putExtra("data", 101L);
        GrabOrderDetailActivity second = (GrabOrderDetailActivity) nurse.phone.open(again);
        TextView grabbed = second.findViewById(R.id.no_data_textview);
        assertTrue(nurse.phone.until(() -> "该订单已被抢".equals(grabbed.getText().toString())));
        assertEquals(View.VISIBLE, ((View) grabbed.getParent()).getVisibility());
    }

    @Test
    public void sessionEndLandsOnLogin() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        // Parameter 1001 is the value the test expects to end the session. onReceive is called
        // directly instead of sending a broadcast.
        Intent logout = new Intent(RuntimeEnvironment.getApplication(), CommonBroadCast.class).putExtra("common_broadcast_para", 1001);
        new CommonBroadCast().onReceive(RuntimeEnvironment.getApplication(), logout);
        assertTrue(nurse.opened(LoginActivity.class));
        assertFalse(CacheManager.getInstance().getLogin().isLogin());
    }

    @Test
    public void aHomeCareOrderWithNoMemoKeepsTheServiceCall() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        // Clearing the memo of order 103 checks that the detail hides the memo but still shows the
        // service call button.
        nurse.server.order(103).put("memo", "");
        ListView hall = hall(nurse);
        assertTrue(nurse.phone.until(() -> hall.getAdapter() != null && hall.getAdapter().getCount() == 10));
        nurse.tap(nurse.home, "居家护理");
        assertTrue(nurse.opened(com.galdavio.android.partjob.ui.activity.GrabOrderPICCDetailActivity.class));
        android.app.Activity detail = (android.app.Activity) nurse.last();
        assertTrue(nurse.phone.until(() -> Phone.texts(detail).contains(detail.getString(R.string.grab_order_instant))));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.service_call).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.memo).getVisibility());
    }
}
