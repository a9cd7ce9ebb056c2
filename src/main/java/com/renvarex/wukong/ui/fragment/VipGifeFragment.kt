/*
 * Lists the given VipGifeBean items vertically in rv_vip_card_tq through a VipGifeAdapter. The
 * list arrives through a private constructor instead of arguments, is saved under "Data" in
 * onSaveInstanceState and is read back in onViewStateRestored.
 */
package com.renvarex.wukong.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.VipGifeBean
import com.renvarex.wukong.ui.adapter.VipGifeAdapter
import kotlinx.android.synthetic.main.fragment_vip_gife.*

class VipGifeFragment() : BaseFragment() {

    var datas: ArrayList<VipGifeBean>? = ArrayList()

    // A fragment recreated by the system goes through the no-argument constructor, so datas starts
    // as an empty list there until it is restored.
    @SuppressLint("ValidFragment")
    private constructor(datas: ArrayList<VipGifeBean>) : this() {
        this.datas = datas
    }

    companion object {
        fun newInstance(datas: ArrayList<VipGifeBean>): VipGifeFragment {
            return VipGifeFragment(datas)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vip_gife
    }

    override fun initView() {
        // The adapter receives datas as it stands when initView runs.
        val adapter = VipGifeAdapter(R.layout.item_vip_gife, datas!!)
        rv_vip_card_tq.layoutManager = LinearLayoutManager(context)
        rv_vip_card_tq.adapter = adapter
    }

    override fun loadData() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("Data", datas)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            datas = it.getSerializable("Data") as ArrayList<VipGifeBean>?
        }
    }
}
