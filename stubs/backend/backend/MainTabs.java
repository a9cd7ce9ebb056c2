// Part of the backend stand-in (see BackendServer): the endpoints of the main screen's tabs (home,
// material, business, mine), for the shop-keeper paths and their ConsumerAPP/ twins. Answers are
// computed from the state: the products of the seed, the member of the bearer token, and the orders,
// coupons and cart lines the state holds for that member; the daily sale (daily_sale, daily_team), the
// hometown groups (hometowns), the special sales and the activities (home_activities).
package backend;

import static backend.BackendServer.str;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MainTabs {

    private final BackendServer server;

    private MainTabs(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        MainTabs t = new MainTabs(s);
        for (String prefix : new String[] {"", "ConsumerAPP/"}) {
            // {page, limit, sort: "new" (latest first) or "hot"} -> CommonPageResponse<WukongTeamBean.Product>
            s.route(prefix + "MemberRecommend", c -> s.page(t.products(c.param("sort")), c));
            // activityAd/list -> AdvertiseBean: the home's ad and banners
            s.route(prefix + "activityAd/list", c -> t.advertise());
            // consumption/recProduct -> BannerProductListBean: the recommended products
            s.route(prefix + "consumption/recProduct", c -> {
                JsonObject out = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement e : t.products("hot")) {
                    if (e.getAsJsonObject().get("is_recommend").getAsInt() == 1) list.add(e);
                }
                out.add("products", list);
                return out;
            });
            // shoppingCart/list -> ShoppingCartBean: the number of cart lines of the member (none for a guest)
            s.route(prefix + "shoppingCart/list", c -> {
                JsonObject out = new JsonObject();
                out.addProperty("count", c.token.isEmpty() ? 0 : t.ofMember("cart", c.member()).size());
                return out;
            });
            // Coupons/AlmostExpireTotal -> Integer: the member's coupons that end within 3 days
            s.route(prefix + "Coupons/AlmostExpireTotal", c -> {
                long soon = System.currentTimeMillis() + 3L * 24 * 3600 * 1000;
                int n = 0;
                for (JsonObject coupon : t.ofMember("coupons", c.member())) {
                    java.util.Date end = BackendServer.parseTime(str(coupon, "end_at"));
                    if (coupon.get("used").getAsInt() == 0 && end != null && end.getTime() < soon) n++;
                }
                return n;
            });
            // Coupons/CanUseCouponCount -> CouponCountBean
            s.route(prefix + "Coupons/CanUseCouponCount", c -> {
                int n = 0;
                for (JsonObject coupon : t.ofMember("coupons", c.member())) if (coupon.get("used").getAsInt() == 0) n++;
                JsonObject out = new JsonObject();
                out.addProperty("coupon_count", n);
                return out;
            });
        }
        // MrdCountOrder, ConsumerAPP/MrdMcCountOrder -> List<OrderStatisticsBean>: the member's orders by status
        s.route("MrdCountOrder", c -> t.orderStatistics(c.member()));
        s.route("ConsumerAPP/MrdMcCountOrder", c -> t.orderStatistics(c.member()));
        // GetTopMemberInfo -> HomeTopInfoBean: the shop-keeper home's header
        s.route("GetTopMemberInfo", c -> {
            JsonObject m = c.member();
            JsonObject info = new JsonObject();
            for (String f : new String[] {"nickname", "gender", "city", "avatar"}) info.add(f, m.get(f));
            info.addProperty("wechat", "");
            info.addProperty("is_star", 0);
            info.add("agent_level", level(m, "agent_level", "level"));
            info.add("member_level_name", level(m, "current_level", "name"));
            info.addProperty("sign_in", 0);
            JsonObject out = new JsonObject();
            out.add("info", info);
            return out;
        });
        // QueenDay/Banner -> HomeActivityBean: the activity running now (home_activities), none: an empty object
        s.route("QueenDay/Banner", c -> {
            JsonObject out = new JsonObject();
            for (JsonElement e : s.list("home_activities")) {
                JsonObject a = e.getAsJsonObject();
                if (!t.runs(a)) continue;
                out.add("tmp_activity_img", a.get("image"));
                out.add("tmp_activity_url", a.get("url"));
                out.add("tmp_activity_url_type", a.get("url_type"));
                out.add("tmp_activity_show_banner", a.get("show_banner"));
                out.add("tmp_activity_show_entrance", a.get("show_entrance"));
                break;
            }
            return out;
        });
        // GetMemberBusinessCard -> HomeMemberCardBean: the days since the member joined (created_at, the first
        // day counts 1) and the visits to the member's store
        s.route("GetMemberBusinessCard", c -> {
            JsonObject m = c.member();
            JsonObject info = new JsonObject();
            info.add("nickname", m.get("nickname"));
            info.addProperty("wechat", "");
            info.add("avatar", m.get("avatar"));
            info.add("share_url", m.get("shop_url"));
            info.add("shareComments_url", m.get("shop_url"));
            long joined = BackendServer.parseTime(str(m, "created_at")).getTime();
            info.addProperty("join_day", Math.floorDiv(System.currentTimeMillis() - joined, 24L * 3600 * 1000) + 1);
            info.addProperty("support_count", t.ofMember("visits", m).size());
            JsonObject out = new JsonObject();
            out.add("info", info);
            return out;
        });
        // MemberMessageCenterCount -> MessageCenterCountBean: the member's unread messages by kind
        s.route("MemberMessageCenterCount", c -> {
            JsonObject out = new JsonObject();
            for (String kind : new String[] {"comment", "likes", "mail", "video_msg"}) {
                int n = 0;
                for (JsonObject m : t.ofMember("messages", c.member())) {
                    if (kind.equals(str(m, "kind")) && m.get("read").getAsInt() == 0) n++;
                }
                out.addProperty(kind + "_count", n);
            }
            return out;
        });
        // student/App_interface/getAppHomeInfo (the tg server) -> SignInInfoBean: today's sign-in
        s.route("student/App_interface/getAppHomeInfo", c -> {
            JsonObject m = c.member();
            JsonObject out = new JsonObject();
            out.addProperty("sign_in", t.ofMember("sign_ins", m).isEmpty() ? 0 : 1);
            out.add("level_name", level(m, "current_level", "name"));
            out.add("level_id", level(m, "current_level", "id"));
            out.add("have_integra", m.get("score"));
            out.addProperty("h5_url", "{base}files/shop.html");
            return out;
        });
        // student/Attendance/signInToday (the tg server) -> SignInTodayBean: the member signs in for today (once a
        // day) and gets the seed's points for it; continuous_number counts the days signed in a row up to today
        s.route("student/Attendance/signInToday", c -> {
            JsonObject m = c.member();
            java.time.LocalDate today = java.time.LocalDate.now();
            java.util.Set<String> days = new java.util.HashSet<>();
            for (JsonObject in : t.ofMember("sign_ins", m)) days.add(str(in, "date"));
            if (days.contains(today.toString())) throw new ApiError(400, "今天已经签到过了");
            JsonObject in = new JsonObject();
            in.add("member_id", m.get("id"));
            in.addProperty("date", today.toString());
            s.list("sign_ins").add(in);
            int row = 1;
            while (days.contains(today.minusDays(row).toString())) row++;
            int integral = s.state().get("sign_in_integral").getAsInt();
            m.addProperty("score", (m.has("score") && !m.get("score").isJsonNull() ? m.get("score").getAsInt() : 0) + integral);
            JsonObject out = new JsonObject();
            out.addProperty("continuous_number", row);
            out.addProperty("integral", integral);
            return out;
        });
        // NewMemberPush: served by Membership (the member's gift pack)
        // MemberBadges -> List<BadgeBean>: the member's badges (type "reward": new rewards)
        s.route("MemberBadges", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : t.ofMember("badges", c.member())) out.add(b);
            return out;
        });
        // DailySale, ConsumerAPP/MemberDailySale {type, member_id} -> WukongTeamBean: today's sale (daily_sale: it
        // ends today at its end_time, tomorrow once that has passed), the products hottest first: the picks of
        // this period (daily_team) of the member (member_id, else the bearer token's) as the member's, the rest
        // as the platform's; the number of picks a member may make
        for (String path : new String[] {"DailySale", "ConsumerAPP/MemberDailySale"}) {
            s.route(path, c -> {
                JsonObject sale = s.state().getAsJsonObject("daily_sale");
                JsonObject team = s.state().getAsJsonObject("daily_team");
                String memberId = c.param("member_id");
                JsonObject member = memberId != null && !memberId.isEmpty()
                        ? BackendServer.find(s.state().getAsJsonArray("members"), "member_id", memberId)
                        : c.token.isEmpty() ? null : c.member();
                List<String> picked = new ArrayList<>();
                for (JsonElement e : team.getAsJsonArray("picks")) {
                    JsonObject pick = e.getAsJsonObject();
                    if (member != null && str(member, "id").equals(str(pick, "member_id")) && pick.get("period").getAsInt() == 0) {
                        picked.add(str(pick, "product_id"));
                    }
                }
                JsonArray platform = new JsonArray(), own = new JsonArray();
                for (JsonElement e : t.products("hot")) (picked.contains(str(e.getAsJsonObject(), "id")) ? own : platform).add(e);
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd ");
                Date now = new Date();
                Date end = BackendServer.parseTime(day.format(now) + str(sale, "end_time"));
                if (!end.after(now)) end = BackendServer.parseTime(day.format(new Date(now.getTime() + 24L * 3600 * 1000)) + str(sale, "end_time"));
                JsonObject out = new JsonObject();
                out.add("id", sale.get("id"));
                out.addProperty("endAt", new SimpleDateFormat(BackendServer.TIME_PATTERN).format(end));
                out.addProperty("dailySaleShareUrl", "{base}files/shop.html");
                out.addProperty("serverTime", new java.text.SimpleDateFormat(BackendServer.TIME_PATTERN).format(new java.util.Date()));
                out.add("platform_products", platform);
                out.add("member_products", own);
                out.add("member_daily_number", team.get("limit"));
                out.addProperty("cover", "{base}files/default_product.png");
                return out;
            });
        }
        for (String prefix : new String[] {"", "ConsumerAPP/"}) {
            // hometown/homePage -> HomeTownHomeBean: the hometown groups (hometowns) with their products, none joined
            s.route(prefix + "hometown/homePage", c -> {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.list("hometowns")) {
                    JsonObject h = e.getAsJsonObject().deepCopy();
                    h.add("hometown_id", h.get("id"));
                    JsonArray products = new JsonArray();
                    for (JsonElement id : h.remove("product_ids").getAsJsonArray()) products.add(t.hometownProduct(id.getAsString()));
                    h.add("products", products);
                    h.add("product_list", products);
                    list.add(h);
                }
                JsonObject out = new JsonObject();
                out.add("hometown_list", list);
                out.add("new_hometown_list", list);
                JsonObject mine = new JsonObject();
                mine.addProperty("is_join", 0);
                mine.add("hometown", new JsonObject());
                out.add("mine_hometown", mine);
                return out;
            });
            // hometown/topRecProductList -> TopRecHometownProductBean: the hometown groups' products, latest and hottest first
            s.route(prefix + "hometown/topRecProductList", c -> {
                List<String> ids = new ArrayList<>();
                for (JsonElement e : s.list("hometowns")) {
                    for (JsonElement id : e.getAsJsonObject().getAsJsonArray("product_ids")) if (!ids.contains(id.getAsString())) ids.add(id.getAsString());
                }
                JsonObject out = new JsonObject();
                for (String sort : new String[] {"new", "hot"}) {
                    JsonArray list = new JsonArray();
                    for (JsonElement e : t.products(sort)) if (ids.contains(str(e.getAsJsonObject(), "id"))) list.add(t.hometownProduct(str(e.getAsJsonObject(), "id")));
                    out.add(sort + "_product_list", list);
                }
                return out;
            });
            // DailySaleMarketProducts {type} -> List<SaleMarketHomeBean>: the special sales running now with their
            // products, in today's sale
            s.route(prefix + "DailySaleMarketProducts", c -> {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("special_sales")) {
                    JsonObject market = e.getAsJsonObject();
                    if (!t.runs(market)) continue;
                    JsonObject o = new JsonObject();
                    o.add("daily_sale_id", s.state().getAsJsonObject("daily_sale").get("id"));
                    o.add("sale_market_id", market.get("id"));
                    o.add("sale_market_name", market.get("name"));
                    for (String image : new String[] {"sale_market_cover", "detail_image", "share_image"}) o.addProperty(image, "{base}files/default_product.png");
                    o.addProperty("hex_number", "#E53935");
                    o.addProperty("sale_market_top", 0);
                    JsonArray products = new JsonArray();
                    for (JsonElement id : market.getAsJsonArray("product_ids")) {
                        JsonObject p = BackendServer.find(s.state().getAsJsonArray("products"), "id", id.getAsString());
                        JsonObject v = productView(p);
                        v.add("product_name", p.get("name"));
                        v.add("product_cover", v.get("cover"));
                        v.add("price", p.get("salePrice"));
                        v.add("max_price", p.get("salePrice"));
                        v.add("min_sale_price", p.get("price"));
                        v.add("max_sale_price", p.get("price"));
                        v.add("commissions", p.get("commission"));
                        v.add("sale_market_id", market.get("id"));
                        products.add(v);
                    }
                    o.add("products", products);
                    out.add(o);
                }
                return out;
            });
            // HomeSupermarketProducts -> MarketProductListBean: the products as the supermarket lists them
            s.route(prefix + "HomeSupermarketProducts", c -> {
                JsonArray list = new JsonArray();
                for (JsonElement e : t.products("hot")) {
                    JsonObject p = e.getAsJsonObject(), m = new JsonObject();
                    m.add("product_id", p.get("id"));
                    m.add("product_name", p.get("name"));
                    m.add("product_cover", p.get("cover"));
                    m.add("price", p.get("price"));
                    m.add("min_price", p.get("price"));
                    m.add("max_price", p.get("price"));
                    m.add("min_sale_price", p.get("salePrice"));
                    m.add("max_sale_price", p.get("salePrice"));
                    m.add("stock", p.get("stock"));
                    m.addProperty("supermarket_product_category_id", 1);
                    m.add("tag_lists", new JsonArray());
                    m.add("has_coupon", p.get("has_coupon"));
                    list.add(m);
                }
                JsonObject out = new JsonObject();
                out.addProperty("id", 1);
                out.addProperty("name", "超市");
                out.add("products", list);
                return out;
            });
        }
        // Members/LastMonthRank -> LastMonthRankBean: the member's place among all by last month's sales
        s.route("Members/LastMonthRank", c -> {
            JsonObject m = c.member();
            double mine = sales(m);
            int rank = 1, joined = 0;
            for (JsonElement e : s.state().getAsJsonArray("members")) {
                double other = sales(e.getAsJsonObject());
                if (other > 0) joined++;
                if (other > mine) rank++;
            }
            boolean in = mine > 0;
            JsonObject out = new JsonObject();
            out.addProperty("current_in_rank", in ? 1 : 0);
            out.addProperty("current_rank", String.valueOf(rank));
            out.addProperty("current_is_clink", m.has("rank_clinked") ? 1 : 0);
            out.addProperty("current_in_join", in ? 1 : 0);
            out.addProperty("in_rank", in ? 1 : 0);
            out.addProperty("rank", rank);
            out.addProperty("percent", joined == 0 ? "0" : String.valueOf(100 * (joined - rank + 1) / joined));
            return out;
        });
        // FeedbackMessageStar -> FeedbackMessageBean: the member's unread feedback replies
        s.route("FeedbackMessageStar", c -> {
            int n = 0;
            for (JsonObject m : t.ofMember("messages", c.member())) {
                if ("feedback".equals(str(m, "kind")) && m.get("read").getAsInt() == 0) n++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("count", n);
            return out;
        });
        // getPerformanceCenterUrlByApp -> PerformanceCenterBean: the member's funds and the centre's page
        s.route("getPerformanceCenterUrlByApp", c -> {
            JsonObject m = c.member();
            JsonObject out = new JsonObject();
            out.add("funding", m.get("balance"));
            out.addProperty("freeze", "0.00");
            out.addProperty("url", "{base}files/shop.html");
            return out;
        });
        // GetWebMemberUrl -> WebMemberUrlBean: the member's site; ConsumerAPP/GetWebMemberUrl: a consumer's, that
        // of the shop-keeper who brought the consumer (rec_member_id)
        s.route("GetWebMemberUrl", c -> {
            JsonObject out = new JsonObject();
            out.add("web_member_url", c.member().get("shop_url"));
            return out;
        });
        s.route("ConsumerAPP/GetWebMemberUrl", c -> {
            JsonObject keeper = BackendServer.find(s.state().getAsJsonArray("members"), "id", str(c.member(), "rec_member_id"));
            if (keeper == null) throw new ApiError(404, "店主不存在");
            JsonObject out = new JsonObject();
            out.add("web_member_url", keeper.get("shop_url"));
            return out;
        });
        // ProductArticleMenu -> List<MaterialMenuBean>; getProductArticleList {menu_id, page, limit} -> a page
        // of MaterialBean, the latest first
        s.route("ProductArticleMenu", c -> s.state().getAsJsonArray("material_menus"));
        s.route("getProductArticleList", c -> {
            JsonArray list = new JsonArray();
            String menu = c.param("menu_id");
            for (JsonElement e : s.state().getAsJsonArray("materials")) {
                if (menu == null || menu.isEmpty() || menu.equals(str(e.getAsJsonObject(), "menu_id"))) list.add(e);
            }
            return s.page(list, c);
        });
    }

    /** A field of the member's level (agent_level, current_level); a member without one (a customer): none. */
    private static JsonElement level(JsonObject member, String level, String field) {
        return member.get(level) instanceof JsonObject ? member.getAsJsonObject(level).get(field) : null;
    }

    /** A member's sales of last month (field last_month_sales, none when absent). */
    private static double sales(JsonObject member) {
        JsonElement e = member.get("last_month_sales");
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** The products as WukongTeamBean.Product reads them, "new" latest first, else the hottest first. */
    JsonArray products(String sort) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray("products")) list.add(productView(e.getAsJsonObject()));
        Comparator<JsonObject> order = "new".equals(sort)
                ? Comparator.comparing((JsonObject p) -> str(p, "created_at")).reversed()
                : Comparator.comparing((JsonObject p) -> p.get("heat").getAsInt()).reversed();
        list.sort(order);
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    static JsonObject productView(JsonObject p) {
        JsonObject out = p.deepCopy();
        String image = "{base}files/default_product.png";
        out.add("product_id", p.get("id"));
        out.addProperty("cover", image);
        out.addProperty("activity_image", image);
        JsonArray album = new JsonArray();
        album.add(image);
        out.add("album", album);
        out.add("posters", new JsonArray());
        out.add("tag_lists", new JsonArray());
        out.add("min_price", p.get("salePrice"));
        out.add("max_price", p.get("price"));
        out.addProperty("earnGoldenPound", 0);
        out.addProperty("ShareUrl", "{base}files/shop.html");
        out.addProperty("is_platform", 1);
        out.addProperty("is_same", 0);
        out.addProperty("endAt", "");
        out.addProperty("trace_info", "");
        // has_coupon: the coupon that can be used on the product, null when there is none
        if (p.has("coupon_discount")) {
            JsonObject coupon = new JsonObject();
            coupon.add("discount", p.get("coupon_discount"));
            out.add("has_coupon", coupon);
        } else {
            out.add("has_coupon", com.google.gson.JsonNull.INSTANCE);
        }
        JsonObject status = new JsonObject();
        status.add("product_id", p.get("id"));
        status.addProperty("status", 1);
        out.add("now_status", status);
        JsonObject tags = new JsonObject();
        tags.addProperty("can_use_consumption", 1);
        out.add("other_tags", tags);
        return out;
    }

    /** A product as HometownProduct reads it. */
    JsonObject hometownProduct(String id) {
        JsonObject p = BackendServer.find(server.state().getAsJsonArray("products"), "id", id);
        JsonObject out = productView(p);
        out.add("product_name", p.get("name"));
        out.add("price", p.get("salePrice"));
        out.add("sale_price", p.get("price"));
        return out;
    }

    /** Whether now lies within the entry's start_at..end_at. */
    boolean runs(JsonObject entry) {
        long now = System.currentTimeMillis();
        return BackendServer.parseTime(str(entry, "start_at")).getTime() <= now && now <= BackendServer.parseTime(str(entry, "end_at")).getTime();
    }

    private JsonObject advertise() {
        JsonObject out = new JsonObject();
        out.add("index_ad", new JsonArray());
        JsonArray banners = new JsonArray();
        for (JsonElement e : server.state().getAsJsonArray("banners")) banners.add(e);
        out.add("index_banner", banners);
        return out;
    }

    /** The entries of a state list that belong to the member (field member_id). */
    List<JsonObject> ofMember(String list, JsonObject member) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = server.state().getAsJsonArray(list);
        if (all == null) return out;
        String id = member.get("id").getAsString();
        for (JsonElement e : all) {
            if (id.equals(str(e.getAsJsonObject(), "member_id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonArray orderStatistics(JsonObject member) throws ApiError {
        Map<Integer, Integer> counts = new TreeMap<>();
        for (JsonObject order : ofMember("orders", member)) counts.merge(order.get("status").getAsInt(), 1, Integer::sum);
        JsonArray out = new JsonArray();
        counts.forEach((status, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            o.addProperty("number", n);
            out.add(o);
        });
        return out;
    }
}
