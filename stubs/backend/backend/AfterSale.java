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
import java.math.BigDecimal;
import java.math.RoundingMode;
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
            // PostSaleOrders/UpdateSaleOrder {id, status}: the buyer cancels (status 6) an open record;
            // without a status (the apply screen's CreateAfterSaleOrderBean): the buyer edits their application
            s.route(prefix + "PostSaleOrders/UpdateSaleOrder", c -> a.update(c));
            // PostSaleOrders/GetProblems -> List<AfterSaleProblemBean>: the seed's after-sale reasons
            s.route(prefix + "PostSaleOrders/GetProblems", c -> s.state().getAsJsonArray("after_sale_problems"));
            // PostSaleOrders/GetRefundInfo {daily_sale_order_id, product_sku_id, num} -> RefundInfo: the
            // order line's price for num of its goods
            s.route(prefix + "PostSaleOrders/GetRefundInfo", c -> a.refundInfo(c));
            // PostSaleOrders/UserCreatePostSaleOrder {create: CreateAfterSaleOrderBean} -> {id}: a new
            // application for a line of the member's order, waiting for review
            s.route(prefix + "PostSaleOrders/UserCreatePostSaleOrder", c -> a.create(c));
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
    private JsonObject view(JsonObject r) throws ApiError {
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
        // the order line the record is for, as the apply screen sends it again
        JsonObject line = orderLine(r.get("member_id").getAsString(), str(r, "order_id"), str(r, "product_sku_id"));
        out.addProperty("product_sku_id", str(line, "sku_id"));
        return out;
    }

    /** The line of the member's order the ids name (an order without lines is its product's one line). */
    private JsonObject orderLine(String member, String orderId, String skuId) throws ApiError {
        JsonObject order = BackendServer.find(server.state().getAsJsonArray("orders"), "id", orderId);
        if (order == null || !member.equals(str(order, "member_id"))) throw new ApiError(404, "订单不存在");
        if (order.has("lines")) {
            for (JsonElement e : order.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                if (skuId == null || skuId.isEmpty() || skuId.equals(str(l, "sku_id"))) return l;
            }
            throw new ApiError(404, "商品不存在");
        }
        JsonObject p = BackendServer.find(server.state().getAsJsonArray("products"), "id", str(order, "product_id"));
        JsonObject l = new JsonObject();
        l.add("product_id", order.get("product_id"));
        l.add("sku_id", order.has("sku_id") ? order.get("sku_id") : order.get("product_id"));
        l.add("number", order.get("number"));
        l.add("price", order.has("price") ? order.get("price") : p.get("salePrice"));
        return l;
    }

    /** The refund of num goods of the line: its price times num; refused beyond the line's number. */
    private BigDecimal refund(JsonObject line, int num) throws ApiError {
        if (num < 1 || num > line.get("number").getAsInt()) throw new ApiError(400, "退货数量不正确");
        return new BigDecimal(str(line, "price")).multiply(BigDecimal.valueOf(num)).setScale(2, RoundingMode.HALF_UP);
    }

    private JsonObject refundInfo(Call c) throws ApiError {
        String member = c.member().get("id").getAsString();
        int num = c.intParam("num", 0);
        String amount = refund(orderLine(member, c.param("daily_sale_order_id"), c.param("product_sku_id")), num).toPlainString();
        JsonObject out = new JsonObject();
        out.addProperty("amount", amount);
        out.addProperty("showAmount", amount);
        out.addProperty("goldenNumber", 0);
        out.addProperty("showGoldenNumber", 0);
        out.addProperty("num", String.valueOf(num));
        out.addProperty("consumption", 0);
        return out;
    }

    /** The seed's reason the bean names; none: refused. */
    private JsonObject problem(JsonObject bean) throws ApiError {
        JsonObject p = BackendServer.find(server.state().getAsJsonArray("after_sale_problems"), "id", str(bean, "sale_problem_id"));
        if (p == null) throw new ApiError(400, "请选择售后原因");
        return p;
    }

    private JsonObject create(Call c) throws ApiError {
        JsonObject member = c.member();
        JsonObject bean = c.body.has("create") && c.body.get("create").isJsonObject() ? c.body.getAsJsonObject("create") : new JsonObject();
        String orderId = str(bean, "order_id");
        if (orderId == null || orderId.isEmpty() || "0".equals(orderId)) throw new ApiError(400, "请选择售后商品");
        int type = bean.has("sale_type") ? bean.get("sale_type").getAsInt() : 0;
        if (type != 2 && type != 6) throw new ApiError(400, "请选择售后类型");
        JsonObject line = orderLine(member.get("id").getAsString(), orderId, str(bean, "product_sku_id"));
        int num = bean.has("number") ? bean.get("number").getAsInt() : 0;
        BigDecimal amount = refund(line, num);
        JsonObject reason = problem(bean);
        JsonObject p = BackendServer.find(server.state().getAsJsonArray("products"), "id", str(line, "product_id"));
        JsonObject sku = Orders.seedSku(p, str(line, "sku_id"));
        // the return goes where the order's earlier records sent it
        JsonObject earlier = null;
        for (JsonElement e : records()) if (orderId.equals(str(e.getAsJsonObject(), "order_id"))) earlier = e.getAsJsonObject();
        String now = new SimpleDateFormat(BackendServer.TIME_PATTERN).format(new Date());
        JsonObject r = new JsonObject();
        int id = Orders.nextId(records());
        r.addProperty("id", id);
        r.add("member_id", member.get("id"));
        r.addProperty("consumer_id", "");
        r.addProperty("order_id", Integer.parseInt(orderId));
        r.addProperty("product_sku_id", str(line, "sku_id"));
        r.addProperty("short_no", "SH" + id);
        r.addProperty("sale_type", type);
        r.addProperty("sale_type_name", type == 6 ? "换货" : "退货退款");
        r.addProperty("sale_order_status", 0);
        r.addProperty("autonomy_sale_status", 0);
        r.add("product_name", p.get("name"));
        r.addProperty("product_cover", "{base}files/default_product.png");
        StringBuilder attrs = new StringBuilder();
        if (sku != null) for (JsonElement v : sku.getAsJsonArray("spec")) attrs.append(attrs.length() == 0 ? "" : " ").append(v.getAsString());
        r.addProperty("attrs", sku == null ? Browse.SPEC : attrs.toString());
        r.add("product_num", line.get("number"));
        r.addProperty("num", num);
        r.addProperty("product_price", str(line, "price"));
        r.addProperty("order_price", new BigDecimal(str(line, "price")).multiply(line.get("number").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP).toPlainString());
        r.addProperty("payout_money", amount.toPlainString());
        r.add("sale_problem_id", reason.get("id"));
        r.add("problem_name", reason.get("config_name"));
        r.addProperty("problem_describe", str(bean, "problem_remark") == null ? "" : str(bean, "problem_remark"));
        r.add("images", bean.has("images") && bean.get("images").isJsonArray() ? bean.get("images") : new JsonArray());
        for (String f : new String[] {"receiver_name", "receiver_mobile", "detail_address", "deadline_at"}) {
            r.addProperty(f, earlier == null ? "" : str(earlier, f));
        }
        r.addProperty("delivery_id", 0);
        r.addProperty("delivery_name", "");
        r.addProperty("delivery_no", "");
        r.addProperty("remark", "");
        r.addProperty("operator_remark", "");
        r.addProperty("close_reason", "");
        r.add("user_name", member.get("nickname"));
        r.add("avatar", member.get("avatar"));
        r.addProperty("created_at", now);
        records().add(r);
        touch(r, "买家发起了售后申请", "售后类型：" + str(r, "sale_type_name") + "，原因：" + str(reason, "config_name"));
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        return out;
    }

    /** The buyer changes their application while it waits for review: count, reason, description and images. */
    private Object edit(Call c, JsonObject r) throws ApiError {
        if (!r.has("autonomy_sale_status") || r.get("autonomy_sale_status").getAsInt() != 0 || r.get("sale_order_status").getAsInt() > 3) {
            throw new ApiError(400, "售后单已处理，不能修改");
        }
        int num = c.intParam("number", 0);
        BigDecimal amount = refund(orderLine(str(r, "member_id"), str(r, "order_id"), str(r, "product_sku_id")), num);
        JsonObject reason = problem(c.body);
        r.addProperty("num", num);
        r.addProperty("payout_money", amount.toPlainString());
        r.add("sale_problem_id", reason.get("id"));
        r.add("problem_name", reason.get("config_name"));
        r.addProperty("problem_describe", c.param("problem_remark") == null ? "" : c.param("problem_remark"));
        if (c.body.has("images") && c.body.get("images").isJsonArray()) r.add("images", c.body.get("images"));
        touch(r, "买家修改了售后申请", "原因：" + str(reason, "config_name"));
        return true;
    }

    private Object update(Call c) throws ApiError {
        JsonObject r = record(c);
        if (c.param("status") == null) return edit(c, r);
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
        // the sub-order is one of the seed's orders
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
