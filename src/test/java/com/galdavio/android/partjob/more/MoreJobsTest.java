/*
 * Covers the remaining features. menu() waits until the identification has its institution type
 * before returning the menu, so the row clicks happen after that data arrives. The tests open the
 * message center, comments, popularize and settings by menu row position (1, 2, 3 and 5). They
 * call web page bridges through the object registered as "Android" and drive the push SDK by hand.
 * They check the intents the phone hands to other apps: update download, dialing and texting.
 */
package com.galdavio.android.partjob.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.Phone;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.ui.activity.LoginActivity;
import com.galdavio.android.partjob.ui.activity.MsgCenterActivity;
import com.galdavio.android.partjob.ui.activity.MyOrderDetailActivity;
import com.galdavio.android.partjob.ui.activity.MyWalletActivity;
import com.galdavio.android.partjob.ui.activity.SpreadDetailActivity;
import com.galdavio.android.partjob.web.NormalWebViewActivity;
import com.galdavio.android.partjob.web.WebInterface;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Messages, comments, popularize, settings, web pages, push and calls.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    static ListView menu(Nurse nurse) throws Exception {
        assertTrue(nurse.phone.until(() -> CacheManager.getInstance().getIdentification().getInstitutionType() != null));
        return nurse.home.findViewById(R.id.menu_list);
    }

    @Test
    public void messagesAreKeptAndOpenByType() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        // Row 1 opens the message center.
        menu(nurse).performItemClick(null, 1, 1);
        assertTrue(nurse.opened(MsgCenterActivity.class));
        MsgCenterActivity messages = (MsgCenterActivity) nurse.last();
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pulltorefreshlistview)).getActualListView();
        assertTrue(nurse.phone.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10));
        // The list shows one page of 10 messages, while the local database holds all 13 it
        // received.
        assertEquals(13, com.galdavio.android.partjob.db.SqliteHelper.getInstance().getMsgCenterSize());
        // The first message's type routes it to the wallet screen.
        list.performItemClick(null, 0, 0);
        assertTrue(nurse.opened(MyWalletActivity.class));
    }

    @Test
    public void commentsShowTotalsAndRatio() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        menu(nurse).performItemClick(null, 2, 2);
        assertTrue(nurse.opened(SimpleActivity.class));
        SimpleActivity comments = (SimpleActivity) nurse.last();
        // The comments page is checked for its ratio and its total once loaded.
        assertTrue(nurse.phone.until(() -> Phone.texts(comments).contains("67%")));
        assertTrue(Phone.texts(comments).contains("12"));
    }

    @Test
    public void popularizePageBridgesToIncomeAndShare() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        menu(nurse).performItemClick(null, 3, 3);
        assertTrue(nurse.opened(NormalWebViewActivity.class));
        WebView web = ((NormalWebViewActivity) nurse.last()).findViewById(R.id.web_view);
        // The popularize URL carries a ran= query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("popularize.html?ran="));
        // The object registered under "Android" is the page's bridge; the test calls its methods
        // as the page's script would.
        WebInterface bridge = (WebInterface) shadowOf(web).getJavascriptInterface("Android");
        bridge.incomeList();
        assertTrue(nurse.opened(SpreadDetailActivity.class));
        assertTrue(nurse.phone.until(() -> Phone.texts((SpreadDetailActivity) nurse.last()).contains("780")));
        // The page's share button calls the bridge with the arguments the page holds.
        String page = new String(new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("Android\\.share\\((\\d+),'([^']*)','([^']*)','([^']*)'\\)").matcher(page);
        assertTrue(page, call.find());
        bridge.share(Integer.parseInt(call.group(1)), call.group(2), call.group(3), call.group(4));
        // getLastRequest returns what the share library was last asked to send; its title must be
        // the app's share title.
        SendMessageToWX.Req shared = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        assertEquals("好e家护士", shared.message.title);
        assertTrue(shared.message.mediaObject.webpageUrl.startsWith("https://app.service.example/"));
    }

    @Test
    public void webPagesCarryTheTokenAndBridgeToScreens() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        NormalWebViewActivity.startPage(nurse.home, com.galdavio.android.partjob.net.NetConstant.ABOUT_US);
        assertTrue(nurse.opened(NormalWebViewActivity.class));
        WebView web = ((NormalWebViewActivity) nurse.last()).findViewById(R.id.web_view);
        // Web pages opened through startPage carry the session token and the terminal type in
        // their query.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&token=" + CacheManager.getInstance().getLogin().getToken() + "&terminalType=Android"));
        WebInterface bridge = (WebInterface) shadowOf(web).getJavascriptInterface("Android");
        bridge.startWebPage("/static/parttimer/html/knowledge.html");
        // startWebPage must open another NormalWebViewActivity, not reload the current one, so the
        // new screen is compared with the first web view's context.
        assertTrue(nurse.phone.until(() -> nurse.last() != web.getContext() && nurse.last() instanceof NormalWebViewActivity));
        WebView knowledge = ((NormalWebViewActivity) nurse.last()).findViewById(R.id.web_view);
        assertTrue(shadowOf(knowledge).getLastLoadedUrl().startsWith("https://app.service.example/static/parttimer/html/knowledge.html?"));
        // startNativePage opens a native screen by its class name.
        bridge.startNativePage(MyWalletActivity.class.getName());
        assertTrue(nurse.opened(MyWalletActivity.class));
    }

    @Test
    public void settingsUpdateAndLogOut() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        menu(nurse).performItemClick(null, 5, 5);
        assertTrue(nurse.opened(SimpleActivity.class));
        SimpleActivity settings = (SimpleActivity) nurse.last();
        // Raising the server's version makes the update check offer an update. dialog(null, ...)
        // accepts any dialog that has a positive button.
        nurse.server.data.getJSONObject("version").put("version", "1.1.0");
        settings.findViewById(R.id.version_update).performClick();
        AlertDialog update = (AlertDialog) nurse.dialog(null, android.R.id.button1);
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // outside() lists the intents handed to other apps. Accepting the update must hand out a
        // view intent for an Android package file.
        assertTrue(nurse.phone.until(() -> nurse.phone.outside().stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())
                && "application/vnd.android.package-archive".equals(i.getType()))));
        settings.findViewById(R.id.log_out).performClick();
        assertTrue(nurse.opened(LoginActivity.class));
        assertFalse(CacheManager.getInstance().getLogin().isLogin());
    }

    @Test
    public void pushRegistersAndNotifies() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        Context app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app);
        // Initializing push makes the app register its client id with the server, and the id the
        // server stores must equal the SDK's own.
        assertTrue(nurse.phone.until(() -> nurse.server.pushClientOf("13800138000") != null));
        assertEquals(PushManager.getInstance().getClientid(app), nurse.server.pushClientOf("13800138000"));
        // jumpType 1 is expected to post notification id 2 with a content intent for the message
        // center, and to set the unread flag in the cache.
        PushManager.getInstance().deliver(app, "{\"jumpType\":1,\"title\":\"新消息\",\"brief\":\"您有一条新消息\"}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(nurse.phone.until(() -> shadowOf(notifications).getNotification(2) != null));
        Notification shown = shadowOf(notifications).getNotification(2);
        assertEquals(MsgCenterActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(CacheManager.getInstance().getUnReadState().isMsgState());
    }

    @Test
    public void orderScreensDialAndText() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        // openOrder builds the Order extra that My orders passes, here order 202 as an
        // accompanyOrder.
        MyOrderDetailActivity detail = nurse.openOrder(MyOrderDetailActivity.class, 202, "accompanyOrder");
        assertTrue(nurse.phone.until(() -> Phone.texts(detail).contains("省人民医院")));
        detail.findViewById(R.id.dial_to_customer).performClick();
        detail.findViewById(R.id.send_msg_to_customer).performClick();
        nurse.phone.step();
        // Each intent handed out is reduced to its action and data, so dialing must use a tel: URI
        // and texting an sms: URI with the customer's number.
        java.util.List<String> handed = new java.util.ArrayList<String>();
        for (Intent intent : nurse.phone.outside()) {
            handed.add(intent.getAction() + " " + intent.getDataString());
        }
        assertTrue(handed.toString(), handed.contains(Intent.ACTION_DIAL + " tel:13700000202"));
        assertTrue(handed.toString(), handed.contains(Intent.ACTION_VIEW + " sms:13700000202"));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
