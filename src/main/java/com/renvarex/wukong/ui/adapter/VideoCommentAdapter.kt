/*
 * Binds a video's comment list, where top-level comments and replies share the CommentBean binding
 * and differ only in the reply row's load-more footer. Each comment row loads an avatar with
 * Glide, shows nickname and relative time, and prefixes the content with a coloured reply target
 * when one is named. Delete, reply and load-more views are registered as child click targets, so
 * taps reach the adapter's item child click listener rather than being handled here. Items whose
 * data is not a CommentBean, such as the no-more row, are shown by layout alone.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.CommentBean
import com.renvarex.wukong.mvp.model.VideoCommentMultipleItem
import com.renvarex.wukong.util.DateUtils
import com.bumptech.glide.Glide

class VideoCommentAdapter(dataList: MutableList<VideoCommentMultipleItem>) :
    BaseMultiItemQuickAdapter<VideoCommentMultipleItem, BaseViewHolder>(dataList) {

    init {
        addItemType(VideoCommentMultipleItem.TYPE_COMMENT, R.layout.item_video_comment)
        addItemType(
            VideoCommentMultipleItem.TYPE_REPLY,
            R.layout.item_video_reply_comment
        )
        addItemType(VideoCommentMultipleItem.TYPE_NO_MORE_ITEM, R.layout.item_empty_bottom)
    }

    override fun convert(helper: BaseViewHolder, item: VideoCommentMultipleItem?) {
        if (item!!.data is CommentBean) {
            val comment = item.data as CommentBean
            val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)

            // The application's shared avatar bitmap serves as both placeholder and error image.
            Glide.with(mContext).load(comment.avatar).placeholder(
                BitmapDrawable(
                    helper.itemView.resources,
                    WuKongApplication.getInstance().avatarBitmap
                )
            ).error(
                BitmapDrawable(
                    helper.itemView.resources,
                    WuKongApplication.getInstance().avatarBitmap
                )
            ).into(ivAvatar)
            helper.setText(R.id.tvNickName, comment.nickname)
            helper.setText(R.id.tvCreateTime, DateUtils.formatRelativeTime(comment.created_at))

            // The reply target comes from reply_member_nickname first, then from the reply_member
            // object; with neither, the content is shown plain.
            var replyMemberNickName =
                if (!comment.reply_member_nickname.isNullOrEmpty()) comment.reply_member_nickname else {
                    if (comment.reply_member != null) comment.reply_member.nickname else ""
                }

            if (replyMemberNickName.isNullOrEmpty()) {
                helper.setText(R.id.tvContent, comment.content)
            } else {
                val ssb = buildReplyText(replyMemberNickName, comment.content)
                helper.setText(R.id.tvContent, ssb)
            }

            // Rows are recycled, so each flag both shows and hides its view; dropping an else
            // branch would leave a delete button, reply button or author label from an earlier
            // comment.
            if (comment.can_deleted == 1){
                helper.setVisible(R.id.ivDel, true)
                helper.addOnClickListener(R.id.ivDel)
            }else{
                helper.setGone(R.id.ivDel, false)
            }

            // Replying is offered only on comments whose is_self is not 1.
            if (comment.is_self == 1){
                helper.setGone(R.id.ivReply, false)
            }else{
                helper.setVisible(R.id.ivReply, true)
                helper.addOnClickListener(R.id.ivReply)
            }

            if (comment.is_author == 1){
                helper.setVisible(R.id.tvLabel, true)
            }else{
                helper.setGone(R.id.tvLabel, false)
            }

            // Only reply rows have the load-more view; showLoadMoreType picks a total-count text,
            // which needs parentCommentBean set, or an expand text, and any other value hides the
            // view.
            if (item.itemType == VideoCommentMultipleItem.TYPE_REPLY) {
                var loadMoreText = ""
                if (comment.showLoadMoreType == CommentBean.TYPE_SHOW_MORE_COUNT) {
                    val parentCommentBean = comment.parentCommentBean
                    loadMoreText = "总共 ${parentCommentBean!!.sub_member_video_comment_count} 条回复"
                } else if (comment.showLoadMoreType == CommentBean.TYPE_SHOW_MORE_EXPAND) {
                    loadMoreText = "展开更多回复"
                }
                if (loadMoreText.isEmpty()) {
                    helper.setGone(R.id.tvLoadMoreReply, false)
                } else {
                    helper.setVisible(R.id.tvLoadMoreReply, true)
                    helper.addOnClickListener(R.id.tvLoadMoreReply)
                    helper.setText(
                        R.id.tvLoadMoreReply,
                        loadMoreText
                    )
                }
            }
        }
    }


    /**
     * Colours just the name: for a 4-character name the span covers indices 3 to 7, leaving the
     * content after it uncoloured.
     */
    private fun buildReplyText(replyName: String, content: String): SpannableString {
        // The reply prefix "回复@" is 3 characters long; the name follows it
        val position = 3 + replyName.length
        val ssb = SpannableString("回复@$replyName$content")
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#5582B8")),
            3, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ssb
    }
}
