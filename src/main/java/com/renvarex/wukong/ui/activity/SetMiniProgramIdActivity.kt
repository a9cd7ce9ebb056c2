/*
 * Edits two stored mini program ids and their preview flags, all held through Preference
 * delegates. initView loads the saved values into the inputs. The submit button writes them back
 * under the same keys and closes the screen.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.AppConfig
import kotlinx.android.synthetic.main.activity_set_mini_program_id.*

class SetMiniProgramIdActivity : BaseActivity() {

    private var shopMiniProgramId by Preference("shop_material_mini_program_id", "SHOP_MINI_PROGRAM_ID_PLACEHOLDER")
    // Both preview flags default to true exactly when AppConfig.WK_IS_RELEASE is false.
    private var isShopPreview by Preference("is_shop_preview", !AppConfig.WK_IS_RELEASE)

    private var materialMiniProgramId by Preference("material_mini_program_id", "MATERIAL_MINI_PROGRAM_ID_PLACEHOLDER")
    private var isMaterialPreview by Preference("is_material_preview", !AppConfig.WK_IS_RELEASE)

    override fun getLayoutId(): Int = R.layout.activity_set_mini_program_id

    override fun initData() {
    }

    override fun initView() {
        et_shop_id.setText(shopMiniProgramId)
        et_material_id.setText(materialMiniProgramId)

        cb_shop.isChecked = isShopPreview
        cb_material.isChecked = isMaterialPreview
        tv_submit.setOnClickListener {
            // Text is trimmed before saving. Empty input saves an empty string, and the default
            // comes back only when no value has been stored.
            shopMiniProgramId = et_shop_id.text.toString().trim()
            materialMiniProgramId = et_material_id.text.toString().trim()

            isShopPreview = cb_shop.isChecked
            isMaterialPreview = cb_material.isChecked
            ToastHelper.showShortToast("保存成功")
            // Closes without setting a result code.
            finish()
        }
    }

    override fun loadData() {
    }
}
