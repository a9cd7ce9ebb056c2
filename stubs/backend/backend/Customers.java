// Part of the backend stand-in (see BackendServer): the shop-keeper's customers, their store comments and
// the store's visitors. Answers are computed from the state: "customers" (the consumers of a shop-keeper's
// store), the "orders" they placed there (consumer_id), "visits" and "store_comments", all of the member of
// the bearer token; and the IM channels' details (the "im" object's "channels").
package backend;

import static backend.BackendServer.str;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

final class Customers {

    private final BackendServer server;

    private Customers(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        Customers t = new Customers(s);
        // ManagementCenter/GetPersonas {consumer_id}, ManagementCenter/GetPersonasByGlobalId {user_global_id}
        // -> ManagementCenterPersonBean: the customer with the figures of its orders and visits at this store
        s.route("ManagementCenter/GetPersonas", c -> t.persona(t.customer(c, "consumer_id", c.param("consumer_id"))));
        s.route("ManagementCenter/GetPersonasByGlobalId", c -> t.persona(t.customer(c, "user_global_id", c.param("user_global_id"))));
        // MrdCountOrder {consumer_id?}, MrdCountOrderByGlobalId {user_global_id} -> List<OrderStatisticsBean>:
        // the member's orders by status, of one customer when one is named (MrdCountOrder without a
        // customer: all the member's orders, as the business tab asks)
        s.route("MrdCountOrder", c -> {
            JsonObject m = c.member();
            String consumer = c.param("consumer_id");
            return t.statistics(m, consumer == null || consumer.isEmpty() ? null : str(t.customer(c, "consumer_id", consumer), "consumer_id"));
        });
        s.route("MrdCountOrderByGlobalId", c -> t.statistics(c.member(), str(t.customer(c, "user_global_id", c.param("user_global_id")), "consumer_id")));
        // MemberConsumer/Order {consumer_id, status, page, limit} -> a page of OrderListBean: the customer's orders
        // of a status (the codes MrdCountOrder counts; -2 or none: all), as the member's order list (Orders'
        // MrdRetailOrder) shows them
        s.route("MemberConsumer/Order", c -> {
            JsonObject customer = t.customer(c, "consumer_id", c.param("consumer_id"));
            String status = c.param("status");
            java.util.Set<String> theirs = new java.util.HashSet<>();
            for (JsonElement e : t.orders(c.member(), str(customer, "consumer_id"))) {
                JsonObject o = e.getAsJsonObject();
                if (status == null || "-2".equals(status) || status.equals(str(o, "status"))) theirs.add(str(o, "short_no"));
            }
            Map<String, String> all = new LinkedHashMap<>();
            all.put("limit", "10000");
            JsonObject list = (JsonObject) s.handler("MrdRetailOrder").handle(s.new Call("GET", "MrdRetailOrder", all, new JsonObject(), c.token));
            JsonArray rows = new JsonArray();
            for (JsonElement row : list.getAsJsonArray("data")) if (theirs.contains(str(row.getAsJsonObject(), "short_no"))) rows.add(row);
            return s.page(rows, c);
        });
        // GetStoreComment {page, limit, status} -> CommonPageResponse<CustomerCommentBean>: the store's comments of
        // a status (-1 or none: all but the deleted), newest first
        s.route("GetStoreComment", c -> {
            int status = c.intParam("status", -1);
            JsonArray out = new JsonArray();
            for (JsonElement e : t.comments(c.member())) {
                JsonObject comment = e.getAsJsonObject();
                int st = comment.get("status").getAsInt();
                if (status == -1 ? st != 3 : st == status) out.add(t.commentView(comment));
            }
            return s.page(Wallet.newestFirst(out), c);
        });
        // GetStoreCommentDetail {comment_id} -> StoreCommentDetailBean
        s.route("GetStoreCommentDetail", c -> t.commentView(t.comment(c)));
        // MemberOperationComment {comment_id, action} -> Boolean: PUBLIC, SET_TOP (public and on top),
        // CANCEL_TOP, HIDDEN (hidden and off the top) or DELETE (status 3)
        s.route("MemberOperationComment", c -> {
            JsonObject comment = t.comment(c);
            String action = String.valueOf(c.param("action"));
            switch (action) {
                case "PUBLIC": comment.addProperty("status", 1); break;
                case "SET_TOP": comment.addProperty("status", 1); comment.addProperty("is_top", 1); break;
                case "CANCEL_TOP": comment.addProperty("is_top", 0); break;
                case "HIDDEN": comment.addProperty("status", 2); comment.addProperty("is_top", 0); break;
                case "DELETE": comment.addProperty("status", 3); comment.addProperty("is_top", 0); break;
                default: throw new ApiError(400, "不支持的操作");
            }
            return true;
        });
        // ManagementCenter/GetChannelDetail {id} -> ManagementCenterChannelDetailBean: a platform channel of IM (the
        // seed's "im" channels)
        s.route("ManagementCenter/GetChannelDetail", c -> {
            c.member();
            JsonObject channel = BackendServer.find(s.state().getAsJsonObject("im").getAsJsonArray("channels"), "id", c.param("id"));
            if (channel == null) throw new ApiError(400, "频道不存在");
            return channel;
        });
        // MemberVisitorList {page, limit} (api.WukongApiV2) -> VisitorPageResponse: the store's visitors, the
        // latest visit first, one row per customer, with today's, all visits and all visitors counted
        s.route("MemberVisitorList", c -> {
            JsonObject m = c.member();
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            Map<String, Integer> visitCount = new TreeMap<>();
            int today = 0, total = 0;
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (JsonElement e : Wallet.newestFirst(t.visits(m))) {
                JsonObject v = e.getAsJsonObject();
                total++;
                if (str(v, "created_at").startsWith(day)) today++;
                latest.putIfAbsent(str(v, "consumer_id"), v);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject v : latest.values()) {
                JsonObject customer = BackendServer.find(t.list("customers"), "consumer_id", str(v, "consumer_id"));
                JsonObject row = new JsonObject();
                row.addProperty("buy_orders", t.orders(m, str(v, "consumer_id")).size());
                row.add("customer_avatar", customer.get("avatar"));
                row.add("customer_nick_name", customer.get("nickname"));
                row.addProperty("visit_time", BackendServer.parseTime(str(v, "created_at")).getTime());
                row.add("consumer_id", customer.get("consumer_id"));
                row.add("user_global_id", customer.get("user_global_id"));
                rows.add(row);
            }
            JsonObject page = s.page(rows, c);
            JsonObject data = new JsonObject();
            data.addProperty("today_count", today);
            data.addProperty("total_count", total);
            data.addProperty("total_vistor", rows.size());
            data.add("vistor_list", page.get("data"));
            page.add("data", data);
            page.addProperty("limit", c.intParam("limit", s.state().get("page_size").getAsInt()));
            return page;
        });
    }

