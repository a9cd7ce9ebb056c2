/*
 * Runs the app's APK self-update flow. It checks permissions, asks the presenter for update info,
 * shows an update dialog, downloads the APK with OkDownload while showing a throttled progress
 * dialog, and then launches the system installer. The presenter calls back into this class through
 * the `UpdateView` overrides. Both dialogs are handed to the `DownloadBuilder` queue rather than
 * shown directly. Dismissing either dialog, or cancelling, stops and clears the
 * `DownloadController` queue. The mutable fields carry state between calls: the parsed version,
 * the force flag, the last progress time and whether the progress dialog was dismissed.
 */
package com.renvarex.wukong.helper

import io.reactivex.disposables.Disposable
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import app.view2.UpdateView
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.UpdateApkBean
import com.renvarex.wukong.mvp.presenter.ApkUpdatePresenter
import com.renvarex.wukong.util.ClipboardUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.ApiRequests.currentActivity
import com.renvarex.wukong.util.rn.ReactBundleManager
import com.renvarex.wukong.widget.CommonDialog
import com.renvarex.wukong.widget.dialog.ThemedDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.progressDialog
import dialogqueue.DownloadBuilder
import dialogqueue.DownloadController
import java.io.File

class ApkUpdateHelper(context: Context, isManualCheck: Boolean) : UpdateView {

    private val mContext = context
    private val mPresenter: ApkUpdatePresenter by lazy { ApkUpdatePresenter() }
    private var downloadTask: DownloadTask? = null

    private var checkingDialog: Dialog? = null
    private var progressDialog: ProgressDialog? = null
    private var updateDialog: Dialog? = null
    private var progressDismissed = false
    private var lastProgressTime = 0L
    private var remoteVersionCode = 0
    private var isForceUpdate = false

    private var isManualCheck = isManualCheck
    private var forceCheck = false
    private var updateInfo: UpdateApkBean? = null

    private var checkResultListener: CheckResultListener? = null

    init {
        // Touching the lazy presenter here creates it and registers this helper as its view, so
        // the presenter's callbacks can reach the `UpdateView` overrides below.
        mPresenter.attachView(this)
    }

