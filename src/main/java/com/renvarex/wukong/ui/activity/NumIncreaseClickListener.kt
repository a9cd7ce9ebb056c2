package com.renvarex.wukong.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.renvarex.wukong.R

internal class NumIncreaseClickListener(
    private val numView: EditText,
    private val iconView: ImageView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Empty or non-numeric text counts as zero; at Int.MAX_VALUE the sum wraps negative.
        val num = (numView.text.toString().toIntOrNull() ?: 0) + 1
        // Any positive count enables the reduce icon.
        if (num > 0) {
            iconView.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
        }
        numView.setText(num.toString())
        numView.setSelection(num.toString().length)
    }

}
