/*
 * Lists messages using one row layout plus an end footer, and convert dispatches on the holder's
 * view type. Flags fixed at construction decide whether the remark image and the store nameplate
 * may show, and mode selects how the message text is chosen. Each bind resets every conditional
 * view, so recycled rows carry no stale state.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.MessageBean
import com.renvarex.wukong.mvp.model.MessageMultipleItem
import com.renvarex.wukong.util.DateUtils

class MessageAdapter(
    data: List<MessageMultipleItem>,
    private var mode: Int,
    private var hideRemark: Boolean,
    private var showNameplate: Boolean
) : BaseMultiItemQuickAdapter<MessageMultipleItem, BaseViewHolder>(data) {
    init {
        addItemType(MessageMultipleItem.MESSAGE_TYPE_ITEM, R.layout.layout_cash_record)
        addItemType(MessageMultipleItem.MESSAGE_TYPE_END, R.layout.layout_message_footer)
    }

    override fun convert(helper: BaseViewHolder, item: MessageMultipleItem?) {
        when (helper.itemViewType) {
            MessageMultipleItem.MESSAGE_TYPE_ITEM -> {
                bindMessage(helper, item)
            }
            MessageMultipleItem.MESSAGE_TYPE_END -> {
                bindEndFooter(helper)
            }
        }
    }

    private fun bindMessage(holder: BaseViewHolder, item: MessageMultipleItem?) {
        val headImage = holder.getView<ImageView>(R.id.imgHead)
        val remark = holder.getView<ImageView>(R.id.priceImg)
        // A null item or null data skips all binding and leaves the views as they were.
        val data = item?.data as MessageBean?
        data?.run {
            Glide.with(mContext)
                .load(this.creator_header_img)
                .placeholder(
                    BitmapDrawable(
                        mContext.resources,
                        WuKongApplication.instance.avatarBitmap
                    )
                )
                .into(headImage)
            holder.setText(R.id.message_title, this.creator_name)
            // The nameplate shows only when the flag is on and the bean has a non-empty nameplate.
            if (showNameplate && !this.nameplate.isNullOrEmpty()) {
                holder.setGone(R.id.tvStoreNameplate, true)
                holder.setText(R.id.tvStoreNameplate, this.nameplate)
            } else {
                holder.setGone(R.id.tvStoreNameplate, false)
            }
            holder.setText(R.id.message_time, DateUtils.formatDate(this.created_at))
            // Newlines are removed and the result is written back into the bean, so later binds
            // see the stripped text.
            this.content = this.content.replace("\n", "")
            // In mode 1, empty content gets a fixed text. In mode 3 the text depends on
            // message_type, and types other than 3 and 4 show the content.
            if (mode == 1 && this.content.isNullOrEmpty()) {
                holder.setText(R.id.message_tv_content, "给小店留下好评，赶快去查看吧")
            } else if (mode == 3) {
                if (this.message_type == 3) {
                    holder.setText(R.id.message_tv_content, "视频拍得很赞，继续哦～")
                } else if (this.message_type == 4) {
                    holder.setText(R.id.message_tv_content, "小店超赞，加油哦～")
                } else {
                    holder.setText(R.id.message_tv_content, this.content)
                }
            } else {
                holder.setText(R.id.message_tv_content, this.content)
            }
            // The remark image is VISIBLE unless hideRemark is set; in that case it is GONE and is
            // not loaded below.
            holder.setGone(R.id.priceImg, !hideRemark)
            // A read_status of 0 shows the unread marker; any other value removes it.
            if (this.read_status == 0) {
                holder.setVisible(R.id.tipImg, true)
            } else {
                holder.setGone(R.id.tipImg, false)
            }
            if (!hideRemark) {
                // In mode 3, a message_type of 4 uses a fixed heart drawable; otherwise Glide
                // loads the remark value with the default avatar bitmap as placeholder.
                if (mode == 3 && this.message_type == 4) {
                    remark.setImageResource(R.drawable.ic_message_default_heart)
                } else {
                    Glide.with(mContext)
                        .load(this.remark)
                        .placeholder(
                            BitmapDrawable(
                                mContext.resources,
                                WuKongApplication.instance.defaultAvatarBitmap
                            )
                        )
                        .into(remark)
                }
            }
            // The delete button reports taps through the adapter's item child click listener.
            holder.addOnClickListener(R.id.iv_delete_row)
        }
    }

    private fun bindEndFooter(holder: BaseViewHolder) {
        // The footer text gets a white background taken from the picture library's color
        // resources.
        holder.setBackgroundColor(
            R.id.footerText,
            holder.itemView.resources.getColor(com.luck.picture.lib.R.color.white)
        )
        holder.setText(R.id.footerText, "～ 亲，没有更多了 ～")
    }
}
