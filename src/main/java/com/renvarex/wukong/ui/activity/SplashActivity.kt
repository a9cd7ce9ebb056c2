/*
 * Runs the launch screen: it may show a cached start-image ad with a skip countdown, then waits
 * for the global config, the user-agreement dialog on first launch and a permission request before
 * routing to the home page or the post-login jump. loadData shows the ad cached from the previous
 * launch, loads the global config and fetches a fresh start image, which is cached for the next
 * launch. goNext is the single gate: presenter completion (showDone), the skip button and the end
 * of the countdown all call it, and it does nothing while isAdShowing is true. startTime sets a
 * minimum display time, and the timers are held in disposables that onDestroy releases.
 */
package com.renvarex.wukong.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AppStartImgBean
import com.renvarex.wukong.mvp.presenter.GlobalConfigPresenter
import com.renvarex.wukong.mvp.presenter.SplashPresenter
import com.renvarex.wukong.util.ActivityTransition
import com.renvarex.wukong.util.DateUtils
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.dialog.LaunchExitDialog
import com.renvarex.wukong.widget.dialog.UserAgreementDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.bumptech.glide.Glide
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_splash.*
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import app.rx2.SchedulerUtils
import app.session.UserSession
import utils.JsonUtils
import app.view2.AppStartImgView
import app.view2.ResultView

class SplashActivity : BaseActivity(), ResultView, AppStartImgView {

    override fun setStatusBarColor() {}

    /**
     * Holds the ad countdown subscription. The skip button, the ad click and onDestroy dispose it
     * so that a later tick cannot call goNext.
     */
    private var disposable: Disposable? = null

    /**
     * Collects the delayed navigation and timeout timers so that onDestroy can cancel them all,
     * which keeps them from finishing or navigating after the screen is gone.
     */
    private val timerDisposables = CompositeDisposable()

    //开始时间
    private var startTime: Long = 0L

    /**
     * Blocks goNext while the ad is on screen. Only the skip button or the countdown reaching zero
     * clears it.
     */
    private var isAdShowing = false//当前广告是否在显示中

    private var startImgBean: AppStartImgBean? = null//缓存的启动页信息

    private val jumpSeconds = 3//广告跳过时间，秒
    /**
     * Measured from startTime. getRemainingSplashTime turns this into the delay for the timers so
     * the splash shows for at least this long.
     */
    private val splashDurationMs = 2000//启动页最小展示时长（毫秒）

    //为false时要弹出同意协议的提示
    private var isFirstLaunch by Preference("is_first_launch", false)
    /**
     * JSON of the latest start image, written by showStartImage and read by showStartAd. An ad
     * fetched now is therefore only shown on the next launch.
     */
    private var startImgBeanJson by Preference("app_start_img_bean", "")

    private val globalPresenter by lazy { GlobalConfigPresenter() }

    private val splashPresenter by lazy { SplashPresenter() }

    /**
     * Attaches this activity to both presenters as soon as it is constructed, which also creates
     * the lazy presenters at that point.
     */
    init {
        globalPresenter.attachView(this)
        splashPresenter.attachView(this)
    }

    /**
     * Sets the window flags as a side effect each time the layout id is requested.
     */
    override fun getLayoutId(): Int {
        setStatusBarTransparent()
        return R.layout.activity_splash
    }

    /**
     * On Lollipop and later, content is laid out under a fully transparent status bar. On KitKat
     * it falls back to the translucent flag, and older versions are left unchanged.
     */
    private fun setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun initView() {
        iv_advertising.setOnClickListener {
            // The click only acts while a cached ad is visible. It stops the countdown, opens the
            // ad's link and finishes the splash without going through goNext.
            if (startImgBean != null && isAdShowing) {
                disposable?.dispose()
                LinkRouter.handleLink(startImgBean!!.link_type, startImgBean!!.link)
                finish()
            }
        }
        tv_jump.setOnClickListener {
            // Clearing the flag before goNext is required, otherwise goNext would return at once.
            disposable?.dispose()
            isAdShowing = false
            goNext()
        }
    }

    override fun initData() {
        // Baseline for getRemainingSplashTime.
        startTime = System.currentTimeMillis()
        val transition = ActivityTransition.getAlphaInTransition()
        setInTransition(transition)
    }

    override fun loadData() {
        // Running the ad first sets isAdShowing before any config result can reach goNext.
        showStartAd()
        globalPresenter.loadGlobalConfig()
        //拉取会员数据
        if (UserSession.isLoggedIn()) {
            WKSSOUtil.refreshMembers()
        }
    }

    @SuppressLint("CheckResult")
    private fun startGlobalConfigTimeout() {
        // Reached only when goNext finds no global config. It waits out the rest of the minimum
        // time, then shows an error toast and closes. For example, after 800 ms have elapsed it
        // waits 1200 ms.
        timerDisposables.add(Observable.timer(getRemainingSplashTime(), TimeUnit.MILLISECONDS)
            .compose(SchedulerUtils.instance.ioMain())
            .subscribe {
                ToastHelper.showShortToast(getString(R.string.load_gloabl_config_error))
                finish()
            })
    }

    /**
     * The result is clamped at zero. For example, if 2500 ms have elapsed, 2000 − 2500 = −500,
     * which becomes 0 and fires the timer immediately.
     */
    private fun getRemainingSplashTime(): Long =
        (splashDurationMs - (System.currentTimeMillis() - startTime)).let { if (it < 0L) 0L else it }

