package com.renvarex.wukong.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import com.google.gson.JsonParser;
import com.peng.one.push.entity.OnePushMsg;
import com.peng.one.push.receiver.BaseOnePushReceiver;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.R;
import com.renvarex.wukong.push.MyReceiver;
import com.renvarex.wukong.push.PushReceiver;
import com.renvarex.wukong.util.rn.ReactAppModule;
import com.renvarex.wukong.widget.dialog.SharePosterDialog;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * What hosts hand the app: push payloads delivered to its receivers as the system delivers them, and the
 * React Native bundle the app ships, its updates and the app's native module as the host calls it, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HostTest {

    /** A shop-keeper with orders (seed). */
    private static final int KEEPER = 2201;
    /** A shop-keeper whose member code a friend activated (seed). */
    private static final int CODE_OWNER = 2400;

    /** A shop-keeper who sees the home's banners (seed). */
    private static final int SHOPPER = 1001;

    private AppHarness harness;

    @After
    public void tearDown() {
        if (harness != null) harness.stop();
    }

    @Test
    public void aNotificationPayloadForTheMemberOpensEachKindOfItsScreens() throws Exception {
        startApp(KEEPER);
        String me = "\"viewable\":" + KEEPER + ",\"plaintext_consumer_id\":0";
        // a screen the receiver's own intent names: the order's detail, from the stand-in
        Activity order = push("40017", "{" + me + ",\"short_no\":\"WK2201\",\"trade_no\":\"T2201\"}");
        assertTrue("opened " + order, order instanceof RetailOrderDetailActivity);
        assertTrue(AppHarness.texts(order.getWindow().getDecorView()).toString(),
                AppHarness.texts(order.getWindow().getDecorView()).contains("赣南脐橙 10斤"));
        // a screen's own starter: the after-sale list
        Activity afterSale = push("40018", "{" + me + "}");
        assertTrue("opened " + afterSale, afterSale instanceof AfterSaleListActivity);
        // a React Native page, named to the React Native host
        Activity rn = push("40027", "{" + me + "}");
        assertTrue("opened " + rn, rn instanceof RNPageActivity);
        assertEquals("WKApplyOpenShop", ((RNPageActivity) rn).getRnPageName());
        // a product's state, asked of the stand-in: its group detail
        Activity detail = push("40026", "{" + me + ",\"product_id\":2002}");
        assertTrue("opened " + detail, detail instanceof WuKongGroupDetailActivity);
        assertEquals("赣南脐橙 10斤", ((android.widget.TextView) detail.findViewById(R.id.tv_group_title)).getText().toString());
        // the home
        Activity home = push("40001", "{" + me + "}");
        assertTrue("opened " + home, home instanceof HomePageActivity);
    }

    @Test
    public void aProductStatusPushOpensTheProductsGroupDetail() throws Exception {
        startApp(KEEPER);
        Activity detail = push("40021", "{\"viewable\":" + KEEPER + ",\"plaintext_consumer_id\":0,\"product_id\":2009}");
        assertTrue("opened " + detail, detail instanceof WuKongGroupDetailActivity);
        assertEquals("烟台红富士苹果", ((android.widget.TextView) detail.findViewById(R.id.tv_group_title)).getText().toString());
    }

    @Test
    public void aOnePushWithdrawalTapOpensTheWithdrawalWithTheMembersBalance() throws Exception {
        startApp(KEEPER);
        Map<String, String> payload = new HashMap<>();
        payload.put("type", "member_withdraw");
        Activity withdraw = onePushClick(payload);
        assertTrue("opened " + withdraw, withdraw instanceof PutForwardActivity);
        assertEquals("可提现余额¥300.00, ", ((android.widget.TextView) withdraw.findViewById(R.id.tv_balance_info)).getText().toString());
    }

    @Test
    public void aOnePushNotificationTapOpensTheMemberCodesDetail() throws Exception {
        startApp(CODE_OWNER);
        Map<String, String> payload = new HashMap<>();
        payload.put("union_type", "member_card");
        payload.put("union_id", "2460");
        Activity info = onePushClick(payload);
        assertTrue("opened " + info, info instanceof MyMemberCodeInfoActivity);
        assertEquals("赵新", ((android.widget.TextView) info.findViewById(R.id.tv_vip_user_name)).getText().toString());
        // with no screen left open, the tap opens it from the receiver's own context
        com.renvarex.wukong.util.ActivityStack.INSTANCE.finishAll();
        harness.settle();
        info = onePushClick(payload);
        assertTrue("opened " + info, info instanceof MyMemberCodeInfoActivity);
    }

    @Test
    public void aOnePushNotificationOfAKindTheAppDoesNotRouteOpensNothing() throws Exception {
        Activity home = startApp(CODE_OWNER);
        Map<String, String> payload = new HashMap<>();
        payload.put("type", "lottery");
        assertSame(home, onePushClick(payload));
    }

    @Test
    public void theShippedReactNativeBundleIsCopiedIntoTheAppsFilesAtStart() throws Exception {
        startApp(KEEPER);
        File dir = new File(harness.app.getFilesDir(), "rn/rn_bundle");
        assertEquals("{\"version\":\"1.0.0\"}", new String(Files.readAllBytes(new File(dir, "version.json").toPath()), StandardCharsets.UTF_8).trim());
        assertTrue(new File(dir, "index.android.bundle").isFile());
    }

    @Test
    public void theSpecialSalesPosterRefusesWeChatWithoutItAndIsSavedToTheGallery() throws Exception {
        Activity home = startApp(SHOPPER);
        // the home's second banner links to the special sale 2101
        AppHarness.bannerPage(home, 1).performClick();
        Activity sale = harness.settle(2500, 12_000);
        assertTrue("opened " + sale, sale instanceof SpecialSalesActivity);
        sale.findViewById(R.id.tv_poster).performClick();
        harness.settle(2500, 12_000);
        SharePosterDialog poster = null;
        for (Dialog d : AppHarness.shownDialogs()) if (d instanceof SharePosterDialog) poster = (SharePosterDialog) d;
        assertNotNull("poster shown", poster);
        // no WeChat on the device: the app says so before handing the share to Umeng, and the poster stays
        poster.findViewById(R.id.ll_share_we_chat).performClick();
        assertEquals("您还没有安装微信", latestToast());
        assertTrue(poster.isShowing());
        // the poster as the screen lays it out (1080 wide)
        View holder = poster.findViewById(R.id.share_holder);
        holder.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        holder.layout(0, 0, 1080, holder.getMeasuredHeight());
        poster.findViewById(R.id.ll_share_save_img).performClick();
        assertEquals("保存成功", latestToast());
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "wukong").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void theStartAdOfTheNextLaunchLinksToTheMaterialCenter() throws Exception {
        startApp(KEEPER);
        // the start kept the stand-in's current start ad; the next launch shows it, and a tap follows its link
        Activity splash = harness.launchLauncher();
        View ad = splash.findViewById(R.id.iv_advertising);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        Activity page = harness.settle();
        assertTrue("opened " + page, page instanceof MaterialCenterActivity);
    }

    @Test
    public void theHomesBannersLinkToTheirPageTheEmailPageTheMiniProgramAndAProductsGroupDetail() throws Exception {
        Activity home = startApp(SHOPPER);
        // the first banner (link 0): its web page
        AppHarness.bannerPage(home, 0).performClick();
        Activity page = harness.settle();
        assertTrue("opened " + page, page instanceof WebActivity);
        assertEquals(harness.server.baseUrl() + "files/shop.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_view)).getLastLoadedUrl());
        page.finish();
        assertSame(home, harness.settle());
        // the fourth banner (link 101): the email page under the member's site
        AppHarness.bannerPage(home, 3).performClick();
        Activity web = harness.settle();
        assertTrue("opened " + web, web instanceof WebActivity);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(harness.server.baseUrl() + "files/shop.html/H5/#/Eamil?need_app_token=1"));
        web.finish();
        assertSame(home, harness.settle());
        // the fifth (link 12): the shop's mini program, with no WeChat on the device
        AppHarness.bannerPage(home, 4).performClick();
        assertSame(home, harness.settle());
        assertEquals("请先安装微信客户端", AppHarness.toast());
        // the sixth (link 13): the group detail of the banner's product
        AppHarness.bannerPage(home, 5).performClick();
        Activity detail = harness.settle();
        assertTrue("opened " + detail, detail instanceof WuKongGroupDetailActivity);
        assertEquals("赣南脐橙 10斤", ((android.widget.TextView) detail.findViewById(R.id.tv_group_title)).getText().toString());
    }

    @Test
    public void theAboutPageFindsAForcedAppUpdateAndDownloadsItFromTheStandIn() throws Exception {
        Activity home = startApp(KEEPER);
        synchronized (harness.server) {
            // the maker publishes version 78 (the app is 77), forced
            harness.server.state().getAsJsonArray("app_versions").add(JsonParser.parseString("{\"platform\":\"0\","
                    + "\"version_code\":\"78\",\"version_name\":\"2.2.60\",\"download_url\":\"{base}files/app-2.2.60.apk\","
                    + "\"description\":\"必须更新\",\"is_force\":1}"));
        }
        Answer answer = new Answer();
        appModule(home).checkUpdate(true, answer);
        harness.settle();
        assertEquals(Boolean.TRUE, answer.value);
        Dialog update = AppHarness.dialogWith(R.id.v_confirm);
        assertTrue(AppHarness.texts(update.getWindow().getDecorView()).toString(),
                AppHarness.texts(update.getWindow().getDecorView()).contains("示例应用2.2.60版本"));
        // forced: no close button, and back leaves it up
        assertEquals(View.GONE, update.findViewById(R.id.v_cancel).getVisibility());
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(update.isShowing());
        // the download comes from the stand-in
        update.findViewById(R.id.v_confirm).performClick();
        harness.settle();
        File apk = new File(harness.app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "wuKong_78.apk");
        assertTrue(apk.getPath(), java.util.Arrays.equals(Files.readAllBytes(new File("stubs/backend/files/app-2.2.60.apk").toPath()),
                Files.readAllBytes(apk.toPath())));
        assertEquals(harness.app.getString(R.string.update_download_ok), latestToast());
    }

    @Test
    public void theAboutPageFetchesTheNewerBundleAndKeepsItForTheNextStart() throws Exception {
        Activity home = startApp(KEEPER);
        Answer answer = new Answer();
        // no newer app: the bundle is checked, and the stand-in offers 1.0.1 over the shipped 1.0.0
        appModule(home).checkUpdate(false, answer);
        harness.settle();
        assertEquals(Boolean.TRUE, answer.value);
        Dialog update = AppHarness.dialogWith(R.id.confirm_button);
        assertTrue(AppHarness.texts(update.getWindow().getDecorView()).toString(),
                AppHarness.texts(update.getWindow().getDecorView()).contains("示例应用b1.0.1版本"));
        // the next start takes the bundle from where the download was unpacked
        String path = harness.app.getSharedPreferences("wukong_file", 0).getString("rn_bundle_path", "");
        assertTrue(path, path.startsWith(harness.app.getFilesDir().getPath() + "/rn/"));
        assertEquals("{\"version\":\"1.0.1\"}", new String(Files.readAllBytes(new File(path, "version.json").toPath()), StandardCharsets.UTF_8).trim());
        assertTrue(new File(path, "index.android.bundle").isFile());
    }

    @Test
    public void theReactNativePagesPickAnAreaAHometownAndLeaveTheIdentityPage() throws Exception {
        ReactAppModule module = appModule(startApp(KEEPER));
        Activity about = harness.current();
        Answer area = new Answer();
        module.chooseArea(area);
        AppHarness.returnResult(about, pickAreas(harness.settle(), "上海市", "上海市", "徐汇区"));
        com.facebook.react.bridge.ReadableMap picked = (com.facebook.react.bridge.ReadableMap) area.value;
        assertEquals("310104", picked.getString("area_code"));
        assertEquals("徐汇区", picked.getString("area"));
        // the hometown is saved for the member, and its id goes back to the page
        Answer hometown = new Answer();
        module.setHometown(hometown);
        AppHarness.returnResult(about, pickAreas(harness.settle(), "北京市", "北京市"));
        harness.settle();
        assertEquals(6, hometown.value);
        synchronized (harness.server) {
            assertEquals("北京市", backend.BackendServer.find(harness.server.state().getAsJsonArray("members"), "id",
                    String.valueOf(KEEPER)).get("hometown_area").getAsString());
        }
        // the identity page left without verifying answers 0
        Answer identity = new Answer();
        module.verifyIdentity(identity);
        Activity page = harness.settle();
        assertTrue("opened " + page, page instanceof IdentityActivity);
        page.onBackPressed();
        harness.settle();
        AppHarness.returnResult(about, page);
        assertEquals(0, identity.value);
    }

    @Test
    public void theHomesTeamShareAndAProductsActivityShareAreRefusedByWeChatAndSavedToTheGallery() throws Exception {
        Activity home = startApp(SHOPPER);
        // the team header of today's sale: its share opens the card of the sale's products
        androidx.recyclerview.widget.RecyclerView list = AppHarness.productList(home);
        list.scrollToPosition(0);
        AppHarness.layout(list);
        list.findViewById(R.id.fm_my_team_share).performClick();
        harness.settle(2500, 12_000);
        app.share.ShareDialog team = null;
        for (Dialog d : AppHarness.shownDialogs()) if (d instanceof app.share.ShareDialog) team = (app.share.ShareDialog) d;
        assertNotNull("team card shown", team);
        team.findViewById(R.id.ll_share_we_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还没有安装微信", AppHarness.toast());
        team.findViewById(R.id.ll_share_save_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", AppHarness.toast());
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "wukong");
        assertEquals(1, folder.listFiles().length);
        team.findViewById(R.id.v_close_area).performClick();
        // a product the consumption card can pay for (seed): its detail's activity row shares the activity
        AppHarness.productCard(home, 2012).performClick();
        Activity detail = harness.settle(2500, 12_000);
        assertTrue("opened " + detail, detail instanceof WuKongGroupDetailActivity);
        detail.findViewById(R.id.cl_activity).performClick();
        harness.settle();
        com.renvarex.wukong.widget.dialog.GroupActivityShareDialog activity = null;
        for (Dialog d : AppHarness.shownDialogs()) {
            if (activity == null) activity = AppHarness.findView(d.getWindow().getDecorView(), com.renvarex.wukong.widget.dialog.GroupActivityShareDialog.class);
        }
        assertNotNull("activity share shown", activity);
        activity.findViewById(R.id.ll_share_we_chat_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还没有安装微信", AppHarness.toast());
        activity.findViewById(R.id.ll_share_save_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", AppHarness.toast());
        assertEquals(2, folder.listFiles().length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the card copied out of the drawing cache, as Android copies it
    public void theHelpCentresCardIsRefusedByWeChatAndSavedToTheGallery() throws Exception {
        Activity home = startApp(KEEPER);
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        home.findViewById(R.id.ll_service).performClick();
        Activity help = harness.settle();
        assertTrue("opened " + help, help instanceof HelpAndCustomerServiceActivity);
        help.findViewById(R.id.cl_help_card).performClick();
        harness.settle();
        com.renvarex.wukong.widget.dialog.ShareDialog card = null;
        for (Dialog d : AppHarness.shownDialogs()) if (d instanceof com.renvarex.wukong.widget.dialog.ShareDialog) card = (com.renvarex.wukong.widget.dialog.ShareDialog) d;
        assertNotNull("help card shown", card);
        card.findViewById(R.id.ll_share_we_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还没有安装微信", AppHarness.toast());
        card.findViewById(R.id.ll_share_save_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", AppHarness.toast());
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "wukong").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    // ── helpers ────────────────────────────────────────────────────────────

    /** The app's native module as the React Native host holds it, on the about page (mine tab -> about). */
    private ReactAppModule appModule(Activity home) throws InterruptedException {
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        home.findViewById(R.id.ll_about).performClick();
        Activity about = harness.settle();
        assertEquals("AboutPage", ((RNPageActivity) about).getRnPageName());
        com.facebook.react.bridge.ReactApplicationContext rn = (com.facebook.react.bridge.ReactApplicationContext)
                com.renvarex.wukong.util.rn.ReactBundleManager.INSTANCE.getReactInstance().getCurrentReactContext();
        return (ReactAppModule) new com.renvarex.wukong.util.rn.ReactNativePackage().createNativeModules(rn).get(0);
    }

    /** What a module's method answers the page. */
    private static final class Answer implements com.facebook.react.bridge.Promise {
        Object value;

        @Override public void resolve(Object value) { this.value = value; }
        @Override public void reject(String code, String message) { value = code + ": " + message; }
        @Override public void reject(String code, Throwable throwable) { value = code + ": " + throwable; }
    }

    /** Taps the regions in the area picker, level by level; returns the picker. */
    private Activity pickAreas(Activity areas, String... names) throws InterruptedException {
        for (String name : names) {
            androidx.recyclerview.widget.RecyclerView list = areas.findViewById(R.id.rv_area);
            View tapped = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (name.equals(((android.widget.TextView) item.findViewById(R.id.rb_address_area)).getText().toString())) tapped = item;
            }
            assertNotNull(name + " not among " + AppHarness.texts(list), tapped);
            tapped.findViewById(R.id.area_item_layout).performClick();
            harness.settle();
        }
        return areas;
    }

    private Activity startApp(int memberId) throws Exception {
        harness = AppHarness.start();
        harness.loginAs(memberId);
        harness.launchLauncher();
        Activity last = harness.settle();
        assertTrue("landed on " + last, last instanceof HomePageActivity);
        return last;
    }

    private static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T r = findView(((android.view.ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The text of the latest toast (the app's toasts show their text in a view of their own). */
    private static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** A notification's payload as the system hands it to MyReceiver (its extras: open_page, text, data's JSON). */
    private Activity push(String openPage, String data) throws InterruptedException {
        Intent intent = new Intent(harness.app, MyReceiver.class)
                .putExtra("open_page", openPage).putExtra("text", "push").putExtra("data", data);
        harness.app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return harness.settle();
    }

    /** A tap on OnePush's notification, as OnePush hands it to the app's receiver. */
    private Activity onePushClick(Map<String, String> payload) throws InterruptedException {
        Intent intent = new Intent(BaseOnePushReceiver.ACTION_RECEIVE_NOTIFICATION_CLICK)
                .setClass(harness.app, PushReceiver.class)
                .putExtra(BaseOnePushReceiver.EXTRA_DATA, new OnePushMsg("push", payload));
        harness.app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return harness.settle();
    }
}
