package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The message center (new messages since the last fetch), the nurse's reviews, promotion income
 * and the push client id.
 */
class NurseRoutes {
    private static final long MINUTE = 60000L;
    private final StandInServer server;

    NurseRoutes(StandInServer server) {
        this.server = server;
    }

    private JSONArray of(String key, StandInServer.Session session) {
        JSONArray items = server.data.getJSONObject(key).getJSONArray(session.phone);
        return items == null ? new JSONArray() : items;
    }

    void register() {
        server.route("/app/parttimer/nurse/message_center/list.jhtml", (body, session) -> {
            long now = System.currentTimeMillis();
            String since = body.getString("sysdate");
            long after = since == null || since.isEmpty() ? 0 : Long.parseLong(since);
            List<JSONObject> fresh = new ArrayList<JSONObject>();
            JSONArray messages = of("messages", session);
            for (int i = 0; i < messages.size(); i++) {
                JSONObject message = messages.getJSONObject(i);
                if (!message.containsKey("sendTime")) {
                    message.put("sendTime", now - message.getLongValue("minutesAgo") * MINUTE);
                }
                if (message.getLongValue("sendTime") > after) {
                    fresh.add(message);
                }
            }
            fresh.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("sendTime")).reversed());
            JSONObject reply = new JSONObject();
            reply.put("sysdate", now);
            reply.put("content", fresh);
            return reply;
        });
        server.route("/app/parttimer/nurse/review/list.jhtml", (body, session) -> {
            List<JSONObject> reviews = dated(of("reviews", session));
            int good = 0;
            for (JSONObject review : reviews) {
                good += "5".equals(review.getString("score")) ? 1 : 0;
            }
            JSONObject reply = paged(reviews, body, "reviewContent");
            reply.put("total", reviews.size());
            reply.put("goodReviewCount", good);
            reply.put("goodReviewRatio", reviews.isEmpty() ? "0%" : Math.round(good * 100.0 / reviews.size()) + "%");
            return reply;
        });
        server.route("/app/parttimer/nurse/promotion_income/amount_and_detail.jhtml", (body, session) -> {
            List<JSONObject> income = dated(of("promotion", session));
            int amount = 0;
            for (JSONObject item : income) {
                amount += item.getIntValue("amount");
            }
            JSONObject reply = paged(income, body, "detail");
            reply.put("amount", amount);
            return reply;
        });
        server.route("/app/parttimer/nurse/push/reg.jhtml", (body, session) -> {
            String clientId = body.getString("clientId");
            if (clientId == null || clientId.isEmpty()) {
                throw new StandInServer.Reply("10110001", "缺少推送标识");
            }
            server.pushClients.put(session.phone, clientId);
            return null;
        });
    }

    /** The items newest first, each with its createDate counted back from now. */
    private static List<JSONObject> dated(JSONArray items) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            item.put("createDate", System.currentTimeMillis() - item.getLongValue("daysAgo") * 24 * 60 * MINUTE);
            list.add(item);
        }
        list.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("createDate")).reversed());
        return list;
    }

    private static JSONObject paged(List<JSONObject> items, JSONObject body, String field) {
        JSONObject page = OrderRoutes.page(items, body);
        JSONObject reply = new JSONObject();
        reply.put(field, page.get("content"));
        reply.put("totalPages", OrderRoutes.totalPages(items, body));
        return reply;
    }
}
