/*
 * Binds the home page's function tiles, two to a row, each sized from the screen width, with title
 * and hint from the item and an icon picked by tab type. Tiles of type 4 get a ranking hint and
 * badge from lastMonthRank. The owner sets that value on the adapter, and it is read only when
 * such a tile is bound, so a new value shows only after the tile is rebound. The container's tap
 * is registered as a child click for this adapter's child-click listener.
 */
package com.renvarex.wukong.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.LastMonthRankBean
import com.renvarex.wukong.mvp.model.HomeFunctionTabModel
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayUtils

import app.session.UserSession

class HomeFunctionTabAdapter protected constructor() : BaseQuickAdapter<HomeFunctionTabModel, BaseViewHolder>(R.layout.item_home_function_tab) {
    /**
     * Null means no rank data; a logged-in user then sees no hint on the type-4 tile.
     */
    var lastMonthRank: LastMonthRankBean? = null

    override fun convert(helper: BaseViewHolder, item: HomeFunctionTabModel?) {
        val modelIconView = helper.getView<ImageView>(R.id.function_icon)
        val modelDescView = helper.getView<TextView>(R.id.function_desc)
        val modelHintView = helper.getView<TextView>(R.id.function_hint)
        val modelContainer = helper.getView<RelativeLayout>(R.id.rl_container)
        val modelRankScoreIcon = helper.getView<ImageView>(R.id.ranking_top_icon)
        // The badge is reset to hidden on every bind, and only bindRankState shows it again.
        modelRankScoreIcon.visibility = View.GONE
        helper.addOnClickListener(R.id.rl_container)
        // Two tiles share the width left after 25 dp of gaps. On a 1080 px screen where 25 dp is
        // 75 px, (1080 - 75) / 2 gives 502 px, because integer division drops the half pixel.
        val width = (DisplayUtils.getScreenWidth(mContext) - DensityUtil.dp2px(25)) / 2
        val lp = modelContainer.layoutParams
        lp.width = width
        // The item must be non-null, or the assertion throws.
        modelDescView.text = item!!.title
        modelHintView.text = item.hint
        when {
            item.tabType == 1 -> {
                modelIconView.setImageResource(R.mipmap.pic_zhongchuan)
            }
            item.tabType == 4 -> {
                bindRankState(modelRankScoreIcon, modelHintView, modelIconView)
            }
        }
    }

    /** 绑定排名相关信息 */
    fun bindRankState(
            rankingView: ImageView,
            hintView: TextView,
            markView: ImageView
    ) {
        markView.setImageResource(R.mipmap.pic_zhongdian)
        rankingView.visibility = View.GONE
        // 上月排名信息
        val rankInfo = lastMonthRank

        // Login is checked before the rank data, so a logged-out user sees "未参赛" even when
        // lastMonthRank is set.
        when {
            !UserSession.isLoggedIn() -> {
                hintView.visibility = View.VISIBLE
                hintView.text = "未参赛"
                rankingView.visibility = View.GONE
            }
            rankInfo == null -> {
                hintView.visibility = View.GONE
            }
            else -> {
                hintView.visibility = View.VISIBLE
                // A positive current_is_clink shows the rank badge. With current_in_rank 1 and
                // current_rank 3, the hint reads "排名第3名".
                if (rankInfo.current_is_clink > 0) {
                    rankingView.visibility = View.VISIBLE
                    rankingView.setImageResource(R.mipmap.ic_session_get_rank)
                    if (rankInfo.current_in_rank > 0) {
                        hintView.text = "排名第${rankInfo.current_rank}名"
                    } else {
                        hintView.text = "你暂未上榜"
                    }
                } else {
                    // Otherwise the lock badge appears only for a positive current_in_join. With
                    // neither flag set, the badge stays hidden as set above.
                    if (rankInfo.current_in_join > 0) {
                        hintView.text = "排名已经锁定"
                        rankingView.visibility = View.VISIBLE
                        rankingView.setImageResource(R.mipmap.ic_session_rank_lock)
                    } else {
                        hintView.text = "未参赛"
                    }
                }
            }
        }
    }
}
