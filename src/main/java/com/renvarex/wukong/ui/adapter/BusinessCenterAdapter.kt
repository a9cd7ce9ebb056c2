/*
 * Binds a message center list with three row types, casting the item's data to BusinessCenterBean
 * for the first two. Conversation rows show an avatar, a pinned background, a block marker, an
 * unread badge, the title, the last message and the time. Search rows show only the avatar and
 * title. The remaining placeholder row only has its title background set to white. The unread
 * badge combines unread_count and is_block, so both fields must be current for a row to render
 * correctly.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.BusinessCenterBean
import com.renvarex.wukong.mvp.model.BusinessCenterMultipleItem
import com.renvarex.wukong.util.DateFormatter

import com.bumptech.glide.Glide

class BusinessCenterAdapter(dataList: List<BusinessCenterMultipleItem>)
    : BaseMultiItemQuickAdapter<BusinessCenterMultipleItem, BaseViewHolder>(dataList) {

    init {
        //会话
        addItemType(BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_LIST_ITEM, R.layout.message_center_item)
        //系统公告
        addItemType(BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_SEARCH_ITEM, R.layout.system_notice_layout)
        //占位布局
        addItemType(BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_NO_MORE_ITEM, R.layout.shopping_list_after_sale_title)
    }

    override fun convert(helper: BaseViewHolder, item: BusinessCenterMultipleItem) {
        when (item.itemType) {
            BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_LIST_ITEM -> {
                val bean = item.data as BusinessCenterBean
                val avatarIv = helper.getView<ImageView>(R.id.account_avatar_iv)
                Glide.with(mContext)
                        .load(bean.avatar)
                        .placeholder(
                            BitmapDrawable(
                                mContext.resources,
                                WuKongApplication.instance().avatarBitmap
                            )
                        )
                        .into(avatarIv)
                // An is_top of 1 gives the row a highlighted background; any other value restores
                // white, so recycled rows never keep the highlight.
                if (bean.is_top == 1) {
                    helper.setBackgroundColor(R.id.item_layout,
                            helper.itemView.resources.getColor(R.color.base_default_value_text_ff))
                } else {
                    helper.setBackgroundColor(R.id.item_layout,
                            helper.itemView.resources.getColor(R.color.base_color_white))
                }
                // setGone(id, false) hides stick_tv, so the marker shows only when is_block is 1.
                if (bean.is_block == 1) {
                    helper.setVisible(R.id.stick_tv, true)
                } else {
                    helper.setGone(R.id.stick_tv, false)
                }
                // A zero count hides both badges. A nonzero count on a blocked conversation shows
                // only the plain un_read_msg dot. Otherwise the numeric badge is shown: a count of
                // 5 displays "5", while 99 or more swaps the number for un_read_more_tv.
                if (bean.unread_count == 0) {
                    helper.setGone(R.id.un_read_msg, false)
                    helper.setGone(R.id.un_read_count_tv, false)
                } else {
                    if (bean.is_block == 1) {
                        helper.setGone(R.id.un_read_count_tv, false)
                        helper.setVisible(R.id.un_read_msg, true)
                    } else {
                        helper.setGone(R.id.un_read_msg, false)
                        helper.setVisible(R.id.un_read_count_tv, true)
                        if (bean.unread_count >= 99) {
                            helper.setGone(R.id.un_read_num_tv, false)
                            helper.setVisible(R.id.un_read_more_tv, true)
                        } else {
                            helper.setVisible(R.id.un_read_num_tv, true)
                            helper.setGone(R.id.un_read_more_tv, false)
                            helper.setText(R.id.un_read_num_tv, "${bean.unread_count}")
                        }
                    }
                }
                helper.setText(R.id.account_nickname_tv, bean.title)
                helper.setText(R.id.last_message_tv, bean.content)
                // last_at is multiplied by 1000 before formatting, treating it as seconds; for
                // example, 1700 becomes 1700000 milliseconds.
                helper.setText(R.id.time_tv, DateFormatter.formatShortTime(bean.last_at * 1000))
            }
            // Search rows reuse the avatar placeholder logic but set nothing besides the avatar
            // and title.
            BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_SEARCH_ITEM -> {
                val bean = item.data as BusinessCenterBean
                val avatarIv = helper.getView<ImageView>(R.id.account_avatar_iv)
                Glide.with(mContext)
                        .load(bean.avatar)
                        .placeholder(
                            BitmapDrawable(
                                mContext.resources,
                                WuKongApplication.instance().avatarBitmap
                            )
                        )
                        .into(avatarIv)
                helper.setText(R.id.account_nickname_tv, bean.title)
            }
            else -> {
                // Any other item type, including the placeholder, only gets a white background on
                // title_tv.
                helper.setBackgroundColor(R.id.title_tv,
                        helper.itemView.context.resources.getColor(R.color.base_color_white))
            }
        }
    }

}
