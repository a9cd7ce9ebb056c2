/*
 * Success screen offering three buttons and ignoring back presses, so the user leaves only through
 * a button. Each listener calls a static handler that runs a private navigation method.
 * Check-stock opens the retail order list on its daily tab. Continue posts a CartRefreshEvent and
 * opens RetailActivity. Finish opens the home page and closes this screen.
 */
package com.renvarex.wukong.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvarex.wukong.R;
import com.renvarex.wukong.base.BaseActivity;
import com.renvarex.wukong.event.CartRefreshEvent;
import com.renvarex.wukong.ui.fragment.OrderListTabFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class DeliverGoodsSuccessActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    @Override
    public View _$_findCachedViewById(int i) {
        // The map is created on first lookup; found views are cached by id so repeated calls skip
        // findViewById.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(i, view);
        return view;
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deliver_goods_success;
    }

    @Override
    public void initData() {
    }

    /**
     * Listeners pass only the outer activity to the static handlers, which forward to the private
     * methods.
     */
    @Override
    public void initView() {
        ((TextView) _$_findCachedViewById(R.id.tv_check_stock)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DeliverGoodsSuccessActivity.handleCheckStockClick(DeliverGoodsSuccessActivity.this);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_stock_in_continue)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DeliverGoodsSuccessActivity.handleStockInContinueClick(DeliverGoodsSuccessActivity.this);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_finish)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DeliverGoodsSuccessActivity.handleFinishClick(DeliverGoodsSuccessActivity.this);
            }
        });
    }

    @Override
    public void start() {
    }

    private final void openRetailOrderList() {
        Intent intent = new Intent((Context) this, RetailOrderListActivity.class);
        // Key and tab value both come from companion objects, so sender and receiver agree on
        // which tab opens.
        intent.putExtra(RetailOrderListActivity.Companion.getExtraKey(), OrderListTabFragment.Companion.getTabDaily());
        startActivity(intent);
    }

    private final void openHomePage() {
        Intent intent = new Intent();
        intent.setClass((Context) this, HomePageActivity.class);
        startActivity(intent);
        // Only this path calls finish; the other two start a new screen but leave this one on the
        // back stack.
        finish();
    }

    private final void notifyAndOpenRetail() {
        // Posted before RetailActivity starts, so current subscribers can refresh the cart first.
        EventBus.getDefault().post(new CartRefreshEvent());
        startActivity(new Intent((Context) this, RetailActivity.class));
    }

    /**
     * Public static entry points let the anonymous listeners reach the private navigation methods.
     */
    public static final void handleCheckStockClick(DeliverGoodsSuccessActivity deliverGoodsSuccessActivity) {
        deliverGoodsSuccessActivity.openRetailOrderList();
    }

    public static final void handleStockInContinueClick(DeliverGoodsSuccessActivity deliverGoodsSuccessActivity) {
        deliverGoodsSuccessActivity.notifyAndOpenRetail();
    }

    public static final void handleFinishClick(DeliverGoodsSuccessActivity deliverGoodsSuccessActivity) {
        deliverGoodsSuccessActivity.openHomePage();
    }
}
