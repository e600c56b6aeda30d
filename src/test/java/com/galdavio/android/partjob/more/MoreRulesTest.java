/*
 * Each test builds a Nurse whose phone and server the later steps share, then drives the message
 * center, the version check, push delivery or the notify-type lookup. Background work is awaited
 * with nurse.phone.until before any assertion. The push test changes the cached Login between its
 * three deliveries, so they must run in the order written.
 */
package com.galdavio.android.partjob.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galdavio.android.partjob.HomeActivity;
import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.entity.MsgCenterItem;
import com.galdavio.android.partjob.ui.activity.LoginActivity;
import com.galdavio.android.partjob.ui.activity.MsgCenterActivity;
import com.igexin.sdk.PushManager;
import com.velvivio.core.util.update.VersionUpdater;
import com.velvivio.core.view.pulltorefresh.PullToRefreshBase;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules under messages, updates and push: paging between the server and the database, the
 * version comparison, and where a pushed message leads.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreRulesTest {

    @Test
    public void onlyNewMessagesComeFromTheServerAndOlderPagesFromTheDatabase() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        // The menu comes from MoreJobsTest, and clicking position 1 is expected to open the
        // message center.
        MoreJobsTest.menu(nurse).performItemClick(null, 1, 1);
        assertTrue(nurse.opened(MsgCenterActivity.class));
        PullToRefreshListView pull = ((MsgCenterActivity) nurse.last()).findViewById(R.id.pulltorefreshlistview);
        ListView list = pull.getActualListView();
        assertTrue(nurse.phone.until(() -> list.getAdapter().getCount() == 10));
        // The listener is read from a private field so the test can fire pull-down and pull-up
        // directly instead of simulating a drag.
        PullToRefreshBase.OnPullRefreshListener task = ReflectionHelpers.getField(pull, "onRefreshListener");
        // Ids 90 to 99 get send times 1090 to 1099 ms past now, so each is newer than anything
        // stored and id 99 is the newest.
        for (int id = 90; id < 100; id++) {
            JSONObject fresh = JSONObject.parseObject("{\"title1\":\"系统通知\",\"title2\":\"新的通知\",\"notifyType\":\"notice\",\"url\":\"\"}");
            fresh.put("id", id);
            fresh.put("sendTime", System.currentTimeMillis() + 1000 + id);
            nurse.server.data.getJSONObject("messages").getJSONArray("13800138000").add(fresh);
        }
        task.onPullDownToRefresh();
        // The expected 23 rows are the ten messages added above plus the ones already stored
        // before the refresh.
        assertTrue(nurse.phone.until(() -> com.galdavio.android.partjob.db.SqliteHelper.getInstance().getMsgCenterSize() == 23));
        // The list is newest first, so id 99, with the latest send time, must head it.
        assertTrue(nurse.phone.until(() -> ((MsgCenterItem) list.getAdapter().getItem(0)).getId() == 99));
        // Each older page is ten more from the database.
        task.onPullUpToRefresh();
        // One pull-up takes the count from ten to twenty.
        assertTrue(nurse.phone.until(() -> list.getAdapter().getCount() == 20));
    }

    @Test
    public void onlyANewerVersionCounts() {
        // Of these four, 1.0.1 and 2.0.0 pass while 1.0.0 and 0.9.9 fail, so a higher last part
        // alone is enough and an equal 1.0.0 is not.
        assertTrue(VersionUpdater.isVersionAtLeastCurrent("1.0.1"));
        assertTrue(VersionUpdater.isVersionAtLeastCurrent("2.0.0"));
        assertFalse(VersionUpdater.isVersionAtLeastCurrent("1.0.0"));
        assertFalse(VersionUpdater.isVersionAtLeastCurrent("0.9.9"));
    }

    @Test
    public void pushLeadsHomeOrToLoginAndNowhereWhenSwitchedOff() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While logged in, jumpType 4 is expected to post notification id 1, whose pending intent
        // opens HomeActivity.
        PushManager.getInstance().deliver(app, "{\"jumpType\":4,\"title\":\"新订单\",\"brief\":\"抢单大厅有新订单\"}");
        assertTrue(nurse.phone.until(() -> shadowOf(notifications).getNotification(1) != null));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent().getComponent().getClassName());

        // Marking the cached Login as logged out and writing it back changes where the next push
        // leads.
        Login login = CacheManager.getInstance().getLogin();
        login.setLogin(false);
        CacheManager.getInstance().setLogin(login);
        PushManager.getInstance().deliver(app, "{\"jumpType\":1,\"title\":\"新消息\",\"brief\":\"请登录查看\"}");
        // This delivery lands under id 0 and must open LoginActivity instead.
        assertTrue(nurse.phone.until(() -> shadowOf(notifications).getNotification(0) != null));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // Clearing first means that a null for id 1 below can come only from the last delivery.
        notifications.cancelAll();
        login.setPush(false);
        CacheManager.getInstance().setLogin(login);
        PushManager.getInstance().deliver(app, "{\"jumpType\":4,\"title\":\"新订单\",\"brief\":\"抢单大厅有新订单\"}");
        // When nothing should appear there is no event to wait for, so the test steps the phone,
        // waits 300 ms and steps again to let any posting run.
        nurse.phone.step();
        Thread.sleep(300);
        nurse.phone.step();
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void aMessageTypeLabelMapsToItsType() {
        // getType maps the labels for order and funds to the order and cash constants.
        assertEquals(com.galdavio.android.partjob.entity.enu.NotifyType.order, com.galdavio.android.partjob.entity.enu.NotifyType.getType("订单"));
        assertEquals(com.galdavio.android.partjob.entity.enu.NotifyType.cash, com.galdavio.android.partjob.entity.enu.NotifyType.getType("资金"));
    }
}
