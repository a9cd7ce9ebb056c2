/*
 * Works as a pass-through screen: when it is started with the Unicorn notification extra it opens
 * the customer-service chat and closes itself, and loadData and initData do nothing, so all of its
 * work happens in initView.
 */
package com.renvarex.wukong.ui.activity;

import android.content.Intent;
import android.view.View;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.renvarex.wukong.R;
import com.renvarex.wukong.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 七鱼中转页
 */
public final class QiYuTransitActivity extends BaseActivity {

    private Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override public void loadData() {
    }

    @Override public void initData() {
    }

    @Override public int getLayoutId() {
        return R.layout.activity_qiyu_transit;
    }

    @Override public void initView() {
        Intent intent = getIntent();
        boolean hasExtra = intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN");
        if (hasExtra) {
            // 通知消息启动,打开客服会话窗口
            ConsultSource source = new ConsultSource("wukong", "wukong_service", "wukong_service");
            Unicorn.openServiceActivity(this, "客服", source);

            // Replacing the intent drops the notification extra, so a later getIntent call on this
            // activity no longer sees it.
            setIntent(new Intent());
            finish();
        }

    }
}
