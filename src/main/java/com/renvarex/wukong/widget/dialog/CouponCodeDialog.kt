/*
 * Lets the user edit a coupon code, prefilled from the given text, and redeem it. Confirming while
 * logged out sends the user to login. Otherwise the code is posted through RemoteRepository while
 * the current BaseActivity shows loading, and on success a second dialog lists the rewards that
 * came back. The listener hears of every path that closes this dialog; a failed request only shows
 * a toast.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.error.ErrorHandler
import app.media.AppHelper.sentinel
import app.session.UserSession
import api.RemoteRepository
import app.rx.bindLifecycle
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.ExchangeConsumptionBean
import com.renvarex.wukong.ui.activity.LoginOptionActivity
import com.renvarex.wukong.ui.activity.MineCouponActivity
import com.renvarex.wukong.ui.activity.SpecialSalesActivity
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.CommonDialog

/**
 * str holds the code to redeem: it starts as the constructor value and the text watcher rewrites
 * it on every edit, so confirm sends whatever is in the field.
 */
class CouponCodeDialog(context: Context, var str: String, private var callback: CouponCodeDialogListener?
                       , clipBoard: ClipboardManager) : Dialog(context, R.style.full_screen_dialog) {
    init {
        setContentView(R.layout.layout_coupon_code)
        setCancelable(false)
        // The watcher is attached before setText below, so setting the initial value also runs
        // afterTextChanged: an empty initial str leaves confirm disabled, a non-empty one enables
        // it.
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable) {
                str = p0.toString()
                findViewById<TextView>(R.id.tv_confirm).isEnabled = p0.isNotEmpty()
            }

            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        })
        findViewById<EditText>(R.id.et_content).setText(str)
        findViewById<EditText>(R.id.et_content).setSelection(str.length)

        // Closing replaces the clipboard's primary clip, then dismisses and notifies the listener.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            clipBoard.setPrimaryClip(ClipData.newPlainText(null, ""))
            dismiss()
            callback?.onCouponCodeConfirm()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Logged out: the clipboard is left as it is, and the listener is told before the
            // login screen starts.
            if (!UserSession.isLoggedIn()) {
                dismiss()
                callback?.onCouponCodeConfirm()
                LoginOptionActivity.start(context)
            } else {
                clipBoard.setPrimaryClip(ClipData.newPlainText(null, ""))
                // Precondition: ApiRequests.currentActivity must be a FragmentActivity, or the
                // cast throws; that activity owns the request's lifecycle binding and, if it is a
                // BaseActivity, the loading indicator.
                val activity = ApiRequests.currentActivity as FragmentActivity
                if (activity is BaseActivity) {
                    activity.showLoading()
                }
                // The code is sent as the single entry "code"; both result branches hide the
                // loading indicator first.
                RemoteRepository().getExchangeConsumption(mapOf("code" to str))
                        .bindLifecycle(activity)
                        .subscribe({
                            if (activity is BaseActivity) {
                                activity.dismissLoading()
                            }
                            dismiss()
                            callback?.onCouponCodeConfirm()
                            val data = it.data
                            // With no data the dialog still closes, but no reward dialog appears.
                            if (null != data) {
                                //奖励内容
                                val giftDialog = CommonDialog(context, R.layout.common_dialog_content_mini_time4, false)
                                // Each reward section shows only when its field has text:
                                // consumption "x" with a null coupon_amount shows cl_type1 and
                                // hides cl_type2.
                                if (data?.consumption.isNullOrEmpty()) {
                                    giftDialog.getView<ConstraintLayout>(R.id.cl_type1).visibility = View.GONE
                                } else {
                                    giftDialog.getView<ConstraintLayout>(R.id.cl_type1).visibility = View.VISIBLE
                                    giftDialog.setText(R.id.tv_type1, data?.consumption)
                                    giftDialog.setOnClick(R.id.tv_ok1) {
                                        giftDialog.dismiss()
                                        // OK opens SpecialSalesActivity only when sentinel is
                                        // positive; otherwise it just closes the reward dialog.
                                        if (sentinel > 0)
                                            SpecialSalesActivity.start(activity, sentinel)
                                    }
                                }
                                if (data?.coupon_amount.isNullOrEmpty()) {
                                    giftDialog.getView<ConstraintLayout>(R.id.cl_type2).visibility = View.GONE
                                } else {
                                    giftDialog.getView<ConstraintLayout>(R.id.cl_type2).visibility = View.VISIBLE
                                    giftDialog.setText(R.id.tv_type2, data?.coupon_amount)
                                    giftDialog.setOnClick(R.id.tv_ok2) {
                                        giftDialog.dismiss()
                                        activity.startActivity(Intent(activity, MineCouponActivity::class.java))
                                    }
                                }
                                giftDialog.setOnClick(R.id.tv_close) {
                                    giftDialog.dismiss()
                                }
                                giftDialog.show()
                            }
                        }, {
                            if (activity is BaseActivity) {
                                activity.dismissLoading()
                            }
                            // On failure this dialog stays open for another try, though the
                            // clipboard was already replaced.
                            ToastHelper.showShortToast(ErrorHandler.handleError(it))
                        })
            }
        }

    }

    /**
     * Called after dismiss on close, on logged-out confirm and on successful redemption.
     */
    interface CouponCodeDialogListener {
        fun onCouponCodeConfirm()
    }
}
