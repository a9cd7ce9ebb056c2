/*
 * Hosts one StarShopkeeperVideoFragment, configured from Intent extras. The companion launch
 * helpers write the extras under fixed keys, initData reads them back into fields with defaults,
 * and initView, which needs those fields set first, picks one of two fragment constructor shapes
 * by fromType. A from_type of 68, also the default when the extra is missing, takes the reply
 * shape that also reads comment_id and nick_name from the Intent.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent

import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.ui.fragment.StarShopkeeperVideoFragment

class StarVideoDetailHolderActivity : BaseActivity() {

    /**
     * Defaults match the getIntExtra fallbacks in initData, so each field holds the same value
     * whether or not its extra was present.
     */
    private var videoId = -1
    private var productId = -1
    private var fromType = 68
    private var memberId = -1
    private var page = 1

    companion object {
        /** The launch calls under the name the message lists use. */
        val launcher get() = this

        /**
         * member_id and page only reach the fragment when fromType is not 68.
         */
        fun launch(context: Context, productId: Int, videoId: Int,
                   memberId: Int, fromType: Int, page: Int = 1) {
            val intent = Intent(context, StarVideoDetailHolderActivity::class.java)
            intent.apply {
                putExtra("product_id", productId)
                putExtra("video_id", videoId)
                putExtra("member_id", memberId)
                putExtra("page", page)
                putExtra("from_type", fromType)
            }
            context.startActivity(intent)
        }

        /**
         * Sets no member_id or page, so initData leaves them at -1 and 1. Pass fromType 68 so
         * initView reads comment_id and nick_name.
         */
        fun launchReply(context: Context, productId: Int, videoId: Int, fatherId: Int, commentId: Int,
                        nickName: String, fromType: Int) {
            val intent = Intent(context, StarVideoDetailHolderActivity::class.java)
            intent.apply {
                putExtra("product_id", productId)
                putExtra("video_id", videoId)
                putExtra("father_id", fatherId)
                putExtra("comment_id", commentId)
                putExtra("nick_name", nickName)
                putExtra("from_type", fromType)
            }
            context.startActivity(intent)
        }

        fun launchReplyNewTask(context: Context, productId: Int, videoId: Int, fatherId: Int, commentId: Int,
                               nickName: String, fromType: Int) {
            val intent = Intent(context, StarVideoDetailHolderActivity::class.java)
            intent.apply {
                putExtra("product_id", productId)
                putExtra("video_id", videoId)
                putExtra("father_id", fatherId)
                putExtra("comment_id", commentId)
                putExtra("nick_name", nickName)
                putExtra("from_type", fromType)
                // NEW_TASK lets this start from a non-Activity Context; SINGLE_TOP reuses an
                // instance already on top of the task instead of stacking another.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            context.startActivity(intent)
        }
    }

    override fun initData() {
        videoId = intent.getIntExtra("video_id", -1)
        productId = intent.getIntExtra("product_id", -1)
        fromType = intent.getIntExtra("from_type", 68)
        memberId = intent.getIntExtra("member_id", -1)
        page = intent.getIntExtra("page", 1)
    }

    override fun initView() {
        val fragment: StarShopkeeperVideoFragment
        // Example: launchReply with fromType 68 takes this branch, while launch with fromType 3
        // takes the else branch with its memberId and page.
        if (fromType == 68) {
            val commentId = intent.getIntExtra("comment_id", -1)
            val nickName = intent.getStringExtra("nick_name")
            // The fifth argument is videoId only for a positive commentId: commentId 12 with
            // videoId 305 passes 305, while a missing comment_id (-1) passes -1.
            fragment = StarShopkeeperVideoFragment(fromType, videoId, productId, commentId,
                    if (commentId > 0) videoId else -1, nickName)
        } else {
            fragment = StarShopkeeperVideoFragment(fromType, videoId, productId,
                    starMemberId = memberId, defaultPage = page)
        }
        // commit() schedules the transaction rather than running it immediately.
        supportFragmentManager.beginTransaction().add(R.id.fl_content, fragment).commit()
    }

    override fun loadData() {

    }

    override fun getLayoutId(): Int{
        return R.layout.activity_star_video_detail
    }

    override fun setStatusBarColor() {
    }
}
