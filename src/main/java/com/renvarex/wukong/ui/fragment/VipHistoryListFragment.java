/*
 * Fragment that supplies its layout and leaves its hooks empty; it caches views by id from its
 * root view and clears that cache when the view is destroyed.
 */
package com.renvarex.wukong.ui.fragment;

import android.view.View;

import com.renvarex.wukong.R;
import com.renvarex.wukong.base.BaseFragment;

import java.util.HashMap;

public final class VipHistoryListFragment extends BaseFragment {
    private HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view != null) {
            return view;
        }
        // getView is null before the view is created or after it is destroyed; null is returned
        // then and nothing is cached.
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        view = view2.findViewById(i);
        this._$_findViewCache.put(i, view);
        return view;
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_history_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed stops the cache from handing out views from the old
        // hierarchy once a new one is inflated.
        _$_clearFindViewByIdCache();
    }
}
