// Part of the backend stand-in (see BackendServer): order and pay. The confirm-order screen's default
// address, order labels, pre-settlement (priced from the products, the number, the member's coupon and the
// freight type picked), pay types, order creation, the pay order and its payment by balance (the member's pay password and
// balance; a paid order takes the products' stock), the pay status; the order lists by status, the
// order detail, cancel and confirm receipt; recharge orders. Every answer is computed from the state:
// the products, the member of the bearer token, and the orders, coupons, payments and recharges the
// state holds for that member.
//
// Order status as the state keeps it (the business tab's figures count the same field): -2 waiting
// for payment, 0 waiting for delivery, 1 waiting for collection, 4 finished, 7 cancelled.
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

final class Orders {

    static final int WAIT_PAY = -2, WAIT_DELIVER = 0, WAIT_COLLECT = 1, FINISHED = 4, CANCELLED = 7;

    private final BackendServer server;
    private final Browse browse;

    private Orders(BackendServer server) {
        this.server = server;
        this.browse = new Browse(server);
    }

    static void register(BackendServer s) {
        Orders o = new Orders(s);
        for (String prefix : new String[] {"", "ConsumerAPP/"}) {
            // DailySaleConsumerAddress -> WuKongGroupDefaultAddressBean: the member's default address;
            // none: empty fields (the screen then asks for an address)
            s.route(prefix + "DailySaleConsumerAddress", c -> o.defaultAddress(c.member()));
            // getLabelList -> List<RemarksBean>: the order labels a buyer can add as remarks
            s.route(prefix + "getLabelList", c -> {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.state().getAsJsonArray("order_labels")) {
                    JsonObject l = e.getAsJsonObject().deepCopy();
                    l.addProperty("isSelect", false);
                    out.add(l);
                }
                return out;
            });
            // preSettlement/calculation {sku_data, coupon_id, address..., auth_key} -> PreConfirmOrderData
            s.route(prefix + "preSettlement/calculation", c -> o.preSettle(c));
            // GetPayType {product_type} -> List<PayTypeBean>
            s.route(prefix + "GetPayType", c -> s.state().getAsJsonArray("pay_types"));
            // dailySaleOrder/generateMulti {pre_settlement_id} -> GenerateOrderBean: the order, unpaid
            s.route(prefix + "dailySaleOrder/generateMulti", c -> o.generate(c));
            // PayOrder {trade_no, pay_type, money, sense} -> PayOrderBean: a payment waiting to be made
            s.route(prefix + "PayOrder", c -> o.payOrder(c));
            // PayOrderDetail {trade_no, money, sense, url} -> PayOrderDetailBean: the order's price, its trade number
            // and the page to show once paid
            s.route(prefix + "PayOrderDetail", c -> {
                JsonObject order = o.orderByTrade(c.member(), c.param("trade_no"));
                if (order == null) throw new ApiError(404, "订单不存在");
                JsonObject out = new JsonObject();
                out.add("order_price", order.get("pay_amount"));
                out.add("trade_no", order.get("trade_no"));
                out.addProperty("url", c.param("url"));
                return out;
            });
            // PayBySystem {transaction_id, password}: pays a balance payment (pay_type 3)
            s.route(prefix + "PayBySystem", c -> o.payByBalance(c, o.payment(c.member(), "transaction_id", c.param("transaction_id")), c.param("password")));
            // PayByBalance {trade_no, sense, password}: pays an order that has nothing left to pay by money
            s.route(prefix + "PayByBalance", c -> {
                // {transaction_id, password} (the web page's pay, PayFlowHelper): pays that balance payment
                if (c.param("trade_no") == null && c.param("transaction_id") != null) {
                    return o.payByBalance(c, o.payment(c.member(), "transaction_id", c.param("transaction_id")), c.param("password"));
                }
                JsonObject order = o.orderByTrade(c.member(), c.param("trade_no"));
                if (order == null) throw new ApiError(404, "订单不存在");
                o.checkPassword(c.member(), c.param("password"));
                if (money(order, "pay_amount").signum() > 0) throw new ApiError(400, "订单还需支付" + str(order, "pay_amount") + "元");
                o.paid(order);
                return null;
            });
            // thirdPartAd/payOrder -> PaySuccessAdBean: the ad the pay success screen shows (the seed's)
            s.route(prefix + "thirdPartAd/payOrder", c -> s.state().get("pay_success_ad"));
            // PayStatus {trade_no} -> PayStateBean: 1 paid, 0 not paid
            s.route(prefix + "PayStatus", c -> {
                JsonObject order = o.orderByTrade(c.member(), c.param("trade_no"));
                JsonObject recharge = byTrade(o.ofMember("recharges", c.member()), c.param("trade_no"));
                if (order == null && recharge == null) throw new ApiError(404, "订单不存在");
                JsonObject out = new JsonObject();
                int status = order != null ? order.get("status").getAsInt() : recharge.get("status").getAsInt();
                out.addProperty("status", order != null ? (status == WAIT_PAY || status == CANCELLED ? 0 : 1) : status);
                return out;
            });
        }
        // Recharge {money, pay_type} -> RechargeBean: a recharge order waiting for its payment
        s.route("Recharge", c -> {
            JsonObject member = c.member();
            BigDecimal money = new BigDecimal(c.param("money") == null || c.param("money").isEmpty() ? "0" : c.param("money"));
            BigDecimal min = BigDecimal.valueOf(s.state().getAsJsonObject("global_config").get("minRecharge").getAsDouble());
            if (money.compareTo(min) < 0) throw new ApiError(400, "充值金额最低不能少于" + fmt(min));
            JsonArray recharges = s.state().getAsJsonArray("recharges");
            int id = Math.max(nextId(recharges), 2201);
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.add("member_id", member.get("id"));
            r.addProperty("trade_no", "R" + id);
            r.addProperty("money", fmt(money));
            r.addProperty("pay_type", c.intParam("pay_type", 0));
            r.addProperty("status", 0);
            r.addProperty("created_at", now());
            recharges.add(r);
            JsonObject out = new JsonObject();
            out.add("money", r.get("money"));
            out.add("trade_no", r.get("trade_no"));
            return out;
        });
        // MrdRetailOrder, ConsumerAPP/MrdMcRetailOrder, MsgRetailOrder {status (the list's tab code), page,
        // limit, keyword} -> a page of OrderListBean, the latest first
        for (String path : new String[] {"MrdRetailOrder", "ConsumerAPP/MrdMcRetailOrder", "MsgRetailOrder"}) {
            s.route(path, c -> {
                JsonObject member = c.member();
                int tab = c.intParam("status", -2);
                String keyword = c.param("keyword") == null ? "" : c.param("keyword");
                List<JsonObject> mine = o.ofMember("orders", member);
                mine.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
                JsonArray list = new JsonArray();
                for (JsonObject order : mine) {
                    JsonObject p = o.product(str(order, "product_id"));
                    if (!keyword.isEmpty() && !str(p, "name").contains(keyword) && !str(order, "short_no").contains(keyword)) continue;
                    if (tab == -2 || TAB_STATUS.getOrDefault(tab, Integer.MIN_VALUE) == order.get("status").getAsInt()) list.add(o.listView(order));
                }
                return s.page(list, c);
            });
        }
        for (String prefix : new String[] {"", "ConsumerAPP/"}) {
            // SaleOrderHandle {daily_sale_order_short_no}: confirm receipt of an order waiting for collection
            s.route(prefix + "SaleOrderHandle", c -> {
                JsonObject order = byShortNo(o.ofMember("orders", c.member()), c.param("daily_sale_order_short_no"));
                if (order == null) throw new ApiError(404, "订单不存在");
                if (order.get("status").getAsInt() != WAIT_COLLECT) throw new ApiError(400, "订单当前不能确认收货");
                order.addProperty("status", FINISHED);
                order.addProperty("received_at", now());
                return null;
            });
            // DailySaleOrderCancel {short_no}: cancel an unpaid order
            s.route(prefix + "DailySaleOrderCancel", c -> o.cancel(byShortNo(o.ofMember("orders", c.member()), c.param("short_no"))));
        }
        // CancelRetailOrder, ConsumerAPP/MemberConsumer/CancelOrder {trade_no}: cancel an unpaid order by trade no
        for (String path : new String[] {"CancelRetailOrder", "ConsumerAPP/MemberConsumer/CancelOrder"}) {
            s.route(path, c -> o.cancel(o.orderByTrade(c.member(), c.param("trade_no"))));
        }
        // MrdRetailOrderDetail, MemberConsumer/OrderDetail, ConsumerAPP/MrdMcRetailOrderDetail {short_no, or
        // trade_no} -> RetailOrderDetailBean
        for (String path : new String[] {"MrdRetailOrderDetail", "MemberConsumer/OrderDetail", "ConsumerAPP/MrdMcRetailOrderDetail"}) {
            s.route(path, c -> {
                JsonObject member = c.member();
                JsonObject order = byShortNo(o.ofMember("orders", member), c.param("short_no"));
                if (order == null) order = o.orderByTrade(member, c.param("trade_no"));
                if (order == null) throw new ApiError(404, "订单不存在");
                return o.detailView(order, member);
            });
        }
    }

    // ── confirm order ──────────────────────────────────────────────────────

    private JsonObject defaultAddress(JsonObject member) {
        JsonObject found = null;
        for (JsonObject a : ofMember("addresses", member)) {
            if (found == null || a.get("is_default").getAsInt() == 1 && found.get("is_default").getAsInt() != 1) found = a;
        }
        JsonObject out = new JsonObject();
        for (String f : new String[] {"address", "area", "area_code", "city", "contacter", "mobile", "province"}) {
            out.addProperty(f, found == null ? "" : str(found, f));
        }
        out.addProperty("address_id", found == null ? 0 : found.get("id").getAsInt());
        return out;
    }

    /**
     * Prices the lines of sku_data at their skus, takes the coupon the
     * request names (0: the best that applies, -1: none), and keeps the result under a new auth_key
     * for the order to be generated from.
     */
    private JsonObject preSettle(Call c) throws ApiError {
        JsonObject member = c.member();
        JsonArray skuData = c.body.has("sku_data") ? c.body.getAsJsonArray("sku_data") : new JsonArray();
        BigDecimal total = BigDecimal.ZERO, freightTotal = BigDecimal.ZERO;
        int count = 0;
        JsonArray lines = new JsonArray();
        JsonArray shops = new JsonArray();
        for (JsonElement e : skuData) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            BigDecimal shopTotal = BigDecimal.ZERO;
            for (JsonElement ie : shop.getAsJsonArray("shoppingCartItemVos")) {
                JsonObject item = ie.getAsJsonObject();
                JsonObject sku = sku(str(item, "sku_id")), p = sku.getAsJsonObject("product");
                int n = item.get("quantity").getAsInt();
                BigDecimal line = money(sku, "sku_price").multiply(BigDecimal.valueOf(n));
                item.add("sku_price", sku.get("sku_price"));
                shopTotal = shopTotal.add(line);
                count += n;
                JsonObject l = new JsonObject();
                l.add("product_id", p.get("id"));
                l.add("sku_id", sku.get("sku_id"));
                l.addProperty("number", n);
                l.add("price", sku.get("sku_price"));
                lines.add(l);
            }
            shop.addProperty("supplier_price", fmt(shopTotal));
            shop.addProperty("count", shop.getAsJsonArray("shoppingCartItemVos").size());
            // the freight types a shop sends by (the seed's freight) and the one the buyer picked (1: postal)
            JsonObject freight = server.state().getAsJsonObject("freight");
            BigDecimal shopFreight = money(freight, shop.has("freight_tendency") && shop.get("freight_tendency").getAsInt() == 1 ? "postal" : "normal");
            shop.add("has_normal", freight.get("has_normal"));
            shop.add("has_postal", freight.get("has_postal"));
            shop.addProperty("supplier_no_postal_freight_price", money(freight, "normal").doubleValue());
            shop.addProperty("supplier_postal_freight_price", money(freight, "postal").doubleValue());
            shop.addProperty("supplier_freight_price", shopFreight.doubleValue());
            freightTotal = freightTotal.add(shopFreight);
            total = total.add(shopTotal);
            shops.add(shop);
        }
        if (lines.size() == 0) throw new ApiError(400, "请选择商品");
        // the member's unused coupons whose threshold the total reaches, the largest discount first; a coupon's
        // terms (name, threshold, discount) are its type's
        List<JsonObject> usable = new ArrayList<>();
        for (JsonObject held : ofMember("coupons", member)) {
            JsonObject coupon = BackendServer.find(server.state().getAsJsonArray("coupon_types"), "id", str(held, "coupon_type_id")).deepCopy();
            for (String f : new String[] {"id", "used", "start_at", "end_at"}) coupon.add(f, held.get(f));
            if (coupon.get("used").getAsInt() == 0 && money(coupon, "limit_condition").compareTo(total) <= 0) usable.add(coupon);
        }
        usable.sort((a, b) -> money(b, "discount").compareTo(money(a, "discount")));
        int wanted = c.intParam("coupon_id", 0);
        JsonObject chosen = wanted == 0 && !usable.isEmpty() ? usable.get(0) : null;
        for (JsonObject coupon : usable) if (coupon.get("id").getAsInt() == wanted) chosen = coupon;
        BigDecimal discount = chosen == null ? BigDecimal.ZERO : money(chosen, "discount").min(total);
        BigDecimal pay = total.subtract(discount).add(freightTotal);
        String authKey = "PS" + (server.state().getAsJsonArray("pre_settlements").size() + 1) + "-" + member.get("id").getAsString();
        JsonObject kept = new JsonObject();
        kept.addProperty("auth_key", authKey);
        kept.add("member_id", member.get("id"));
        kept.add("lines", lines);
        kept.addProperty("order_amount", fmt(total));
        kept.addProperty("discount", fmt(discount));
        kept.addProperty("pay_amount", fmt(pay));
        kept.add("coupon_id", chosen == null ? null : chosen.get("id"));
        kept.addProperty("address_id", c.intParam("address_id", 0));
        // the buyer's remark and freight type (1: postal) of the order's shop
        JsonObject firstShop = shops.get(0).getAsJsonObject();
        kept.addProperty("remark", str(firstShop, "remark") == null ? "" : str(firstShop, "remark"));
        kept.addProperty("freight_tendency", firstShop.has("freight_tendency") && firstShop.get("freight_tendency").getAsInt() == 1 ? 1 : 0);
        server.state().getAsJsonArray("pre_settlements").add(kept);

        JsonObject out = new JsonObject();
        out.addProperty("auth_key", authKey);
        JsonArray couponList = new JsonArray();
        for (JsonObject coupon : usable) couponList.add(couponView(coupon));
        out.add("coupon_list", couponList);
        out.addProperty("discount_amount", fmt(discount));
        out.addProperty("order_amount", fmt(total));
        out.addProperty("pound_number", 0);
        out.addProperty("use_pound", 0);
        out.add("sku_data", shops);
        JsonObject use = new JsonObject();
        use.addProperty("coupon_member_id", chosen == null ? "0" : chosen.get("id").getAsString());
        use.addProperty("coupon_type_discount", chosen == null ? "0" : str(chosen, "discount"));
        out.add("use_coupon", use);
        out.add("no_freight", new JsonArray());
        out.addProperty("count", count);
        out.addProperty("pay_amount", fmt(pay));
        out.addProperty("use_consumption", 0);
        out.addProperty("consumption_number", 0);
        return out;
    }

    private static JsonObject couponView(JsonObject coupon) {
        JsonObject v = new JsonObject();
        v.addProperty("coupon_member_id", coupon.get("id").getAsString());
        v.add("coupon_type_name", coupon.get("name"));
        v.add("coupon_type_discount", coupon.get("discount"));
        v.addProperty("coupon_type_limit_condition", money(coupon, "limit_condition").floatValue());
        v.add("coupon_type_start_at", coupon.get("start_at"));
        v.add("coupon_type_end_at", coupon.get("end_at"));
        v.add("discount", coupon.get("discount"));
        v.add("limit_condition", coupon.get("limit_condition"));
        JsonObject product = new JsonObject();
        product.add("product_id", coupon.get("product_id"));
        v.add("product", product);
        return v;
    }

    /** An unpaid order from a pre-settlement; a line over its sku's stock is refused in error_list. */
    private JsonObject generate(Call c) throws ApiError {
        JsonObject member = c.member();
        JsonObject pre = BackendServer.find(server.state().getAsJsonArray("pre_settlements"), "auth_key", c.param("pre_settlement_id"));
        if (pre == null || !pre.get("member_id").getAsString().equals(member.get("id").getAsString())) {
            throw new ApiError(400, "订单信息已失效，请重新提交");
        }
        JsonArray errors = new JsonArray();
        for (JsonElement e : pre.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            if (stockOf(product(str(l, "product_id")), str(l, "sku_id")).get("stock").getAsInt() < l.get("number").getAsInt()) {
                JsonObject err = new JsonObject();
                err.add("product_sku_id", l.get("sku_id"));
                err.addProperty("type", 1);
                errors.add(err);
            }
        }
        JsonObject out = new JsonObject();
        out.add("error_list", errors);
        if (errors.size() > 0) return out;
        JsonArray orders = server.state().getAsJsonArray("orders");
        int id = nextId(orders);
        String tradeNo = "T" + id;
        JsonObject first = pre.getAsJsonArray("lines").get(0).getAsJsonObject();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.add("member_id", member.get("id"));
        order.addProperty("short_no", "WK" + id);
        order.addProperty("trade_no", tradeNo);
        order.addProperty("status", WAIT_PAY);
        order.add("product_id", first.get("product_id"));
        order.add("sku_id", first.get("sku_id"));
        order.add("number", first.get("number"));
        order.add("price", first.get("price"));
        order.add("lines", pre.getAsJsonArray("lines"));
        order.add("discount", pre.get("discount"));
        order.add("pay_amount", pre.get("pay_amount"));
        order.add("coupon_id", pre.get("coupon_id"));
        order.add("address_id", pre.get("address_id"));
        order.add("remark", pre.get("remark"));
        order.add("freight_tendency", pre.get("freight_tendency"));
        order.addProperty("created_at", now());
        orders.add(order);
        out.addProperty("business_order_no", tradeNo);
        out.addProperty("pay_amount", money(order, "pay_amount").doubleValue());
        return out;
    }

    // ── pay ────────────────────────────────────────────────────────────────

    /** A payment of an order: pay_type 3 is the balance, 1 Alipay, 2 WeChat (their tokens for the SDKs). */
    private JsonObject payOrder(Call c) throws ApiError {
        JsonObject member = c.member();
        String tradeNo = c.param("trade_no");
        // an order, a recharge (sense 4), a membership renewal (the web page's, Membership) or a VIP card order
        // (Membership), taken as a renewal is (status 0 unpaid, priced by pay_price)
        JsonObject order = orderByTrade(member, tradeNo);
        JsonObject recharge = order != null ? null : byTrade(ofMember("recharges", member), tradeNo);
        JsonObject renewal = order != null || recharge != null ? null : byTrade(ofMember("renewal_orders", member), tradeNo);
        if (order == null && recharge == null && renewal == null) renewal = byTrade(ofMember("card_orders", member), tradeNo);
        if (order == null && recharge == null && renewal == null) throw new ApiError(404, "订单不存在");
        if (order != null ? order.get("status").getAsInt() != WAIT_PAY : (recharge != null ? recharge : renewal).get("status").getAsInt() != 0) {
            throw new ApiError(400, "订单已支付");
        }
        JsonArray payments = server.state().getAsJsonArray("payments");
        JsonObject payment = new JsonObject();
        String transaction = "P" + (payments.size() + 1) + tradeNo;
        int payType = c.intParam("pay_type", 0);
        payment.addProperty("transaction_id", transaction);
        payment.add("member_id", member.get("id"));
        payment.addProperty("trade_no", tradeNo);
        payment.addProperty("pay_type", payType);
        payment.add("money", order != null ? order.get("pay_amount") : recharge != null ? recharge.get("money") : renewal.get("pay_price"));
        payment.addProperty("status", 0);
        payments.add(payment);
        JsonObject out = new JsonObject();
        out.addProperty("trade_no", tradeNo);
        out.addProperty("transactionId", transaction);
        // The WeChat token uses a fixed partnerid, the transaction id as prepayid and nonce, and a
        // sign that is only the hex hash code of the transaction id. In WeChat Pay, the prepayid
        // comes from its unified order call and the sign is computed over these fields with the
        // merchant's key.
        if (payType == 2) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", str(BackendServer.find(server.state().getAsJsonArray("pay_types"), "payType", "2"), "appId"));
            wx.addProperty("partnerid", "1900000000");
            wx.addProperty("prepayid", transaction);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", transaction);
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", Integer.toHexString(transaction.hashCode()));
            out.addProperty("token", wx.toString());
        } else {
            // The Alipay token here is an unsigned query string of two fields. The order string
            // the Alipay SDK expects carries the app id, method, business content and a sign.
            out.addProperty("token", "out_trade_no=" + transaction + "&total_amount=" + str(payment, "money"));
        }
        return out;
    }

    /** Pays a balance payment: the pay password when the member has one, the balance must cover it. */
    private Object payByBalance(Call c, JsonObject payment, String password) throws ApiError {
        JsonObject member = c.member();
        if (payment == null || payment.get("pay_type").getAsInt() != 3 && payment.get("pay_type").getAsInt() != 0) throw new ApiError(404, "支付单不存在");
        if (payment.get("status").getAsInt() == 1) throw new ApiError(400, "订单已支付");
        JsonObject order = orderByTrade(member, str(payment, "trade_no"));
        if (order != null && order.get("status").getAsInt() != WAIT_PAY) throw new ApiError(400, "订单已支付");
        checkPassword(member, password);
        BigDecimal balance = money(member, "balance"), amount = money(payment, "money");
        if (balance.compareTo(amount) < 0) throw new ApiError(400, "余额不足");
        member.addProperty("balance", fmt(balance.subtract(amount)));
        payment.addProperty("status", 1);
        if (order != null) paid(order);
        // a renewal paid: the membership renewed
        JsonObject renewal = byTrade(ofMember("renewal_orders", member), str(payment, "trade_no"));
        if (renewal != null) {
            renewal.addProperty("status", 1);
            Membership.renew(server, member);
        }
        return null;
    }

    void checkPassword(JsonObject member, String password) throws ApiError {
        if (member.has("has_security") && member.get("has_security").getAsInt() == 1
                && !str(member, "pay_password").equals(password)) {
            throw new ApiError(400, "支付密码错误");
        }
    }

    /** An order paid: waiting for delivery, its stock taken, its coupon used. */
    void paid(JsonObject order) throws ApiError {
        order.addProperty("status", WAIT_DELIVER);
        order.addProperty("paid_at", now());
        JsonArray lines = order.has("lines") ? order.getAsJsonArray("lines") : new JsonArray();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject held = stockOf(product(str(l, "product_id")), str(l, "sku_id"));
            held.addProperty("stock", held.get("stock").getAsInt() - l.get("number").getAsInt());
        }
        if (order.has("coupon_id") && !order.get("coupon_id").isJsonNull()) {
            JsonObject coupon = BackendServer.find(server.state().getAsJsonArray("coupons"), "id", order.get("coupon_id").getAsString());
            if (coupon != null) coupon.addProperty("used", 1);
        }
    }

    JsonObject payment(JsonObject member, String field, String value) {
        JsonObject p = BackendServer.find(server.state().getAsJsonArray("payments"), field, value);
        return p == null || !p.get("member_id").getAsString().equals(member.get("id").getAsString()) ? null : p;
    }

    JsonObject orderByTrade(JsonObject member, String tradeNo) {
        return byTrade(ofMember("orders", member), tradeNo);
    }

    static JsonObject byTrade(List<JsonObject> list, String tradeNo) {
        for (JsonObject o : list) if (tradeNo != null && tradeNo.equals(str(o, "trade_no"))) return o;
        return null;
    }

    // ── order lists and detail ─────────────────────────────────────────────

    /** The list's tab codes (OrderListTabFragment) to the state's status. */
    static final java.util.Map<Integer, Integer> TAB_STATUS = java.util.Map.of(5, WAIT_PAY, 2, WAIT_DELIVER, 4, WAIT_COLLECT, 6, FINISHED);

    /** The state's status as the list and the detail show it (OrderListTabFragment's consumer codes). */
    static int shownStatus(int status) {
        switch (status) {
            case WAIT_PAY: return -2;
            case WAIT_DELIVER: return 1;
            case WAIT_COLLECT: return 3;
            case FINISHED: return 4;
            default: return 7;
        }
    }

    private JsonObject cancel(JsonObject order) throws ApiError {
        if (order == null) throw new ApiError(404, "订单不存在");
        if (order.get("status").getAsInt() != WAIT_PAY) throw new ApiError(400, "订单当前不能取消");
        order.addProperty("status", CANCELLED);
        return null;
    }

    static JsonObject byShortNo(List<JsonObject> list, String shortNo) {
        for (JsonObject o : list) if (shortNo != null && shortNo.equals(str(o, "short_no"))) return o;
        return null;
    }

    /** The lines of an order (seed orders name one product and a number). */
    private JsonArray lines(JsonObject order) throws ApiError {
        if (order.has("lines")) return order.getAsJsonArray("lines");
        JsonObject p = product(str(order, "product_id"));
        JsonObject l = new JsonObject();
        l.add("product_id", p.get("id"));
        l.add("sku_id", p.get("id"));
        l.add("number", order.get("number"));
        l.add("price", order.has("price") ? order.get("price") : p.get("salePrice"));
        JsonArray out = new JsonArray();
        out.add(l);
        return out;
    }

    private BigDecimal payAmount(JsonObject order) throws ApiError {
        if (order.has("pay_amount")) return money(order, "pay_amount");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : lines(order)) {
            JsonObject l = e.getAsJsonObject();
            total = total.add(money(l, "price").multiply(BigDecimal.valueOf(l.get("number").getAsInt())));
        }
        return total;
    }

    private JsonArray productsView(JsonObject order) throws ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement e : lines(order)) {
            JsonObject l = e.getAsJsonObject();
            JsonObject p = product(str(l, "product_id"));
            JsonObject v = new JsonObject();
            v.addProperty("business_id", 0);
            v.addProperty("business_brand_id", 0);
            v.add("product_id", p.get("id"));
            v.addProperty("product_sku_id", str(l, "sku_id"));
            v.add("name", p.get("name"));
            v.add("number", l.get("number"));
            v.addProperty("summary", "");
            v.addProperty("cover", "{base}files/default_product.png");
            v.addProperty("is_virtual", "0");
            JsonObject sku = seedSku(p, str(l, "sku_id"));
            StringBuilder spec = new StringBuilder();
            if (sku != null) for (JsonElement value : sku.getAsJsonArray("spec")) spec.append(spec.length() == 0 ? "" : " ").append(value.getAsString());
            v.addProperty("attrs", sku == null ? Browse.SPEC : spec.toString());
            v.addProperty("is_refund", 0);
            v.addProperty("refund_status", 0);
            v.addProperty("consumer_price", money(l, "price").doubleValue());
            v.add("post_sale", new JsonArray());
            v.addProperty("post_sale_name", "");
            JsonObject tags = new JsonObject();
            tags.addProperty("can_use_consumption", 0);
            v.add("other_tags", tags);
            out.add(v);
        }
        return out;
    }

    /** An order as OrderListBean reads it: the order with its one shop's sub-order and products. */
    JsonObject listView(JsonObject order) throws ApiError {
        int status = shownStatus(order.get("status").getAsInt());
        double price = payAmount(order).doubleValue();
        JsonObject sub = new JsonObject();
        sub.add("id", order.get("id"));
        sub.addProperty("price_spread", 0);
        sub.add("short_no", order.get("short_no"));
        sub.addProperty("status", status);
        sub.add("products", productsView(order));
        sub.addProperty("consumer_nickname", "");
        sub.addProperty("consumer_avatar", "");
        sub.addProperty("trade_no", str(order, "trade_no") == null ? "" : str(order, "trade_no"));
        sub.addProperty("dailysale_order_price", price);
        sub.add("daily_sale_order_short_no", order.get("short_no"));
        JsonObject virtual = new JsonObject();
        virtual.addProperty("is_virtual", false);
        virtual.addProperty("active_desc", "");
        virtual.add("codes", new JsonArray());
        sub.add("virtual", virtual);
        sub.addProperty("in_payment", 0);
        sub.addProperty("gift_order_status", 0);
        sub.addProperty("is_self", 1);
        sub.addProperty("can_signing", 0);
        sub.addProperty("order_price", price);
        sub.addProperty("help_buy_type", 0);
        sub.addProperty("abbreviation", "悟空自营");
        sub.addProperty("business_id", 0);
        sub.addProperty("consumer_id", 0);
        JsonObject out = new JsonObject();
        out.addProperty("sub_order_id", order.get("id").getAsString());
        out.add("short_no", order.get("short_no"));
        out.add("daily_sale_order_short_no", order.get("short_no"));
        out.addProperty("trade_no", str(sub, "trade_no"));
        out.addProperty("status", status);
        out.addProperty("can_signing", 0);
        out.addProperty("help_buy_type", 0);
        out.addProperty("consumer_nickname", "");
        out.addProperty("consumer_avatar", "");
        out.addProperty("is_self", 1);
        out.addProperty("abbreviation", "悟空自营");
        out.addProperty("order_price", price);
        out.addProperty("in_payment", 0);
        out.addProperty("is_first", 0);
        out.addProperty("gift_order_status", 0);
        out.addProperty("dailysale_order_price", price);
        out.addProperty("end_time", "");
        JsonArray subs = new JsonArray();
        subs.add(sub);
        out.add("orders", subs);
        out.addProperty("consumer_id", 0);
        return out;
    }

    /** An order as RetailOrderDetailBean reads it, with the address it goes to. */
    JsonObject detailView(JsonObject order, JsonObject member) throws ApiError {
        JsonObject list = listView(order);
        JsonObject out = new JsonObject();
        out.add("id", order.get("id"));
        out.add("short_no", order.get("short_no"));
        out.add("daily_sale_order_short_no", order.get("short_no"));
        out.add("sub_order_id", order.get("id"));
        out.addProperty("trade_no", str(list, "trade_no"));
        out.add("status", list.get("status"));
        out.add("created_at", order.get("created_at"));
        out.addProperty("order_price", fmt(payAmount(order)));
        out.addProperty("price", fmt(payAmount(order).add(money(order, "discount"))));
        out.addProperty("coupon_discount", money(order, "discount").doubleValue());
        out.addProperty("number", order.get("number").getAsInt());
        out.add("orders", list.get("orders"));
        // the buyer's remark and the sub-order's freight type by the name the confirm screen gives it
        out.addProperty("remark", str(order, "remark") == null ? "" : str(order, "remark"));
        list.getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("freight_tendency", "1".equals(str(order, "freight_tendency")) ? "邮政优先" : "普通配送");
        JsonObject address = null;
        for (JsonObject a : ofMember("addresses", member)) {
            if (address == null || order.has("address_id") && str(order, "address_id").equals(str(a, "id"))) address = a;
        }
        out.addProperty("receiver_name", address == null ? "" : str(address, "contacter"));
        out.addProperty("receiver_mobile", address == null ? "" : str(address, "mobile"));
        out.addProperty("receiver_address", address == null ? "" : str(address, "province") + str(address, "city") + str(address, "area") + str(address, "address"));
        // the seconds left to pay an unpaid order: the seed's order_pay_minutes from its creation
        Date created = BackendServer.parseTime(str(order, "created_at"));
        long payLeft = created == null || order.get("status").getAsInt() != WAIT_PAY ? 0
                : (created.getTime() - System.currentTimeMillis()) / 1000 + server.state().get("order_pay_minutes").getAsLong() * 60;
        out.addProperty("timeout_not_pay", Math.max(0, payLeft));
        out.add("recipient_avatar", member.get("avatar"));
        out.add("recipient_nickname", member.get("nickname"));
        out.addProperty("earnGoldenPound", 0);
        out.addProperty("price_spread", "0.00");
        out.addProperty("server_time", now());
        out.addProperty("member_id", member.get("id").getAsString());
        out.add("status_at", new JsonArray());
        return out;
    }

    // ── helpers ────────────────────────────────────────────────────────────

    /** A sku as the group detail (Browse) lists it, with its product (field "product"). */
    JsonObject sku(String skuId) throws ApiError {
        JsonObject sku = browse.sku(skuId);
        if (sku == null) throw new ApiError(404, "商品不存在");
        return sku;
    }

    /** The seed's sku of a product with skus ({sku_id, spec, price, stock}), or null (the product is its one sku). */
    static JsonObject seedSku(JsonObject p, String skuId) {
        if (p.has("skus")) for (JsonElement e : p.getAsJsonArray("skus")) if (str(e.getAsJsonObject(), "sku_id").equals(skuId)) return e.getAsJsonObject();
        return null;
    }

    /** What holds the stock of a sku: the seed's sku, else the product. */
    static JsonObject stockOf(JsonObject p, String skuId) {
        JsonObject sku = seedSku(p, skuId);
        return sku == null ? p : sku;
    }

    JsonObject product(String id) throws ApiError {
        JsonObject p = BackendServer.find(server.state().getAsJsonArray("products"), "id", id);
        if (p == null) throw new ApiError(404, "商品不存在");
        return p;
    }

    List<JsonObject> ofMember(String list, JsonObject member) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = server.state().getAsJsonArray(list);
        if (all == null) return out;
        String id = member.get("id").getAsString();
        for (JsonElement e : all) if (id.equals(str(e.getAsJsonObject(), "member_id"))) out.add(e.getAsJsonObject());
        return out;
    }

    static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    static BigDecimal money(JsonObject o, String field) {
        String v = str(o, field);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat(BackendServer.TIME_PATTERN).format(new Date());
    }
}
