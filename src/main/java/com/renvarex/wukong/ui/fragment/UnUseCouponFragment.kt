/*
 * Lists the coupons marked as not usable, either experience coupons or discount coupons depending
 * on a type argument, and lets the user check at most one of them. create packs the type and both
 * coupon lists into the arguments. initView reads them back, filters the chosen list by each
 * coupon's canUse value, and binds the not-usable part to an adapter. Tapping an item child
 * toggles that coupon's isCheck, clears isCheck on every other coupon in the shown list, and then
 * redraws the whole list.
 */
package com.renvarex.wukong.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.InStockConfirmOrderBean
import com.renvarex.wukong.ui.activity.CouponBottomActivity
import com.renvarex.wukong.ui.adapter.UnUseCouponAdapter
import com.renvarex.wukong.ui.adapter.UnUseCouponExperienceAdapter
import kotlinx.android.synthetic.main.fragment_un_use_coupon.*

/**
 * 优惠卷不可用列表
 */
class UnUseCouponFragment : BaseFragment() {
    // Compared with CouponBottomActivity.typeExperience and typeDiscount; any other value leaves
    // the list without an adapter.
    private var couponType: Int = 0
    private var experienceCoupons: ArrayList<InStockConfirmOrderBean.ExperienceCoupon>? = null
    private var coupons: ArrayList<InStockConfirmOrderBean.Coupon>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_un_use_coupon
    }

    override fun initView() {
        // Arguments must be set, as create does; a missing type reads as 0.
        couponType = arguments!!.getInt("coupon_type", 0)
        // Both lists are read whatever the type, so both keys must hold a list, because a missing
        // key fails the non-null cast.
        experienceCoupons =
            arguments!!.getSerializable("experienceCouponList") as ArrayList<InStockConfirmOrderBean.ExperienceCoupon>
        coupons = arguments!!.getSerializable("couponList") as ArrayList<InStockConfirmOrderBean.Coupon>

        if (couponType == CouponBottomActivity.typeExperience) {
            val canUseList = arrayListOf<InStockConfirmOrderBean.ExperienceCoupon>()
            val unUseList = arrayListOf<InStockConfirmOrderBean.ExperienceCoupon>()
            experienceCoupons?.let {
                if (it.isNotEmpty()) {
                    for (i in 0 until it.size) {
                        val coupon = it[i]
                        // A coupon whose canUse matches neither state goes into neither list.
                        if (AppConfig.CheckState.canUseState() == coupon.canUse) {
                            canUseList.add(coupon)
                        } else if (AppConfig.CheckState.cannotUseState() == coupon.canUse) {
                            unUseList.add(coupon)
                        }
                    }
                }

            }
            // Only the not-usable coupons are bound to the list.
            val experienceAdapter = UnUseCouponExperienceAdapter(R.layout.item_un_use_coupon, unUseList)
            // For example, with three coupons and the second checked, tapping the third checks it
            // and clears the second; tapping the third again unchecks it, leaving none checked.
            experienceAdapter.setOnItemChildClickListener { _, _, position ->
                unUseList[position].isCheck = !unUseList[position].isCheck

                //单选
                uncheckOtherExperiences(unUseList, position)
                // The whole list is refreshed because one tap can change the checked state of
                // another row.
                experienceAdapter.notifyDataSetChanged()
            }

            couponRecyclerView.layoutManager = LinearLayoutManager(activity)
            couponRecyclerView.adapter = experienceAdapter
        } else if (couponType == CouponBottomActivity.typeDiscount) {
            val canUseList = arrayListOf<InStockConfirmOrderBean.Coupon>()
            val unUseList = arrayListOf<InStockConfirmOrderBean.Coupon>()
            coupons?.let {
                if (it.isNotEmpty()) {
                    for (i in 0 until it.size) {
                        val coupon = it[i]
                        if (AppConfig.CheckState.canUseState() == coupon.canUse) {
                            canUseList.add(coupon)
                        } else if (AppConfig.CheckState.cannotUseState() == coupon.canUse) {
                            unUseList.add(coupon)
                        }
                    }
                }
            }
            // As with experience coupons, only the not-usable discount coupons are shown.
            val couponAdapter = UnUseCouponAdapter(R.layout.item_un_use_coupon, unUseList)

            // Applies the same single-selection toggle as the experience list.
            couponAdapter.setOnItemChildClickListener { _, _, position ->
                unUseList[position].isCheck = !unUseList[position].isCheck

                //单选
                uncheckOtherCoupons(unUseList, position)
                couponAdapter.notifyDataSetChanged()
            }
            couponRecyclerView.layoutManager = LinearLayoutManager(activity)
            couponRecyclerView.adapter = couponAdapter
        }
    }

    override fun loadData() {
    }

    companion object Factory {
        /**
         * Stores values under the keys initView reads; both lists are required even though only
         * the one matching couponType is shown.
         */
        fun create(
            couponType: Int, experienceCouponList: ArrayList<InStockConfirmOrderBean.ExperienceCoupon>,
            couponList: ArrayList<InStockConfirmOrderBean.Coupon>
        ): UnUseCouponFragment {
            val fragment = UnUseCouponFragment()
            val arguments = Bundle()
            arguments.putInt("coupon_type", couponType)
            arguments.putSerializable("experienceCouponList", experienceCouponList)
            arguments.putSerializable("couponList", couponList)
            fragment.arguments = arguments
            return fragment
        }
    }

    // Clears isCheck on every entry except the one at position, whose state the caller has already
    // set; an empty list is left unchanged.
    private fun uncheckOtherExperiences(list: ArrayList<InStockConfirmOrderBean.ExperienceCoupon>, position: Int) {
        if (list.isNotEmpty()) {
            for (i in list.indices) {
                if (i != position) {
                    list[i].isCheck = false
                }
            }
        }
    }

    // Applies the same single-selection clearing to discount coupons.
    private fun uncheckOtherCoupons(list: ArrayList<InStockConfirmOrderBean.Coupon>, position: Int) {
        if (list.isNotEmpty()) {
            for (i in list.indices) {
                if (i != position) {
                    list[i].isCheck = false
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
