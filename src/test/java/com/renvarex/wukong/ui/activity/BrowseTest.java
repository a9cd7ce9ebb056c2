/*
 * Drives product browsing end to end under Robolectric: each test calls startApp, as a guest when
 * memberId is null or as member 1001, and lands on HomePageActivity. From there it taps through
 * detail pages, dialogs, search, banners, share pages and a web bridge. Screens are checked
 * through their views, their adapters' data and their toasts. Actions that write, such as adding
 * to the cart, picking up a coupon or joining a team, are checked in the server's state, read
 * while holding its monitor. The local settle caps each wait at 12 seconds because the detail's
 * countdown keeps changing its text, and lastToast idles the main looper before reading. tearDown
 * stops the harness each test left.
 */
package com.renvarex.wukong.ui.activity;

import static com.renvarex.wukong.AppHarness.productList;
import static com.renvarex.wukong.AppHarness.findView;
import static com.renvarex.wukong.AppHarness.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.iwgang.countdownview.CountdownView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrevan.lib.view.WkToolbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.R;
import com.renvarex.wukong.mvp.bean.MarketProductBean;
import com.renvarex.wukong.mvp.bean.SaleMarketProductBean;
import com.renvarex.wukong.mvp.bean.ShareInfoBean;
import com.renvarex.wukong.mvp.bean.StarProductBean;
import com.renvarex.wukong.mvp.bean.WukongTeamBean;
import com.renvarex.wukong.mvp.model.GuideProductMultipleItem;
import com.renvarex.wukong.mvp.model.MarketProductEntity;
import com.renvarex.wukong.ui.fragment.AllProductFragment;
import com.renvarex.wukong.ui.fragment.SupplierDetailFragment;
import com.renvarex.wukong.ui.fragment.WkSearchHistoryFragment;
import com.renvarex.wukong.widget.ShoppingCarView;
import com.renvarex.wukong.widget.dialog.CouponDialog;
import com.renvarex.wukong.widget.dialog.GoodsBuyDialog;
import com.renvarex.wukong.widget.dialog.addteamdialog.AddTeamDetailDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Browsing and picking products: the group detail of the product tapped on the home, spec choice
 * and add to cart, buy now, coupons to pick up, search, categories, the shop pages and the product pool.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** A product of the seed with two specs, a supplier and a coupon to pick up. */
    private static final int APPLES = 2009;

    /**
     * Set by startApp in every test; null until then, which tearDown allows for.
     */
    private AppHarness harness;

    @After
    public void tearDown() {
        // Skipped when a test failed before startApp set the field.
        if (harness != null) harness.stop();
    }

    @Test
    public void theGroupDetailShowsTheProductTheGuestTapped() throws Exception {
        Activity home = startApp(null);
        // Opened as a guest, so the detail's name, price, shop and licence must all show without a
        // login.
        WuKongGroupDetailActivity detail = openDetail(home, APPLES);
        assertEquals("烟台红富士苹果", text(detail, R.id.tv_group_title));
        // the lowest and the highest of its skus' prices differ: the lowest, "from"
        assertEquals("¥75.9起", text(detail, R.id.tv_goods_price));
        assertEquals("北方果园直供", text(detail, R.id.tv_shop_name));
        // 资质: the supplier's licence images
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_qualification).getVisibility());
        // The licence activity gets its images as a JSON array string of URLs under the harness
        // server's base URL.
        detail.findViewById(R.id.tv_qualification).performClick();
        Activity licence = settle();
        assertTrue("opened " + licence, licence instanceof QualificationActivity);
        assertEquals("[\"" + harness.server.baseUrl() + "files/business_license.png\"]", licence.getIntent().getStringExtra("business_license"));
        // The one URL passed gives exactly one child view in ll_qualification.
        assertEquals(1, ((ViewGroup) licence.findViewById(R.id.ll_qualification)).getChildCount());
    }

    @Test
    public void aSpecChosenAndAddedToTheCartReachesTheCartAndItsCount() throws Exception {
        Activity home = startApp(1001);
        WuKongGroupDetailActivity detail = openDetail(home, APPLES);
        // tv_shopping_car opens GoodsBuyDialog for adding to the cart.
        detail.findViewById(R.id.tv_shopping_car).performClick();
        settle();
        GoodsBuyDialog dialog = shown(GoodsBuyDialog.class);
        // confirming before a spec is chosen is refused
        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择完整规格", lastToast());

        // specValue returns the parent of the view whose text is 10斤装, and that parent is clicked.
        specValue(dialog, "10斤装").performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();
        synchronized (harness.server) {
            // The new line is read as the cart's first entry and must carry member 1001, sku 2102
            // for the chosen spec, and quantity 1.
            JsonObject line = harness.server.state().getAsJsonArray("cart").get(0).getAsJsonObject();
            assertEquals(1001, line.get("member_id").getAsInt());
            assertEquals(2102, line.get("sku_id").getAsInt());
            assertEquals(1, line.get("quantity").getAsInt());
        }
        // Going back to the home must show the cart badge counting the one line.
        detail.onBackPressed();
        Activity back = settle();
        assertTrue(back instanceof HomePageActivity);
        assertEquals(1, ((ShoppingCarView) back.findViewById(R.id.shopping_car)).getCount());
    }

    @Test
    public void buyNowWithASpecOpensTheOrderConfirmation() throws Exception {
        Activity home = startApp(1001);
        WuKongGroupDetailActivity detail = openDetail(home, APPLES);
        // tv_forward opens the same GoodsBuyDialog, and confirming it with a spec must open
        // ConfirmOrderActivity.
        detail.findViewById(R.id.tv_forward).performClick();
        settle();
        GoodsBuyDialog dialog = shown(GoodsBuyDialog.class);
        specValue(dialog, "5斤装").performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        Activity opened = settle();
        assertTrue("opened " + opened, opened instanceof ConfirmOrderActivity);
    }

    @Test
    public void aCouponOfTheProductIsPickedUp() throws Exception {
        Activity home = startApp(1001);
        WuKongGroupDetailActivity detail = openDetail(home, APPLES);
        detail.findViewById(R.id.ll_choose_coupon).performClick();
        settle();
        CouponDialog dialog = shown(CouponDialog.class);
        RecyclerView rows = dialog.findViewById(R.id.rl_coupon);
        // Laid out so that the first coupon row has a view holder to click.
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnReceiveCoupon).performClick();
        settle();
        synchronized (harness.server) {
            JsonArray coupons = harness.server.state().getAsJsonArray("coupons");
            // The picked-up coupon is read as the last entry of the server's coupons array, tied
            // to member 1001 and coupon type 2101.
            JsonObject coupon = coupons.get(coupons.size() - 1).getAsJsonObject();
            assertEquals(1001, coupon.get("member_id").getAsInt());
            assertEquals(2101, coupon.get("coupon_type_id").getAsInt());
        }
        // the row now counts the one held
        assertEquals(1, dialog.getAdapter().getData().get(0).getAll_receive_total());
    }

    @Test
    public void aKeywordSearchListsTheMatchingProductsAndKeepsTheKeyword() throws Exception {
        Activity home = startApp(null);
        home.findViewById(R.id.ll_to_search).performClick();
        Activity search = settle();
        assertTrue("opened " + search, search instanceof WkSearchCommonActivity);
        // The input is taken from the WkToolbar itself, not searched for by type.
        EditText input = ((WkToolbar) search.findViewById(R.id.toolbar)).getInputView();
        // an empty search is refused
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索内容", lastToast());

        input.setText("茶");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        AllProductFragment results = fragment((WkSearchCommonActivity) search, AllProductFragment.class);
        List<String> names = new ArrayList<>();
        // Each adapter item wraps a WukongTeamBean.Product; names keep the adapter order, so the
        // expected list checks the order too.
        for (Object item : ((BaseQuickAdapter<?, ?>) findView(results.requireView(), RecyclerView.class).getAdapter()).getData()) {
            names.add(((WukongTeamBean.Product) ((GuideProductMultipleItem) item).getData()).getName());
        }
        assertEquals(Arrays.asList("庐山云雾茶", "安溪乌龙茶"), names);

        // the keyword is kept in the history shown when the field is cleared
        input.setText("");
        // Clearing the field brings back WkSearchHistoryFragment, which fragment finds once it has
        // a view.
        settle();
        WkSearchHistoryFragment history = fragment((WkSearchCommonActivity) search, WkSearchHistoryFragment.class);
        assertTrue(AppHarness.texts(history.requireView()).contains("茶"));
    }

    @Test
    public void aSearchResultOpensItsDetailAndItsBuyButtonItsPoster() throws Exception {
        AllProductFragment results = search(startApp(1001), "茶");
        RecyclerView rows = findView(results.requireView(), RecyclerView.class);
        // getHeaderLayoutCount skips the adapter's header rows, so first is the position of the
        // first product.
        int first = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getHeaderLayoutCount();
        layout(rows);
        // On the same row, item_recommend_product_layout opens the detail, and tv_buy_txt later
        // opens ProductShareActivity.
        rows.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.item_recommend_product_layout).performClick();
        Activity detail = settle();
        assertTrue("opened " + detail, detail instanceof WuKongGroupDetailActivity);
        assertEquals("庐山云雾茶", text(detail, R.id.tv_group_title));
        detail.onBackPressed();
        Activity search = settle();
        assertTrue("back on " + search, search instanceof WkSearchCommonActivity);
        // Laid out again after coming back, so the row's holder can be found before tv_buy_txt is
        // tapped.
        layout(rows);
        rows.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.tv_buy_txt).performClick();
        Activity share = settle();
        assertTrue("opened " + share, share instanceof ProductShareActivity);
        assertTrue(AppHarness.texts(share.getWindow().getDecorView()).contains("庐山云雾茶"));
    }

    @Test
    public void aSearchWithNoHitShowsTheRecommendedProducts() throws Exception {
        AllProductFragment results = search(startApp(1001), "榴莲");
        // With no hit the fragment fills rl_empty; items whose data is null are skipped, and the
        // rest are cast to products.
        RecyclerView empty = results.requireView().findViewById(R.id.rl_empty);
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) empty.getAdapter()).getData()) {
            Object product = ((GuideProductMultipleItem) item).getData();
            if (product != null) names.add(((WukongTeamBean.Product) product).getName());
        }
        // the recommended products, the hottest first
        assertEquals(Arrays.asList("五常大米 5kg", "赣南脐橙 10斤", "阳澄湖大闸蟹礼盒", "新疆红枣 1kg",
                "云南小粒咖啡豆", "东北黑木耳 500g", "宁夏枸杞 250g", "西湖龙井 100g"), names);
        layout(empty);
        // Position 2 opens 五常大米 5kg, the first name collected, so positions 0 and 1 are the
        // null-data items that were skipped.
        empty.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_recommend_product_layout).performClick();
        Activity detail = settle();
        assertTrue("opened " + detail, detail instanceof WuKongGroupDetailActivity);
        assertEquals("五常大米 5kg", text(detail, R.id.tv_group_title));
    }

    @Test
    public void theSupplierPageShowsTheShopAndItsProducts() throws Exception {
        Activity home = startApp(null);
        WuKongGroupDetailActivity detail = openDetail(home, APPLES);
        detail.findViewById(R.id.tv_to_shop).performClick();
        Activity shop = settle();
        assertTrue("opened " + shop, shop instanceof SupplierHomeActivity);
        assertEquals("北方果园直供", text(shop, R.id.tv_supplier));
        assertEquals("2件", text(shop, R.id.tv_sale_count));
        // the first tab: the newest first
        SupplierDetailFragment newest = fragment((SupplierHomeActivity) shop, SupplierDetailFragment.class);
        List<String> names = new ArrayList<>();
        // getTopProducts gives the first tab's products, which must be newest first.
        for (WukongTeamBean.Product p : newest.getTopProducts()) names.add(p.getName());
        assertEquals(Arrays.asList("烟台红富士苹果", "洛川苹果 8个"), names);
    }

    @Test
    public void theSpecialSaleOfTheHomeBannerCountsDownListsItsProductsAndItsCouponIsPickedUp() throws Exception {
        Activity home = startApp(1001);
        // the home's second banner links to the special sale 2101
        AppHarness.bannerPage(home, 1).performClick();
        Activity sale = settle();
        assertTrue("opened " + sale, sale instanceof SpecialSalesActivity);
        assertTrue(AppHarness.texts(sale.getWindow().getDecorView()).contains("年货特卖"));
        // counting down to the sale's end
        assertTrue(((CountdownView) sale.findViewById(R.id.cv_count_down_hover)).getRemainTime() > 0);
        List<String> names = new ArrayList<>();
        // Each row of the sale's list is a SaleMarketProductBean, read in adapter order.
        for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) sale.findViewById(R.id.refreshLayoutRecyclerView)).getAdapter()).getData()) {
            names.add(((SaleMarketProductBean) item).getName());
        }
        assertEquals(Arrays.asList("赣南脐橙 10斤", "新疆红枣 1kg", "内蒙古牛肉干", "贵州老腊肉"), names);
        // its rows bind, none with a coupon tag
        assertCouponTagsHidden(sale.findViewById(R.id.refreshLayoutRecyclerView));
        // the sale's one coupon type (2102): its get button picks one up
        RecyclerView coupons = sale.findViewById(R.id.rv_special_coupon);
        layout(coupons);
        // useOrShareTv on the first coupon row is the get button, and it must be visible before it
        // is clicked.
        View get = coupons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.useOrShareTv);
        assertEquals(View.VISIBLE, get.getVisibility());
        get.performClick();
        settle();
        synchronized (harness.server) {
            JsonArray held = harness.server.state().getAsJsonArray("coupons");
            // The coupon just picked up is the last entry, of type 2102.
            JsonObject coupon = held.get(held.size() - 1).getAsJsonObject();
            assertEquals(1001, coupon.get("member_id").getAsInt());
            assertEquals(2102, coupon.get("coupon_type_id").getAsInt());
        }
    }

    @Test
    public void theSupermarketOfTheHomeBannerListsItsCategories() throws Exception {
        Activity home = startApp(1001);
        // Index 2, the third banner, opens the supermarket.
        AppHarness.bannerPage(home, 2).performClick();
        Activity market = settle();
        assertTrue("opened " + market, market instanceof SuperMarketHomeActivity);
        List<String> shown = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) market.findViewById(R.id.rv_market_product_list)).getAdapter()).getData()) {
            // Items hold a product, a category heading or an empty string. Headings are wrapped in
            // brackets and empty strings dropped, so products and headings can be compared in one
            // ordered list.
            Object data = ((MarketProductEntity) item).getData();
            if (data instanceof MarketProductBean) shown.add(((MarketProductBean) data).getProduct_name());
            else if (!"".equals(data)) shown.add("[" + data + "]");
        }
        assertEquals(Arrays.asList("烟台红富士苹果", "广西沃柑 5斤", "洛川苹果 8个", "陕西猕猴桃 12个",
                "[名优茶叶]", "西湖龙井 100g", "福建铁观音", "黄山毛峰 125g", "庐山云雾茶", "安溪乌龙茶"), shown);
        // the rows on screen bind, none with a coupon tag (their products have no coupon)
        assertCouponTagsHidden(market.findViewById(R.id.rv_market_product_list));
    }

    @Test
    public void theProductPoolsDetailCountsTheDaysToTheEndOfTheProductsSale() throws Exception {
        Activity home = startApp(1001);
        // the sixth banner: 赣南脐橙 as a product of the pool, in the special sale 2101 till 2030-12-31 22:00
        AppHarness.bannerPage(home, 5).performClick();
        Activity detail = settle();
        assertTrue("opened " + detail, detail instanceof WuKongGroupDetailActivity);
        // Whole days left, truncated by the long division by 86,400,000 ms per day; with 3.5 days
        // left the tip would read 3天后停售. The end time is parsed in the default time zone.
        long days = (new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-12-31 22:00:00").getTime()
                - System.currentTimeMillis()) / 86_400_000L;
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rly_less_day_holder).getVisibility());
        assertEquals(days + "天后停售", text(detail, R.id.tv_less_day_tip));
    }

    @Test
    public void sharingTheProductOpensItsSharePageWhereWeChatSharingIsRefused() throws Exception {
        Activity home = startApp(1001);
        WuKongGroupDetailActivity detail = openDetail(home, APPLES);
        // tv_show_share opens ProductShareActivity for the detail's product.
        detail.findViewById(R.id.tv_show_share).performClick();
        Activity share = settle();
        assertTrue("opened " + share, share instanceof ProductShareActivity);
        assertTrue(AppHarness.texts(share.getWindow().getDecorView()).contains("烟台红富士苹果"));
        // the shared page is the detail's product
        String path = ((ShareInfoBean) share.getIntent().getParcelableExtra("SHARE_INFO")).getPath();
        int id = detail.getIntent().getIntExtra("group_goods_id", 0);
        // The id must be nonzero (0 is the getIntExtra default) and appear as a query parameter.
        // For id 15, both ?id=15 and &id=15&x match, but ?id=150 does not, because the whole path
        // must match and the 0 is neither & nor the end.
        assertTrue(path, id != 0 && path.matches(".*[?&]id=" + id + "(&.*)?"));
        // no WeChat on the device: the app refuses before handing the share to Umeng
        share.findViewById(R.id.ll_share_we_chat).performClick();
        // The toast is read right after the click, with no settle in between.
        assertEquals("您还没有安装微信", lastToast());
        // settle returning the same share page shows that nothing new was opened.
        assertSame(share, settle());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the code decoded with its pixels
    @Config(qualifiers = "xxhdpi") // the code is loaded at 60 dp: 180 px, enough to read it
    public void theSharePagesCodeIsTheProductsPageAndItsPictureIsSaved() throws Exception {
        Activity home = startApp(1001);
        WuKongGroupDetailActivity detail = openDetail(home, APPLES);
        detail.findViewById(R.id.tv_show_share).performClick();
        Activity share = settle();
        assertTrue("opened " + share, share instanceof ProductShareActivity);
        // The code image's bitmap is copied to an int array of ARGB pixels, row by row, for
        // ZXing's RGBLuminanceSource.
        Bitmap code = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String page = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded text must be the product page path, with a scene parameter that starts a
        // JSON object.
        assertTrue(page, page.startsWith("pages/product/product?scene={"));

        share.findViewById(R.id.ll_share_save_img).performClick();
        assertEquals("保存成功", lastToast());
        // The saved picture is looked for in the wukong folder of external storage and must be a
        // non-empty file.
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "wukong").listFiles();
        assertTrue("the saved picture", saved != null && saved.length > 0 && saved[0].length() > 0);
    }

    @Test
    public void theCartOfTheDetailOpensTheReactNativeCartPageAndBackReturns() throws Exception {
        Activity home = startApp(1001);
        WuKongGroupDetailActivity detail = openDetail(home, APPLES);
        detail.findViewById(R.id.sc_shopping_car).performClick();
        Activity cart = settle();
        assertTrue("opened " + cart, cart instanceof RNPageActivity);
        // The cart is a React Native page named ShoppingCartPage, hosted in RNPageActivity, with a
        // ReactRootView in its window.
        assertEquals("ShoppingCartPage", ((RNPageActivity) cart).getRnPageName());
        assertNotNull("React root view", findView(cart.getWindow().getDecorView(), com.facebook.react.ReactRootView.class));
        // no JS takes the back press: the page's default handling closes it
        cart.onBackPressed();
        // Back must return to the same detail instance.
        assertSame(detail, settle());
    }

    @Test
    public void theWebPagesFreeProductsLinkListsTheProductsToPickAndOneJoinsTheTeam() throws Exception {
        Activity home = startApp(1001);
        home.findViewById(R.id.tv_tab_mine).performClick();
        settle();
        // ll_level on the mine tab opens WebActivity.
        home.findViewById(R.id.ll_level).performClick();
        Activity web = settle();
        assertTrue("opened " + web, web instanceof WebActivity);
        // the page asks for the free products through the bridge, as the WebView host would
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_view)).getJavascriptInterface("android");
        ((WebActivity.JsBridge) bridge).request_from_h5("{\"key\":\"jump_to_free_products\",\"data\":\"\"}");
        // The bridge is called straight on the interface registered under the name android; after
        // settling, the jump_to_free_products key must have opened OptionalProductActivity.
        Activity optional = settle();
        assertTrue("opened " + optional, optional instanceof OptionalProductActivity);
        // the recommended products, the newest first
        RecyclerView rows = findView(fragment((OptionalProductActivity) optional, com.renvarex.wukong.ui.fragment.StarListFragment.class).requireView(), RecyclerView.class);
        List<String> names = new ArrayList<>();
        // StarListFragment's rows hold StarProductBean items, read in adapter order.
        for (Object item : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) names.add(((StarProductBean) item).getName());
        assertEquals(Arrays.asList("西湖龙井 100g", "宁夏枸杞 250g", "东北黑木耳 500g", "云南小粒咖啡豆",
                "新疆红枣 1kg", "阳澄湖大闸蟹礼盒", "赣南脐橙 10斤", "五常大米 5kg"), names);

        // the first opens as a product to pick for the own team; joining this period's team shows the team
        layout(rows);
        // Clicking the whole first row opens its product's detail.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = settle();
        assertTrue("opened " + detail, detail instanceof WuKongGroupDetailActivity);
        assertEquals("西湖龙井 100g", text(detail, R.id.tv_group_title));
        // tbv_today opens AddTeamDetailDialog for this period's team.
        detail.findViewById(R.id.tbv_today).performClick();
        settle();
        AddTeamDetailDialog team = shown(AddTeamDetailDialog.class);
        assertEquals("本期团品", ((TextView) team.findViewById(R.id.tv_title)).getText().toString());
        int filled = 0;
        // Empty slots in the team list are null, so counting non-null entries gives the products
        // picked.
        for (Object slot : ((BaseQuickAdapter<?, ?>) ((RecyclerView) team.findViewById(R.id.rv_list)).getAdapter()).getData()) {
            if (slot != null) filled++;
        }
        // the one picked before and this one, of four
        assertEquals(2, filled);
        // Confirming must toast 加入成功 and add a pick for member 1001, product 2008, period 0 as the
        // last entry of daily_team's picks.
        team.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("加入成功", lastToast());
        synchronized (harness.server) {
            JsonArray picks = harness.server.state().getAsJsonObject("daily_team").getAsJsonArray("picks");
            JsonObject pick = picks.get(picks.size() - 1).getAsJsonObject();
            assertEquals(1001, pick.get("member_id").getAsInt());
            assertEquals(2008, pick.get("product_id").getAsInt());
            assertEquals(0, pick.get("period").getAsInt());
        }
    }

    // ── helpers ────────────────────────────────────────────────────────────

    /** Types the keyword into the search the home opens and searches; returns the results. */
    private AllProductFragment search(Activity home, String keyword) throws Exception {
        home.findViewById(R.id.ll_to_search).performClick();
        Activity search = settle();
        assertTrue("opened " + search, search instanceof WkSearchCommonActivity);
        EditText input = ((WkToolbar) search.findViewById(R.id.toolbar)).getInputView();
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // Returns the results fragment only once it has a view; fragment fails otherwise.
        return fragment((WkSearchCommonActivity) search, AllProductFragment.class);
    }

    /** Lays out a product list as a screen shows it; its rows bind and show no coupon tag. */
    private static void assertCouponTagsHidden(RecyclerView rows) {
        // Only laid-out children are checked, so these are the rows on screen. A child without
        // ly_coupon is skipped, and at least one must have it, so an unbound list cannot pass.
        layout(rows);
        int bound = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View tag = rows.getChildAt(i).findViewById(R.id.ly_coupon);
            if (tag == null) continue;
            bound++;
            assertEquals(View.GONE, tag.getVisibility());
        }
        assertTrue("product rows bound", bound > 0);
    }

    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A fragment of the type without a view is passed over; if none has a view, the test
            // fails.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Settles, at most 12 s: the detail's daily-sale countdown changes its text every moment. */
    private Activity settle() throws InterruptedException {
        return harness.settle(2500, 12_000);
    }

    /** The text of the latest toast (the app's ToastHelper shows its own view with the text in R.id.text). */
    private static String lastToast() {
        // Idles first so that a toast posted by the click just made is shown. A toast without a
        // custom view falls back to Robolectric's recorded plain text.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown, so a comparison with the expected text fails cleanly.
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    private Activity startApp(Integer memberId) throws Exception {
        harness = AppHarness.start();
        // A null memberId leaves the app as a guest.
        if (memberId != null) harness.loginAs(memberId);
        harness.launchLauncher();
        Activity last = harness.settle();
        assertTrue("landed on " + last, last instanceof HomePageActivity);
        return last;
    }

    /** Taps the product's card in today's sale on the home's product page; returns the detail it opens. */
    private WuKongGroupDetailActivity openDetail(Activity home, int productId) throws Exception {
        // productCard finds the card by product id on the home.
        AppHarness.productCard(home, productId).performClick();
        Activity opened = settle();
        assertTrue("opened " + opened, opened instanceof WuKongGroupDetailActivity);
        return (WuKongGroupDetailActivity) opened;
    }

    private static <T> T shown(Class<T> type) {
        // Returns the first showing dialog of the type.
        for (Dialog d : AppHarness.shownDialogs()) if (type.isInstance(d)) return type.cast(d);
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /** The value view of the spec dialog that shows this text. */
    private static View specValue(Dialog dialog, String value) {
        List<View> found = new ArrayList<>();
        // Every attr_value view under ll_spec_area is gathered, across all spec groups, before
        // matching by text.
        collect(dialog.findViewById(R.id.ll_spec_area), R.id.attr_value, found);
        for (View v : found) {
            // The parent of the matching text view is returned for clicking.
            if (value.equals(((TextView) v).getText().toString())) return (View) v.getParent();
        }
        throw new AssertionError("no spec value " + value);
    }

    private static void collect(View v, int id, List<View> out) {
        // Depth-first: v itself is added when its id matches, then each child is searched in
        // order.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static String text(Activity a, int id) {
        // Casts to TextView, so an id naming any other view type throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

}
