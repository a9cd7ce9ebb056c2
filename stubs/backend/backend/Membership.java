// Part of the backend stand-in (see BackendServer): member levels, VIP cards and the member codes made
// from them, card buy and sell records, invited friends and the commission they bring, and the member's
// coupons, and the membership's renewal (with a card of the member's stock, or paid: member_renewal,
// renewal_orders). Answers are computed from the state: the seed's membership_cards, agent_levels,
// member_card_holdings, card_orders, member_card_buy_records, member_card_sell_records,
// activation_codes, member_invitations, commission_lines, coupon_types, coupons and new_member_gifts, and the member of
// the bearer token; buying a card, making a code or picking up a coupon changes what the next read shows.
package backend;

import static backend.BackendServer.str;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class Membership {

    private final BackendServer server;

    private Membership(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        Membership m = new Membership(s);
        // MemberLevelRewards -> List<MemberLevelRewardBean>: the agent levels and the amount each upgrade takes
        s.route("MemberLevelRewards", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : m.list("agent_levels")) {
                JsonObject l = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("level", str(l, "level"));
                o.add("upgradeAmount", l.get("upgradeAmount"));
                out.add(o);
            }
            return out;
        });
        // NewMemberPush {type} -> GiftBean: the coupons of the gift pack waiting for the member at that level
        // (3: before authorization, 4: after); NewMemberPushDel {type}: the pack taken, it is no longer pushed
        s.route("NewMemberPush", c -> {
            JsonArray gifts = new JsonArray();
            for (JsonObject g : m.ofMember("new_member_gifts", c.member())) {
                if (!str(g, "type").equals(c.param("type"))) continue;
                JsonObject o = new JsonObject();
                o.add("coupon_name", g.get("coupon_name"));
                o.add("coupon_type_discount", g.get("coupon_type_discount"));
                gifts.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("data", gifts);
            out.addProperty("type", c.intParam("type", 0));
            return out;
        });
        s.route("NewMemberPushDel", c -> {
            for (JsonObject g : m.ofMember("new_member_gifts", c.member())) {
                if (str(g, "type").equals(c.param("type"))) m.list("new_member_gifts").remove(g);
            }
            return true;
        });
        // MembershipCards -> List<VipCardDataBean>: the cards on sale, one per level
        s.route("MembershipCards", c -> {
            c.member();
            return m.list("membership_cards");
        });
        // GenerateBuyCardOrder {type, membership_card_number} -> BuyCardOrderBean: an unpaid order for the
        // card of that number, priced at the higher of the card's level and the member's
        // {type: 2, code}: a renewal order instead (the web page's renewal by payment, see renewalOrder)
        s.route("GenerateBuyCardOrder", c -> {
            if (c.intParam("type", 0) == 2) return m.renewalOrder(c);
            JsonObject member = c.member();
            JsonObject card = BackendServer.find(m.list("membership_cards"), "product_number", c.param("membership_card_number"));
            if (card == null) throw new ApiError(400, "会员卡不存在");
            int level = Math.max(card.get("level").getAsInt(), agentLevel(member));
            JsonObject priced = BackendServer.find(m.list("membership_cards"), "level", String.valueOf(level));
            String price = priced != null ? str(priced, "product_price") : str(member.getAsJsonObject("agent_rule"), "product_price");
            JsonArray orders = m.list("card_orders");
            int id = 2450 + orders.size();
            JsonObject order = new JsonObject();
            order.addProperty("id", String.valueOf(id));
            order.addProperty("trade_no", "WKC" + id + System.currentTimeMillis() % 100000);
            order.addProperty("pay_price", price);
            order.add("member_id", member.get("id"));
            order.add("card_level", card.get("level"));
            order.add("number", card.get("product_number"));
            order.addProperty("status", 0);
            order.addProperty("created_at", now());
            orders.add(order);
            JsonObject out = new JsonObject();
            for (String f : new String[] {"id", "trade_no", "pay_price"}) out.add(f, order.get(f));
            return out;
        });
        // PayByBalance {trade_no, password} -> the card order paid from the balance: the safe code is checked
        // when the member has one and pays with it, the balance falls, the cards are held, a buy record
        // is written, and a card above the member's level raises the member to it
        // (any other order: to the PayByBalance registered before, Orders')
        BackendServer.Handler ordersPay = s.handler("PayByBalance");
        s.route("PayByBalance", c -> {
            JsonObject member = c.member();
            JsonObject order = BackendServer.find(m.list("card_orders"), "trade_no", c.param("trade_no"));
            if (order == null && ordersPay != null) return ordersPay.handle(c);
            if (order == null || !member.get("id").getAsString().equals(str(order, "member_id"))) throw new ApiError(400, "订单不存在");
            if (order.get("status").getAsInt() != 0) throw new ApiError(400, "订单已支付");
            if (member.get("security_mode").getAsInt() == 1 && member.get("has_security").getAsInt() == 1
                    && !String.valueOf(str(member, "pay_password")).equals(c.param("password"))) {
                throw new ApiError(400, "安全码错误");
            }
            double price = Double.parseDouble(str(order, "pay_price"));
            double balance = Double.parseDouble(str(member, "balance"));
            if (price > balance) throw new ApiError(400, "余额不足");
            member.addProperty("balance", money(balance - price));
            order.addProperty("status", 1);
            int number = order.get("number").getAsInt();
            JsonObject holding = m.holding(member);
            holding.addProperty("number", holding.get("number").getAsInt() + number);
            JsonObject card = BackendServer.find(m.list("membership_cards"), "level", str(order, "card_level"));
            JsonObject record = new JsonObject();
            record.add("member_id", member.get("id"));
            record.addProperty("price", money(price / number));
            record.addProperty("number", number);
            record.addProperty("amount", money(price));
            record.addProperty("created_at", now());
            record.add("card_name", card.get("name"));
            JsonObject seller = m.server.state().getAsJsonObject("card_seller");
            record.add("seller_name", seller.get("name"));
            record.add("seller_avatar", seller.get("avatar"));
            record.add("seller_mobile", seller.get("mobile"));
            m.list("member_card_buy_records").add(record);
            int level = card.get("level").getAsInt();
            if (level > agentLevel(member)) {
                JsonObject agent = BackendServer.find(m.list("agent_levels"), "level", String.valueOf(level));
                JsonObject next = BackendServer.find(m.list("agent_levels"), "level", String.valueOf(level + 1));
                member.getAsJsonObject("agent_level").add("id", agent.get("level"));
                member.getAsJsonObject("agent_level").add("level", agent.get("level"));
                member.getAsJsonObject("agent_level").add("name", agent.get("name"));
                if (next != null) {
                    member.getAsJsonObject("next_agent_level").add("id", next.get("level"));
                    member.getAsJsonObject("next_agent_level").add("level", next.get("level"));
                    member.getAsJsonObject("next_agent_level").add("name", next.get("name"));
                }
                JsonObject rule = member.getAsJsonObject("agent_rule");
                rule.addProperty("agent_level_id", level);
                rule.addProperty("platform_layer1_percent", String.valueOf(card.get("platform_layer1_percent").getAsDouble() / 100));
                rule.addProperty("platform_layer2_percent", String.valueOf(card.get("platform_layer2_percent").getAsDouble() / 100));
                rule.add("product_price", card.get("product_price"));
            }
            return true;
        });
        // MemberRenewalStock {code}: the membership renewed with a renewal card of the member's stock, once the
        // SMS code the renewal dialog asked for (sense 20) is right: the stock falls by one, expired_at moves on
        s.route("MemberRenewalStock", c -> {
            JsonObject member = c.member();
            if (member.get("stock").getAsInt() <= 0) throw new ApiError(400, "续费卡库存不足");
            new Account(s).checkCode(str(member, "mobile"), RENEWAL_SENSE, c.param("code"));
            member.addProperty("stock", member.get("stock").getAsInt() - 1);
            renew(s, member);
            return true;
        });
        // MyMemberCard -> MyMemberCardBean: cards held, codes made, codes used
        s.route("MyMemberCard", c -> {
            JsonObject member = c.member();
            JsonObject holding = m.holding(member);
            int generated = 0, used = 0;
            for (JsonObject code : m.ofMember("activation_codes", member)) {
                generated++;
                if (code.get("status").getAsInt() == 1) used++;
            }
            JsonObject out = new JsonObject();
            out.add("member_card_profit", holding.get("member_card_profit"));
            out.add("number", holding.get("number"));
            out.addProperty("generated", generated);
            out.addProperty("usedNumber", used);
            return out;
        });
        // Members/InviteCards {type: 0 shop-keeper, 1 VIP, 2 fans; page, limit} -> a page of MemberCardBgBean:
        // the invitation card backgrounds of that kind
        s.route("Members/InviteCards", c -> {
            c.member();
            JsonArray out = new JsonArray();
            for (JsonElement e : m.list("invite_card_backgrounds")) {
                JsonObject bg = e.getAsJsonObject();
                if (String.valueOf(c.intParam("type", 0)).equals(str(bg, "type"))) {
                    JsonObject o = new JsonObject();
                    o.add("url", bg.get("url"));
                    out.add(o);
                }
            }
            return s.page(out, c);
        });
        // MemberCardBuyRecords, MemberCardSellRecords {page, limit}: the member's records, latest first
        s.route("MemberCardBuyRecords", c -> s.page(latestFirst(m.ofMember("member_card_buy_records", c.member())), c));
        s.route("MemberCardSellRecords", c -> s.page(latestFirst(m.ofMember("member_card_sell_records", c.member())), c));
        // CreateActivationCode -> CreateMemberCodeBean: one held card becomes an unused member code
        s.route("CreateActivationCode", c -> {
            JsonObject member = c.member();
            JsonObject holding = m.holding(member);
            if (holding.get("number").getAsInt() <= 0) throw new ApiError(400, "会员卡数量不足");
            holding.addProperty("number", holding.get("number").getAsInt() - 1);
            JsonArray codes = m.list("activation_codes");
            int id = 2460 + codes.size();
            JsonObject code = new JsonObject();
            code.addProperty("id", id);
            code.add("member_id", member.get("id"));
            code.addProperty("activation_code", "VIP" + member.get("id").getAsString() + id);
            code.addProperty("status", 0);
            code.addProperty("created_at", now());
            code.addProperty("updated_at", now());
            code.addProperty("bind_member_name", "");
            code.addProperty("bind_member_mobile", "");
            code.addProperty("bind_member_avatar", "");
            code.addProperty("code_invite_url", "{base}files/invite.html?code=" + str(code, "activation_code"));
            code.addProperty("code_invite_title", "送你一张悟空会员卡");
            code.addProperty("code_invite_description", str(member, "nickname") + "邀请你加入悟空");
            code.addProperty("share_num", 0);
            codes.add(code);
            JsonObject out = new JsonObject();
            for (String f : new String[] {"activation_code", "code_invite_url", "code_invite_title", "code_invite_description"}) out.add(f, code.get(f));
            return out;
        });
        // ActivationCodes {page, limit} -> the member's codes, latest first; ActivationCodeInfo {id} -> one
        s.route("ActivationCodes", c -> s.page(latestFirst(m.ofMember("activation_codes", c.member())), c));
        s.route("ActivationCodeInfo", c -> m.code(c, "id"));
        // ShareActivationCode {activation_code}: counts one share of the member's code
        s.route("ShareActivationCode", c -> {
            JsonObject code = m.code(c, "activation_code");
            code.addProperty("share_num", code.get("share_num").getAsInt() + 1);
            return true;
        });
        // RecMemberRewardList {page, limit} -> a page of RecMemberRewardBean: the members the member invited
        // (layer 0) and those they invited (layer 1), with the commission each brought
        s.route("RecMemberRewardList", c -> {
            JsonObject member = c.member();
            String me = member.get("id").getAsString();
            List<JsonObject> friends = new ArrayList<>();
            for (JsonElement e : m.list("member_invitations")) {
                JsonObject f = e.getAsJsonObject();
                int layer = m.layer(f, me);
                if (layer < 0) continue;
                JsonObject o = new JsonObject();
                o.add("member_id", f.get("id"));
                for (String k : new String[] {"avatar", "mobile", "realname"}) o.add(k, f.get(k));
                o.addProperty("layer", layer);
                o.addProperty("amount", money(m.commissionFrom(me, str(f, "id"))));
                o.add("rec_member_time", f.get("created_at"));
                friends.add(o);
            }
            JsonArray out = new JsonArray();
            friends.forEach(out::add);
            return s.page(out, c);
        });
        // MemberRewardInfo {member_id} -> MemberRewardInfoBean: an invited member and what they brought
        s.route("MemberRewardInfo", c -> {
            String me = c.member().get("id").getAsString();
            JsonObject f = m.friend(c, me);
            JsonObject inviter = BackendServer.find(m.list("member_invitations"), "id", str(f, "rec_member_id"));
            JsonObject out = new JsonObject();
            for (String k : new String[] {"realname", "mobile", "avatar"}) out.add(k, f.get(k));
            out.add("rec_member_at", f.get("created_at"));
            out.addProperty("amount", money(m.commissionFrom(me, str(f, "id"))));
            out.addProperty("layer", String.valueOf(m.layer(f, me)));
            out.addProperty("rec_member_name", inviter != null ? str(inviter, "realname") : str(c.member(), "realname"));
            return out;
        });
        // MemberRewardDetail {member_id, page, limit} -> List<MemberRewardDetailBean>: that member's orders
        // that brought the member commission, latest first
        s.route("MemberRewardDetail", c -> {
            String me = c.member().get("id").getAsString();
            JsonObject f = m.friend(c, me);
            JsonArray lines = new JsonArray();
            for (JsonElement e : latestFirst(m.commissionLines(me))) {
                JsonObject l = e.getAsJsonObject();
                if (!str(f, "id").equals(str(l, "from_member_id"))) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[] {"order_price", "award_price", "created_at"}) o.add(k, l.get(k));
                lines.add(o);
            }
            return s.page(lines, c).get("data");
        });
        // MemberRewardList {page, limit, month (yyyy-MM, optional)} -> RewardDetailBean: the member's
        // commission lines, latest first
        s.route("MemberRewardList", c -> {
            String me = c.member().get("id").getAsString();
            String month = c.param("month");
            JsonArray lines = new JsonArray();
            for (JsonElement e : latestFirst(m.commissionLines(me))) {
                JsonObject l = e.getAsJsonObject();
                if (month != null && !month.isEmpty() && !str(l, "created_at").startsWith(month)) continue;
                JsonObject buyer = BackendServer.find(m.list("member_invitations"), "id", str(l, "from_member_id"));
                JsonObject inviter = BackendServer.find(m.list("member_invitations"), "id", str(buyer, "rec_member_id"));
                if (inviter == null) inviter = c.member();
                JsonObject o = new JsonObject();
                for (String k : new String[] {"avatar", "mobile", "realname"}) o.add(k, buyer.get(k));
                o.add("rec_member_name", inviter.get("realname"));
                o.add("rec_member_mobile", inviter.get("mobile"));
                o.addProperty("layer", String.valueOf(m.layer(buyer, me)));
                for (String k : new String[] {"order_price", "award_price", "created_at"}) o.add(k, l.get(k));
                o.add("amount", l.get("award_price"));
                lines.add(o);
            }
            JsonObject out = s.page(lines, c);
            out.addProperty("limit", c.intParam("limit", s.state().get("page_size").getAsInt()));
            return out;
        });
        for (String prefix : new String[] {"", "ConsumerAPP/"}) {
            // Coupons/ConsumerCouponList {status: 0 unused, 1 used, 2 expired; page, limit} -> a page of CouponBean
            s.route(prefix + "Coupons/ConsumerCouponList", c -> {
                int status = c.intParam("status", 0);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject coupon : m.ofMember("coupons", c.member())) {
                    if (couponStatus(coupon) == status) list.add(m.couponView(coupon));
                }
                list.sort((a, b) -> str(a, "coupon_type_end_at").compareTo(str(b, "coupon_type_end_at")));  // yyyy.MM.dd sorts as text
                JsonArray out = new JsonArray();
                list.forEach(out::add);
                return s.page(out, c);
            });
            // Coupons/CouponInstructions -> CouponInstructionBean
            s.route(prefix + "Coupons/CouponInstructions", c -> {
                JsonObject out = new JsonObject();
                out.add("coupon_instructions", s.state().get("coupon_instructions"));
                return out;
            });
            // baseMapConfigList -> BaseMapConfigBean: the popup and share styles (the home's coupon popup reads it)
            s.route(prefix + "baseMapConfigList", c -> s.state().get("base_map_config"));
            // Coupons/PutUserCoupon -> List<QueenCouponBean>: the coupon types handed out on the home that the
            // member has not picked up yet, now picked up (they join the member's coupons)
            s.route(prefix + "Coupons/PutUserCoupon", c -> m.putCoupons(c.member(), "put_on_home"));
        }
        // ConsumerAPP/Coupons/PutLockActivityCoupon -> List<QueenCouponBean>: the same with the lock activity's
        // coupon types (lock_activity), for a consumer locked to a shop-keeper (is_lock_member)
        s.route("ConsumerAPP/Coupons/PutLockActivityCoupon", c -> {
            JsonObject member = c.member();
            return member.has("is_lock_member") && member.get("is_lock_member").getAsBoolean() ? m.putCoupons(member, "lock_activity") : new JsonArray();
        });
    }

    /** The coupon types marked with the flag that the member holds none of, each now one coupon of the member. */
    private JsonArray putCoupons(JsonObject member, String flag) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("coupon_types")) {
            JsonObject type = e.getAsJsonObject();
            if (!type.has(flag) || type.get(flag).getAsInt() != 1) continue;
            boolean held = false;
            for (JsonObject coupon : ofMember("coupons", member)) held |= str(type, "id").equals(str(coupon, "coupon_type_id"));
            if (held) continue;
            JsonObject coupon = new JsonObject();
            int id = 0;
            for (JsonElement h : list("coupons")) id = Math.max(id, h.getAsJsonObject().get("id").getAsInt());
            coupon.addProperty("id", id + 1);
            coupon.add("member_id", member.get("id"));
            coupon.add("coupon_type_id", type.get("id"));
            coupon.addProperty("used", 0);
            coupon.add("start_at", type.get("start_at"));
            coupon.add("end_at", type.get("end_at"));
            list("coupons").add(coupon);
            JsonObject q = new JsonObject();
            q.add("coupon_type_discount", type.get("discount"));
            q.add("coupon_type_limit_condition", type.get("limit_condition"));
            q.add("coupon_name", type.get("name"));
            q.add("sponsor_name", type.get("sponsor_name"));
            q.add("coupon_type", type.get("place_type"));
            q.add("place_id", type.get("sale_market_id"));
            q.add("end_at", type.get("end_at"));
            out.add(q);
        }
        return out;
    }

    /** The SMS code's purpose (sense) the web page's renewal dialogs ask for. */
    private static final int RENEWAL_SENSE = 20;

    /**
     * GenerateBuyCardOrder {type: 2, code} -> BuyCardOrderBean: an unpaid renewal order (renewal_orders) at the
     * renewal's price (member_renewal), once the SMS code is right; PayOrder makes its payment, whose pay
     * renews the membership (Orders).
     */
    private JsonObject renewalOrder(Call c) throws ApiError {
        JsonObject member = c.member();
        new Account(server).checkCode(str(member, "mobile"), RENEWAL_SENSE, c.param("code"));
        JsonArray orders = list("renewal_orders");
        int id = 2950 + orders.size();
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(id));
        order.addProperty("trade_no", "WKR" + id);
        order.add("pay_price", server.state().getAsJsonObject("member_renewal").get("product_price"));
        order.add("member_id", member.get("id"));
        order.addProperty("status", 0);
        order.addProperty("created_at", now());
        orders.add(order);
        JsonObject out = new JsonObject();
        for (String f : new String[] {"id", "trade_no", "pay_price"}) out.add(f, order.get(f));
        return out;
    }

    /** The membership renewed: expired_at (from now when already past) moves on by the renewal's days. */
    static void renew(BackendServer s, JsonObject member) {
        Date expired = BackendServer.parseTime(str(member, "expired_at"));
        Calendar to = Calendar.getInstance();
        if (expired != null && expired.after(to.getTime())) to.setTime(expired);
        to.add(Calendar.DAY_OF_YEAR, s.state().getAsJsonObject("member_renewal").get("days").getAsInt());
        member.addProperty("expired_at", new SimpleDateFormat(BackendServer.TIME_PATTERN).format(to.getTime()));
        member.addProperty("expired_at_format", new SimpleDateFormat("yyyy-MM-dd").format(to.getTime()));
    }

    private static int agentLevel(JsonObject member) {
        return member.getAsJsonObject("agent_level").get("level").getAsInt();
    }

    /** 0 unused, 1 used, 2 expired (unused past its end). */
    static int couponStatus(JsonObject coupon) {
        if (coupon.get("used").getAsInt() == 1) return 1;
        Date end = BackendServer.parseTime(str(coupon, "end_at"));
        return end != null && end.getTime() < System.currentTimeMillis() ? 2 : 0;
    }

    /** A held coupon as CouponBean reads it, with its type's terms. */
    private JsonObject couponView(JsonObject coupon) {
        JsonObject type = BackendServer.find(list("coupon_types"), "id", str(coupon, "coupon_type_id"));
        JsonObject out = new JsonObject();
        out.add("coupon_member_id", coupon.get("id"));
        out.add("coupon_type_id", type.get("id"));
        out.add("coupon_type_name", type.get("name"));
        out.add("sponsor_name", type.get("sponsor_name"));
        out.add("coupon_type_limit_condition", type.get("limit_condition"));
        out.add("coupon_type_description", type.get("description"));
        out.add("coupon_type_discount", type.get("discount"));
        // dates as the coupon list reads them (yyyy.MM.dd HH:mm); ending within 3 days: almost expired
        out.addProperty("coupon_type_start_at", listTime(str(coupon, "start_at")));
        out.addProperty("coupon_type_end_at", listTime(str(coupon, "end_at")));
        Date end = BackendServer.parseTime(str(coupon, "end_at"));
        boolean soon = couponStatus(coupon) == 0 && end.getTime() < System.currentTimeMillis() + 3L * 24 * 3600 * 1000;
        out.addProperty("coupon_amost_expired", soon ? "1" : "0");
        out.add("place_type", type.get("place_type"));
        out.add("sale_market_id", type.get("sale_market_id"));
        out.add("product_num", type.get("product_num"));
        JsonObject product = new JsonObject();
        product.add("product_id", type.get("product_id"));
        product.addProperty("status", 1);
        out.add("product", product);
        out.addProperty("server_time", listTime(now()));
        return out;
    }

    /** The member's card holding (cards held and the profit they made), made empty when absent. */
    private JsonObject holding(JsonObject member) {
        List<JsonObject> own = ofMember("member_card_holdings", member);
        if (!own.isEmpty()) return own.get(0);
        JsonObject h = new JsonObject();
        h.add("member_id", member.get("id"));
        h.addProperty("number", 0);
        h.addProperty("member_card_profit", "0.00");
        list("member_card_holdings").add(h);
        return h;
    }

    /** The member's code named by a parameter (the code's id or activation_code). */
    private JsonObject code(Call c, String param) throws ApiError {
        JsonObject member = c.member();
        for (JsonObject code : ofMember("activation_codes", member)) {
            if (str(code, param).equals(c.param(param))) return code;
        }
        throw new ApiError(404, "会员码不存在");
    }

    /** The invited member named by member_id, who must be in the member's two layers. */
    private JsonObject friend(Call c, String me) throws ApiError {
        JsonObject f = BackendServer.find(list("member_invitations"), "id", c.param("member_id"));
        if (f == null || layer(f, me) < 0) throw new ApiError(404, "好友不存在");
        return f;
    }

    /** 0 when the friend was invited by me, 1 when by someone I invited, else -1. */
    private int layer(JsonObject friend, String me) {
        String by = str(friend, "rec_member_id");
        if (me.equals(by)) return 0;
        JsonObject inviter = BackendServer.find(list("member_invitations"), "id", by);
        return inviter != null && me.equals(str(inviter, "rec_member_id")) ? 1 : -1;
    }

    private List<JsonObject> commissionLines(String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("commission_lines")) if (me.equals(str(e.getAsJsonObject(), "member_id"))) out.add(e.getAsJsonObject());
        return out;
    }

    private double commissionFrom(String me, String friendId) {
        double sum = 0;
        for (JsonObject l : commissionLines(me)) if (friendId.equals(str(l, "from_member_id"))) sum += l.get("award_price").getAsDouble();
        return sum;
    }

    private JsonArray list(String key) {
        return server.list(key);
    }

    private List<JsonObject> ofMember(String key, JsonObject member) {
        List<JsonObject> out = new ArrayList<>();
        String id = member.get("id").getAsString();
        for (JsonElement e : list(key)) if (id.equals(str(e.getAsJsonObject(), "member_id"))) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonArray latestFirst(List<JsonObject> items) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String listTime(String time) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(BackendServer.parseTime(time));
    }

    private static String now() {
        return new SimpleDateFormat(BackendServer.TIME_PATTERN).format(new Date());
    }
}
