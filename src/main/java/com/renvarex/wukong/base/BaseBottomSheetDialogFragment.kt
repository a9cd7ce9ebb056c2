/*
 * Bottom-sheet base that inflates the subclass layout once and reuses it each time the sheet's
 * dialog is set up, and that can also show a separate blocking progress dialog tied to an optional
 * Disposable. setupDialog inflates through getLayoutId and runs initView and then initData only
 * while contentView is still null. Later setups detach the cached view from its old parent before
 * attaching it again. After attaching, the peek height is taken from the measured height in a
 * posted callback, and the status bar and the sheet container are made transparent. onDestroyView
 * dismisses the progress dialog and empties viewCache.
 */
package com.renvarex.wukong.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.IdRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.widget.dialog.DisposableDialog
import io.reactivex.disposables.Disposable

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    var contentView: View? = null

    /**
     * Progress dialog, separate from the sheet's own dialog; showDialog replaces it and
     * dismissDialog closes it only if it is showing.
     */
    private var dialog: Dialog? = null
    val viewCache = mutableMapOf<Int, View>()

    var behavior: BottomSheetBehavior<View>? = null

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun getContext(): Context {
        return super.getContext() ?: WuKongApplication.instance.applicationContext
    }

    /**
     * Dismisses any earlier progress dialog first, so at most one is open at a time; outside
     * touches do not cancel it.
     */
    open fun showDialog() {
        dismissDialog()
        dialog = createDialog(null).apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Same as showDialog, but the Disposable is handed to DisposableDialog.
     */
    open fun showDialogWithDisposable(disposable: Disposable) {
        dismissDialog()
        dialog = createDialog(disposable).apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun createDialog(disposable: Disposable?): Dialog {
        // activity!! throws if the fragment is not attached to an activity.
        return DisposableDialog(activity!!, disposable)
    }

    open fun dismissDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        if (contentView == null) {
            contentView = View.inflate(context, getLayoutId(), null)
            initView()
            initData()
        }
        (contentView?.parent as? ViewGroup)?.removeView(contentView)
        dialog.setContentView(contentView)
        // After setContentView the view's parent is the sheet container, so the behavior controls
        // that container.
        behavior = BottomSheetBehavior.from(contentView?.parent as View)
        // Posted so that the view has been measured; a peek height equal to the full height lets
        // the collapsed sheet show all of the content.
        contentView?.post {
            behavior?.setPeekHeight(contentView!!.measuredHeight)
        }
        // 状态栏透明
        setupTransparentStatusBar(dialog.window!!)
        (contentView?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }


    fun setupTransparentStatusBar(window: Window) {
        // From Lollipop the window draws the status bar itself in a transparent colour and lays
        // content out beneath it; on KitKat only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }


    fun <T : View> findView(@IdRes id: Int): T {
        return contentView?.findViewById<View>(id) as T
    }

    override fun getTheme(): Int {
        return R.style.BaseBottomSheetDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissDialog()
        clearViews()
    }

    open fun clearViews() {
        viewCache.clear()
    }
}
