/*
 * Keeps one wallet per session phone number inside the server's shared data, and register() ties
 * each request path to a handler that reads or changes that wallet. wallet() makes a zeroed wallet
 * on first use and stamps any entry lacking createDate from its daysAgo, so the monthly detail
 * query can filter and sort by date. A withdrawal removes the SMS code from server.codes only
 * after every check passes. Recharge orders are built from the "recharge" settings and added to
 * rechargeOrders.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The wallet: totals, the month's entries, withdrawing (checked against the SMS code and the
 * withdrawable amount) and recharge orders (made, never paid here).
 */
class WalletRoutes {
    /** Entries the wallet shows as money going out; they count in no month's income. */
    private static final List<String> OUTGOING = Arrays.asList("askWithdraw", "forfeit", "deductBrokerage");
    private final StandInServer server;
    final List<JSONObject> rechargeOrders = new ArrayList<JSONObject>();

    WalletRoutes(StandInServer server) {
        this.server = server;
    }

    JSONObject wallet(StandInServer.Session session) {
        JSONObject wallets = server.data.getJSONObject("wallets");
        JSONObject wallet = wallets.getJSONObject(session.phone);
        if (wallet == null) {
            wallet = JSONObject.parseObject("{\"deposit\":0.0,\"spreadingBonus\":0.0,\"withdrawable\":0.0,\"total\":0.0,\"entries\":[]}");
            wallets.put(session.phone, wallet);
        }
        JSONArray entries = wallet.getJSONArray("entries");
        for (int i = 0; i < entries.size(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (!entry.containsKey("createDate")) {
                entry.put("createDate", System.currentTimeMillis() - entry.getLongValue("daysAgo") * 24 * 3600000L);
            }
        }
        return wallet;
    }

    private static JSONObject money(String name, double amount) {
        JSONObject money = new JSONObject();
        money.put("name", name);
        money.put("amount", amount);
        return money;
    }

    void register() {
        server.route("/app/parttimer/nurse/wallet/total.jhtml", (body, session) -> {
            JSONObject wallet = wallet(session);
            JSONObject reply = new JSONObject();
            reply.put("total", money("总收入", wallet.getDoubleValue("total")));
            reply.put("deposit", money("信息费", wallet.getDoubleValue("deposit")));
            reply.put("spreadingBonus", money("推广提成", wallet.getDoubleValue("spreadingBonus")));
            reply.put("withdrawable", money("可提现余额", wallet.getDoubleValue("withdrawable")));
            return reply;
        });
        server.route("/app/parttimer/nurse/wallet/detail.jhtml", (body, session) -> {
            String month = body.getString("searchValue");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M");
            List<JSONObject> found = new ArrayList<JSONObject>();
            double income = 0;
            JSONArray entries = wallet(session).getJSONArray("entries");
            for (int i = 0; i < entries.size(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                if (format.format(new Date(entry.getLongValue("createDate"))).equals(month)) {
                    found.add(entry);
                    income += OUTGOING.contains(entry.getString("itemtype")) ? 0 : entry.getDoubleValue("amount");
                }
            }
            found.sort(Comparator.comparingLong((JSONObject e) -> e.getLongValue("createDate")).reversed());
            JSONObject page = OrderRoutes.page(found, body);
            page.put("totalPages", OrderRoutes.totalPages(found, body));
            page.put("total", income);
            return page;
        });
        server.route("/app/parttimer/nurse/wallet/withdraw.jhtml", (body, session) -> {
            String code = server.codes.get(session.phone);
            if (code == null || !code.equals(body.getString("captcha"))) {
                throw new StandInServer.Reply("10001003", "验证码错误");
            }
            JSONObject wallet = wallet(session);
            double amount = body.getDoubleValue("amount");
            if (amount <= 0 || amount > wallet.getDoubleValue("withdrawable")) {
                throw new StandInServer.Reply("10080001", "提现金额超过可提现余额");
            }
            if (wallet.getJSONObject("bankCard") == null) {
                throw new StandInServer.Reply("10080002", "请先绑定银行卡");
            }
            server.codes.remove(session.phone);
            wallet.put("withdrawable", wallet.getDoubleValue("withdrawable") - amount);
            JSONObject entry = new JSONObject();
            entry.put("name", "提现申请");
            entry.put("itemtype", "askWithdraw");
            entry.put("amount", amount);
            entry.put("createDate", System.currentTimeMillis());
            entry.put("exccedFee", 0.0);
            wallet.getJSONArray("entries").add(entry);
            return null;
        });
        server.route("/app/parttimer/nurse/bank_card/query.jhtml", (body, session) -> {
            JSONObject card = wallet(session).getJSONObject("bankCard");
            return card == null ? new JSONObject() : card;
        });
        server.route("/app/parttimer/nurse/deposit/recharge.jhtml", (body, session) -> {
            String type = body.getString("type");
            int cents = body.getIntValue("amount");
            if (!"weixin".equals(type) && !"alipay".equals(type)) {
                throw new StandInServer.Reply("10090001", "不支持的支付方式");
            }
            if (cents < 100 || cents > 100000 || cents % 100 != 0) {
                throw new StandInServer.Reply("10090003", "充值金额须为1到1000元的整数");
            }
            JSONObject settings = server.data.getJSONObject("recharge");
            JSONObject order = new JSONObject();
            String sn = "R" + System.currentTimeMillis() + rechargeOrders.size();
            order.put("sn", sn);
            order.put("name", "信息费充值");
            order.put("desc", "充值" + cents / 100 + "元");
            order.put("price", String.valueOf(cents));
            order.put("notifyUrl", settings.getString("notifyUrl"));
            order.put("appid", settings.getString("appid"));
            order.put("partnerid", settings.getString("partnerid"));
            order.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            order.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.put("sign", Integer.toHexString((sn + cents + order.getString("noncestr")).hashCode()).toUpperCase());
            order.put("extData", type);
            order.put("paid", false);
            order.put("nurse", session.phone);
            rechargeOrders.add(order);
            return order;
        });
    }
}
