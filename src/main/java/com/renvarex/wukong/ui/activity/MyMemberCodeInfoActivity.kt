/*
 * Shows the details of one member code, which is either passed whole in the Intent or fetched by
 * its id. initData reads both extras and finishes the screen if neither is present. initView
 * attaches the presenter, shows the loading state and fills the views when a record is already
 * present, and start requests the detail by id only when no record was passed. The presenter
 * answers with onRecordLoaded, which stores the record and fills the views, or with onError. The
 * record is saved to and restored from the instance-state bundle under the same key as the Intent
 * extra.
 */
package com.renvarex.wukong.ui.activity

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import com.orhanobut.logger.Logger
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.MyMemberCodeRecordBean
import com.renvarex.wukong.mvp.contract.MyMemberCodeInfoContract
import com.renvarex.wukong.mvp.presenter.MemberCodeInfoPresenter
import com.renvarex.wukong.util.ToastUtil
import kotlinx.android.synthetic.main.activity_vip_card_info.*
import java.text.SimpleDateFormat

class MyMemberCodeInfoActivity : BaseActivity(), MyMemberCodeInfoContract.MyMemberCodeInfoView {
    override fun getLayoutId() = R.layout.activity_vip_card_info

    override fun initData() {
        intent.run {
            // A missing extra casts to null, and a missing id falls back to -1, which the code
            // treats as "no id".
            codeRecord = getSerializableExtra(codeKey) as MyMemberCodeRecordBean?
            id = getIntExtra(idKey, -1)
        }
        // 如果Intent既没有传会员码详情也没有传id，则结束该Activity
        if (codeRecord == null && id == -1) finish()
    }

    /**
     * 展示的会员码信息
     */
    private var codeRecord: MyMemberCodeRecordBean? = null

    /**
     * 展示的会员码信息ID
     */
    private var id = -1

    /**
     * Created on first use, in initView.
     */
    private val mPresenter by lazy { MemberCodeInfoPresenter() }

    override fun initView() {
        mPresenter.attachView(this)

        registerMultipleStatusView(mv_code_info)
        // Loading stays visible until populateViews has a record or onError shows the error state.
        mMultipleStatusView?.showLoading()
        populateViews()
    }

    /**
     * 确定了详情数据后更新视图
     */
    private fun populateViews() {
        // Without a record the views stay untouched and the loading state remains while start
        // fetches by id.
        if (codeRecord != null) mMultipleStatusView?.showContent()
        codeRecord?.let { cr ->
            tv_vip_card_name.text = cr.activation_code
            tv_vip_card_date.text =
                    try { // 格式化日期
                        // Converts the dash-separated created_at into a dot-separated form that
                        // keeps seconds; if parsing fails, an empty string is put into the format
                        // text.
                        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cr.created_at)
                        SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(date)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }.let { String.format(getString(R.string.vip_code_info_date_text), it) }
            // 加载用户头像，以默认头像作为占位图
            GlideApp.with(this)
                    .load(cr.bind_member_avatar)
                    .placeholder(BitmapDrawable(resources, WuKongApplication.getInstance().getDefaultAvatar()))
                    .into(iv_vip_info_icon)
            // 处理用户昵称
            val userName =
                    if (cr.bind_member_name.isNullOrEmpty())
                        // A null or empty bound member name falls back to the default name text.
                        getString(R.string.vip_code_info_name_default_text)
                    else cr.bind_member_name
            tv_vip_user_name.text = userName
            // 更新用户手机号
            tv_vip_user_phone.text = cr.bind_member_mobile
            // 更新激活时间
            tv_vip_active_date.text =
                    try { // 格式化激活时间
                        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cr.updated_at)
                        // The activation time is reformatted the same way but without seconds.
                        SimpleDateFormat("yyyy.MM.dd HH:mm").format(date)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }.let { String.format(getString(R.string.vip_code_info_active_date_text), it) }
        }
    }


    override fun start() {
        // 如果id存在 && 没有会员码详情传递过来
        // 就通过会员码id去请求会员码详情
        if (id != -1 && codeRecord == null) fetchDetail()
    }

    /**
     * 查询会员码详情
     */
    private fun fetchDetail() {
        // Sends {"id": id}; the reply arrives in onRecordLoaded or onError.
        mPresenter.getCodeInfo(mapOf("id" to id))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.run {
            // Replaces codeRecord with the saved one, or with null when nothing was saved under
            // codeKey.
            codeRecord = getSerializable(codeKey) as MyMemberCodeRecordBean?
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.run {
            // Only writes the key when a record exists, so an unloaded screen saves nothing.
            codeRecord?.let { putSerializable(codeKey, it) }
        }
    }

    override fun onRecordLoaded(data: MyMemberCodeRecordBean) {
        // Storing the record first lets populateViews switch to content and fill every field.
        codeRecord = data
        populateViews()
    }

    override fun onError(errorMsg: String, errorCode: Int) {
        // 如果通过id查询之前没有详情数据就处于加载中状态
        // 现在失败了,改变Multiple视图状态提示失败
        if (codeRecord == null) mMultipleStatusView!!.showError()
        // Logged and toasted in every error case, even when content is already showing.
        Logger.e(errorMsg)
        ToastUtil.showToast(errorMsg)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    companion object IntentKeys {
        /**
         * The private setters keep the keys fixed outside this object; initData and the bundle
         * methods read the same values.
         */
        var codeKey = "code"
            private set
        var idKey = "id"
            private set
        /**
         * Return the keys that initData reads, for code that builds the Intent.
         */
        fun getBeanKey() = codeKey
        fun getMemberIdKey() = idKey
    }
}
