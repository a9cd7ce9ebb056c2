/*
 * Shows the message center as a pager with one MsgListFragment per message type and a hand-built
 * row of text tabs above it. targetTypes, tabTitles, unreadCounts and tabViews are parallel by
 * index, so tab i, page i and count i all belong to the type targetTypes[i]. Tab clicks move the
 * pager and page changes mark the tab selected. loadData asks the presenter for counts, which come
 * back through showMessageCount, and resetBadge zeroes a single count. The presenter is attached
 * in initView and detached in onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.view2.VideoInteractionView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.LikesVideoIdBean
import com.renvarex.wukong.mvp.bean.MessageCenterCountBean
import com.renvarex.wukong.mvp.bean.VideoCommentInfoBean
import com.renvarex.wukong.mvp.presenter.MessageCenterPresenter
import com.renvarex.wukong.ui.fragment.MsgListFragment
import com.renvarex.wukong.util.ToastHelper
import kotlinx.android.synthetic.main.activity_message_center.*

/**
 * 消息中心：每类消息一页 MsgListFragment，标签上显示该类未读数，打开一条消息后该类的角标清零。
 */
class MessageCenterActivity : BaseActivity(), VideoInteractionView {

    // Type ids in page order; there is no type 4, so a badge reset for 4 is ignored.
    private val targetTypes = intArrayOf(1, 2, 3, 5)
    private val tabTitles = arrayOf("评论", "视频消息", "点赞", "通知")
    private val unreadCounts = IntArray(targetTypes.size)
    private val tabViews = ArrayList<TextView>()

    private val presenter by lazy { MessageCenterPresenter() }

    override fun getLayoutId(): Int = R.layout.activity_message_center

    override fun initData() {
    }

    override fun initView() {
        presenter.attachView(this)
        // Each tab gets weight 1, so the four share the row's width evenly, and its label is set
        // at once from the current count.
        for (i in targetTypes.indices) {
            val tab = TextView(this)
            tab.gravity = Gravity.CENTER
            tab.setPadding(0, 24, 0, 24)
            tab.setOnClickListener { vp_message_center.currentItem = i }
            ll_message_tabs.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            tabViews.add(tab)
            updateTab(i)
        }
        // A limit of 4 keeps every list page alive while the user swipes between them.
        vp_message_center.offscreenPageLimit = targetTypes.size
        vp_message_center.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = MsgListFragment.newInstance(targetTypes[position])

            override fun getCount(): Int = targetTypes.size
        }
        vp_message_center.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        // onPageSelected does not fire for the first page, so tab 0 is marked selected here.
        selectTab(0)
    }

    override fun loadData() {
        presenter.requestMessageCount()
    }

    /** Called by a list once one of its messages is opened: that type's badge goes away. */
    fun resetBadge(targetType: Int) {
        // For example resetBadge(5) finds index 3 and clears the 通知 badge.
        val index = targetTypes.indexOf(targetType)
        if (index < 0) return
        unreadCounts[index] = 0
        updateTab(index)
    }

    override fun showMessageCount(data: MessageCenterCountBean) {
        // Slots follow the targetTypes order: type 1 comments, 2 video messages, 3 likes, 5 mail.
        unreadCounts[0] = data.comment_count
        unreadCounts[1] = data.video_msg_count
        unreadCounts[2] = data.likes_count
        unreadCounts[3] = data.mail_count
        for (i in targetTypes.indices) updateTab(i)
    }

    private fun updateTab(index: Int) {
        val count = unreadCounts[index]
        // getOrNull skips an index whose tab is not built yet. A count of 3 on tab 0 reads 评论(3),
        // and a count of 0 or less shows the bare title.
        tabViews.getOrNull(index)?.text = if (count > 0) "${tabTitles[index]}($count)" else tabTitles[index]
    }

    private fun selectTab(position: Int) {
        tabViews.forEachIndexed { i, tab -> tab.isSelected = i == position }
    }

    override fun showLikes(data: LikesVideoIdBean) {}

    override fun showLikeState(status: Boolean, position: Int) {}

    override fun showError(msg: String, status: Int) {
        ToastHelper.instance.showToast(msg)
    }

    override fun showNoComments() {}

    override fun showVideoComment(data: VideoCommentInfoBean, lastId: String) {}

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
