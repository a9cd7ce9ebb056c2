/*
 * Shows a membership invitation card with the activation code, an inviter line built from the
 * first stored user's real name, and a QR image of the invite URL. start() builds a
 * CreateMemberCodeBean from the four intent extras read in initData, or, if any is missing or
 * empty, asks the presenter, which calls back into showMemberCode. codeBean is shared state:
 * sharing to WeChat does nothing until it is set, and a successful share sends its activation code
 * to the presenter. Long-pressing the card offers to save a JPEG snapshot to external storage and
 * the gallery, and every Rx subscription goes into one CompositeDisposable that is cleared in
 * onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.orhanobut.logger.Logger
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.database.MembersDatabase
import com.renvarex.wukong.mvp.bean.CreateMemberCodeBean
import com.renvarex.wukong.mvp.contract.MemberCodeContract
import com.renvarex.wukong.mvp.presenter.CreateMemberCodePresenter
import com.renvarex.wukong.util.DialogUtil
import com.renvarex.wukong.util.ToastUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_create_vip_code.*
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Callable

class CreateMemberCodeActivity : BaseActivity(), MemberCodeContract.MemberCodeView {

    private var confirmDialog: Dialog? = null
    private var url: String? = null
    private var code: String? = null
    private var title: String? = null
    private var content: String? = null
    private var userName: String? = null
    /**
     * Null until showMemberCode runs; shareCard and the user-name subscriber both check it before
     * using the card.
     */
    private var codeBean: CreateMemberCodeBean? = null

    private val disposables: CompositeDisposable = CompositeDisposable()

    private val mPresenter by lazy { CreateMemberCodePresenter() }

    companion object {
        // Intent extra keys
        private var KEY_URL = "PUrl"
        private var KEY_CODE = "PCode"
        private var KEY_CONTENT = "PContent"
        private var KEY_TITLE = "PTitle"
    }

    /**
     * Looks up the DAO through the database's getInstance on every call rather than keeping a
     * field.
     */
    private fun getMembersDao(context: Context) =
        MembersDatabase.getInstance(context).membersDao()

    override fun getLayoutId() = R.layout.activity_create_vip_code

    override fun initData() {
        with(intent) {
            url = getStringExtra(KEY_URL)
            code = getStringExtra(KEY_CODE)
            content = getStringExtra(KEY_CONTENT)
            title = getStringExtra(KEY_TITLE)
        }

        // The result is set as soon as the data is read, so the caller sees RESULT_OK however the
        // screen is left unless a later call changes it.
        setResult(RESULT_OK)

        disposables.add(
            getMembersDao(WuKongApplication.context)
                .getAllUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ userInfos ->
                    if (!userInfos.isNullOrEmpty()) userName = userInfos[0].realName
                    // The user query and showMemberCode can finish in either order: this refresh
                    // only runs once a bean is shown, and showMemberCode uses whatever userName
                    // holds then, so whichever finishes last writes the inviter text; with no
                    // users the name is empty.
                    if (codeBean != null) tv_vip_invite_from.text = String.format(getString(R.string.create_vip_code_invite_text), userName ?: "")
                }, ErrorLogger)
        )
    }

    override fun initView() {
        mPresenter.attachView(this)

        rly_vip_card_invite.setOnClickListener {
            shareCard()
        }

        cv_info.setOnLongClickListener {
            showSaveDialog()
            true
        }
    }

    private fun showSaveDialog() {
        confirmDialog = DialogUtil.createConfirmDialog(this, getString(R.string.warn_desc_text), getString(R.string.tip_save_code_text)) {
            saveCardImage()
        }
        // The reference is kept so onPause can dismiss the dialog.
        confirmDialog!!.show()
    }

    private fun createCardBitmap(): Bitmap {
        // The snapshot is taken from the drawing cache, so it shows cv_info as currently drawn, QR
        // image included only if it has loaded.
        cv_info.isDrawingCacheEnabled = true
        cv_info.buildDrawingCache()
        return Bitmap.createBitmap(cv_info.drawingCache)
    }

    private fun saveCardImage() {
        saveBitmapToGallery(createCardBitmap())

        // Shown after the save call returns; if writing the file throws, the toast is never
        // reached.
        ToastUtil.showToast(getString(R.string.code_save_success_text))
    }

    private fun saveBitmapToGallery(bitmap: Bitmap) {
        val path = Environment.getExternalStorageDirectory()

        val file = File(path, "wukong")
        if (!file.exists()) {
            file.mkdir()
        }

        // The name is the current epoch milliseconds, so two saves in the same millisecond target
        // the same file.
        val fileName = "${System.currentTimeMillis()}"

        val picFile = File(file, "$fileName.jpg")

        // use closes the stream even if compress or flush throws; quality 100 is the JPEG maximum.
        FileOutputStream(picFile).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
        }

        // Also inserts the file into MediaStore with the timestamp as its title, in addition to
        // the scan broadcast below.
        MediaStore.Images.Media.insertImage(WuKongApplication.context.contentResolver, picFile.absolutePath, fileName, null)

        // Let the media scanner pick up the new image
        WuKongApplication.context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(picFile.path))))
    }

    private fun shareCard() {
        codeBean?.let {
            val umImage = UMImage(this, createCardBitmap())
            ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umImage)
                .setCallback(object : UMShareListener {
                    override fun onResult(platform: SHARE_MEDIA?) {
                        // Activation happens only on a successful share; cancel and error leave
                        // the code unactivated, and codeBean was checked non-null before the share
                        // began.
                        this@CreateMemberCodeActivity.activateCode(codeBean!!.activation_code)
                    }

                    override fun onCancel(platform: SHARE_MEDIA?) {
                    }

                    override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
                        // The toast shows the base text, plus the throwable's message on a new
                        // line when that message is non-empty.
                        var errMsg = StringBuffer("分享失败")

                        throwable?.message?.let {
                            if (!TextUtils.isEmpty(it)) {
                                errMsg.append("\n")
                                errMsg.append(it)
                            }
                        }

                        ToastUtil.showToast(errMsg.toString())
                    }

                    override fun onStart(platform: SHARE_MEDIA?) {

                    }
                })
                .share()
        }
    }

    override fun start() {
        // All four extras must be non-empty to skip the request; the local bean takes them in the
        // order code, url, title, content.
        if (url.isNullOrEmpty() || content.isNullOrEmpty() || title.isNullOrEmpty() || code.isNullOrEmpty()) {
            mPresenter.requestMemberCode()
        } else {
            showMemberCode(CreateMemberCodeBean(code!!, url!!, title!!, content!!))
        }
    }

    override fun onPause() {
        confirmDialog?.let {
            if (it.isShowing) {
                it.dismiss()

                // The reference is cleared only when the dialog was showing; a dismissed dialog
                // keeps its reference until showSaveDialog replaces it.
                confirmDialog = null
            }
        }

        super.onPause()
    }

    override fun showMemberCode(data: CreateMemberCodeBean) {
        codeBean = data

        tv_vip_code.text = data.activation_code

        // Normalising to an empty string keeps the formatted invite text from printing a null
        // name.
        if (userName.isNullOrEmpty()) userName = ""

        tv_vip_invite_from.text = String.format(getString(R.string.create_vip_code_invite_text), userName)

        // Generate the QR code off the main thread
        disposables.add(io.reactivex.Flowable.fromCallable(QrBitmapCallable(data))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The QR callback has no error handler, unlike the user query, which uses
                // ErrorLogger.
                iv_vip_qc.setImageBitmap(it)
            }))
    }

    private fun activateCode(code: String) {
        // The presenter receives a single-entry map keyed "activation_code".
        val activation = mapOf(Pair<String, Any>(
            "activation_code", code
        ))

        mPresenter.activateMemberCode(activation)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        Logger.e(errorMsg)
        ToastUtil.showToast(errorMsg)
    }

    override fun onDestroy() {
        // Clearing disposes pending user and QR subscriptions so their callbacks do not touch
        // views after destruction; the presenter is detached afterwards.
        disposables.clear()
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Run through Flowable.fromCallable on the io scheduler, so encoding happens off the main
     * thread.
     */
    private class QrBitmapCallable(private val bean: CreateMemberCodeBean) : Callable<Bitmap> {
        override fun call(): Bitmap {
            return createQrBitmap()
        }

        fun createQrBitmap(): Bitmap {
            // Encodes only code_invite_url, at size 420; the activation code text is shown
            // separately in tv_vip_code.
            return QRCodeEncoder.syncEncodeQRCode(bean.code_invite_url, 420)
        }
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Logs only the throwable's message; the stack trace is not passed to Logger.
            Logger.e(t.message!!)
        }
    }
}
