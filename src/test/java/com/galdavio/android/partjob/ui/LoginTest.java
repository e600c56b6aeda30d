/*
 * Walks the SMS-code login on LoginActivity: a wrong code first, then the real code arriving by
 * text, after which it checks the cached Login and the server session. It also checks the refusal
 * of bad phone input and the protocol link. setUp resets the cached login, opens the screen on a
 * fresh Phone, and waits out the toast spacing, so each test's first toast is the one it reads.
 */
package com.galdavio.android.partjob.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.galdavio.android.partjob.HomeActivity;
import com.galdavio.android.partjob.Phone;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.ui.activity.LoginActivity;
import com.galdavio.android.partjob.web.NormalWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Logging in with an SMS code from LoginActivity against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The number the server is asked about in every lookup below.
     */
    private static final String PHONE = "13800138000";
    private StandInServer server;
    private Phone phone;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.get();
        // A blank Login replaces whatever an earlier test cached, so the screen starts logged out
        // and the final asserts see only this login.
        CacheManager.getInstance().setLogin(new Login());
        phone = new Phone();
        login = (LoginActivity) phone.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        quiet();
    }

    /** ToastUtil shows at most one toast in two seconds. */
    private static void quiet() throws InterruptedException {
        // 2100 ms is just over the two-second spacing, so the next toast is actually shown and
        // getTextOfLatestToast does not return an older one.
        Thread.sleep(2100);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    @Test
    public void codeLogsIn() throws Exception {
        type(R.id.mobile, PHONE);
        click(R.id.get_code);
        assertTrue(phone.until(() -> server.codeFor(PHONE) != null));
        // The get-code button must turn disabled once the code has been sent.
        assertTrue(phone.until(() -> !((Button) login.findViewById(R.id.get_code)).isEnabled()));

        // Picks a code that is certain to differ from the real one: 111111 if the server chose
        // 000000, otherwise 000000.
        type(R.id.code, "000000".equals(server.codeFor(PHONE)) ? "111111" : "000000");
        click(R.id.login);
        assertTrue(phone.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        // Delivering the server's SMS text makes the app fill the code field by itself, which the
        // next line checks.
        phone.receiveSms("10690000", server.smsFor(PHONE));
        assertEquals(server.codeFor(PHONE), ((EditText) login.findViewById(R.id.code)).getText().toString());
        click(R.id.login);
        // Login counts as done once the last screen opened is HomeActivity.
        assertTrue(phone.until(() -> phone.shown().get(phone.shown().size() - 1) instanceof HomeActivity));
        Login cached = CacheManager.getInstance().getLogin();
        assertTrue(cached.isLogin());
        // The cached token must name a live session on the server.
        assertNotNull(server.session(cached.getToken()));
        assertEquals(cached.getKey(), cached.getSecretKey().getKey());
    }

    @Test
    public void malformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
        type(R.id.mobile, "12345");
        click(R.id.get_code);
        assertEquals(login.getString(R.string.phone_number_invalidate), ShadowToast.getTextOfLatestToast());
        // Waits out the toast spacing so the empty-phone toast can replace the first one.
        quiet();
        type(R.id.mobile, "");
        click(R.id.login);
        assertEquals(login.getString(R.string.phone_empty), ShadowToast.getTextOfLatestToast());
        // until is expected to run its full ten seconds and fail, which shows that no code was
        // ever requested for the malformed number.
        assertFalse(phone.until(() -> server.codeFor("12345") != null));
    }

    @Test
    public void protocolOpensTheServersPage() throws Exception {
        click(R.id.registration_protocol);
        // The protocol link must open NormalWebViewActivity inside the app.
        assertTrue(phone.until(() -> phone.shown().get(phone.shown().size() - 1) instanceof NormalWebViewActivity));
    }
}
