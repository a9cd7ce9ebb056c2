/*
 * Shows the member's own home page as a list of cards inside a shared view pager: comments, a
 * voice story, shop-keeper dynamics, a video card for star members, and a closing item. A refresh
 * sends the presenter requests. Each presenter callback stores its result and sets a loaded flag;
 * when all four flags are set, the list is rebuilt and a RefreshEndEvent is posted, and later
 * results only redraw their own card. Voice playback asks for storage permission, may download the
 * clip to the public Downloads folder, then plays it through a VoicePlayer whose events come back
 * through VoicePlayHandler and refreshItem.
 */
package com.renvarex.wukong.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import rx.schedulers.Schedulers
import com.luck.picture.lib.entity.LocalMedia
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean
import com.renvarex.wukong.mvp.bean.MemberCommentBean
import com.renvarex.wukong.mvp.bean.MineVideoBean
import com.renvarex.wukong.mvp.bean.ShopKeeperDynamicBean
import com.renvarex.wukong.mvp.bean.StarProductBean
import com.renvarex.wukong.mvp.bean.VoiceInfoBean
import com.renvarex.wukong.mvp.model.HomeMultipleItem
import com.renvarex.wukong.mvp.presenter.HomeMinePresenter
import com.renvarex.wukong.ui.activity.CustomerCommentActivity
import com.renvarex.wukong.ui.activity.MyExperienceActivity
import com.renvarex.wukong.ui.activity.MyRecordActivity
import com.renvarex.wukong.ui.activity.ShopKeeperDynamicActivity
import com.renvarex.wukong.ui.activity.StarVideoDetailHolderActivity
import com.renvarex.wukong.ui.adapter.HomeMineAdapter
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.FitHeightViewPager
import com.renvarex.wukong.widget.WuKongAlterDialog
import com.renvarex.wukong.widget.dialog.InviteShareDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import app.view2.MineContentView
import app.event.HomeHiddenEvent
import app.event.RefreshEndEvent
import kotlinx.android.synthetic.main.fragment_home_mine.*
import rx.android.schedulers.AndroidSchedulers
import app.naming.UrlFileNamer
import rx.Observer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zlc.season.rxdownload.entity.DownloadStatus
import app.session.UserSession
import app.media.VoicePlayer
import zlc.season.rxdownload.RxDownload
import java.io.File

/**
 * The pager and page index are kept so that initView can register this fragment's root view as
 * page pageIndex of the pager.
 */
