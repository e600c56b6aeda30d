/*
 * The tests call NetClient's converters, doPost against the server from StandInServer, BackAES and
 * ClientResponseValidate directly, with no screen involved. The session test sends the captcha
 * request before the login so the server has a code ready for codeFor. The relogin test seeds a
 * logged-in Login so that validate has a session to end.
 */
package com.galdavio.android.partjob.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.galdavio.android.partjob.HomeActivity;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.ListArea;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.entity.Version;
import com.galdavio.android.partjob.net.encrypt.BackAES;
import com.galdavio.android.partjob.net.request.account.CaptchaRequest;
import com.galdavio.android.partjob.net.request.account.LoginClientRequest;
import com.galdavio.android.partjob.net.request.common.ProvinceRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.crypto.Cipher;

import server.StandInServer;

/**
 * The rules every request rests on: reply conversion, the session key's encryption, and the
 * codes that end a session.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @Test
    public void conversionIsStrictAboutTypes() {
        // No coercion is expected: enforceD given as the string "true" leaves the boolean false,
        // and a numeric version leaves the String field null.
        Version version = NetClient.convertData(Version.class, JSONObject.parseObject("{\"version\":\"2.0.0\",\"enforceD\":\"true\"}"));
        assertEquals("2.0.0", version.getVersion());
        assertFalse(version.isEnforceD());
        Version numeric = NetClient.convertData(Version.class, JSONObject.parseObject("{\"version\":2}"));
        assertNull(numeric.getVersion());
    }

    @Test
    public void anArrayDataFillsTheDataField() throws Exception {
        // A data array fills the inner list of the response's data, and the integer id 3 comes
        // back as a long.
        ChildResponse<ListArea> response = NetClient.convertResp(new ProvinceRequest(),
                JSONObject.parseObject("{\"retCode\":\"10000000\",\"retMsg\":\"\",\"data\":[{\"id\":3,\"name\":\"浙江\"}]}"));
        assertEquals("浙江", response.getData().getData().get(0).getName());
        assertEquals(3L, response.getData().getData().get(0).getId());
    }

    @Test
    public void sessionKeyRoundTripsWithTheServer() throws Exception {
        StandInServer server = StandInServer.get();
        new NetClient().doPost(new CaptchaRequest("13800138000", 0, "sms"));
        ChildResponse<Login> reply = new NetClient().doPost(new LoginClientRequest("13800138000", server.codeFor("13800138000")));
        assertTrue(ClientResponseValidate.isSuccess(reply));
        // The login reply's key is BackAES-encrypted under the client key in mode 0, and once
        // decrypted it must match the key the server holds for the returned token.
        String key = BackAES.decrypt(reply.getData().getKey(), "YOUR_16_CHAR_KEY", 0);
        assertEquals(server.session(reply.getData().getToken()).key, key);
        // A body encrypted with that session key must decrypt on the server side to the same JSON,
        // so both sides agree on cipher and encoding.
        String body = new String(BackAES.encrypt("{\"pageNumber\":1}", key, 0));
        assertEquals("{\"pageNumber\":1}", StandInServer.aes(Cipher.DECRYPT_MODE, body, key));
    }

    @Test
    public void reloginCodesEndTheSession() {
        Login login = new Login();
        login.setLogin(true);
        CacheManager.getInstance().setLogin(login);
        ChildResponse<Object> keyRefresh = new ChildResponse<Object>();
        // requestState 3000 with retCode 00000011 counts as invalid, and validate then clears the
        // cached login and starts HomeActivity.
        keyRefresh.setRequestState(3000);
        keyRefresh.setRetCode("00000011");
        assertTrue(ClientResponseValidate.invalidate(keyRefresh));
        ClientResponseValidate.validate(keyRefresh);
        assertFalse(CacheManager.getInstance().getLogin().isLogin());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ChildResponse<Object> offline = new ChildResponse<Object>();
        // requestState 3001 fails isSuccess although its retCode is the one the province reply
        // above carries, so the state is checked as well as the code.
        offline.setRequestState(3001);
        offline.setRetCode("10000000");
        assertFalse(ClientResponseValidate.isSuccess(offline));
    }

    @Test
    public void aPregnantHomeRecordCarriesItsImages() throws Exception {
        // The image arguments are positional: imgInfo takes the second one, before.png, and
        // traceRecordImgInfo takes the fourth.
        JSONObject hoi = JSONObject.parseObject(new com.galdavio.android.partjob.net.request.order.UpdateHealthPregnantRequest("2026-12-20", "morning", "换药",
                "location.png", "before.png", "after.png", "trace.png", 5, "homeCareOrder", false).getRequestContent()).getJSONObject("hoi");
        assertEquals("before.png", hoi.getString("imgInfo"));
        assertEquals("trace.png", hoi.getString("traceRecordImgInfo"));
    }
}
