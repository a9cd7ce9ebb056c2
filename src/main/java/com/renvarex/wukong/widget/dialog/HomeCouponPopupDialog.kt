/*
 * Builds a coupon popup that the back key and outside taps can't close. With closeOnly set or no
 * baseMapConfigBean it uses the plain coupon layout; otherwise it uses a custom layout themed from
 * home_coupon_popup's picture and tone. Either way a QueenGetCouponAdapter list fills rl_coupon. A
 * receive tap either just closes the popup (closeOnly) or opens a screen chosen by coupon type and
 * then closes it.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.mvp.bean.QueenCouponBean
import com.renvarex.wukong.ui.activity.SpecialSalesActivity
import com.renvarex.wukong.ui.activity.SuperMarketHomeActivity
import com.renvarex.wukong.ui.adapter.QueenGetCouponAdapter

class HomeCouponPopupDialog(
  context: Context,
  homeCouponBean: HomeCouponBean,
  closeOnly:Boolean =false
) : Dialog(context) {

  init {
    setContentView(if (closeOnly||null==homeCouponBean.baseMapConfigBean) R.layout.dialog_coupon2 else R.layout.dialog_custom_coupon)
    // Wrap-content size and a transparent window background let the layout's own shape be the
    // popup's outline.
    val window = window!!
    window.attributes.apply {
      width =
        ViewGroup.LayoutParams.WRAP_CONTENT
      height =
        ViewGroup.LayoutParams.WRAP_CONTENT
    }.also {
      window.attributes = it
      window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    setCanceledOnTouchOutside(false)
    setCancelable(false)
    // This is the same condition as the layout choice, so each branch looks up only views its
    // layout has.
    if (closeOnly||null==homeCouponBean.baseMapConfigBean) {
      findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    } else {
      // A blank pic falls back to a bundled title image; otherwise Glide loads it.
      if (homeCouponBean.baseMapConfigBean?.home_coupon_popup?.pic.isNullOrBlank()){
        findViewById<ImageView>(R.id.iv_title).setImageResource(R.drawable.home_queen_coupon_title)
      }else{
        Glide.with(context)
          .load(homeCouponBean.baseMapConfigBean!!.home_coupon_popup.pic)
          .into(findViewById<ImageView>(R.id.iv_title))
      }
      // A blank tone uses a fixed default, a value containing '#' is used as is, and a bare FF8800
      // becomes #FF8800; malformed text makes parseColor throw.
      val color = Color.parseColor(
        if (homeCouponBean.baseMapConfigBean!!.home_coupon_popup.main_tone.isNullOrBlank())
        "#F74C54" else if(homeCouponBean.baseMapConfigBean!!.home_coupon_popup.main_tone.contains("#")) homeCouponBean.baseMapConfigBean!!.home_coupon_popup.main_tone
        else  "#${homeCouponBean.baseMapConfigBean!!.home_coupon_popup.main_tone}")
      (findViewById<ConstraintLayout>(R.id.cl_container).background as GradientDrawable).setColor(color)
      findViewById<ImageView>(R.id.iv_customer_close).setOnClickListener { dismiss() }
    }
    val adapter = QueenGetCouponAdapter(homeCouponBean.couponList)
    findViewById<RecyclerView>(R.id.rl_coupon).layoutManager = LinearLayoutManager(context)
    adapter.onItemChildClickListener =
      BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
        if (view.id == R.id.ivReceive) {
          if (closeOnly){
            dismiss()
          }else{
            val bean = homeCouponBean.couponList[position]
            // Needs an Activity context, or this cast throws.
            val activity = context as Activity
            // Type 1 opens the supermarket home and type 2 the special-sales page for place_id;
            // other types just close the popup.
            when (bean.coupon_type) {
              1 -> SuperMarketHomeActivity.launch(activity)
              2 -> SpecialSalesActivity.start(activity, bean.place_id.toInt(), WuKongApplication.instance().getDailySaleId())
            }
            dismiss()
          }
        }
      }
    findViewById<RecyclerView>(R.id.rl_coupon).adapter = adapter
  }
}
