/*
 * Confirms removing cart items: it lists the given items, labels its two buttons with the caller's
 * texts and reports the choice through Callback. Both buttons dismiss after calling back, and back
 * or outside touches cannot close it.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ShoppingCartItemVo
import com.renvarex.wukong.ui.adapter.RemoveShoppingCartProductAdapter

class RemoveCartProductDialog(
    context: Context, private var data: List<ShoppingCartItemVo>
    , private var dialogClickListener: Callback, private var title: String
    , leftText: String, rightText: String
) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_remove_cart_product)
        window!!.attributes = window!!.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        window?.setBackgroundDrawableResource(android.R.color.transparent)

        findViewById<TextView>(R.id.tv_title).text = this.title
        findViewById<TextView>(R.id.tv_change).text = leftText
        findViewById<TextView>(R.id.tv_remove).text = rightText
        setCancelable(false)
        // The left button, tv_change, maps to cancelClick and the right, tv_remove, to
        // removeClick, whatever their labels say.
        findViewById<TextView>(R.id.tv_change).setOnClickListener {
            dialogClickListener.cancelClick()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_remove).setOnClickListener {
            dialogClickListener.removeClick()
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rl_remove_product).layoutManager = LinearLayoutManager(context)
        // toMutableList hands the adapter a new list, so changes made through the adapter's list
        // do not reach data.
        findViewById<RecyclerView>(R.id.rl_remove_product).adapter = RemoveShoppingCartProductAdapter(data.toMutableList())
    }

    /**
     * Called from the button handlers before the dialog dismisses.
     */
    interface Callback {
        fun cancelClick()
        fun removeClick()
    }
}
