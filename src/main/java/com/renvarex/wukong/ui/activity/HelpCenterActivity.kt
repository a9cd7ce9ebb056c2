package com.renvarex.wukong.ui.activity

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.HelpBean
import com.renvarex.wukong.mvp.presenter.HelpPresenter
import com.renvarex.wukong.ui.adapter.HelpAdapter
import com.renvarex.wukong.util.ToastUtil

import app.view2.HelpListView

import kotlinx.android.synthetic.main.activity_help_center.*

import java.util.ArrayList

class HelpCenterActivity : BaseActivity(), HelpListView {
    override fun getLayoutId(): Int = R.layout.activity_help_center

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(errorMsg: String, errorCode: Int) {
        if (isLoaded.not()) {
            statusView!!.showError()
        }

        ToastUtil.showToast(errorMsg)
    }

    override fun initData() {
    }

    private val helpPresenter by lazy {
        HelpPresenter()
    }

    override fun loadData() {
        statusView!!.showLoading()
        helpPresenter.loadHelpList()
    }

    private var isLoaded = false

    override fun showHelpList(data: ArrayList<HelpBean>) {
        if (isLoaded.not()) {
            statusView!!.showContent()
            isLoaded = true
        }
        rcv_helper.layoutManager = LinearLayoutManager(this)
        val adapter = HelpAdapter(R.layout.item_group_info, data)
        rcv_helper.adapter = adapter
        adapter.setItemListener(object : HelpAdapter.Companion.ItemClickListener {
            override fun onItemClick(item: HelpBean.Item) {
              startWebActivity(item!!.url)
            }
        })
    }

    override fun initView() {
        helpPresenter.attachView(this)
        statusView = mv_help_center_info
    }

    private fun startWebActivity(url: String) {
        val intent = Intent()
        intent.setClass(this, WebActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    override fun onDestroy() {
        helpPresenter.detachView()
        super.onDestroy()
    }

}
