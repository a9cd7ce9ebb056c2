package com.renvarex.wukong.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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
        assertEquals(harness.server.baseUrl() + "files/shop.html", com.renvarex.wukong.WuKongApplication.Companion.getInstance2().getPendingTitle());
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
        assertTrue(page.getIntent().getBooleanExtra("is_sign_in", false));
        assertEquals(0, ((HomePageActivity) page).getCurrentTab());
    }

    @Test
    public void sharingTheShopGoesToTheMineTabAskingForTheShare() throws Exception {
        Activity page = request(openWebPage(), "jump_to_mine_share", "");
        assertTrue("opened " + page, page instanceof HomePageActivity);
        assertTrue(page.getIntent().getBooleanExtra("is_share_shop", false));
        assertEquals(HomePageActivity.Companion.getMineTabTag(), ((HomePageActivity) page).getCurrentTab());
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

    // ── helpers ────────────────────────────────────────────────────────────

    /** The mine tab's level entry opens the level page (WebActivity) of the stand-in's site. */
    private WebActivity openWebPage() throws Exception {
        harness = AppHarness.start();
        harness.loginAs(KEEPER);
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

    private static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T r = findView(((android.view.ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }

    private Activity tap(Activity a, int id) throws InterruptedException {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id) + " on " + a, v);
        v.performClick();
        return harness.settle();
    }
}
