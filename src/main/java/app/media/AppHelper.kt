/*
 * Holds app-wide UI helpers and a small amount of shared state. It opens and hides the soft
 * keyboard, maps member levels to codes, downloads videos into the camera folder and binds coupon
 * and coin views. The member flag is stored through a Preference delegate, so it persists between
 * runs. downloadVideo does its work on an RxJava IO thread and reports the result on the main
 * thread. checkNetworkAndDownload sits in front of it and asks the user to confirm when the device
 * is not on Wi-Fi. The alias functions at the end return or set the same fields and run the same
 * helpers.
 */
package app.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.renvarex.wukong.AppConfig
import com.bumptech.glide.Glide
import app.naming.UrlFileNamer
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.HasCoupon
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.FileUtils
import com.renvarex.wukong.util.NetworkUtils
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.CommonDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

object AppHelper {
val sentinel = -100
var showing = false
var enabled = true
val earnLabel = "可赚"
val levelThree = 3
val levelFour = 4

fun hideKeyboard(mEditText: View): Boolean {
    // Uses the application context, so the caller does not need an Activity; the view must be
    // attached to a window or its windowToken is null.
    val systemService =
        WuKongApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return systemService.hideSoftInputFromWindow(
        mEditText.windowToken,
        InputMethodManager.RESULT_UNCHANGED_SHOWN
    )
}

/**
 * 打开软键盘
 * @param mEditText 输入框
 */
fun showKeyboard(mEditText: View) {
    val inputManager = WuKongApplication.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
    inputManager.toggleSoftInput(
        InputMethodManager.SHOW_FORCED,
        InputMethodManager.HIDE_IMPLICIT_ONLY
    )
}
/**
 * Stored under the "is_member" key with a default of 0; every read and write goes through the
 * Preference delegate.
 */
var isMember by Preference("is_member", 0)
/**
 * 将level对应到代号
 */
fun mapLevelCode(level: Int): String {
    // Any level not listed, such as 0 or 6, keeps this default; for example, level 4 gives "5" and
    // level 3 also gives "2".
    var result = "2"
    when (level) {
        1 -> result = "3"
        2 -> result = "1"
        3 -> result = "2"
        4 -> result = "5"
        5 -> result = "6"
        7 -> result = "9"
    }
    return result
}
fun downloadVideo(context: BaseActivity, url: String) {
    context.showLoading()

    // Adds ".mp4" only when the generated name does not already end with it, so the extension is
    // never doubled.
    val fileName = UrlFileNamer().generate(url).let {
        if (it.endsWith(".mp4")) it else it + ".mp4"
    }
    val videoFilePath = AppConfig.cameraDir + File.separator + fileName
    val outFile = File(videoFilePath)

    Observable.just(url)
        .map {
            // skipMemoryCache makes Glide return a File for the download; get() blocks, which is
            // allowed here because map runs on Schedulers.io().
            val cacheFile = Glide.with(WuKongApplication.getContext())
                .asFile().skipMemoryCache(true).load(url).submit().get()
            FileUtils.copyFile(outFile, cacheFile)
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + videoFilePath)
                )
            )
            videoFilePath
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError {
            context.dismissLoading()
            ToastHelper.instance.showShortToast("下载失败")
        }
        .doOnComplete {
            context.dismissLoading()
            ToastHelper.instance.showShortToast("下载成功")
        }
        .subscribe({}, {})
}

fun checkNetworkAndDownload(context: BaseActivity, url: String) {
    // On Wi-Fi the download starts at once; on other networks it waits for the user to press the
    // confirm button.
    if (NetworkUtils.isWifiConnected(context)) {
        downloadVideo(context, url)
    } else {
        // 移动网络下先确认再下载
        val dialog = CommonDialog(context, R.layout.dialog_common)
        dialog.setText2(R.id.tv_title, "提示")
        dialog.setText2(R.id.tv_cancel, "稍后下载")
        dialog.setText2(R.id.bt_commit, "立即下载")
        dialog.setText2(
            R.id.tv_content,
            "你在使用2G/3G/4G 网络，下载需要耗费流量，是否继续下载？"
        )
        dialog.setOnClick(R.id.tv_cancel) {
            dialog.dismiss()
        }
        dialog.setOnClick(R.id.bt_commit) {
            downloadVideo(context, url)
            dialog.dismiss()
        }
        dialog.show()
    }
}


fun bindCoupon(view: View, coupon: HasCoupon?, simple: Boolean = false) {
    // A null coupon hides the view; otherwise the view is shown with the formatted discount.
    if (coupon == null) {
        view.visibility = View.GONE
    } else {
        view.visibility = View.VISIBLE
        val s = PriceFormatter.instance.formatPriceTrimmed(coupon.discount.toDouble())
        // In simple mode the view itself must be a TextView; otherwise it must contain a
        // tv_coupon_price child.
        if (simple) {
            (view as TextView).text = "${s}元券"
        } else {
            view.findViewById<TextView>(R.id.tv_coupon_price).text = "${s}元"
        }
    }
}

fun setCoinIcon(view: TextView, size: Int) {
    if (WKSSOUtil.isAuthorizationPending()) {
        val px = DensityUtil.dp2px(size)
        val drawable =
            WuKongApplication.getContext().getDrawable(R.drawable.ic_dynamic_sum_praise)
        // setCompoundDrawables draws nothing without bounds, so the icon is sized here to a square
        // of size dp.
        drawable?.setBounds(
            0,
            0, px, px
        )
        view.setCompoundDrawables(null, null, drawable, null)
        view.setCompoundDrawablePadding(DensityUtil.dp2px(4))
    } else {
        // Removes any icon set earlier, which matters when the same view is reused.
        view.setCompoundDrawables(null, null, null, null)
    }
}

    // The forms the callers use for the state and helpers above.
    @JvmStatic fun getContext(): Context = WuKongApplication.getContext()
    /**
     * JvmName avoids clashes with accessors the JVM already has: val isShowing compiles to
     * isShowing(), and var showing compiles to setShowing.
     */
    @JvmName("showingFlag") fun isShowing() = showing
    val isShowing get() = showing
    @JvmName("showingSet") fun setShowing(value: Boolean) { showing = value }
    @JvmName("enabledFlag") fun isEnabled() = enabled
    @JvmName("enabledSet") fun setEnabled(value: Boolean) { enabled = value }
    @JvmName("earnLabelText") fun getEarnLabel() = earnLabel
    fun earnPrefix() = earnLabel
    @JvmName("levelThreeValue") fun getLevelThree() = levelThree
    @JvmName("levelFourValue") fun getLevelFour() = levelFour
    fun getMember() = isMember
    /**
     * The isMember property already compiles to a setMember setter, so this function needs a
     * different JVM name.
     */
    @JvmName("memberSet") fun setMember(value: Int) { isMember = value }
    fun saveUserType(value: Int) { isMember = value }
    /**
     * Both aliases call bindCoupon with simple left false, so the view must contain
     * tv_coupon_price.
     */
    fun setCouponVisible(view: View, coupon: HasCoupon?) = bindCoupon(view, coupon)
    fun setLayoutVisibility(view: View, coupon: HasCoupon?) = bindCoupon(view, coupon)
    fun styleEarnText(view: TextView, size: Int) = setCoinIcon(view, size)
}
