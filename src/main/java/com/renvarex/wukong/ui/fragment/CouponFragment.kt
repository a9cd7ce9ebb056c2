/*
 * Lists the usable coupons of one kind, experience or discount, chosen by the type passed to
 * newInstance, and lets the user pick at most one of them or none via cb_un_use. newInstance packs
 * the type and both coupon lists into the arguments bundle, and initView reads them back under the
 * same keys. The chosen coupon is marked in the isCheck field of the list items themselves, and
 * the click handlers keep that choice exclusive. Picking an item clears the others and the
 * checkbox, and checking the box clears every item. Both branches follow the same steps for their
 * own coupon type.
 */
package com.renvarex.wukong.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.InStockConfirmOrderBean
import com.renvarex.wukong.ui.activity.CouponBottomActivity
import com.renvarex.wukong.ui.adapter.CouponAdapter
import com.renvarex.wukong.ui.adapter.CouponExperienceAdapter
import kotlinx.android.synthetic.main.fragment_coupon.*

class CouponFragment : BaseFragment() {

    companion object CouponFragmentFactory {
        fun newInstance(couponType: Int, experienceCouponList: ArrayList<InStockConfirmOrderBean.ExperienceCoupon>, couponList: ArrayList<InStockConfirmOrderBean.Coupon>): CouponFragment =
                CouponFragment().apply {

                    // The keys must match the ones initView reads.
                    this.arguments = Bundle().also { bundle ->
                        bundle.putInt("coupon_type", couponType)
                        bundle.putSerializable("experienceCouponList", experienceCouponList)
                        bundle.putSerializable("couponList", couponList)
                    }
                }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon

    }

    private var couponType = 0
    private var experienceCoupons: ArrayList<InStockConfirmOrderBean.ExperienceCoupon>? = null
    private var coupons: ArrayList<InStockConfirmOrderBean.Coupon>? = null

    override fun initView() {
        // couponType falls back to 0 when the argument is absent.
        couponType = arguments!!.getInt("coupon_type", 0)
        experienceCoupons = arguments!!.getSerializable("experienceCouponList") as ArrayList<InStockConfirmOrderBean.ExperienceCoupon>
        coupons = arguments!!.getSerializable("couponList") as ArrayList<InStockConfirmOrderBean.Coupon>
        // A couponType equal to neither CouponBottomActivity constant sets up nothing, leaving the
        // list without an adapter.
        if (CouponBottomActivity.typeExperience == couponType) {
            // Split into usable and unusable coupons; only usable ones are listed
            val experienceCouponOld: ArrayList<InStockConfirmOrderBean.ExperienceCoupon> = ArrayList()
            val experienceCouponNew: ArrayList<InStockConfirmOrderBean.ExperienceCoupon> = ArrayList()
            experienceCoupons?.let {
                if (it.size > 0) {
                    for (experience in it) {
                        // A coupon whose canUse matches neither state goes into no list and is not
                        // shown.
                        if (AppConfig.CheckState.getUsableState() == experience.canUse) {
                            experienceCouponOld.add(experience)
                        } else if (AppConfig.CheckState.getUnusableState() == experience.canUse) {
                            experienceCouponNew.add(experience)
                        }
                    }
                }
            }
            // The adapter is built on experienceCouponOld itself, so the click position indexes
            // that list directly.
            var experienceCouponAdapter = CouponExperienceAdapter(R.layout.item_coupon, experienceCouponOld)
            experienceCouponAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // Unchecking the box here fires its listener with false, which does nothing,
                    // so the selection made below survives.
                    cb_un_use.isChecked = false
                    // Because this toggles, a second tap on the chosen coupon deselects it,
                    // leaving nothing chosen and the box unchecked.
                    experienceCouponOld[position].isCheck = !experienceCouponOld[position].isCheck
                    setOtherExperienceChecksFalse(experienceCouponOld, position)
                    experienceCouponAdapter.notifyDataSetChanged()
                }
            }
            couponRecyclerView.layoutManager = LinearLayoutManager(activity)
            couponRecyclerView.adapter = experienceCouponAdapter
            cb_un_use.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // Position -1 matches no index, so every coupon is cleared.
                    setOtherExperienceChecksFalse(experienceCouponOld, -1)
                    experienceCouponAdapter.notifyDataSetChanged()
                }
            }
        } else if (CouponBottomActivity.typeDiscount == couponType) {
            // Split into usable and unusable coupons; only usable ones are listed
            val couponOld: ArrayList<InStockConfirmOrderBean.Coupon> = ArrayList()
            val couponNew: ArrayList<InStockConfirmOrderBean.Coupon> = ArrayList()
            coupons?.let {
                if (it.size > 0) {
                    for (coupon in it) {
                        if (AppConfig.CheckState.getUsableState() == coupon.canUse) {
                            couponOld.add(coupon)
                        } else if (AppConfig.CheckState.getUnusableState() == coupon.canUse) {
                            couponNew.add(coupon)
                        }
                    }
                }
            }
            // Same single-choice wiring as the experience branch, applied to couponOld.
            var couponAdapter = CouponAdapter(R.layout.item_coupon, couponOld)
            couponAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    cb_un_use.isChecked = false
                    couponOld[position].isCheck = !couponOld[position].isCheck
                    setOtherCouponChecksFalse(couponOld, position)
                    couponAdapter.notifyDataSetChanged()
                }
            }
            couponRecyclerView.layoutManager = LinearLayoutManager(activity)
            couponRecyclerView.adapter = couponAdapter
            cb_un_use.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    setOtherCouponChecksFalse(couponOld, -1)
                    couponAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onRequestStart() {
    }

    override fun loadData() {
    }

    // Sets isCheck to false on every item except the one at position, so at most that item stays
    // checked; pass -1 to clear all. With three items and position 1, items 0 and 2 are cleared
    // and item 1 keeps its state.
    private fun setOtherExperienceChecksFalse(experienceCouponOld: ArrayList<InStockConfirmOrderBean.ExperienceCoupon>, position: Int) {
        if (experienceCouponOld.size > 0) {
            for (i in experienceCouponOld.indices) {
                if (i != position) {
                    experienceCouponOld[i].isCheck = false
                }
            }
        }
    }

    // Discount-coupon counterpart of setOtherExperienceChecksFalse, with the same rule for
    // position and -1.
    private fun setOtherCouponChecksFalse(couponOld: ArrayList<InStockConfirmOrderBean.Coupon>, position: Int) {
        if (couponOld.size > 0) {
            for (i in couponOld.indices) {
                if (i != position) {
                    couponOld[i].isCheck = false
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
