/*
 * Runs a help search for the keyword passed in the arguments and lists the results. initView
 * attaches the presenter, reads the key and requests the search. The presenter answers through
 * showSearchResults, which builds a new adapter with an empty-state view for each response.
 */
package com.renvarex.wukong.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.HelpBean
import com.renvarex.wukong.mvp.bean.HelpSearchBean
import com.renvarex.wukong.mvp.presenter.HelpAndCustomerServicePresenter
import com.renvarex.wukong.ui.adapter.HelpSearchItemAdapter
import com.renvarex.wukong.util.ToastUtil
import app.view2.HelpView

class HelpSearchFragment : BaseFragment(), HelpView {

    private val mPresenter by lazy { HelpAndCustomerServicePresenter() }

    var searchKey = ""
    override fun getLayoutId(): Int = R.layout.fragment_layout_help_search

    override fun showHelpList(data: ArrayList<HelpBean>) {
    }

    override fun loadData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Falls back to an empty string when the key is absent, and that empty keyword is still
        // sent.
        searchKey = arguments!!.getString(HELP_SEARCH_KEY, "")
        loadSearchData()
    }

    fun loadSearchData() {
        mPresenter.searchHelp(mapOf("keywords" to searchKey))
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.instance.showToast(errorMsg)
    }

    /**
     * Each response replaces the layout manager and adapter, so earlier results are not kept.
     */
    override fun showSearchResults(data: ArrayList<HelpSearchBean>) {
        requireView().findViewById<RecyclerView>(R.id.rl_content).layoutManager = LinearLayoutManager(activity)
        val adapter = HelpSearchItemAdapter(data)
        val emptyView: View = layoutInflater.inflate(R.layout.layout_empty_view, null)
        emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂未搜索到相关数据哦~"
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.mipmap.img_default)
        // The empty view shows in the list when the result list is empty.
        adapter.setEmptyView(emptyView)
        requireView().findViewById<RecyclerView>(R.id.rl_content).adapter = adapter
    }

    override fun onDestroy() {
        // Detaching here stops the presenter from calling back into a destroyed fragment.
        mPresenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val HELP_SEARCH_KEY = "helpSearchKey"
    }

}
