/*
 * Shows a vertically paged list of evaluation videos for one group-buy product, with price, like,
 * mute, download and buy controls and an optional countdown. newInstance packs the product,
 * purchase flag, button text, first page of videos and remaining time into the arguments, and
 * initView reads them, fills the header and wires the RecyclerView to a ViewPagerLayoutManager.
 * Page callbacks update `position`, which every click handler and updateLikeView use to index
 * dataList; they also start the selected item's player and ask for the next page near the end. The
 * presenter returns that page through showEvaluatePage. onDestroy detaches the presenter, releases
 * players and cancels the timer.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.naming.UrlFileNamer
import cn.iwgang.countdownview.CountdownView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.EvaluateVideoBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.mvp.presenter.EvaluateVideoPresenter
import com.renvarex.wukong.ui.activity.LoginOptionActivity
import com.renvarex.wukong.ui.adapter.EvaluateVideoAdapter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.EvaluateVideoPlayer
import com.renvarex.wukong.widget.layoutmanager.ViewPagerLayoutManager
import app.view2.EvaluateVideoView
import java.text.DecimalFormat
import app.media.AppHelper
import com.renvarex.wukong.widget.layoutmanager.OnViewPagerListener
import app.session.UserSession
import android.os.CountDownTimer

class EvaluateVideoFragment : BaseFragment(), EvaluateVideoView {

    /**
     * Created on first use in initView, where it is attached; it is detached in onDestroy.
     */
    private val mPresenter by lazy { EvaluateVideoPresenter() }
    private var adapter: EvaluateVideoAdapter? = null
    private var layoutManager: ViewPagerLayoutManager? = null
    private var listener: EvaluateVideoListener? = null
    var groupDetail: WuKongGroupDetailBean? = null
    var canBuy: Boolean = false
    /**
     * Index into dataList of the page on screen; it starts at 0 so the first video's like state
     * shows before any page callback.
     */
    var position = 0
    private var cacheFile: UrlFileNamer = UrlFileNamer()
    var countDownTimer: CountDownTimer? = null
    var buyBtnText = ""
    /**
     * pageCount and page drive paging: loadNextPage only asks for page + 1 while pageCount > page,
     * and showEvaluatePage moves page forward.
     */
    var pageCount = 1
    var page = 1
    /**
     * The same list is handed to the adapter, so appending here and then notifying the adapter
     * adds rows.
     */
    val dataList = mutableListOf<EvaluateVideoBean>() //原始视频列表数据
    var volume = 1f
    /**
     * Drops trailing zeros and keeps at most two decimals, e.g. 12.50 becomes "12.5" and 12.0
     * becomes "12".
     */
    val priceFormat = DecimalFormat("##0.##")
    /**
     * -1 means not yet computed; the first like click fills it from the animation frames and later
     * clicks reuse it.
     */
    var animDuration: Long = -1

    override fun getLayoutId(): Int = R.layout.fragment_layout_evaluate_video

    override fun loadData() {
    }

    override fun initView() {
        mPresenter.attachView(this@EvaluateVideoFragment)

        // 播放器全局参数
        Jzvd.FULLSCREEN_ORIENTATION = 1
        Jzvd.NORMAL_ORIENTATION = 1
        Jzvd.SAVE_PROGRESS = false
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true

        // The cast allows null, but the price lines below use !!, so a missing product throws
        // there.
        groupDetail = arguments?.getSerializable("group_goods_data") as WuKongGroupDetailBean?
        canBuy = arguments!!.getBoolean("can_buy")
        buyBtnText = arguments!!.getString("buy_btn_text")!!
        val data = arguments!!.getSerializable("evaluate_video_data") as CommonPageResponse<EvaluateVideoBean>
        pageCount = data.page_count
        page = data.page
        data.data?.let {
            dataList.addAll(it)
        }

        requireView().findViewById<TextView>(R.id.tv_title).text = groupDetail?.name
        requireView().findViewById<TextView>(R.id.tv_price_vip).text =
            "${getString(R.string.label_raw_money)} ${priceFormat.format(groupDetail!!.price.toFloat())}"
        requireView().findViewById<TextView>(R.id.tv_price).text =
            "零售价：${getString(R.string.label_raw_money)} ${priceFormat.format(groupDetail!!.sale_price.toFloat())}"
        // dataList[0] requires the first page passed in to hold at least one video.
        requireView().findViewById<TextView>(R.id.tv_like_count).text = dataList[0].all_like.toString()

        // With purchase allowed the click goes to the listener; otherwise the button is disabled
        // and shows the text passed in arguments.
        if (canBuy) {
            requireView().findViewById<TextView>(R.id.tv_confirm_buy).setOnClickListener {
                listener?.onSecondaryAction()
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_confirm_buy).isEnabled = canBuy
            // 如果不能购买，需要设置提示文字
            requireView().findViewById<TextView>(R.id.tv_confirm_buy).text = buyBtnText
        }

        // 初始化点赞样式
        updateLikeView()

        // 声音
        requireView().findViewById<ImageView>(R.id.iv_voice).setOnClickListener {
            // volume only flips between 1 and 0 to pick the icon; the muting itself is done by
            // toggleMute on the jz_video player in this fragment's view.
            volume = if (volume == 1f) 0f else 1f
            requireView().findViewById<ImageView>(R.id.iv_voice)
                    .setImageResource(if (volume == 1f) R.mipmap.icon_high_volume else R.mipmap.icon_mute)
            requireView().findViewById<EvaluateVideoPlayer>(R.id.jz_video).toggleMute()
        }
        // 点赞
        requireView().findViewById<ImageView>(R.id.iv_like).setOnClickListener {
            // Liking needs a logged-in user; otherwise the login screen opens and nothing changes.
            if (!UserSession.isLoggedIn()) {
                startLoginActivity()
                return@setOnClickListener
            }
            // The count and icon change locally first and the presenter is told afterwards;
            // nothing here reverts them if the request fails.
            if (dataList[position].real_like == 1) {
                dataList[position].real_like = 0
                dataList[position].all_like--

                updateLikeView()
                mPresenter.dislikeMemberVideo(dataList[position].id)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_like_anim).visibility = View.VISIBLE
                (requireView().findViewById<ImageView>(R.id.iv_like_anim).drawable as AnimationDrawable).let {
                    it.isOneShot = true
                    it.start()

                    // Sums every frame's duration once, e.g. 10 frames of 40 ms give about 400 ms,
                    // and that delay is used to hide the one-shot animation.
                    if (animDuration == -1L) {
                        for (i in 0 until it.numberOfFrames) {
                            animDuration += it.getDuration(i)
                        }
                    }
                    requireView().findViewById<ImageView>(R.id.iv_like).postDelayed({
                        it.stop()
                        // view?. avoids touching views once the fragment's view has gone before
                        // the delay runs.
                        view?.findViewById<ImageView>(R.id.iv_like_anim)?.visibility = View.GONE
                    }, animDuration)
                }

                dataList[position].real_like = 1
                dataList[position].all_like++
                updateLikeView()
                mPresenter.likeMemberVideo(dataList[position].id)
            }
        }
        // 下载
        requireView().findViewById<TextView>(R.id.tv_download).setOnClickListener {
            // Downloads the current video's url after the network check in AppHelper.
            AppHelper.checkNetworkAndDownload(activity as BaseActivity, dataList[position].url)
        }
        requireView().findViewById<TextView>(R.id.tv_detail).setOnClickListener {
            listener?.onPrimaryAction()
        }

        // The countdown row is hidden when there is no service_time or the product is tomorrow's
        // daily sale; otherwise remain_time decides, and 0 also hides it.
        if (groupDetail?.service_time.isNullOrEmpty() || groupDetail?.is_tomorrow_daily_sale_product == 1) {
            requireView().findViewById<LinearLayout>(R.id.ll_count_down).visibility = View.GONE
        } else {
            val finishedTime = arguments!!.getLong("remain_time")
            if (finishedTime == 0L) {
                requireView().findViewById<LinearLayout>(R.id.ll_count_down).visibility = View.GONE
            } else {
                // CountdownView and MillisecondCountDown start from the same remaining time; the
                // timer only fills in the tenths digit in tv_ms.
                requireView().findViewById<CountdownView>(R.id.cv_team_time).start(finishedTime)
                countDownTimer = MillisecondCountDown(finishedTime, this)
                countDownTimer!!.start()
            }
        }
        adapter = EvaluateVideoAdapter(R.layout.item_layout_evaluate_video, dataList)
        layoutManager = ViewPagerLayoutManager(context, OrientationHelper.VERTICAL)

        requireView().findViewById<RecyclerView>(R.id.rv_video).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_video).adapter = adapter
        setupVideoPageListener()
    }

    fun setListener(listener: EvaluateVideoListener) {
        this.listener = listener
    }

    fun setupVideoPageListener() {
        layoutManager?.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
            }

            override fun onPageSelected(position: Int, isNext: Boolean) {
                // Repeated callbacks for the current page are ignored, so the player is not
                // restarted.
                if (this@EvaluateVideoFragment.position == position) return
                if (position >= 0) {
                    this@EvaluateVideoFragment.position = position
                    updateLikeView()
                    // Releasing all players before starting the new item's player leaves only one
                    // video playing.
                    Jzvd.releaseAllVideos()
                    val itemView = layoutManager?.findViewByPosition(position)
                    itemView?.run {
                        findViewById<JzvdStd>(R.id.jz_video).startVideo()
                    }
                    // 快滑到末尾时加载下一页
                    if (position >= adapter!!.data.size - 3) {
                        loadNextPage()
                    }
                }
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
            }
        })
    }

    fun loadNextPage() {
        if (pageCount > page) {
            mPresenter.loadVideos(mapOf(
                    "product_id" to if (groupDetail!!.id != 0) groupDetail!!.id else groupDetail!!.product_id,
                    "page" to page + 1,
                    "limit" to 15
            ), false, false)
        }
    }

    /**
     * Reads dataList[position], so it must run after position changes and after each like toggle.
     */
    fun updateLikeView() {
        if (dataList[position].real_like == 1) {
            requireView().findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.icon_card_act)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.icon_card_norm)
        }
        requireView().findViewById<TextView>(R.id.tv_like_count).text = dataList[position].all_like.toString()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.instance.showToast(errorMsg)
    }

    override fun onDestroy() {
        // The timer is cancelled so its callbacks stop writing to the fragment's views.
        mPresenter.detachView()
        Jzvd.releaseAllVideos()
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        super.onDestroy()
    }

    override fun showEvaluatePage(evaluateVideoResponse: CommonPageResponse<EvaluateVideoBean>, flag: Boolean) {
        // For example, if page is already 2, a second response for page 2 returns here without
        // adding duplicates.
        if (page >= evaluateVideoResponse.page) return
        val oldSize = dataList.size
        pageCount = evaluateVideoResponse.page_count
        page = evaluateVideoResponse.page
        dataList.addAll(evaluateVideoResponse.data!!)
        // The inserted range starts at the old size, matching the rows just appended to the shared
        // list.
        adapter?.notifyItemRangeInserted(oldSize, evaluateVideoResponse.data!!.size)
    }

    fun startLoginActivity() {
        val intent = Intent(activity, LoginOptionActivity::class.java)
        intent.putExtra("stopJumpHome", true)
        startActivity(intent)
    }

    override fun onPause() {
        super.onPause()
        // Pauses and resumes the current Jzvd player along with the fragment's lifecycle.
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }

    companion object {

        fun newInstance(groupDetailData: WuKongGroupDetailBean?, canBuy: Boolean, buyBtnText: String, evaluateVideoResponse: CommonPageResponse<EvaluateVideoBean>, remainTime: Long): EvaluateVideoFragment {
            val args = Bundle()
            val fragment = EvaluateVideoFragment()
            args.putSerializable("group_goods_data", groupDetailData)
            args.putBoolean("can_buy", canBuy)
            args.putString("buy_btn_text", buyBtnText)
            args.putSerializable("evaluate_video_data", evaluateVideoResponse)
            args.putLong("remain_time", remainTime)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Ticks every 10 ms. For 3456 ms left, 3456 % 1000 / 100 = 4, so tv_ms shows ".4"; onFinish
     * shows ".0". The view?. calls skip updates once the view has gone.
     */
    class MillisecondCountDown(millisInFuture: Long, private val fragment: EvaluateVideoFragment) : CountDownTimer(millisInFuture, 10) {
        override fun onTick(millisUntilFinished: Long) {
            // 取百毫秒位
            val ms = millisUntilFinished % 1000 / 100
            fragment.view?.findViewById<TextView>(R.id.tv_ms)?.text = fragment.msTexts[ms.toInt()]

        }

        override fun onFinish() {
            fragment.view?.findViewById<TextView>(R.id.tv_ms)?.text = fragment.msTexts[0]
        }
    }

    /**
     * Indexed by a tenths digit from 0 to 9, so every tick value has an entry.
     */
    val msTexts = arrayOf(".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9")

}
