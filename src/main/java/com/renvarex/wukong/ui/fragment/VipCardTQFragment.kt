/*
 * Shows a vertical list of VipTQ items. newInstance passes the list to a private constructor, and
 * initView binds that list to a VipCardItemTQAdapter inside a LinearLayoutManager.
 */
package com.renvarex.wukong.ui.fragment

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.VipCardDataWarpBean
import com.renvarex.wukong.ui.adapter.VipCardItemTQAdapter
import kotlinx.android.synthetic.main.layout_vip_card_tq.*

class VipCardTQFragment : BaseFragment {
    // Null when the fragment is created through the public no-arg constructor.
    private var tqCards: ArrayList<VipCardDataWarpBean.VipTQ>? = null

    constructor() : super()

    @SuppressLint("ValidFragment")
    private constructor(tqCards: ArrayList<VipCardDataWarpBean.VipTQ>?) : super() {
        this.tqCards = tqCards
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_vip_card_tq
    }

    override fun initView() {
        // A null tqCards becomes an empty list, so the adapter always receives a non-null list.
        val vipCardItemTQAdapter = VipCardItemTQAdapter(R.layout.item_vip_card_gife, tqCards ?: ArrayList())
        rv_vip_card_tq.layoutManager = LinearLayoutManager(context)
        rv_vip_card_tq.adapter = vipCardItemTQAdapter
    }

    override fun loadData() {
    }

    companion object Factory {
        /**
         * This is the only path that sets tqCards; the list is kept as a field rather than placed
         * in the arguments bundle.
         */
        fun newInstance(datas: ArrayList<VipCardDataWarpBean.VipTQ>): VipCardTQFragment {
            return VipCardTQFragment(datas)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
