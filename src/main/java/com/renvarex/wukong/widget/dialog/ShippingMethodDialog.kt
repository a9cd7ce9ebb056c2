/*
 * Lets the user pick one of two shipping options, ordinary (type 0) or postal/ems (type 1), each a
 * CheckBox with its freight price. selectedType holds the current choice: tapping a supported box
 * sets it and leaves only that box checked. Confirm passes the choice to the ShippingListener and
 * then dismisses, while close dismisses without calling it. An unsupported option shows its
 * no-support label, greys its title, hides its price, and its box is unchecked and not clickable.
 */
package com.renvarex.wukong.widget.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.widget.SlideDialog

class ShippingMethodDialog(
  context: Context,
  emsSupported: Boolean,
  ordinarySupported: Boolean,
  ordinaryFreight: Double,
  emsFreight: Double,
  selectedType: Int,
  clickListener: ShippingListener
) : SlideDialog(context) {
  /**
   * Starts as the constructor value and changes only in the two select handlers; init unchecks an
   * unsupported option's box but leaves this value as passed in, and onConfirmClick reports it.
   */
  var selectedType = selectedType
  var listener = clickListener

  interface ShippingListener {
    fun onSelected(type:Int)
  }

  init {
    setContentView(R.layout.dialog_shipping_method)
    // Only 0 checks the ordinary box; any other value, e.g. 1 or 2, checks the postal box.
    findViewById<CheckBox>(R.id.cb_choose_ordinary).isChecked = selectedType == 0
    findViewById<CheckBox>(R.id.cb_choose_postal).isChecked = selectedType != 0
    findViewById<ImageView>(R.id.iv_close).setOnClickListener(this::onCloseClick)
    findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this::onConfirmClick)
    if (ordinarySupported) {
      findViewById<TextView>(R.id.tv_normal_no_support).visibility = View.GONE
      findViewById<TextView>(R.id.tv_title).setTextColor(context.resources.getColor(R.color.black))
      findViewById<CheckBox>(R.id.cb_choose_ordinary).setOnClickListener(this::onOrdinarySelected)
      findViewById<TextView>(R.id.tv_freight).visibility = View.VISIBLE
      // Interpolating the Double keeps its decimal form, so 8.0 shows as ¥8.0.
      findViewById<TextView>(R.id.tv_freight).text = "¥$ordinaryFreight"
    } else {
      findViewById<TextView>(R.id.tv_normal_no_support).visibility = View.VISIBLE
      findViewById<TextView>(R.id.tv_title).setTextColor(context.resources.getColor(R.color.color_CCCCCC))
      findViewById<CheckBox>(R.id.cb_choose_ordinary).isChecked = false
      findViewById<CheckBox>(R.id.cb_choose_ordinary).background =
        context.resources.getDrawable(R.drawable.shape_round_check)
      // No click listener is attached in this branch and the box is not clickable, so taps leave
      // selectedType unchanged.
      findViewById<CheckBox>(R.id.cb_choose_ordinary).isClickable = false
      findViewById<TextView>(R.id.tv_freight).visibility = View.INVISIBLE
    }

    if (emsSupported) {
      findViewById<TextView>(R.id.tv_ems_no_support).visibility = View.GONE
      findViewById<TextView>(R.id.tv_ems_title).setTextColor(context.resources.getColor(R.color.black))
      findViewById<CheckBox>(R.id.cb_choose_postal).setOnClickListener(this::onPostalSelected)
      findViewById<TextView>(R.id.tv_ems_freight).visibility = View.VISIBLE
      findViewById<TextView>(R.id.tv_ems_freight).text = "¥$emsFreight"
    } else {
      findViewById<TextView>(R.id.tv_ems_no_support).visibility = View.VISIBLE
      findViewById<TextView>(R.id.tv_ems_title).setTextColor(context.resources.getColor(R.color.color_CCCCCC))
      findViewById<CheckBox>(R.id.cb_choose_postal).isChecked = false
      findViewById<CheckBox>(R.id.cb_choose_postal).background =
        context.resources.getDrawable(R.drawable.shape_round_check)
      findViewById<CheckBox>(R.id.cb_choose_postal).isClickable = false
      findViewById<TextView>(R.id.tv_ems_freight).visibility = View.INVISIBLE
    }
  }

  private fun onCloseClick(view: View) {
    dismiss()
  }

  private fun onConfirmClick(view: View) {
    listener.onSelected(selectedType)
    dismiss()
  }

  private fun onOrdinarySelected(view: View) {
    // Both boxes are set explicitly because a CheckBox toggles itself on click; tapping an already
    // checked box would otherwise leave it unchecked.
    selectedType = 0
    findViewById<CheckBox>(R.id.cb_choose_ordinary).isChecked = true
    findViewById<CheckBox>(R.id.cb_choose_postal).isChecked = false
  }


  private fun onPostalSelected(view: View) {
    selectedType = 1
    findViewById<CheckBox>(R.id.cb_choose_ordinary).isChecked = false
    findViewById<CheckBox>(R.id.cb_choose_postal).isChecked = true
  }
}
