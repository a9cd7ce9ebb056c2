/*
 * Shows membership levels as a row of cards, one per level, and tracks which card is selected.
 * Widths are fixed once in init from containerWidth: a single item fills the container minus side
 * padding, and otherwise each item takes 60% of it. On bind, convertItem sizes the card, attaches
 * a LevelClickListener to tvCBg and disables that view at the selected position. A click stores
 * the new position, rebinds every row so the enabled states update, and then reports the level.
 * setItemClickListener must be called before binding, since binding dereferences the listener with
 * !!.
 */
package com.renvarex.wukong.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.MemberLevelRewardBean

/**
 * vip等级适配器
 */
class TimeAxisMemberAdapter(
        private val extraFlag: Int,
        private val context: Context,
        private val containerWidth: Int,
        itemLayoutId: Int,
        private var dataList: List<MemberLevelRewardBean>)
    : BaseQuickAdapter<MemberLevelRewardBean, BaseViewHolder>(itemLayoutId, dataList) {

    /**
     * Used only when the list holds exactly one item.
     */
    private val singleItemWidth: Int
    private val sidePadding: Int
    /**
     * Used when there are two or more items. For example, a containerWidth of 1000 px gives 600.
     */
    private val itemWidth: Int

    private var itemClickListener: ItemClickListener? = null

    /**
     * 选中的position
     */
    private var selectedPosition: Int = 0

    interface ItemClickListener {
        fun onLevelClick(level: Int)
    }

    override fun convert(helper: BaseViewHolder?, item: MemberLevelRewardBean?) {
        convertItem(helper, item)
    }

    init {
        // The dp_15 dimension in pixels, truncated to an Int.
        this.sidePadding = context.resources.getDimension(R.dimen.dp_15).toInt()
        this.itemWidth = (containerWidth * 0.6).toInt()
        // For example, 1000 px with a padding of 45 gives 910.
        this.singleItemWidth = containerWidth - sidePadding * 2
    }

    /**
     * 设置item 点击监听
     */
    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    protected fun convertItem(helper: BaseViewHolder?, bean: MemberLevelRewardBean?) {
        helper?.let {
            val position = it.adapterPosition
            // A level that does not parse as an integer, or a null bean, is shown as VIP0 and
            // reported as level 0 on click.
            val vipLevel = try {
                bean!!.level.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            /**
             * calculate & fixed
             */
            applyItemLayout(it)
            val tvPrice = it.getView<TextView>(R.id.tvVipPrice)
            val tvRule = it.getView<TextView>(R.id.tvVip)
            val imgIcon = it.getView<ImageView>(R.id.imgIcon)
            val tvCbg = it.itemView.findViewById<TextView>(R.id.tvCBg)
            // A new listener is made on every bind. It captures the level and position as they
            // were at bind time.
            tvCbg.setOnClickListener(LevelClickListener(vipLevel, itemClickListener!!, position, this))
            tvRule.text = String.format("VIP%d", vipLevel)
            // Only the last position shows the icon, and the parsed price plays no part in that
            // choice. parsePrice still runs and throws if the amount is not numeric once "元" is
            // removed.
            if (isLastPosition(parsePrice(bean!!.upgradeAmount.toString()), it.adapterPosition)) {
                imgIcon.visibility = View.VISIBLE
            } else {
                imgIcon.visibility = View.GONE
            }
            tvPrice.text = bean.upgradeAmount.toString()

            // The selected card's view is disabled so it cannot be clicked again; every other card
            // stays enabled.
            it.itemView.findViewById<TextView>(R.id.tvCBg).isEnabled = selectedPosition != position
        }
    }

    private fun isLastPosition(currentValue: Float, position: Int): Boolean {
        // mData is the base adapter's list, which was passed in from the same dataList.
        return position == mData.size - 1
    }


    private fun parsePrice(price: String): Float {
        // Removes the "元" suffix before parsing. For example, "199元" becomes 199.0.
        return price.replace("元", "").toFloat()
    }

    private fun applyItemLayout(helper: BaseViewHolder) {
        val position = helper.adapterPosition
        val params = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // A lone item gets sidePadding on both sides. With two or more items, every item gets a
        // left margin, and only the last also gets a right margin so the row ends with the same
        // gap.
        if (dataList.size == 1) {
            params.width = singleItemWidth
            params.setMargins(sidePadding, 0, sidePadding, 0)
            helper.itemView.layoutParams = params
        } else {
            params.width = itemWidth
            if (position == dataList.size - 1) {
                params.setMargins(sidePadding, 0, sidePadding, 0)
            } else {
                params.setMargins(sidePadding, 0, 0, 0)
            }
            helper.itemView.layoutParams = params
        }
    }

    class LevelClickListener(private var level: Int,
                             clickItem: ItemClickListener,
                             private var position: Int,
                             private var adapter: TimeAxisMemberAdapter)
        : View.OnClickListener {

        private var listener: ItemClickListener? = null

        init {
            listener = clickItem
        }

        override fun onClick(view: View?) {
            // The position is stored before the rebind so each row compares against the new
            // selection. The range spans all rows, so the previously selected card is enabled
            // again.
            adapter.selectedPosition = position
            adapter.notifyItemRangeChanged(0, adapter.dataList.size)
            listener?.onLevelClick(level)

        }
    }
}
