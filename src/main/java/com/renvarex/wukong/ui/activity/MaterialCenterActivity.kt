/*
 * Builds a tabbed screen with one MaterialCenterFragment per menu entry loaded by
 * MaterialListPresenter, and offers a search action. The presenter is attached in initData and
 * asked for the menus in initView. showMaterialMenus then stores the menus and builds the tab
 * lists, the ViewPager and the indicator in that order, since the pager and navigator adapters
 * both read the titles and fragments lists that buildTabs fills. onDestroy detaches the presenter
 * before the base class tears down.
 */
package com.renvarex.wukong.ui.activity

import app.ui.FragmentListAdapter
import android.view.Menu
import android.view.MenuItem
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MaterialMenuBean
import com.renvarex.wukong.mvp.presenter.MaterialListPresenter
import com.renvarex.wukong.ui.fragment.MaterialCenterFragment
import com.renvarex.wukong.util.ToastUtil
import app.view2.MaterialMenuView
import kotlinx.android.synthetic.main.activity_material_center.*
import ui.tabs.TabNavigatorAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MaterialCenterActivity : BaseActivity(), MaterialMenuView {

    private var pagerAdapter: FragmentListAdapter? = null
    private var commonNavigator: CommonNavigator? = null
    private val titles = arrayListOf<String>()
    private val fragments = arrayListOf<MaterialCenterFragment>()
    private val mPresenter by lazy { MaterialListPresenter() }
    private var menuBeans: List<MaterialMenuBean> = emptyList()

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun loadData() {

    }

    override fun initView() {
        // The menus arrive in showMaterialMenus and failures in showError; the request carries an
        // empty parameter map.
        mPresenter.loadList(emptyMap(), true)
    }

    override fun showMaterialMenus(materialMenuBeanList: MutableList<MaterialMenuBean>) {
        this.menuBeans = materialMenuBeanList
        buildTabs()
        initViewPager()
        initIndicator()
    }

    /**
     * titles and fragments are filled in step, so index i of each belongs to menuBeans[i]. Neither
     * list is cleared, so another call would append duplicate tabs.
     */
    private fun buildTabs() {
        menuBeans.forEach { item ->
            titles.add(item.menu_name)
            fragments.add(MaterialCenterFragment.newInstance(item.menu_id))
        }
    }

    private fun initIndicator() {
        // The navigator adapter reads the same titles list whose order matches the pager's
        // fragments, so tab i labels page i.
        commonNavigator = CommonNavigator(this)
        commonNavigator?.setSmoothScroll(true)
        commonNavigator?.setEnablePivotScroll(true)
        commonNavigator?.setFollowTouch(true)
        val navigatorAdapter = TabNavigatorAdapter(titles)
        navigatorAdapter.setViewPager(viewPager)
        commonNavigator?.setAdapter(navigatorAdapter)
        mi_tab.navigator = commonNavigator
        // Keeps the indicator in sync with the pager
        ViewPagerHelper.bind(mi_tab, viewPager)
    }

    private fun initViewPager() {
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
        // rebuilt on every swipe.
        viewPager.offscreenPageLimit = 2
        pagerAdapter = FragmentListAdapter(supportFragmentManager, fragments)
        viewPager.adapter = pagerAdapter
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.instance.showToast(errorMsg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_material_center
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_material_center, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                val bundle = MaterialCenterFragment.newBundle("", "")
                // Opens WkSearchCommonActivity with a MaterialCenterFragment bundle and class, so
                // search results are shown by the same fragment type as the tabs; returning true
                // marks the item as handled.
                val intent = WkSearchCommonActivity.factory.createIntent(
                        this, bundle, "search_key",
                        MaterialCenterFragment::class.java,
                        "\u641c\u7d22\u5173\u952e\u5b57",
                        "materialSearch"
                )
                startActivity(intent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
