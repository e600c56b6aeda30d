package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;

/**
 * The common calls: SMS and voice codes, login and logout, the version check, the server time and
 * the session key.
 */
class CommonRoutes {
    private final StandInServer server;

    CommonRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("/app/parttimer/common/sms_captcha.jhtml", (body, session) -> {
            String phone = body.getString("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new StandInServer.Reply("10001004", "手机号码格式不正确");
            }
            String code = server.randomCode();
            server.codes.put(phone, code);
            String text = ("withdraw".equals(body.getString("captchaType")) ? "【示例商户】" : "【好e家】") + "您的验证码：" + code + "，请勿告诉他人";
            server.messages.put(phone, text);
            System.out.println(("phone".equals(body.getString("type")) ? "Voice call to " : "SMS to ") + phone + ": " + text);
            return null;
        });
        server.route("/app/parttimer/common/login.jhtml", (body, session) -> {
            String phone = body.getString("phone");
            String code = phone == null ? null : server.codes.get(phone);
            if (code == null || !code.equals(body.getString("captcha"))) {
                throw new StandInServer.Reply("10001003", "验证码错误");
            }
            server.codes.remove(phone);
            JSONObject nurse = server.data.getJSONObject("nurses").getJSONObject(phone);
            StandInServer.Session created = new StandInServer.Session(server.newToken(), phone, server.randomKey());
            server.sessions.put(created.token, created);
            JSONObject login = keyReply(created);
            login.put("token", created.token);
            login.put("nurseType", nurse == null ? "0" : nurse.getString("nurseType"));
            return login;
        });
        server.route("/app/parttimer/common/logout.jhtml", (body, session) -> {
            if (session != null) {
                server.sessions.remove(session.token);
            }
            return null;
        });
        server.route("/app/parttimer/common/check_version.jhtml", (body, session) -> server.data.getJSONObject("version"));
        server.route("/app/parttimer/common/system/time.jhtml", (body, session) -> String.valueOf(System.currentTimeMillis()));
        server.route("/app/parttimer/nurse/encryptkey/update.jhtml", (body, session) -> {
            session.key = server.randomKey();
            return keyReply(session);
        });
    }

    /**
     * The session key K, encrypted with the app key, and when it expires.
     */
    private JSONObject keyReply(StandInServer.Session session) throws StandInServer.Reply {
        JSONObject reply = new JSONObject();
        try {
            reply.put("key", StandInServer.aes(Cipher.ENCRYPT_MODE, session.key, StandInServer.APP_KEY));
        } catch (Exception e) {
            throw new StandInServer.Reply("20000500", e.getMessage());
        }
        long hours = server.data.getLongValue("keyExpireHours");
        reply.put("expire", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600000L)));
        return reply;
    }
}
