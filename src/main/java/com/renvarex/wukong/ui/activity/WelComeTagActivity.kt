/*
 * Runs the welcome and sign-in flow. It asks for runtime permissions, shows a welcome fragment as
 * the base of a container, and stacks register, login or password-recovery fragments on top that
 * Back pops one at a time. initData sets up push only in the main or channel process, attaches the
 * config presenter, and fetches the global config only when none is cached in the preference file.
 * onConfigLoaded caches that config, hands it to the application and downloads two default images
 * into app-wide bitmaps. updateUserInfo mirrors member data into preference-backed fields and the
 * local database.
 */
package com.renvarex.wukong.ui.activity

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Process
import com.peng.one.push.OnePush
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.dao.MembersDao
import com.renvarex.wukong.database.MembersDatabase
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.GlobalConfigBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.UserInfoBean
import com.renvarex.wukong.mvp.contract.GlobalConfigContract
import com.renvarex.wukong.mvp.presenter.GlobalConfigPresenter
import com.renvarex.wukong.ui.fragment.LoginFragment
import com.renvarex.wukong.ui.fragment.RegisterFragment
import com.renvarex.wukong.ui.fragment.RetrievePwdFragment
import com.renvarex.wukong.ui.fragment.WelComeFragment
import com.renvarex.wukong.util.JsonUtil
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.RomUtil
import com.renvarex.wukong.util.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Callable

class WelComeTagActivity : BaseActivity(), GlobalConfigContract.GlobalConfigView {

    /**
     * Each of these properties reads and writes through PreferenceDelegate under its key, falling
     * back to the given default; money-like values are kept as strings defaulting to "0".
     */
    private var userLevel: Int by PreferenceDelegate(AppConfig.CheckState.levelKey(), 0)

    private var userVipLevel: Int by PreferenceDelegate(AppConfig.CheckState.vipLevelKey(), 0)

    private var userLevelDiscount: String by PreferenceDelegate(AppConfig.CheckState.levelDiscountKey(), "0")

    private var userBalance: String by PreferenceDelegate(AppConfig.CheckState.balanceKey(), "0")

    private var userPurchcaseAmount: String by PreferenceDelegate(AppConfig.CheckState.purchaseAmountKey(), "0")

    private var userPurchaseMoney: String by PreferenceDelegate(AppConfig.CheckState.purchaseMoneyKey(), "0")

    private var userRewardAmount: String by PreferenceDelegate(AppConfig.CheckState.rewardAmountKey(), "0")

    private var userCommission: String by PreferenceDelegate(AppConfig.CheckState.commissionKey(), "0")

    private var userIsLicense: Boolean by PreferenceDelegate(AppConfig.CheckState.licenseKey(), false)

    /**
     * Created on first access, which is the attachView call in initData; detached again in
     * onDestroy.
     */
    private val mPresenter by lazy {
        GlobalConfigPresenter()
    }

    /**
     * Looks up the DAO on every call rather than caching it in a field.
     */
    private fun getDao(context: Context): MembersDao = MembersDatabase.getInstance(context).membersDao()