    /** The member's customer whose field equals value. */
    private JsonObject customer(Call c, String field, String value) throws ApiError {
        JsonObject m = c.member();
        for (JsonElement e : list("customers")) {
            JsonObject o = e.getAsJsonObject();
            if (m.get("id").getAsString().equals(str(o, "member_id")) && value != null && value.equals(str(o, field))) return o;
        }
        throw new ApiError(404, "客户不存在");
    }

    private JsonObject persona(JsonObject customer) {
        JsonObject m = BackendServer.find(list("members"), "id", str(customer, "member_id"));
        String consumer = str(customer, "consumer_id");
        JsonObject out = new JsonObject();
        for (String f : new String[] {"avatar", "nickname", "gender", "province", "city", "user_global_id", "consumer_id"}) {
            out.add(f, customer.get(f));
        }
        BigDecimal sum = BigDecimal.ZERO, max = null, min = null;
        long lastBuy = 0;
        JsonArray orders = orders(m, consumer);
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            BigDecimal paid = new BigDecimal(str(o, "pay_price"));
            sum = sum.add(paid);
            max = max == null || paid.compareTo(max) > 0 ? paid : max;
            min = min == null || paid.compareTo(min) < 0 ? paid : min;
            lastBuy = Math.max(lastBuy, BackendServer.parseTime(str(o, "created_at")).getTime());
        }
        long lastVisit = 0;
        int visits = 0;
        for (JsonElement e : visits(m)) {
            if (!consumer.equals(str(e.getAsJsonObject(), "consumer_id"))) continue;
            visits++;
            lastVisit = Math.max(lastVisit, BackendServer.parseTime(str(e.getAsJsonObject(), "created_at")).getTime());
        }
        out.addProperty("total_consumption", sum.toPlainString());
        out.addProperty("max_consumption", max == null ? "0" : max.toPlainString());
        out.addProperty("min_consumption", min == null ? "0" : min.toPlainString());
        out.addProperty("total_order", String.valueOf(orders.size()));
        out.addProperty("total_visit", String.valueOf(visits));
        out.addProperty("recent_purchase", lastBuy == 0 ? "" : String.valueOf(lastBuy));
        out.addProperty("recent_visit", lastVisit == 0 ? "" : String.valueOf(lastVisit));
        return out;
    }

    private JsonArray statistics(JsonObject member, String consumer) {
        Map<Integer, Integer> counts = new TreeMap<>();
        for (JsonElement e : orders(member, consumer)) counts.merge(e.getAsJsonObject().get("status").getAsInt(), 1, Integer::sum);
        JsonArray out = new JsonArray();
        counts.forEach((status, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            o.addProperty("number", n);
            out.add(o);
        });
        return out;
    }

    /** The member's orders, of one customer when consumer is not null. */
    private JsonArray orders(JsonObject member, String consumer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (member.get("id").getAsString().equals(str(o, "member_id")) && (consumer == null || consumer.equals(str(o, "consumer_id")))) out.add(o);
        }
        return out;
    }

    private JsonArray visits(JsonObject member) {
        return ofMember("visits", member);
    }

    private JsonArray comments(JsonObject member) {
        return ofMember("store_comments", member);
    }

    /** The member's comment named by comment_id (a deleted one is gone). */
    private JsonObject comment(Call c) throws ApiError {
        JsonObject comment = BackendServer.find(list("store_comments"), "id", c.param("comment_id"));
        if (comment == null || !c.member().get("id").getAsString().equals(str(comment, "member_id"))
                || comment.get("status").getAsInt() == 3) {
            throw new ApiError(404, "评价不存在");
        }
        return comment;
    }

    /** The comment as StoreCommentDetailBean and CustomerCommentBean read it, with the customer's name and avatar. */
    private JsonObject commentView(JsonObject comment) {
        JsonObject out = comment.deepCopy();
        JsonObject customer = BackendServer.find(list("customers"), "consumer_id", str(comment, "consumer_id"));
        out.add("nickname", customer.get("nickname"));
        out.add("avatar", customer.get("avatar"));
        return out;
    }

    private JsonArray ofMember(String name, JsonObject member) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(name)) {
            if (member.get("id").getAsString().equals(str(e.getAsJsonObject(), "member_id"))) out.add(e);
        }
        return out;
    }

    private JsonArray list(String name) {
        return server.list(name);
    }
}
