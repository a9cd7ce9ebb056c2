/*
 * Shows a list of product parameters in a SlideDialog: the list goes to a ProductParamsAdapter in
 * a vertical RecyclerView, and tapping the confirm row only dismisses the dialog.
 */
package com.renvarex.wukong.widget.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ProductParamsBean
import com.renvarex.wukong.ui.adapter.ProductParamsAdapter
import com.renvarex.wukong.widget.SlideDialog

class ProductParamsDialog(context: Context, list: List<ProductParamsBean>) : SlideDialog(context) {


  init {
    setContentView(R.layout.dialog_product_params)
    findViewById<LinearLayout>(R.id.ll_confirm).setOnClickListener(this::onConfirmClick)
    findViewById<RecyclerView>(R.id.rl_params).layoutManager = LinearLayoutManager(context)
    // toMutableList builds a new list, so later changes to the caller's list do not reach the
    // adapter.
    findViewById<RecyclerView>(R.id.rl_params).adapter = ProductParamsAdapter(list.toMutableList())
  }

  private fun onConfirmClick(view: View) {
    dismiss()
  }

}
