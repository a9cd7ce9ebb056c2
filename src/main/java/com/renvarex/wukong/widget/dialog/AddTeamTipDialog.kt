/*
 * Shows a tip dialog that states the daily limit of self-selected group products. Its add button
 * opens OptionalProductActivity and records in a stored preference that the tip was acted on.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.ui.activity.OptionalProductActivity
import com.renvarex.wukong.util.Preference

class AddTeamTipDialog(context: Context, private var maxCount: Int) : Dialog(context) {
    /**
     * Persisted through Preference under AppConfig.hasShowAddTeamTipKey, defaulting to false. Only
     * the add button sets it to true, so closing the dialog any other way leaves it false.
     */
    private var hasShowAddTeamTip by Preference(AppConfig.hasShowAddTeamTipKey, false)

    init {
        setContentView(R.layout.layout_add_team_tip)
        window!!.attributes = window!!.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun show() {
        findViewById<TextView>(R.id.tv_team_dessc).text = "每天最多可以添加 ${maxCount} 件自选团品哦！"
        findViewById<TextView>(R.id.tv_add_product).setOnClickListener {
            val intent = Intent()
            intent.setClass(context, OptionalProductActivity::class.java)
            context.startActivity(intent)
            hasShowAddTeamTip = true
            dismiss()
        }

        super.show()
    }
}
