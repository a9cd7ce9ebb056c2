/*
 * Renders the "mine" home page as a multi-type list: a comment strip, a voice card, a dynamic
 * list, a video summary and a footer, each picked by view type in convert. The comment, dynamic
 * and video rows each host a nested RecyclerView. On every bind that list gets a fresh adapter and
 * layout manager, while its item decoration is added only once per view. Child clicks from the
 * nested adapters pass through private handlers to the OnHomeMineActionListener given to
 * setListener. Taps on the outer rows' titles and containers are registered as child clicks of
 * this adapter itself.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.MemberCommentBean
import com.renvarex.wukong.mvp.bean.MineVideoBean
import com.renvarex.wukong.mvp.bean.ShopKeeperDynamicBean
import com.renvarex.wukong.mvp.bean.StarProductBean
import com.renvarex.wukong.mvp.bean.VoiceInfoBean
import com.renvarex.wukong.mvp.model.HomeMultipleItem
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.GridSpacingItemDecoration
import com.renvarex.wukong.util.ListSpacingItemDecoration
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.SpaceItemDecoration

import java.math.RoundingMode
import java.text.DecimalFormat

import com.bumptech.glide.Glide

class HomeMineAdapter(data: List<HomeMultipleItem>) : BaseMultiItemQuickAdapter<HomeMultipleItem, BaseViewHolder>(data) {

    init {
        addItemType(HomeMultipleItem.HOME_TYPE_MAIN_MINE_COMMENT, R.layout.item_home_mine_comment)
        addItemType(HomeMultipleItem.HOME_TYPE_MAIN_MINE_STORY, R.layout.item_home_mine_voice)
        addItemType(HomeMultipleItem.HOME_TYPE_MAIN_MINE_DYNAMIC, R.layout.item_home_mine_dynamic)
        addItemType(HomeMultipleItem.HOME_TYPE_MAIN_MINE_VIDEO, R.layout.item_home_mine_video)
        // Type 17 is the footer, and convert matches the same literal.
        addItemType(17, R.layout.item_home_mine_footer)
    }

    /**
     * Read each time a voice row binds; while it is false, the voice tag is shown. It is backed by
     * Preference under the key "hasShowVoiceTip" with false as the default.
     */
    var hasShowVoiceTip: Boolean by Preference("hasShowVoiceTip", false)

    /**
     * Receives clicks from inside the nested lists.
     */
    interface OnHomeMineActionListener {
        // 点击了更多评论
        fun onMoreClick()
        // 点击了动态列表中的更多
        fun onFooterClick()
        // 查看评论详情
        fun onCommentClick(data: MemberCommentBean.Comment)
        // 点击了视频
        fun onVideoClick(bean: StarProductBean)
    }

    /**
     * While this is null, clicks in the nested lists are dropped.
     */
    private var listener: OnHomeMineActionListener? = null

    fun setListener(listener: OnHomeMineActionListener?) {
        this.listener = listener
    }

    /**
     * Handles child clicks of the nested comment adapter, whose items are HomeMultipleItem
     * wrappers. tv_more reports onMoreClick, and a comment card reports its Comment. A wrapper
     * with null data reports nothing.
     */
    private fun onCommentChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.tv_more) {
            listener?.onMoreClick()
        } else if (view.id == R.id.rl_comment_item) {
            val item = adapter.getItem(position) as HomeMultipleItem
            // The wrapper's data is cast to a Comment, so any other non-null data type would throw
            // here.
            val commentData = item.data as MemberCommentBean.Comment?
            if (commentData != null) {
                listener?.onCommentClick(commentData)
            }
        }
    }

    private fun onDynamicChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.tv_more) {
            listener?.onFooterClick()
        }
    }

    /**
     * The nested video adapter holds StarProductBean directly, so the item is cast to that type
     * and not to a wrapper.
     */
    private fun onVideoChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.video_status_text) {
            val bean = adapter.getItem(position) as StarProductBean
            listener?.onVideoClick(bean)
        }
    }

    /**
     * Any other view type binds nothing.
     */
    override fun convert(helper: BaseViewHolder, item: HomeMultipleItem?) {
        when (helper.itemViewType) {
            HomeMultipleItem.HOME_TYPE_MAIN_MINE_COMMENT -> {
                convertComment(helper, item)
            }
            HomeMultipleItem.HOME_TYPE_MAIN_MINE_STORY -> {
                convertVoice(helper, item)
            }
            HomeMultipleItem.HOME_TYPE_MAIN_MINE_DYNAMIC -> {
                convertDynamic(helper, item)
            }
            HomeMultipleItem.HOME_TYPE_MAIN_MINE_VIDEO -> {
                convertVideo(helper, item)
            }
            17 -> {
                convertFooter(helper)
            }
        }
    }

    private fun convertComment(helper: BaseViewHolder, item: HomeMultipleItem?) {
        val titleView = helper.getView<TextView>(R.id.tv_title)
        val container = helper.getView<LinearLayout>(R.id.ll_comment)
        val commentView = helper.getView<RecyclerView>(R.id.rv_comment)
        val starNumView = helper.getView<TextView>(R.id.tv_star_num)

        // The nested list uses type 18 for each comment, or one type-19 placeholder when there are
        // none.
        val commentList = arrayListOf<HomeMultipleItem>()
        val comment = item?.data as MemberCommentBean?

        if (comment != null && comment.data.isNotEmpty()) {
            comment.data.forEach { commentBean ->
                commentList.add(HomeMultipleItem(18, commentBean))
            }

            titleView.visibility = View.VISIBLE
            container.visibility = View.VISIBLE
        } else {
            commentList.add(HomeMultipleItem(19, null))

            titleView.visibility = View.GONE

            // The title hides whenever there are no comments, but the container stays when
            // all_count is positive, so the placeholder still shows.
            if (comment != null && comment.all_count > 0) {
                container.visibility = View.VISIBLE
            } else {
                container.visibility = View.GONE
            }
        }

        val layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // The row's RecyclerView is reused across binds, so the decoration is added only the first
        // time; adding it on every bind would stack the spacing.
        if (commentView.itemDecorationCount == 0) {
            val spaceWidth = DisplayHelper.dpToPx(12f)!!
            val halfSpaceWidth = DisplayHelper.dpToPx(15f)!!
            commentView.addItemDecoration(SpaceItemDecoration(spaceWidth, halfSpaceWidth))
        }

        // A new nested adapter and layout manager are made on every bind, and the child-click
        // routing below is attached to this new adapter.
        val adapter = HomeCommentAdapter(commentList)
        commentView.layoutManager = layoutManager
        commentView.adapter = adapter

        // Counts of 10000 or more are shown in units of 10000 with one truncated decimal: 12345
        // gives "1.2w", 19999 gives "1.9w" and 10000 gives "1.0w". A count of zero shows an empty
        // string.
        val format = DecimalFormat("#.0")
        format.roundingMode = RoundingMode.DOWN
        // With a null comment, the star count text is left as it is.
        if (comment != null) {
            if (comment.public_count > 0) {
                if (comment.public_count >= 10000) {
                    starNumView.text = format.format(
                            comment.public_count / 10000.0
                    ) + "w"
                } else {
                    starNumView.text = comment.public_count.toString()
                }
            } else {
                starNumView.text = ""
            }
        }

        // The red point shows only when has_new_comment is 1; otherwise setVisible makes it
        // invisible but keeps its space.
        helper.setVisible(R.id.iv_record_point, comment != null && comment.has_new_comment == 1)

        // These taps go to this adapter's own child-click listener, not to
        // OnHomeMineActionListener.
        helper.addOnClickListener(R.id.ll_comment)
        helper.addOnClickListener(R.id.tv_title)

        adapter.setOnItemChildClickListener { adapter, view, position ->
            onCommentChildClick(adapter, view, position)
        }
    }

    private fun convertDynamic(helper: BaseViewHolder, item: HomeMultipleItem?) {
        val titleView = helper.getView<TextView>(R.id.tv_dynamic_title)
        val container = helper.getView<LinearLayout>(R.id.rl_comment)
        val dynamicView = helper.getView<RecyclerView>(R.id.rv_dynamic)

        // Each dynamic becomes a type-20 item. With none, one type-21 placeholder is shown, and
        // the title and container are hidden.
        val dynamicList = arrayListOf<HomeMultipleItem>()
        // The list's elements are not checked by this cast; the data must be a list of
        // ShopKeeperDynamicBean or null.
        val dynamic = item?.data as List<ShopKeeperDynamicBean>?

        if (!dynamic.isNullOrEmpty()) {
            dynamic.forEach { dynamicBean ->
                dynamicList.add(HomeMultipleItem(20, dynamicBean))
            }

            titleView.visibility = View.VISIBLE
            container.visibility = View.VISIBLE
        } else {
            dynamicList.add(HomeMultipleItem(21, null))

            titleView.visibility = View.GONE
            container.visibility = View.GONE
        }

        val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // The decoration is added only once, for the same reason as in the comment row.
        if (dynamicView.itemDecorationCount == 0) {
            val halfSpaceWidth = DisplayHelper.dpToPx(12f)!!
            dynamicView.addItemDecoration(ListSpacingItemDecoration(halfSpaceWidth))
        }

        val adapter = HomeDynamicAdapter(dynamicList)
        dynamicView.layoutManager = layoutManager
        dynamicView.adapter = adapter

        helper.addOnClickListener(R.id.rl_comment)
        helper.addOnClickListener(R.id.tv_dynamic_title)

        adapter.setOnItemChildClickListener { adapter, view, position ->
            onDynamicChildClick(adapter, view, position)
        }
    }

    private fun convertVoice(helper: BaseViewHolder, item: HomeMultipleItem?) {
        val avatarView = helper.getView<ImageView>(R.id.iv_avatar)
        val voiceGifView = helper.getView<ImageView>(R.id.iv_voice)
        val voiceImgView = helper.getView<ImageView>(R.id.iv_voice_img)

        // 停止播放动效
        val ani = voiceGifView.background as AnimationDrawable
        // The cast above throws unless the view's background is an AnimationDrawable. Stopping it
        // first keeps a recycled row from animating for a different bean.
        ani.stop()

        val bean = item?.data as VoiceInfoBean?
        if (bean != null) {
            // When is_default_voice is 1, the row shows the built-in picture and "去录音". Any other
            // value shows the user's avatar and "重新录音".
            if (bean.is_default_voice == 1) {
                Glide.with(WuKongApplication.getContext())
                        .load(R.mipmap.pic_kunshou)
                        .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().avatarBitmap))
                        .into(avatarView)
                // 默认录音
                helper.setText(R.id.tv_addvoice, "去录音")
                helper.setBackgroundRes(R.id.tv_addvoice, R.mipmap.yinsourenkuang)
            } else {
                Glide.with(WuKongApplication.getContext())
                        .load(bean.avatar)
                        .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().avatarBitmap))
                        .into(avatarView)
                helper.setText(R.id.tv_addvoice, "重新录音")
                helper.setBackgroundRes(R.id.tv_addvoice, R.mipmap.yinsoukuang)
            }

            helper.setText(R.id.tv_voicelength, bean.voice_time + "〃")

            val ivPlayView = helper.getView<ImageView>(R.id.iv_play)
            val ivLoading = helper.getView<ProgressBar>(R.id.iv_loading)
            // There are three states. While preparing, the spinner and the static image show and
            // the play button is invisible. While playing, the pause icon shows and the animation
            // runs. While idle, the start icon and the static image show.
            if (!bean.preparing) {
                ivPlayView.visibility = View.VISIBLE
                ivLoading.visibility = View.INVISIBLE
                helper.setImageResource(R.id.iv_play, if (bean.is_playing) R.mipmap.zanting else R.mipmap.kaishi)
                if (bean.is_playing) {
                    ani.start()
                    voiceGifView.visibility = View.VISIBLE
                    voiceImgView.visibility = View.GONE
                } else {
                    ani.stop()
                    voiceGifView.visibility = View.GONE
                    voiceImgView.visibility = View.VISIBLE
                }
            } else {
                ani.stop()
                voiceGifView.visibility = View.GONE
                voiceImgView.visibility = View.VISIBLE
                ivPlayView.visibility = View.INVISIBLE
                ivLoading.visibility = View.VISIBLE
            }

            // The tag shows until hasShowVoiceTip becomes true.
            helper.setVisible(R.id.iv_voice_tag, !hasShowVoiceTip)
        }

        // These are registered even for a null bean, so the card stays tappable while empty.
        helper.addOnClickListener(R.id.rl_root)
        helper.addOnClickListener(R.id.tv_addvoice)
    }

    private fun convertFooter(helper: BaseViewHolder) {
        helper.setText(R.id.tv_foot, "～ 亲 , 已经到底啦 ～")
    }

    private fun convertVideo(helper: BaseViewHolder, item: HomeMultipleItem?) {
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_product)
        // With a null bean, only the tv_reference tap below is registered.
        val bean = item?.data as MineVideoBean?

        if (bean != null) {
            helper.setText(R.id.tv_video_count, bean.videoCount.toString())
            // With no videos, tv_reference becomes invisible rather than gone.
            helper.setVisible(R.id.tv_reference, bean.videoCount > 0)

            val format = DecimalFormat("#.0")
            format.roundingMode = RoundingMode.DOWN

            // Uses the same truncating format as the star count, so 15678 gives "1.5w".
            helper.setText(R.id.today_reference_total, if (bean.info.sum_daily_sale_count >= 10000) {
                format.format(bean.info.sum_daily_sale_count / 10000.0) + "w"
            } else {
                bean.info.sum_daily_sale_count.toString()
            })

            // "0.##" drops trailing zeros and rounds half-even: 12.5 gives "¥12.5", 3.0 gives "¥3"
            // and 0.456 gives "¥0.46".
            helper.setText(
                    R.id.today_revenue_total,
                    DecimalFormat("0.##").format(bean.info.sum_video_income)
                            .let { "¥$it" }
            )

            val layoutManager = GridLayoutManager(mContext, 2)
            // The decoration is added only once; its first argument, 2, matches the grid's span
            // count.
            if (recyclerView.itemDecorationCount == 0) {
                val spaceWidth = DisplayHelper.dpToPx(12f)!!
                val halfSpaceWidth = DisplayHelper.dpToPx(15f)!!
                recyclerView.addItemDecoration(
                        GridSpacingItemDecoration(2, spaceWidth, halfSpaceWidth)
                )
            }

            // videoList must be non-null, or the assertion throws.
            val videoList = bean.videoList!!
            val adapter = HomeMineVideoAdapter(R.layout.item_mine_with_video, videoList)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter

            // Inflated against the RecyclerView without attaching it, so it takes that parent's
            // layout params; the adapter shows it while videoList is empty.
            val emptyView = LayoutInflater.from(mContext)
                    .inflate(
                            R.layout.official_domm_empty_view,
                            recyclerView,
                            false
                    )

            adapter.emptyView = emptyView

            // A tap on a video's status text reaches onVideoChildClick and then onVideoClick.
            adapter.setOnItemChildClickListener { adapter, view, position ->
                onVideoChildClick(adapter, view, position)
            }
        }

        helper.addOnClickListener(R.id.tv_reference)
    }
}
