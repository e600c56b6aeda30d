package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The order pool (encrypted calls) and the nurse's certification. Orders come from the data file
 * with their start day counted from today; a grabbed order leaves the pool and belongs to the
 * nurse.
 */
class OrderRoutes {
    static final String POOL = "snatching";
    private final StandInServer server;
    final Map<Long, JSONObject> orders = new TreeMap<Long, JSONObject>();

    OrderRoutes(StandInServer server) {
        this.server = server;
        load();
    }

    synchronized void load() {
        orders.clear();
        JSONArray seed = server.data.getJSONArray("orders");
        for (int i = 0; i < seed.size(); i++) {
            JSONObject order = (JSONObject) seed.getJSONObject(i).clone();
            Calendar start = Calendar.getInstance();
            if (order.containsKey("startInMinutes")) {
                start.add(Calendar.MINUTE, order.getIntValue("startInMinutes"));
            } else {
                start.add(Calendar.DAY_OF_MONTH, order.getIntValue("startDay"));
                start.set(Calendar.HOUR_OF_DAY, order.getIntValue("startHour"));
                start.set(Calendar.MINUTE, 0);
            }
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            order.put("startTime", start.getTimeInMillis());
            order.put("endTime", start.getTimeInMillis() + order.getLongValue("productServiceHour") * 60000L);
            order.put("createDate", System.currentTimeMillis());
            order.put("id", order.getLong("orderId"));
            orders.put(order.getLong("orderId"), order);
        }
    }

    void register() {
        server.route("/app/parttimer/nurse/encrypt/order/pool/list.jhtml", (body, session) -> {
            List<JSONObject> pool = new ArrayList<JSONObject>();
            for (JSONObject order : orders.values()) {
                if (POOL.equals(order.getString("orderStatus"))) {
                    pool.add(order);
                }
            }
            pool.sort(Comparator.comparingLong(o -> o.getLongValue("startTime")));
            return page(pool, body);
        });
        server.route("/app/parttimer/nurse/encrypt/order/pool/detail.jhtml", (body, session) -> pooled(body.getLongValue("id")));
        server.route("/app/parttimer/nurse/encrypt/order/pool/snatch.jhtml", (body, session) -> {
            JSONObject order = pooled(body.getLongValue("orderId"));
            synchronized (order) {
                if (!POOL.equals(order.getString("orderStatus"))) {
                    throw grabbed();
                }
                order.put("nurse", session.phone);
                order.put("orderStatus", "accompanyOrder".equals(order.getString("orderType")) ? "assigned" : "distributedNurse");
            }
            return null;
        });
        server.route("/app/parttimer/nurse/authentication/query.jhtml", (body, session) -> {
            JSONObject form = identification(session);
            BankRoutes.decide(form);
            return form;
        });
    }

    JSONObject identification(StandInServer.Session session) {
        JSONObject nurse = server.data.getJSONObject("nurses").getJSONObject(session.phone);
        JSONObject identification = nurse == null ? null : nurse.getJSONObject("identification");
        if (identification == null) {
            identification = new JSONObject();
            // The data file's nurses are numbered from 1, so the next number is unique.
            identification.put("id", server.data.getJSONObject("nurses").size() + 1);
            identification.put("phone", session.phone);
            identification.put("authStatus", "noAuth");
            if (nurse == null) {
                nurse = new JSONObject();
                server.data.getJSONObject("nurses").put(session.phone, nurse);
            }
            nurse.put("identification", identification);
        }
        identification.put("partNurseServiceTypes", server.data.getJSONArray("serviceTypes"));
        return identification;
    }

    private JSONObject pooled(long id) throws StandInServer.Reply {
        JSONObject order = orders.get(id);
        if (order == null) {
            throw new StandInServer.Reply("10050002", "订单不存在");
        }
        if (!POOL.equals(order.getString("orderStatus"))) {
            throw grabbed();
        }
        return order;
    }

    private static StandInServer.Reply grabbed() {
        return new StandInServer.Reply("10050001", "该订单已被抢");
    }

    /**
     * One page of a list: total is the item count, content the page's items (pages from 1).
     */
    static JSONObject page(List<JSONObject> items, JSONObject body) {
        int number = Math.max(1, body.getIntValue("pageNumber"));
        int size = pageSize(body);
        JSONObject page = new JSONObject();
        page.put("total", items.size());
        page.put("content", new ArrayList<JSONObject>(items.subList(Math.min(items.size(), (number - 1) * size), Math.min(items.size(), number * size))));
        return page;
    }

    /** The page size the app asked for, 10 when it named none. */
    private static int pageSize(JSONObject body) {
        return body.getIntValue("pageSize") > 0 ? body.getIntValue("pageSize") : 10;
    }

    /** How many pages the items fill, at least one. */
    static int totalPages(List<JSONObject> items, JSONObject body) {
        int size = pageSize(body);
        return Math.max(1, (items.size() + size - 1) / size);
    }
}