    @SuppressLint("CheckResult")
    private fun askPermissions() {
        // The grant result is ignored, so navigation goes ahead whether or not the permissions are
        // granted.
        val permissions = RxPermissions(this)
        permissions
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .subscribe { _ ->
                timerDisposables.add(Observable.timer(getRemainingSplashTime(), TimeUnit.MILLISECONDS)
                    .compose(SchedulerUtils.instance.ioMain())
                    .subscribe {
                        // A logged-in user goes home if the check passes or a recommender exists,
                        // and otherwise goes to the after-login destination. A logged-out user is
                        // logged out in WKSSOUtil first, then sent home.
                        if (UserSession.isLoggedIn()) {
                            if (WKSSOUtil.isForcedOrUnset() || UserSession.hasRecommender()) {
                                navigateToHome()
                            } else {
                                UserSession.jumpAfterLogin(this)
                                finish()
                            }
                        } else {
                            //没有登录
                            WKSSOUtil.logout()
                            navigateToHome()
                        }
                    })
            }
    }

    /**
     * Presenter callback. It goes through goNext, so it is ignored while the ad is showing.
     */
    override fun showDone() {
        goNext()
    }

    override fun showLoading() {}

    override fun dismissLoading() {}

    override fun showDialogWithDisposable(disposable: Disposable) {
    }

    private fun goNext() {
        // When the countdown ends it calls goNext again, so returning here only postpones
        // navigation.
        if (isAdShowing) return
        if (WuKongApplication.instance().globalConfig != null) {
            checkFirstLaunch()
        } else {
            startGlobalConfigTimeout()
        }
    }

    private fun checkFirstLaunch() {
        // Accepting the agreement stores true, so later launches go straight to the permission
        // request.
        if (!isFirstLaunch) showTipDialog()
        else checkPermissions()
    }

    @SuppressLint("CheckResult")
    private fun checkPermissions() {
        this.askPermissions()
    }

    /**
     * Declining the agreement opens this exit dialog. Confirming closes the app, and the other
     * choice reopens the agreement, so the loop continues until the user accepts or exits.
     */
    private fun showCheckTipDialog() {
        LaunchExitDialog(
            this,
            { finish() },
            { showTipDialog() }).show()
    }

    private fun showTipDialog() {
        // The second argument tells the dialog whether the global config has already loaded.
        UserAgreementDialog(
            this,
            (WuKongApplication.instance().globalConfig != null),
            {
                isFirstLaunch = true
                checkPermissions()
            },
            { showCheckTipDialog() }).show()
    }

    private fun navigateToHome() {
        // Passes any extras from the launching intent on to the home page. If anything fails, the
        // error is only printed and the splash stays open.
        try {
            val intent = Intent(this, HomePageActivity::class.java)
            if (this.intent.extras != null) {
                intent.putExtras(this.intent.extras!!)
            }
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun showStartImage(bean: AppStartImgBean?) {
        // A null bean is stored as "{}" rather than an empty string.
        startImgBeanJson = bean?.let { JsonUtils.instance.toJson(it) } ?: ("{}")
    }

    //显示广告
    private fun showStartAd() {
        if (startImgBeanJson.isNotEmpty()) {
            startImgBean = JsonUtils.instance.fromJson(startImgBeanJson, AppStartImgBean::class.java)//缓存广告数据
            // A bean without an id is never shown.
            if (startImgBean != null && !startImgBean!!.id.isNullOrEmpty()) {
                // Both bounds are parsed with the shared date-time format, and the window check is
                // inclusive at both ends.
                val startDate = DateUtils.getDateTimeFormat().parse(startImgBean!!.started_at).time
                val endDate = DateUtils.getDateTimeFormat().parse(startImgBean!!.expired_at).time
                val currentDate = System.currentTimeMillis()
                //在广告时间内
                if (startDate <= currentDate && currentDate <= endDate) {
                    iv_advertising.visibility = View.VISIBLE
                    tv_jump.visibility = View.VISIBLE
                    //倒计时
                    tv_jump.text = "${jumpSeconds}s跳过"
                    //加载广告
                    Glide.with(this)
                        .load(startImgBean!!.image)
                        .into(iv_advertising)
                    isAdShowing = true
                    //开启定时器
                    disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .compose(SchedulerUtils.instance.ioMain())
                        .map { jumpSeconds - it }
                        .take(jumpSeconds.toLong() + 1)
                        .subscribe {
                            if (it.toInt() == 0) {
                                isAdShowing = false
                                goNext()
                            } else {
                                tv_jump.text = "${it.toInt()}s跳过"
                            }
                        }
                    // Records a view of this ad by its id, once per launch on which it is shown.
                    val params = mapOf("id" to startImgBean!!.id)
                    splashPresenter.recordStartBannerBrowse(params)
                }
            }
        }
        //加载最新广告
        splashPresenter.loadStartImg()
    }

    /**
     * Releasing every timer here stops delayed navigation or toasts from running against a
     * destroyed activity.
     */
    override fun onDestroy() {
        globalPresenter.detachView()
        splashPresenter.detachView()
        EventBus.getDefault().unregister(this)
        disposable?.dispose()
        timerDisposables.dispose()
        super.onDestroy()
    }
}
