/*
 * Base adapter that draws a common card frame around per-type content. onCreateDefViewHolder
 * inflates adapter_business_frame and nests the layout recorded by addItemType inside id_fl_fit.
 * convert then fills the frame's time, avatar, title, remark tips and push button from the item's
 * BusinessDetailBean, and finally hands the holder to bindContent. Subclasses register their types
 * in init and implement bindContent for the content area only.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.BusinessDetailBean
import com.renvarex.wukong.mvp.bean.PushBean
import com.renvarex.wukong.mvp.model.BusinessDetailItemEntity
import com.renvarex.wukong.push.MyReceiver
import com.renvarex.wukong.util.DateFormatter

abstract class BusinessFrameAdapter(
    dataList: MutableList<BusinessDetailItemEntity>,
    private val showAvatar: Boolean
) :
    BaseMultiItemQuickAdapter<BusinessDetailItemEntity, BaseViewHolder>(dataList) {

    /**
     * Maps type to layout, kept alongside the base adapter's own map, and is read only when
     * building frame holders.
     */
    private val itemLayouts = SparseIntArray()

    abstract fun bindContent(
        holder: BaseViewHolder,
        item: BusinessDetailBean,
        itemType: Int
    )

    override fun addItemType(type: Int, layoutResId: Int) {
        // Recording the layout before delegating lets onCreateDefViewHolder find the content
        // layout. A type that was never registered reads 0 from the SparseIntArray, which names no
        // layout.
        itemLayouts.put(type, layoutResId)
        super.addItemType(type, layoutResId)
    }

    override fun convert(helper: BaseViewHolder, item: BusinessDetailItemEntity) {
        // 类型 16 使用默认布局，不绑定外框内容
        if (item.itemType != 16) {
            // Every item type other than 16 must carry a BusinessDetailBean, or this cast throws
            // ClassCastException.
            val data = item.data as BusinessDetailBean
            //==================时间=======================
            if (data.isShowTime) {
                helper.setGone(R.id.tv_time, true)
                // created_at is multiplied by 1000 before formatting, which turns a seconds value
                // into milliseconds.
                helper.setText(
                    R.id.tv_time,
                    DateFormatter.formatChatTime(data.created_at * 1000)
                )
            } else {
                helper.setGone(R.id.tv_time, false)
            }

            //===================头像===================================
            val avatar = helper.getView<ImageView>(R.id.iv_icon)
            // showAvatar is fixed per adapter, so every card in the list either shows or hides the
            // avatar.
            if (showAvatar) {
                avatar.visibility = View.VISIBLE

                Glide.with(mContext)
                    .load(data.consumer_avatar)
                    .placeholder(
                        BitmapDrawable(
                            mContext.resources,
                            WuKongApplication.getInstance().defaultAvatarBitmap
                        )
                    )
                    .into(avatar)
            } else {
                avatar.visibility = View.GONE
            }
            //===========================标题===================================
            val title = helper.getView<TextView>(2131298668)
            // The title view is looked up by a literal id. When the inflated card has no such
            // view, the lookup is null and the title is left unset.
            if (title != null) {
                helper.setText(2131298668, data.content.title)
            }

            //===============================批注===============================
            val tip = helper.getView<LinearLayout>(R.id.layout_tip)
            if (tip != null && data.content.remark.isNotEmpty()) {
                tip.visibility = View.VISIBLE
                // Tip lines are rebuilt on every bind. Clearing first drops lines left from the
                // recycled holder's previous item.
                tip.removeAllViews()
                for (item in data.content.remark) {
                    val tv =
                        LayoutInflater.from(helper.itemView.context)
                            .inflate(R.layout.v_tip_details_text, null) as TextView
                    // The line was inflated with a null parent, so its root layout params are
                    // dropped and addView gives it default LinearLayout params.
                    tip.addView(tv)
                    val text = item.text.trim()
                    if (item.hightline.isEmpty()) {
                        tv.text = text
                    } else {
                        val ssb = SpannableStringBuilder(text)
                        // Each highlight string colors only its first occurrence, because the span
                        // starts at indexOf. For example, text "pay 5 now" with highlight "5"
                        // colors index 4 up to 5. Strings not found in the text are skipped.
                        for (s in item.hightline) {
                            if (text.contains(s)) {
                                // Color.parseColor throws IllegalArgumentException on a string it
                                // cannot parse. An empty color falls back to #FF9500.
                                val span = if (item.color.isNotEmpty()) {
                                    ForegroundColorSpan(Color.parseColor(item.color))
                                } else {
                                    ForegroundColorSpan(Color.parseColor("#FF9500"))
                                }
                                val indexOf = text.indexOf(s)
                                ssb.setSpan(
                                    span,
                                    indexOf,
                                    indexOf + s.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        tv.text = ssb
                    }
                }
            } else if (tip != null) {
                tip.visibility = View.GONE
            }


            //==================push===================template===============================================
            val pushTip = helper.getView<TextView>(R.id.view_push)
            if (pushTip != null) {
                val action = data.content.action
                // Only the first action is used, for both the button text and the click. The
                // non-empty check is what makes action[0] safe to read here.
                if (action != null && action.isNotEmpty()) {
                    pushTip.visibility = View.VISIBLE
                    pushTip.text = data.content.action[0].text
                    // The listener is replaced on every bind, so a click always dispatches for the
                    // item currently bound.
                    pushTip.setOnClickListener {
                        onPushClick(helper, data, it)
                    }
                } else {
                    pushTip.visibility = View.GONE
                }
            }

            // Avatar taps reach the adapter's item-child click listener, but only while the avatar
            // is visible to be tapped.
            helper.addOnClickListener(R.id.iv_icon)

            // Content is bound last, after all frame views are set.
            bindContent(helper, data, item.itemType)
        }

    }

    /**
     * Dispatches the first action through MyReceiver.dispatchPush with false. convert sets up this
     * call only when the action list is non-empty.
     */
    fun onPushClick(holder: BaseViewHolder, data: BusinessDetailBean, view: View) {
        val context = holder.itemView.context

        MyReceiver.dispatchPush(
            context,
            data.content.action[0],
            false
        )
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
       // The base adapter builds type 16 without the frame, matching convert, which skips that
       // type. Every other type gets the frame, with its registered layout nested inside
       // id_fl_fit.
       return if (viewType == 16) {
            super.onCreateDefViewHolder(parent, viewType)
        } else {
            val view =
                mLayoutInflater.inflate(R.layout.adapter_business_frame, parent, false)
            val contentLayout = view.findViewById<ViewGroup>(R.id.id_fl_fit)
            mLayoutInflater.inflate(itemLayouts.get(viewType), contentLayout, true)
            createBaseViewHolder(view)
        }

    }

}
