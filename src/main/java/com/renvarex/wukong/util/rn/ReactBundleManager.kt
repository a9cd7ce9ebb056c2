/*
 * Owns a single React Native instance whose JavaScript bundle is loaded from a directory on disk,
 * and keeps that directory current. init refreshes the disk copy from the assets when it is
 * missing or older than the shipped bundle, then builds and starts the instance. checkUpdate asks
 * the server for a newer version, downloads and unzips it, and switches the stored bundle path so
 * the next build uses it. Every flow shares the bundle path, currentVersion and reactInstance
 * fields, and applying a download asserts that currentVersion was already set by init or
 * checkUpdate.
 */
package com.renvarex.wukong.util.rn

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ZipUtils
import com.dylanvann.fastimage.FastImageViewPackage
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.common.LifecycleState
import com.facebook.soloader.SoLoader
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.RNVersionBean
import com.renvarex.wukong.mvp.bean.ReactNativeDataBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.ActivityStack
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.widget.CommonDialog
import com.reactnativecommunity.webview.RNCWebViewPackage
import dialogqueue.DownloadBuilder
import fd.b_2
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import app.naming.UrlFileNamer
import app.rx2.SchedulerUtils
import app.rx.RxLifecycleHelper

object ReactBundleManager {

    /**
     * Reads and writes of RN_BUNDLE_FILE_PATH go through this Preference delegate under the key
     * rn_bundle_path.
     */
    private val bundlePathPreference = Preference("rn_bundle_path", "")
    private var RN_BUNDLE_FILE_PATH by bundlePathPreference

    /**
     * Built lazily or on reload, and cleared by destroyReactInstance.
     */
    private var reactInstance: ReactInstanceManager? = null
    /**
     * Version string read from version.json in the bundle directory, or empty when that file is
     * absent.
     */
    private var currentVersion: String? = null
    private var updateCallback: UpdateCallback? = null

    /**
     * Returns true, so buildReactInstance takes the file-path branch and checkLocalBundle never
     * skips the disk check.
     */
    private fun shouldUseLocalBundle(): Boolean {
        return true
    }

    fun init(context: Context) {
        // SoLoader must be initialised before any React instance is built.
        SoLoader.init(context, false)

        // If the stored bundle path no longer exists,
        // fall back to the default directory under the app's files dir.
        val bundleDir = File(getBundlePath())
        // A stored path that is gone on disk is replaced by filesDir/rn/rn_bundle before any
        // reads.
        if (!bundleDir.exists()) {
            setBundlePath(context.filesDir.absolutePath + File.separator + "rn" + File.separator + "rn_bundle")
        }

        checkLocalBundle()
    }

    /**
     * Decides whether the disk bundle can be loaded as-is or must first be refreshed from the
     * assets.
     */
    private fun checkLocalBundle() {
        if (shouldUseLocalBundle()) {
            val localDir = File(getBundlePath())
            if (localDir.exists()) {
                // compare the local bundle with the one shipped in the assets
                currentVersion = readVersionFromFile(getBundlePath())
                val innerBundleVersion = readBundledVersion()
                // True when the assets ship a newer version than the disk copy, or when the disk
                // copy has no version.json, since an empty current version counts as outdated.
                val bundleUpdated = isNewerVersion(currentVersion!!, innerBundleVersion)
                if (!bundleUpdated) {
                    reloadReactInstance()
                } else {
                    prepareBundleAsync(localDir)
                }
            } else {
                // No directory yet, so the assets are copied before the first load.
                prepareBundleAsync(localDir)
            }
        } else {
            reloadReactInstance()
        }
    }

