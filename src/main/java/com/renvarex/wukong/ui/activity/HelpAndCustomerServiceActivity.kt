package com.renvarex.wukong.ui.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.UnreadCountChangeListener
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.HelpBean
import com.renvarex.wukong.mvp.bean.HelpSearchBean
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.presenter.HelpAndCustomerServicePresenter
import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter
import com.renvarex.wukong.ui.adapter.HelpCategoryAdapter
import com.renvarex.wukong.ui.adapter.HelpItemAdapter
import com.renvarex.wukong.ui.fragment.HelpSearchFragment
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.widget.dialog.ShareDialog

import app.view2.HelpView
import app.view2.MiniProgramCodeView

import kotlinx.android.synthetic.main.activity_help_customer_service.*

import java.util.ArrayList

class HelpAndCustomerServiceActivity : BaseActivity(), HelpView, MiniProgramCodeView,UnreadCountChangeListener {
    override fun getLayoutId(): Int = R.layout.activity_help_customer_service


    private var isShowGuide by Preference("is_show_guide", true)

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.showToast(errorMsg)
    }

    override fun showErrorMessage(errorMsg: String, errorCode: Int) {
        ToastUtil.showToast(errorMsg)
    }

    override fun initData() {
    }

    private val helpPresenter by lazy {
        HelpAndCustomerServicePresenter()
    }

    private val miniProgramSharePresenter by lazy {
        MiniProgramSharePresenter()
    }

    override fun loadData() {
        helpPresenter.loadHelpList()
    }

    override fun showHelpList(dataBean: ArrayList<HelpBean>) {
        if (dataBean.isNotEmpty()) {
            val dataList = ArrayList<HelpBean>()
            dataBean.forEach {
                if (it.data.isNullOrEmpty().not()) {
                    dataList.add(it)
                }
            }

            if (dataList.isNotEmpty()) {
                dataList[0].isBeChoose = true

                val categoryAdapter = HelpCategoryAdapter(dataList)
                categoryAdapter.setOnItemClickListener { _, _, position ->
                    if (selectedIndex != position) {
                        dataList.forEach {
                            it.isBeChoose = false
                        }
                        dataList[position].isBeChoose = true
                        categoryAdapter.notifyDataSetChanged()
                        selectedIndex = position
                        contentAdapter?.setNewData(dataList[position].data)
                    }
                }
                rl_help_category.layoutManager = LinearLayoutManager(this)
                rl_help_category.adapter = categoryAdapter

                contentAdapter = HelpItemAdapter(dataList[0].data)
                rl_content.layoutManager = LinearLayoutManager(this)
                rl_content.adapter = contentAdapter
            }
        }
    }

    override fun initView() {
        helpPresenter.attachView(this)
        miniProgramSharePresenter.attachView(this)
        if (WKSSOUtil.isForcedOrUnset()){
            cl_help_self.visibility = View.GONE
            cl_help_card.visibility = View.GONE
            cl_service_tips.visibility = View.GONE
        } else {
            cl_service_tips.visibility = if (isShowGuide){
                isShowGuide = false
                View.VISIBLE
            }else View.GONE
        }
        bindClickListeners()
        updateServiceUnread(Unicorn.getUnreadCount())
    }

    override fun onDestroy() {
        super.onDestroy()
        helpPresenter.detachView()
        miniProgramSharePresenter.detachView()
        Unicorn.addUnreadCountChangeListener(this, false)
    }

    override fun onUnreadCountChange(count: Int) {
        updateServiceUnread(count)
    }

    override fun showMiniProgramCode(miniProgramCodeBean: MiniProgramCodeBean, requestCode: Int, data: Any?) {
        val path = "pages_a/help/help?member_id=${miniProgramCodeBean.mid}"
        ShareInfoBean(
            "有疑问？找示例商城客服！",
            "",
            path,
            "", R.drawable.ic_help_center_service
        ).let {
            ShareDialog(this,it,miniProgramCodeBean.codeBitmap).show()
        }
    }

    override fun showSearchResults(data: ArrayList<HelpSearchBean>) {

    }

    private var contentAdapter: HelpItemAdapter? = null

    private var selectedIndex: Int = 0

    private fun bindClickListeners() {
        Unicorn.addUnreadCountChangeListener(this, true)
        cl_service_tips.setOnClickListener {
            cl_service_tips.visibility = View.GONE
        }
        cl_help_self.setOnClickListener {
            RetailOrderListActivity.start(this, 1, 0)
        }
        cl_help_card.setOnClickListener {
            // 获取帮助页的小程序码，用于分享
            val params = mapOf("page" to "pages_a/help/help")
            miniProgramSharePresenter.loadSharePic(params)
        }

        ll_search.setOnClickListener {
            val bundle = Bundle()
            startActivity(
                WkSearchCommonActivity.createIntent(this, bundle, "helpSearchKey", HelpSearchFragment::class.java, "", "help_search_tag")
            )
        }
        ll_to_service.setOnClickListener {
            ServiceUtil.openCustomerService(this, "我的")
        }
    }

    private fun updateServiceUnread(count: Int) {
        if (count > 0){
            fl_service_unread.visibility = View.VISIBLE
            tv_service_unread.text = "$count"
        } else {
            fl_service_unread.visibility = View.GONE
        }
    }
}
