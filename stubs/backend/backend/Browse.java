// Part of the backend stand-in (see BackendServer): the endpoints of browsing and picking products:
// the group/product detail with its specs and skus, adding to the cart, the coupons a product offers and
// picking one up, search, categories, suppliers' shops, the special sale, the supermarket and the product
// pool. Every answer is computed from the state: the seed's products (with their specs, supplier, category),
// the coupon types, the members' cart lines, coupons and collects.
package backend;

import static backend.BackendServer.str;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import javax.imageio.ImageIO;

final class Browse {

    static final String IMAGE = "{base}files/default_product.png";
    /** The one spec value of a product without skus, in its detail, orders and after-sales. */
    static final String SPEC = "标准装";

    private final BackendServer s;

    Browse(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        Browse b = new Browse(s);
        for (String prefix : new String[] {"", "ConsumerAPP/"}) {
            // PreSaleProductDetail, DailySaleDetail {id, is_platform, member_id?, daily_sale_id?, sale_market_id?}
            // -> WuKongGroupDetailBean of the product "id"
            s.route(prefix + "PreSaleProductDetail", c -> b.detail(b.product(c.param("id"))));
            s.route(prefix + "DailySaleDetail", c -> b.detail(b.product(c.param("id"))));
            // DailySaleDetailVideo {product_id, page, limit} -> a page of EvaluateVideoBean: the product's
            // evaluation videos (field evaluate_videos of the product)
            s.route(prefix + "DailySaleDetailVideo", c -> {
                JsonElement v = b.product(c.param("product_id")).get("evaluate_videos");
                return s.page(v == null ? new JsonArray() : v.getAsJsonArray(), c);
            });
            // GuideList {limit, type} -> List<GuildProductBean>: other products to look at, hottest first
            s.route(prefix + "GuideList", c -> {
                JsonArray out = new JsonArray();
                for (JsonObject p : b.sorted(b.allProducts(), "hot")) {
                    if (out.size() >= c.intParam("limit", 18)) break;
                    out.add(b.guide(p));
                }
                return out;
            });
            // shoppingCart/add {sku_id, quantity, ...} -> the member's cart gets the sku (quantities add up)
            s.route(prefix + "shoppingCart/add", c -> b.addToCart(c));
            // Coupons/CanReceiveCouponList {type, place_id: product id, or the special sale's for type 2} ->
            // List<CouponBean>: the coupon types that can be picked up there, with what the member picked up of each
            s.route(prefix + "Coupons/CanReceiveCouponList", c -> b.receivableCoupons(c));
            // Coupons/GetCanUseCouponList {product_id, price, place} -> OrderCouponBean: the member's unused
            // coupons that hold for the product
            s.route(prefix + "Coupons/GetCanUseCouponList", c -> b.usableCoupons(c));
            // Coupons/PickUpCouponManually {activity_id, coupon_type_id} -> true: one coupon of the type
            // for the member, refused past the type's limit per member
            s.route(prefix + "Coupons/PickUpCouponManually", c -> b.pickUp(c));
            // Search {keyword?, business_id?, order?: "new"/"hot", page, limit, type} -> a page of
            // WukongTeamBean.Product: the products whose name holds the keyword (of the supplier when given),
            // in the order asked, hottest first by default
            s.route(prefix + "Search", c -> {
                String keyword = c.param("keyword") == null ? "" : c.param("keyword").trim();
                String supplier = c.param("business_id");
                JsonArray out = new JsonArray();
                for (JsonObject p : b.sorted(b.allProducts(), c.param("order"))) {
                    if (!str(p, "name").contains(keyword)) continue;
                    if (supplier != null && !supplier.equals(str(p, "supplier_id"))) continue;
                    out.add(MainTabs.productView(p));
                }
                return s.page(out, c);
            });
            // GetProductNowStatus {product_id} -> ProductNowStatus: the product as the home lists it (status 1). The
            // app's path is "GetProductNowStatus " and "ConsumerAPP/GetProductNowStatus ": OkHttp trims the
            // trailing space, so the request comes without it
            s.route(prefix + "GetProductNowStatus", c -> {
                JsonObject out = new JsonObject();
                out.add("product_id", b.product(c.param("product_id")).get("id"));
                out.addProperty("status", 1);
                return out;
            });
            // Recommend -> RecommendProductData: the recommended products (is_recommend 1), hottest first (a
            // search with no hit shows them)
            s.route(prefix + "Recommend", c -> {
                JsonArray products = new JsonArray();
                for (JsonObject p : b.sorted(b.allProducts(), "hot")) {
                    if (p.has("is_recommend") && p.get("is_recommend").getAsInt() == 1) products.add(MainTabs.productView(p));
                }
                JsonObject out = new JsonObject();
                out.add("products", products);
                return out;
            });
            // shopInfo {business_id} -> SupplierInfoBean: the supplier's shop and the number of its products
            s.route(prefix + "shopInfo", c -> {
                JsonArray suppliers = s.state().getAsJsonArray("suppliers");
                JsonObject supplier = suppliers == null ? null : BackendServer.find(suppliers, "id", c.param("business_id"));
                if (supplier == null) throw new ApiError(404, "店铺不存在");
                return b.shopInfo(supplier);
            });
        }
        // SaleMarketInfo {sale_market_id, daily_sale_id} -> SaleMarketInfoBean: the special sale, its end time and
        // the server's time (the screen counts down from their difference)
        for (String prefix : new String[] {"", "ConsumerAPP/"}) {
            s.route(prefix + "SaleMarketInfo", c -> b.saleMarketInfo(b.saleMarket(c.param("sale_market_id"))));
            // SaleMarketProductList {sale_market_id, page, limit} -> a page of SaleMarketProductBean
            s.route(prefix + "SaleMarketProductList", c -> {
                JsonObject market = b.saleMarket(c.param("sale_market_id"));
                JsonArray out = new JsonArray();
                for (JsonElement id : market.getAsJsonArray("product_ids")) out.add(b.saleMarketProduct(b.product(id.getAsString()), market));
                return s.page(out, c);
            });
            // Coupons/SaleMarketCoupon {sale_market_id, member_id?} -> SpecialMarketCouponBean: the coupon types
            // of the sale (field sale_market_id of the coupon type) with what the member picked up of each
            s.route(prefix + "Coupons/SaleMarketCoupon", c -> {
                List<JsonObject> mine = b.memberCoupons(c.member());
                JsonArray list = new JsonArray();
                JsonArray types = s.state().getAsJsonArray("coupon_types");
                for (JsonElement e : types == null ? new JsonArray() : types) {
                    JsonObject t = e.getAsJsonObject();
                    String sale = c.param("sale_market_id");
                    if (sale != null && sale.equals(str(t, "sale_market_id"))) list.add(b.couponBean(t, null, mine, null));
                }
                JsonObject out = new JsonObject();
                out.add("coupon", list);
                return out;
            });
            // SupermarketInfo -> MarketInfoBean: the supermarket of the seed
            s.route(prefix + "SupermarketInfo", c -> {
                JsonObject m = s.state().getAsJsonObject("supermarket");
                JsonObject out = new JsonObject();
                out.addProperty("super_market_bg", IMAGE);
                out.addProperty("super_market_share_bg", IMAGE);
                out.add("recommend_name", m.get("recommend_name"));
                out.add("supermarket_story", m.get("story"));
                out.addProperty("applet_share_image", IMAGE);
                return out;
            });
            // SupermarketProducts -> List<MarketProductListBean>: the supermarket's categories with their products
            s.route(prefix + "SupermarketProducts", c -> {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.state().getAsJsonObject("supermarket").getAsJsonArray("categories")) {
                    JsonObject cat = e.getAsJsonObject(), o = new JsonObject();
                    o.add("id", cat.get("id"));
                    o.add("name", cat.get("name"));
                    JsonArray products = new JsonArray();
                    for (JsonElement id : cat.getAsJsonArray("product_ids")) products.add(b.marketProduct(b.product(id.getAsString()), cat));
                    o.add("products", products);
                    out.add(o);
                }
                return out;
            });
        }
        for (String prefix : new String[] {"", "ConsumerAPP/"}) {
            // ShareQRCode {page, scene} -> MiniProgramCodeBean: the mini program code of the page (the QR code of
            // "page?scene=scene", an image the server serves under qrcode) and the sharing member's id
            s.route(prefix + "ShareQRCode", c -> {
                JsonObject m = c.member();
                if (c.param("page") == null || c.param("page").isEmpty()) throw new ApiError(400, "缺少页面");
                String text = c.param("page") + (c.param("scene") == null ? "" : "?scene=" + c.param("scene"));
                JsonObject out = new JsonObject();
                out.addProperty("data", "{base}qrcode?text=" + URLEncoder.encode(text, StandardCharsets.UTF_8));
                out.add("mid", m.get("member_id"));
                return out;
            });
        }
        // GET qrcode?text= -> a PNG of the QR code of the text (ZXing)
        s.rawRoute("qrcode", (ex, path, body) -> {
            String text = URLDecoder.decode(ex.getRequestURI().getRawQuery().substring("text=".length()), StandardCharsets.UTF_8);
            try {
                BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
                BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < matrix.getWidth(); x++) {
                    for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                BackendServer.send(ex, 200, "image/png", png.toByteArray());
            } catch (WriterException e) {
                throw new IOException(e);
            }
        });
        // PreSaleProductList {page, limit} -> ProductPoolBean: the products the member has not yet liked or
        // passed, hottest first, with the number the member liked
        s.route("PreSaleProductList", c -> {
            JsonObject m = c.member();
            JsonArray items = new JsonArray();
            for (JsonObject p : b.sorted(b.allProducts(), "hot")) {
                if (b.like(m, str(p, "id")) == null) items.add(b.poolProduct(p));
            }
            JsonObject out = s.page(items, c);
            out.addProperty("limit", Math.max(1, c.intParam("limit", s.state().get("page_size").getAsInt())));
            int liked = 0;
            for (JsonObject l : b.likes(m)) if (l.get("type").getAsInt() == 1) liked++;
            out.addProperty("self_likes_count", liked);
            return out;
        });
        // AddMemberProductLikes {id: product, type: 1 liked, 0 passed} -> true: the member's choice for the product
        s.route("AddMemberProductLikes", c -> {
            JsonObject m = c.member();
            JsonObject p = b.product(c.param("id"));
            JsonObject like = b.like(m, str(p, "id"));
            if (like == null) {
                like = new JsonObject();
                like.add("member_id", m.get("id"));
                like.add("product_id", p.get("id"));
                s.state().getAsJsonArray("product_likes").add(like);
            }
            like.addProperty("type", c.intParam("type", 0) == 1 ? 1 : 0);
            return true;
        });
        // MemberProductLikesList {type, page, limit} -> a page of PoolCollectProduct: the products the member
        // liked (type 1) or passed (type 0), the latest first
        s.route("MemberProductLikesList", c -> {
            JsonObject m = c.member();
            List<JsonObject> likes = b.likes(m);
            JsonArray out = new JsonArray();
            for (int i = likes.size() - 1; i >= 0; i--) {
                JsonObject l = likes.get(i);
                if (l.get("type").getAsInt() != c.intParam("type", 1)) continue;
                JsonObject p = b.product(str(l, "product_id")), o = new JsonObject();
                o.add("product_id", p.get("id"));
                o.addProperty("cover", IMAGE);
                o.add("product_name", p.get("name"));
                o.addProperty("product_likes_count", b.likeCount(str(p, "id")));
                o.addProperty("invalid", 0);
                o.add("member_price", p.get("salePrice"));
                o.add("sale_price", p.get("price"));
                o.add("profit", p.get("commission"));
                out.add(o);
            }
            return s.page(out, c);
        });
        // getProductPoolList {page, limit, sort: "new"/"hot", keyword?} -> a page of StarProductBean: the
        // recommended products a shop-keeper may pick for the own daily team, matching the keyword
        s.route("getProductPoolList", c -> {
            String keyword = c.param("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : b.allProducts()) {
                if (p.has("is_recommend") && p.get("is_recommend").getAsInt() == 1
                        && (keyword == null || str(p, "name").contains(keyword))) found.add(p);
            }
            JsonArray out = new JsonArray();
            for (JsonObject p : b.sorted(found, c.param("sort"))) out.add(b.starProduct(p));
            return s.page(out, c);
        });
        // IsProductHasDailySale {product_id} -> ProductDailyBean: whether the product is in the member's team
        // of this period (0) and the next (1), how many each holds and the limit of each
        s.route("IsProductHasDailySale", c -> {
            JsonObject m = c.member();
            String product = str(b.product(c.param("product_id")), "id");
            int[] count = new int[2];
            int[] has = new int[2];
            for (JsonObject pick : b.picks(m)) {
                int period = pick.get("period").getAsInt();
                count[period]++;
                if (product.equals(str(pick, "product_id"))) has[period] = 1;
            }
            int limit = s.state().getAsJsonObject("daily_team").get("limit").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("product_has_today_daily", has[0]);
            out.addProperty("today_products_count", count[0]);
            out.addProperty("product_has_tomorrow_daily", has[1]);
            out.addProperty("tomorrow_products_count", count[1]);
            out.addProperty("current_daily_product_number", limit);
            out.addProperty("next_daily_product_number", limit);
            return out;
        });
        // GetProductDailySaleMsgt {product_id} -> DailySaleMsgBean: how many shop-keepers put the product in
        // this period's team, with the latest one's avatar; an empty text when none did
        s.route("GetProductDailySaleMsgt", c -> {
            String product = str(b.product(c.param("product_id")), "id");
            int count = 0;
            JsonObject latest = null;
            for (JsonElement e : s.state().getAsJsonObject("daily_team").getAsJsonArray("picks")) {
                JsonObject pick = e.getAsJsonObject();
                if (pick.get("period").getAsInt() != 0 || !product.equals(str(pick, "product_id"))) continue;
                count++;
                latest = BackendServer.find(s.state().getAsJsonArray("members"), "id", str(pick, "member_id"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("msg_avatar", latest == null ? "" : str(latest, "avatar"));
            out.addProperty("msg_text", count == 0 ? "" : count + "位掌柜已加入本期团品");
            return out;
        });
        // MemberDailySaleProducts -> AddDailyProductsBean: the covers of the member's team of this period
        // (current) and the next (next)
        s.route("MemberDailySaleProducts", c -> {
            JsonArray current = new JsonArray(), next = new JsonArray();
            for (JsonObject pick : b.picks(c.member())) {
                JsonObject o = new JsonObject();
                o.addProperty("cover", IMAGE);
                (pick.get("period").getAsInt() == 0 ? current : next).add(o);
            }
            JsonObject out = new JsonObject();
            out.add("current", current);
            out.add("next", next);
            return out;
        });
        // AddDailySaleProduct {product_id, video_id, type: 1 this period, else the next} -> true: the product
        // joins the member's team; refused when it is there already or the team is full
        s.route("AddDailySaleProduct", c -> {
            JsonObject m = c.member();
            JsonObject p = b.product(c.param("product_id"));
            int period = c.intParam("type", 1) == 1 ? 0 : 1;
            String name = period == 0 ? "本期" : "下期";
            int count = 0;
            for (JsonObject pick : b.picks(m)) {
                if (pick.get("period").getAsInt() != period) continue;
                count++;
                if (str(p, "id").equals(str(pick, "product_id"))) throw new ApiError(400, "已加入" + name + "团品");
            }
            if (count >= s.state().getAsJsonObject("daily_team").get("limit").getAsInt()) {
                throw new ApiError(400, name + "自选团品已加满");
            }
            JsonObject pick = new JsonObject();
            pick.add("member_id", m.get("id"));
            pick.add("product_id", p.get("id"));
            pick.addProperty("period", period);
            s.state().getAsJsonObject("daily_team").getAsJsonArray("picks").add(pick);
            return true;
        });
    }

    // ── products ───────────────────────────────────────────────────────────

    List<JsonObject> allProducts() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.state().getAsJsonArray("products")) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject product(String id) throws ApiError {
        JsonObject p = BackendServer.find(s.state().getAsJsonArray("products"), "id", id);
        if (p == null) throw new ApiError(404, "商品不存在");
        return p;
    }

    /** "new": latest first; "price_asc"/"price_desc": by sale price; else the hottest first. */
    List<JsonObject> sorted(List<JsonObject> list, String sort) {
        Comparator<JsonObject> order;
        if ("new".equals(sort)) order = Comparator.comparing((JsonObject p) -> str(p, "created_at")).reversed();
        else if ("price_asc".equals(sort)) order = Comparator.comparingDouble(p -> p.get("salePrice").getAsDouble());
        else if ("price_desc".equals(sort)) order = Comparator.comparingDouble((JsonObject p) -> p.get("salePrice").getAsDouble()).reversed();
        else order = Comparator.comparing((JsonObject p) -> p.get("heat").getAsInt()).reversed();
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(order);
        return out;
    }

    /**
     * The product's specs and skus as WuKongGroupDetailBean.Buy reads them. A product with "specs"
     * ({key, values}) and "skus" ({sku_id, spec: one value per spec, price, stock}) has those; any other has
     * one spec "规格" with one value "标准装" and one sku (id product*100+1) at its sale price and stock.
     */
    JsonObject buy(JsonObject p) {
        JsonArray specs = p.has("specs") ? p.getAsJsonArray("specs") : null;
        JsonArray skus = p.has("skus") ? p.getAsJsonArray("skus") : null;
        if (specs == null || skus == null) {
            specs = new JsonArray();
            JsonObject spec = new JsonObject();
            spec.addProperty("key", "规格");
            JsonArray values = new JsonArray();
            values.add(SPEC);
            spec.add("values", values);
            specs.add(spec);
            skus = new JsonArray();
            JsonObject sku = new JsonObject();
            sku.addProperty("sku_id", p.get("id").getAsInt() * 100 + 1);
            JsonArray sv = new JsonArray();
            sv.add(SPEC);
            sku.add("spec", sv);
            sku.add("price", p.get("salePrice"));
            sku.add("stock", p.get("stock"));
            skus.add(sku);
        }
        int productId = p.get("id").getAsInt();
        JsonArray attr = new JsonArray();
        List<List<String>> valueNames = new ArrayList<>();
        for (int i = 0; i < specs.size(); i++) {
            JsonObject spec = specs.get(i).getAsJsonObject();
            JsonObject a = new JsonObject();
            a.add("key", spec.get("key"));
            a.addProperty("product_attr_key_id", productId * 10 + i + 1);
            JsonArray values = new JsonArray();
            List<String> names = new ArrayList<>();
            JsonArray vs = spec.getAsJsonArray("values");
            for (int j = 0; j < vs.size(); j++) {
                JsonObject v = new JsonObject();
                v.addProperty("attr_id", attrId(productId, i, j));
                v.add("attr_val", vs.get(j));
                values.add(v);
                names.add(vs.get(j).getAsString());
            }
            a.add("value", values);
            attr.add(a);
            valueNames.add(names);
        }
        JsonArray skuOut = new JsonArray();
        for (JsonElement e : skus) {
            JsonObject sku = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("sku_id", sku.get("sku_id"));
            o.add("sku_stock", sku.get("stock"));
            o.add("sku_price", sku.get("price"));
            o.add("sale_price", p.get("price"));
            o.add("daily_sale_price", sku.get("price"));
            o.addProperty("commission", String.format("%.2f", sku.get("price").getAsDouble() / 10));
            o.addProperty("earnGoldenPound", 0);
            JsonArray ids = new JsonArray();
            JsonArray sv = sku.getAsJsonArray("spec");
            for (int i = 0; i < sv.size(); i++) ids.add(attrId(productId, i, valueNames.get(i).indexOf(sv.get(i).getAsString())));
            o.add("attr", ids);
            o.addProperty("status", 1);
            skuOut.add(o);
        }
        JsonObject buy = new JsonObject();
        buy.add("default_sku_id", skuOut.get(0).getAsJsonObject().get("sku_id"));
        buy.add("attr", attr);
        buy.add("sku", skuOut);
        return buy;
    }

    private static int attrId(int productId, int spec, int value) {
        return productId * 100 + spec * 10 + value + 1;
    }

    /** The sku of any product with this id, with its product (field "product"), or null. */
    JsonObject sku(String skuId) {
        for (JsonObject p : allProducts()) {
            for (JsonElement e : buy(p).getAsJsonArray("sku")) {
                JsonObject sku = e.getAsJsonObject();
                if (sku.get("sku_id").getAsString().equals(skuId)) {
                    JsonObject out = sku.deepCopy();
                    out.add("product", p);
                    return out;
                }
            }
        }
        return null;
    }

    JsonObject supplier(JsonObject p) {
        JsonArray suppliers = s.state().getAsJsonArray("suppliers");
        return suppliers == null ? null : BackendServer.find(suppliers, "id", str(p, "supplier_id"));
    }

    /** The product as WuKongGroupDetailBean reads it: today's daily sale (ends at midnight), prices of its skus. */
    JsonObject detail(JsonObject p) {
        JsonObject buy = buy(p);
        double min = Double.MAX_VALUE, max = 0;
        int stock = 0;
        for (JsonElement e : buy.getAsJsonArray("sku")) {
            JsonObject sku = e.getAsJsonObject();
            min = Math.min(min, sku.get("sku_price").getAsDouble());
            max = Math.max(max, sku.get("sku_price").getAsDouble());
            stock += sku.get("sku_stock").getAsInt();
        }
        SimpleDateFormat time = new SimpleDateFormat(BackendServer.TIME_PATTERN);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        JsonObject d = new JsonObject();
        d.add("id", p.get("id"));
        d.add("product_id", p.get("id"));
        d.addProperty("daily_sale_id", p.has("daily_sale_id") ? str(p, "daily_sale_id") : "1");
        d.addProperty("cover", IMAGE);
        d.addProperty("name", str(p, "name"));
        d.addProperty("price", money(min));
        d.addProperty("min_price", money(min));
        d.addProperty("max_price", money(max));
        d.add("sale_price", p.get("price"));
        d.add("min_sale_price", p.get("price"));
        JsonArray album = new JsonArray();
        album.add(IMAGE);
        d.add("album", album);
        d.add("buy", buy);
        // the detail's sections from the product's fields of the same names (none: empty)
        d.addProperty("details", p.has("details") ? str(p, "details") : "");
        d.addProperty("purchase_notes", p.has("purchase_notes") ? str(p, "purchase_notes") : "");
        d.addProperty("service_time", time.format(new Date()));
        d.addProperty("end_at", time.format(end.getTime()));
        // the whole days left to the end of the special sale the product is in (none: today's sale, 0)
        Date saleEnd = end.getTime();
        JsonArray sales = s.state().getAsJsonArray("special_sales");
        for (JsonElement e : sales == null ? new JsonArray() : sales) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("product_ids")) {
                if (id.getAsString().equals(str(p, "id"))) saleEnd = BackendServer.parseTime(str(e.getAsJsonObject(), "end_at"));
            }
        }
        d.addProperty("diff_end_at", String.valueOf(Math.max(0, (saleEnd.getTime() - System.currentTimeMillis()) / 86_400_000L)));
        d.addProperty("stock", stock);
        d.addProperty("ShareUrl", "{base}files/shop.html");
        d.add("commission", p.get("commission"));
        d.add("min_commission", p.get("commission"));
        d.addProperty("earnGoldenPound", 0);
        d.add("freight", new JsonArray());
        // the supplier's licence images, as a JSON list in a string
        JsonObject supplier = supplier(p);
        d.add("business_license", supplier == null || !supplier.has("business_license") ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(supplier.get("business_license").toString()));
        // the product's spec images (seed: "format_images", by product), as a JSON list in a string
        JsonArray specs = s.state().getAsJsonArray("format_images");
        JsonObject spec = specs == null ? null : BackendServer.find(specs, "product_id", str(p, "id"));
        d.add("format_images", spec == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(spec.get("images").toString()));
        JsonObject virtual = new JsonObject();
        virtual.addProperty("is_virtual", 0);
        d.add("virtual", virtual);
        d.add("attr_images", JsonNull.INSTANCE);
        d.addProperty("close", 0);
        d.addProperty("invalid", 0);
        d.addProperty("is_tomorrow_daily_sale_product", 0);
        d.addProperty("tomorrow_daily_sale_time", "");
        d.add("tag_lists", p.has("tag_lists") ? p.get("tag_lists") : new JsonArray());
        d.add("posters", new JsonArray());
        JsonObject market = new JsonObject();
        market.addProperty("status", 1);
        market.addProperty("start_at", "");
        market.addProperty("end_at", time.format(end.getTime()));
        d.add("market_status", market);
        d.addProperty("order_max_count", 99);
        d.addProperty("status", 1);
        // the product's params; "发货地" (shipping place) the detail shows on its own line
        JsonArray attributes = new JsonArray();
        attributes.add(param("发货地", p.has("origin") ? str(p, "origin") : "上海"));
        attributes.add(param("品名", str(p, "name")));
        d.add("attributes", attributes);
        d.add("freight_refuse_delivery", p.has("freight_refuse_delivery") ? p.get("freight_refuse_delivery") : JsonNull.INSTANCE);
        d.add("videos", p.has("videos") ? p.get("videos") : new JsonArray());
        d.add("detail_videos", p.has("detail_videos") ? p.get("detail_videos") : new JsonArray());
        d.addProperty("supplier_id", supplier == null ? "" : str(supplier, "id"));
        JsonObject now = new JsonObject();
        now.add("product_id", p.get("id"));
        now.addProperty("status", 3);
        d.add("now_status", now);
        d.add("has_coupon", hasCoupon(p));
        JsonObject tags = new JsonObject();
        tags.addProperty("can_use_consumption", p.has("can_use_consumption") ? p.get("can_use_consumption").getAsInt() : 0);
        d.add("other_tags", tags);
        d.addProperty("freight_free", 1);
        d.add("shop_info", supplier == null ? new JsonObject() : shopInfo(supplier));
        return d;
    }

    /** The product's coupon as HasCoupon reads it ({discount}), or null when it has none. */
    static JsonElement hasCoupon(JsonObject p) {
        if (!p.has("coupon_discount")) return JsonNull.INSTANCE;
        JsonObject coupon = new JsonObject();
        coupon.add("discount", p.get("coupon_discount"));
        return coupon;
    }

    /** A supplier as ShopInfo and SupplierInfoBean read it. */
    JsonObject shopInfo(JsonObject supplier) {
        JsonObject shop = new JsonObject();
        shop.add("abbreviation", supplier.get("name"));
        shop.add("id", supplier.get("id"));
        shop.addProperty("logo_url", IMAGE);
        int n = 0;
        for (JsonObject q : allProducts()) if (str(supplier, "id").equals(str(q, "supplier_id"))) n++;
        shop.addProperty("product_num", n);
        return shop;
    }

    private static JsonObject param(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("attribute_name", name);
        o.addProperty("attribute_value", value);
        return o;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** A product as GuildProductBean (and the lists' product beans) read it. */
    JsonObject guide(JsonObject p) {
        JsonObject o = MainTabs.productView(p);
        o.add("price", p.get("salePrice"));
        o.add("sale_price", p.get("price"));
        o.addProperty("order_type", 1);
        o.addProperty("daily_sale_id", "1");
        o.addProperty("sale_market_id", "");
        o.addProperty("num", "0");
        return o;
    }

    // ── cart ───────────────────────────────────────────────────────────────

    private Object addToCart(Call c) throws ApiError {
        JsonObject m = c.member();
        JsonObject sku = sku(c.param("sku_id"));
        if (sku == null) throw new ApiError(400, "请选择商品规格");
        int quantity = c.intParam("quantity", 0);
        if (quantity < 1) throw new ApiError(400, "请选择购买数量");
        JsonArray cart = s.state().getAsJsonArray("cart");
        JsonObject line = null;
        for (JsonElement e : cart) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "member_id").equals(str(m, "id")) && str(l, "sku_id").equals(str(sku, "sku_id"))) line = l;
        }
        int had = line == null ? 0 : line.get("quantity").getAsInt();
        if (had + quantity > sku.get("sku_stock").getAsInt()) throw new ApiError(400, "库存不足");
        if (line == null) {
            line = new JsonObject();
            int id = 1;
            for (JsonElement e : cart) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            line.addProperty("id", id);
            line.add("member_id", m.get("id"));
            line.add("product_id", sku.getAsJsonObject("product").get("id"));
            line.add("sku_id", sku.get("sku_id"));
            line.addProperty("quantity", 0);
            line.addProperty("selected", 1);
            cart.add(line);
        }
        line.addProperty("quantity", had + quantity);
        return line;
    }

    // ── coupons ────────────────────────────────────────────────────────────

    private List<JsonObject> couponTypesFor(String productId) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray types = s.state().getAsJsonArray("coupon_types");
        if (types == null) return out;
        for (JsonElement e : types) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("activity_id")) continue; // a member's coupon type with no pick-up activity
            JsonArray ids = t.getAsJsonArray("product_ids");
            boolean holds = ids == null || ids.size() == 0;
            if (ids != null) for (JsonElement id : ids) if (id.getAsString().equals(productId)) holds = true;
            if (holds) out.add(t);
        }
        return out;
    }

    List<JsonObject> memberCoupons(JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.state().getAsJsonArray("coupons")) {
            if (str(m, "id").equals(str(e.getAsJsonObject(), "member_id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A coupon type (and, when given, one coupon of it) as CouponBean reads it. */
    JsonObject couponBean(JsonObject type, JsonObject coupon, List<JsonObject> mine, String productId) {
        JsonObject o = new JsonObject();
        int received = 0, unused = 0;
        for (JsonObject c : mine) {
            if (str(type, "id").equals(str(c, "coupon_type_id"))) {
                received++;
                if (c.get("used").getAsInt() == 0) unused++;
            }
        }
        o.addProperty("coupon_member_id", coupon == null ? "" : str(coupon, "id"));
        o.addProperty("sponsor_name", "悟空");
        o.add("coupon_type_name", type.get("name"));
        o.add("coupon_type_limit_condition", type.get("limit_condition"));
        o.add("coupon_type_description", type.get("name"));
        o.add("coupon_type_discount", type.get("discount"));
        o.add("coupon_type_start_at", type.get("start_at"));
        o.add("coupon_type_end_at", type.get("end_at"));
        o.add("coupon_type_id", type.get("id"));
        o.add("activity_id", type.get("activity_id"));
        o.add("user_in_limit", type.get("user_in_limit"));
        o.add("get_condition", type.get("get_condition"));
        o.add("limit_condition", type.get("limit_condition"));
        o.add("discount", type.get("discount"));
        o.add("start_at", type.get("start_at"));
        o.add("end_at", type.get("end_at"));
        o.addProperty("all_receive_total", received);
        o.addProperty("no_use_total", unused);
        o.addProperty("server_time", new SimpleDateFormat(BackendServer.TIME_PATTERN).format(new Date()));
        JsonObject product = new JsonObject();
        product.addProperty("product_id", productId == null ? 0 : Integer.parseInt(productId));
        o.add("product", product);
        return o;
    }

    private Object receivableCoupons(Call c) throws ApiError {
        JsonObject m = c.member();
        String productId = c.param("place_id");
        List<JsonObject> mine = memberCoupons(m);
        List<JsonObject> types = couponTypesFor(productId);
        // type 2: place_id is a special sale, whose coupon types (field sale_market_id) are offered
        if ("2".equals(c.param("type"))) {
            types.clear();
            for (JsonElement e : s.state().getAsJsonArray("coupon_types")) if (productId.equals(str(e.getAsJsonObject(), "sale_market_id"))) types.add(e.getAsJsonObject());
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : types) out.add(couponBean(t, null, mine, productId));
        return out;
    }

    private Object usableCoupons(Call c) throws ApiError {
        JsonObject m = c.member();
        String productId = c.param("product_id");
        List<JsonObject> mine = memberCoupons(m);
        JsonArray list = new JsonArray();
        for (JsonObject t : couponTypesFor(productId)) {
            for (JsonObject coupon : mine) {
                if (str(t, "id").equals(str(coupon, "coupon_type_id")) && coupon.get("used").getAsInt() == 0) {
                    list.add(couponBean(t, coupon, mine, productId));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("coupon_list", list);
        return out;
    }

    private Object pickUp(Call c) throws ApiError {
        JsonObject m = c.member();
        JsonArray types = s.state().getAsJsonArray("coupon_types");
        JsonObject type = types == null ? null : BackendServer.find(types, "id", c.param("coupon_type_id"));
        if (type == null || !str(type, "activity_id").equals(c.param("activity_id"))) throw new ApiError(400, "优惠券不存在");
        int received = 0;
        for (JsonObject coupon : memberCoupons(m)) if (str(type, "id").equals(str(coupon, "coupon_type_id"))) received++;
        if (received >= type.get("user_in_limit").getAsInt()) throw new ApiError(400, "已达领取上限");
        JsonArray coupons = s.state().getAsJsonArray("coupons");
        int id = 1;
        for (JsonElement e : coupons) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", id);
        coupon.add("member_id", m.get("id"));
        coupon.add("coupon_type_id", type.get("id"));
        coupon.addProperty("used", 0);
        coupon.add("start_at", type.get("start_at"));
        coupon.add("end_at", type.get("end_at"));
        coupons.add(coupon);
        return true;
    }
    // ── special sale, supermarket, product pool ───────────────────────────

    JsonObject saleMarket(String id) throws ApiError {
        JsonArray sales = s.state().getAsJsonArray("special_sales");
        JsonObject m = sales == null ? null : BackendServer.find(sales, "id", id);
        if (m == null) throw new ApiError(404, "专场不存在");
        return m;
    }

    JsonObject saleMarketInfo(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("cover", IMAGE);
        o.addProperty("detail_image", IMAGE);
        o.addProperty("share_image", IMAGE);
        o.addProperty("applet_share_image", IMAGE);
        o.addProperty("hex_number", "#E53935");
        o.add("id", m.get("id"));
        o.add("name", m.get("name"));
        o.addProperty("serverTime", new SimpleDateFormat(BackendServer.TIME_PATTERN).format(new Date()));
        o.add("start_at", m.get("start_at"));
        o.add("end_at", m.get("end_at"));
        o.addProperty("shareUrl", "{base}files/shop.html");
        o.addProperty("status", 1);
        o.addProperty("is_limit", 0);
        o.addProperty("product_num_limit", 0);
        o.addProperty("has_category", 0);
        o.addProperty("is_consumption_activity", 0);
        return o;
    }

    JsonObject saleMarketProduct(JsonObject p, JsonObject market) {
        JsonObject o = new JsonObject();
        o.addProperty("cover", IMAGE);
        o.add("name", p.get("name"));
        o.add("end_at", market.get("end_at"));
        o.add("min_price", p.get("salePrice"));
        o.add("max_price", p.get("salePrice"));
        o.add("min_sale_price", p.get("price"));
        o.add("max_sale_price", p.get("price"));
        o.add("price", p.get("salePrice"));
        o.add("product_id", p.get("id"));
        o.add("sale_market_id", market.get("id"));
        o.add("stock", p.get("stock"));
        o.add("commissions", p.get("commission"));
        o.addProperty("earnGoldenPound", 0);
        o.add("posters", new JsonArray());
        JsonArray album = new JsonArray();
        album.add(IMAGE);
        o.add("album", album);
        o.add("has_coupon", hasCoupon(p));
        JsonObject tags = new JsonObject();
        tags.addProperty("can_use_consumption", 0);
        o.add("other_tags", tags);
        return o;
    }

    JsonObject marketProduct(JsonObject p, JsonObject category) {
        JsonObject m = new JsonObject();
        m.add("product_id", p.get("id"));
        m.add("product_name", p.get("name"));
        m.addProperty("product_cover", IMAGE);
        m.add("price", p.get("salePrice"));
        m.add("min_price", p.get("salePrice"));
        m.add("max_price", p.get("salePrice"));
        m.add("min_sale_price", p.get("price"));
        m.add("max_sale_price", p.get("price"));
        m.add("stock", p.get("stock"));
        m.add("supermarket_product_category_id", category.get("id"));
        m.add("tag_lists", new JsonArray());
        m.add("commissions", p.get("commission"));
        m.add("has_coupon", hasCoupon(p));
        return m;
    }

    JsonObject poolProduct(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("product_id", p.get("id"));
        o.add("msg_avatar", JsonNull.INSTANCE);
        o.add("msg_text", JsonNull.INSTANCE);
        o.addProperty("cover", IMAGE);
        o.add("tag_lists", new JsonArray());
        o.addProperty("product_likes_count", likeCount(str(p, "id")));
        o.add("product_name", p.get("name"));
        o.add("member_price", p.get("salePrice"));
        o.add("sale_price", p.get("price"));
        o.add("profit", p.get("commission"));
        o.add("end_at", JsonNull.INSTANCE);
        o.add("diff_end_at", JsonNull.INSTANCE);
        return o;
    }

    /** The member's picks for the daily team: {member_id, product_id, period: 0 this, 1 the next}. */
    List<JsonObject> picks(JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.state().getAsJsonObject("daily_team").getAsJsonArray("picks")) {
            if (str(m, "id").equals(str(e.getAsJsonObject(), "member_id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A product as StarProductBean reads it (the product pool's card), with the count of its star videos. */
    JsonObject starProduct(JsonObject p) {
        int picked = 0;
        for (JsonElement e : s.state().getAsJsonObject("daily_team").getAsJsonArray("picks")) {
            if (str(p, "id").equals(str(e.getAsJsonObject(), "product_id"))) picked++;
        }
        // a product with star shop-keepers' videos opens them: the row is its latest video
        JsonObject latest = null;
        int videos = 0;
        for (JsonElement e : s.state().getAsJsonArray("star_videos")) {
            JsonObject v = e.getAsJsonObject();
            if (!str(p, "id").equals(str(v, "product_id"))) continue;
            videos++;
            if (latest == null || str(v, "created_at").compareTo(str(latest, "created_at")) > 0) latest = v;
        }
        JsonObject o = new JsonObject();
        o.add("id", latest == null ? p.get("id") : latest.get("id"));
        o.add("product_id", p.get("id"));
        o.addProperty("cover", IMAGE);
        o.addProperty("status", 1);
        o.addProperty("review_status", 1);
        o.addProperty("is_report", 0);
        o.addProperty("daily_sale_count", picked);
        o.addProperty("to_be_accounted", "0.00");
        o.addProperty("already_accounted", "0.00");
        o.addProperty("is_term", 1);
        o.addProperty("deny_reason", "");
        o.addProperty("nickname", "");
        o.addProperty("avatar", "");
        o.add("name", p.get("name"));
        o.addProperty("dailysaleCount", picked);
        o.addProperty("video_count", videos);
        o.add("commissions", p.get("commission"));
        o.addProperty("earnGoldenPound", 0);
        o.add("daily_sale_price", p.get("salePrice"));
        o.add("sale_price", p.get("price"));
        o.add("stock", p.get("stock"));
        return o;
    }

    List<JsonObject> likes(JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.state().getAsJsonArray("product_likes")) {
            if (str(m, "id").equals(str(e.getAsJsonObject(), "member_id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject like(JsonObject m, String productId) {
        for (JsonObject l : likes(m)) if (productId.equals(str(l, "product_id"))) return l;
        return null;
    }

    int likeCount(String productId) {
        int n = 0;
        for (JsonElement e : s.state().getAsJsonArray("product_likes")) {
            JsonObject l = e.getAsJsonObject();
            if (productId.equals(str(l, "product_id")) && l.get("type").getAsInt() == 1) n++;
        }
        return n;
    }
}
