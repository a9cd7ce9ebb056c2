// Part of the backend stand-in (see BackendServer): after-sale and logistics. The member's after-sale
// records (list by status, detail, cancel, the return's logistics), their consult records, the
// logistics companies, and the packages and tracking lines of a sub-order, each answer computed
// from the state and the request, for the shop-keeper paths and their ConsumerAPP/ twins.
package backend;

import static backend.BackendServer.str;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

final class AfterSale {

    private final BackendServer server;

    private AfterSale(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        AfterSale a = new AfterSale(s);
        for (String prefix : new String[] {"", "ConsumerAPP/"}) {
            // PostSaleOrders {page, limit, status (none: all; -1: in progress, 0..3; -2: processed, 4..7;
            // else that status), keyword (short number or product name), consumer_id}
            // -> CommonPageResponse<AfterSaleProductBean>, newest first
            s.route(prefix + "PostSaleOrders", c -> s.page(a.list(c), c));
            // PostSaleOrders/Detail {id} -> AfterSaleDetailBean
            s.route(prefix + "PostSaleOrders/Detail", c -> a.view(a.record(c)));
            // PostSaleOrders/UpdateSaleOrder {id, status}: the buyer cancels (status 6) an open record
            s.route(prefix + "PostSaleOrders/UpdateSaleOrder", c -> a.update(c));
            // PostSaleOrders/UserSupplyPostSaleOrder {id, delivery_id, delivery_no, images, remark}: the
            // return's logistics; the record waits for the merchant to receive the goods (status 1)
            s.route(prefix + "PostSaleOrders/UserSupplyPostSaleOrder", c -> a.supplyDelivery(c));
            // ConsultativeHistory {order_id (the after-sale id), page, limit} -> CommonPageResponse<AfterSellDetailList>
            s.route(prefix + "ConsultativeHistory", c -> s.page(a.consults(c), c));
            // BaseDeliveries -> ExpressCompanyInfoBean: companies grouped by initial, and the commonly used
            s.route(prefix + "BaseDeliveries", c -> a.companies());
            // mrdGetOrderPackageTrail {sub_order_id} -> List<LogisticsBean>: the packages with their traces, latest first
            s.route(prefix + "mrdGetOrderPackageTrail", c -> a.packages(c));
        }
        // MrdGetOrderDelayed {sub_order_id} -> OrderDelayBean: delayed when one of its packages is
        s.route("MrdGetOrderDelayed", c -> {
            c.member();
            JsonObject out = new JsonObject();
            out.addProperty("is_delayed", 0);
            out.addProperty("is_delayed_announcement", "");
            for (JsonObject p : a.packagesOf(c.param("sub_order_id"))) {
                if (p.get("delayed").getAsInt() == 1) {
                    out.addProperty("is_delayed", 1);
                    out.add("is_delayed_announcement", p.get("delay_announcement"));
                }
            }
            return out;
        });
    }

    private JsonArray records() {
        return server.state().getAsJsonArray("after_sales");
    }

    private JsonArray list(Call c) throws ApiError {
        String member = c.member().get("id").getAsString();
        int status = c.intParam("status", Integer.MIN_VALUE);
        String keyword = c.param("keyword");
        String consumer = c.param("consumer_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : records()) {
            JsonObject r = e.getAsJsonObject();
            int st = r.get("sale_order_status").getAsInt();
            if (!member.equals(str(r, "member_id"))) continue;
            if (status == -1 && st > 3 || status == -2 && st < 4 || status >= 0 && st != status) continue;
            if (keyword != null && !keyword.isEmpty()
                    && !str(r, "short_no").contains(keyword) && !str(r, "product_name").contains(keyword)) continue;
            if (consumer != null && !consumer.isEmpty() && !consumer.equals(str(r, "consumer_id"))) continue;
            found.add(r);
        }
        found.sort((x, y) -> str(y, "created_at").compareTo(str(x, "created_at")));
        JsonArray out = new JsonArray();
        for (JsonObject r : found) {
            JsonObject row = new JsonObject();
            for (String f : new String[] {"id", "attrs", "avatar", "order_price", "product_cover", "product_name",
                    "product_num", "sale_type_name", "short_no", "user_name"}) row.add(f, r.get(f));
            row.addProperty("post_status_name", statusName(r));
            out.add(row);
        }
        return out;
    }