    /**
     * Consumes only the first Back press (repeatCount 0) and lets repeated Back events and all
     * other keys through. The event is force-unwrapped, so a null event with the Back code throws.
     */
    class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(
            dialogInterface: DialogInterface?,
            i: Int,
            keyEvent: KeyEvent?
        ): Boolean {
            if (i == KeyEvent.KEYCODE_BACK && keyEvent!!.repeatCount == 0) {
                return true
            } else {
                return false
            }
        }
    }


    /**
     * Runs on every dismissal of the progress dialog, including the one `dismissProgress` triggers
     * when a download ends. It stops and clears the dialog queue, cancels the task, and sets
     * `progressDismissed` so that late progress callbacks do not reopen the dialog.
     */
    private fun onProgressDialogDismissed(dialogInterface: DialogInterface) {
        DownloadController.getInstance(mContext).stopAll();
        DownloadController.getInstance(mContext).removeAll()
        cancelDownload()
        progressDialog = null
        progressDismissed = true
    }

    private fun onUpdateDialogDismissed(dialogInterface: DialogInterface) {

    }

    private fun onUpdateCancelClick(dialog: CommonDialog, view: View) {
        dialog.dismiss()
        DownloadController.getInstance(mContext).stopAll();
        DownloadController.getInstance(mContext).removeAll()
    }

    /**
     * Stops the queued dialogs before the download starts, then dismisses this dialog. That
     * dismissal runs `onUpdateDialogDismissed`, which does nothing.
     */
    private fun onUpdateConfirmClick(
        downloadUrl: String,
        dialog: CommonDialog,
        view: View
    ) {
        DownloadController.getInstance(mContext).stopAll();
        downloadApk(
            remoteVersionCode,
            downloadUrl
        )
        dialog.dismiss()
    }

    private fun installDownloadedFile(file: File) {
        installApk(file)
    }

    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            startUpdate()
        }
    }


    /**
     * Builds the progress dialog once and reuses it until it is dismissed. Updates are throttled
     * to at most one per second. For example, with `lastProgressTime` at 0 the first call passes;
     * a call 500 ms later is dropped, and one 1200 ms after the first passes. Dropped calls also
     * skip `show()`.
     */
    fun showProgress(blockBack: Boolean, progress: Int, progressFormat: String) {
        if (progressDialog == null) {
            progressDialog = mContext.progressDialog(
                mContext.getString(R.string.update_title), mContext.getString(
                    R.string.update_message
                )
            ).apply {
                setCanceledOnTouchOutside(false)
                // The progress dialog goes to the queue with priority 3, while the update dialog
                // uses priority 2.
                DownloadBuilder.newBuilder()
                    .setPriority(3)
                    .setRetryTimes(3)
                    .setDialog(this)
                    .build()
                    .enqueue()
                setOnDismissListener { onProgressDialogDismissed(it) }
            }
        }
        if (blockBack) {
            progressDialog!!.setOnKeyListener(BackKeyListener())
        }
        // Once `progressDismissed` is true, nothing updates or reshows the dialog until
        // `downloadApk` resets the flag.
        if (System.currentTimeMillis() - lastProgressTime > 1000 && !progressDismissed) {
            lastProgressTime = System.currentTimeMillis()
            progressDialog!!.setProgressNumberFormat(progressFormat)
            progressDialog!!.setProgress(progress)
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        }

    }


    /**
     * Runs a second check for the React bundle. The listener receives that check's result, and the
     * up-to-date toast appears only when it reports false. The message is read from
     * `currentActivity`, which must not be null here.
     */
    fun showNoUpdateTip() {
        ReactBundleManager.checkUpdate(true, object : ReactBundleManager.UpdateCallback {
            override fun onResult(result: Boolean) {
                checkResultListener?.onResult(result)
                if (!result) {
                    val tip = currentActivity!!.getString(R.string.update_current_new_version)
                    ToastHelper.showShortToast(tip)
                }
            }
        })

    }

    /**
     * Entry point of a check: sets the flag that `startUpdate` reads, then goes through the
     * permission request.
     */
    fun setForceCheck(force: Boolean) {
        forceCheck = force
        requestPermissions()
    }

    /**
     * A `version_code` that cannot be parsed as an Int, or any other exception, lands in the catch
     * block. There it only logs and, for a manual check, shows a toast.
     */
    fun showUpdateDialog(bean: UpdateApkBean) {
        try {
            val downloadUrl = bean.download_url
            remoteVersionCode = bean.version_code.toInt()
            // An `is_force` value other than 0 or 1 leaves `isForceUpdate` as it was.
            when (bean.is_force) {
                0 -> isForceUpdate = false
                1 -> isForceUpdate = true
            }
            // Only a remote code above 77 offers an update. For example, 78 builds the dialog,
            // while 77 or less shows the no-update tip on a manual check only.
            if (remoteVersionCode > 77) {
                checkResultListener?.onResult(true)
                // An update dialog that is still showing is replaced, and the dialog queue is
                // cleared with it.
                updateDialog?.let { dialog ->
                    if (dialog.isShowing) {
                        updateDialog?.dismiss()
                        updateDialog = null
                        DownloadController.getInstance(mContext).stopAll();
                        DownloadController.getInstance(mContext).removeAll()
                    }
                }
                // While a download's progress dialog is visible, no new update dialog is offered.
                if (progressDialog != null && progressDialog!!.isShowing) {
                    return
                }
                // The dialog is built here but not shown; it is passed to the queue below. A
                // description is set only when it is non-null and non-empty.
                updateDialog = CommonDialog(mContext, R.layout.dialog_update, false).apply {
                    getWindow()!!.setGravity(Gravity.TOP)
                    bean.description?.let { des ->
                        if (des.isNotEmpty()) {
                            setText2(R.id.v_update_content, des)
                        }
                    }
                    setText2(R.id.tv_newest_version, "示例应用${bean.version_name}版本")
                    // For a forced update, the cancel button is hidden and Back is swallowed, so
                    // confirming is the only way out of the dialog.
                    if (isForceUpdate) {
                        setOnKeyListener(BackKeyListener())
                        (getView(R.id.v_cancel) as ImageView).visibility = View.GONE
                    } else {
                        setOnClick(R.id.v_cancel) { onUpdateCancelClick(this, it) }
                    }
                    setOnClick(R.id.v_confirm) {
                        onUpdateConfirmClick(
                            downloadUrl,
                            this,
                            it
                        )
                    }
                    DownloadBuilder.newBuilder()
                        .setPriority(2)
                        .setRetryTimes(2)
                        .setDialog(this)
                        .build()
                        .enqueue()
                    setOnDismissListener { onUpdateDialogDismissed(it) }
                }
            } else if (isManualCheck) {
                showNoUpdateTip()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (isManualCheck) {
                ToastHelper.showShortToast(
                    mContext.getString(
                        R.string.update_load_version_info_error
                    )
                )
            }
        }

    }


    /**
     * The presenter calls this when it starts its request, so the checking dialog appears for
     * automatic checks too.
     */
    override fun showDialogWithDisposable(disposable: Disposable) = showCheckingDialog()

    fun showCheckingDialog() {
        if (checkingDialog == null) {
            checkingDialog = ThemedDialog(mContext)
        }
        checkingDialog?.show()
    }

    fun dismissCheckingDialog() {
        checkingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * A failed lookup is reported to the user only on a manual check, through the same no-update
     * tip.
     */
    override fun showDownloadUrl(error: String) {
        dismissCheckingDialog()
        if (isManualCheck) {
            showNoUpdateTip()
        }
    }

    /**
     * Keeps the bean so that `startUpdate` can tell whether a later check is needed.
     */
    override fun showUpdateInfo(updateApkBean: UpdateApkBean) {
        dismissCheckingDialog()
        updateInfo = updateApkBean
        showUpdateDialog(updateApkBean)
    }

    /**
     * A new request is made only when forced, when no info is stored yet, or when the stored info
     * is a forced update. Otherwise repeat calls are ignored.
     */
    fun startUpdate() {
        if (forceCheck || updateInfo == null || updateInfo?.is_force == 1) {
            if (isManualCheck) {
                showCheckingDialog()
            }
            mPresenter.checkApkUpdate()
        }
    }

    fun cancelUpdate() {
        dismissCheckingDialog()
        mPresenter.detachView()
    }

    /**
     * From API 24 (N) on, the file is exposed through a FileProvider URI using the authority
     * `<packageName>.wuKongFileProvider`, with temporary read permission for the installer. Older
     * versions use a plain file URI. `NEW_TASK` is set because `mContext` may not be an Activity.
     */
    fun installApk(file: File) {
        val context = mContext
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uriForFile = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.wuKongFileProvider",
                    file
                )

                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)  // 给目标应用一个临时授权
                setDataAndType(uriForFile, "application/vnd.android.package-archive")
            } else {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            }
        }
        mContext.startActivity(intent)
    }

    fun onDownloadSuccess() {
        val tip = mContext.getString(R.string.update_download_ok)
        ToastHelper.showShortToast(tip)
        dismissProgress()
    }

    fun dismissProgress() {
        progressDialog?.let {
            it.dismiss()
        }
    }

    /**
     * The percentage uses float division. For example, 5 MB of 20 MB gives 25. A total of 0 makes
     * the float result infinite or NaN, which `toInt()` turns into `Int.MAX_VALUE` or 0.
     */
    fun onDownloadProgress(current: Long, total: Long) {
        showProgress(
            isForceUpdate,
            (100F * (current / (total * 1F))).toInt(),
            String.format(
                "%s/%s",
                ClipboardUtil.formatFileSize(current),
                ClipboardUtil.formatFileSize(total)
            )
        )
    }

    /**
     * Applies the same above-77 rule as `showUpdateDialog`. The file goes into the app's external
     * Downloads directory under a name such as `wuKong_78.apk`.
     */
    fun downloadApk(version: Int, downloadUrl: String) {
        if (version > 77) {
            val savePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                .absolutePath

            val downloadFileName = String.format("wuKong_%s.apk", version)
            Environment.getDownloadCacheDirectory()
            val path = File(savePath)
            if (!path.exists()) path.mkdirs()
            // Clears the flag so that the new download's progress can show again after an earlier
            // dismissal.
            progressDismissed = false
            downloadTask = mPresenter.buildDownloadTask(
                downloadUrl, downloadFileName, savePath
            )
            downloadTask?.let { d ->
                d.enqueue(object : com.liulishuo.okdownload.core.listener.DownloadListener1() {
                    override fun taskStart(
                        task: DownloadTask, model: com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model
                    ) {
                    }

                    override fun retry(
                        task: DownloadTask,
                        cause: ResumeFailedCause
                    ) {
                    }

                    override fun progress(
                        task: DownloadTask,
                        currentOffset: Long, totalLength: Long
                    ) {
                        onDownloadProgress(currentOffset, totalLength)
                    }

                    override fun connected(
                        task: DownloadTask, blockIndex: Int,
                        currentBlockOffset: Long, blockTotalLength: Long
                    ) {
                    }

                    override fun taskEnd(
                        task: DownloadTask,
                        cause: EndCause, realCause: java.lang.Exception?,
                        model: com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model
                    ) {
                        // On completion, the installer is launched only if the file exists; the
                        // success toast and dismissal happen either way. Any other end cause just
                        // dismisses, and that dismissal cancels the task and clears the queue.
                        if (cause == EndCause.COMPLETED) {
                            task.file?.let {
                                if (it.exists()) {
                                    installDownloadedFile(it)
                                }
                            }
                            onDownloadSuccess()
                        } else {
                            dismissProgress()
                        }
                    }
                })
            }
        } else {
            if (isManualCheck) {
                ToastHelper.showShortToast(mContext.getString(R.string.update_current_new_version))
            } else {
                DownloadController.getInstance(mContext).removeAll()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun requestPermissions() {
        // `mContext` must be an Activity, or this cast throws. The subscriber receives a single
        // Boolean that is true only when all five permissions are granted.
        val rxPermissions = RxPermissions(mContext as Activity)

        rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe { onPermissionResult(it) }
    }

    fun cancelDownload() {
        downloadTask?.cancel()

    }

    fun setCheckResultListener(checkResultListener: CheckResultListener) {
        this.checkResultListener = checkResultListener
    }

    public interface CheckResultListener {
        public fun onResult(result: Boolean)
    }


}
