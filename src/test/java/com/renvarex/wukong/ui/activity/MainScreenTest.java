/*
 * Launches the app through AppHarness, optionally logged in as a seeded member, until
 * HomePageActivity is in front. It then checks the tabs, list rows, dialogs and activities opened
 * by taps against the JSON state that harness.server holds. Each test starts a fresh harness
 * through startApp, which stores it in the shared field, and tearDown stops it. Every tap, event
 * or load is followed by harness.settle before asserting, and settle returns the last activity
 * opened. Reads of harness.server.state() are made while synchronized on the server object.
 */
package com.renvarex.wukong.ui.activity;

import static com.renvarex.wukong.AppHarness.productList;
import static com.renvarex.wukong.AppHarness.shownTab;
import static com.renvarex.wukong.AppHarness.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.event.HomeTabEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.R;
import com.renvarex.wukong.mvp.bean.HometownProduct;
import com.renvarex.wukong.mvp.bean.WukongTeamBean;
import com.renvarex.wukong.mvp.model.HomeMultipleItem;
import com.renvarex.wukong.ui.fragment.BusinessFragment;
import com.renvarex.wukong.ui.fragment.ConsumerMineFragment;
import com.renvarex.wukong.ui.fragment.HomeConsumerFragment;
import com.renvarex.wukong.ui.fragment.HomeFragment;
import com.renvarex.wukong.ui.fragment.HomeMaterialFragment;
import com.renvarex.wukong.ui.fragment.HomePageFragment;
import com.renvarex.wukong.ui.fragment.MineFragment;
import com.renvarex.wukong.widget.NoStopCountDownView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main screen as the start opens it: its tabs follow the role, switch by tap and by HomeTabEvent,
 * and show what the backend stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** A consumer locked to the shop-keeper 1001 (is_lock_member). */
    private static final int LOCKED_FAN = 2470;

    /**
     * Assigned only by startApp, so it stays null when a test fails before launching; tearDown
     * depends on that null check.
     */
    private AppHarness harness;

    @After
    public void tearDown() {
        // Stops only a harness that was started, so a test that never reached startApp does not
        // fail again in teardown.
        if (harness != null) harness.stop();
    }

    @Test
    public void aGuestsHomeShowsTheBackendsProductsAndPagesOnScroll() throws Exception {
        HomePageActivity home = startApp(null);
        assertTrue(shownTab(home) instanceof HomeConsumerFragment);
        // The expected order is computed from the server's own products with the "new" sort, so
        // the test follows the seed rather than fixed names.
        List<String> newest = productNames("new");
        // The first load lists ten products, so only the first ten of the sorted names are
        // expected before any scrolling.
        assertEquals(newest.subList(0, 10), listedProducts(home));

        ((SmartRefreshLayout) home.findViewById(R.id.mRefreshLayout)).autoLoadMore();
        // Lets the load-more request finish; the second page is appended, so the list grows to the
        // first twenty names in the same order.
        harness.settle();
        assertEquals(newest.subList(0, 20), listedProducts(home));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decoded images with their pixels
    public void theConsumerHomesBannerShowsTheBackendsImageAndRoutesATap() throws Exception {
        HomePageActivity home = startApp(null);
        // the seed's first banner; the banner turns its pages by itself
        View shown = AppHarness.bannerPage(home, 0);
        // The page view was captured before settling, so the image checked below belongs to that
        // first banner even if the banner has turned since.
        harness.settle(1000, 10_000);
        android.widget.ImageView page = findView(shown, android.widget.ImageView.class);
        // Glide's cross-fade: the placeholder fades into the loaded image, the last layer
        android.graphics.drawable.Drawable image = page.getDrawable();
        // Without a cross-fade the drawable is checked as it is; with one, only the top layer
        // counts.
        if (image instanceof android.graphics.drawable.LayerDrawable) {
            android.graphics.drawable.LayerDrawable layers = (android.graphics.drawable.LayerDrawable) image;
            image = layers.getDrawable(layers.getNumberOfLayers() - 1);
        }
        assertTrue("banner image " + image, image instanceof android.graphics.drawable.BitmapDrawable);
        // the seed's banner image, banner.png: red, with a light bar in the middle
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) image).getBitmap();
        // The pixel at x=2 and half the height lies at the left edge, away from the middle bar,
        // and must be fully opaque red.
        assertEquals(0xFFE53E30, bitmap.getPixel(2, bitmap.getHeight() / 2));

        ((View) page.getParent()).performClick();
        // settle returns the activity the tap opened, which is checked in place of the home.
        Activity opened = harness.settle();
        // a guest is asked to log in first (HomeConsumerAdapter.convertAdvertise)
        assertTrue("opened " + opened, opened instanceof LoginOptionActivity);
    }

    @Test
    public void tabsSwitchByTapAndByHomeTabEvent() throws Exception {
        HomePageActivity home = startApp(null);
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        // The Mine button switches to tab index 3, and for a guest that tab holds the consumer
        // variant of Mine.
        assertEquals(3, home.getCurrentTab());
        assertTrue(shownTab(home) instanceof ConsumerMineFragment);

        // HomeTabEvent goes through the default EventBus rather than a tap, so the home must still
        // be subscribed when the event is posted.
        EventBus.getDefault().post(new HomeTabEvent(0));
        harness.settle();
        assertEquals(0, home.getCurrentTab());
        assertTrue(shownTab(home) instanceof HomeConsumerFragment);
    }

    @Test
    public void theConsumersShopTabShowsTheReactNativePage() throws Exception {
        HomePageActivity home = startApp(null);
        // For a guest the material button opens the React Native page; for shop-keeper 1001 the
        // same button opens HomeMaterialFragment, as a later test shows.
        home.findViewById(R.id.tv_tab_material).performClick();
        harness.settle();
        assertTrue(shownTab(home) instanceof HomePageFragment);
        // findView searches the tab's whole view tree, so the React root may sit at any depth.
        assertNotNull("React root view", findView(shownTab(home).requireView(), ReactRootView.class));
    }

    @Test
    public void aShopKeeperSeesTheShopKeeperHomeAndTheBusinessFigures() throws Exception {
        // Logging in as 1001 before launch selects the shop-keeper home instead of the consumer
        // one.
        HomePageActivity home = startApp(1001);
        assertTrue(shownTab(home) instanceof HomeFragment);

        home.findViewById(R.id.tv_tab_business).performClick();
        harness.settle();
        assertTrue(shownTab(home) instanceof BusinessFragment);
        View business = shownTab(home).requireView();
        // The balance is shown with two decimals and no currency sign here, unlike the Mine tab.
        assertEquals("128.50", text(business, R.id.tv_balance));
        // orders of the seed: two waiting for delivery (status 0), one waiting for collection (status 1)
        assertEquals("2", text(business, R.id.tv_wait_delivery));
        assertEquals("1", text(business, R.id.tv_wait_collect));
    }

    @Test
    public void theShopKeepersMaterialTabShowsTheBackendsMaterials() throws Exception {
        HomePageActivity home = startApp(1001);
        home.findViewById(R.id.tv_tab_material).performClick();
        harness.settle();
        assertTrue(shownTab(home) instanceof HomeMaterialFragment);
        // the first menu's materials of the seed, the latest first
        List<String> texts = AppHarness.texts(shownTab(home).requireView());
        assertTrue(texts.toString(), texts.contains("五常大米新米上市，粒粒饱满，欢迎转发。"));
    }

    @Test
    public void theMineTabShowsTheMembersBalanceAndShop() throws Exception {
        HomePageActivity home = startApp(1001);
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        assertTrue(shownTab(home) instanceof MineFragment);
        View mine = shownTab(home).requireView();
        // The same balance appears on the Mine tab with a "¥ " prefix.
        assertEquals("¥ 128.50", text(mine, R.id.tv_balance));
        // The shop URL is built from the server's base URL, so the assertion holds wherever the
        // server listens.
        assertEquals(harness.server.baseUrl() + "files/shop.html", text(mine, R.id.tv_shop_url));
        assertNotNull("level icon", ((android.widget.ImageView) mine.findViewById(R.id.iv_level)).getDrawable());
    }

    @Test
    public void tappingAProductOpensItsGroupDetail() throws Exception {
        HomePageActivity home = startApp(null);
        RecyclerView list = productList(home);
        View card = null;
        // Rows without a product card return null from findViewById, so the loop moves on and
        // stops at the first row that has one.
        for (int i = 0; i < list.getChildCount() && card == null; i++) card = list.getChildAt(i).findViewById(R.id.llHomeProductDetail);
        assertNotNull("a product card on screen", card);
        card.performClick();
        Activity opened = harness.settle();
        assertTrue("opened " + opened, opened instanceof WuKongGroupDetailActivity);
    }

    @Test
    public void theDailySaleCountsDownToTheSeedsEndAndListsTheShopKeepersOwnPicks() throws Exception {
        // a fan locked to member 1001 sees 1001's sale
        HomePageActivity home = startApp(LOCKED_FAN);
        // Read right after launch, so the countdown has barely moved from its starting value.
        long remaining = findView(shownTab(home).requireView(), NoStopCountDownView.class).getRemainTime();
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime end;
        synchronized (harness.server) {
            // end_time is a time of day only, so it is placed on today's date.
            end = now.toLocalDate().atTime(LocalTime.parse(harness.server.state().getAsJsonObject("daily_sale").get("end_time").getAsString()));
        }
        // An end that has already passed belongs to tomorrow: at 23:00 with an end of 22:00 the
        // end becomes 22:00 the next day, 23 hours away.
        if (!end.isAfter(now)) end = end.plusDays(1);
        long expected = java.time.Duration.between(now, end).toMillis();
        // A five-second tolerance absorbs the time between the app computing its countdown and
        // this computation.
        assertTrue("remaining " + remaining + " ms, the seed's end in " + expected + " ms", Math.abs(remaining - expected) < 5000);
        // 1001's pick of this period (daily_team), a recommended product: in the recommended row
        List<Integer> recommended = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) productList(home).getAdapter()).getData()) {
            // Only items of type 28 are read; their data is a list of team products, and every
            // other item type is skipped.
            if (((HomeMultipleItem) item).getItemType() != 28) continue;
            for (Object p : (List<?>) ((HomeMultipleItem) item).getData()) recommended.add(((WukongTeamBean.Product) p).getProduct_id());
        }
        // Product 2003 must be among them.
        assertTrue(recommended.toString(), recommended.contains(2003));
    }

    @Test
    public void theHomeShowsTheHometownGroupsAndTheirTopProducts() throws Exception {
        HomePageActivity home = startApp(null);
        RecyclerView list = productList(home);
        // the groups' products, hottest first
        List<String> top = new ArrayList<>();
        // The first item of type 29 carries a list of HometownProduct, and its order is checked
        // exactly.
        for (Object p : (List<?>) item(list, 29).getData()) top.add(((HometownProduct) p).getProduct_name());
        assertEquals(Arrays.asList("五常大米 5kg", "赣南脐橙 10斤", "东北黑木耳 500g"), top);
        // the first group, with its products; a tap opens its page
        View group = row(list, position(list, item(list, 30)));
        assertTrue(AppHarness.texts(group).toString(), AppHarness.texts(group).contains("五常大米 5kg"));
        group.performClick();
        Activity page = harness.settle();
        assertTrue("opened " + page, page instanceof RNPageActivity);
        // The tap opens a generic React Native host, so the page name tells which page it loads.
        assertEquals("WKPageHomeTownDetailPage", ((RNPageActivity) page).getRnPageName());
        // The group's id is passed inside the rn_page_options bundle, not as a top-level extra.
        assertEquals(2473, page.getIntent().getBundleExtra("rn_page_options").getInt("hometown_id"));
    }

    @Test
    public void theHomeShowsTheRunningSaleMarketAndATapOpensIt() throws Exception {
        HomePageActivity home = startApp(null);
        RecyclerView list = productList(home);
        // The first item of type 12 holds the running sale market.
        View markets = row(list, position(list, item(list, 12)));
        // the special sale 2101 with its products
        assertTrue(AppHarness.texts(markets).toString(), AppHarness.texts(markets).contains("赣南脐橙 10斤"));
        ((RecyclerView) markets.findViewById(R.id.home_sale_market_rv)).getChildAt(0).performClick();
        Activity sale = harness.settle();
        assertTrue("opened " + sale, sale instanceof SpecialSalesActivity);
        // The default of 0 would make a missing extra fail the comparison with 2101.
        assertEquals(2101, sale.getIntent().getIntExtra("SALE_MARKET_ID", 0));
    }

    @Test
    public void theMineTabShowsTheRunningActivityAndATapOpensItsPage() throws Exception {
        HomePageActivity home = startApp(1001);
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        android.widget.ImageView entrance = shownTab(home).requireView().findViewById(R.id.iv_queen_festive);
        // The entrance is shown only while the seed has a running activity.
        assertEquals(View.VISIBLE, entrance.getVisibility());
        // The drawable must be an AnimationDrawable; any other kind fails the cast before the
        // running check.
        assertTrue("entrance animated", ((android.graphics.drawable.AnimationDrawable) entrance.getDrawable()).isRunning());
        entrance.performClick();
        Activity web = harness.settle();
        assertTrue("opened " + web, web instanceof WebActivity);
        String url = web.getIntent().getStringExtra("url");
        // Only the prefix is compared, because the member token in the query varies per login.
        assertTrue(url, url.startsWith(harness.server.baseUrl() + "files/shop.html?member_token="));
    }

    @Test
    public void aLockedFanTakesTheLockActivitysCouponsOnTheHome() throws Exception {
        startApp(LOCKED_FAN);
        List<String> shown = new ArrayList<>();
        // Texts are gathered from every shown dialog, since the coupon dialog may share the screen
        // with others.
        for (android.app.Dialog d : AppHarness.shownDialogs()) shown.addAll(AppHarness.texts(d.getWindow().getDecorView()));
        // If the lock activity's coupon is not yet visible, it may be queued behind another
        // dialog.
        if (!shown.contains("锁粉专享满50减8")) {
            // the home's coupon list came first: the dialog queue shows the lock activity's coupons once it closes
            for (android.app.Dialog d : AppHarness.shownDialogs()) d.dismiss();
            // Dismissing every shown dialog and settling lets the queue show the next one.
            harness.settle();
            for (android.app.Dialog d : AppHarness.shownDialogs()) shown.addAll(AppHarness.texts(d.getWindow().getDecorView()));
        }
        assertTrue(shown.toString(), shown.contains("锁粉专享满50减8"));
        // now one of the fan's coupons
        synchronized (harness.server) {
            // The count is made over the server's coupon records after the dialogs have run.
            int held = 0;
            for (JsonElement e : harness.server.state().getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("member_id").getAsInt() == LOCKED_FAN && c.get("coupon_type_id").getAsInt() == 2471) held++;
            }
            // Exactly one is required, so a coupon granted twice fails as well as one never
            // granted.
            assertEquals(1, held);
        }
    }

    @Test
    public void theMembersCardCountsTheDaysSinceJoiningAndTheStoresVisits() throws Exception {
        // Member 2501 is logged in, and its records drive both figures on the card.
        HomePageActivity home = startApp(2501);
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        shownTab(home).requireView().findViewById(R.id.iv_qr_code).performClick();
        harness.settle();
        // dialogWith picks the dialog whose content holds tv_tian_shu, whichever dialog opened it.
        View card = AppHarness.dialogWith(R.id.tv_tian_shu).getWindow().getDecorView();
        int visits = 0;
        LocalDateTime joined;
        synchronized (harness.server) {
            JsonObject m = backend.BackendServer.find(harness.server.state().getAsJsonArray("members"), "id", "2501");
            // created_at uses a space between date and time; replacing it with 'T' makes it parse
            // as ISO local date-time.
            joined = LocalDateTime.parse(m.get("created_at").getAsString().replace(' ', 'T'));
            // Visits are counted over the server's visit records for member 2501 only.
            for (JsonElement e : harness.server.state().getAsJsonArray("visits")) if (e.getAsJsonObject().get("member_id").getAsInt() == 2501) visits++;
        }
        // the joining day counts as the first
        assertEquals(String.valueOf(java.time.Duration.between(joined, LocalDateTime.now()).toDays() + 1), text(card, R.id.tv_tian_shu));
        // The visit figure is the plain count, so zero visits must show "0".
        assertEquals(String.valueOf(visits), text(card, R.id.tv_ren_qi));
    }

    @Test
    public void aConsumersEmailLinkOpensTheShopKeepersSite() throws Exception {
        // Member 2002 is a consumer brought in by a shop-keeper, which decides whose site the link
        // opens.
        HomePageActivity home = startApp(2002);
        // the fourth banner (link 101): the email page under the site of the shop-keeper who brought the consumer
        AppHarness.bannerPage(home, 3).performClick();
        Activity web = harness.settle();
        assertTrue("opened " + web, web instanceof WebActivity);
        // The URL is read from what the WebView last loaded, through its Robolectric shadow,
        // rather than from the intent.
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(harness.server.baseUrl() + "files/shop.html/H5/#/Eamil?need_app_token=1"));
    }

    private HomePageActivity startApp(Integer memberId) throws Exception {
        // A new harness per call replaces the field, so startApp is meant to run once per test.
        harness = AppHarness.start();
        // Login must happen before the launcher starts, because the home picks its tabs by role
        // when it opens.
        if (memberId != null) harness.loginAs(memberId);
        harness.launchLauncher();
        Activity last = harness.settle();
        // Fails early if the launcher flow ended anywhere other than the home, for example on a
        // login page.
        assertTrue("landed on " + last, last instanceof HomePageActivity);
        return (HomePageActivity) last;
    }

    private static String text(View root, int id) {
        // The id must name a TextView inside root; otherwise the cast or the null view fails the
        // test.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** The first item of the type on the home's product page. */
    private static HomeMultipleItem item(RecyclerView list, int type) {
        // Searches the adapter's data list rather than on-screen rows, so items scrolled out of
        // view are found too.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (((HomeMultipleItem) item).getItemType() == type) return (HomeMultipleItem) item;
        }
        // Throwing AssertionError reports a missing item type as a test failure.
        throw new AssertionError("no item of type " + type);
    }

    private static int position(RecyclerView list, HomeMultipleItem item) {
        // Index in the data list, without headers; row adds the header count.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().indexOf(item);
    }

    /** The row of the list's item at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Adapter positions count header views first: with one header, data index 4 is adapter
        // position 5.
        int at = position + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(at);
        // Forces a layout pass so the scrolled-to child exists before the children are searched.
        AppHarness.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children are matched by adapter position, because child index depends on the scroll
            // offset.
            if (list.getChildAdapterPosition(list.getChildAt(i)) == at) return list.getChildAt(i);
        }
        throw new AssertionError("row " + position + " not on screen");
    }

    /** The backend's products in the order a sort asks for, as its MemberRecommend lists them. */
    private List<String> productNames(String sort) {
        List<String> out = new ArrayList<>();
        synchronized (harness.server) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : harness.server.state().getAsJsonArray("products")) all.add(e.getAsJsonObject());
            // For "new", created_at strings are compared in descending order, which follows time
            // order as long as all values share one format; any other sort orders by heat, highest
            // first.
            all.sort((a, b) -> "new".equals(sort)
                    ? b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString())
                    : b.get("heat").getAsInt() - a.get("heat").getAsInt());
            for (JsonObject p : all) out.add(p.get("name").getAsString());
        }
        return out;
    }

    /** The names of the products the home's product page lists page by page, in order. */
    private static List<String> listedProducts(HomePageActivity home) {
        List<String> out = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) productList(home).getAdapter()).getData()) {
            // type 25: a product of the paged list (the daily sale's products are type 7)
            if (((HomeMultipleItem) item).getItemType() == 25) {
                // Each item of type 25 holds a single product, unlike type 28, whose data is a
                // list.
                out.add(((WukongTeamBean.Product) ((HomeMultipleItem) item).getData()).getName());
            }
        }
        return out;
    }
}
