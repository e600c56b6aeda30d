package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Banks, areas and branches from the data file, the nurse's bank card, and certification: a
 * submitted form waits, then is decided by the data file's rule.
 */
class BankRoutes {
    private final StandInServer server;

    BankRoutes(StandInServer server) {
        this.server = server;
    }

    private static JSONObject list(JSONArray items) {
        JSONObject reply = new JSONObject();
        reply.put("data", items == null ? new JSONArray() : items);
        return reply;
    }

    void register() {
        server.route("/app/parttimer/nurse/wallet/list.jhtml", (body, session) -> list(server.data.getJSONArray("banks")));
        server.route("/app/parttimer/nurse/area/provinces.jhtml", (body, session) -> list(server.data.getJSONArray("provinces")));
        server.route("/app/parttimer/nurse/area/cities.jhtml",
                (body, session) -> list(server.data.getJSONObject("cities").getJSONArray(body.getString("parentId"))));
        server.route("/app/parttimer/nurse/wallet/subbranch_list.jhtml", (body, session) -> {
            JSONArray found = new JSONArray();
            JSONArray branches = server.data.getJSONArray("branches");
            for (int i = 0; i < branches.size(); i++) {
                JSONObject branch = branches.getJSONObject(i);
                if (branch.getLongValue("areaId") == body.getLongValue("areaId") && branch.getString("bankId").equals(body.getString("bankId"))) {
                    JSONObject item = new JSONObject();
                    item.put("id", branch.getLongValue("id"));
                    item.put("subbranchId", branch.getLongValue("id"));
                    item.put("name", branch.getString("name"));
                    item.put("bankId", branch.getString("bankId"));
                    item.put("bankName", bankName(branch.getString("bankId")));
                    found.add(item);
                }
            }
            return list(found);
        });
        server.route("/app/parttimer/nurse/bank_card/add.jhtml", (body, session) -> card(session, body, -1));
        server.route("/app/parttimer/nurse/bank_card/edit.jhtml", (body, session) -> {
            JSONObject card = server.wallet.wallet(session).getJSONObject("bankCard");
            if (card == null || card.getLongValue("bankCardId") != body.getLongValue("bankCardId")) {
                throw new StandInServer.Reply("10080003", "银行卡不存在");
            }
            return card(session, body, card.getLongValue("bankCardId"));
        });
        server.route("/app/parttimer/nurse/authentication/submit.jhtml", (body, session) -> {
            JSONObject form = server.orders.identification(session);
            for (String required : new String[] {"name", "gender", "idCardNo", "degree", "graSchool"}) {
                if (body.getString(required) == null || body.getString(required).isEmpty()) {
                    throw new StandInServer.Reply("10100001", "请填写完整的认证信息");
                }
            }
            form.put("name", body.getString("name"));
            form.put("gender", body.getString("gender"));
            form.put("identification", body.getString("idCardNo"));
            form.put("degree", body.getString("degree"));
            form.put("graSchool", body.getString("graSchool"));
            form.put("onjob", body.getBooleanValue("onjob"));
            form.put("nurseGrade", body.getString("nurseGrade"));
            form.put("certificateType", body.getString("certification"));
            form.put("certificationImage", body.getString("certificationImage"));
            String types = body.getString("partNurseServiceTypes");
            form.put("partNurseServiceTypesSelected", types == null ? "" : types.replaceAll("^,+|,+$", ""));
            form.put("authStatus", "applyAuth");
            form.put("pendingQueries", server.data.getJSONObject("review").getIntValue("pendingQueries"));
            form.remove("failedReason");
            return null;
        });
    }

    private String bankName(String bankId) {
        JSONArray banks = server.data.getJSONArray("banks");
        for (int i = 0; i < banks.size(); i++) {
            if (banks.getJSONObject(i).getString("bankId").equals(bankId)) {
                return banks.getJSONObject(i).getString("bankName");
            }
        }
        return null;
    }

    /**
     * The card bound with its bank and branch; a card id of -1 makes a new one.
     */
    private JSONObject card(StandInServer.Session session, JSONObject body, long cardId) throws StandInServer.Reply {
        String number = body.getString("cardNo");
        if (number == null || !number.matches("\\d{16,19}")) {
            throw new StandInServer.Reply("10080004", "银行卡号输入有误");
        }
        JSONObject bank = null;
        JSONArray banks = server.data.getJSONArray("banks");
        for (int i = 0; i < banks.size(); i++) {
            if (banks.getJSONObject(i).getString("bankId").equals(body.getString("bankId"))) {
                bank = banks.getJSONObject(i);
            }
        }
        JSONObject branch = null;
        JSONArray branches = server.data.getJSONArray("branches");
        for (int i = 0; i < branches.size(); i++) {
            if (branches.getJSONObject(i).getLongValue("id") == body.getLongValue("subbranchId")) {
                branch = branches.getJSONObject(i);
            }
        }
        if (bank == null || branch == null || !branch.getString("bankId").equals(bank.getString("bankId"))) {
            throw new StandInServer.Reply("10080005", "请选择开户银行和支行");
        }
        JSONObject card = new JSONObject();
        card.put("bankCardId", cardId == -1 ? System.currentTimeMillis() % 100000 : cardId);
        card.put("bankId", bank.getString("bankId"));
        card.put("bankName", bank.getString("bankName"));
        card.put("bankCardNo", number);
        card.put("subbranchId", branch.getLongValue("id"));
        card.put("id", branch.getLongValue("id"));
        card.put("name", branch.getString("name"));
        server.wallet.wallet(session).put("bankCard", card);
        return null;
    }

    /**
     * A query answers the form as it stands; a pending one is decided once its waiting queries
     * are used up.
     */
    static void decide(JSONObject form) {
        if (!"applyAuth".equals(form.getString("authStatus"))) {
            return;
        }
        int waiting = form.getIntValue("pendingQueries");
        if (waiting > 0) {
            form.put("pendingQueries", waiting - 1);
            return;
        }
        String id = form.getString("identification");
        String image = form.getString("certificationImage");
        if (checkDigitOk(id) && image != null && !image.isEmpty()) {
            form.put("authStatus", "authSucceed");
            form.put("headImage", image);
        } else {
            form.put("authStatus", "authFailed");
            form.put("failedReason", image == null || image.isEmpty() ? "请上传证书照片" : "身份证号码有误");
        }
    }

    /** The check digit of an 18-character ID number (ISO 7064 MOD 11-2). */
    static boolean checkDigitOk(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
