/*
 * Shows a pager of invitation member cards with a horizontal strip of background thumbnails, and
 * lets the user share the current card image through the Umeng share SDK or save it. Loading is
 * chained: loadData asks the card-info presenter for the member card, its callback
 * showMyMemberCard stores the profit and asks the background presenter for cards of the start
 * type, and showCardBackgrounds fills both the pager and the strip. The pager and the strip are
 * kept in step through currentPosition and the hasSelect flag on each bean. Both presenters are
 * attached in initView and detached in onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MemberCardBgBean
import com.renvarex.wukong.mvp.bean.MyMemberCardBean
import com.renvarex.wukong.mvp.presenter.MemberCardBgPresenter
import com.renvarex.wukong.mvp.presenter.MyMemberCardPresenter
import com.renvarex.wukong.ui.adapter.CodeBgAdapter
import com.renvarex.wukong.ui.fragment.MemberCodeFragment
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ScaleTransformer
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.dialog.ProductDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import app.view2.MemberCardBgView
import app.view2.MyMemberCardView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_member_code.*
import org.jetbrains.anko.startActivity
import app.ui.MemberCardPagerAdapter

class MemberCodeActivity : BaseActivity(), MemberCardBgView, MyMemberCardView {

    companion object {
        /**
         * Starts this screen with startType stored as the START_TYPE extra, which initData reads
         * back with a default of 0; the values 0, 1 and 2 pick the toolbar title in initView.
         */
        fun start(activity: Activity, startType: Int) {
            activity.startActivity<MemberCodeActivity>(
                "START_TYPE" to startType
            )
        }
    }

    private val disposables = CompositeDisposable()
    /**
     * Index of the selected card, shared by the pager and the background strip; getCardBitmap
     * captures the fragment at this index.
     */
    private var currentPosition: Int = 0
    /**
     * Profit text from the member card response, set in showMyMemberCard and read by
     * showShareDialog.
     */
    private var memberCardProfit: String? = null
    private var startType: Int = 0

    private val codeBgAdapter = CodeBgAdapter(
        R.layout.item_code_bg,
        mutableListOf()
    )

    private lateinit var cardPagerAdapter: MemberCardPagerAdapter
    /**
     * Backing list handed to the pager adapter in initData; showCardBackgrounds refills it in
     * place so the adapter keeps seeing the same list.
     */
    private val cardData = ArrayList<MemberCardBgBean>()

    private val bgPresenter: MemberCardBgPresenter by lazy {
        MemberCardBgPresenter()
    }

    private val cardInfoPresenter: MyMemberCardPresenter by lazy {
        MyMemberCardPresenter()
    }

    /**
     * Handles failures from both presenters: switches the status view to its error state and
     * toasts the message, while errorCode is not read.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        statusView?.showError()
        ToastHelper.showShortToast(errorMsg)
    }

    override fun addDisposable(disposable: Disposable) = Unit

    override fun showLoading() = Unit

    override fun loadData() {
        cardInfoPresenter.loadMemberCard()
        statusView?.showLoading()
    }

    override fun getLayoutId(): Int = R.layout.activity_create_vip_code

    override fun dismissLoading() = Unit

    /**
     * Second step of the load chain: the card backgrounds are requested only after the member card
     * arrives, filtered by startType under the key type.
     */
    override fun showMyMemberCard(data: MyMemberCardBean) {
        this.memberCardProfit = data.member_card_profit

        // 加载图片
        val params = mapOf(
            "type" to startType
        )
        bgPresenter.loadMemberCards(params)
    }

    override fun showCardBackgrounds(data: List<MemberCardBgBean>) {
        // An empty list is shown as an error, and with exactly one card the background selector
        // row is hidden since there is nothing to pick.
        if (data.isNotEmpty()) {
            if (data.size == 1) {
                ll_bg_content.visibility = View.GONE
            } else {
                ll_bg_content.visibility = View.VISIBLE
            }
            // The same list fills cardData and the strip, so the pager and the thumbnails show the
            // cards in the same order.
            cardData.clear()
            cardData.addAll(data)
            cardPagerAdapter.notifyDataSetChanged()


            // Flags the first card so the strip highlights the page the pager opens on.
            data[0].hasSelect = true
            codeBgAdapter.setNewData(data)
            statusView?.showContent()
        } else {
            statusView?.showError()
        }
    }

    override fun initData() {
        // Must run before initView, which uses startType for the title and sets the lateinit
        // cardPagerAdapter on the pager.
        startType = intent.getIntExtra("START_TYPE", 0)
        cardPagerAdapter = MemberCardPagerAdapter(startType, cardData, supportFragmentManager)
    }

    override fun initView() {
        cardInfoPresenter.attachView(this)
        bgPresenter.attachView(this)
        statusView = mv_create_info
        // Any other startType leaves the toolbar title unchanged.
        when (startType) {
            0 -> {
                wkToolbar.setTitle("邀请悟空掌柜")
            }
            1 -> {
                wkToolbar.setTitle("邀请VIP掌柜")
            }
            2 -> {
                wkToolbar.setTitle("邀请顾客")
            }
        }

        rv_bg_list.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rv_bg_list.adapter = codeBgAdapter
        rv_bg_list.addItemDecoration(
            CardSpacingDecoration()
        )
        // 初始化分享的内容
        tv_vip_card_invite.setOnClickListener {
            showShareDialog()
        }
        // Tapping a thumbnail moves the selection flag to that item and turns the pager to it; the
        // page change then fires onPageSelected, which repeats the flag update.
        codeBgAdapter.setOnItemChildClickListener { adapter, _, position ->
            currentPosition = position
            clearAllSelected()
            (adapter.getItem(currentPosition) as MemberCardBgBean).hasSelect = true
            adapter.notifyDataSetChanged()
            vp_page.currentItem = currentPosition
            rv_bg_list.scrollToPosition(position)
        }

        vp_page.adapter = cardPagerAdapter
        vp_page.pageMargin = 10
        // Keeps up to four pages on each side of the current one alive.
        vp_page.offscreenPageLimit = 4
        vp_page.setPageTransformer(true, ScaleTransformer(true))
        vp_page.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Mirrors a swipe into the strip: flags the bean at the new position in cardData,
            // which is expected to be the same object the strip shows, and redraws the strip.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                clearAllSelected()
                cardData[currentPosition].hasSelect = true
                codeBgAdapter.notifyDataSetChanged()
                // Scrolls the strip only from the fifth card on (position 4); for earlier
                // positions the strip is left where it is.
                if (position >= 4) // 大于三个的时候滚动到该位置
                    rv_bg_list.scrollToPosition(position)
            }
        })
        // 调整尺寸
        adjustCardSize()
    }

    override fun onDestroy() {
        disposables.dispose()
        cardInfoPresenter.detachView()
        bgPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Sizes the pager to a card ratio of width : height = 0.605 within the screen minus 30dp of
     * width and 225dp of height. For 1000 by 1800 px available, the ideal height is 1000 / 0.605 ≈
     * 1652, which fits, so the pager becomes 1000 × 1652.
     */
    private fun adjustCardSize() {
        val screenWidth = DisplayHelper.getScreenWidth()!! - DisplayHelper.dpToPx(30f)!!
        val screenHeight = DisplayHelper.getScreenHeight()!! - DisplayHelper.dpToPx(225f)!!
        val params = vp_page.layoutParams
        val idealSizeWidth = screenWidth.toFloat()
        val idealSizeHeight = screenWidth.toFloat() / 0.605f
        when {
            idealSizeHeight <= screenHeight -> {
                params.width = idealSizeWidth.toInt()
                params.height = idealSizeHeight.toInt()
            }
            else -> {
                // 超过的 找尺寸符合要求的 为了对齐高度就对齐高度吧
                var fixWidth = screenWidth
                var fixHeight = screenWidth.toFloat() / 0.605f
                // maxWidth is the widest card whose height still fits; for 1500 px of available
                // height it is 1500 × 0.605 = 907.5, so the else branch below sizes the pager 907
                // × 1500.
                var maxWidth = screenHeight.toFloat() * 0.605f
                when {
                    maxWidth > idealSizeWidth -> {
                        // 超出范围 >
                        while (true) { // 符合范围 继续降维
                            fixWidth -= 3
                            fixHeight = fixWidth / 0.605f
                            maxWidth = screenHeight.toFloat() * 0.605f
                            if (fixHeight > screenHeight) {
                                break
                            }
                        }
                        params.width = idealSizeWidth.toInt()
                        params.height = idealSizeHeight.toInt()
                    }
                    else -> {
                        // 符合范围 <
                        params.width = maxWidth.toInt()
                        params.height = screenHeight
                    }
                }
            }
        }
    }

    /**
     * Captures the card image from the fragment the pager holds at currentPosition; a null result
     * is passed on to both save and share.
     */
    private fun getCardBitmap(): Bitmap? {
        val currentCard = cardPagerAdapter.getItem(currentPosition) as MemberCodeFragment
        return currentCard.captureCardBitmap()
    }

    /**
     * Resets the flag on every bean in the strip, so callers can then set exactly one.
     */
    private fun clearAllSelected() {
        for (item in codeBgAdapter.data) {
            item.hasSelect = false
        }
    }

    private fun showShareDialog() {
        if (memberCardProfit != null && (memberCardProfit!!.toFloatOrNull() ?: 0F) != 0F) {
            // 提成不为空且不为0
            val profit = memberCardProfit!!.toFloat()
        }

        // The dialog's left and right actions share the card to WeChat chat or WeChat Moments, and
        // its close-area action saves the image instead.
        ProductDialog.Builder(this)
            .showActions()
            .setActionListener(object : ProductDialog.ActionListener {
                override fun onLeftClick() {
                    shareCardImage(SHARE_MEDIA.WEIXIN)
                }

                override fun onRightClick() {
                    shareCardImage(SHARE_MEDIA.WEIXIN_CIRCLE)
                }
            })
            .setCloseListener(object : ProductDialog.CloseListener {
                override fun onActionClick() {
                    // 下载保存到相册
                    saveCardImage()
                }
            })
            .build()
            .show()
    }

    /**
     * Toasts success after handing the bitmap to ImageUtil, or the error string when no bitmap
     * could be captured.
     */
    private fun saveCardImage() {
        val cardBitmap = getCardBitmap()
        cardBitmap?.let {
            ImageUtil.saveBitmap(cardBitmap)
            ToastHelper.showShortToast(getString(R.string.code_save_success_text))
        } ?: ToastHelper.showShortToast(getString(R.string.code_save_error_text))
    }

    private fun shareCardImage(shareMedia: SHARE_MEDIA) {
        // Captures the card twice, once for the thumbnail and once for the full image, and
        // attaches the thumbnail to the image before sharing.
        val thumb = UMImage(this, getCardBitmap())
        val image = UMImage(this, getCardBitmap())
        image.setThumb(thumb)
        ShareAction(this)
            .setPlatform(shareMedia)
            .withMedia(image)
            .setCallback(ShareResultListener())
            .share()
    }

    /**
     * Only failures are reported to the user; result, cancel and start are ignored.
     */
    class ShareResultListener : UMShareListener {
        override fun onResult(media: SHARE_MEDIA?) {
        }

        override fun onCancel(media: SHARE_MEDIA?) {
        }

        override fun onStart(media: SHARE_MEDIA?) {
        }

        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            // Builds the toast from the fixed failure text, adding a newline and the throwable's
            // message only when that message is non-empty.
            val error = StringBuffer("分享失败")
            if (throwable != null && !TextUtils.isEmpty(throwable.message)) {
                error.append("\n")
                error.append(throwable.message)
            }
            ToastHelper.showShortToast(error.toString())
        }
    }

    /**
     * 背景列表的间距控制
     */
    class CardSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {

            // Every item gets 10dp on its right and only the first also on its left, so the row
            // has 10dp at both ends and between neighbours.
            val spacing = DensityUtil.dp2px(10)
            outRect.right = spacing
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = spacing
            }

        }
    }
}
