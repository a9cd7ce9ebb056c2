package com.renvarex.wukong.ui.fragment;

/**
 * Callback with one method and no arguments, called for a refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
