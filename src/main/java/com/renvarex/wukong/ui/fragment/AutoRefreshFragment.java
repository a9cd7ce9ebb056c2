/*
 * Runs a subclass's doRefresh either on demand or when the page comes back after being stopped.
 * onStop sets paused, and onResume clears it, then runs a refresh that was held back while paused
 * or one that is due because the interval has passed.
 */
package com.renvarex.wukong.ui.fragment;

import android.view.View;

import com.renvarex.wukong.base.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 带有自动刷新功能的 Fragment
 * 每次进入页面时根据距上次刷新的时间自动刷新
 *
 * 使用
 * 1.子类实现自己的更新需求
 * 2.在需要刷新的地方调用 requestRefresh()
 */
public abstract class AutoRefreshFragment extends BaseFragment {

    public boolean refreshPending; // paused 时，刷新需求会在 onResume 中检查，如果 refreshPending 为 true，则更新
    public boolean paused; // onStop 后为 true，此时刷新请求推迟到 onResume
    public long lastRefreshTime = -1; // 上次刷新时间
    public final long refreshIntervalMs = 15 * 60 * 1000; // 刷新间隔

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * 子类提供自动刷新逻辑，例如请求数据
     */
    public abstract void doRefresh();

    /**
     * 外部主动刷新请求，提交一个新刷新任务
     */
    public final void requestRefresh() {
        if (paused) {
            refreshPending = true;
        } else {
            refreshPending = false;
            refresh();
        }
    }

    public final void refresh() {
        doRefresh();
        // The time is taken after doRefresh returns, so the interval counts from the end of the
        // refresh.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override public void onResume() {
        super.onResume();
        paused = false;
        if (refreshPending) {
            requestRefresh();
        } else {
            // lastRefreshTime starts at -1, so a fragment that has never refreshed gets no timed
            // refresh here, and only requestRefresh or refresh starts the first one.
            if (lastRefreshTime > 0) {
                long timeNow = System.currentTimeMillis();
                long diff = timeNow - lastRefreshTime;
                // With 15 * 60 * 1000 = 900000 ms, a page resumed at least 15 minutes after its
                // last refresh refreshes again.
                if (diff >= refreshIntervalMs) {
                    requestRefresh();
                }
            }
        }
    }

    @Override public void onStop() {
        super.onStop();
        paused = true;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override public void clearViews() {
        viewCache.clear();
    }
}
