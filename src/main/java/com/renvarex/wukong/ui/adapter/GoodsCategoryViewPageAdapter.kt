/*
 * Pages a ViewPager through goods categories, one GoodsCategoryFragment per model, with the
 * model's tabTitle as the page title. The constructor and setData both go through fill, which
 * replaces the model list and builds a new fragment for every model in the same order, so
 * models[i] and fragments[i] stay paired. Because getItemPosition returns POSITION_NONE, the pager
 * drops its current pages after notifyDataSetChanged and asks getItem again, so the rebuilt
 * fragments are shown.
 */
package com.renvarex.wukong.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renvarex.wukong.mvp.model.GoodsCategoryModel
import com.renvarex.wukong.ui.fragment.GoodsCategoryFragment

/**
 * One goods page for each category tab. setData builds the pages again, so a new sort reaches
 * every category.
 */
class GoodsCategoryViewPageAdapter(fm: FragmentManager, models: List<GoodsCategoryModel>) : FragmentStatePagerAdapter(fm) {

    private val models = arrayListOf<GoodsCategoryModel>()
    private val fragments = arrayListOf<GoodsCategoryFragment>()

    init {
        // The constructor parameter models shadows the property here, so the caller's list is what
        // gets filled in.
        fill(models)
    }

    private fun fill(newModels: List<GoodsCategoryModel>) {
        val copy = ArrayList(newModels)
        models.clear()
        models.addAll(copy)
        fragments.clear()
        copy.forEach { fragments.add(GoodsCategoryFragment.newInstance(it)) }
    }

    /**
     * Returns the adapter's own list, which each setData clears and refills.
     */
    fun getFragments(): List<GoodsCategoryFragment> = fragments

    fun setData(newModels: List<GoodsCategoryModel>) {
        fill(newModels)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence = models[position].tabTitle
}
