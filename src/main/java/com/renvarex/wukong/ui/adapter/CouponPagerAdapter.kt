/*
 * Builds one CouponFragment page per tab title, each from the same coupon type and the same two
 * coupon lists.
 */
package com.renvarex.wukong.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.renvarex.wukong.mvp.bean.InStockConfirmOrderBean
import com.renvarex.wukong.ui.fragment.CouponFragment

/**
 * One coupon page for each tab title, each given the coupon type and both coupon lists.
 */
class CouponPagerAdapter(
    fm: FragmentManager,
    private val titles: List<String>,
    private val couponType: Int,
    private val experienceCoupons: ArrayList<InStockConfirmOrderBean.ExperienceCoupon>,
    private val coupons: ArrayList<InStockConfirmOrderBean.Coupon>
) : FragmentPagerAdapter(fm) {

    /**
     * position is not read, so every page is made from identical arguments; only titles decides
     * how many pages there are and what each tab reads.
     */
    override fun getItem(position: Int): Fragment =
        CouponFragment.newInstance(couponType, experienceCoupons, coupons)

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
