package com.renvarex.wukong.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.classic.common.MultipleStatusView
import com.renvarex.wukong.util.ActivityTransition
import com.renvarex.wukong.util.StatusBarStyleUtil
import com.renvarex.wukong.widget.dialog.DisposableDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the app's screens: it inflates getLayoutId(), colours the status bar, then runs
 * initData (intent and fields), initView (views and listeners) and loads (start / loadData).
 * It shows the loading dialog the presenters ask for and disposes the requests handed to it.
 */
abstract class BaseActivity : UpgradeVipActivity(), BaseView {

    /** The screen's loading/empty/error switcher, where it has one. */
    var statusView: MultipleStatusView? = null
    var mStatusView: MultipleStatusView?
        get() = statusView
        set(value) { statusView = value }
    val mMultipleStatusView: MultipleStatusView? get() = statusView
    fun registerMultipleStatusView(view: MultipleStatusView) { statusView = view }
    fun setMultipleStatusView(view: MultipleStatusView) { statusView = view }
    fun getLoader(): MultipleStatusView? = statusView

    private val disposables = CompositeDisposable()
    protected var loadingDialog: Dialog? = null
    private var inTransition: ActivityTransition? = null
    private var hideKeyboardOnTouch = true

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initView()

    open fun start() {}

    open fun loadData() {}

    /** The toolbar's back button: the same as the system back. */
    open fun onBackClick() = onBackPressed()
    fun navigateBack() = onBackClick()

    /** The name this screen reports itself under. */
    open fun getScreenName(): String = javaClass.simpleName

    open fun setStatusBarColor() {
        StatusBarStyleUtil.setStatusBarColorCompat(this, Color.WHITE)
    }

    /** Runs before the content view is set (window features, intent checks). */
    open fun beforeInit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeInit()
        setContentView(getLayoutId())
        setStatusBarColor()
        initData()
        initView()
        start()
        loadData()
    }

    /**
     * The transition this screen was opened with; finish plays its reverse.
     */
    fun setInTransition(transition: ActivityTransition) {
        inTransition = transition
    }

    override fun startActivity(intent: Intent) {
        val transition = ActivityTransition.getDefaultInTransition()
        intent.putExtra("transition_animation", transition.ordinal)
        super.startActivity(intent)
        overridePendingTransition(transition.inAnimId, transition.outAnimId)
    }

    /** Starts an activity without the default transition. */
    fun startActivityDirect(intent: Intent) {
        super.startActivity(intent)
    }

    /** Finishes without the exit transition. */
    fun superFinish() {
        super.finish()
    }

    override fun finish() {
        super.finish()
        val ordinal = intent?.getIntExtra("transition_animation", -1) ?: -1
        val transition = inTransition ?: ActivityTransition.values().getOrNull(ordinal)
        if (transition != null) {
            overridePendingTransition(transition.exitInAnimId, transition.exitOutAnimId)
        }
    }

    override fun showLoading() {
        showDialog(null)
    }

    override fun dismissLoading() {
        if (isDestroyed || isFinishing) return
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /** The loading dialog under the names fragments and some views use. */
    open fun showDialog() = showLoading()

    open fun dismissDialog() = dismissLoading()

    override fun showDialogWithDisposable(disposable: Disposable) {
        showDialog(disposable)
    }

    private fun showDialog(disposable: Disposable?) {
        if (isDestroyed || isFinishing) return
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
        loadingDialog = DisposableDialog(this, disposable).apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** A touch outside the focused text field closes the keyboard, unless a screen turns it off. */
    fun setHideKeyboardOnTouch(enabled: Boolean) {
        hideKeyboardOnTouch = enabled
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (hideKeyboardOnTouch && ev.action == MotionEvent.ACTION_DOWN) {
            val focused = currentFocus
            if (focused is EditText) {
                val frame = Rect()
                focused.getGlobalVisibleRect(frame)
                if (!frame.contains(ev.rawX.toInt(), ev.rawY.toInt())) hideSoftInput(focused, this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun showSoftInput(view: View, context: Context) {
        view.requestFocus()
        inputMethodManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showKeyboardForView(view: View, context: Context) = showSoftInput(view, context)

    fun showKeyboard(view: View, context: Context) = showSoftInput(view, context)

    fun hideSoftInput(view: View, context: Context) {
        inputMethodManager(context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmName("hideSoftInputOf")
    fun View.hideSoftInput(context: Context) = hideSoftInput(this, context)

    fun hideSoftInput(activity: Activity) {
        activity.currentFocus?.let { hideSoftInput(it, activity) }
    }

    fun hideKeyboard(view: View, context: Context) = hideSoftInput(view, context)

    fun hideKeyboard(activity: Activity) = hideSoftInput(activity)


    fun toggleSoftInputMethod(context: Context) {
        inputMethodManager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    override fun onDestroy() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
        disposables.clear()
        super.onDestroy()
    }
}
