/*
 * Shows one management-center channel, identified by the "channel_id" extra that start puts in.
 * initData attaches the presenter and asks it to load the detail, with the id sent under "id". The
 * presenter answers through showChannelDetail, which fills the toolbar, texts, tag and icon, or
 * through showError as a toast. The presenter is detached in onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.ManagementCenterChannelDetailBean
import com.renvarex.wukong.mvp.presenter.ChannelDetailPresenter
import com.renvarex.wukong.util.ToastHelper
import app.view2.ManagementChannelView
import kotlinx.android.synthetic.main.activity_channel_detail.*

class ChannelDetailActivity:BaseActivity(),ManagementChannelView {
    companion object {
        fun start(context: Context,channelId:String) {
            val intent = Intent(context, ChannelDetailActivity::class.java)
            intent.putExtra("channel_id",channelId)
            context.startActivity(intent)
        }
    }

    private val mPresenter:ChannelDetailPresenter by lazy {
        ChannelDetailPresenter()
    }

    private var channelId:String = ""

    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    override fun initView() {

    }

    override fun getLayoutId(): Int = R.layout.activity_channel_detail

    override fun loadData() {

    }

    override fun initData() {
        mPresenter.attachView(this)
        // With !!, an intent that lacks "channel_id" throws here, so start is the route that
        // supplies the extra.
        channelId = intent.getStringExtra("channel_id")!!
        val extras = mapOf<String, Any>("id" to channelId)
        mPresenter.loadDetail(extras)
    }

    override fun showChannelDetail(bean: ManagementCenterChannelDetailBean?) {
        // A null bean leaves the title, tip and description empty rather than failing, because
        // every field is read through ?. calls.
        wkToolbar.setTitle(bean?.title)
        tv_tips.text = bean?.title
        tv_channel_content.text = bean?.describe
        // The tag is only shown for level 0 channels
        if (bean?.level != 0) {
            tv_tag.visibility = View.GONE
        }
        Glide.with(this)
                .load(bean?.icon)
                .into(iv_channel_name)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
