package com.galdavio.android.partjob;

import android.content.Intent;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.account.CaptchaRequest;
import com.galdavio.android.partjob.net.request.account.LoginClientRequest;
import com.galdavio.android.partjob.ui.task.LoginTask;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * A nurse logged in the way LoginTask does it, on the stand-in server, with Home open.
 */
public class Nurse {
    public final Phone phone = new Phone();
    public final StandInServer server;
    public final HomeActivity home;

    public Nurse(String number) throws Exception {
        server = StandInServer.get();
        // Work an earlier test left running answers now (its screens may still queue some), with
        // no one logged in, and what it opened is dropped.
        CacheManager.getInstance().setLogin(new Login());
        settle();
        while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        server.reset();
        // A new install: the message database of an earlier test is gone with its files.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.galdavio.android.partjob.db.SqliteHelper.class, "instance", null);
        CacheManager.getInstance().clear();
        // An answer to that earlier work can still arrive and end the new session; then the
        // nurse logs in again.
        for (int attempt = 0; attempt < 3 && !homeShown(); attempt++) {
            new NetClient().doPost(new CaptchaRequest(number, 0, "sms"));
            new LoginTask(RuntimeEnvironment.getApplication(), number, server.codeFor(number))
                    .handleLoginResponse(new NetClient().doPost(new LoginClientRequest(number, server.codeFor(number))));
            phone.step();
            settle();
        }
        home = (HomeActivity) last();
    }

    private void settle() throws Exception {
        for (int round = 0; round < 5; round++) {
            Thread.sleep(200);
            phone.step();
        }
    }

    private boolean homeShown() {
        return CacheManager.getInstance().getLogin().isLogin() && !phone.shown().isEmpty()
                && last() instanceof HomeActivity && !((HomeActivity) last()).isFinishing();
    }

    public Object last() {
        return phone.shown().get(phone.shown().size() - 1);
    }

    /** Waits until the phone shows a live screen of the type on top. */
    public boolean opened(final Class<?> type) throws Exception {
        return phone.until(() -> type.isInstance(last()) && !((android.app.Activity) last()).isFinishing());
    }

    /** Opens an order's detail screen as My orders does, with the order's id and type. */
    public <T extends android.app.Activity> T openOrder(Class<T> screen, long id, String orderType) throws Exception {
        com.galdavio.android.partjob.entity.Order order = new com.galdavio.android.partjob.entity.Order();
        order.setId(id);
        order.setOrderType(orderType);
        return screen.cast(phone.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", order)));
    }

    /** In the picker the screen opens from the view, the first picture is chosen. */
    public void pickPhoto(android.app.Activity screen, int viewId) throws Exception {
        screen.findViewById(viewId).performClick();
        org.junit.Assert.assertTrue(opened(com.velvivio.core.image.pick.core.picker.ImgFolderActivity.class));
        android.app.Activity picker = (android.app.Activity) last();
        android.widget.GridView grid = picker.findViewById(com.velvivio.core.R.id.gridView1);
        org.junit.Assert.assertTrue(phone.until(() -> grid.getChildCount() > 1));
        grid.getChildAt(1).findViewById(com.velvivio.core.R.id.checkBox1).performClick();
        org.robolectric.Shadows.shadowOf(picker).clickMenuItem(com.velvivio.core.R.id.done);
        phone.step();
    }

    /** Waits for a dialog other than the given one, showing the view. */
    public android.app.Dialog dialog(android.app.Dialog after, int viewId) throws Exception {
        org.junit.Assert.assertTrue(phone.until(() -> {
            android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return latest != null && latest != after && latest.isShowing() && latest.findViewById(viewId) != null;
        }));
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** A finger taps the text that the screen shows. */
    public void tap(android.app.Activity screen, String text) throws Exception {
        android.view.View shown = find(screen.getWindow().getDecorView(), text);
        org.junit.Assert.assertNotNull("on screen: " + text, shown);
        touch(shown, 0);
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && view.getHeight() > 0 && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger lands on the view's middle, moves dy pixels down (up when negative) and lifts. */
    public void touch(android.view.View view, int dy) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        android.view.View window = view.getRootView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20 && dy != 0; step++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step, android.view.MotionEvent.ACTION_MOVE, x, y + dy * step / 20f, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 30, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        phone.step();
    }

    public Intent nextIntent() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }
}
