/*
 * Shows the material home screen as swipeable pages under a tab strip. loadData asks the presenter
 * for the menu list, and the presenter calls back into showMaterialMenus. Each menu bean then
 * becomes one tab title and one MaterialCenterFragment page, and the pager and tab indicator are
 * wired to those lists. The search icon opens a search screen that hosts a MaterialCenterFragment.
 */
package com.renvarex.wukong.ui.fragment

import android.view.View
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.MaterialMenuBean
import com.renvarex.wukong.mvp.presenter.MaterialListPresenter
import com.renvarex.wukong.ui.activity.WkSearchCommonActivity
import com.renvarex.wukong.util.ToastUtil
import ui.tabs.TabNavigatorAdapter
import kotlinx.android.synthetic.main.wk_layout_home_material.*
import app.view2.MaterialMenuView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import app.ui.FragmentListAdapter

/**
 * 文件描述：素材-home
 */
class HomeMaterialFragment : BaseFragment(), MaterialMenuView {
    private var viewPagerAdapter: FragmentListAdapter? = null
    private var commonNavigator: CommonNavigator? = null
    private var titles: MutableList<String> = mutableListOf()
    /**
     * Kept index-aligned with titles, so the tab at position i selects page i.
     */
    private val fragments = arrayListOf<MaterialCenterFragment>()
    private var menuBeans = emptyList<MaterialMenuBean>()
    private val presenterLazy = lazy { MaterialListPresenter() }
    private val presenter by presenterLazy

    /**
     * Attached when the fragment is constructed, so the presenter's callbacks reach this view; it
     * is detached again in onDestroy.
     */
    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.wk_layout_home_material

    override fun initView() {
        iv_search.setOnClickListener { openSearch(it) }
    }

    private fun openSearch(view: View) {
        val bundle = MaterialCenterFragment.newBundle("","")
        val intent = WkSearchCommonActivity.factory.buildIntentWithHistory(
            requireActivity(),
            bundle,
            "search_key",
            MaterialCenterFragment::class.java,
            "搜索关键字",
            "materialSearch"
        )
        startActivity(intent)
    }

    override fun loadData() {
        presenter.loadList(emptyMap(), true)
    }

    /**
     * Appends to the existing lists, so a later delivery adds its menus after any earlier ones.
     */
    private fun buildTabs() {
        menuBeans.forEach {
            titles.add(it.menu_name)
            fragments.add(MaterialCenterFragment.newInstance(it.menu_id,))
        }
    }

    private fun initMagicIndicator() {
        commonNavigator = CommonNavigator(requireContext())
        commonNavigator?.isSmoothScroll = true
        commonNavigator?.isEnablePivotScroll = true
        commonNavigator?.setFollowTouch(true)
        // The adapter is given the titles list built by buildTabs, so buildTabs must run first.
        commonNavigator?.adapter = TabNavigatorAdapter(titles).apply {
            setViewPager(this@HomeMaterialFragment.viewPager)
        }
        mi_tab.navigator = commonNavigator
        // Keeps the indicator's selection and scroll offset following the pager while the user
        // swipes.
        ViewPagerHelper.bind(mi_tab, viewPager)
    }

    private fun initViewPager() {
        // Keeps two pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 2
        viewPagerAdapter = FragmentListAdapter(childFragmentManager, fragments)
        viewPager.adapter = viewPagerAdapter
    }

    /**
     * buildTabs must run before the adapter and indicator are built, because both read the filled
     * lists.
     */
    override fun showMaterialMenus(materialMenuBeanList: List<MaterialMenuBean>) {
        menuBeans = materialMenuBeanList
        buildTabs()
        initViewPager()
        initMagicIndicator()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.showToast(errorMsg)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
