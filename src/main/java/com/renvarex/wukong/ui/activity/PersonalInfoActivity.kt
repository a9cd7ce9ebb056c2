/*
 * Shows the signed-in member's profile and lets the user edit its avatar, nickname, gender, area,
 * identity verification, WeChat ID, WeChat QR code and voice recording. Profile data comes from
 * MembersPresenter into membersBean, and refreshInfoViews renders it. Edits either go straight to
 * PersonalInfoPresenter.updateMemberField or open another screen whose result returns through
 * onActivityResult by request code. Image edits run a longer chain: picker result, then imageFile,
 * then UploadPresenter, then showUploadProgress, then an upload whose callback is posted to the
 * main thread, and finally a field update with the resulting URL.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.event.DualFlagEvent
import app.event.LoginFinishedEvent
import com.bumptech.glide.Glide
import app.view2.MembersDetailView
import app.view2.MembersView
import app.view2.UploadProgressView
import com.qiniu.android.http.ResponseInfo
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.PersonalInfoPresenter
import com.renvarex.wukong.mvp.presenter.UploadPresenter
import com.renvarex.wukong.util.ImageUploader
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.SlideDialog
import com.renvarex.wukong.widget.dialog.PhotoSourceDialog
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Implements three presenter view interfaces so the presenters can call back into it, and handles
 * every clickable row itself through a single OnClickListener.
 */
