package com.renvarex.wukong.ui.activity;

import static com.renvarex.wukong.AppHarness.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.renvarex.wukong.widget.SelectPayTypeDialog;
import com.renvarex.wukong.widget.dialog.SafeCodeDialog;
import com.tuo.customview.VerificationCodeView;
import com.facebook.react.ReactRootView;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.R;
import com.ralrevan.lib.view.WkToolbar;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's web page (WebActivity) with the stand-in's pages, and what its JS bridge does when a page calls
 * it (window.android.*, and request_from_h5's keys that JsBridgeHandler routes), as the WebView host would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /** A shop-keeper whose mine tab links to the level page (seed). */
    private static final int KEEPER = 2400;
    /** A shop-keeper with a renewal card in stock and the renewal's success page among the menus (seed). */
    private static final int RENEWING = 2950;

    private AppHarness harness;

    @After
    public void tearDown() {
        if (harness != null) harness.stop();
    }

    @Test
    public void thePageLoadsFromTheStandInAndShowsItsTitle() throws Exception {
        WebActivity web = openWebPage();
        WebView view = web.findViewById(R.id.wv_view);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(harness.server.baseUrl() + "files/shop.html"));
        // the host reads the page from the stand-in and hands its title to the page's chrome client
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(html, title.find());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title.group(1));
        assertEquals("小店", ((WkToolbar) web.findViewById(R.id.wkToolbar)).getTitle());
    }

    @Test
    public void invitingFetchesTheMemberSiteKeepsItAndOpensTheInvitePage() throws Exception {
        WebActivity web = openWebPage();
        Activity invite = request(web, "jump_to_invite", "");
        assertTrue("opened " + invite, invite instanceof WebActivity && invite != web);
        String url = shadowOf((WebView) invite.findViewById(R.id.wv_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(harness.server.baseUrl() + "files/shop.html/H5/#/NewInviteForApp?need_app_token=1"));
        assertEquals(harness.server.baseUrl() + "files/shop.html", com.renvarex.wukong.WuKongApplication.Companion.getInstance().getH5BaseUrl());
        // the member site serves its page at that address, as the web view reads it
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>小店</title>"));
        }
    }

    @Test
    public void aBannerOfThePageLinksToTheHometownsReactNativePageWithItsId() throws Exception {
        WebActivity web = openWebPage();
        Activity page = request(web, "banner_click", "{\\\"link_type\\\":14,\\\"link\\\":\\\"2901\\\"}");
        assertTrue("opened " + page, page instanceof RNPageActivity);
        ReactRootView root = findView(page.getWindow().getDecorView(), ReactRootView.class);
        assertNotNull("react root", root);
        assertTrue(AppHarness.texts(root).toString(), AppHarness.texts(root).get(0).contains("WKPageHomeTownDetailPage"));
        java.lang.reflect.Field props = ReactRootView.class.getDeclaredField("initialProperties");
        props.setAccessible(true);
        assertEquals(2901, ((Bundle) props.get(root)).getInt("hometown_id"));
        // the page's native views: the app's package gives the host its two view managers, which make them
        com.facebook.react.bridge.ReactApplicationContext rn = (com.facebook.react.bridge.ReactApplicationContext)
                com.renvarex.wukong.util.rn.ReactBundleManager.INSTANCE.getReactInstance().getCurrentReactContext();
        com.facebook.react.uimanager.ThemedReactContext themed = new com.facebook.react.uimanager.ThemedReactContext(rn, page);
        java.util.Map<String, View> views = new java.util.HashMap<>();
        for (com.facebook.react.uimanager.ViewManager m : new com.renvarex.wukong.util.rn.ReactNativePackage().createViewManagers(rn)) {
            views.put(m.getName(), m.createView(themed, null));
        }
        assertEquals(views.keySet().toString(), 2, views.size());
        assertTrue("" + views.get("PullToRefreshView"), views.get("PullToRefreshView") instanceof com.scwang.smart.refresh.layout.SmartRefreshLayout);
        assertTrue("" + views.get("GuideView"), views.get("GuideView") instanceof android.widget.FrameLayout);
        assertTrue(views.get("GuideView").getContext() == themed && views.get("PullToRefreshView").getContext() == themed);
    }

    @Test
    public void aLinkOfAKindTheAppDoesNotKnowGoesHome() throws Exception {
        WebActivity web = openWebPage();
        Activity page = request(web, "banner_click", "{\\\"link_type\\\":99,\\\"link\\\":\\\"x\\\"}");
        assertTrue("opened " + page, page instanceof HomePageActivity);
    }

    @Test
    public void freeProductsOpenTheOptionalProducts() throws Exception {
        Activity page = request(openWebPage(), "jump_to_free_products", "");
        assertTrue("opened " + page, page instanceof OptionalProductActivity);
    }

    @Test
    public void signingInGoesToTheHomeAskingForTheSignIn() throws Exception {
        Activity page = request(openWebPage(), "jump_sign_in", "");
        assertTrue("opened " + page, page instanceof HomePageActivity);
        assertEquals(0, ((HomePageActivity) page).getCurrentTab());
        // the home signs the member in for today and shows the points
        assertEquals("获得5积分", ((TextView) AppHarness.dialogView(R.id.tv_sign_in_integral)).getText().toString());
        synchronized (harness.server) {
            assertEquals(1, harness.server.state().getAsJsonArray("sign_ins").size());
        }
    }

    @Test
    public void sharingTheShopGoesToTheMineTabAskingForTheShare() throws Exception {
        Activity page = request(openWebPage(), "jump_to_mine_share", "");
        assertTrue("opened " + page, page instanceof HomePageActivity);
        assertEquals(HomePageActivity.Companion.getMineTabTag(), ((HomePageActivity) page).getCurrentTab());
        // the mine tab's shop card shows
        boolean card = false;
        for (android.app.Dialog d : AppHarness.shownDialogs()) card |= d instanceof com.renvarex.wukong.widget.dialog.MemberCardDialog;
        assertTrue("shop card shown among " + AppHarness.shownDialogs(), card);
    }

    @Test
    public void theSpecialSaleOfThePageOpens() throws Exception {
        WebActivity web = openWebPage();
        bridge(web).goto_special_sales(2101, 0);
        Activity sale = harness.settle();
        assertTrue("opened " + sale, sale instanceof SpecialSalesActivity);
        assertTrue(AppHarness.texts(sale.getWindow().getDecorView()).contains("年货特卖"));
    }

    @Test
    public void levellingUpFetchesTheMemberSiteAndOpensItsLevelUpPage() throws Exception {
        WebActivity web = openWebPage();
        bridge(web).level_up_vip();
        Activity level = harness.settle();
        assertTrue("opened " + level, level instanceof WebActivity && level != web);
        String url = shadowOf((WebView) level.findViewById(R.id.wv_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(harness.server.baseUrl() + "files/shop.html/H5/#/levelUp?member_token="));
    }

    @Test
    public void backToTheAppOpensTheHome() throws Exception {
        WebActivity web = openWebPage();
        bridge(web).jumpToApp();
        Activity home = harness.settle();
        assertTrue("opened " + home, home instanceof HomePageActivity);
        assertEquals(0, ((HomePageActivity) home).getCurrentTab());
    }

    @Test
    public void theAreaInviteFansAndHomeHandlersOpenTheirScreens() throws Exception {
        WebActivity web = openWebPage();
        // showToSetArea: the warning dialog, whose button opens the area picker
        bridge(web).showToSetArea();
        harness.settle();
        android.app.Dialog warn = AppHarness.shownDialogs().get(AppHarness.shownDialogs().size() - 1);
        assertTrue(AppHarness.texts(warn.getWindow().getDecorView()).contains(web.getString(R.string.error_setup_address)));
        warn.findViewById(R.id.right_button).performClick();
        Activity area = harness.settle();
        assertTrue("opened " + area, area instanceof AreaSelectionActivity);
        // invite and invite_fans: the member code page, of its start type
        pause();
        bridge(web).invite();
        Activity code = harness.settle();
        assertTrue("opened " + code, code instanceof MemberCodeActivity);
        assertEquals(0, code.getIntent().getIntExtra("START_TYPE", -1));
        pause();
        bridge(web).invite_fans();
        code = harness.settle();
        assertTrue("opened " + code, code instanceof MemberCodeActivity);
        assertEquals(2, code.getIntent().getIntExtra("START_TYPE", -1));
        // myFans: the fan's customer page by the fan's global id
        bridge(web).myFans("{\"user_global_id\":\"wkc_2511\"}");
        Activity fan = harness.settle();
        assertTrue("opened " + fan, fan instanceof CustomerDataDetailActivity);
        assertEquals("wkc_2511", fan.getIntent().getStringExtra("global_id"));
        // jump_to_home_share and jump_to_home: the home's first tab, the first asking for the group share
        pause();
        Activity home = request(web, "jump_to_home_share", "");
        assertTrue("opened " + home, home instanceof HomePageActivity);
        // the home's team card shows
        android.app.Dialog team = null;
        for (android.app.Dialog d : AppHarness.shownDialogs()) if (d instanceof app.share.ShareDialog) team = d;
        assertNotNull("team card shown", team);
        team.findViewById(R.id.v_close_area).performClick();
        pause();
        home = request(web, "jump_to_home", "");
        assertTrue("opened " + home, home instanceof HomePageActivity);
        assertEquals(0, ((HomePageActivity) home).getCurrentTab());
        assertTrue(!home.getIntent().getBooleanExtra("is_share_group_product", false));
        // consumer_update: a page from another site is refused; a page of the site the screen opened hands over a
        // login token, the member is loaded with it and the page goes home
        WebView view = web.findViewById(R.id.wv_view);
        String token = app.session.UserSession.INSTANCE.getToken();
        pause();
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://elsewhere.example/login", null);
        bridge(web).consumer_update("elsewhere");
        assertEquals(token, app.session.UserSession.INSTANCE.getToken());
        pause();
        shadowOf(view).getWebViewClient().onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
        bridge(web).consumer_update(token);
        home = harness.settle();
        assertTrue("opened " + home, home instanceof HomePageActivity);
        assertTrue(web.isFinishing() || web.isDestroyed());
    }

    @Test
    public void thePagesPayOpensThePayTypesAlipayCancelsAndTheBalanceWithTheSafeCodePays() throws Exception {
        WebActivity web = openWebPage();
        String paid = harness.server.baseUrl() + "files/shop.html?paid=T2901";
        String data = "{\\\"trade_no\\\":\\\"T2901\\\",\\\"money\\\":\\\"26.90\\\",\\\"sense\\\":0,"
                + "\\\"url\\\":\\\"" + paid + "\\\",\\\"description\\\":\\\"\\\"}";
        JsonObject order;
        synchronized (harness.server) {
            order = backend.BackendServer.find(harness.server.state().getAsJsonArray("orders"), "trade_no", "T2901");
        }
        // Alipay: the stand-in answers cancelled, the app says so and the order stays unpaid
        request(web, "pay_h5", data);
        pick(web, R.string.second_pay);
        assertEquals("支付取消", AppHarness.toast());
        // the balance with a wrong safe code: refused
        pause();
        request(web, "pay_h5", data);
        pick(web, R.string.pay_by_balance);
        AppHarness.typeSafeCode(showing(SafeCodeDialog.class), "111111");
        harness.settle();
        assertEquals("支付密码错误", AppHarness.toast());
        synchronized (harness.server) {
            assertEquals(-2, order.get("status").getAsInt());
        }
        // the balance with the right one: paid, and the page shows the pay's end
        pause();
        request(web, "pay_h5", data);
        pick(web, R.string.pay_by_balance);
        AppHarness.typeSafeCode(showing(SafeCodeDialog.class), "123456");
        harness.settle();
        assertEquals(paid, shadowOf((WebView) web.findViewById(R.id.wv_view)).getLastLoadedUrl());
        synchronized (harness.server) {
            assertEquals(0, order.get("status").getAsInt());
            assertEquals("973.10", backend.BackendServer.find(harness.server.state().getAsJsonArray("members"), "id", String.valueOf(KEEPER)).get("balance").getAsString());
        }
    }

    @Test
    public void aRenewalCardOfTheStockRenewsTheMembershipOnceTheSmsCodeIsRight() throws Exception {
        WebActivity web = openWebPage(RENEWING);
        request(web, "chargeWithCard", "");
        // the dialog asks for the SMS code of the member's phone; a wrong one is refused and the stock kept
        VerificationCodeView code = AppHarness.shownDialogs().get(AppHarness.shownDialogs().size() - 1).findViewById(R.id.vcv_code);
        code.getEditText().setText("0000");
        harness.settle();
        assertEquals("验证码错误", AppHarness.toast());
        code.getEditText().setText("");
        code.getEditText().setText(smsCode("13800002950"));
        harness.settle();
        assertEquals(harness.server.baseUrl() + "files/renewSuccess.html", shadowOf((WebView) web.findViewById(R.id.wv_view)).getLastLoadedUrl());
        synchronized (harness.server) {
            JsonObject member = backend.BackendServer.find(harness.server.state().getAsJsonArray("members"), "id", String.valueOf(RENEWING));
            assertEquals(0, member.get("stock").getAsInt());
            assertEquals("2031-01-10 10:00:00", member.get("expired_at").getAsString());
        }
    }

    @Test
    public void aRenewalPaidFromTheBalanceWithTheSmsAndSafeCodesRenewsTheMembership() throws Exception {
        WebActivity web = openWebPage(RENEWING);
        request(web, "chargeWithMoney", "{\\\"product_price\\\":365}");
        // the members read again, the pay types at the page's price; the balance, the SMS code, the safe code
        pick(web, R.string.pay_by_balance);
        VerificationCodeView code = AppHarness.shownDialogs().get(AppHarness.shownDialogs().size() - 1).findViewById(R.id.vcv_code);
        code.getEditText().setText(smsCode("13800002950"));
        harness.settle();
        AppHarness.typeSafeCode(showing(SafeCodeDialog.class), "123456");
        harness.settle();
        assertEquals(harness.server.baseUrl() + "files/renewSuccess.html", shadowOf((WebView) web.findViewById(R.id.wv_view)).getLastLoadedUrl());
        synchronized (harness.server) {
            JsonObject member = backend.BackendServer.find(harness.server.state().getAsJsonArray("members"), "id", String.valueOf(RENEWING));
            assertEquals("135.00", member.get("balance").getAsString());
            assertEquals("2031-01-10 10:00:00", member.get("expired_at").getAsString());
        }
    }

    /** Picks the pay type of that title in the pay-type dialog and confirms. */
    private void pick(Activity a, int title) throws InterruptedException {
        SelectPayTypeDialog dialog = showing(SelectPayTypeDialog.class);
        assertNotNull("pay type dialog", dialog);
        ViewGroup types = dialog.findViewById(R.id.ll_pay_types);
        for (int i = 0; i < types.getChildCount(); i++) {
            View item = types.getChildAt(i);
            if (((TextView) item.findViewById(R.id.right_top)).getText().toString().equals(a.getString(title))) item.performClick();
        }
        dialog.findViewById(R.id.btn_confirm).performClick();
        harness.settle();
    }

    /** The last shown dialog of that type. */
    private static <T extends android.app.Dialog> T showing(Class<T> type) {
        T found = null;
        for (android.app.Dialog d : AppHarness.shownDialogs()) if (type.isInstance(d)) found = type.cast(d);
        return found;
    }

    /** The bridge ignores a call within 500 ms of the last one (ClickThrottle), as a page's second tap would be. */
    private static void pause() throws InterruptedException {
        Thread.sleep(600);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
    }

    // ── helpers ────────────────────────────────────────────────────────────

    /** The mine tab's level entry opens the level page (WebActivity) of the stand-in's site. */
    private WebActivity openWebPage() throws Exception {
        return openWebPage(KEEPER);
    }

    private WebActivity openWebPage(int member) throws Exception {
        harness = AppHarness.start();
        harness.loginAs(member);
        harness.launchLauncher();
        Activity home = harness.settle();
        assertTrue("landed on " + home, home instanceof HomePageActivity);
        Activity mine = tap(home, R.id.tv_tab_mine);
        Activity web = tap(mine, R.id.ll_level);
        assertTrue("opened " + web, web instanceof WebActivity);
        return (WebActivity) web;
    }

    private static WebActivity.JsBridge bridge(WebActivity web) {
        return (WebActivity.JsBridge) shadowOf((WebView) web.findViewById(R.id.wv_view)).getJavascriptInterface("android");
    }

    /** The page calls window.android.request_from_h5('{"key":..., "data":...}'), as its script does. */
    private Activity request(WebActivity web, String key, String data) throws InterruptedException {
        bridge(web).request_from_h5("{\"key\":\"" + key + "\",\"data\":\"" + data + "\"}");
        return harness.settle();
    }

    /** The SMS code the stand-in "sent" to the phone for the renewal (sense 20). */
    private String smsCode(String phone) {
        synchronized (harness.server) {
            for (com.google.gson.JsonElement e : harness.server.state().getAsJsonArray("sms_codes")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("phone").getAsString().equals(phone) && o.get("sense").getAsInt() == 20) return o.get("code").getAsString();
            }
        }
        throw new AssertionError("no code sent to " + phone);
    }

    private Activity tap(Activity a, int id) throws InterruptedException {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id) + " on " + a, v);
        v.performClick();
        return harness.settle();
    }
}