class HomeMineFragment(
    private var viewPager: FitHeightViewPager,
    private var pageIndex: Int,
) : AutoRefreshFragment(), MineContentView {

    /**
     * The presenter is created on first use, attached to this view in initView and detached in
     * onDetach.
     */
    private val mPresenter: HomeMinePresenter by lazy { HomeMinePresenter() }
    private val itemList: ArrayList<HomeMultipleItem> = ArrayList()
    /**
     * The adapter is built over itemList, so buildItems changes the rows by editing itemList and
     * then notifying the adapter.
     */
    private val adapter: HomeMineAdapter = HomeMineAdapter(itemList)

    /**
     * Set from has_new_comment == 1 in showMemberComment, then passed to the comment screen and
     * cleared when that screen is opened.
     */
    private var hasNewComment: Boolean = false
    /**
     * These four flags gate the first full build in tryBuildItems. Each is set either by its data
     * callback or by showStatus on failure. Nothing here clears them, so once the list is built,
     * every later result goes through refreshItem at a fixed position.
     */
    private var commentLoaded: Boolean = false
    private var dynamicLoaded: Boolean = false
    private var videoLoaded: Boolean = false
    private var voiceLoaded: Boolean = false

    private var memberComment: MemberCommentBean? = null
    private var dynamics: List<ShopKeeperDynamicBean>? = null
    private var mineVideo: MineVideoBean? = null
    private var voiceInfo: VoiceInfoBean? = null
    private var voicePlayer: VoicePlayer? = null

    private var rxPermissions: RxPermissions? = null

    /**
     * The draft text and pictures of the publish dialog are kept here between openings and
     * replaced by the dialog's onResult callback.
     */
    private var dynamicContent: String = ""
    private var dynamicPics: ArrayList<LocalMedia> = ArrayList()

    private var urlFileNamer = UrlFileNamer()
    /**
     * Stops a second download of the voice clip from starting while one is still running; both
     * download outcomes reset it.
     */
    private var downloading = false
    /**
     * Stored through the Preference delegate under the key "hasShowVoiceTip" with a default of
     * false; VoicePlayHandler sets it to true when playback starts.
     */
    var hasShowVoiceTip: Boolean by Preference("hasShowVoiceTip", false)

    override fun getLayoutId(): Int = R.layout.fragment_home_mine

    @SuppressLint("CheckResult")
    override fun initView() {
        mPresenter.attachView(this)
        viewPager.addPageView(rootView, pageIndex)

        // Until all four loads finish, the list shows only this single item of type 22; buildItems
        // clears it.
        addPlaceholderItem()

        rv_product_list.layoutManager = LinearLayoutManager(context)
        rv_product_list.adapter = adapter
        // Child-view clicks in any row are routed by view id to navigation, voice playback or the
        // publish dialog.
        adapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.tv_status -> retryMemberCard()
                R.id.ll_record -> openRecord()
                R.id.ll_experience_chat -> openCustomerComment()
                R.id.ll_experience -> openMyExperience()
                R.id.ll_dynamic -> openShopKeeperDynamic()
                R.id.iv_audio -> toggleVoicePlayback()
                R.id.iv_share_circle -> showPublishDialog()
            }
        }
        adapter.setListener(object : HomeMineAdapter.OnHomeMineActionListener {
            override fun onMoreClick() {
                retryMemberCard()
            }

            override fun onCommentClick(item: MemberCommentBean.Comment) {
                CustomerCommentActivity.start(context, false, item.id)
            }

            override fun onFooterClick() {
                showPublishDialog()
            }

            override fun onVideoClick(item: StarProductBean) {
                openVideoDetail(item)
            }
        })
        // RxPermissions needs the host activity. Without one, rxPermissions stays null and
        // checkPermissionAndDownload requests nothing.
        activity?.let {
            rxPermissions = RxPermissions(it)
        }
    }


    override fun loadData() {
        requestRefresh()
    }

    private fun openMyExperience() {
        val intent = Intent(context, MyExperienceActivity::class.java)
        startActivity(intent)
    }

    private fun openShopKeeperDynamic() {
        ShopKeeperDynamicActivity.start(context)
    }

    private fun openCustomerComment() {
        // The new-comment marker is cleared in the cached bean and card 0 is redrawn before the
        // screen opens. The screen receives the flag captured earlier, and the flag is then reset.
        memberComment?.has_new_comment = 0
        refreshItem(0)
        CustomerCommentActivity.start(context, hasNewComment)
        hasNewComment = false
    }

    private fun openRecord() {
        activity?.let {
            startActivity(Intent(it, MyRecordActivity::class.java))
        }
    }

    private fun openVideoDetail(item: StarProductBean) {
        // The video detail opens only when review_status, is_term and status are all 1. Otherwise
        // a one-button dialog shows deny_reason, or a fixed fallback message when deny_reason is
        // null or empty.
        if (item.review_status != 1 || item.is_term != 1 || item.status != 1) {
            val desc = if (item.deny_reason.isNullOrEmpty()) "商品已失效，去拍更多亲测视频吧" else item.deny_reason
            WuKongAlterDialog.show(context, message = desc, showLeftButton = false, leftButtonText = "")
        } else {
            activity?.let {
                StarVideoDetailHolderActivity.launch(
                    it,
                    item.product_id,
                    item.id,
                    -1,
                    34,
                )
            }
        }
    }

    private fun retryMemberCard() {
        requestMemberCard()
    }

    /**
     * First the video card is matched to the current star status. Then a logged-in member gets
     * requests for comments, voice and the page; non-star members get no video request, so
     * videoLoaded is set directly. Last, the player is stopped and dropped, so the next tap on the
     * voice card starts over from the permission step.
     */
    override fun doRefresh() {
        updateVideoItem()
        if (UserSession.isLoggedIn()) {
            requestMemberComment()
            requestVoiceInfo()
            requestPage()
            if (UserSession.getMember()!!.is_star == 1) {
                reloadVideoCount()
            } else {
                videoLoaded = true
            }
        }
        voicePlayer?.stop()
        voicePlayer = null
    }

    override fun showMemberCard(data: HomeMemberCardBean) {
        activity?.let {
            InviteShareDialog(it, data).show()
        }
    }

    override fun showMemberComment(data: MemberCommentBean) {
        memberComment = data
        hasNewComment = data.has_new_comment == 1
        if (!commentLoaded) {
            commentLoaded = true
            tryBuildItems()
        } else {
            refreshItem(0)
        }
    }

    /**
     * dismissDialog closes the dialog that showDialog opens after a successful publish; the reload
     * it triggered ends here.
     */
    override fun showDynamics(dynamics: List<ShopKeeperDynamicBean>?) {
        this.dynamics = dynamics
        if (!dynamicLoaded) {
            dynamicLoaded = true
            tryBuildItems()
        } else {
            refreshItem(2)
        }

        dismissDialog()
    }

    override fun showMineVideo(data: MineVideoBean) {
        mineVideo = data
        if (!videoLoaded) {
            videoLoaded = true
            tryBuildItems()
        } else {
            refreshItem(3)
        }
    }

    override fun showVoiceInfo(data: VoiceInfoBean) {
        voiceInfo = data
        if (!voiceLoaded) {
            voiceLoaded = true
            tryBuildItems()
        } else {
            refreshItem(1)
        }
    }

    @Suppress("NestedBlockDepth")
    private fun updateVideoItem() {
        val shouldShow = if (UserSession.isLoggedIn()) {
            UserSession.getMember()!!.is_star == 1
        } else {
            false
        }
        val oldType = adapter.getItem(3)?.itemType
        oldType?.let {
            if (it == HomeMultipleItem.HOME_TYPE_MAIN_MINE_VIDEO && !shouldShow) {
                adapter.remove(3)
            } else if (it != HomeMultipleItem.HOME_TYPE_MAIN_MINE_VIDEO && shouldShow) {
                val videoItem = HomeMultipleItem(HomeMultipleItem.HOME_TYPE_MAIN_MINE_VIDEO, mineVideo)
                adapter.addData(3, videoItem)
            }
        }
    }

    /**
     * Builds only when every one of the four loads has reported, either with data or through
     * showStatus, so the first list appears all at once.
     */
    private fun tryBuildItems() {
        if (commentLoaded && dynamicLoaded && videoLoaded && voiceLoaded) {
            buildItems()
            postRefreshEnd()
        }
    }

    private fun postRefreshEnd() {
        EventBus.getDefault().post(RefreshEndEvent())
    }

    private fun addPlaceholderItem() {
        itemList.add(HomeMultipleItem(22, null))
    }

    /**
     * The order fixes the positions that refreshItem callers rely on: 0 comment, 1 voice story, 2
     * dynamics, 3 video (star members only), then a type 17 item last. Null beans are allowed here
     * when a load failed.
     */
    private fun buildItems() {
        itemList.clear()
        itemList.add(HomeMultipleItem(HomeMultipleItem.HOME_TYPE_MAIN_MINE_COMMENT, memberComment))
        itemList.add(HomeMultipleItem(HomeMultipleItem.HOME_TYPE_MAIN_MINE_STORY, voiceInfo))
        itemList.add(HomeMultipleItem(HomeMultipleItem.HOME_TYPE_MAIN_MINE_DYNAMIC, dynamics))
        if (UserSession.isLoggedIn() && UserSession.getMember()!!.is_star == 1) {
            itemList.add(HomeMultipleItem(HomeMultipleItem.HOME_TYPE_MAIN_MINE_VIDEO, mineVideo))
        }
        itemList.add(HomeMultipleItem(17, null))

        adapter.notifyDataSetChanged()
    }

    private fun requestVoiceInfo() = mPresenter.requestVoiceInfo()

    private fun requestPage() = mPresenter.requestPage()

    private fun requestMemberComment() = mPresenter.requestMemberComment()

    private fun requestMemberCard() = mPresenter.requestMemberCard()

    private fun reloadVideoCount() = mPresenter.reloadVideoCount()

    /**
     * The dialog opens with the last saved draft. onResult keeps the edited draft. onSuccess shows
     * a dialog and reloads the page, and showDynamics then redraws card 2 and closes the dialog.
     */
    private fun showPublishDialog() {
        PublishDynamicDialogFragment(
            dynamicContent,
            dynamicPics,
            object : PublishDynamicDialogFragment.PublishCallback {
                override fun onResult(content: String, pics: ArrayList<LocalMedia>) {
                    this@HomeMineFragment.dynamicContent = content
                    this@HomeMineFragment.dynamicPics = pics
                }

                override fun onSuccess() {
                    showDialog()
                    requestPage()
                }
            },
        )
            .show(childFragmentManager, "dynamic_dialog")
    }

    /**
     * Playback is stopped whenever this page stops being visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            stopVoice()
        }
    }

    @SuppressLint("CheckResult")
    private fun checkPermissionAndDownload() {
        val info = voiceInfo
        if (info != null && !TextUtils.isEmpty(info.voice_url)) {
            rxPermissions?.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )?.subscribe { granted ->
                if (granted) {
                    downloadAndPlay(info.voice_url)
                } else {
                    playFile(info.voice_url)
                }
            }
        }
    }

    private fun downloadAndPlay(url: String) {
        val downloadPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
        // The query string is dropped before naming, so "clip.mp3?t=1" and "clip.mp3?t=2" map to
        // the same stored file and share one download.
        val storeName = urlFileNamer.generate(url.substringBefore("?"))
        val savePath = downloadPath + File.separator + storeName
        // An already downloaded file is played at once, without a new download.
        if (File(savePath).exists()) {
            playFile(savePath)
        } else {
            if (!downloading) {
                RxDownload.getInstance()
                    .download(url, storeName, downloadPath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        object : Observer<DownloadStatus> {
                            // The saved file is played only after the download completes, on the
                            // main thread because of observeOn.
                            override fun onCompleted() {
                                playFile(savePath)
                                downloading = false
                            }

                            override fun onError(e: Throwable?) {
                                ToastHelper.instance.showToast("")
                                downloading = false
                            }

                            override fun onNext(t: DownloadStatus?) {
                            }
                        },
                    )
                downloading = true
            }
        }
    }

    /**
     * Marking the bean as preparing makes toggleVoicePlayback ignore taps until VoicePlayHandler
     * reports start or error. A new player is created for every call, and card 1 is redrawn even
     * when there is no bean.
     */
    private fun playFile(url: String) {
        val info = voiceInfo
        if (info != null) {
            info.preparing = true
            voicePlayer =
                VoicePlayer(context, VoicePlayHandler(info, this@HomeMineFragment)).apply {
                    play(url)
                }
        }
        refreshItem(1)
    }

    /**
     * A tap while playing pauses. With no player, it starts the permission and download flow. With
     * a player that is not preparing, it resumes. During preparation it does nothing.
     */
    private fun toggleVoicePlayback() {
        val info = voiceInfo ?: return
        if (info.is_playing) {
            pauseVoice()
        } else {
            if (voicePlayer == null) {
                checkPermissionAndDownload()
            } else if (!info.preparing) {
                playVoice()
            }
        }
    }

    /**
     * Releases the player entirely, so the next tap rebuilds it through
     * checkPermissionAndDownload. Called on pause, on hide, on HomeHiddenEvent and on playback
     * completion.
     */
    fun stopVoice() {
        voicePlayer?.stop()
        voicePlayer = null
        voiceInfo?.is_playing = false
        refreshItem(1)
    }

    private fun pauseVoice() {
        voiceInfo?.let {
            voicePlayer?.pause()
            it.is_playing = false
        }
        refreshItem(1)
    }

    private fun playVoice() {
        voiceInfo?.let {
            voicePlayer?.resume()
            it.is_playing = true
        }
        refreshItem(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hiddenEvent(hiddenEvent: HomeHiddenEvent) {
        stopVoice()
    }

    /**
     * Copies the latest cached bean into the item at this position according to the item's type,
     * so a card gets fresh data even if a type sits at an unexpected index. Other types are only
     * redrawn. Every call also posts RefreshEndEvent.
     */
    fun refreshItem(position: Int) {
        val item = adapter.getItem(position)
        item?.let {
            when (it.itemType) {
                HomeMultipleItem.HOME_TYPE_MAIN_MINE_COMMENT -> {
                    it.data = memberComment
                    itemList[position].data = memberComment
                }
                HomeMultipleItem.HOME_TYPE_MAIN_MINE_STORY -> {
                    it.data = voiceInfo
                    itemList[position].data = voiceInfo
                }
                HomeMultipleItem.HOME_TYPE_MAIN_MINE_DYNAMIC -> {
                    it.data = dynamics
                    itemList[position].data = dynamics
                }
                HomeMultipleItem.HOME_TYPE_MAIN_MINE_VIDEO -> {
                    it.data = mineVideo
                    itemList[position].data = mineVideo
                }
            }
        }
        adapter.notifyItemChanged(position)
        postRefreshEnd()
    }

    /**
     * Each failure type marks its load as done so that the first build is not blocked: 1 comments,
     * 2 voice, 3 dynamics, 4 video. Type -1 only shows the toast; other types try the build
     * without changing any flag.
     */
    override fun showStatus(errorMsg: String, errorCode: Int, type: Int) {
        ToastHelper.instance.showToast(errorMsg)
        when (type) {
            1 -> commentLoaded = true
            3 -> dynamicLoaded = true
            2 -> voiceLoaded = true
            4 -> videoLoaded = true
        }
        if (type != -1) tryBuildItems()
    }

    override fun onDetach() {
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * Playback is stopped before the fragment pauses, so no audio continues off screen.
     */
    override fun onPause() {
        stopVoice()
        super.onPause()
    }
}
