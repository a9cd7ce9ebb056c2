/*
 * Shows one bill's details: the amount, type, status and a list of tag descriptions. The bill id
 * comes from the launching intent and is kept across saved instance state. loadData puts the
 * status view into loading and sends the id to the presenter. The presenter is attached in
 * initView and detached in onDestroy, and it answers through showBillInfo or showError. The
 * dataLoaded flag, shared by those two callbacks, decides whether a failure replaces the screen or
 * only shows a toast.
 */
package com.renvarex.wukong.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.BillInfoBean
import com.renvarex.wukong.mvp.presenter.MyMoneyDetailPresenter
import com.renvarex.wukong.ui.adapter.MoneyDetailItemAdapter
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ToastHelper
import app.view2.BillInfoView
import kotlinx.android.synthetic.main.activity_my_money_detail.*
import kotlin.math.abs

class MyMoneyDetailActivity : BaseActivity(), BillInfoView {
    /**
     * The sign of money only picks the string template, and the number is always formatted from
     * its absolute value; for example "-12.5" gives f = -12.5, which is formatted from "12.5" and
     * placed in money_detail_price_s_text.
     */
    override fun showBillInfo(data: BillInfoBean) {
        mv_money_detail_info!!.showContent()
        // Once content is on screen, a later showError only toasts and leaves the content visible.
        dataLoaded = true
        val f = data.money.toFloat()
        val s = PriceFormatter.instance.formatPriceString(abs(f).toString())


        val moneyStr = if (f < 0) {
            String.format(getString(R.string.money_detail_price_s_text), s)

        } else {
            String.format(getString(R.string.money_detail_price_text), s)
        }
        tv_price.text = moneyStr
        tv_detail_title.text = data.type
        tv_detail_state.text = data.status

        // Replaces any earlier rows with the bill's tag descriptions.
        adapter.setNewData(data.tag_description)
    }


    companion object {
        const val BILL_ID_KEY: String = "BillId"
    }

    private var dataLoaded = false
    /**
     * -1 means no id; initData and onSaveInstanceState both test for it.
     */
    private var billId = -1

    private var adapter: MoneyDetailItemAdapter =
        MoneyDetailItemAdapter(R.layout.item_money_detail_item, mutableListOf())
    private val presenter by lazy { MyMoneyDetailPresenter() }
    override fun loadData() {
        mv_money_detail_info!!.showLoading()
        loadBillDetail()
    }

    override fun getLayoutId(): Int = R.layout.activity_my_money_detail

    override fun initData() {
        // A missing extra yields -1, which closes the screen below.
        billId = intent.getIntExtra(BILL_ID_KEY, -1)
        // Without a bill id there is nothing to show
        if (billId == -1) {
            finish()
        }
    }

    override fun initView() {
        presenter.attachView(this)
        rv_detail_list.layoutManager = LinearLayoutManager(this)
        rv_detail_list.adapter = adapter

    }

    private fun loadBillDetail() {
        val map = mapOf<String, Any>(
            "id" to billId
        )
        presenter.loadBillInfo(map)
    }

    override fun showError(errorMsg: String, error_code: Int) {
        if (!dataLoaded) {
            mv_money_detail_info!!.showLoadError()
        }
        ToastHelper.instance.showToast(errorMsg)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onRestoreInstanceState(bundle: Bundle?) {
        super.onRestoreInstanceState(bundle)
        if (bundle != null) {
            // When onSaveInstanceState did not write the key, this falls back to -1.
            billId = bundle.getInt(BILL_ID_KEY, -1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a real id is written, so restoring without the key gives -1 again.
        if (billId != -1) {
            outState.putInt(BILL_ID_KEY, billId)
        }
    }
}
