/*
 * Shows one web page inside the app, either the "url" extra with a token added or the HTML in the
 * "body" extra, and links the page to native screens and a member payment flow. Page scripts call
 * the inner JsBridge, exposed as "android", on a WebView background thread, so bridge methods hand
 * UI work to the main thread. A purchase goes refreshMembers → showMembersDetail →
 * showSelectPayTypeDialog → requestBuyCardOrder → showCardOrder → showPayOrderInternal →
 * createPayOrder → showPayOrder, and status checks come back through setPaying. The steps share
 * productType, payType, buyCardOrder and payPending, so buyCardOrder must be set before any step
 * that reads its trade_no.
 */
package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.core.BasePopupView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.BuyCardOrderBean
import com.renvarex.wukong.mvp.bean.FansBean
import com.renvarex.wukong.mvp.bean.H5PayDataBean
import com.renvarex.wukong.mvp.bean.JSBridgeBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.bean.PayTypeBean
import com.renvarex.wukong.mvp.bean.RenewInfoBean
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.PaymentPresenter
import com.renvarex.wukong.mvp.presenter.PersonalInfoPresenter
import com.renvarex.wukong.mvp.presenter.WebMemberUrlPresenter
import com.renvarex.wukong.mvp.presenter.WebViewPresenter
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.AlipayHelper
import com.renvarex.wukong.util.ClickThrottle
import com.renvarex.wukong.util.ClipboardUtil
import com.renvarex.wukong.util.FileUtils
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.JsBridgeHandler
import com.renvarex.wukong.util.PayFlowHelper
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.UrlUtil
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.util.WechatPayer
import com.renvarex.wukong.util.ApiRequests.fetchBasicRules
import com.renvarex.wukong.util.ApiRequests.getCurrentActivity
import com.renvarex.wukong.widget.SelectPayTypeDialog
import com.renvarex.wukong.widget.WuKongAlterDialog
import com.renvarex.wukong.widget.dialog.SafeCodeDialog
import com.renvarex.wukong.widget.dialog.WKVerificationCodeDialog

import com.renvarex.wukong.AppConfig
import app.view2.BuyCardOrderView
import app.view2.MembersDetailView
import app.view2.MembersView
import app.view2.PayOrderView
import app.view2.ToggleStateView
import app.error.ErrorHandler
import app.event.DualFlagEvent
import app.event.HomeTabEvent
import app.event.LogoutEvent
import app.rx.bindLifecycle
import app.media.AppHelper
import app.rx2.SchedulerUtils
import app.session.UserSession
import utils.JsonUtils

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_web.*
import org.greenrobot.eventbus.EventBus

import java.io.File
import java.lang.reflect.Type
import java.util.HashMap

/**
 * @desc 公共webview
 */
class WebActivity : BaseActivity(), BuyCardOrderView, PayOrderView, MembersView, MembersDetailView, ToggleStateView {

    /**
     * Subscription for the pay-type request made in showSelectPayTypeDialog; disposed in
     * onDestroy.
     */
    private var requestDisposable: Disposable? = null
    /**
     * Pay types from the last pay-type reply; showPayOrderInternal searches it for the channel id
     * of the chosen type.
     */
    private var payTypes: List<PayTypeBean>? = null
    /**
     * Start URL with the token already added; consumer_update compares its host with the current
     * page, and level_up_vip checks it for "levelUp".
     */
    private var url: String? = null
    /**
     * When non-empty, loadData renders this HTML and the url is never loaded.
     */
    private var body: String? = null
    /** The page the web view is showing, kept for the bridge, which runs off the main thread. */
    @Volatile
    private var pageUrl: String? = null
    /**
     * Title from the intent; while it is set, page titles never replace it in the toolbar.
     */
    private var title: String? = null
    //5.0 以上获取文件名系统的回调
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    //5.0 以下获取文件名系统的回调
    private var uploadMessage: ValueCallback<Uri>? = null

