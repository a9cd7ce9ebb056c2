/*
 * UI tests of a logged-in shop-keeper's money and store screens, driven through AppHarness. The
 * tests tap views, click menu items, answer dialogs and hand results back with Robolectric
 * shadows, calling settle after each step and checking the Activity it returns. Each test compares
 * what the screens show against the server's JSON state. Every read or change of that state
 * happens inside a block synchronized on harness.server. Pushes are built as JSON and dispatched
 * through MyReceiver, as the push service would.
 */
package com.renvarex.wukong.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.R;
import com.renvarex.wukong.mvp.bean.MemberBillBean;
import com.renvarex.wukong.mvp.model.BillMultipleItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tuo.customview.VerificationCodeView;
import java.util.ArrayList;
import java.util.List;
import backend.BackendServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop-keeper's wallet (figures, money lines, withdraw account and withdrawal), rewards, customers,
 * store comments and visitors, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** A shop-keeper of the seed with a verified identity (is_license 1) and a balance of 520.70. */
    private static final int SHOP_KEEPER = 2501;

    /**
     * Assigned anew by AppHarness.start() in each test, either directly or through startApp.
     * tearDown stops it afterwards.
     */
    private AppHarness harness;

    @After
    public void tearDown() {
        if (harness != null) harness.stop();
    }

    @Test
    public void theWalletShowsTheBalanceOfTheBackend() throws Exception {
        Activity wallet = openWallet();
        // The balance text carries a currency sign, so digits strips it before comparing: "¥
        // 520.70" becomes "520.70".
        assertEquals("520.70", digits(text(wallet, R.id.tv_account_balance)));
    }

    @Test
    public void moneyLinesListNewestFirstAndPage() throws Exception {
        openWallet().findViewById(R.id.tv_wallet_detail).performClick();
        Activity list = harness.settle();
        assertTrue("opened " + list, list instanceof MyMoneyDetailListActivity);
        List<String> seed = seedLines();
        // The first page holds the ten newest lines of the seed in that order.
        assertEquals(seed.subList(0, 10), listedLines(list));

        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayoutSmartLayout)).autoLoadMore();
        // After one load-more, the list must equal every seed line of this member. So the second
        // page appends the rest in order, with no repeats.
        harness.settle();
        assertEquals(seed, listedLines(list));
    }

    @Test
    public void bindAnAccountAndWithdrawLowersTheBalance() throws Exception {
        openWallet().findViewById(R.id.rl_put_forward_area).performClick();
        Activity put = harness.settle();
        assertTrue("opened " + put, put instanceof PutForwardActivity);

        // no account yet: the account line opens the account set-up
        put.findViewById(R.id.tv_ali_account).performClick();
        Activity set = harness.settle();
        assertTrue("opened " + set, set instanceof SetPutForwardAccountActivity);
        ((EditText) set.findViewById(R.id.et_out_account)).setText("13900002501");
        ((EditText) set.findViewById(R.id.et_out_account_name)).setText("钱多多");
        // Saving is a menu action. The dialog that follows is confirmed by its right button before
        // the set-up screen closes.
        shadowOf(set).clickMenuItem(R.id.save_account);
        harness.settle();
        AppHarness.dialogView(R.id.right_button).performClick();
        // The set-up screen has finished, and PutForwardActivity is on top again.
        assertTrue(harness.settle() instanceof PutForwardActivity);
        // the system hands the set-up's result back to the screen that asked for it
        shadowOf(put).receiveResult(new android.content.Intent(put, SetPutForwardAccountActivity.class), Activity.RESULT_OK, new android.content.Intent());
        harness.settle();
        // The bound account is shown masked: "13900002501" keeps its first three and last four
        // digits, giving "139****2501".
        assertEquals("139****2501", text(put, R.id.tv_ali_account));

        // a lone dot is no amount: the screen asks for one
        ((EditText) put.findViewById(R.id.et_put_forward_price)).setText(".");
        put.findViewById(R.id.tv_put_forward_submit).performClick();
        assertEquals(put.getString(R.string.error_output_empty_text), latestToast());

        // more than the balance: refused by the screen
        ((EditText) put.findViewById(R.id.et_put_forward_price)).setText("600");
        put.findViewById(R.id.tv_put_forward_submit).performClick();
        // The amount 600 is above the balance of 520.70, so the screen refuses it before any
        // request is made.
        assertEquals(put.getString(R.string.error_putfore_balance_text), latestToast());

        askWithdrawalCode(put);
        String code;
        synchronized (harness.server) {
            JsonArray codes = harness.server.state().getAsJsonArray("sms_codes");
            // The last entry of sms_codes is taken as the code the tap in askWithdrawalCode just
            // asked for.
            code = codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString();
        }
        ((VerificationCodeView) AppHarness.dialogView(R.id.icv)).getEditText().setText(code);
        // Typing the code is the last step, and no further tap is made. The withdrawal screen
        // closes and the wallet is on top again.
        Activity back = harness.settle();
        assertTrue("back on " + back, back instanceof MyWalletActivity);
        // The screen and the server agree after the withdrawal: 520.70 minus the 100 entered gives
        // 420.70.
        assertEquals("420.70", digits(text(back, R.id.tv_account_balance)));
        synchronized (harness.server) {
            assertEquals("420.70", member(SHOP_KEEPER).get("balance").getAsString());
            JsonArray withdrawals = harness.server.state().getAsJsonArray("withdrawals");
            assertEquals(1, withdrawals.size());
            // There is exactly one withdrawal record, holding the amount with two decimals.
            assertEquals("100.00", withdrawals.get(0).getAsJsonObject().get("money").getAsString());
        }
    }

    @Test
    public void rewardsListTodaysThenThoseWaitingForTheUpgrade() throws Exception {
        businessTab().findViewById(R.id.lly_business_user_level).performClick();
        Activity reward = harness.settle();
        assertTrue("opened " + reward, reward instanceof FindRewardActivity);
        // the rewards not expired: 18.00 + 6.50 + 30.00 + 12.00 + 8.80
        assertEquals("75.30", digits(text(reward, R.id.tv_find_reward_get)));
        // The list order differs from the order of the sum's terms. The rows are listed as today's
        // first, then those waiting for the upgrade.
        assertEquals(java.util.Arrays.asList("6.50", "18.00", "8.80", "12.00", "30.00"), listedRewards(reward));
    }

    @Test
    public void aPushOpensTheCustomersFiguresAndOrders() throws Exception {
        startApp(SHOP_KEEPER);
        // The data fragment is spliced into the push's data object, next to viewable and
        // plaintext_consumer_id.
        push("40006", "\"consumer_id\":\"2511\"");
        Activity detail = harness.settle();
        assertTrue("opened " + detail, detail instanceof CustomerDataDetailActivity);
        assertEquals("林小满", text(detail, R.id.tv_customer_name));
        // orders of 88.00, 120.50 and 35.00; three visits
        assertEquals("¥243.5", text(detail, R.id.tv_all_consume));
        assertEquals("3", text(detail, R.id.tv_all_order));
        assertEquals("3", text(detail, R.id.tv_all_visitor));
        assertEquals("¥120.5", text(detail, R.id.tv_highest_consumption));
        // two waiting for delivery (status 2), one waiting for payment (status 5)
        assertEquals("2", text(detail, R.id.tv_sell_unread_4));
        assertEquals("1", text(detail, R.id.tv_sell_unread_3));

        // the figure opens the customer's orders of that status
        detail.findViewById(R.id.cl_sell_daifahuo).performClick();
        Activity orders = harness.settle();
        assertTrue("opened " + orders, orders instanceof RetailOrderListActivity);
        // the customer's two of status 2 (WK2504 is another customer's)
        View page = ((RetailOrderListActivity) orders).getPagerAdapter().getItem(2).requireView();
        List<String> listed = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) findView(page, RecyclerView.class).getAdapter()).getData()) {
            Object data = ((com.renvarex.wukong.mvp.model.OrderListTabMultipleItem) item).getData();
            // Only data of type OrderListTabBean are orders. Other rows of the adapter are
            // skipped.
            if (data instanceof com.renvarex.wukong.mvp.bean.OrderListTabBean) listed.add(((com.renvarex.wukong.mvp.bean.OrderListTabBean) data).getShort_no());
        }
        assertEquals(List.of("WK2501", "WK2502"), listed);
    }

    @Test
    public void aWithdrawalWithAnExpiredCodeIsRefused() throws Exception {
        // a verified shop-keeper with a withdraw account and a balance of 300.00 (seed)
        openWallet(2502).findViewById(R.id.rl_put_forward_area).performClick();
        Activity put = harness.settle();
        assertTrue("opened " + put, put instanceof PutForwardActivity);
        askWithdrawalCode(put);
        String code;
        synchronized (harness.server) {
            JsonObject sms = BackendServer.find(harness.server.state().getAsJsonArray("sms_codes"), "phone", "13800002502");
            // The code is looked up by the member's phone, not taken as the last entry.
            code = sms.get("code").getAsString();
            // the code's time runs out before the user types it
            sms.addProperty("expires_at", "2025-01-01 00:00:00");
        }
        ((VerificationCodeView) AppHarness.dialogView(R.id.icv)).getEditText().setText(code);
        harness.settle();
        // The refusal comes from the server's check of expires_at, which was changed under the
        // lock before the code was typed.
        assertEquals("验证码已过期，请重新获取", latestToast());
        synchronized (harness.server) {
            assertEquals("300.00", member(2502).get("balance").getAsString());
            // The balance is unchanged at 300.00, and no withdrawal was stored.
            assertEquals(0, harness.server.state().getAsJsonArray("withdrawals").size());
        }
    }

    @Test
    public void aPushOpensAStoreCommentWhichTheShopKeeperHides() throws Exception {
        startApp(SHOP_KEEPER);
        push("40007", "\"store_comment_id\":\"2531\"");
        Activity detail = harness.settle();
        assertTrue("opened " + detail, detail instanceof StoreCommentDetailActivity);
        assertEquals("林小满", text(detail, R.id.tv_name));
        assertEquals("已公开", text(detail, R.id.tv_status));

        detail.findViewById(R.id.tv_manager_comment).performClick();
        harness.settle();
        // The manage tap opens an option list. clickRow taps the row showing that text, and the
        // server then stores status 2 for the comment.
        clickRow(AppHarness.dialogView(R.id.rv_option), "移至隐藏");
        harness.settle();
        assertEquals("已隐藏", text(detail, R.id.tv_status));
        synchronized (harness.server) {
            JsonObject comment = BackendServer.find(harness.server.state().getAsJsonArray("store_comments"), "id", "2531");
            assertEquals(2, comment.get("status").getAsInt());
        }
    }

    @Test
    public void aPushOpensTheVisitorsLatestFirst() throws Exception {
        startApp(SHOP_KEEPER);
        push("40004", "");
        Activity visitors = harness.settle();
        assertTrue("opened " + visitors, visitors instanceof VisitorCenterActivity);
        // The texts are collected from the whole window, so the totals can sit in any view of the
        // screen.
        List<String> shown = AppHarness.texts(visitors.getWindow().getDecorView());
        // 14 visits of 12 customers; the first customer came last (and twice before)
        assertTrue(shown.toString(), shown.contains("总访问次数：14"));
        assertTrue(shown.toString(), shown.contains("总顾客：12"));
        List<String> names = new ArrayList<>();
        RecyclerView rv = findView(visitors.getWindow().getDecorView(), RecyclerView.class);
        for (Object item : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            Object data = ((com.renvarex.wukong.mvp.model.VisitorCenterMutipleItem) item).getData();
            if (data instanceof com.renvarex.wukong.mvp.bean.VisitorCenterDataBean) {
                names.add(((com.renvarex.wukong.mvp.bean.VisitorCenterDataBean) data).getCustomer_nick_name());
            }
        }
        // Only the adapter's VisitorCenterDataBean rows are taken. Ten customer names are
        // expected, in the order the screen lists them.
        assertEquals(java.util.Arrays.asList("林小满", "周一诺", "吴桐", "郑好", "王安", "冯小雨", "陈默", "褚青", "卫蓝", "蒋欣"), names);
    }

    @Test
    public void theMineTabsWithdrawTakesTheAmountToTheBoundAccount() throws Exception {
        // a shop-keeper of the seed with a bound account and a balance of 300.00
        HomePageActivity home = startApp(2502);
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        home.findViewById(R.id.tv_wallet_withdraw).performClick();
        Activity withdraw = harness.settle();
        assertTrue("opened " + withdraw, withdraw instanceof WithdrawActivity);
        // The bound account is shown as the account followed by the holder's name in brackets.
        assertEquals("13900002502(孙二)", text(withdraw, R.id.tv_alipay_account));

        // a selected decimal digit is typed over
        EditText money = withdraw.findViewById(R.id.et_money);
        money.setText("12.34");
        // Index 4 of "12.34" is its last digit. Replacing it with "5" keeps two decimals and must
        // be accepted as "12.35".
        money.getText().replace(4, 5, "5");
        assertEquals("12.35", money.getText().toString());
        money.setText("50");
        withdraw.findViewById(R.id.tv_submit).performClick();
        harness.settle();
        // The right button confirms the withdrawal, and the next settle brings up the code input.
        AppHarness.dialogView(R.id.right_button).performClick();
        harness.settle();
        String code;
        synchronized (harness.server) {
            JsonArray codes = harness.server.state().getAsJsonArray("sms_codes");
            code = codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString();
        }
        ((VerificationCodeView) AppHarness.dialogView(R.id.input_code)).getEditText().setText(code);
        harness.settle();
        assertEquals("申请提现成功", latestToast());
        // Either state counts as closed, since settle may leave the finished activity not yet
        // destroyed.
        assertTrue(withdraw.isFinishing() || withdraw.isDestroyed());
        synchronized (harness.server) {
            // The server balance drops by the 50 entered: 300.00 becomes 250.00.
            assertEquals("250.00", member(2502).get("balance").getAsString());
        }
    }

    @Test
    public void theMineTabsRankPromptOpensTheSalesRank() throws Exception {
        HomePageActivity home = startApp(SHOP_KEEPER);
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        home.findViewById(R.id.tv_rank).performClick();
        harness.settle();
        // nobody sold last month: the race of this month is on
        assertEquals("本月排位赛火热进行中", ((TextView) AppHarness.dialogView(R.id.tvTitle)).getText().toString());
        AppHarness.dialogView(R.id.tvStart).performClick();
        Activity rank = harness.settle();
        assertTrue("opened " + rank, rank instanceof WebActivity);
        // The URL is also the failure message, so a wrong page shows where it went.
        assertTrue(rank.getIntent().getStringExtra("url"), rank.getIntent().getStringExtra("url").contains("/H5/#/salerank"));
        synchronized (harness.server) {
            // Tapping start makes the server record the click as rank_clinked 1 for this member.
            assertEquals(1, member(SHOP_KEEPER).get("rank_clinked").getAsInt());
        }
    }

    @Test
    public void theSetUpsAccountScreenChangesTheBoundAccount() throws Exception {
        HomePageActivity home = startApp(2502);
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        home.findViewById(R.id.iv_setting).performClick();
        Activity setUp = harness.settle();
        assertTrue("opened " + setUp, setUp instanceof SetUpActivity);
        setUp.findViewById(R.id.lly_setup_output_account).performClick();
        Activity accounts = harness.settle();
        assertTrue("opened " + accounts, accounts instanceof MyPutForwardActivity);
        assertEquals("13900002502", text(accounts, R.id.tv_my_out_account));

        accounts.findViewById(R.id.tv_ali_change_account).performClick();
        Activity set = harness.settle();
        assertTrue("opened " + set, set instanceof SetPutForwardAccountActivity);
        // The set-up screen opens already filled with the bound account.
        assertEquals("13900002502", text(set, R.id.et_out_account));
        ((EditText) set.findViewById(R.id.et_out_account)).setText("sun2@example.com");
        shadowOf(set).clickMenuItem(R.id.save_account);
        harness.settle();
        AppHarness.dialogView(R.id.right_button).performClick();
        assertTrue(harness.settle() instanceof MyPutForwardActivity);
        // The result is handed back as in the withdraw test, so MyPutForwardActivity reloads the
        // account.
        shadowOf(accounts).receiveResult(new android.content.Intent(accounts, SetPutForwardAccountActivity.class), Activity.RESULT_OK, new android.content.Intent());
        harness.settle();
        assertEquals("sun2@example.com", text(accounts, R.id.tv_my_out_account));
        synchronized (harness.server) {
            JsonObject account = BackendServer.find(harness.server.state().getAsJsonArray("withdraw_accounts"), "id", "2502");
            // The server stored the new account under the withdraw_accounts record with id 2502.
            assertEquals("sun2@example.com", account.get("account").getAsString());
        }
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    /**
     * A push of the shop-keeper's as the push service hands it to the app: the payload (PushBean) to
     * MyReceiver.dispatchPush with the check of the receiver that the push is for the member logged in.
     */
    /** Withdraws 100, confirms it and asks for the SMS code, as the user taps. */
    private void askWithdrawalCode(Activity put) throws InterruptedException {
        ((EditText) put.findViewById(R.id.et_put_forward_price)).setText("100");
        // The submit opens a confirm dialog. Its tv_right is tapped next, and then tv_time asks
        // for the SMS code. A settle follows each tap so the next dialog exists before it is
        // looked up.
        put.findViewById(R.id.tv_put_forward_submit).performClick();
        harness.settle();
        AppHarness.dialogView(R.id.tv_right).performClick();
        harness.settle();
        AppHarness.dialogView(R.id.tv_time).performClick();
        harness.settle();
    }

    private void push(String openPage, String data) {
        // The JSON mimics a push payload: open_page picks the screen, and data always names
        // SHOP_KEEPER as viewable. For example, push("40004", "") yields data
        // {"viewable":2501,"plaintext_consumer_id":0}.
        String json = "{\"text\":\"push\",\"open_page\":\"" + openPage + "\",\"data\":{\"viewable\":" + SHOP_KEEPER
                + ",\"plaintext_consumer_id\":0" + (data.isEmpty() ? "" : "," + data) + "}}";
        com.renvarex.wukong.mvp.bean.PushBean bean = new com.google.gson.Gson().fromJson(json, com.renvarex.wukong.mvp.bean.PushBean.class);
        // The current activity is the context the push is dispatched from.
        com.renvarex.wukong.push.MyReceiver.Companion.dispatchPush(harness.current(), bean, true);
    }

    /** The text of the latest toast (the app's toasts show their text in a view of their own). */
    private static String latestToast() {
        // Idling the main looper first runs any posted work, so a toast shown from a callback is
        // already recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // This reads R.id.text inside the toast's own view. It throws if no toast was shown or if
        // the toast has no such view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** Taps the row of a list that shows the text. */
    private static void clickRow(View list, String text) {
        // Only attached children are searched, so the row must be laid out on screen. Otherwise an
        // AssertionError lists the texts that were found.
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppHarness.texts(rv.getChildAt(i)).contains(text)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppHarness.texts(rv));
    }

    /**
     * A depth-first search that returns the first view of the type whose own visibility is
     * VISIBLE, or null when none matches.
     */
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

    /** The amounts of the reward rows, in list order. */
    private static List<String> listedRewards(Activity reward) {
        RecyclerView rv = reward.findViewById(R.id.rv_find_reward);
        List<String> out = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            // Only UpgradeFindRewordItemBean data are reward rows. Their amounts are kept as the
            // strings the adapter holds.
            Object data = ((com.renvarex.wukong.mvp.model.RewardMultipleItem) item).getMData();
            if (data instanceof com.renvarex.wukong.mvp.bean.UpgradeFindRewordItemBean) {
                out.add(((com.renvarex.wukong.mvp.bean.UpgradeFindRewordItemBean) data).getAmount());
            }
        }
        return out;
    }

    private HomePageActivity startApp(int memberId) throws Exception {
        harness = AppHarness.start();
        // The login happens before the launch, so the launcher starts as this member and not as a
        // guest.
        harness.loginAs(memberId);
        harness.launchLauncher();
        Activity last = harness.settle();
        // Every caller expects the main screen. Landing elsewhere fails here with the screen's
        // name.
        assertTrue("landed on " + last, last instanceof HomePageActivity);
        return (HomePageActivity) last;
    }

    /** The business tab, as the shop-keeper taps it. */
    private View businessTab() throws Exception {
        return businessTab(SHOP_KEEPER);
    }

    /**
     * This starts a new app session for the member, so whatever the test did before is replaced.
     */
    private View businessTab(int memberId) throws Exception {
        HomePageActivity home = startApp(memberId);
        home.findViewById(R.id.tv_tab_business).performClick();
        harness.settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The business tab's fragment is the visible one hosted in R.id.container.
            if (f.getId() == R.id.container && f.isVisible()) return f.requireView();
        }
        throw new AssertionError("no business tab");
    }

    private Activity openWallet() throws Exception {
        return openWallet(SHOP_KEEPER);
    }

    private Activity openWallet(int memberId) throws Exception {
        businessTab(memberId).findViewById(R.id.rly_my_wallet).performClick();
        Activity wallet = harness.settle();
        assertTrue("opened " + wallet, wallet instanceof MyWalletActivity);
        return wallet;
    }

    private JsonObject member(int id) {
        // The member is looked up by id as a string in the members array. Callers hold the server
        // lock around this read.
        return BackendServer.find(harness.server.state().getAsJsonArray("members"), "id", String.valueOf(id));
    }

    /** The shop-keeper's money lines of the seed, newest first, as "type_word money". */
    private List<String> seedLines() {
        List<JsonObject> all = new ArrayList<>();
        synchronized (harness.server) {
            for (JsonElement e : harness.server.state().getAsJsonArray("money_lines")) {
                if (e.getAsJsonObject().get("member_id").getAsInt() == SHOP_KEEPER) all.add(e.getAsJsonObject());
            }
        }
        // The newest come first by plain string comparison of created_at. List.sort is stable, so
        // lines with equal times keep their seed order.
        all.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
        List<String> out = new ArrayList<>();
        for (JsonObject o : all) out.add(o.get("type_word").getAsString() + " " + o.get("money").getAsString());
        return out;
    }

    private static List<String> listedLines(Activity list) {
        RecyclerView rv = list.findViewById(R.id.refreshLayoutRecyclerView);
        List<String> out = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            BillMultipleItem bill = (BillMultipleItem) item;
            // Item type 1 marks a money line. Rows of other types are skipped.
            if (bill.getItemType() == 1) {
                MemberBillBean b = (MemberBillBean) bill.getData();
                out.add(b.getType_word() + " " + b.getMoney());
            }
        }
        return out;
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at the lookup.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The amount in a text like "¥ 520.70". */
    private static String digits(String s) {
        // Everything but digits and dots is dropped. For example, "¥ 520.70" becomes "520.70".
        return s.replaceAll("[^0-9.]", "");
    }
}
