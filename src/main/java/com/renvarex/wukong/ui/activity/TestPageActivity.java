/*
 * Shows the activity_test_page layout and nothing more: loadData, initData and initView are all
 * empty, so the screen displays only what the layout declares.
 */
package com.renvarex.wukong.ui.activity;

import android.view.View;

import com.renvarex.wukong.R;
import com.renvarex.wukong.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TestPageActivity extends BaseActivity {

    private Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override public int getLayoutId() {
        return R.layout.activity_test_page;
    }

    @Override public void loadData() {

    }

    @Override public void initData() {

    }

    @Override public void initView() {

    }

}
