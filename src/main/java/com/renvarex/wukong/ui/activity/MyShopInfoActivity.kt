/*
 * Shows the signed-in member's shop name, URL and avatar, copies the shop URL to the clipboard,
 * and builds a shareable shop poster. The shop URL and cover image URL come from Preference-backed
 * properties, while the copy action reads whatever the URL TextView currently shows, which
 * onActivityResult can replace. Poster sharing runs in two stages: shareShopPoster encodes shopUrl
 * into a QR bitmap on an IO thread, and the result then opens a ProductDialog on the main thread.
 * That dialog's buttons share the poster to WeChat or WeChat Moments through Umeng, or save it
 * through ImageUtil. The pending encode is tracked in disposables and disposed in onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.dialog.ProductDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.renvarex.wukong.AppConfig
import de.hdodenhof.circleimageview.CircleImageView
import app.session.UserSession

class MyShopInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stored in Preference under AppConfig.shopUrlKey with an empty default, and read only by
     * shareShopPoster as the QR content, not by the copy path.
     */
    private var shopUrl:String by Preference(AppConfig.shopUrlKey,"")
    /**
     * An empty value makes shareShopPoster fall back to the global config's share_cover.
     */
    private var currentShopImgUrl:String by Preference(AppConfig.shopCoverKey,"")
    override fun getLayoutId() = R.layout.activity_my_shop_info

    override fun loadData() {

    }

    override fun initData() {

    }

    override fun initView() {
        // Runs only when the session has a member; otherwise the views keep their layout defaults,
        // and the click listeners below are still attached.
        UserSession.member?.let {info->
            findViewById<TextView>(R.id.tv_shop_title).text = String.format(getString(R.string.shop_name_text),info.nickname)
            findViewById<TextView>(R.id.tv_shop_url).text = info.shop_url

            // Glide shows the application's cached avatarBitmap as a placeholder until info.avatar
            // has loaded.
            com.bumptech.glide.Glide.with(this)
                    .load(info.avatar)
                    .placeholder(BitmapDrawable(resources,WuKongApplication.instance.avatarBitmap))
                    .into(findViewById<CircleImageView>(R.id.iv_member_icon))
        }
        findViewById<LinearLayout>(R.id.lly_shop_picture_area).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_copy_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_shop_url).setOnClickListener(this)
    }
    private fun copyToClipboard(text: String) {
        val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("小店地址",text))
    }

    /**
     * Uses the displayed text, so a URL set by onActivityResult is what gets copied; the
     * confirmation is a short, centered Toast with the custom toast_layout view.
     */
    private fun copyShopUrl() {
        val txt = findViewById<TextView>(R.id.tv_shop_url).text.toString()
        copyToClipboard(normalizeUrl(txt))
        val toast = Toast(this)
        toast.apply {
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER,0,0)
            view = layoutInflater.inflate(R.layout.toast_layout,null)
            show()
        }
    }

    // Prefixes "http://" when the text holds no scheme
    private fun normalizeUrl(text: String): String {
        var url = text
        val sb = StringBuffer()
        if (!url.contains("https://") && !url.contains("http://")){
            sb.append("http://").append(url)
            url= sb.toString()
        }
        return url
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result whose "Data" string extra is non-empty replaces the URL text; any
        // other result leaves it unchanged.
        if (resultCode == Activity.RESULT_OK && data != null){
            val result = data.getStringExtra("Data")
            if (!result.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_shop_url).text = result
            }
        }
    }

    override fun onClick(view: View?) {
        // Both the copy button and the URL text itself copy the URL.
        when (view?.id) {
            R.id.tv_copy_btn,R.id.tv_shop_url->{
                copyShopUrl()
            }
            R.id.lly_shop_picture_area->{
                shareShopPoster()
            }
        }
    }

    /**
     * Holds the QR-encoding subscription, so disposing it in onDestroy drops a pending result and
     * keeps showShareDialog from running after the activity is gone.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
    /**
     * A null bitmap only shows the failure toast; otherwise the same bitmap serves as both the
     * shared image and its thumbnail.
     */
    private fun shareImage(imageBitmap: Bitmap?,shareMedia: SHARE_MEDIA){
        if (imageBitmap!= null){
            val image = UMImage(this,imageBitmap)
            image.setThumb(UMImage(this,imageBitmap))
            ShareAction(this).setPlatform(shareMedia).withMedia(image).share()
        }else{
            ToastUtil.showShortToast("初始化图片失败,分享失败")
        }
    }
    private fun shareShopPoster() {
        // Values are captured on the main thread before the background work starts; the cover
        // falls back to share_cover, which needs globalConfig to be set, and the identity text is
        // the nickname plus a fixed second line, or empty when there is no member.
        val shareUrl = shopUrl
        val shareImgUrl = if (TextUtils.isEmpty(currentShopImgUrl)) {
            WuKongApplication.instance.globalConfig!!.share_cover
        } else {
            currentShopImgUrl
        }
        val shareOobIdentity= UserSession.member?.let {
            "${it.nickname}\n掌柜的小店"
        }?:""
        // The encode runs on the IO scheduler and its result is delivered on the main thread; in
        // RxJava 2 a null returned by the callable is signalled as an error, so a failed encode
        // also ends in the toast below.
        disposables.add(
                io.reactivex.Flowable.fromCallable { loadShareBitmap(shareUrl) }
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe({ bitmap ->
                            showShareDialog(
                                    this,
                                    shareImgUrl,
                                    shareOobIdentity,
                                    bitmap
                            )
                        }, {
                            ToastUtil.showShortToast("初始化图片失败,分享失败")
                        })
        )
    }

    companion object {
        @JvmStatic
        private fun loadShareBitmap(shareUrl: String): Bitmap? =
                cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(shareUrl, 670)
        @JvmStatic
        private fun showShareDialog(
                activity: MyShopInfoActivity,
                shareImgUrl: String,
                shareOobIdentity: String,
                bitmap: Bitmap?
        ) {
            // The dialog gets action buttons, template 0 with the cover image URL, and team info
            // made of the QR bitmap and the identity text.
            val imgPopW: ProductDialog =
                    ProductDialog.Builder(activity)
                            .showActions()
                            .setTitle("分享")
                            .setTemplate(0, shareImgUrl)
                            .setTeamInfo(
                                    bitmap!!,
                                    shareOobIdentity
                            )
                            .build()
            // Both share actions read the dialog's current bitmap via getPosterBitmap(), not the bitmap
            // that was loaded.
            imgPopW.setActionListener(object : ProductDialog.ActionListener {
                // Left button shares to WeChat chat.
                override fun onLeftClick() {
                    onShareBitmap(
                            activity,
                            imgPopW.getPosterBitmap(),
                            SHARE_MEDIA.WEIXIN
                    )
                }

                // Right button shares to WeChat Moments.
                override fun onRightClick() {
                    onShareBitmap(
                            activity,
                            imgPopW.getPosterBitmap(),
                            SHARE_MEDIA.WEIXIN_CIRCLE
                    )
                }
            })
            // The close listener's action click saves the current poster instead of sharing it.
            imgPopW.setCloseListener(object : ProductDialog.CloseListener {
                override fun onActionClick() = onSaveBitmap(
                        activity,
                        imgPopW.getPosterBitmap()
                )
            })
            imgPopW.show()
        }

        @JvmStatic
        private fun onSaveBitmap(
                activity: MyShopInfoActivity,
                bitmap: Bitmap?
        ) {
            // A null poster reports failure; otherwise the success toast follows
            // ImageUtil.saveBitmap without checking a result.
            if (bitmap == null) {
                ToastUtil.showShortToast("保存失败")
                return
            }
            ImageUtil.saveBitmap(bitmap)
            ToastUtil.showShortToast("保存成功")
        }

        @JvmStatic
        private fun onShareBitmap(
                activity: MyShopInfoActivity,
                bitmap: Bitmap?,
                shareMedia: SHARE_MEDIA
        ) {
            // Goes through the activity instance because shareImage is an instance member and
            // these companion functions have none of their own.
            activity.shareImage(bitmap,shareMedia)
        }
    }
}
