/*
 * Drives the app under Robolectric through the member level, VIP card, member code, commission,
 * coupon and gift pack screens by tapping views, then checks both what the screens show and the
 * JSON state of the harness's backend server. Each test starts its own AppHarness, logs in as a
 * seeded member and launches the launcher. The route helpers chain taps, and every tap ends in
 * harness.settle(), so the activity it returns is the one on top once the app has quieted. Reads
 * of harness.server.state() happen while holding the server object's lock, and the started harness
 * is stopped after every test.
 */
package com.renvarex.wukong.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.R;
import com.renvarex.wukong.ui.fragment.CommissionDetailedListFragment;
import com.renvarex.wukong.ui.fragment.MineCouponFragment;
import com.renvarex.wukong.ui.fragment.MyInvitationFriendsListFragment;
import com.renvarex.wukong.ui.fragment.RewardListFragment;
import com.renvarex.wukong.widget.dialog.HomeCouponPopupDialog;
import com.renvarex.wukong.widget.dialog.GiftPackDialog;
import com.renvarex.wukong.widget.dialog.MemberCardDialog;
import com.renvarex.wukong.widget.dialog.PasswordDialog;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Member level, VIP cards and the member codes made from them, card records, commission and invited
 * friends, and coupons, from the main screen as a user taps, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /** A licensed shop-keeper with a balance and a safe code (seed), who invited friends. */
    private static final int KEEPER = 2400;
    /** A consumer the home hands coupons to (seed). */
    private static final int CONSUMER = 2401;
    /** A new member with no inviter yet, whose gift pack waits (seed). */
    private static final int NEW_MEMBER = 2402;
    /** A shop-keeper whose authorization is pending, whose gift pack waits (seed). */
    private static final int PENDING = 2403;

    /**
     * Set by startApp or directly by a test, and shared by every helper for settling, finding the
     * top activity and reading the server state.
     */
    private AppHarness harness;

    @After
    public void tearDown() {
        // Null when a test failed before it started the harness.
        if (harness != null) harness.stop();
    }

    @Test
    public void theMineTabOpensTheLevelDetailWithWhatTheNextLevelNeeds() throws Exception {
        HomePageActivity home = startApp(KEEPER);
        // Each tap returns the activity on top after settling: the mine tab stays on the home, and
        // the level value then opens the detail.
        Activity detail = tap(tap(home, R.id.tv_tab_mine), R.id.tv_level_value);
        assertTrue("opened " + detail, detail instanceof VipLevelDetailActivity);
        // seed: score 150 of the 600 the next level needs
        String growth = text(detail, R.id.tv_growth_data);
        assertTrue(growth, growth.contains("150") && growth.contains("600"));
        // The bar shows the score's share of what the next level needs: 150 / 600 = 0.25, shown as
        // 25.
        assertEquals(25, ((ProgressBar) detail.findViewById(R.id.pb_my_level)).getProgress());
    }

    @Test
    public void aVipCardBoughtByBalanceJoinsTheMembersCardsAndBuyRecords() throws Exception {
        Activity buy = openBuyVipCard();
        // the card offered first is the dearest (1980.00), above the balance: the app refuses it
        tap(buy, R.id.tv_vip_card_buy);
        // Confirms the pay dialog without choosing another method; for this card the app answers
        // with the balance error toast instead of asking for the safe code.
        tapDialog(R.id.tv_pay_require);
        assertEquals(buy.getString(R.string.error_balance_text), toastText());
        // The pay dialog is still shown after the refusal, so it is closed before payForCard taps
        // buy again on the same screen.
        tapDialog(R.id.iv_dialog_cancel);

        // Position 1 is the second card in the list, the level 2 card.
        Activity mine = payForCard(buy, 1);
        assertTrue("opened " + mine, mine instanceof MyMemberCardActivity);
        // the level 2 card holds 5 cards, costs 398.00 and raises the member to level 2
        assertEquals(mine.getString(R.string.my_vip_card_num_text, 5), text(mine, R.id.tv_my_vip_card_count));
        // 602.00 is the balance left once the 398.00 card has been taken.
        synchronized (harness.server) {
            JsonObject member = member(KEEPER);
            assertEquals("602.00", member.get("balance").getAsString());
            assertEquals(2, member.getAsJsonObject("agent_level").get("level").getAsInt());
        }

        Activity bought = tap(mine, R.id.rly_show_buy_record);
        assertTrue("opened " + bought, bought instanceof MyMemberCardBuyRecordActivity);
        List<String> rows = texts(bought);
        // Both names must be present, and the card just bought must be listed above the other one;
        // indexOf gives -1 for a missing name, which the first check catches.
        assertTrue(rows.toString(), rows.indexOf("高级掌柜卡") >= 0 && rows.indexOf("高级掌柜卡") < rows.indexOf("掌柜卡"));
        bought.finish();
        // Finishing the record screen and settling returns to my cards, which is fetched again
        // through harness.current() because the record screen is gone.
        harness.settle();
        Activity sold = tap(harness.current(), R.id.rly_show_sell_record);
        assertTrue("opened " + sold, sold instanceof MyMemberCardSellRecordActivity);
        assertTrue(texts(sold).toString(), texts(sold).contains("赵新"));
    }

    @Test
    public void aVipCardPaidByAlipayGetsItsPayOrder() throws Exception {
        // a verified shop-keeper (seed 2950): business -> commission -> upgrade
        Activity buy = tap(tap(tap(startApp(2950), R.id.tv_tab_business), R.id.btCommission), R.id.btUp);
        assertTrue("opened " + buy, buy instanceof BuyVipCardActivity);
        tap(buy, R.id.tv_vip_card_buy);
        // Chooses the Alipay row in the pay dialog before confirming it.
        tapDialog(R.id.lly_ali);
        tapDialog(R.id.tv_pay_require);
        // the pay order is made for the card order and handed to Alipay, whose stand-in answers "cancelled"
        synchronized (harness.server) {
            JsonArray orders = harness.server.state().getAsJsonArray("card_orders");
            // The newest card order is the last element of card_orders, and its trade_no links it
            // to its payment row.
            JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
            JsonObject payment = find("payments", "trade_no", order.get("trade_no").getAsString());
            assertNotNull("pay order of " + order, payment);
            assertEquals(1, payment.get("pay_type").getAsInt());
            // The card order keeps status 0 after the cancelled answer.
            assertEquals(0, order.get("status").getAsInt());
        }
    }

    @Test
    public void aMemberCodeMadeFromAHeldCardShowsInTheCodeRecord() throws Exception {
        // Buys the level 2 card first, so the member holds 5 cards to make a code from.
        Activity mine = payForCard(openBuyVipCard(), 1);
        Activity create = tap(mine, R.id.tv_create_vip_code);
        assertTrue("opened " + create, create instanceof CreateMemberCodeActivity);
        // The code shown here is the key looked up in activation_codes and in the record list
        // below.
        String code = text(create, R.id.tv_vip_code);
        synchronized (harness.server) {
            // Making one code uses one held card: 5 - 1 = 4.
            assertEquals(4, holding(KEEPER));
            assertNotNull(find("activation_codes", "activation_code", code));
        }
        create.finish();
        harness.settle();
        // The create screen was finished, so my cards is fetched again from the harness rather
        // than reusing the old reference.
        mine = harness.current();
        assertEquals(mine.getString(R.string.my_vip_card_num_text, 4), text(mine, R.id.tv_my_vip_card_count));

        Activity record = tap(mine, R.id.rly_show_vip_record);
        assertTrue("opened " + record, record instanceof MyMemberCodeRecordActivity);
        RecyclerView list = record.findViewById(R.id.rv_vip_created);
        // The new code is the first row, and the seeded activated code follows at index 1;
        // getChildAt only sees rows that have been laid out.
        assertEquals(code, text(list.getChildAt(0), R.id.tv_vip_code));
        // the seed's code that a friend activated opens its detail
        list.getChildAt(1).findViewById(R.id.lly_vip_control_holder).performClick();
        Activity info = harness.settle();
        assertTrue("opened " + info, info instanceof MyMemberCodeInfoActivity);
        assertEquals("赵新", text(info, R.id.tv_vip_user_name));
    }

    @Test
    public void theCommissionScreenListsTheCommissionLines() throws Exception {
        Activity commission = openCommission();
        // fragment() finds the list fragment among those attached to the activity, by class.
        Fragment lines = fragment(commission, CommissionDetailedListFragment.class);
        RecyclerView list = lines.requireView().findViewById(R.id.recyclerView);
        // The count comes from the adapter, so rows off screen are counted too.
        assertEquals(4, list.getAdapter().getItemCount());
        // latest first: 孙远's order of 2025-05-01, invited by 赵新 (an indirect invitation)
        assertEquals("2025-05-01 12:00:00", text(list.getChildAt(0), R.id.tvTime));
        assertEquals(commission.getString(R.string.commission_indirect_invitation), text(list.getChildAt(0), R.id.tvMark));
    }

    @Test
    public void anInvitedFriendOpensTheCommissionTheyBrought() throws Exception {
        Activity commission = openCommission();
        Fragment friends = fragment(commission, MyInvitationFriendsListFragment.class);
        RecyclerView list = friends.requireView().findViewById(R.id.recyclerView);
        // The seeded member invited three friends.
        assertEquals(3, list.getAdapter().getItemCount());
        // Tapping the first friend's row itself opens the invitation detail.
        list.getChildAt(0).performClick();
        Activity detail = harness.settle();
        assertTrue("opened " + detail, detail instanceof InvitationDetailActivity);
        assertEquals("赵新", text(detail, R.id.tvNameC));
        // 赵新's two orders brought 19.90 + 5.90
        assertTrue(text(detail, R.id.tvPrice), text(detail, R.id.tvPrice).contains("25.8"));
        // One row per order of that friend.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerViewC)).getAdapter().getItemCount());
    }

    @Test
    public void mineCouponsAreListedByStateAndUseGoesBackHome() throws Exception {
        HomePageActivity home = startApp(KEEPER);
        Activity coupons = tap(tap(home, R.id.tv_tab_mine), R.id.ll_coupon);
        assertTrue("opened " + coupons, coupons instanceof MineCouponActivity);
        // The three pages are checked by index, and each one must show its own seeded coupon name.
        List<MineCouponFragment> pages = ((MineCouponActivity) coupons).getFragments();
        assertTrue(texts(pages.get(0).requireView()).toString(), texts(pages.get(0).requireView()).contains("满99减10"));
        assertTrue(texts(pages.get(1).requireView()).toString(), texts(pages.get(1).requireView()).contains("满50减5"));
        assertTrue(texts(pages.get(2).requireView()).toString(), texts(pages.get(2).requireView()).contains("新春券"));
        // "use" on a coupon good anywhere goes back to the home
        pages.get(0).requireView().findViewById(R.id.btnGoUse).performClick();
        Activity back = harness.settle();
        assertTrue("back on " + back, back instanceof HomePageActivity);
        // Tab 0 is the tab the use button must return to.
        assertEquals(0, ((HomePageActivity) back).getCurrentTab());
    }

    @Test
    public void theConsumerHomeHandsOutCouponsThatJoinTheMembersCoupons() throws Exception {
        startApp(CONSUMER);
        HomeCouponPopupDialog dialog = null;
        // the dialog queue shows it in its turn
        for (int i = 0; i < 8 && dialog == null; i++) {
            for (Dialog d : AppHarness.shownDialogs()) if (d instanceof HomeCouponPopupDialog) dialog = (HomeCouponPopupDialog) d;
            if (dialog == null) harness.settle();
        }
        assertNotNull("coupon dialog shown", dialog);
        assertTrue(AppHarness.texts(dialog.getWindow().getDecorView()).toString(),
                AppHarness.texts(dialog.getWindow().getDecorView()).contains("超市满30减3"));
        synchronized (harness.server) {
            // The consumer must now own a coupon of type 2434 in the server's coupons.
            assertNotNull(couponOf(CONSUMER, "2434"));
        }
        // the coupon's own button closes the home's dialog
        ((RecyclerView) dialog.findViewById(R.id.rl_coupon)).getChildAt(0).findViewById(R.id.ivReceive).performClick();
        // Only the dialog's closing is checked here.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theWebPagesInviteBridgeOpensTheMemberCodeCards() throws Exception {
        HomePageActivity home = startApp(KEEPER);
        Activity web = tap(tap(home, R.id.tv_tab_mine), R.id.ll_level);
        assertTrue("opened " + web, web instanceof WebActivity);
        // the page calls window.android.invite_vip(), as the host's JS bridge would
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_view)).getJavascriptInterface("android");
        ((WebActivity.JsBridge) bridge).invite_vip();
        Activity codes = harness.settle();
        assertTrue("opened " + codes, codes instanceof MemberCodeActivity);
        // The member code card's fragment, found by class among the activity's fragments.
        Fragment card = fragment(codes, com.renvarex.wukong.ui.fragment.MemberCodeFragment.class);
        assertEquals("卡掌柜", text(card.requireView(), R.id.tv_mine_name));
    }

    @Test
    public void theTimeAxisListsTheRewardsTheNextLevelBrings() throws Exception {
        Activity axis = openTimeAxis();
        // level 1 with a commission: the rewards of level 2, today's before those waiting for the upgrade
        RewardListFragment rewards = fragment(axis, RewardListFragment.class);
        RecyclerView list = rewards.requireView().findViewById(R.id.rv_find_reward);
        List<String> amounts = new java.util.ArrayList<>();
        // The adapter's data mixes item kinds, and only items whose data is an upgrade reward bean
        // carry an amount; the others are skipped.
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            Object data = ((com.renvarex.wukong.mvp.model.RewardMultipleItem) item).getMData();
            if (data instanceof com.renvarex.wukong.mvp.bean.UpgradeFindRewordItemBean) {
                amounts.add(((com.renvarex.wukong.mvp.bean.UpgradeFindRewordItemBean) data).getAmount());
            }
        }
        // Order matters: today's reward first, then the one that waits for the upgrade.
        assertEquals(java.util.Arrays.asList("9.90", "16.00"), amounts);
    }

    @Test
    public void theMineTabsCodeShowsTheMembersCard() throws Exception {
        HomePageActivity home = startApp(KEEPER);
        tap(tap(home, R.id.tv_tab_mine), R.id.iv_qr_code);
        MemberCardDialog card = null;
        // When several member card dialogs are shown, the last one in the list is kept.
        for (Dialog d : AppHarness.shownDialogs()) if (d instanceof MemberCardDialog) card = (MemberCardDialog) d;
        assertNotNull("member card shown", card);
        assertEquals("卡掌柜", text(card.getWindow().getDecorView(), R.id.tv_member_name));
        // Closes the card through its own close view; tapDialog fails if no shown dialog has that
        // view.
        tapDialog(R.id.iv_close);
        assertTrue(!card.isShowing());
    }

    @Test
    public void aNewShopKeepersGiftPackListsItsCouponsAndIsTaken() throws Exception {
        // Started here rather than through startApp because this member lands on the invitation
        // screen, not on the home.
        harness = AppHarness.start();
        harness.loginAs(NEW_MEMBER);
        harness.launchLauncher();
        Activity invite = harness.settle();
        assertTrue("landed on " + invite, invite instanceof LoginFillInInvitationActivity);
        ((EditText) invite.findViewById(R.id.ed2)).setText("13800000001");
        // Submitting what ed2 holds must lead to the shop-keeper success screen.
        Activity success = tap(invite, R.id.btSubmit);
        assertTrue("opened " + success, success instanceof BecomeShopkeeperSuccessActivity);

        // The success screen's dialog view brings up the gift pack.
        tapDialog(R.id.iv_to_use);
        GiftPackDialog pack = null;
        for (Dialog d : AppHarness.shownDialogs()) if (d instanceof GiftPackDialog) pack = (GiftPackDialog) d;
        assertNotNull("gift pack shown", pack);
        // texts() lists the texts in view order, so the list must hold exactly these two amounts,
        // in this order.
        assertEquals(java.util.Arrays.asList("5元", "3元"), texts(pack.findViewById(R.id.rl_coupon)));
        pack.findViewById(R.id.iv_to_use_vip).performClick();
        Activity home = harness.settle();
        assertTrue("back on " + home, home instanceof HomePageActivity);
        synchronized (harness.server) {
            // Taking the pack removes the member's row from new_member_gifts, so find returns
            // null.
            assertNull(find("new_member_gifts", "member_id", String.valueOf(NEW_MEMBER)));
        }
    }

    @Test
    public void theHomeOfAShopKeeperNotYetAuthorisedHandsOutTheGiftPack() throws Exception {
        harness = AppHarness.start();
        harness.loginAs(PENDING);
        harness.launchLauncher();
        // the home's banner of products keeps turning: settles wait a bounded time
        // the dialog queue shows the pack in its turn
        GiftPackDialog pack = null;
        for (int i = 0; i < 8 && pack == null; i++) {
            // The bounded settle(2500, 10_000) is used because the turning banner keeps the home
            // from ever going quiet.
            harness.settle(2500, 10_000);
            for (Dialog d : AppHarness.shownDialogs()) if (d instanceof GiftPackDialog) pack = (GiftPackDialog) d;
        }
        assertNotNull("gift pack shown", pack);
        pack.findViewById(R.id.iv_to_use_vip).performClick();
        harness.settle(2500, 10_000);
        GiftPackDialog gifts = null;
        for (Dialog d : AppHarness.shownDialogs()) if (d instanceof GiftPackDialog) gifts = (GiftPackDialog) d;
        // The pack's button shows a second GiftPackDialog, a new instance holding the gifts, so it
        // must differ from the first one.
        assertTrue("the pack opened its gifts", gifts != null && gifts != pack);
        assertEquals(java.util.Arrays.asList("8元"), texts(gifts.findViewById(R.id.rl_coupon)));
        gifts.findViewById(R.id.iv_to_use_vip).performClick();
        harness.settle(2500, 10_000);
        // The gifts dialog's own button must close it.
        assertTrue(!gifts.isShowing());
        synchronized (harness.server) {
            assertNull(find("new_member_gifts", "member_id", String.valueOf(PENDING)));
        }
    }

    // ── routes ─────────────────────────────────────────────────────────────

    private HomePageActivity startApp(int memberId) throws Exception {
        // A fresh harness per test, with the login done before the launcher starts, so the app
        // opens as that member.
        harness = AppHarness.start();
        harness.loginAs(memberId);
        harness.launchLauncher();
        Activity last = harness.settle();
        // Fails unless the launcher leads to the home.
        assertTrue("landed on " + last, last instanceof HomePageActivity);
        return (HomePageActivity) last;
    }

    /** Business tab -> the commission entry (TimeAxisActivity). */
    private Activity openTimeAxis() throws Exception {
        // The commission button on the business tab opens the time axis, the starting point of the
        // three routes below.
        Activity axis = tap(tap(startApp(KEEPER), R.id.tv_tab_business), R.id.btCommission);
        assertTrue("opened " + axis, axis instanceof TimeAxisActivity);
        return axis;
    }

    private Activity openBuyVipCard() throws Exception {
        // The upgrade button on the time axis opens the card shop.
        Activity buy = tap(openTimeAxis(), R.id.btUp);
        assertTrue("opened " + buy, buy instanceof BuyVipCardActivity);
        return buy;
    }

    private Activity openCommission() throws Exception {
        // The invitation button on the time axis opens the commission screen.
        Activity commission = tap(openTimeAxis(), R.id.btInvitation);
        assertTrue("opened " + commission, commission instanceof CommissionDetailedActivity);
        return commission;
    }

    /** Picks the card at a position, buys it, pays by balance with the safe code, and opens "my cards". */
    private Activity payForCard(Activity buy, int position) throws Exception {
        RecyclerView cards = buy.findViewById(R.id.rv_card_num);
        // Selects the card at the position; getChildAt needs that row to be laid out, which holds
        // for the rows near the top.
        cards.getChildAt(position).findViewById(R.id.rly_card_holder).performClick();
        tap(buy, R.id.tv_vip_card_buy);
        // Confirms the pay dialog without choosing another method, the balance path that asks for
        // the safe code.
        tapDialog(R.id.tv_pay_require);
        PasswordDialog safe = null;
        for (Dialog d : AppHarness.shownDialogs()) if (d instanceof PasswordDialog) safe = (PasswordDialog) d;
        assertNotNull("safe code asked", safe);
        // One box per digit: each character is typed into its own box after focusing it, as a user
        // would, and the looper runs 50 ms after each so the dialog can move on to the next box.
        int[] boxes = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6};
        // The member's stored pay password, read from the server; it needs at least six characters
        // or substring throws.
        String code = member(KEEPER).get("pay_password").getAsString();
        for (int i = 0; i < boxes.length; i++) {
            EditText box = safe.findViewById(boxes[i]);
            box.requestFocus();
            box.setText(code.substring(i, i + 1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Activity success = harness.settle();
        assertTrue("opened " + success, success instanceof BuyVipSuccessActivity);
        // The card button on the success screen opens my cards.
        return tap(success, R.id.tv_card_vip);
    }

    // ── helpers ────────────────────────────────────────────────────────────

    private Activity tap(Activity a, int id) throws InterruptedException {
        View v = a.findViewById(id);
        // The message names the view's resource entry, so a missing view is easy to spot.
        assertNotNull("no view " + a.getResources().getResourceEntryName(id) + " on " + a, v);
        v.performClick();
        // The activity on top once the app has settled, which may be the same one that was tapped.
        return harness.settle();
    }

    private void tapDialog(int id) throws InterruptedException {
        // Searches the shown dialogs in order and clicks the first view with the id, then settles
        // and stops.
        for (Dialog d : AppHarness.shownDialogs()) {
            View v = d.findViewById(id);
            if (v != null) {
                v.performClick();
                harness.settle();
                return;
            }
        }
        // Reached only when no shown dialog has the view.
        throw new AssertionError("no dialog shows " + id);
    }

    /** The text of the latest toast (the app's toasts carry their own view, R.layout.toast_layout). */
    private static String toastText() {
        // ShadowToast keeps the latest toast; its custom view's text view holds the message.
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity a) {
        return AppHarness.texts(a.getWindow().getDecorView());
    }

    private static List<String> texts(View v) {
        return AppHarness.texts(v);
    }

    private static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        // Only works on a FragmentActivity; returns the first fragment of the class among those
        // the support manager holds, and fails the test when none matches.
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + a);
    }

    private JsonObject member(int id) {
        synchronized (harness.server) {
            // The lock is re-entrant, so callers that already hold it can call this too.
            return find("members", "id", String.valueOf(id));
        }
    }

    private int holding(int memberId) {
        // Callers hold the server's lock; if the member has no holding row, the result of find is
        // null and this throws.
        return find("member_card_holdings", "member_id", String.valueOf(memberId)).get("number").getAsInt();
    }

    private JsonObject couponOf(int memberId, String typeId) {
        // A linear scan that compares both ids as strings, so numeric and string JSON values match
        // alike; returns null when no coupon matches.
        for (JsonElement e : harness.server.state().getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("member_id").getAsString().equals(String.valueOf(memberId)) && c.get("coupon_type_id").getAsString().equals(typeId)) return c;
        }
        return null;
    }

    private JsonObject find(String list, String field, String value) {
        // Looks the value up in the named array of the current server state through the backend's
        // own find.
        return backend.BackendServer.find(harness.server.state().getAsJsonArray(list), field, value);
    }
}
