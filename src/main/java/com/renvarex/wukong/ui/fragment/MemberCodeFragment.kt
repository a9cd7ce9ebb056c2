/*
 * Shows a member's code card: the logged-in member's name and avatar, a background image from the
 * passed card bean, and a QR code built from a member URL chosen by START_TYPE. newInstance packs
 * the type and bean into arguments and initView reads them back. Images load through Glide, and
 * the QR bitmap is encoded on an IO thread and set on the main thread. captureCardBitmap lets a
 * host take a snapshot of the card view.
 */
package com.renvarex.wukong.ui.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.MemberCardBgBean
import com.renvarex.wukong.util.ImageUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_member_code_new.*
import com.bumptech.glide.request.target.SimpleTarget
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.bumptech.glide.request.transition.Transition
import app.session.UserSession

class MemberCodeFragment : BaseFragment() {
    private var startType = 0
    private var cardBean: MemberCardBgBean? = null
    override fun loadData() {}

    override fun initView() {
        cardBean = arguments?.getSerializable("data") as MemberCardBgBean?
        val bundle = arguments!!
        startType = bundle.getInt("START_TYPE", 0)
        // Without a card bean or a logged-in member nothing below runs, so the name, images and QR
        // code stay at their layout defaults.
        val bean = cardBean ?: return
        val member = UserSession.member ?: return
        // Uses realname when nickname is null or empty; a null result shows as blank text.
        val name = if (!member.nickname.isNullOrEmpty()) member.nickname else member.realname
        tv_mine_name.text = name ?: ""
        Glide.with(context)
            .load(member.avatar)
            .placeholder(BitmapDrawable(resources, WuKongApplication.instance.avatarBitmap))
            .into(iv_mine_icon)
        Glide.with(context)
            .asBitmap()
            .load(bean.url)
            .placeholder(BitmapDrawable(resources, WuKongApplication.instance.avatarBitmap))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The null check skips the update if the view is gone before the bitmap
                    // arrives.
                    iv_bg?.setImageBitmap(resource)
                }
            })
        var url = ""
        // START_TYPE 0, 1 and 2 pick the invite, active and fans-invite URL; any other value
        // leaves url as it was set above.
        when (startType) {
            0 -> {
                url = member.recommend_code_invite_url
            }
            1 -> {
                url = member.recommend_code_active_url
            }
            2 -> {
                url = member.recommend_fans_invite_url
            }
        }
        // Build the QR code off the main thread, then show it on the main thread
        Flowable.fromCallable { this.createQrBitmap(url) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap -> showQrCode(bitmap) }, { showQrCode(null) })
    }

    private fun createQrBitmap(url: String): Bitmap? {
        return QRCodeEncoder.syncEncodeQRCode(url, 720)
    }

    /**
     * A null bitmap, which the error handler always passes, leaves the QR view unchanged.
     */
    private fun showQrCode(bitmap: Bitmap?) {
        bitmap?.let {
            iv_code?.setImageBitmap(it)
        }
    }

    fun captureCardBitmap(): Bitmap? {
        // Returns null while the card view is unavailable, such as before the layout exists or
        // after it is destroyed.
        if (iv_card == null) return null
        return ImageUtil.captureView(iv_card)
    }

    companion object {
        fun newInstance(type: Int, data: MemberCardBgBean): MemberCodeFragment {
            val fragment = MemberCodeFragment()
            val bundle = Bundle()
            bundle.putInt("START_TYPE", type)
            bundle.putSerializable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_member_code_new
    }
}
