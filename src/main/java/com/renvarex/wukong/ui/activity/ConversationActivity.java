package com.renvarex.wukong.ui.activity;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvarex.wukong.R;
import com.renvarex.wukong.base.BaseActivity;
import com.renvarex.wukong.ui.fragment.ConversationFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 会话页
 */
public final class ConversationActivity extends BaseActivity {

    private Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override public int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override public void loadData() {
    }

    @Override public void initData() {
    }

    /**
     * Puts a new ConversationFragment into the fl_conversation container unless one is already there.
     * loadData and initData are empty, so the fragment owns all conversation content.
     */
    @Override public void initView() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction2 = supportFragmentManager.beginTransaction();
        if (supportFragmentManager.findFragmentById(R.id.fl_conversation) == null) {
            transaction2.add(R.id.fl_conversation, new ConversationFragment());
        }
        transaction2.commit();
    }
}
