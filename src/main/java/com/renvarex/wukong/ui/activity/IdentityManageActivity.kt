/*
 * Shows a member's verified identity: avatar, real name, masked ID number and document type. The
 * MembersBean arrives as the "Data" intent extra and is kept across recreation under the same key
 * in the saved state. When the presenter reports a member through showMemberInfo, that member
 * replaces the stored one, is shown again, and the activity result is set to OK.
 */
package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.PersonalInfoPresenter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.TextMasker
import com.bumptech.glide.Glide
import app.view2.MembersView
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat

class IdentityManageActivity : BaseActivity(), MembersView, View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_identity_manage
    }

    private val presenter by lazy { PersonalInfoPresenter() }
    private var member: MembersBean? = null
    private val sdf = (SimpleDateFormat("yyyy-MM-dd"))

    override fun initView() {
        presenter.attachView(this)
        bindMemberInfo()
    }

    private fun maskIdCard(card: String): String {
        return TextMasker.maskText(card, 6, 4)
    }

    override fun initData() {
        member = intent.getSerializableExtra("Data") as MembersBean?
    }

    override fun loadData() {
    }

    override fun showError(errorMsg: String, index: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    override fun showMemberInfo(data: MembersBean) {
        member = data
        bindMemberInfo()
        setResultOk()
    }

    @SuppressLint("SimpleDateFormat")
    private fun bindMemberInfo() {
        member?.let {
            Glide.with(this)
                .load(it.avatar)
                .placeholder(BitmapDrawable(resources, WuKongApplication.getInstance().avatarBitmap))
                .into(findViewById<CircleImageView>(R.id.iv_user_image))
            findViewById<TextView>(R.id.tv_user_name).text = it.realname
            findViewById<TextView>(R.id.tv_identity_card).text = maskIdCard(it.license_code)
            findViewById<TextView>(R.id.tv_name).text = it.realname
            findViewById<TextView>(R.id.tv_document_type).text =
                getDocumentTypeName(it.license_type)
        }
    }

    private fun setResultOk() {
        setResult(Activity.RESULT_OK)
    }

    /**
     * Ignores its argument and always returns the ID card label, so every license_type shows the
     * same text.
     */
    private fun getDocumentTypeName(
        member: Int,
    ): String {
        return "身份证"
    }

    override fun onClick(v: View?) {
        v?.id
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.let {
            member = it.getSerializable("Data") as MembersBean?
        }
    }

    /**
     * Saved under the same "Data" key the intent uses. Nothing is written when member is null, and
     * onRestoreInstanceState then leaves member as it was.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        member?.let { outState.putSerializable("Data", it) }
    }
}