class PersonalInfoActivity : BaseActivity() , MembersView, UploadProgressView, MembersDetailView,
    View.OnClickListener {

    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        // Every row is ignored until the first profile load has filled membersBean. Later helpers
        // such as openAreaSelection and openIdentityEntry rely on this guard when they use !! on
        // the field.
        val membersBean = membersBean ?: return
        when (view.id) {
            R.id.lly_info_icon -> {
                showPhotoSourceDialog()
            }
            R.id.lly_info_id_card -> {
                openIdentityEntry()
            }
            R.id.lly_info_sex -> {
                showGenderDialog()
            }
            R.id.lly_info_nick_name -> {
                openNickNameEdit(membersBean.nickname)
            }
            R.id.lly_info_area -> {
                openAreaSelection()
            }
            R.id.ll_wechat_code -> {
                openWeChatCodeEdit()
            }
            R.id.ll_wechat_qrcode -> {
                // The QR-code row reuses the photo-source dialog in album-only mode; see
                // showAvatarSourceDialog.
                showAvatarSourceDialog()
            }
            R.id.ll_my_record -> {
                openMyRecord()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            var navigator = Intent()
            navigator.setClass(context, PersonalInfoActivity::class.java)
            context.startActivity(navigator)
        }

        /**
         * The requestCode name differs from the startForResult parameter, but both carry the same
         * request code through to startActivityForResult.
         */
        fun start(context: Context, requestCode: Int) = startForResult(context, requestCode)

        /**
         * When the context is an Activity, the caller gets this screen's RESULT_OK Intent, which
         * notifyInfoChanged fills. For any other context it falls back to a plain start, so no
         * result comes back.
         */
        fun startForResult(context: Context, resultCode: Int) {
            var navigator = Intent()
            navigator.setClass(context, PersonalInfoActivity::class.java)
            if (context is Activity) {
                context.startActivityForResult(navigator, resultCode)
                return
            } else if (context is Fragment) {
                context.startActivityForResult(navigator, resultCode)
                return
            } else {
                start(context)
            }
        }

        private fun dismissDialog(slideDialog: SlideDialog, view: View) {
            slideDialog.dismiss()
        }

        /**
         * Sends "1" as the gender value, which refreshInfoViews later shows as the male string;
         * selectFemaleGender sends "2".
         */
        private fun selectMaleGender(activity: PersonalInfoActivity, slideDialog: SlideDialog, view: View) {
            activity.updateGender("1")
            slideDialog.dismiss()
        }

        private fun selectFemaleGender(activity: PersonalInfoActivity, slideDialog: SlideDialog, view: View) {
            activity.updateGender("2")
            slideDialog.dismiss()
        }

        private fun openGalleryFromDialog(activity: PersonalInfoActivity) {
            activity.openGallery()
        }

        private fun openCameraFromDialog(activity: PersonalInfoActivity) {
            activity.openCamera()
        }

        private fun pickImageForUpload(activity: PersonalInfoActivity) {
            activity.openGalleryForWeChatQrcode()
        }

        /**
         * The upload callback may not arrive on the main thread, so the result is posted to the
         * main looper before any view or presenter is touched. The key and e arguments are
         * accepted but not used.
         */
        private fun postUploadResult(
            data: QiNiuBean,
            activity: PersonalInfoActivity,
            uploadType: Int,
            key: String?,
            e: ResponseInfo?,
            res: JSONObject?
        ) {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                dispatchUploadResult(res, data, activity, uploadType)
            }
        }

        private fun dispatchUploadResult(
            res: JSONObject?,
            data: QiNiuBean,
            activity: PersonalInfoActivity,
            uploadType: Int
        ) {
            // The no-argument Handler binds to the current thread's looper. Because this runs
            // inside the main-looper post above, the work is queued once more on the main thread.
            val handler = Handler()
            handler.post {
                applyUploadResult(res, data, activity, uploadType)
            }
        }

        /**
         * A missing response shows a failure toast. Otherwise the stored image URL is the bucket
         * domain with the returned key appended, so domain "d/" and key "a.jpg" give "d/a.jpg".
         * The follow-up update is skipped if the profile presenter has already been detached.
         */
        private fun applyUploadResult(
            res: JSONObject?,
            data: QiNiuBean,
            activity: PersonalInfoActivity,
            uploadType: Int
        ) {
            if (res != null) {
                val imgUrl = data.domain + res.getString("key")
                if (imgUrl.isNotEmpty() && activity.mPresenter.isViewAttached) {
                    // 1 and 2: avatar from camera or gallery, 9: WeChat QR code
                    when (uploadType) {
                        1,
                        2 -> activity.uploadAvatar(imgUrl)
                        9 -> activity.uploadWeChatQrcode(imgUrl)
                    }
                }
            } else {
                ToastUtil.show("上传失败")
            }
        }
    }

    /**
     * The presenters are lazy and are created on first access, which happens in initView when each
     * one attaches this view. onDestroy detaches all three.
     */
    val mPresenter by lazy { PersonalInfoPresenter() }
    val mInfoPresenter by lazy { MembersPresenter() }
    val mUploadPresenter by lazy { UploadPresenter() }

    /**
     * Set in onActivityResult just before an upload starts, and read with !! in
     * showUploadProgress, so the picker result must always come before the upload callback.
     */
    var imageFile: File? = null
    var membersBean: MembersBean? = null

    override fun getLayoutId() = R.layout.activity_personal_info

    override fun initView() {
        mPresenter.attachView(this)
        mUploadPresenter.attachView(this)
        mInfoPresenter.attachView(this)

        // When this check is true, the identity, WeChat ID, QR code and recording rows are hidden.
        // Their listeners are still attached below, but gone views cannot be clicked.
        if (WKSSOUtil.isForcedOrUnset()) {
            findViewById<LinearLayout>(R.id.lly_info_id_card).visibility = View.GONE
            findViewById<View>(R.id.view_info_id_card).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wechat_qrcode).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_my_record).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wechat_code).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.lly_info_id_card).visibility = View.VISIBLE
            findViewById<View>(R.id.view_info_id_card).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_wechat_qrcode).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_my_record).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_wechat_code).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.lly_info_icon).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_info_id_card).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_info_nick_name).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_info_sex).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_info_area).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wechat_code).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wechat_qrcode).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_my_record).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun loadData() {
        // The loaded profile returns through showMemberInfo or showMembersDetail, which fill
        // membersBean and enable the click handling.
        mInfoPresenter.loadMembers()
    }

    fun showAvatarSourceDialog() {
        PhotoSourceDialog(this, object : PhotoSourceDialog.PhotoSourceListener {
            // Taking a photo is a no-op here, and the false flag is passed to the dialog; only
            // album picking leads to the QR-code upload with request code 9.
            override fun onTakePhoto() {}

            override fun onPickAlbum() {
                pickImageForUpload(this@PersonalInfoActivity)
            }
        }, false).show()
    }

    fun showPhotoSourceDialog() {
        PhotoSourceDialog(this, object : PhotoSourceDialog.PhotoSourceListener {
            override fun onTakePhoto() {
                openCameraFromDialog(this@PersonalInfoActivity)
            }

            override fun onPickAlbum() {
                openGalleryFromDialog(this@PersonalInfoActivity)
            }
        }).show()
    }

    fun openMyRecord() {
        // Request code 8; onActivityResult reloads the profile and marks the recording as present.
        MyRecordActivity.startForResult(this, 8)
    }

    fun openNickNameEdit(nickName: String?) {
        // Reuses this activity's own Intent object, changing its target class before launching
        // NickNameActivity with request code 6.
        val navigator = intent
        navigator.setClass(this, NickNameActivity::class.java)
        if (!nickName.isNullOrEmpty()) {
            navigator.putExtra("pre_name", nickName)
        }
        startActivityForResult(navigator, 6)
    }

    fun openIdentity() {
        val navigator = intent
        navigator.setClass(this, IdentityActivity::class.java)
        startActivityForResult(navigator, 3)
    }

    fun openIdentityManage() {
        val navigator = intent
        navigator.putExtra("Data", membersBean)
        navigator.setClass(this, IdentityManageActivity::class.java)
        startActivityForResult(navigator, 4)
    }

    fun openAreaSelection() {
        val membersBean = membersBean!!
        val province1 = membersBean.province
        val city1 = membersBean.city
        val area1 = membersBean.area
        val code1 = membersBean.area_code
        // The stored area is passed on only if province, city and area are all non-empty and the
        // code parses to a non-zero number. For example, area_code "0" or an empty code opens a
        // blank selection with request code 5 instead.
        if (province1.isNotEmpty() && city1.isNotEmpty() && area1.isNotEmpty() && !code1.isNullOrEmpty() && code1.toInt() != 0) {
            AreaSelectionActivity.startWithArea(
                this,
                province1,
                city1,
                area1,
                code1
            )
        } else {
            AreaSelectionActivity.start(this, 5)
        }
    }

    fun openWeChatCodeEdit() {
        val navigator = Intent(this, SetWeChatCodeActivity::class.java)
        // The current WeChat ID goes to the editor under WE_CHAT_CODE; the editor's result under
        // request code 7 carries back a full MembersBean.
        val weChatCode = membersBean!!.wechat_id
        navigator.putExtra("WE_CHAT_CODE", weChatCode)
        startActivityForResult(navigator, 7)
    }

    /**
     * Camera (request 1), avatar gallery (request 2) and QR-code gallery (request 9) all crop to a
     * 1:1 square without compression. The request code later selects which field the upload
     * updates.
     */
    fun openCamera() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .compress(false)
            .enableCrop(true)
            .withAspectRatio(1, 1)
            .forResult(1)
    }

    fun openGalleryForWeChatQrcode() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .minSelectNum(1)
            .isCamera(false)
            .compress(false)
            .enableCrop(true)
            .withAspectRatio(1, 1)
            .forResult(9)
    }

    fun openGallery() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .minSelectNum(1)
            .isCamera(false)
            .compress(false)
            .enableCrop(true)
            .withAspectRatio(1, 1)
            .forResult(2)
    }

    fun refreshMembersInfo() {
        mInfoPresenter.loadMembers()
    }

    fun refreshInfoViews() {
        // Does nothing until a profile has been loaded. Otherwise every label is rewritten from
        // membersBean, so calling it again after a reload replaces all shown values.
        val membersBean = membersBean ?: return
        Glide.with(this)
            .load(membersBean.avatar)
            .placeholder(BitmapDrawable(resources, WuKongApplication.getInstance().avatarBitmap))
            .into(findViewById<CircleImageView>(R.id.iv_user_info_image))
        if (membersBean.is_license == 1) {
            findViewById<TextView>(R.id.tv_certified).text = "已实名"
        } else {
            findViewById<TextView>(R.id.tv_certified).text = "未实名"
        }

        val nickName = membersBean.nickname
        val nickName2 = if (nickName.isNotEmpty()) {
            nickName
        } else {
            ""
        }
        findViewById<TextView>(R.id.tv_info_nick_name).text = nickName2

        val sex = membersBean.gender
        // Gender codes 1 and 2 map to the localized strings; any other value, including an unset
        // one, shows the fallback text.
        val sex2 = when (sex) {
            1 -> getString(R.string.male)
            2 -> getString(R.string.female)
            else -> "未知"
        }

        findViewById<TextView>(R.id.tv_sex).text = sex2
        findViewById<TextView>(R.id.tv_area).text = "${membersBean.province} ${membersBean.city} ${membersBean.area}"

        // An empty WeChat ID, QR code or voice URL shows that row's unread marker together with a
        // prompt; a set value hides the marker.
        if (membersBean.wechat_id.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.view_wechat_unread).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_wechat_code).text = "未设置"
        } else {
            findViewById<ImageView>(R.id.view_wechat_unread).visibility = View.GONE
            findViewById<TextView>(R.id.tv_wechat_code).text = membersBean.wechat_id
        }

        if (membersBean.wechat_qrcode.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.view_wechat_qrcode_unread).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_wechat_qrcode).text = "去上传"
        } else {
            findViewById<ImageView>(R.id.view_wechat_qrcode_unread).visibility = View.GONE
            findViewById<TextView>(R.id.tv_wechat_qrcode).text = "已上传"
        }

        if (membersBean.voice_url.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_my_record).text = "去录音"
            findViewById<ImageView>(R.id.view_record_unread).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_my_record).text = "更新我的录音"
            findViewById<ImageView>(R.id.view_record_unread).visibility = View.GONE
        }
    }

    fun openIdentityEntry() {
        val membersBean = membersBean!!
        // A member with is_license 1 opens the manage screen (request 4) with the current bean;
        // otherwise the verification screen opens (request 3). Both results trigger a reload.
        if (membersBean.is_license == 1) {
            openIdentityManage()
        } else {
            openIdentity()
        }
    }

    fun showGenderDialog() {
        val slideDialog = SlideDialog(this)
        slideDialog.setContentView(R.layout.privacy_dialog_gender)
        val tv1 = slideDialog.getDialogView()!!.findViewById<TextView>(R.id.man)
        val tv2 = slideDialog.getDialogView()!!.findViewById<TextView>(R.id.women)
        val cancel = slideDialog.getDialogView()!!.findViewById<TextView>(R.id.tv_camera)
        cancel.setOnClickListener { v ->
            dismissDialog(slideDialog, v)
        }
        tv1.setOnClickListener { v ->
            selectMaleGender(this, slideDialog, v)
        }

        tv2.setOnClickListener { v ->
            selectFemaleGender(this, slideDialog, v)
        }
        slideDialog.show()
    }

    fun uploadAvatar(imgUrl: String) {
        val params = mapOf(Pair("avatar", imgUrl))
        this.mPresenter.updateMemberField("avatar", params)
    }

    fun updateGender(gender: String) {
        val params = mapOf(Pair("gender", gender))
        this.mPresenter.updateMemberField("gender", params)
    }

    fun uploadWeChatQrcode(imgUrl: String) {
        val params = mapOf(Pair("wechat_qrcode", imgUrl))
        this.mPresenter.updateMemberField("wechat_qrcode", params)
    }

    fun uploadAreaCode(areaCode: String) {
        // An empty area code is dropped without any request.
        if (areaCode.isNotEmpty()) {
            val params = mapOf(Pair("area_code", areaCode))
            this.mPresenter.updateMemberField("area_code", params)
        }
    }

    /**
     * Called by UploadPresenter with the storage bucket, token and domain. The uploadType value is
     * the original picker request code and is passed through unchanged to applyUploadResult.
     */
    override fun showUploadProgress(data: QiNiuBean, uploadType: Int) {
        ImageUploader.compressAndUpload(
            this,
            imageFile!!,
            data.bucket,
            data.token
        ) { key, e, res -> postUploadResult(data, this@PersonalInfoActivity, uploadType, key, e, res) }
    }

    /**
     * showMemberInfo and showMembersDetail do the same work: store the bean, redraw, then publish
     * the change.
     */
    override fun showMemberInfo(data: MembersBean) {
        this.membersBean = data
        refreshInfoViews()
        notifyInfoChanged()
    }

    fun uploadPickedImage(uploadType: Int) {
        // Passes the picker request code along as the upload type, so 1 and 2 end as an avatar
        // update and 9 as a QR-code update.
        this.mUploadPresenter.uploadImage(uploadType)
    }

    /**
     * Sets the activity result to RESULT_OK with the current bean, for a caller that used
     * startForResult. It then posts two EventBus events so that other subscribers can refresh.
     */
    fun notifyInfoChanged() {
        val navigator = Intent()
        navigator.putExtra("Data", membersBean)
        setResult(RESULT_OK, navigator)
        EventBus.getDefault().post(DualFlagEvent())
        EventBus.getDefault().post(LoginFinishedEvent())
    }

    override fun showMembersDetail(data: MembersBean) {
        this.membersBean = data
        refreshInfoViews()
        notifyInfoChanged()
    }

    override fun onDestroy() {
        // The presenters are detached before super.onDestroy. Any upload callback that arrives
        // later fails the isViewAttached check in applyUploadResult and skips its update.
        this.mPresenter.detachView()
        this.mInfoPresenter.detachView()
        this.mUploadPresenter.detachView()
        super.onDestroy()
    }

    override fun showError3(errorMsg: String, errorCode: Int) = showError(errorMsg, errorCode)

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.show(errorMsg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            // Any successful child result publishes the current bean first, before the
            // request-specific step; that step may update membersBean and publish again.
            notifyInfoChanged()
            when(requestCode) {
                1, 2, 9 -> {
                    // Both pickers are limited to exactly one image, so index 0 is the only
                    // selection. The cropped path is preferred and the original path is used if
                    // there is no crop.
                    val result0: LocalMedia = PictureSelector.obtainMultipleResult(data).get(0)
                    val cutPath = (result0.cutPath) ?:  result0.path
                    imageFile = File(cutPath)
                    uploadPickedImage(requestCode)
                }
                4, 3 -> refreshMembersInfo()
                5 -> {
                    if (data != null) {
                        val areaCode = data.getStringExtra(AreaSelectionActivity.paramAreaCode)!!
                        uploadAreaCode(areaCode)
                    }
                }
                6, 7 -> {
                    if (data != null) {
                        // The nickname and WeChat ID screens return the updated bean under "Data",
                        // which is shown directly without a network reload.
                        val membersBean = data.getSerializableExtra("Data") as MembersBean
                        showMemberInfo(membersBean)
                    }
                }
                8 -> {
                    refreshMembersInfo()
                    // The recording label and marker are updated at once, without waiting for the
                    // reload to return.
                    findViewById<TextView>(R.id.tv_my_record).text = "更新我的录音"
                    findViewById<ImageView>(R.id.view_record_unread).visibility = View.GONE
                }
            }
        }
    }
}
