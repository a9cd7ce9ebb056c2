/*
 * Feeds a ViewPager one VipCardTQFragment per inner list of perks, so the page count equals the
 * number of inner lists. FragmentPagerAdapter calls getItem only when it holds no fragment for a
 * position, so pages that were already made do not change later.
 */
package com.renvarex.wukong.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.renvarex.wukong.mvp.bean.VipCardDataWarpBean
import com.renvarex.wukong.ui.fragment.VipCardTQFragment

/**
 * One page of perks for each card level.
 */
class VipTqPagerAdapter(fm: FragmentManager, private val tqs: ArrayList<ArrayList<VipCardDataWarpBean.VipTQ>>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = VipCardTQFragment.newInstance(tqs[position])

    override fun getCount(): Int = tqs.size
}
