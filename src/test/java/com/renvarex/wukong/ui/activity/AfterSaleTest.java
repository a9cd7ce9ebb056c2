package com.renvarex.wukong.ui.activity;

import static com.renvarex.wukong.AppHarness.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.R;
import com.renvarex.wukong.ui.fragment.MineFragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * After-sale and logistics, reached from the shop-keeper's mine tab: the after-sale list by status, a
 * record's detail, the return's logistics with a company picked on LogisticsCompanyActivity, the consult
 * history, and the tracking lines of an order.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

    private AppHarness harness;

    @After
    public void tearDown() {
        if (harness != null) harness.stop();
    }

    @Test
    public void theAfterSaleListFiltersByStatusTab() throws Exception {
        AfterSaleListActivity list = openAfterSaleList();
        List<String> all = AppHarness.texts(list.getWindow().getDecorView());
        for (String no : new String[] {"SH2301", "SH2302", "SH2303", "SH2304"}) assertTrue(all + "", all.contains("订单号：" + no));

        AppHarness.clickText(list.getWindow().getDecorView(), "处理中");
        harness.settle();
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());
        List<String> open = AppHarness.texts(pageView(list, 1));
        assertTrue(open + "", open.contains("订单号：SH2301") && open.contains("订单号：SH2302"));
        assertFalse(open + "", open.contains("订单号：SH2303") || open.contains("订单号：SH2304"));
        assertTrue(open + "", open.contains("待商家收货"));
    }

    @Test
    public void theSearchFindsRecordsByProductName() throws Exception {
        AfterSaleListActivity list = openAfterSaleList();
        shadowOf(list).clickMenuItem(R.id.action_search);
        Activity search = harness.settle();
        assertTrue("opened " + search, search instanceof WkSearchCommonActivity);
        EditText input = findView(search.getWindow().getDecorView(), EditText.class);
        input.setText("大闸蟹");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        harness.settle();
        List<String> texts = AppHarness.texts(search.getWindow().getDecorView());
        assertTrue(texts + "", texts.contains("订单号：SH2302"));
        assertFalse(texts + "", texts.contains("订单号：SH2301") || texts.contains("订单号：SH2303"));
    }

    @Test
    public void aRowOpensTheRecordsDetail() throws Exception {
        Activity detail = openDetail("SH2302");
        List<String> texts = AppHarness.texts(detail.getWindow().getDecorView());
        assertTrue(texts + "", texts.contains("待商家收货"));
        assertTrue(texts + "", texts.contains("售后编号：SH2302"));
        assertTrue(texts + "", texts.contains("顺丰速运  SF2302000001"));
        assertTrue(texts + "", texts.contains("修改物流信息"));
    }

    @Test
    public void theReturnsLogisticsAreSentWithAPickedCompany() throws Exception {
        Activity detail = openDetail("SH2301");
        detail.findViewById(R.id.tv_logistics_company).performClick();
        Activity picker = harness.settle();
        assertTrue("opened " + picker, picker instanceof LogisticsCompanyActivity);
        AppHarness.clickText(listOf(picker), "中通快递");
        AppHarness.returnResult(detail, picker);
        harness.settle();
        assertEquals("中通快递", ((TextView) detail.findViewById(R.id.tv_logistics_company)).getText().toString());

        ((EditText) detail.findViewById(R.id.et_logistics_no)).setText("ZT123456789");
        detail.findViewById(R.id.tv_right_btn).performClick();
        harness.settle();
        synchronized (harness.server) {
            JsonObject r = record(2301);
            assertEquals(1, r.get("sale_order_status").getAsInt());
            assertEquals("中通快递", r.get("delivery_name").getAsString());
            assertEquals("ZT123456789", r.get("delivery_no").getAsString());
        }
        List<String> texts = AppHarness.texts(detail.getWindow().getDecorView());
        assertTrue(texts + "", texts.contains("待商家收货") && texts.contains("中通快递  ZT123456789"));
    }

    @Test
    public void cancellingClosesTheRecord() throws Exception {
        Activity detail = openDetail("SH2302");
        AppHarness.clickText(detail.getWindow().getDecorView(), "取消售后");
        harness.settle();
        synchronized (harness.server) {
            assertEquals(6, record(2302).get("sale_order_status").getAsInt());
        }
        List<String> texts = AppHarness.texts(detail.getWindow().getDecorView());
        assertTrue(texts + "", texts.contains("已关闭") && texts.contains("已手动取消售后，售后单关闭"));
        // closed before its deadline: it may be applied for again, on the apply screen
        AppHarness.clickText(detail.getWindow().getDecorView(), "再次申请");
        Activity apply = harness.settle();
        assertTrue("opened " + apply, apply instanceof AfterSaleApplyActivity);
        assertEquals("阳澄湖大闸蟹礼盒", ((TextView) apply.findViewById(R.id.tv_product_name)).getText().toString());
    }

    @Test
    public void anApplicationTheBuyerMadeIsChangedOnTheApplyScreen() throws Exception {
        AfterSaleListActivity list = openAfterSaleList();
        AppHarness.clickText(list.getWindow().getDecorView(), "处理中");
        harness.settle();
        View open = pageView(list, 1);
        AppHarness.layout(open);
        AppHarness.clickText(open, "订单号：SH2305");
        Activity detail = harness.settle();
        assertTrue("opened " + detail, detail instanceof AfterSaleDetailActivity);
        // the buyer's own application, waiting for review: it may be cancelled or changed
        assertEquals("取消售后", ((TextView) detail.findViewById(R.id.tv_left_btn)).getText().toString());
        AppHarness.clickText(detail.getWindow().getDecorView(), "修改申请");
        Activity apply = harness.settle();
        assertTrue("opened " + apply, apply instanceof AfterSaleApplyActivity);
        assertEquals("五常大米 5kg", ((TextView) apply.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals(2305, ((AfterSaleApplyActivity) apply).getAfterSaleDetail().getId());
    }

    @Test
    public void sendingTheReturnWithoutANumberIsRefused() throws Exception {
        Activity detail = openDetail("SH2301");
        detail.findViewById(R.id.tv_right_btn).performClick();
        harness.settle();
        // ToastHelper shows its text in a view of its own (toast_layout)
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("请选择物流公司并填写物流单号", toast.getText().toString());
        synchronized (harness.server) {
            assertEquals(0, record(2301).get("sale_order_status").getAsInt());
        }
    }

    @Test
    public void theConsultHistoryListsTheRecordsSteps() throws Exception {
        Activity detail = openDetail("SH2302");
        detail.findViewById(R.id.tv_order_id).performClick();
        Activity history = harness.settle();
        assertTrue("opened " + history, history instanceof ConsultativeHistoryActivity);
        List<String> texts = AppHarness.texts(history.getWindow().getDecorView());
        assertEquals(texts + "", "买家填写了退货物流", texts.get(texts.indexOf("顺丰速运 SF2302000001") - 1));
        assertTrue(texts + "", texts.indexOf("买家填写了退货物流") < texts.indexOf("买家发起了售后申请"));
    }

    @Test
    public void anOrdersTrackingLinesShowLatestFirst() throws Exception {
        harness = AppHarness.start();
        harness.loginAs(1001);
        harness.launchLauncher();
        Activity home = harness.settle();
        assertTrue("landed on " + home, home instanceof HomePageActivity);
        // the business tab's orders waiting for collection, the order's goods row, then its package page
        // (LogisticsPagerAdapter) on the order's detail
        home.findViewById(R.id.tv_tab_business).performClick();
        harness.settle();
        home.findViewById(R.id.ll_wait_collect_area).performClick();
        Activity orders = harness.settle();
        assertTrue("opened " + orders, orders instanceof RetailOrderListActivity);
        goodsRow((RetailOrderListActivity) orders, "WK5003").performClick();
        Activity detail = harness.settle();
        assertTrue("opened " + detail, detail instanceof RetailOrderDetailActivity);
        View packagePage = detail.findViewById(R.id.layout_logistics_info);
        assertNotNull("the order's package page", packagePage);
        packagePage.performClick();
        Activity tracking = harness.settle();
        assertTrue("opened " + tracking, tracking instanceof CheckLogisticsActivity);
        List<String> texts = AppHarness.texts(tracking.getWindow().getDecorView());
        assertTrue(texts + "", texts.contains("共计1个包裹") && texts.contains("快递公司：中通快递"));
        int latest = texts.indexOf("【上海市】快件派送中，派送员 138****0000");
        int first = texts.indexOf("【普洱市】快件已由悟空仓揽收");
        assertTrue(texts + "", latest >= 0 && first > latest);
        assertEquals("2025-01-16 09:10:00", texts.get(latest + 1));

        // the package's products, in BottomProductListPopupView
        tracking.findViewById(R.id.layoutMore).performClick();
        harness.settle();
        List<android.app.Dialog> dialogs = AppHarness.shownDialogs();
        assertEquals(1, dialogs.size());
        List<String> products = AppHarness.texts(dialogs.get(0).getWindow().getDecorView());
        assertTrue(products + "", products.contains("云南小粒咖啡豆"));
    }

    // ── navigation ──────────────────────────────────────────────────────────

    private AfterSaleListActivity openAfterSaleList() throws Exception {
        harness = AppHarness.start();
        harness.loginAs(1001);
        harness.launchLauncher();
        Activity home = harness.settle();
        assertTrue("landed on " + home, home instanceof HomePageActivity);
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        MineFragment mine = null;
        for (Fragment f : ((HomePageActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        assertNotNull("mine tab", mine);
        mine.requireView().findViewById(R.id.cl_shouhou).performClick();
        Activity list = harness.settle();
        assertTrue("opened " + list, list instanceof AfterSaleListActivity);
        return (AfterSaleListActivity) list;
    }

    private Activity openDetail(String shortNo) throws Exception {
        AfterSaleListActivity list = openAfterSaleList();
        AppHarness.clickText(pageView(list, 0), "订单号：" + shortNo);
        Activity detail = harness.settle();
        assertTrue("opened " + detail, detail instanceof AfterSaleDetailActivity);
        return detail;
    }

    /** The goods row of an order (below its shop row) in the tab the order list opened on. */
    private static View goodsRow(RetailOrderListActivity list, String shortNo) {
        int tab = ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem();
        androidx.recyclerview.widget.RecyclerView rows = findView(list.getPagerAdapter().getItem(tab).requireView(),
                androidx.recyclerview.widget.RecyclerView.class);
        List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        String shop = null;
        for (int i = 0; i < data.size(); i++) {
            Object row = ((com.renvarex.wukong.mvp.model.OrderListTabMultipleItem) data.get(i)).getData();
            if (row instanceof com.renvarex.wukong.mvp.bean.OrderListTabBean) shop = ((com.renvarex.wukong.mvp.bean.OrderListTabBean) row).getShort_no();
            if (row instanceof com.renvarex.wukong.mvp.bean.OrderListTabBean.Product && shortNo.equals(shop)) {
                return rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_goods_root);
            }
        }
        throw new AssertionError(shortNo + " not listed");
    }

    private static View pageView(AfterSaleListActivity list, int page) {
        ViewPager pager = list.findViewById(R.id.viewPager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, page)).requireView();
    }

    private static View listOf(Activity a) {
        return a.getWindow().getDecorView();
    }

    private JsonObject record(int id) {
        return backend.BackendServer.find(harness.server.state().getAsJsonArray("after_sales"), "id", String.valueOf(id));
    }
}
