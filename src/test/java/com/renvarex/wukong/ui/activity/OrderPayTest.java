/*
 * Walks a shop-keeper through buying and paying under Robolectric. startHome logs the seeded
 * member in; openConfirmOrder and buyNow go from a home product card through the group detail and
 * the spec dialog to the confirm-order screen; submitAndPick submits the order and chooses
 * balance, Alipay or WeChat in the pay type dialog. Each test then checks the screens, toasts and
 * dialogs against the JSON state of the harness's backend server, read while holding the server's
 * lock. The order list tests switch the pager tab, scroll to the wanted row and tap its action.
 * The harness is stopped after each test.
 */
package com.renvarex.wukong.ui.activity;

import static com.renvarex.wukong.AppHarness.productList;
import static com.renvarex.wukong.AppHarness.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvarex.wukong.mvp.bean.OrderListTabBean;
import com.renvarex.wukong.mvp.model.OrderListTabMultipleItem;
import com.renvarex.wukong.mvp.model.RetailOrderDetailMultipleItem;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.R;
import com.renvarex.wukong.widget.SelectPayTypeDialog;
import com.renvarex.wukong.widget.dialog.GoodsBuyDialog;
import com.renvarex.wukong.widget.dialog.SafeCodeDialog;
import com.renvarex.wukong.widget.dialog.ShippingMethodDialog;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Order and pay as a shop-keeper (seed member 2201, with a pay password) taps through them: buy now on a
 * product, confirm the order, pay by balance or Alipay, the order lists, stock and recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    /**
     * The seeded member; lastOrder, shortNos and member() filter the server state by this id.
     */
    private static final int MEMBER = 2201;
    /**
     * Must equal the seeded member's pay password, since the balance tests type it into the safe
     * code dialog.
     */
    private static final String PAY_PASSWORD = "246810";

    /**
     * Set by startHome for each test and stopped in tearDown.
     */
    private AppHarness harness;

    @After
    public void tearDown() {
        // Null when a test failed before startHome ran.
        if (harness != null) harness.stop();
    }

    @Test
    public void buyNowPaidByBalanceTakesTheBalanceAndOpensThePaySuccess() throws Exception {
        ConfirmOrderActivity confirm = openConfirmOrder();
        // Index 0 is the balance row; the order is already in the server with status -2 when this
        // returns.
        JsonObject order = submitAndPick(confirm, 0);
        SafeCodeDialog password = showing(SafeCodeDialog.class);
        assertNotNull("pay password asked", password);

        // a wrong password is refused and the order stays unpaid
        AppHarness.typeSafeCode(password, "111111");
        harness.settle();
        // latestToast reads the last of all toasts shown so far.
        assertEquals("支付密码错误", latestToast());
        synchronized (harness.server) {
            // order is the object held in the server state, and the test reads its status again
            // later, relying on the server changing it in place.
            assertEquals(-2, order.get("status").getAsInt());
            assertEquals("300.00", member().get("balance").getAsString());
        }

        // The same dialog stays open and takes the right password.
        AppHarness.typeSafeCode(password, PAY_PASSWORD);
        Activity last = harness.settle();
        assertTrue("opened " + last, last instanceof OrderPaySuccessActivity);
        assertEquals("the stand-in's pay ad", View.VISIBLE, last.findViewById(R.id.iv_ad).getVisibility());
        synchronized (harness.server) {
            assertEquals(0, order.get("status").getAsInt());
            // The expected balance is 300.00 minus the order's pay_amount, compared as plain
            // strings, so both need two decimals; a pay_amount of 29.90, for example, would leave
            // 270.10.
            BigDecimal left = new BigDecimal("300.00").subtract(new BigDecimal(order.get("pay_amount").getAsString()));
            assertEquals(left.toPlainString(), member().get("balance").getAsString());
        }
    }

    @Test
    public void alipayCancelledLeavesTheOrderUnpaid() throws Exception {
        ConfirmOrderActivity confirm = openConfirmOrder();
        // Index 1 is the Alipay row.
        JsonObject order = submitAndPick(confirm, 1);
        // the Alipay stand-in answers "cancelled" (6001): the app says so and goes to the order's detail
        assertTrue("cancel toast in " + toasts(), toasts().contains("支付取消"));
        assertTrue("opened " + harness.current(), harness.current() instanceof RetailOrderDetailActivity);
        String product;
        synchronized (harness.server) {
            // Looks up the order's product by product_id to get the name the detail screen must
            // show.
            product = backend.BackendServer.find(harness.server.state().getAsJsonArray("products"), "id",
                    order.get("product_id").getAsString()).get("name").getAsString();
        }
        assertTrue("the order's detail shows its product", AppHarness.texts(harness.current().getWindow().getDecorView()).contains(product));
        // the time left to pay counts down from the pay window (30 minutes), not from nothing
        String left = null;
        // Keeps the last text that starts with the countdown's prefix.
        for (String t : AppHarness.texts(harness.current().getWindow().getDecorView())) if (t.startsWith("支付剩余时间")) left = t;
        // A fresh order with a 30-minute window reads 00:30:xx or 00:29:xx depending on the
        // seconds that have passed; a countdown from nothing would read 00:00.
        assertTrue(left, left != null && left.matches("支付剩余时间 00:(29|30):\\d\\d"));
        synchronized (harness.server) {
            assertEquals(-2, order.get("status").getAsInt());
            assertEquals("300.00", member().get("balance").getAsString());
        }
    }

    @Test
    public void buyNowWithASpecIsPricedPaidAndShownAtThatSku() throws Exception {
        HomePageActivity home = startHome();
        // The home card of product 2009.
        AppHarness.productCard(home, 2009).performClick();
        Activity detail = harness.settle();
        assertTrue("opened " + detail, detail instanceof WuKongGroupDetailActivity);
        detail.findViewById(R.id.tv_forward).performClick();
        GoodsBuyDialog spec = showing(GoodsBuyDialog.class);
        // Picks the spec by its shown text.
        AppHarness.clickText(spec.getWindow().getDecorView(), "10斤装");
        spec.findViewById(R.id.tv_confirm).performClick();
        Activity confirm = harness.settle();
        assertTrue("opened " + confirm, confirm instanceof ConfirmOrderActivity);
        // the sku's price (sku 2102), not the product's
        assertTrue(AppHarness.texts(confirm.getWindow().getDecorView()).contains("¥139.90"));

        // Balance pay, the same path as the first test.
        JsonObject order = submitAndPick((ConfirmOrderActivity) confirm, 0);
        AppHarness.typeSafeCode(showing(SafeCodeDialog.class), PAY_PASSWORD);
        Activity paid = harness.settle();
        assertTrue("opened " + paid, paid instanceof OrderPaySuccessActivity);
        synchronized (harness.server) {
            // The first order line holds the chosen sku and its price.
            JsonObject line = order.getAsJsonArray("lines").get(0).getAsJsonObject();
            assertEquals(2102, line.get("sku_id").getAsInt());
            assertEquals("139.90", line.get("price").getAsString());
            JsonObject apples = backend.BackendServer.find(harness.server.state().getAsJsonArray("products"), "id", "2009");
            // the stock of the sku is taken, not the product's
            assertEquals(19, apples.getAsJsonArray("skus").get(1).getAsJsonObject().get("stock").getAsInt());
            assertEquals(58, apples.get("stock").getAsInt());
        }

        // the pay result's order: the spec bought, and no help-pay row for the member's own order
        paid.findViewById(R.id.tv_check_order).performClick();
        Activity shown = harness.settle();
        assertTrue("opened " + shown, shown instanceof RetailOrderDetailActivity);
        assertTrue(AppHarness.texts(shown.getWindow().getDecorView()).contains("规格：10斤装"));
        RecyclerView rows = shown.findViewById(R.id.rv_order_detail);
        List<?> items = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        // Adapter positions of the pay-for row and the order info row; either stays -1 if its item
        // kind is missing, and then findViewHolderForAdapterPosition returns null.
        int payFor = -1, info = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((RetailOrderDetailMultipleItem) items.get(i)).getItemType() == RetailOrderDetailMultipleItem.Companion.getRETAIL_ORDER_DETAIL_ITEM_TYPE_PAY_FOR()) payFor = i;
            if (((RetailOrderDetailMultipleItem) items.get(i)).getItemType() == RetailOrderDetailMultipleItem.Companion.getRETAIL_ORDER_DETAIL_ITEM_TYPE_ORDER_INFO()) info = i;
        }
        // scrolled to, as a user does
        rows.scrollToPosition(payFor);
        harness.settle();
        List<String> texts = AppHarness.texts(rows.findViewHolderForAdapterPosition(payFor).itemView);
        assertFalse(texts + "", texts.contains("你已成功代付，可通知顾客付款成功。"));
        // the order-info row, scrolled to: the sub-order's freight type as the buyer left it (no remark)
        rows.scrollToPosition(info);
        harness.settle();
        List<String> infoTexts = AppHarness.texts(rows.findViewHolderForAdapterPosition(info).itemView);
        assertTrue(infoTexts + "", infoTexts.contains("普通配送"));
    }

    @Test
    public void weChatPayWithoutWeChatShowsTheAppsMessageAndThePayEntryFinishes() throws Exception {
        ConfirmOrderActivity confirm = openConfirmOrder();
        // Index 2 is the WeChat row.
        JsonObject order = submitAndPick(confirm, 2);
        // the served WeChat SDK finds no WeChat app here
        assertTrue("toasts " + toasts(), toasts().contains("未安装微信或微信版本过低"));
        synchronized (harness.server) {
            assertEquals(-2, order.get("status").getAsInt());
        }

        // WeChat's answer to a pay request, sent to the pay entry the way the SDK sends its messages
        com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
        resp.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL;
        android.os.Bundle bundle = new android.os.Bundle();
        // toBundle writes the response fields, and the token entry is added beside them.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The args name the target activity by package and class; Robolectric records the activity
        // that send starts instead of running it.
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = harness.app.getPackageName();
        args.targetClassName = com.renvarex.wukong.wxapi.WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        com.tencent.mm.opensdk.channel.MMessageActV2.send(harness.app, args);
        android.content.Intent sent = org.robolectric.Shadows.shadowOf(harness.app).getNextStartedActivity();
        // The recorded intent is started through the harness so the entry activity really runs.
        Activity entry = harness.launch(sent);
        harness.settle();
        // isFinishing is true once the entry has called finish after handling the answer.
        assertTrue("the pay entry handled the answer and finished", entry.isFinishing());
        // the other package's pay entry, the same way
        args.targetClassName = com.welsarel.welsarel.wxapi.WXPayEntryActivity.class.getName();
        com.tencent.mm.opensdk.channel.MMessageActV2.send(harness.app, args);
        entry = harness.launch(org.robolectric.Shadows.shadowOf(harness.app).getNextStartedActivity());
        harness.settle();
        assertTrue("the other pay entry finished too", entry.isFinishing());
    }

    @Test
    public void theBusinessTabsOrderFiguresOpenTheOrdersByStatus() throws Exception {
        HomePageActivity home = startHome();
        home.findViewById(R.id.tv_tab_business).performClick();
        harness.settle();
        // The wait-collect figure on the business tab.
        home.findViewById(R.id.ll_wait_collect_area).performClick();
        Activity opened = harness.settle();
        assertTrue("opened " + opened, opened instanceof RetailOrderListActivity);
        // the tab waiting for collection lists the member's orders of status 1 in the stand-in
        assertEquals(shortNos(1), listedOrders((RetailOrderListActivity) opened, 3));
        assertEquals(shortNos(0), listedOrders((RetailOrderListActivity) opened, 2));
    }

    @Test
    public void rechargeIsLeftUnpaidWhenThePayIsCancelled() throws Exception {
        HomePageActivity home = startHome();
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        home.findViewById(R.id.tv_wallet_recharge).performClick();
        Activity recharge = harness.settle();
        assertTrue("opened " + recharge, recharge instanceof RechargeActivity);
        ((EditText) recharge.findViewById(R.id.et_money)).setText("50");
        recharge.findViewById(R.id.tv_submit).performClick();
        harness.settle();
        synchronized (harness.server) {
            // The first recharge row and the first payment row must be the ones this submit made,
            // linked by trade_no, while the balance stays unchanged.
            JsonObject r = harness.server.state().getAsJsonArray("recharges").get(0).getAsJsonObject();
            assertEquals("50.00", r.get("money").getAsString());
            assertEquals(0, r.get("status").getAsInt());
            JsonObject payment = harness.server.state().getAsJsonArray("payments").get(0).getAsJsonObject();
            assertEquals(r.get("trade_no").getAsString(), payment.get("trade_no").getAsString());
            assertEquals("300.00", member().get("balance").getAsString());
        }
        assertTrue(harness.current() instanceof RechargeActivity);
    }

    @Test
    public void thePostalFreightPickedInTheShippingDialogIsPricedIn() throws Exception {
        ConfirmOrderActivity confirm = openConfirmOrder();
        // tv_money reads like "¥82.90"; substring(1) drops the currency sign so the total parses
        // as a BigDecimal.
        BigDecimal before = new BigDecimal(text(confirm, R.id.tv_money).substring(1));
        // The first shop row of the goods list.
        View shop = ((RecyclerView) confirm.findViewById(R.id.rl_goods_data)).getChildAt(0);
        assertEquals("普通配送", ((TextView) shop.findViewById(R.id.tv_freight_info)).getText().toString());
        // the shop's freight row opens the freight types the stand-in offers
        shop.findViewById(R.id.ll_remark).performClick();
        harness.settle();
        ShippingMethodDialog freight = showing(ShippingMethodDialog.class);
        assertNotNull("freight dialog", freight);
        // The dialog prices the postal option at ¥8.0.
        assertEquals("¥8.0", ((TextView) freight.findViewById(R.id.tv_ems_freight)).getText().toString());
        freight.findViewById(R.id.cb_choose_postal).performClick();
        freight.findViewById(R.id.tv_confirm).performClick();
        harness.settle();
        // The new total is the old total plus 8.00: ¥82.90 would become ¥90.90, and add keeps two
        // decimals here because both operands have two.
        assertEquals("¥" + before.add(new BigDecimal("8.00")).toPlainString(), text(confirm, R.id.tv_money));
        // Fetched again rather than reusing the row view read before the change.
        shop = ((RecyclerView) confirm.findViewById(R.id.rl_goods_data)).getChildAt(0);
        assertEquals("邮政优先", ((TextView) shop.findViewById(R.id.tv_freight_info)).getText().toString());
    }

    @Test
    public void theMembersCouponTakesTheTermsOfItsType() throws Exception {
        // Buys product 2010 from its home card.
        ConfirmOrderActivity confirm = buyNow(AppHarness.productCard(startHome(), 2010));
        // 82.90 reaches the threshold of the member's 满20减5 (seed: coupon 2201 of type 2435)
        assertEquals("-¥5", text(confirm, R.id.tv_coupon_text));
        // 82.90 - 5 = 77.90.
        assertEquals("¥77.90", text(confirm, R.id.tv_money));
    }

    @Test
    public void confirmingReceiptInTheOrderListFinishesTheOrder() throws Exception {
        RetailOrderListActivity list = openOrderList(R.id.ll_wait_collect_area);
        // WK2201 starts in tab 3.
        assertTrue(listedOrders(list, 3).contains("WK2201"));
        // Taps the receipt action in that order's operation row, then confirms the app's alert.
        operationRow(list, 3, "WK2201").findViewById(R.id.item_order_list_tab_operation_signing_tv).performClick();
        confirmAlert();
        synchronized (harness.server) {
            // The server sets the order to status 4.
            assertEquals(4, order("WK2201").get("status").getAsInt());
        }
        // listedOrders switches the tab and reads its adapter again, so the order must have left
        // tab 3 and appear in tab 4.
        assertFalse(listedOrders(list, 3).contains("WK2201"));
        assertTrue(listedOrders(list, 4).contains("WK2201"));
    }

    @Test
    public void cancellingAnUnpaidOrderInTheOrderListCancelsIt() throws Exception {
        RetailOrderListActivity list = openOrderList(R.id.ll_all_order_area);
        // WK2203 starts in tab 1.
        assertTrue(listedOrders(list, 1).contains("WK2203"));
        // Taps the cancel action in that order's operation row, then confirms the alert.
        operationRow(list, 1, "WK2203").findViewById(R.id.item_order_list_tab_operation_cancel_order_tv).performClick();
        confirmAlert();
        synchronized (harness.server) {
            // The server sets the order to status 7.
            assertEquals(7, order("WK2203").get("status").getAsInt());
        }
        assertFalse(listedOrders(list, 1).contains("WK2203"));
    }

    // ── steps ──────────────────────────────────────────────────────────────

    private HomePageActivity startHome() throws Exception {
        // A fresh harness per test, with the login done before the launcher starts, so the app
        // opens as MEMBER.
        harness = AppHarness.start();
        harness.loginAs(MEMBER);
        harness.launchLauncher();
        // the shop-keeper's home counts down the daily sale each second: its texts never stay still
        Activity home = harness.settle(2500, 20_000);
        // Fails unless the launcher leads to the home.
        assertTrue("landed on " + home, home instanceof HomePageActivity);
        return (HomePageActivity) home;
    }

    /** From the start to the order list through one of the business tab's order figures. */
    private RetailOrderListActivity openOrderList(int figure) throws Exception {
        // Opens the business tab first, because the order figures live there.
        HomePageActivity home = startHome();
        home.findViewById(R.id.tv_tab_business).performClick();
        harness.settle();
        home.findViewById(figure).performClick();
        Activity opened = harness.settle();
        assertTrue("opened " + opened, opened instanceof RetailOrderListActivity);
        return (RetailOrderListActivity) opened;
    }

    /** The operation row (the order's actions) of an order in a tab of the order list, after switching to it. */
    private View operationRow(RetailOrderListActivity list, int tab, String shortNo) throws Exception {
        ((androidx.viewpager.widget.ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(tab);
        harness.settle();
        // The pager adapter's fragment for the tab holds the list; findView finds the RecyclerView
        // in its view.
        RecyclerView rows = findView(list.getPagerAdapter().getItem(tab).requireView(), RecyclerView.class);
        List<?> data = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            OrderListTabMultipleItem item = (OrderListTabMultipleItem) data.get(i);
            // Matches the operation item rather than the shop row, which carries the same short
            // number.
            if (item.getItemType() == OrderListTabMultipleItem.Companion.getORDER_LIST_TAB_OPERATION()
                    && shortNo.equals(((com.renvarex.wukong.mvp.bean.OrderListBean) item.getData()).getShort_no())) {
                // scrolled to, as a user does when it is below the screen's end
                rows.scrollToPosition(i);
                harness.settle();
                RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
                // A null holder means the row did not come on screen even after scrolling.
                assertNotNull("row of " + shortNo + " on screen", holder);
                return holder.itemView;
            }
        }
        // No operation row in this tab has the short number.
        throw new AssertionError(shortNo + " not listed");
    }

    /** Taps the confirming button of the alert the app shows. */
    private void confirmAlert() throws Exception {
        // Takes the newest shown dialog, the alert the tap just raised, and taps its right button.
        List<Dialog> dialogs = AppHarness.shownDialogs();
        assertFalse("an alert", dialogs.isEmpty());
        dialogs.get(dialogs.size() - 1).findViewById(R.id.right_button).performClick();
        harness.settle();
    }

    /** From the start to the confirm-order screen: the first product of the home, buy now, confirm the spec. */
    private ConfirmOrderActivity openConfirmOrder() throws Exception {
        RecyclerView list = productList(startHome());
        View card = null;
        // Scans the laid-out rows for the first product card; rows without one give null, so the
        // loop goes on.
        for (int i = 0; i < list.getChildCount() && card == null; i++) card = list.getChildAt(i).findViewById(R.id.llHomeProductDetail);
        assertNotNull("a product card on screen", card);
        return buyNow(card);
    }

    /** A product's card on the home -> its group detail, buy now, confirm the spec -> the confirm-order screen. */
    private ConfirmOrderActivity buyNow(View card) throws Exception {
        card.performClick();
        Activity detail = harness.settle();
        assertTrue("opened " + detail, detail instanceof WuKongGroupDetailActivity);

        detail.findViewById(R.id.tv_forward).performClick();
        GoodsBuyDialog spec = showing(GoodsBuyDialog.class);
        assertNotNull("spec dialog", spec);
        spec.findViewById(R.id.tv_confirm).performClick();
        // When the dialog did not choose a full spec, the app shows this toast and stays put; the
        // first value's parent is then tapped and confirm is tried again.
        if (toasts().contains("请选择完整规格")) {
            // a spec the dialog did not choose by itself: the user taps it
            ((View) spec.findViewById(R.id.attr_value).getParent()).performClick();
            spec.findViewById(R.id.tv_confirm).performClick();
        }
        Activity confirm = harness.settle();
        assertTrue("opened " + confirm, confirm instanceof ConfirmOrderActivity);
        // the default address of the stand-in
        JsonObject address;
        synchronized (harness.server) {
            // The first address in the server's list is the default the screen must show.
            address = harness.server.state().getAsJsonArray("addresses").get(0).getAsJsonObject();
        }
        assertEquals(address.get("contacter").getAsString(), text(confirm, R.id.tv_name));
        return (ConfirmOrderActivity) confirm;
    }

    /** Submits the order and picks a pay type in the pay-type dialog (0 balance, 1 Alipay, 2 WeChat); returns the order. */
    private JsonObject submitAndPick(ConfirmOrderActivity confirm, int payType) throws Exception {
        // The total shown before submitting, to check the order's pay_amount against it.
        String shown = text(confirm, R.id.tv_money);
        confirm.findViewById(R.id.tv_pay).performClick();
        harness.settle();
        SelectPayTypeDialog dialog = showing(SelectPayTypeDialog.class);
        assertNotNull("pay type dialog", dialog);
        assertEquals("确认支付", ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        ViewGroup types = dialog.findViewById(R.id.ll_pay_types);
        for (int i = 0; i < types.getChildCount(); i++) {
            View item = types.getChildAt(i);
            String title = ((TextView) item.findViewById(R.id.right_top)).getText().toString();
            // Maps payType to the title the pay type row shows; 2 or any other number means
            // WeChat.
            int name = payType == 0 ? R.string.pay_by_balance : payType == 1 ? R.string.second_pay : R.string.blue_blow_wx_pay;
            // Clicks each row whose title matches; rows with other titles are left alone.
            if (title.equals(confirm.getString(name))) item.performClick();
        }
        dialog.findViewById(R.id.btn_confirm).performClick();
        harness.settle();
        JsonObject order = lastOrder();
        assertEquals(-2, order.get("status").getAsInt());
        // The order must charge exactly what the screen showed, with the currency sign put in
        // front.
        assertEquals(shown, "¥" + order.get("pay_amount").getAsString());
        return order;
    }

    // ── helpers ────────────────────────────────────────────────────────────

    /** The texts of the toasts shown so far (the app's toasts are a layout with a text view). */
    private List<String> toasts() {
        // Runs the main looper's pending tasks first, so toasts they post are counted.
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        for (android.widget.Toast t : org.robolectric.Shadows.shadowOf(harness.app).getShownToasts()) {
            // Each toast uses a custom view whose text view holds the message.
            out.add(((TextView) t.getView().findViewById(R.id.text)).getText().toString());
        }
        return out;
    }

    private String latestToast() {
        List<String> all = toasts();
        // Null when no toast has been shown.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The short numbers of the member's orders of a status in the stand-in, the latest first. */
    private List<String> shortNos(int status) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (harness.server) {
            for (JsonElement e : harness.server.state().getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("member_id").getAsInt() == MEMBER && o.get("status").getAsInt() == status) found.add(o);
            }
        }
        // Sorts newest first by comparing created_at strings; with timestamps of one fixed width,
        // such as "yyyy-MM-dd HH:mm:ss", string order matches time order.
        found.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
        List<String> out = new ArrayList<>();
        for (JsonObject o : found) out.add(o.get("short_no").getAsString());
        return out;
    }

    /** The orders a tab of the order list shows (its shop rows' short numbers), after switching to it. */
    private List<String> listedOrders(RetailOrderListActivity list, int tab) throws Exception {
        ((androidx.viewpager.widget.ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(tab);
        harness.settle();
        Fragment page = list.getPagerAdapter().getItem(tab);
        RecyclerView rows = findView(page.requireView(), RecyclerView.class);
        List<String> out = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            Object data = ((OrderListTabMultipleItem) item).getData();
            // Only shop rows carry an OrderListTabBean; operation and other rows are skipped.
            if (data instanceof OrderListTabBean) out.add(((OrderListTabBean) data).getShort_no());
        }
        return out;
    }

    private JsonObject member() {
        synchronized (harness.server) {
            // Reads through the server's lock, which is re-entrant for callers that hold it
            // already.
            return backend.BackendServer.find(harness.server.state().getAsJsonArray("members"), "id", String.valueOf(MEMBER));
        }
    }

    private JsonObject order(String shortNo) {
        synchronized (harness.server) {
            // Finds the order by its short number, whichever member it belongs to.
            return backend.BackendServer.find(harness.server.state().getAsJsonArray("orders"), "short_no", shortNo);
        }
    }

    /** The member's latest order in the stand-in. */
    private JsonObject lastOrder() {
        synchronized (harness.server) {
            // Keeps the last matching element, so it gives the latest order only while orders are
            // appended in the order they were made.
            JsonObject last = null;
            for (JsonElement e : harness.server.state().getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("member_id").getAsInt() == MEMBER) last = o;
            }
            return last;
        }
    }

    private static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        // When several dialogs of the type are shown, the last one in the list is kept; null if
        // there is none.
        for (Dialog d : AppHarness.shownDialogs()) if (type.isInstance(d)) found = type.cast(d);
        return found;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

}