    /** Copies the bundle shipped in the assets into the bundle directory, then loads it. */
    @SuppressLint("CheckResult")
    private fun prepareBundleAsync(rnBundleFile: File) {
        // The copy runs on the io scheduler and the instance is rebuilt on the main thread only
        // after it finishes.
        Flowable.fromCallable {
            if (rnBundleFile.exists()) {
                rnBundleFile.delete()
            }
            rnBundleFile.mkdirs()
            // Copies the assets folder rn_bundle into the current bundle path, which was just
            // recreated.
            ResourceUtils.copyFileFromAssets("rn_bundle", getBundlePath())
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { reloadReactInstance() }
    }

    // ── Version comparison ─────────────────────────────────────────────────

    private fun isNewerVersion(current: String, server: String): Boolean {
        // Compares dot-separated integer segments only up to the shorter length, for example
        // current 1.2.3 and server 1.3 give true at the second segment, while 1.2 and 1.2.1 give
        // false because the extra segment is ignored; a non-numeric segment makes toInt throw
        // NumberFormatException.
        if (current.isEmpty()) return true
        if (server.isEmpty()) return false

        val currentParts = current.split(".")
        val serverParts = server.split(".")
        val len = minOf(currentParts.size, serverParts.size)

        for (i in 0 until len) {
            val serverPart = serverParts[i].toInt()
            val currentPart = currentParts[i].toInt()
            if (serverPart > currentPart) {
                return true
            }
            if (serverPart < currentPart) {
                return false
            }
        }
        return false
    }

    /**
     * Reads only the first line of the asset version.json and parses it as JSON.
     */
    private fun readBundledVersion(): String {
        val assets = WuKongApplication.getInstance().assets
        val inputStream = assets.open("rn_bundle${File.separator}version.json")
        val reader = BufferedReader(InputStreamReader(inputStream))
        val line = reader.readLine()
        val bundledVersion = GsonUtils.fromJson(line, ReactNativeDataBean::class.java).version
        reader.close()
        return bundledVersion
    }

    /**
     * Returns an empty string when version.json is absent, which isNewerVersion treats as older
     * than any version.
     */
    private fun readVersionFromFile(bundlePath: String): String {
        val versionFile = File(bundlePath, "version.json")
        var version = ""
        if (versionFile.exists()) {
            val reader = BufferedReader(FileReader(versionFile))
            val line = reader.readLine()
            version = GsonUtils.fromJson(line, ReactNativeDataBean::class.java).version
            reader.close()
        }
        return version
    }

    // ── Network update check ───────────────────────────────────────────────

    @SuppressLint("CheckResult")
    fun checkUpdate(showPrompt: Boolean = true, callback: UpdateCallback? = null) {
        // Stored in the object, so a later call replaces the callback of an earlier one.
        updateCallback = callback
        if (currentVersion.isNullOrEmpty()) {
            currentVersion = readVersionFromFile(getBundlePath())
        }
        // Request body carrying the platform code, the app version and the current bundle version.
        val request = mapOf<String, Any>(
            "platform" to 2,
            "app_version" to "2.2.59",
            "app_rn_version" to currentVersion!!
        )
        val versionObservable = RetrofitManager.service.getRNVersion(request)
        // The request is cancelled when the current activity is destroyed; that activity must be
        // an AppCompatActivity or the cast throws.
        RxLifecycleHelper.bindUntilEvent(
            versionObservable,
            ActivityStack.getCurrentActivity() as AppCompatActivity,
            Lifecycle.Event.ON_DESTROY
        )
            .compose(SchedulerUtils.ioToMain())
            .subscribe(
                { response ->
                    val versionBean = response.data!!
                    // An empty version_name from the server yields false, so nothing is
                    // downloaded.
                    val hasNewVersion = isNewerVersion(currentVersion!!, versionBean.version_name)
                    if (hasNewVersion) {
                        downloadUpdate(versionBean, showPrompt)
                        // Reports true as soon as the download is queued, before it finishes or is
                        // applied.
                        updateCallback?.onResult(true)
                    } else {
                        updateCallback?.onResult(false)
                    }
                },
                {
                    // Any request failure is reported as no update.
                    updateCallback?.onResult(false)
                }
            )
    }

    // ── Download & install ─────────────────────────────────────────────────

    private fun downloadUpdate(rnVersion: RNVersionBean, showPrompt: Boolean) {
        // Without a download URL nothing is queued.
        val downloadUrl = rnVersion.download_url
        if (downloadUrl.isNullOrEmpty()) return

        val fileName = UrlFileNamer().generate(rnVersion.download_url)
        // Downloads and their unzipped folders both live under filesDir/rn.
        val rootDir = WuKongApplication.getInstance().filesDir.absolutePath + File.separator + "rn"

        // Callbacks run off the UI thread, and an already completed file is fetched again instead
        // of being skipped.
        val task = DownloadTask.Builder(rnVersion.download_url, rootDir, fileName)
            .setAutoCallbackToUIThread(false)
            .setPassIfAlreadyCompleted(false)
            .build()

        task.enqueue(BundleDownloadListener(fileName, rootDir, showPrompt, rnVersion))
    }

    /**
     * Unzips a finished download and hands it to the main thread to be applied.
     */
    private class BundleDownloadListener(
        private val saveName: String,
        private val rootDir: String,
        private val showPrompt: Boolean,
        private val versionBean: RNVersionBean
    ) : DownloadListener1() {

        override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {}

        override fun taskEnd(
            task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model
        ) {
            // Only a completed download with no exception continues.
            val downloadedFile = task.file ?: return
            if (cause != EndCause.COMPLETED || realCause != null) return

            // The unzip folder is the file name up to its first dot, for example bundle.zip unzips
            // into filesDir/rn/bundle.
            val dirName = saveName.split(".")[0]
            val unzipFilePath = rootDir + File.separator + dirName

            // Unzipping runs on the download callback thread.
            ZipUtils.unzipFile(downloadedFile, File(unzipFilePath))

            // If no activity is on the stack, the unzipped bundle is not applied.
            ActivityStack.getCurrentActivity()?.runOnUiThread {
                applyDownloadedBundle(unzipFilePath, showPrompt, versionBean)
            }
        }

        override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {}
        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {}
        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

        /**
         * Switches the bundle path to the rn_bundle folder inside the archive, but only when its
         * version is newer than the running one.
         */
        private fun applyDownloadedBundle(
            unzipFilePath: String, showPrompt: Boolean, rnVersion: RNVersionBean
        ) {
            val bundleSubDir = "$unzipFilePath${File.separator}rn_bundle"
            val newVersion = readVersionFromFile(bundleSubDir)
            val currentVersion = ReactBundleManager.currentVersion!!

            if (isNewerVersion(currentVersion, newVersion)) {
                // Only the stored path changes; the running instance keeps its old bundle until it
                // is rebuilt.
                setBundlePath(bundleSubDir)
                if (showPrompt) {
                    showUpdateDialog(rnVersion)
                }
            }
        }
    }

    // ── Update dialog ──────────────────────────────────────────────────────

    private fun showUpdateDialog(rnVersion: RNVersionBean) {
        // Asserts that an activity is on the stack.
        val activity = ActivityStack.getCurrentActivity()!!
        val commonDialog = CommonDialog(activity, R.layout.dialog_version_update, false)
        val window = commonDialog.window
        window!!.setGravity(Gravity.TOP)

        // Body text is a fixed prefix, the version name and a fixed suffix; the description is set
        // only when non-empty.
        commonDialog.setText2(R.id.text_body, "示例应用b" + rnVersion.version_name + "版本")
        val desc = rnVersion.description
        if (desc != null && desc.isNotEmpty()) {
            commonDialog.setText2(R.id.text_description, rnVersion.description)
        }

        commonDialog.setOnClick(R.id.close_button) {
            commonDialog.dismiss()
        }

        commonDialog.setOnClick(R.id.confirm_button) {
            commonDialog.dismiss()
            // Relaunching the app rebuilds the instance from the new bundle path.
            AppUtils.relaunchApp(true)
        }

        // The dialog is handed to the DownloadBuilder queue rather than shown directly.
        DownloadBuilder
            .newBuilder()
            .setPriority(2)
            .setLevel(2)
            .setDialog(commonDialog)
            .build()
            .show()
    }

    // ── Package list ───────────────────────────────────────────────────────

    private fun getReactPackages(): List<ReactPackage> {
        // Native packages registered with every instance that buildReactInstance creates.
        return listOf(
            i6.a_2(),
            ReactNativePackage(),
            x0.a_2(),
            aa.a_2(),
            b_2(),
            kc.b_2(),
            lc.a_2(),
            s0.a_2(),
            RNCWebViewPackage(),
            sd.a_2(),
            FastImageViewPackage()
        )
    }

    // ── Reload & reinstantiate ─────────────────────────────────────────────

    private fun reloadReactInstance() {
        // Reads the bundle path at build time and starts loading the JavaScript in the background.
        reactInstance = buildReactInstance()
        reactInstance?.createReactContextInBackground()
    }

    private fun getBundlePath(): String {
        return RN_BUNDLE_FILE_PATH
    }

    private fun setBundlePath(bundlePath: String) {
        RN_BUNDLE_FILE_PATH = bundlePath
    }

    /**
     * Builds an instance lazily when none exists, but does not start creating its context.
     */
    fun getReactInstance(): ReactInstanceManager {
        if (reactInstance == null) {
            reactInstance = buildReactInstance()
        }
        return reactInstance!!
    }

    /** Build a new {@code ReactInstanceManager} and return it. */
    private fun buildReactInstance(): ReactInstanceManager {
        // Loads index.android.bundle from the bundle directory; the asset branch is taken only
        // when shouldUseLocalBundle returns false.
        val builder = if (shouldUseLocalBundle()) {
            val bundlePath = getBundlePath() + File.separator + "index.android.bundle"
            ReactInstanceManager.builder()
                .setApplication(WuKongApplication.getInstance())
                .setJSBundleFile(bundlePath)
        } else {
            ReactInstanceManager.builder()
                .setApplication(WuKongApplication.getInstance())
                .setBundleAssetName("index.android.bundle")
        }

        // Developer support is off and the instance starts in BEFORE_CREATE until a host drives
        // its lifecycle.
        return builder
            .setJSMainModulePath("index")
            .addPackages(getReactPackages())
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
            .build()
    }

    /** Tear down the current {@code ReactInstanceManager}. */
    fun destroyReactInstance() {
        // After this, getReactInstance builds a fresh instance.
        reactInstance?.destroy()
        reactInstance = null
    }

    /**
     * A functional interface, so callers can pass a Kotlin lambda.
     */
    fun interface UpdateCallback {
        fun onResult(hasUpdate: Boolean)
    }
}
