/*
 * Binds the user's video products into half-width grid cards. Each card is sized from the screen
 * width, and its cover is loaded with a cross-fade. The join count, pending and settled amounts,
 * and a review status label are filled from the bean. The label is chosen by testing review_status
 * together with is_term, is_report and status in a fixed order. The status text is registered as a
 * child click, which HomeMineAdapter routes to onVideoClick.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.StarProductBean
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper

import java.text.DecimalFormat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class HomeMineVideoAdapter(
        layoutResId: Int,
        dataList: List<StarProductBean>
) : BaseQuickAdapter<StarProductBean, BaseViewHolder>(layoutResId, dataList) {

    override fun convert(helper: BaseViewHolder, bean: StarProductBean?) {
        // Two columns share the width left after 42 dp. On a 1080 px screen where 42 dp is 126 px,
        // each card is (1080 - 126) / 2 = 477 px.
        val halfSpaceWidth =
                DisplayHelper.screenWidth!! - DisplayHelper.dpToPx(42f)!!
        val width = halfSpaceWidth / 2

        val lp = helper.itemView.layoutParams
        lp.width = width
        helper.itemView.layoutParams = lp

        val imageView = helper.getView<ImageView>(R.id.video_cover)

        // With a null bean nothing is bound, but the status tap below is still registered.
        if (bean != null) {
            // The cover is drawn with CenterCrop combined with 6dp rounded top corners.
            Glide.with(mContext)
                    .load(bean.cover)
                    .transition(DrawableTransitionOptions().crossFade())
                    .apply(
                            RequestOptions.bitmapTransform(
                                    MultiTransformation(
                                            CenterCrop(),
                                            RoundedCornersTransformation(
                                                    DensityUtil.dp2px(6),
                                                    0,
                                                    RoundedCornersTransformation.CornerType.TOP
                                            )
                                    )
                            )
                    )
                    .into(imageView)

            // "#0.##" rounds half-even, unlike the truncating format in HomeMineAdapter: 12345
            // gives "1.23w" and 19999 gives "2w".
            helper.setText(R.id.group_num_tv, if (bean.daily_sale_count >= 10000) {
                DecimalFormat("#0.##").format(bean.daily_sale_count / 10000.0) + "w 加团"
            } else {
                bean.daily_sale_count.toString() + " 加团"
            })

            // Both amounts are joined to "¥" as they are, with no number formatting.
            helper.setText(R.id.to_be_settled_amount_text, "¥" + bean.to_be_accounted)

            helper.setText(R.id.settled_amount_text, "¥" + bean.already_accounted)

            // && binds tighter than ||, so each line is a clause of its own, and any one of them
            // marks the video "已失效". review_status 2 with is_report 1 is caught here, before the
            // checks below.
            if (bean.review_status == 1 && bean.is_term == 0 ||
                    bean.review_status == 2 && bean.is_report == 1 ||
                    bean.review_status == 1 && bean.is_term == 1 && bean.status == 0
            ) {

                helper.setVisible(R.id.status_desc_tv, true)
                helper.setText(R.id.status_desc_tv, "已失效")
            } else
                if (bean.review_status == 0 && bean.is_term == 1) {

                    // 待审核
                    helper.setVisible(R.id.status_desc_tv, true)
                    // Reached only when none of the "已失效" clauses matched.
                    helper.setText(R.id.status_desc_tv, "待审核")
                } else
                    if (bean.review_status == 2 && bean.is_report == 0) {
                        // 审核不通过
                        helper.setVisible(R.id.status_desc_tv, true)
                        // The newline splits the label over two lines.
                        helper.setText(R.id.status_desc_tv, "审核\n不通过")
                    } else {
                        // setGone with false hides the label fully, keeping no space; this covers,
                        // for example, review_status 1 with is_term 1 and a non-zero status.
                        helper.setGone(R.id.status_desc_tv, false)
                    }
        }

        helper.addOnClickListener(R.id.video_status_text)
    }
}