    /**
     * Holds the two image downloads; clear() in onPause disposes them so no bitmap is delivered
     * after pause, while still allowing new downloads to be added later.
     */
    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome_tag
    }

    override fun initData() {
        initPush()

        mPresenter.attachView(this)

        // Mode 0 is MODE_PRIVATE. Once onConfigLoaded has stored the config key, later launches
        // skip the fetch, so onConfigLoaded and its image downloads do not run from here again.
        val sp = WuKongApplication.context.getSharedPreferences(PreferenceDelegate.fileHolder.fileName(), 0)
        val key = AppConfig.CheckState.configKey()
        if (!sp.contains(key)) {
            mPresenter.fetchGlobalConfig()
        }
    }

    fun initListener() {
    }

    override fun initView() {
        // The request emits one combined result that is false if any permission is denied; in that
        // case a toast is shown and the activity closes.
        RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe { granted ->
                if (!granted) {
                    ToastUtil.toaster.showToast(getString(R.string.permission_get))
                    finish()
                }
            }
        // Added without addToBackStack and without waiting for the permission result, so it stays
        // the base layer and the back-stack count is 0 while only it is shown.
        supportFragmentManager.beginTransaction().add(R.id.fly_view_holder, WelComeFragment())
            .commit()
    }

    fun goToHomePage() {
        val intent = Intent()
        intent.setClass(this, HomePageActivity::class.java)
        // CLEAR_TASK with NEW_TASK removes every activity in the current task so the home page
        // becomes its root; finish() also ends this instance directly.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Uses add, not replace, so earlier fragments stay underneath. The four animations are enter,
     * exit, pop-enter and pop-exit, and each call adds one back-stack entry.
     */
    private fun showFragment(fragment: BaseFragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.push_right_in, R.anim.push_left_out,
                R.anim.push_left_in, R.anim.push_right_out
            )
            .addToBackStack("WelComeFragments")
            .add(R.id.fly_view_holder, fragment, tag)
            .commit()
    }

    /**
     * The preference writes happen on the calling thread. A null purchase amount becomes "0", and
     * is_license maps to true only when it equals 1.
     */
    fun updateUserInfo(members: MembersBean) {
        userLevel = members.current_level.level
        userVipLevel = members.agent_level.level
        userLevelDiscount = members.current_level.discount
        userBalance = members.balance
        userPurchcaseAmount = members.puRchCaseAmount ?: "0"
        userPurchaseMoney = members.purchase_money
        userRewardAmount = members.rewardAmount
        userCommission = members.commission
        userIsLicense = members.is_license == 1

        // area_code is parsed leniently: "86" becomes 86, while an empty or non-numeric value
        // becomes 0.
        val userInfo = UserInfoBean(
            id = members.id,
            accid = members.accid,
            username = members.username,
            nickname = members.nickname,
            realName = members.realname ?: "",
            email = members.email,
            mobile = members.mobile,
            gender = members.gender,
            score = members.score,
            avatar = members.avatar,
            area_code = members.area_code.toIntOrNull() ?: 0,
            area = members.area,
            province = members.province,
            city = members.city,
            address = members.address,
            balance = members.balance,
            puRchCaseAmount = members.puRchCaseAmount ?: "0",
            rewardAmount = members.rewardAmount,
            purchase_money = members.purchase_money,
            commission = members.commission,
            recommend_code_invite_url = members.recommend_code_invite_url,
            recommend_code_invite_title = members.recommend_code_invite_title,
            recommend_code_invite_description = members.recommend_code_invite_description
        )
        // The insert runs on an untracked thread with no callback, so callers cannot tell when it
        // finishes or whether it failed.
        Thread(Runnable {
            getDao(this@WelComeTagActivity).insert(userInfo)
        }).start()
    }

    fun showRegister() = showFragment(RegisterFragment(), "Register")
    fun showLogin() = showFragment(LoginFragment(), "Login")
    fun showRetrievePwd() = showFragment(RetrievePwdFragment(), "Retrieve")

    override fun start() {

    }

    override fun onPause() {
        disposables.clear()
        super.onPause()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * With no stacked fragments, Back falls through to the default behaviour, which closes the
     * activity; otherwise only the top fragment is popped.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            back()
        }
    }

    fun back() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * The config is cached as JSON first, which is what makes initData skip the fetch next time,
     * and is then passed to the application before the downloads start.
     */
    override fun onConfigLoaded(ban: GlobalConfigBean) {
        WuKongApplication.context.getSharedPreferences(PreferenceDelegate.fileHolder.fileName(), 0)
            .edit()
            .putString(AppConfig.CheckState.configKey(), JsonUtil.jsonHelper.toJson(ban))
            .apply()
        WuKongApplication.instance.getApp().saveConfig(ban)
        // fromCallable runs Glide's blocking get() on an IO thread at a 400×400 target size. The
        // downloaded File reaches AvatarSetter on the main thread, and a failure is only logged.
        disposables.add(io.reactivex.Flowable.fromCallable(Callable {
            GlideApp.with(applicationContext)
                .download(ban.defaultAvatar)
                .submit(400, 400)
                .get()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AvatarSetter, Consumer<Throwable> {
                com.orhanobut.logger.Logger.i("avatar download failed: ${it.message}")
            }))
        // Same pipeline as the avatar download, but the result goes to ProductImageSetter.
        disposables.add(io.reactivex.Flowable.fromCallable(Callable {
            GlideApp.with(applicationContext)
                .download(ban.defaultProduct)
                .submit(400, 400)
                .get()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProductImageSetter, Consumer<Throwable> {
                com.orhanobut.logger.Logger.i("product image download failed: ${it.message}")
            }))
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.toaster.showToast(errorMsg)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    //
    // Push
    //

    // Push is only set up in the main process and in the push channel process.
    private fun initPush() {
        // The name is compared with a fixed package name and that name plus ":channel"; a null
        // name, meaning no matching process was found, skips push setup.
        val processName = processName
        val mainProcess = "com.renvarex.wukong"
        val pushProcess = mainProcess + ":channel"
        if (mainProcess == processName || pushProcess == processName) {
            OnePush.init(WuKongApplication.instance.getApp()) { code, msg ->
                val tag = "Register"
                // The callback's boolean says whether this code counts as a successful
                // registration. It expects 107 on the secondary ROM and 101 on the primary ROM or
                // any other.
                val result = when {
                    RomUtil.isPrimaryRom -> {
                        code == 101
                    }
                    RomUtil.isSecondaryRom -> {
                        code == 107
                    }
                    else -> code == 101
                }
                com.orhanobut.logger.Logger.i("$tag-> code: $code name: $msg result: $result")
                result
            }
            // Called only after init, inside the same process check.
            OnePush.register()
        }
    }

    /**
     * Finds the running-process entry whose pid matches this process and returns its name, or null
     * if there is none.
     */
    private val processName: String?
        get() {
            val pid: Int = Process.myPid()
            val mActivityManager: ActivityManager =
                WuKongApplication.context.getSystemService(android.content.Context.ACTIVITY_SERVICE) as ActivityManager
            for (appProcess in mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName
                }
            }
            return null
        }

    override fun finish() {
        super.finish()
    }

    /**
     * Stateless singleton consumer. It casts the download result to File, and whatever
     * BitmapFactory.decodeFile returns, including null for an undecodable file, is passed to the
     * application unchanged.
     */
    private object AvatarSetter : Consumer<Any> {
        override fun accept(it: Any) = setAvatar(it as File)
        fun setAvatar(file: File) {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            WuKongApplication.instance.getApp().setAvatarBitmap(bitmap)
        }
    }

    /**
     * Mirrors AvatarSetter, but stores the decoded image as the product bitmap.
     */
    private object ProductImageSetter : Consumer<Any> {
        override fun accept(it: Any) = setProductImage(it as File)
        fun setProductImage(file: File) {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            WuKongApplication.instance.getApp().setProductBitmap(bitmap)
        }
    }
}