    /** The member's record the request's id names. */
    private JsonObject record(Call c) throws ApiError {
        JsonObject r = BackendServer.find(records(), "id", c.param("id"));
        if (r == null || !c.member().get("id").getAsString().equals(str(r, "member_id"))) {
            throw new ApiError(404, "售后单不存在");
        }
        return r;
    }

    private String statusName(JsonObject r) {
        return str(server.state().getAsJsonObject("after_sale_status_names"), r.get("sale_order_status").getAsString());
    }

    /** The record as AfterSaleDetailBean reads it: its status name and the minutes left to its deadline. */
    private JsonObject view(JsonObject r) {
        JsonObject out = r.deepCopy();
        out.addProperty("post_status_name", statusName(r));
        Date deadline = BackendServer.parseTime(str(r, "deadline_at"));
        long left = deadline == null ? 0 : (deadline.getTime() - System.currentTimeMillis()) / 60000;
        out.addProperty("remaining_time", (int) Math.max(0, Math.min(Integer.MAX_VALUE, left)));
        out.add("sale_images", r.get("images"));
        out.addProperty("pay_order_price", str(r, "order_price"));
        // a closed record may be applied for again until its deadline; a record with an autonomy_sale_status
        // (0 waiting for review, 1 passed, 2 refused) is one the buyer applied for by themself
        int st = r.get("sale_order_status").getAsInt();
        out.addProperty("canApplyPostSale", (st == 6 || st == 7) && deadline != null && deadline.getTime() > System.currentTimeMillis() ? 1 : 0);
        out.addProperty("autonomy_sale", r.has("autonomy_sale_status") ? 1 : 0);
        return out;
    }

    private Object update(Call c) throws ApiError {
        JsonObject r = record(c);
        int status = c.intParam("status", -1);
        if (status != 6) throw new ApiError(400, "不支持的操作");
        if (r.get("sale_order_status").getAsInt() > 3) throw new ApiError(400, "售后单已处理，不能取消");
        r.addProperty("sale_order_status", 6);
        touch(r, "买家取消了售后申请", "售后单已关闭");
        return true;
    }

    private Object supplyDelivery(Call c) throws ApiError {
        JsonObject r = record(c);
        JsonObject company = BackendServer.find(server.state().getAsJsonArray("logistics_companies"), "id", c.param("delivery_id"));
        String no = c.param("delivery_no");
        if (company == null) throw new ApiError(400, "请选择物流公司");
        if (no == null || no.trim().isEmpty()) throw new ApiError(400, "请填写物流单号");
        if (r.get("sale_order_status").getAsInt() > 3) throw new ApiError(400, "售后单已处理，不能修改物流信息");
        r.add("delivery_id", company.get("id"));
        r.add("delivery_name", company.get("name"));
        r.addProperty("delivery_no", no.trim());
        if (c.body.has("images") && c.body.get("images").isJsonArray()) r.add("images", c.body.get("images"));
        r.addProperty("remark", c.param("remark") == null ? "" : c.param("remark"));
        r.addProperty("sale_order_status", 1);
        touch(r, "买家填写了退货物流", str(company, "name") + " " + no.trim());
        return true;
    }

    /** Stamps the record's update time and adds the consult record that tells of the change. */
    private void touch(JsonObject r, String title, String content) {
        String now = new SimpleDateFormat(BackendServer.TIME_PATTERN).format(new Date());
        r.addProperty("updated_at", now);
        JsonArray consults = server.state().getAsJsonArray("after_sale_consults");
        int id = 0;
        for (JsonElement e : consults) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject consult = new JsonObject();
        consult.addProperty("id", id + 1);
        consult.add("after_sale_id", r.get("id"));
        consult.addProperty("title", title);
        consult.addProperty("content", content);
        consult.addProperty("created_at", now);
        consults.add(consult);
    }