    /**
     * Set by consumer_update so the next showMembersDetail logs out and returns home instead of
     * opening the pay flow.
     */
    private var awaitingLogin = false
    /**
     * Renewal price from a "chargeWithMoney" request; while it is 0 the pay-type dialog shows
     * 365.0.
     */
    private var productPrice = 0.0 //续费金额
    /**
     * Holds the matchCode picked in the pay-type dialog, compared against the AppConfig pay types
     * in showPayOrderInternal and showPayOrder.
     */
    private var payType = 0
    /**
     * Sent as "sense" in status checks, activation orders and the success screen; renewal orders
     * send 1 in its place.
     */
    private var sense = 0
    /**
     * Its confirm button is turned off on selection and turned back on by errors and cancels so
     * the user can retry; dismissed in onDestroy.
     */
    private var payTypeDialog: SelectPayTypeDialog? = null
    /**
     * Disposed in onDestroy when set.
     */
    private var rulesDisposable: Disposable? = null
    /**
     * Set by showCardOrder; queryPayStatus, showPayOrderInternal and showPaySuccessActivityDelayed
     * read its trade_no with !!, so they throw if called before an order arrives.
     */
    private var buyCardOrder: BuyCardOrderBean? = null
    /**
     * Kept so the code popup can be dismissed once its code has been used.
     */
    private var verificationDialog: BasePopupView? = null
    /**
     * Becomes true after the WechatPayer payment is launched; onResume then starts status polling,
     * and the WechatPayer callbacks set it back to false.
     */
    private var payPending = false
    /**
     * Start of the polling window; setPaying retries only within 5000 ms of it.
     */
    private var resumeTimestamp = 0L
    /**
     * Either 17 or 34; chooses the branch in showPayOrderInternal, setPaying, showMembersDetail
     * and showSelectPayTypeDialog.
     */
    private var productType = 17 // 17激活 34续费
    /**
     * File the camera is told to write to; onActivityResult uses it over the returned data when
     * the file exists.
     */
    private var photoPath = ""
    /**
     * Length passed to both verification-code dialogs.
     */
    private val codeLength = 20

    /**
     * These presenters are lazy, but the init block reads each of them, so all five are built when
     * the activity object is constructed.
     */
    private val mPresenter by lazy {
        WebViewPresenter()
    }
    private val mPayPresenter by lazy {
        PaymentPresenter()
    }

    private val mMembersPresenter by lazy {
        MembersPresenter()
    }

    private val mWebMemberUrlPresenter by lazy {
        WebMemberUrlPresenter()
    }

    private val mPersonalInfoPresenter by lazy {
        PersonalInfoPresenter()
    }

    /**
     * Attaches at construction, before onCreate; onDestroy detaches each one.
     */
    init {
        mPresenter.attachView(this)
        mPayPresenter.attachView(this)
        mMembersPresenter.attachView(this)
        mWebMemberUrlPresenter.attachView(this)
        mPersonalInfoPresenter.attachView(this)
    }

