package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The nurse's own orders: the lists by status, the detail, starting and completing the service
 * (duration and fees from the times held), cancelling, the health archive, the service records of
 * home-care and health orders, and the teaching comment. Each call moves the order's state.
 */
class MyOrderRoutes {
    static final List<String> UNCOMPLETED = Arrays.asList("assigned", "went", "startService", "endService", "distributedNurse");
    static final List<String> COMPLETED = Arrays.asList("completed", "balance", "reviewed", "updatedArchive");
    static final List<String> CANCELLED = Arrays.asList("cancelled", "expired");
    private static final long EARLIEST_START = 2 * 3600000L;
    private final StandInServer server;

    MyOrderRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        list("uncompleted", UNCOMPLETED);
        list("completed", COMPLETED);
        list("cancelled", CANCELLED);
        server.route("/app/parttimer/nurse/order/detail.jhtml", (body, session) -> detail(mine(session, body.getLongValue("id"))));
        server.route("/app/parttimer/nurse/order/modifyArchiveDetail.jhtml", (body, session) -> detail(mine(session, body.getLongValue("id"))));
        server.route("/app/parttimer/nurse/order/service/begin.jhtml", (body, session) -> {
            JSONObject order = mine(session, body.getLongValue("id"));
            String status = order.getString("orderStatus");
            if (!"assigned".equals(status) && !"distributedNurse".equals(status)) {
                throw new StandInServer.Reply("10060003", "订单状态已变化");
            }
            long now = System.currentTimeMillis();
            if (now < order.getLongValue("startTime") - EARLIEST_START) {
                throw new StandInServer.Reply("10060001", "还未到服务时间");
            }
            if (now > order.getLongValue("endTime")) {
                throw new StandInServer.Reply("10060002", "已超过服务时间，请联系客服");
            }
            order.put("beganAt", now);
            order.put("orderStatus", "assigned".equals(status) ? "went" : "startService");
            if (body.containsKey("locationAddress")) {
                order.put("locationAddress", body.getString("locationAddress"));
                order.put("latitude", body.getDouble("latitude"));
                order.put("longitude", body.getDouble("longitude"));
            }
            return null;
        });
        server.route("/app/parttimer/nurse/order/service/complete.jhtml", (body, session) -> {
            JSONObject order = mine(session, body.getLongValue("id"));
            String status = order.getString("orderStatus");
            if (!"went".equals(status) && !"startService".equals(status)) {
                throw new StandInServer.Reply("10060003", "订单状态已变化");
            }
            double fee = timeServed(order);
            order.put("totalPayalbeCash", ("after".equals(order.getString("payType")) ? order.getDoubleValue("productPrice") : 0) + fee);
            order.put("orderStatus", "went".equals(status) ? "completed" : "endService");
            return detail(order);
        });
        server.route("/app/parttimer/nurse/order/cancel.jhtml", (body, session) -> {
            JSONObject order = mine(session, body.getLongValue("orderId"));
            if (!UNCOMPLETED.contains(order.getString("orderStatus"))) {
                throw new StandInServer.Reply("10060003", "订单状态已变化");
            }
            String reason = body.getString("content");
            if (reason == null || reason.trim().isEmpty()) {
                throw new StandInServer.Reply("10060004", "请填写取消原因");
            }
            order.put("orderStatus", "cancelled");
            order.put("returnReason", reason);
            return null;
        });
        server.route("/app/parttimer/nurse/order/reviewForTeacher.jhtml", (body, session) -> {
            JSONObject order = mine(session, body.getJSONObject("orderExt").getLongValue("id"));
            order.put("hasReviewForTeacher", true);
            order.put("teacherReview", body);
            return null;
        });
        server.route("/app/parttimer/nurse/archive/add.jhtml", (body, session) -> archive(session, body));
        server.route("/app/parttimer/nurse/archive/addNew.jhtml", (body, session) -> archive(session, body));
        server.route("/app/parttimer/nurse/archive/modify.jhtml", (body, session) -> archive(session, body));
        server.route("/app/parttimer/nurse/archive/jumpToArchive.jhtml", (body, session) -> archiveOf(mine(session, body.getLongValue("orderId"))));
        server.route("/app/parttimer/nurse/archive/detail.jhtml", (body, session) -> archiveOf(mine(session, body.getLongValue("orderId"))));
        server.route("/app/parttimer/nurse/archive/addHome.jhtml", (body, session) -> visit(session, body, false));
        server.route("/app/parttimer/nurse/archive/modifyHome.jhtml", (body, session) -> visit(session, body, true));
        server.route("/app/parttimer/nurse/homeCareOrder/items.jhtml", (body, session) -> records(session, body));
        server.route("/app/parttimer/nurse/healthOrder/items.jhtml", (body, session) -> records(session, body));
    }

    private void list(String name, List<String> statuses) {
        server.route("/app/parttimer/nurse/order/list/" + name + ".jhtml", (body, session) -> {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject order : server.orders.orders.values()) {
                if (session.phone.equals(order.getString("nurse")) && statuses.contains(order.getString("orderStatus"))) {
                    mine.add(detail(order));
                }
            }
            mine.sort(Comparator.comparingLong(o -> o.getLongValue("startTime")));
            return OrderRoutes.page(mine, body);
        });
    }

    /**
     * The service's length in minutes since it began and the overtime fee it makes, which joins
     * the order's total; returns the fee.
     */
    private static double timeServed(JSONObject order) {
        long minutes = Math.max(1, (System.currentTimeMillis() - order.getLongValue("beganAt")) / 60000L);
        long over = Math.max(0, minutes - order.getLongValue("productServiceHour"));
        double fee = Math.ceil(over / 60.0) * order.getDoubleValue("exceedTimeFeePerHour");
        order.put("totalServiceTime", minutes);
        order.put("exceedTimeFee", fee);
        order.put("totalOrderAmount", order.getDoubleValue("totalOrderAmount") + fee);
        return fee;
    }

    private JSONObject mine(StandInServer.Session session, long id) throws StandInServer.Reply {
        JSONObject order = server.orders.orders.get(id);
        if (order == null || !session.phone.equals(order.getString("nurse"))) {
            throw new StandInServer.Reply("10050002", "订单不存在");
        }
        return order;
    }

    /**
     * The order with the flags that follow from the time now.
     */
    static JSONObject detail(JSONObject order) {
        long now = System.currentTimeMillis();
        order.put("isTimeOverToBeginVNurseOrder", now > order.getLongValue("endTime"));
        order.put("canBeginningOfVNurseOrder", now >= order.getLongValue("startTime") - EARLIEST_START && now <= order.getLongValue("endTime"));
        return order;
    }

    private Object archive(StandInServer.Session session, JSONObject body) throws StandInServer.Reply {
        JSONObject order = mine(session, body.getLongValue("orderId"));
        if (body.containsKey("age") && body.getIntValue("age") <= 0) {
            throw new StandInServer.Reply("10070001", "年龄不正确");
        }
        JSONObject archive = order.getJSONObject("archive") == null ? new JSONObject() : order.getJSONObject("archive");
        archive.putAll(body);
        order.put("archive", archive);
        order.put("hasArchive", true);
        if (body.containsKey("medicalCard")) {
            order.put("medicalCard", body.getString("medicalCard"));
        }
        return null;
    }

    private JSONObject archiveOf(JSONObject order) {
        JSONObject archive = order.getJSONObject("archive");
        JSONObject reply = new JSONObject();
        if (archive != null) {
            reply.put("diagnosis", archive.getString("diagnosis"));
            reply.put("medicalCard", archive.getString("medicalCard"));
            reply.put("areaName", archive.getString("areaName"));
        }
        return reply;
    }

    /**
     * A home-care or health visit recorded (or its record changed): the visit joins the order's
     * records; while visits remain, the next one is booked for the date given.
     */
    private JSONObject visit(StandInServer.Session session, JSONObject body, boolean modify) throws StandInServer.Reply {
        JSONObject item = body.containsKey("hoi") ? body.getJSONObject("hoi") : body.getJSONObject("hcoi");
        if (item == null) {
            throw new StandInServer.Reply("10070002", "缺少服务记录");
        }
        JSONObject order = mine(session, item.getLongValue("id"));
        JSONArray records = order.getJSONArray("records") == null ? new JSONArray() : order.getJSONArray("records");
        JSONObject record = new JSONObject();
        record.put("id", records.size() + 1L);
        record.put("startTime", order.getLongValue("startTime"));
        record.put("timeType", order.getString("timeType"));
        record.put("nurseName", server.orders.identification(session).getString("name"));
        record.put("serviceDetail", item.getString("serviceDetail"));
        for (String image : new String[] {"imgInfo", "afterServiceImgInfo", "locationImgInfo", "traceRecordImgInfo"}) {
            if (item.containsKey(image)) {
                order.put(image, item.getString(image));
            }
        }
        order.put("serviceDetail", item.getString("serviceDetail"));
        if (modify && !records.isEmpty()) {
            records.set(records.size() - 1, record);
        } else {
            timeServed(order);
            records.add(record);
            order.put("servicedTimes", order.getIntValue("servicedTimes") + 1);
            if (order.getIntValue("servicedTimes") >= order.getIntValue("totalServiceTimes")) {
                order.put("orderStatus", "updatedArchive");
            } else if (nextVisit(item) > 0) {
                order.put("orderStatus", "distributedNurse");
                order.put("startTime", nextVisit(item));
                order.put("endTime", nextVisit(item) + order.getLongValue("productServiceHour") * 60000L);
                order.put("timeType", item.getString("timeType"));
            } else {
                order.put("orderStatus", "updatedArchive");
            }
        }
        order.put("records", records);
        order.put("canModifyArchive", true);
        return detail(order);
    }

    /**
     * The next visit's start: its day ("yyyy-M-d") at 9:00 in the morning or 14:00 in the
     * afternoon; 0 when none was given.
     */
    private static long nextVisit(JSONObject item) throws StandInServer.Reply {
        String day = item.getString("startTime");
        if (day == null || day.isEmpty()) {
            return 0;
        }
        try {
            long midnight = new java.text.SimpleDateFormat("yyyy-M-d").parse(day).getTime();
            return midnight + ("PM".equals(item.getString("timeType")) ? 14 : 9) * 3600000L;
        } catch (java.text.ParseException e) {
            throw new StandInServer.Reply("10070003", "日期格式不正确");
        }
    }

    private JSONObject records(StandInServer.Session session, JSONObject body) throws StandInServer.Reply {
        JSONObject order = mine(session, body.getLongValue("id"));
        JSONArray records = order.getJSONArray("records") == null ? new JSONArray() : order.getJSONArray("records");
        JSONObject page = new JSONObject();
        page.put("total", records.size());
        page.put("content", records);
        return page;
    }
}
