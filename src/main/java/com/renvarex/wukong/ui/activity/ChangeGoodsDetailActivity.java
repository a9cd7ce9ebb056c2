/*
 * Screen that only supplies its layout; its init hooks do nothing, and views are looked up through
 * a per-activity id-to-view cache.
 */
package com.renvarex.wukong.ui.activity;

import android.view.View;

import com.renvarex.wukong.R;
import com.renvarex.wukong.base.BaseActivity;

import java.util.HashMap;

public final class ChangeGoodsDetailActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view != null) {
            return view;
        }
        // A null lookup result is stored too, but the get above treats null as a miss, so a
        // missing id is searched again on every call.
        view = findViewById(i);
        this._$_findViewCache.put(i, view);
        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void start() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_goods_detail;
    }
}