    companion object {
        /** The extra key of the page url. */
        fun Key() = "url"
        /**
         * These three return the same key as Key(); start and startNewTask write the literal
         * "url", which matches it.
         */
        fun urlExtraKey() = Key()
        fun getParamUrl() = Key()
        fun getUrlKey() = Key()

        /**
         * initData reads the "url" extra and requires it.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context;
         * FLAG_ACTIVITY_SINGLE_TOP keeps an instance already at the top from being stacked again.
         */
        fun startNewTask(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * Loads the link of each member menu entry marked "my_charge_success"; when several match,
     * each load is issued and the last one wins; a null member or menu list loads nothing.
     */
    private fun loadChargeSuccessUrl() {
        UserSession.getMember()?.menu_list?.forEach {
            if (it.menu_mark == "my_charge_success") {
                wv_view.loadUrl(it.link)
            }
        }
    }

    /**
     * The status reply comes back through setPaying, which may call this again to poll.
     */
    private fun queryPayStatus() {
        val params = mapOf(
            "trade_no" to buyCardOrder!!.trade_no,
            "pay_type" to payType,
            "sense" to sense
        )
        mPayPresenter.checkPayState(params)
    }

    /**
     * Answers each pending chooser callback with null, meaning nothing was chosen, and clears it,
     * so the page is not left waiting and a later chooser can open.
     */
    private fun resetFileCallbacks() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
        uploadMessage?.onReceiveValue(null)
        uploadMessage = null
    }

    /**
     * Picks the channelId of the last pay type whose payType equals the chosen one, or "" if none
     * match. When payType equals AppConfig.mappedPayType, AppConfig.targetPayType is sent instead;
     * any other value is sent as is. A productType other than 17 or 34 creates no order. The reply
     * arrives in showPayOrder.
     */
    private fun showPayOrderInternal() {
        var channelId = ""
        payTypes?.forEach {
            if (payType == it.payType) {
                channelId = it.channelId
            }
        }
        val transferPayType = if (payType == AppConfig.mappedPayType) {
            AppConfig.targetPayType
        } else {
            payType
        }
        when {
            productType == 17 -> { // 激活
                val params = mapOf(
                    "channel_id" to channelId,
                    "trade_no" to buyCardOrder!!.trade_no,
                    "pay_type" to transferPayType,
                    "money" to buyCardOrder!!.pay_price,
                    "sense" to sense,
                    "description" to "激活示例会员"
                )
                mPayPresenter.createPayOrder(params)
            }
            // The renewal order sends sense 1 rather than the field, and adds "is_app".
            productType == 34 -> { // 续费
                val params = mapOf(
                    "channel_id" to channelId,
                    "trade_no" to buyCardOrder!!.trade_no,
                    "pay_type" to transferPayType,
                    "money" to buyCardOrder!!.pay_price,
                    "sense" to 1,
                    "description" to "示例会员续费",
                    "is_app" to "1"
                )
                mPayPresenter.createPayOrder(params)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_web

    /**
     * The "url" extra is read with !!, so it must be present even when a "body" is supplied.
     */
    override fun initData() {
        val intent = intent
        url = UrlUtil.addTokenToUrl(intent.getStringExtra("url")!!)
        body = intent.getStringExtra("body")
        title = intent.getStringExtra("title")
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // Long-pressing the title copies the url, only when AppConfig.isDebug is false.
        if (!AppConfig.isDebug) {
            wkToolbar.getTitleView().setOnLongClickListener {
                url?.let {
                    ToastHelper.showShortToast("链接已复制")
                    ClipboardUtil.copyToClipboard("url", it)
                }
                true
            }
        }

        // tv_explain is visible only on pages titled "订单收益" (set in onReceivedTitle); the click
        // fetches the rules and opens their income link in a new WebActivity.
        tv_explain.setOnClickListener {
            if ("订单收益" == wkToolbar.getTitle()) {
                fetchBasicRules().subscribe({
                    WebActivity.start(this, it.income)
                }, {
                    it.printStackTrace()
                })
            }
        }

        // MIXED_CONTENT_COMPATIBILITY_MODE lets a secure page load some insecure resources.
        val webSettings = wv_view.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true//缩放至屏幕的大小
        webSettings.setSupportZoom(false)//设置是否支持缩放
        webSettings.builtInZoomControls = false // false表示不显示缩放控件

        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Page scripts reach JsBridge as window.android; only its @JavascriptInterface methods can
        // be called, and they run on a WebView thread, not the main one.
        wv_view.addJavascriptInterface(JsBridge(), "android")

        //写一个webclient管理网页的一些状态
        wv_view.webViewClient = object : WebViewClient() {
            // Cancelling stops any page with a certificate error from loading.
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                handler?.cancel()
            }

            // Both overloads send the URL to handleAlipayUrl; returning true keeps the WebView
            // from loading it, false lets it load.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val aliUrl = request.url.toString()
                return handleAlipayUrl(aliUrl)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleAlipayUrl(url)
            }

            // Stores the address of each page as it starts, read by consumer_update from the
            // bridge thread.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageUrl = url
            }
        }
        setupWebChromeClient()
        // A title extra overrides the page title from the start.
        if (!title.isNullOrEmpty()) {
            wkToolbar.setTitle(title!!)
        }
    }

    /**
     * A body takes precedence over the url; the image long-press sharing is only set up for url
     * pages, and an empty url loads nothing.
     */
    override fun loadData() {
        if (!body.isNullOrEmpty()) {
            // 富文本
            wv_view.loadData(body, "text/html; charset=UTF-8", null)
        } else {
            if (url.isNullOrEmpty()) return
            /**
             * 长按图片弹出分享
             */
            wv_view.setOnLongClickListener {
                onImageLongClick(it)
            }
            wv_view.loadUrl(url)
        }
    }

    /**
     * The null-safe call skips the load when the view is not available.
     */
    fun loadInWebView(url: String) {
        wv_view?.loadUrl(url)
    }

    /**
     * The password is left out when empty, which is how the no-password branch of showPayOrder
     * calls it.
     */
    private fun requestPayment(transactionId: String, password: String) {
        val params = HashMap<String, String>()
        params["transaction_id"] = transactionId
        if (password.isNotEmpty()) params["password"] = password
        mPayPresenter.confirmPayment(params)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 5 is the area picker opened by openAreaSelection; code 1 is the file chooser
        // started by startFileChooser.
        when (requestCode) {
            5 -> {
                if (Activity.RESULT_OK == resultCode && data != null) {
                    // On RESULT_OK the area extra must be present, as !! throws otherwise; an
                    // empty code sends no update.
                    val areaCode = data.getStringExtra(AreaSelectionActivity.PARAM_AREA_CODE)!!
                    if (areaCode.isNotEmpty()) {
                        val params = mapOf("area_code" to areaCode)
                        mPersonalInfoPresenter.updateMemberField("area_code", params)
                    }
                }
            }
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Starts from the picked item's Uri; if the camera wrote photoPath, that file
                    // wins and a media scan is broadcast. Example: taking a photo leaves data
                    // without a Uri but creates the .jpg, so the .jpg is returned.
                    var result: Uri? = if (data == null) null else data.data
                    if (!TextUtils.isEmpty(photoPath)) {
                        val photoFile = File(photoPath)
                        if (photoFile.exists()) {
                            val photoUri = Uri.fromFile(photoFile)
                            result = photoUri
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri)
                            sendBroadcast(intent)
                        }
                    }

                    // Only a Uri that resolves to an existing plain file is passed on, as a file
                    // Uri; each callback is cleared before returning so resetFileCallbacks does
                    // not answer it a second time.
                    if (result != null) {
                        val path = FileUtils.getPathFromUri(this, result)
                        if (!TextUtils.isEmpty(path)) {
                            val file = File(path)
                            if (file.exists() && file.isFile) {
                                val uri = Uri.fromFile(file)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    filePathCallback?.let {
                                        it.onReceiveValue(arrayOf(uri))
                                        filePathCallback = null
                                        return
                                    }
                                } else {
                                    uploadMessage?.let {
                                        it.onReceiveValue(uri)
                                        uploadMessage = null
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached on cancel, failure, or when no callback took the file; answers the page
                // with null.
                resetFileCallbacks()
            }
        }
    }

    /**
     * Goes through finish, so back walks the page history first.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Any finish call steps back through page history and closes only when there is none, or at
     * once on a page whose URL contains "renewSuccess"; code that must close outright calls
     * super.finish().
     */
    override fun finish() {
        val url = wv_view.url
        if (url != null && url.contains("renewSuccess")) {
            super.finish()
        } else if (wv_view.canGoBack()) {
            wv_view.goBack()
        } else {
            super.finish()
        }
    }

    /**
     * On return to this screen with a WechatPayer payment pending, starts a status poll and the
     * 5000 ms window that setPaying checks.
     */
    override fun onResume() {
        super.onResume()
        if (payPending) {
            showLoading()
            resumeTimestamp = System.currentTimeMillis()
            queryPayStatus()
        }
    }

    /**
     * clearCache(true) also deletes the WebView's disk cache files; presenters are detached before
     * super.onDestroy.
     */
    override fun onDestroy() {
        wv_view.clearCache(true)
        requestDisposable?.dispose()
        rulesDisposable?.dispose()
        payTypeDialog?.dismiss()
        mPresenter.detachView()
        mPayPresenter.detachView()
        mMembersPresenter.detachView()
        mWebMemberUrlPresenter.detachView()
        mPersonalInfoPresenter.detachView()
        super.onDestroy()
    }

    @SuppressLint("JavascriptInterface")
    inner class JsBridge {
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun jumpToApp() {
            // ClickThrottle drops calls that come too close together; each throttled bridge method
            // returns without acting.
            if (ClickThrottle.isFastClick()) return

            // Opens the home screen and posts HomeTabEvent(0).
            startActivity(Intent(this@WebActivity, HomePageActivity::class.java))
            EventBus.getDefault().post(HomeTabEvent(0))
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun consumer_update(token: String) {
            if (ClickThrottle.isFastClick()) return
            // Only pages on the site this screen was opened at hand over a session.
            if (url.isNullOrEmpty() || Uri.parse(pageUrl ?: "").host != Uri.parse(url).host) return

            // Stores the token and member flag, then refreshes; awaitingLogin makes the reply send
            // the user home.
            awaitingLogin = true
            UserSession.setToken(token)
            AppHelper.setMember(1)
            refreshMembers()
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun goto_special_sales(regionId: Int, type: Int) {
            if (ClickThrottle.isFastClick()) return

            // Not throttled beyond ClickThrottle; passes the page's region id and type through
            // unchanged.
            SpecialSalesActivity.start(this@WebActivity, regionId, type)
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun invite() {
            if (ClickThrottle.isFastClick()) return

            // invite, invite_vip and invite_fans open MemberCodeActivity with 0, 1 and 2
            // respectively.
            MemberCodeActivity.start(this@WebActivity, 0)
        }


        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun invite_vip() {
            if (ClickThrottle.isFastClick()) return

            MemberCodeActivity.start(this@WebActivity, 1)
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun invite_fans() {
            if (ClickThrottle.isFastClick()) return

            MemberCodeActivity.start(this@WebActivity, 2)
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun myFans(data: String) {
            // Not throttled; getCurrentActivity() must return an activity, as !! throws otherwise.
            val bean = JsonUtils.fromJson(data, FansBean::class.java)
            val current = getCurrentActivity()!!
            CustomerDataDetailActivity.start(current, "", bean.user_global_id)
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun level_up_vip() {
            if (ClickThrottle.isFastClick()) return

            // On the level-up page itself, starts the activation flow through refreshMembers;
            // elsewhere opens that page, first loading the member URL when the H5 base URL is
            // unknown, in which case showToggleState with openWhere 5 opens it afterwards.
            if (url!!.contains("levelUp")) {
                productType = 17
                refreshMembers()
            } else {
                if (WuKongApplication.instance.getH5BaseUrl() == null) {
                    mWebMemberUrlPresenter.loadMemberUrl(true, 5)
                } else {
                    showLevelUpActivity()
                }
            }
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun request_from_h5(jsBridgeString: String) {
            if (ClickThrottle.isFastClick()) return

            // Bad JSON and any exception from the handlers are printed and swallowed, so a faulty
            // page request never reaches the page as an error.
            try {
                val jsonObject = JsonUtils.fromJson(jsBridgeString, JSBridgeBean::class.java)
                handleH5Request(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun showToSetArea() {
            if (ClickThrottle.isFastClick()) return

            handleShowToSetArea()
        }

    }

    /**
     * Runs on the bridge thread. "chargeWithCard" asks for a 20-character code and charges with
     * it; "chargeWithMoney" switches to renewal (34) with the page's price; "pay_h5" goes to
     * PayFlowHelper; any other key goes to JsBridgeHandler.
     */
    private fun handleH5Request(jsonObject: JSBridgeBean) {
        when (jsonObject.key) {
            "chargeWithCard" -> verificationDialog =
                WKVerificationCodeDialog.show(this, codeLength) { code ->
                    showLoading()
                    val params = mapOf("code" to code)
                    // bindLifecycle ties the request to this activity's lifecycle and ioMain
                    // delivers the result on the main thread, where the dialogs are updated.
                    val m = RetrofitManager.service.chargeWithCard(params)
                        .bindLifecycle(this)
                        .compose(SchedulerUtils.ioMain())
                    m.subscribe({
                        dismissLoading()
                        loadChargeSuccessUrl()
                        verificationDialog?.dismiss()
                    }, {
                        dismissLoading()
                        ToastHelper.showShortToast(ErrorHandler.getErrorMessage(it))
                    })
                }

            "chargeWithMoney" -> { // 续费
                productType = 34
                val bean = JsonUtils.fromJson(jsonObject.data, RenewInfoBean::class.java)
                productPrice = bean.product_price
                refreshMembers()
            }
            "pay_h5" -> {
                val payDataBean = JsonUtils.fromJson(jsonObject.data, H5PayDataBean::class.java)
                PayFlowHelper.startPay(payDataBean)
            }
            else -> JsBridgeHandler.handleBridgeMessage(jsonObject)
        }
    }

    private fun handleShowToSetArea() {
        // Moved to the main thread because bridge calls arrive on another one; no dialog is shown
        // when there is no current activity, and dismissOnClick false keeps it open after the
        // button.
        runOnUiThread {
            val current = getCurrentActivity()
            if (current != null) {
                WuKongAlterDialog.show(
                    context = this,
                    title = current.resources.getString(R.string.warn_desc_text),
                    message = current.resources.getString(R.string.error_setup_address),
                    showLeftButton = false,
                    rightButtonText = current.resources.getString(R.string.go_to_setup),
                    rightButtonAction = {
                        openAreaSelection()
                    },
                    dismissOnClick = false
                )
            }
        }
    }

    private fun openAreaSelection() {
        // The result arrives with request code 5 in the activity getCurrentActivity() returns;
        // this class handles it when that activity is this one.
        AreaSelectionActivity.startForResult(getCurrentActivity()!!, 5)
    }

    // 在 WebView 线程之外刷新会员信息
    private fun refreshMembers() {
        wv_view.post {
            mMembersPresenter.loadMembers(true)
        }
    }

    private fun setupWebChromeClient() {
        wv_view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Hides the bar at 100 and shows it again on the next load's first progress below
                // 100.
                if (newProgress == 100) {
                    pb_web.visibility = View.GONE
                } else {
                    if (pb_web.visibility == View.GONE) {
                        pb_web.visibility = View.VISIBLE
                    }
                    pb_web.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                //动态修改标题
                if ("订单收益" == title) {
                    tv_explain.text = "收益说明"
                    tv_explain.visibility = View.VISIBLE
                } else {
                    tv_explain.visibility = View.GONE
                }
                // Uses the page title only when no title extra was given and it has 1 to 16
                // characters; a 20-character title leaves the toolbar unchanged.
                if (this@WebActivity.title.isNullOrEmpty() && !title.isNullOrEmpty() && title.length <= 16) {
                    wkToolbar.setTitle(title!!)
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                this@WebActivity.filePathCallback = filePathCallback
                fileChooserParams?.createIntent()
                var type = "*/*"
                if (fileChooserParams != null && fileChooserParams.acceptTypes.isNotEmpty()) {
                    type = fileChooserParams.acceptTypes[0]
                }
                startFileChooser(type)
                return true
            }

            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>?,
                acceptType: String,
                capture: String
            ) {
                // Same flow for older WebViews, through uploadMessage and a single Uri.
                uploadMessage = uploadMsg
                startFileChooser(acceptType)
            }
        }
    }

    /**
     * Builds a chooser with a content picker of the given type plus one capture option: a photo
     * when the type contains "image", else a video, saved in public DCIM under the current
     * milliseconds. From API 24 the output goes through the FileProvider, since file Uris cannot
     * be handed to other apps there. The result returns with request code 1.
     */
    private fun startFileChooser(type: String) {
        //生成选择图片的intent
        val pickIntent = android.content.Intent(android.content.Intent.ACTION_GET_CONTENT)
        pickIntent.addCategory(android.content.Intent.CATEGORY_OPENABLE)
        pickIntent.type = type

        val captureIntent: android.content.Intent
        if (type.contains("image")) {
            //图片拍照intent
            captureIntent = android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
            photoPath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + System.currentTimeMillis() + ".jpg"
        } else {
            //视频拍摄intent
            captureIntent = android.content.Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            photoPath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + System.currentTimeMillis() + ".mp4"
        }

        var outPutUri: Uri

        if (Build.VERSION.SDK_INT >= 24) {
            outPutUri = FileProvider.getUriForFile(this, "com.renvarex.wukong.wuKongFileProvider", File(photoPath))
        } else {
            outPutUri = Uri.fromFile(File(photoPath))
        }

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri)
        //初始化一个需要传递给用户的intent
        val chooserIntent = android.content.Intent(android.content.Intent.ACTION_CHOOSER)
        //将配置了所有uri数据类型的intent传递给系统
        chooserIntent.putExtra(android.content.Intent.EXTRA_TITLE, "选择操作")
        chooserIntent.putExtra(android.content.Intent.EXTRA_INTENT, pickIntent)
        chooserIntent.putExtra(
            android.content.Intent.EXTRA_INITIAL_INTENTS,
            arrayOf<android.content.Intent>(captureIntent)
        )
        //启动系统选择器
        startActivityForResult(chooserIntent, 1)
    }

    fun handleAlipayUrl(aliUrl: String): Boolean {
        // The "alipay" prefix also covers "alipays:"; such links go to the system, and if no app
        // can open them the exception shows a dialog offering the download page.
        if (aliUrl.startsWith("alipays:") || aliUrl.startsWith("alipay")) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(aliUrl)))
            } catch (e: Exception) {
                AlertDialog.Builder(this).setMessage("未检测到支付宝客户端，请安装后重试。")
                    .setPositiveButton("立即安装") { _, _ ->
                        val intent = Intent(Intent.ACTION_VIEW)
                        val uri = Uri.parse("https://d.alipay.com")
                        intent.data = uri
                        startActivity(intent)
                    }.setNegativeButton("取消", null).show()
            }
            // True for these links so the WebView never loads them; other URLs return false and
            // load normally.
            return true
        }
        return false
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Re-enables pay confirmation; during polling the error toast is left out and only the
        // loading indicator is closed.
        payTypeDialog?.setConfirmEnabled(true)
        if (!payPending) {
            ToastHelper.showShortToast(errorMsg)
        } else {
            dismissLoading()
        }
    }

    override fun showToggleState(flag: Boolean, openWhere: Int) {
        // Only the request made with 5 in level_up_vip leads here to the level-up page.
        if (openWhere == 5) {
            showLevelUpActivity()
        }
    }

    /**
     * Handles the status reply. True ends the flow: the success screen for 17, the charge-success
     * link for 34. False retries after 1500 ms while within 5000 ms of resume and still pending.
     * Example: resume at 0, replies at 300, 2100 and 3900 each retry; a reply at 5700 stops and
     * closes loading.
     */
    override fun setPaying(flag: Boolean) {
        if (flag) {
            dismissLoading()
            when (productType) {
                17 -> showPaySuccessActivityDelayed(false)
                34 -> loadChargeSuccessUrl()
            }
        } else if (System.currentTimeMillis() - resumeTimestamp < 5000L && payPending) {
            Handler().postDelayed({
                queryPayStatus()
            }, 1500)
        } else {
            dismissLoading()
        }
    }

    /**
     * The order must be stored first, since showPayOrderInternal reads it.
     */
    override fun showCardOrder(data: BuyCardOrderBean) {
        buyCardOrder = data
        showPayOrderInternal()
    }

    override fun showPayOrder(data: PayOrderBean) {
        when {
            payType == AppConfig.wechatPayType -> { // 微信
                val typeToken: Type = object : TypeToken<HashMap<String, Any>>() {

                }.type
                // The order token is JSON turned into the parameter map WechatPayer pays with.
                val tokenMap: HashMap<String, Any> = Gson().fromJson(data.token, typeToken)
                WechatPayer().registerApp(applicationContext, AppConfig.wechatAppId)
                WechatPayer().prepare()
                    .pay(tokenMap, object : WechatPayer.WechatPayCallback {
                        override fun onSuccess() {
                            payPending = false
                            if (productType == 17) showPaySuccessActivityDelayed(true)
                        }

                        override fun onError(type: Int) {
                            payTypeDialog?.setConfirmEnabled(true)
                            payPending = false
                            when (type) {
                                WechatPayer.notInstalledCode -> ToastHelper.showShortToast("未安装微信或微信版本过低")
                                WechatPayer.paramErrorCode -> ToastHelper.showShortToast("参数错误")
                                WechatPayer.payFailedCode -> ToastHelper.showShortToast("支付失败")
                            }
                        }

                        override fun onCancel() {
                            ToastHelper.showShortToast("支付取消")
                            payTypeDialog?.setConfirmEnabled(true)
                            payPending = false
                        }
                    })
                // Set after launching so that coming back to this screen in onResume starts status
                // polling.
                payPending = true
            }
            payType == AppConfig.alipayPayType -> { // 支付宝
                // Its success callback only finishes activation (17); other results re-enable the
                // dialog and show a message for the code.
                val alipayHelper = AlipayHelper(this, data.token, object : AlipayHelper.PayCallback {
                    override fun onSuccess() {
                        if (productType == 17) {
                            dismissLoading()
                            showPaySuccessActivityDelayed(true)
                        }
                    }

                    override fun onPending() {
                        // do nothing
                    }

                    override fun onError(code: Int) {
                        payTypeDialog?.setConfirmEnabled(true)
                        when (code) {
                            AlipayHelper.noResultCode ->
                                ToastHelper.showShortToast("支付失败:支付结果解析错误")
                            AlipayHelper.networkErrorCode ->
                                ToastHelper.showShortToast("支付失败:网络连接错误")
                            AlipayHelper.notInstalledCode ->
                                ToastHelper.showShortToast("未安装支付宝或支付宝版本过低")
                            AlipayHelper.payFailedCode ->
                                ToastHelper.showShortToast("支付错误:支付宝支付失败")
                            else ->
                                ToastHelper.showShortToast("支付错误")
                        }
                    }

                    override fun onCancel() {
                        ToastHelper.showShortToast("支付取消")
                        payTypeDialog?.setConfirmEnabled(true)
                        dismissLoading()
                    }
                })
                alipayHelper.startPay()
            }
            else -> {
                // Any other pay type is confirmed here; the member must be present, and a password
                // is asked only when security_mode and has_security are both 1.
                val bean = UserSession.getMember()!!
                if (bean.security_mode == 1 && bean.has_security == 1) { // 密码模式
                    val codeDialog = SafeCodeDialog(this)
                    codeDialog.setListener(object : SafeCodeDialog.CodeListener {
                        override fun onCodeEntered(pwd: String) {
                            codeDialog.dismiss()
                            this@WebActivity.requestPayment(data.transactionId, pwd)
                        }
                    })
                    codeDialog.show()
                } else { // 免密模式
                    requestPayment(data.transactionId, "")
                }
            }
        }
    }

    override fun showMemberInfo(data: MembersBean) {
        // Reloads the page so it shows the refreshed member data.
        wv_view.reload()
    }

    override fun showMembersDetail(data: MembersBean) {
        // After a login from consumer_update this posts LogoutEvent and goes home instead of
        // paying. Otherwise activation opens the pay dialog only while WKSSOUtil reports
        // authorization pending, else it tells the user they are already VIP; renewal always opens
        // it.
        if (awaitingLogin) {
            EventBus.getDefault().post(LogoutEvent())
            awaitingLogin = false
            backToHome()
        } else {
            when (productType) {
                17 -> {
                    if (WKSSOUtil.isAuthorizationPending()) showSelectPayTypeDialog()
                    else {
                        ToastHelper.showShortToast("您已经是VIP掌柜了")
                        EventBus.getDefault().post(DualFlagEvent())
                    }
                }
                34 -> showSelectPayTypeDialog()
            }
        }
    }

    private fun showSelectPayTypeDialog() {
        // The local productType shadows the field: activation (17) sends 3, any other sends 4; the
        // SSO list is fetched when WKSSOUtil.isForcedOrUnset().
        val flag = productType != 17
        val productType = if (flag) 4 else 3
        val params = mapOf("product_type" to productType)
        showLoading()
        val m = if (WKSSOUtil.isForcedOrUnset()) RetrofitManager.service.getSsoPayTypes(params)
        else RetrofitManager.service.getPayTypes(params)
        requestDisposable = m.compose(SchedulerUtils.ioMain()).subscribe({
            dismissLoading()
            payTypes = it.data?.toList()
            val price = if (productPrice > 0) productPrice else 365.0
            payTypeDialog = SelectPayTypeDialog(this, price, payTypes?.toMutableList())
            payTypeDialog!!.setOnSelectPayTypeListener(object : SelectPayTypeDialog.OnSelectPayTypeListener {
                override fun onSelectPayType(matchCode: Int, payType: Int) {
                    payTypeDialog?.setConfirmEnabled(false)
                    payTypeDialog?.dismiss()
                    // Stores the matchCode as payType. Activation orders one card (type 0);
                    // renewal first asks for a code and orders with type 2. Both replies arrive in
                    // showCardOrder.
                    this@WebActivity.payType = matchCode
                    if (this@WebActivity.productType == 17) {
                        val params = mapOf(
                            "type" to 0,
                            "membership_card_number" to 1
                        )
                        mPresenter.requestBuyCardOrder(params)
                    } else if (this@WebActivity.productType == 34) {
                        verificationDialog =
                            WKVerificationCodeDialog.show(this@WebActivity, codeLength) {
                                val params = mapOf(
                                    "type" to 2,
                                    "code" to it
                                )
                                mPresenter.requestBuyCardOrder(params)
                                verificationDialog?.dismiss()
                            }

                    }
                }
            })
            payTypeDialog!!.show()
        }, {
            dismissLoading()
        })
    }

    /**
     * Waits 500 ms, opens the success screen with the order's trade_no, then closes with
     * super.finish() so the history walk in finish is skipped.
     */
    private fun showPaySuccessActivityDelayed(success: Boolean) {
        wv_view.postDelayed({
            BecomeShopkeeperSuccessActivity.start(this, buyCardOrder!!.trade_no, payType.toString(), sense, success)
            super.finish()
        }, 500)
    }

    private fun backToHome() {
        var intent = Intent()
        intent.setClass(this, HomePageActivity::class.java)
        startActivity(intent)
        // super.finish() closes at once instead of stepping back through page history.
        super.finish()
    }

    private fun showLevelUpActivity() {
        // Builds base + "/H5/#/levelUp?member_token=…&AntDevice=…" with only the device info
        // URL-encoded; since the new page's url contains "levelUp", level_up_vip there takes the
        // activation branch.
        val baseUrl = WuKongApplication.instance.getH5BaseUrl()
        if (baseUrl != null) {
            val sb = StringBuffer(baseUrl).append("/H5/#/levelUp").append("?member_token=")
                .append(UserSession.getToken()).append("&AntDevice=").append(java.net.URLEncoder.encode(RetrofitManager.getDeviceInfo(), "utf-8"))
            WebActivity.start(this, sb.toString())
        }
    }

    /// 长按图片弹出分享
    private fun onImageLongClick(v: View): Boolean {
        // Only image hits act: the image URL from the hit result goes to the share dialog and true
        // consumes the long press; other hits return false.
        val hitTestResult = wv_view.hitTestResult
        //如果是图片类型
        if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE) {
            // 获取图片的路径
            val saveImgUrl = hitTestResult.extra!!
            ImageUtil.showShareDialog(saveImgUrl)
            return true
        }
        return false
    }
}
