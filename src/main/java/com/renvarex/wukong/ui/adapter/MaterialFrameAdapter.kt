/*
 * Base multi-type adapter for material posts. Every non-footer row is a shared frame whose content
 * area receives the subclass's layout, and convert fills the author, text, counts, badges and
 * buttons before handing off to convertExtra. addItemType records each layout in layoutIds, so
 * subclasses must register their types before rows are created. shareMode picks the count wording,
 * the badge rules and the footer padding. Expansion state is kept in the MaterialBean, and an Int
 * payload refreshes only the count.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.MaterialBean
import com.renvarex.wukong.mvp.model.MaterialItemEntity
import com.renvarex.wukong.util.LevelIconProvider
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.MaterialExpandableTextView
import com.renvarex.wukong.util.DensityUtil
import java.math.RoundingMode
import java.text.DecimalFormat

abstract class MaterialFrameAdapter(
    dataList: List<MaterialItemEntity>,
    private var shareMode: Boolean
) :
    BaseMultiItemQuickAdapter<MaterialItemEntity, BaseViewHolder>(dataList) {
    /**
     * Mirror of the layouts passed to addItemType; get returns 0 for a type that was never
     * registered.
     */
    private val layoutIds: SparseIntArray = SparseIntArray()
    /**
     * Shared one-decimal format; formatCount sets FLOOR rounding on it before each use.
     */
    private val countFormat = DecimalFormat("0.0")
    /**
     * Writes the new state into the bean so that a later bind of a recycled view restores it.
     */
    private fun setExpandedState(
        data: Any,
        @Suppress("UNUSED_PARAMETER") view: MaterialExpandableTextView,
        isExpanded: Boolean
    ) {
        (data as MaterialBean).isExpanded = isExpanded
    }

    private fun copyContent(data: Any, @Suppress("UNUSED_PARAMETER") view: View) {
        ServiceUtil.copyToClipboard(mContext, (data as MaterialBean).content)
        ToastHelper.show("文案已复制")
    }

    override fun addItemType(type: Int, layoutResId: Int) {
        layoutIds.put(type, layoutResId)
        super.addItemType(type, layoutResId)
    }

    override fun convert(helper: BaseViewHolder, item: MaterialItemEntity) {
        val data = item.data
        // Rows whose data is not a MaterialBean, such as the footer, get no binding here; their
        // text is set when the view is created.
        if (data is MaterialBean) {
            val avatar = helper.getView<ImageView>(R.id.circleHead)
            Glide.with(mContext)
                .load(data.avatar)
                .placeholder(
                    BitmapDrawable(
                        mContext.resources,
                        WuKongApplication.instance.avatarBitmap
                    )
                )
                .into(avatar)
            helper.setText(R.id.superName, data.nickname)
            helper.setText(R.id.time, data.created_at)
            // The saved flag is passed negated. The listener is replaced on each bind, so it
            // always writes to the bean currently shown.
            helper.getView<MaterialExpandableTextView>(R.id.textContent).setTextWithState(
                data.content,
                !data.isExpanded
            )
            helper.getView<MaterialExpandableTextView>(R.id.textContent)
                .setOnExpandStateChangeListener { view, isExpanded ->
                    setExpandedState(
                        data,
                        view,
                        isExpanded
                    )
                }
            // In share mode the count reads as shares, the user's own posts get a marker whose
            // click is forwarded, and badges depend on member_id; otherwise the count reads as
            // uses and the member badges stay hidden.
            if (shareMode) {
                if (data.copy_num == 0) {
                    helper.setVisible(R.id.textNum, false)
                } else {
                    helper.setVisible(R.id.textNum, true)
                    helper.setText(R.id.textNum, formatCount(data.copy_num) + "人分享")
                }
                if (data.is_self == 1) {
                    helper.setGone(R.id.textMineMarker, true)
                    helper.addOnClickListener(R.id.anim_delete_container, R.id.textMineMarker)
                } else {
                    helper.setGone(R.id.textMineMarker, false)
                }
                // member_id 1 hides the member name and level icon and shows the top markers only
                // when is_top is 1; any other value shows the name and an icon chosen from
                // agent_level and whether is_vip_member differs from 1.
                if (data.member_id == 1) {
                    helper.setGone(R.id.tvMaterialMemberName, false)
                    helper.setGone(R.id.memberLevelIcon, false)
                    if (data.is_top == 1) {
                        helper.setVisible(R.id.topIcon, true)
                        helper.setVisible(R.id.tvTopText, true)
                    } else {
                        helper.setGone(R.id.tvTopText, false)
                        helper.setGone(R.id.topIcon, false)
                    }
                } else {
                    helper.setGone(R.id.tvMaterialMemberName, true)
                    helper.setGone(R.id.memberLevelIcon, true)
                    helper.setGone(R.id.tvTopText, true)
                    helper.setGone(R.id.topIcon, false)
                    helper.setText(R.id.tvMaterialMemberName, data.member_name)
                    helper.setImageResource(R.id.memberLevelIcon,LevelIconProvider.iconResForLevel(data.agent_level,data.is_vip_member!=1))
                }
            } else {
                helper.setGone(R.id.tvMaterialMemberName, false)
                helper.setGone(R.id.memberLevelIcon, false)
                if (data.is_top == 1) {
                    helper.setVisible(R.id.topIcon, true)
                    helper.setVisible(R.id.tvTopText, true)
                } else {
                    helper.setGone(R.id.tvTopText, false)
                    helper.setGone(R.id.topIcon, false)
                }
                if (data.copy_num == 0) {
                    helper.setVisible(R.id.textNum, false)
                } else {
                    helper.setVisible(R.id.textNum, true)
                    helper.setText(R.id.textNum, formatCount(data.copy_num) + "人用过")
                }
            }
            // The copy button shows only for non-empty content, and its listener copies the bean
            // bound at that moment.
            if (data.content.isNullOrEmpty()) {
                helper.setGone(R.id.btnCopy, false)
            } else {
                helper.setGone(R.id.btnCopy, true)
                helper.getView<ImageView>(R.id.btnCopy).setOnClickListener {
                    copyContent(
                        data,
                        it
                    )
                }
            }
            // These ids report taps through the adapter's item child click listener, so the owner
            // of the adapter handles the actions.
            helper.addOnClickListener(R.id.anim_delete_container, R.id.ivShareItem)
            helper.addOnClickListener(R.id.tv_source_copy_link, R.id.tv_save_text, R.id.tv_share_mini, R.id.tv_fight_group, R.id.tv_delete_material, R.id.iv_play)
            convertExtra(helper, data, item.itemType)
        }
    }

    override fun convertPayloads(
        helper: BaseViewHolder,
        entity: MaterialItemEntity?,
        payloads: List<Any>
    ) {
        // Only an Int first payload is handled, and it updates only the count label; here a count
        // of zero or less hides it, while convert hides it only at exactly zero.
        if (payloads.isNotEmpty() && payloads[0] is Int) {
            val num = payloads[0] as Int
            if (shareMode) {
                if (num <= 0) {
                    helper.setVisible(R.id.textNum, false)
                } else {
                    helper.setVisible(R.id.textNum, true)
                    helper.setText(R.id.textNum, formatCount(num) + "人分享")
                }
            } else {
                if (num <= 0) {
                    helper.setVisible(R.id.textNum, false)
                } else {
                    helper.setVisible(R.id.textNum, true)
                    helper.setText(R.id.textNum, formatCount(num) + "人用过")
                }
            }
        }
    }

    /**
     * Counts below 10000 print as they are; larger ones are divided by 10000, floored to one
     * decimal and given a w suffix, so 12345 becomes 1.2w and 10000 becomes 1.0w.
     */
    private fun formatCount(count: Int): String {
        countFormat.roundingMode = RoundingMode.FLOOR
        return if (count >= 10000) {
            countFormat.format(count / 10000.0) + "w"
        } else count.toString()
    }

    abstract fun convertExtra(helper: BaseViewHolder, item: MaterialBean, itemType: Int)

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // The footer uses its own layout; every other type is inflated into the shared frame
        val view = if (MaterialItemEntity.TYPE_NO_MORE_ITEM == viewType) {
            // Footer padding: 15dp top and 100dp bottom in share mode, 20dp on both sides
            // otherwise.
            val placeHolderView = mLayoutInflater.inflate(layoutIds.get(viewType), parent, false)
            if (shareMode) {
                placeHolderView.setPadding(0, DensityUtil.dpToPx(15f), 0, DensityUtil.dpToPx(100f))
            } else {
                placeHolderView.setPadding(0, DensityUtil.dpToPx(20f), 0, DensityUtil.dpToPx(20f))
            }
            placeHolderView.findViewById<TextView>(R.id.footerText).text = "～已经到底了～"
            placeHolderView
        } else {
            val placeHolderView =
                mLayoutInflater.inflate(R.layout.fragment_materials_center_place_holder, parent, false)
            val contentLayout = placeHolderView.findViewById<ViewGroup>(R.id.contentLayout)
            // Text-only posts hide the content area and skip the layout lookup, so that type works
            // without being registered.
            if (MaterialItemEntity.TYPE_MATERIAL_CONTENT_TEXT == viewType) {
                contentLayout.visibility = View.GONE
            } else {
                contentLayout.visibility = View.VISIBLE
                // attachToRoot true adds the type's layout inside contentLayout, so its views are
                // found through the same holder as the frame's views.
                mLayoutInflater.inflate(layoutIds.get(viewType), contentLayout, true)
            }
            placeHolderView
        }
        return createBaseViewHolder(view)
    }
}
