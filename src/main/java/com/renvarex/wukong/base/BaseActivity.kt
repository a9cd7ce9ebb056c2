package com.renvarex.wukong.base

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.renvarex.wukong.util.ActivityTransition
import com.renvarex.wukong.util.StatusBarUtil2
import com.renvarex.wukong.widget.dialog.DisposableDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the app's screens: it inflates getLayoutId(), colours the status bar, then runs
 * initData (intent and fields), initView (views and listeners) and loads (start / loadData2).
 * It shows the loading dialog the presenters ask for and disposes the requests handed to it.
 */
abstract class BaseActivity : UpgradeVipActivity(), BaseView {

    private val disposables = CompositeDisposable()
    private var loadingDialog: Dialog? = null
    private var inTransition: ActivityTransition? = null

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initView()

    open fun start() {}

    open fun loadData2() {}

    /** The name this screen reports itself under. */
    open fun getScreenName(): String = javaClass.simpleName

    open fun setStatusBarColor2() {
        StatusBarUtil2.setStatusBarColorCompat(this, Color.WHITE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setStatusBarColor2()
        initData()
        initView()
        start()
        loadData2()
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

    override fun onDestroy() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
        disposables.clear()
        super.onDestroy()
    }
}
