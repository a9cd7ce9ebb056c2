/*
 * Click handler that lowers the quantity in the EditText by one, clamps it at zero, moves the
 * cursor to the end and switches the reduce icon between its active and inactive drawables.
 */
package com.renvarex.wukong.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.renvarex.wukong.R

internal class NumDecreaseClickListener(
    private val numView: EditText,
    private val iconView: ImageView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Empty or non-numeric text counts as 0.
        val num = (numView.text.toString().toIntOrNull() ?: 0) - 1
        // A value of 1 or less lands here, so 1 becomes 0 and shows the inactive icon.
        if (num <= 0) {
            numView.setText("0")
            numView.setSelection("0".length)
            iconView.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
        } else {
            numView.setText(num.toString())
            numView.setSelection(num.toString().length)
            iconView.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
        }
    }

}
