/*
 * Turns the business_license extra, a JSON array of image urls, into a vertical stack of images
 * loaded with Glide. start copies that field from a WuKongGroupDetailBean into the intent,
 * initData parses it into licenseUrls, and initView adds one ImageView per url.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.util.DensityUtil
import kotlinx.android.synthetic.main.activity_qualification.*

/**
 * Shows a product's business licence images (business_license, a JSON list of image urls) one
 * under the other.
 */
class QualificationActivity : BaseActivity() {

    private var licenseUrls: List<String> = emptyList()

    companion object {
        fun start(context: Context, detailBean: WuKongGroupDetailBean) {
            val intent = Intent(context, QualificationActivity::class.java)
            intent.putExtra("business_license", detailBean.business_license)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qualification
    }

    override fun initData() {
        // An absent or empty extra leaves the list empty.
        val json = intent.getStringExtra("business_license")
        if (!json.isNullOrEmpty()) {
            // Gson parses the text as a string array; text that is not a JSON array of strings
            // makes fromJson throw.
            licenseUrls = Gson().fromJson(json, Array<String>::class.java).toList()
        }
    }

    override fun initView() {
        // Clearing first keeps a repeated call from stacking a second copy of the images.
        ll_qualification.removeAllViews()
        licenseUrls.forEach { url ->
            val imageView = ImageView(this)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.bottomMargin = DensityUtil.dp2px(10)
            imageView.layoutParams = layoutParams
            // With the width matching the parent and the height wrapping, adjustViewBounds lets
            // each image's height follow its aspect ratio. The 10dp bottom margin keeps the images
            // apart.
            imageView.adjustViewBounds = true
            ll_qualification.addView(imageView)
            Glide.with(this).load(url).into(imageView)
        }
    }
}
