/*
 * Collects a real name, an ID number and photos of both sides of an ID card, then submits them for
 * identity verification. Tapping a card image sets side and opens a photo-source dialog. The
 * picked photo comes back through onActivityResult and is uploaded through uploadPresenter and
 * showUploadProgress, and the returned key is stored for that side on the main thread. The submit
 * button is enabled only once both fields and both keys are filled, and submission goes through a
 * confirm dialog to IdentityPresenter. A positive answer triggers a member refresh, and the next
 * UserInfoRefreshEvent decides whether the activity finishes.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.mvp.presenter.IdentityPresenter
import com.renvarex.wukong.mvp.presenter.UploadPresenter
import com.renvarex.wukong.util.AlphaNumericInputFilter
import com.renvarex.wukong.util.ChineseInputFilter
import com.renvarex.wukong.util.ImageUploader
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.WuKongAlterDialog
import com.renvarex.wukong.widget.dialog.PhotoSourceDialog
import app.event.UserInfoRefreshEvent
import com.qiniu.android.http.ResponseInfo
import com.bumptech.glide.Glide
import app.session.UserSession
import app.view2.ToggleView
import app.view2.UploadProgressView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.File
import java.util.Locale

class IdentityActivity : BaseActivity(), ToggleView, UploadProgressView, View.OnClickListener {
    private val presenter by lazy { IdentityPresenter() }
    private val uploadPresenter by lazy { UploadPresenter() }
    /**
     * The last photo picked from the camera or gallery. showUploadProgress uploads it and
     * handleUploadResult previews it, so it has to be set before an upload starts.
     */
    private var photoFile: File? = null
    /**
     * Upload key for the front image, taken from the "key" field of the upload response. While it
     * is null or empty, that side counts as missing and submission is blocked; backImageKey works
     * the same way for the back.
     */
    private var frontImageKey: String? = null
    private var backImageKey: String? = null
    // 1 = front side of the ID card, 2 = back side
    private var side = 1
    /**
     * Set when the presenter reports success and a member refresh has been requested.
     * refreshUserInfo acts on a refresh event only while this is true, and then clears it.
     */
    private var awaitingVerify = false

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_identity
    }

    /**
     * Attaches both presenters to this view, and onDestroy detaches them. Both text watchers call
     * refreshSubmitState on every change, so the submit button follows the inputs as the user
     * types.
     */
    override fun initView() {
        presenter.attachView(this)
        uploadPresenter.attachView(this)
        findViewById<EditText>(R.id.et_identity_name).filters = arrayOf(ChineseInputFilter.INSTANCE)
        findViewById<EditText>(R.id.et_identity_code).filters = arrayOf(AlphaNumericInputFilter.INSTANCE)
        findViewById<TextView>(R.id.tv_identity_sub).setOnClickListener(this)
        findViewById<RoundedImageView>(R.id.iv_identity_img_font).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_identity_img_back).setOnClickListener(this)
        findViewById<EditText>(R.id.et_identity_name).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshSubmitState()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<EditText>(R.id.et_identity_code).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshSubmitState()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun loadData() {
    }

    /**
     * Only resultCode is checked, so camera and gallery results are handled alike. The first
     * selected item's path becomes photoFile, and its upload starts at once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            val select = PictureSelector.obtainMultipleResult(data)
            photoFile = File(select[0].path)
            uploadSelectedPhoto()
        }
    }

    private fun uploadSelectedPhoto() {
        uploadPresenter.uploadImage(0)
    }

    override fun onClick(v: View?) {
        if (null == v) return
        when (v.id) {
            R.id.iv_identity_img_font -> selectFrontSide()
            R.id.iv_identity_img_back -> selectBackSide()
            R.id.tv_identity_sub -> validateAndSubmit()
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        uploadPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Checks run in the order name, number, front key, back key, and only the first missing item
     * is reported. For example, with a name but an empty number, only the number toast appears.
     * When everything is present, a confirm dialog opens instead of submitting directly.
     */
    private fun validateAndSubmit() {
        val name = findViewById<EditText>(R.id.et_identity_name).text.toString()
        val code = findViewById<EditText>(R.id.et_identity_code).text.toString()
        if (name.isEmpty()) {
            ToastHelper.showShortToast(getString(R.string.error_identity_empty_name_text))
        } else if (code.isEmpty()) {
            ToastHelper.showShortToast(getString(R.string.error_identity_empty_code_text))
        } else if (frontImageKey.isNullOrEmpty()) {
            ToastHelper.showShortToast(getString(R.string.error_identity_empty_img_font_text))
        } else if (backImageKey.isNullOrEmpty()) {
            ToastHelper.showShortToast(getString(R.string.error_identity_empty_img_back_text))
        } else {
            showConfirmDialog(name, code)
        }
    }

    /**
     * Enabled only when all four values are non-empty. It reruns after every text change and after
     * each successful upload, so the button reflects both fields and both keys.
     */
    private fun refreshSubmitState() {
        val name = findViewById<EditText>(R.id.et_identity_name).text
        val code = findViewById<EditText>(R.id.et_identity_code).text
        val button = findViewById<TextView>(R.id.tv_identity_sub)
        button.isEnabled = !name.isNullOrEmpty()
                && !code.isNullOrEmpty()
                && !frontImageKey.isNullOrEmpty()
                && !backImageKey.isNullOrEmpty()
    }

    /**
     * Receives a bucket and token in data and uploads photoFile with them. The completion callback
     * goes to postUploadResult so that its work reaches the main thread.
     */
    override fun showUploadProgress(data: QiNiuBean, index: Int) {
        ImageUploader.compressAndUpload(this, photoFile!!, data.bucket, data.token) { key, info, response ->
            postUploadResult(this, key, info, response)
        }
    }
    companion object {
        private fun postUploadResult(
            activity: IdentityActivity,
            key: String?,
            info: ResponseInfo?,
            response: JSONObject?
        ) {
            // Posting to the main looper moves the field and view updates onto the UI thread,
            // whatever thread the upload callback runs on.
            Handler(Looper.getMainLooper()).post {
                handleUploadResult(activity, info, response)
            }
        }
        /**
         * The key is stored in the slot chosen by side as it stands when the result arrives: side
         * 1 fills frontImageKey, and any other value fills backImageKey. An empty key changes
         * nothing, and a failed response only shows the upload-error toast.
         */
        private fun handleUploadResult(
            activity: IdentityActivity,
            info: ResponseInfo?,
            response: JSONObject?
        ) {
            activity.dismissLoading()
            if (info!!.isOK()) {
                val uploadKey = response!!.getString("key")
                if (!uploadKey.isNullOrEmpty()) {
                    if (activity.side == 1) {
                        activity.frontImageKey = uploadKey
                    } else {
                        activity.backImageKey = uploadKey
                    }
                    activity.refreshSubmitState()
                    activity.showPreview(activity.photoFile!!)
                }
            } else {
                ToastHelper.showShortToast(activity.getString(R.string.error_upload_img_text))
            }
        }
    }

    /**
     * Picks the front or back view from side and loads the local file into it with Glide. It then
     * switches that side's corner icon to the edit icon.
     */
    private fun showPreview(photoFile: File) {
        val imageView: ImageView =
            if (side == 1) findViewById(R.id.iv_identity_img_font) else findViewById(R.id.iv_identity_img_back)
        Glide.with(this)
            .load(photoFile)
            .into(imageView)
        if (side == 1) {
            findViewById<ImageView>(R.id.iv_identity_font_edit).setImageResource(R.drawable.icon_profile_shiming_edit)
        } else {
            findViewById<RoundedImageView>(R.id.iv_identity_back_edit).setImageResource(R.drawable.icon_profile_shiming_edit)
        }
    }

    /**
     * Every error is shown as a toast. A message that contains the verification-failure phrase
     * also opens IdentityErrorActivity.
     */
    override fun showError3(errorMsg: String, index: Int) {
        ToastHelper.showShortToast(errorMsg)
        if (errorMsg.contains("认证失败")) {
            openErrorPage()
        }
    }

    /**
     * True means the submission was accepted. The result is marked OK, awaitingVerify is set and
     * members are refreshed, leaving the final outcome to refreshUserInfo. False does nothing.
     */
    override fun setCheckedState(toggle: Boolean) {
        if (toggle) {
            showLoading()
            setResult(Activity.RESULT_OK)
            awaitingVerify = true
            WKSSOUtil.refreshMembers()
        }
    }

    /**
     * Runs on the main thread. Loading is always dismissed, but the outcome is judged only after a
     * submission. If the session member has is_license equal to 1, it counts as verified and the
     * activity closes with RESULT_OK. A null member or any other value shows the failure toast and
     * keeps the activity open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(bean: UserInfoRefreshEvent) {
        dismissLoading()
        if (awaitingVerify) {
            awaitingVerify = false
            val member = UserSession.getMember()
            if (member != null && member.is_license == 1) {
                ToastHelper.showShortToast("实名认证成功")
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                ToastHelper.showShortToast("实名认证失败")
            }
        }
    }

    private fun openErrorPage() {
        val intent = Intent()
        intent.setClass(this, IdentityErrorActivity::class.java)
        startActivity(intent)
    }

    /**
     * side must be set before the dialog opens, because the upload result reads it to decide which
     * key and which preview to update.
     */
    private fun selectFrontSide() {
        side = 1
        showPhotoDialog()
    }

    private fun selectBackSide() {
        side = 2
        showPhotoDialog()
    }

    /**
     * The camera uses request code 3 and the gallery uses 4, but onActivityResult does not look at
     * the code.
     */
    private fun openCamera() {
        PictureSelector.create(this@IdentityActivity)
            .openCamera(PictureMimeType.ofImage())
            .compress(false)
            .forResult(3)
    }

    /**
     * Exactly one image must be picked, since the minimum and maximum are both 1, and the gallery
     * shows no camera entry. So select[0] in onActivityResult is the chosen photo.
     */
    private fun openGallery() {
        PictureSelector.create(this@IdentityActivity)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .minSelectNum(1)
            .isCamera(false)
            .compress(false)
            .forResult(4)
    }

    /**
     * The number is upper-cased with the default locale; for example "12ab" becomes "12AB". The
     * non-null assertions rely on validateAndSubmit having checked both keys before the confirm
     * dialog could lead here.
     */
    private fun submitIdentity(name: String, code: String) {
        val codeEdt = code.uppercase(Locale.getDefault())

        val params = mapOf(
            "realname" to name,
            "license_code" to codeEdt,
            "license_img_back" to backImageKey!!,
            "license_img_front" to frontImageKey!!
        )

        presenter.checkIdentity(params)
    }

    private fun showPhotoDialog() {
        val dlg = PhotoSourceDialog(this, object : PhotoSourceDialog.PhotoSourceListener {
            override fun onPickAlbum() {
                openGallery()
            }

            override fun onTakePhoto() {
                openCamera()
            }
        })
        dlg.show()
    }

    /**
     * submitIdentity runs only from onConfirm, so cancelling the dialog leaves every field and key
     * unchanged.
     */
    private fun showConfirmDialog(name: String, code: String) {
        WuKongAlterDialog.show(
            this,
            getString(R.string.warn_desc_text),
            content = getString(R.string.identity_dialog_text),
            onConfirm = { submitIdentity(name, code) }
        )
    }
}
