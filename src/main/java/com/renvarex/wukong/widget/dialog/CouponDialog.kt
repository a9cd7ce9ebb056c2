/*
 * Lists coupons in a slide-up dialog and lets the user choose one or none. The choice is reported
 * as an index into coupons, with -1 meaning none. The adapter gets a new list holding the same
 * CouponBean objects, so changing isBeChoose on coupons changes what the adapter shows after
 * notifyDataSetChanged. Choosing, clearing and closing dismiss the dialog; the use-tips and
 * receive taps leave it open and only call the listener.
 */
package com.renvarex.wukong.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.ui.adapter.OrderCouponAdapter
import com.renvarex.wukong.widget.SlideDialog

class CouponDialog(context: Context, private val coupons: List<CouponBean>, private val showUseTips: Boolean = false): SlideDialog(context) {
    private var listener: CouponSelectListener? = null
    private val adapter = OrderCouponAdapter(coupons.toMutableList(), showUseTips)
    init {
        setContentView(R.layout.dialog_coupon)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tv_no_coupon).setOnClickListener { onNoCouponClick(it) }

        // With showUseTips, the tips link appears and the title shows the coupon count, for
        // example 3 for three coupons. The no-coupon option is hidden when there is nothing to
        // decline. Without showUseTips, these views keep their layout defaults.
        if (showUseTips) {
            findViewById<TextView>(R.id.tv_use_tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_use_tips).setOnClickListener { onUseTipsClick(it) }
            if (coupons.isEmpty()) {
                findViewById<TextView>(R.id.tv_no_coupon).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_no_coupon).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_coupon_title).text = "可用优惠券(${coupons.size})"
        }

        val emptyView = LayoutInflater.from(context).inflate(R.layout.rc_emtpy_view, null)
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.mipmap.def_no_coupon)
        emptyView.findViewById<TextView>(R.id.tv_empty).text = "～空空如也～"
        // The adapter shows this view in the list when it holds no coupons.
        adapter.setEmptyView(emptyView)

        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            onItemChildClick(quickAdapter, view, position)
        }
        findViewById<RecyclerView>(R.id.rl_coupon).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CouponDialog.adapter
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onNoCouponClick(view: View) {
        // Clears every flag so no coupon shows as chosen, then reports -1.
        coupons.forEach { x ->
            x.isBeChoose = false
        }
        adapter.notifyDataSetChanged()
        dismiss()
        listener?.onCouponSelected(-1)
    }

    private fun onUseTipsClick(view: View) {
        listener?.onUseTips()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id) {
            R.id.tv_use -> {
                var selectIndex = position
                // Tapping the already chosen coupon clears the choice
                coupons.forEachIndexed { index, couponBean ->
                    if (index == position) {
                        if (couponBean.isBeChoose) {
                            couponBean.isBeChoose = false
                            selectIndex = -1
                            return@forEachIndexed
                        }
                    }
                    // Take 3 coupons and a tap on index 1 that was not chosen: the flags become
                    // false, true, false, and 1 is reported. If index 1 was already chosen, the
                    // return only skips that index. The other two still become false, and -1 is
                    // reported.
                    couponBean.isBeChoose = index == position
                }
                // This adapter is the handler's parameter, which shadows the field.
                adapter.notifyDataSetChanged()
                dismiss()
                listener?.onCouponSelected(selectIndex)
            }
            R.id.btnReceiveCoupon -> {
                // Picks the coupon up without dismissing or changing the chosen coupon.
                listener?.onCouponDetailClick(position)
            }
        }
    }

    fun getAdapter(): OrderCouponAdapter {
        return adapter
    }

    fun setListener(listener: CouponSelectListener) {
        this.listener = listener
    }

    interface CouponSelectListener {
        fun onCouponSelected(position: Int)
        fun onUseTips()
        fun onCouponDetailClick(position: Int)
    }
}
