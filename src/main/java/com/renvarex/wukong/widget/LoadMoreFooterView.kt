package com.renvarex.wukong.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.renvarex.wukong.R

/**
 * The list's load-more footer: loading, failed (tap to retry) and no-more rows.
 */
class LoadMoreFooterView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.view_load_more_footer

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