    private JsonArray consults(Call c) throws ApiError {
        JsonObject r = BackendServer.find(records(), "id", c.param("order_id"));
        if (r == null || !c.member().get("id").getAsString().equals(str(r, "member_id"))) {
            throw new ApiError(404, "售后单不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray("after_sale_consults")) {
            if (r.get("id").getAsString().equals(str(e.getAsJsonObject(), "after_sale_id"))) found.add(e.getAsJsonObject());
        }
        // newest first; the same second: the later record first
        found.sort((x, y) -> {
            int byTime = str(y, "created_at").compareTo(str(x, "created_at"));
            return byTime != 0 ? byTime : y.get("id").getAsInt() - x.get("id").getAsInt();
        });
        JsonArray out = new JsonArray();
        for (JsonObject f : found) {
            JsonObject row = new JsonObject();
            row.add("title", f.get("title"));
            JsonObject content = new JsonObject();
            content.add("first", f.get("content"));
            row.add("content", content);
            row.add("created_at", f.get("created_at"));
            out.add(row);
        }
        return out;
    }

    private JsonObject companies() {
        TreeMap<String, JsonArray> byInitial = new TreeMap<>();
        JsonArray common = new JsonArray();
        for (JsonElement e : server.state().getAsJsonArray("logistics_companies")) {
            JsonObject co = e.getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.add("id", co.get("id"));
            bean.add("name", co.get("name"));
            byInitial.computeIfAbsent(str(co, "initial"), k -> new JsonArray()).add(bean);
            if (co.get("commonly_used").getAsInt() == 1) common.add(bean);
        }
        JsonObject groups = new JsonObject();
        byInitial.forEach(groups::add);
        JsonObject out = new JsonObject();
        out.add("base_deliveries_list", groups);
        out.add("commonly_used", common);
        return out;
    }

    private List<JsonObject> packagesOf(String subOrderId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray("order_packages")) {
            if (e.getAsJsonObject().get("sub_order_id").getAsString().equals(subOrderId)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonArray packages(Call c) throws ApiError {
        String member = c.member().get("id").getAsString();
        String subOrderId = c.param("sub_order_id");
        // order list: issue 12's Orders.java may serve the orders; the sub-order is one of the seed's orders
        JsonObject order = BackendServer.find(server.state().getAsJsonArray("orders"), "id", subOrderId);
        if (order == null || !member.equals(str(order, "member_id"))) throw new ApiError(404, "订单不存在");
        JsonArray out = new JsonArray();
        for (JsonObject p : packagesOf(subOrderId)) {
            JsonObject company = BackendServer.find(server.state().getAsJsonArray("logistics_companies"), "id", str(p, "delivery_id"));
            List<JsonObject> traces = new ArrayList<>();
            for (JsonElement e : server.state().getAsJsonArray("logistics_traces")) {
                if (str(p, "delivery_no").equals(str(e.getAsJsonObject(), "delivery_no"))) traces.add(e.getAsJsonObject());
            }
            traces.sort((x, y) -> str(y, "AcceptTime").compareTo(str(x, "AcceptTime")));
            JsonArray traceOut = new JsonArray();
            for (JsonObject t : traces) {
                JsonObject line = new JsonObject();
                line.add("AcceptStation", t.get("AcceptStation"));
                line.add("AcceptTime", t.get("AcceptTime"));
                traceOut.add(line);
            }
            JsonObject bean = new JsonObject();
            bean.add("delivery_no", p.get("delivery_no"));
            bean.addProperty("delivery_name", company == null ? "" : str(company, "name"));
            bean.add("traces", traceOut);
            bean.add("products", p.get("products"));
            out.add(bean);
        }
        return out;
    }
}
