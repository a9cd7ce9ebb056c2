/*
 * Shows a list of product media items full screen in a banner, where the first item is a video
 * when its viewType is 1. initData reads the list, starting index and video progress from the
 * intent, and initView builds the banner and, for video lists, a two-tab strip. Page changes go
 * through setCurrentPosition, which keeps the counter and tab strip in sync, and also pause or
 * resume the global Jzvd player. The close button returns position, progress and play state to the
 * caller started via start. The save button copies the current video or image off the main thread.
 */
package com.renvarex.wukong.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.WindowManager
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MutipleBannerBean
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.FileUtils
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.JZMediaIjk
import com.renvarex.wukong.widget.TitlePopup
import com.youth.banner.listener.OnPageChangeListener
import com.renvarex.wukong.AppConfig
import com.bumptech.glide.Glide
import app.ui.ProductPreviewBannerAdapter
import app.ui.VideoBannerViewHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import kotlinx.android.synthetic.main.activity_product_detail_preview.*
import androidx.core.content.ContextCompat
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import io.reactivex.schedulers.Schedulers
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import app.naming.UrlFileNamer
import java.io.File

class ProductDetailPreviewActivity : BaseActivity() {

    /**
     * Null until initData runs; later code dereferences it with !!, so it must be filled before
     * initView.
     */
    private var dataList: ArrayList<MutipleBannerBean>? = null
    /**
     * Zero-based index into dataList of the page on screen, kept current by setCurrentPosition.
     */
    private var position = 0
    /**
     * Set only in onPageScrolled, so it stays null until the banner has scrolled onto a video
     * holder; while null, no delayed start happens and the close button returns progress 0.
     */
    private var videoPlayer: JzvdStd? = null
    /**
     * Decides whether the tab strip is shown and whether saving on page 0 downloads the video
     * instead of an image.
     */
    private var isVideo: Boolean = false
    /**
     * Start position in the video passed by the caller, handed to the adapter and used as
     * seekToInAdvance.
     */
    private var progress: Long = 0

    private val indicatorHelper = FragmentContainerHelper()
    private val fileNameGenerator = UrlFileNamer()

    override fun initData() {
        dataList = intent.getParcelableArrayListExtra("valueList")
        position = intent.getIntExtra("valuePosition", 0)
        // Requires a non-empty list: get(0) and !! throw when the extra is missing or empty.
        isVideo = dataList?.get(0)!!.viewType == 1
        progress = intent.getLongExtra("value_progress", 0)
    }

    override fun getLayoutId(): Int {
        setStatusBarTransparent()
        return R.layout.activity_product_detail_preview
    }

    /**
     * Left empty so nothing here overrides the transparent bar set in getLayoutId.
     */
    override fun setStatusBarColor() {
    }

    override fun initView() {
        if (!isVideo) {
            mi_product_hover.visibility = View.GONE
        } else {
            // The tab strip is attached to indicatorHelper so setCurrentPosition can move it
            // without a ViewPager binding.
            val navigator = CommonNavigator(this)
            navigator.isAdjustMode = false
            navigator.adapter = TabAdapter()
            mi_product_hover.navigator = navigator
            indicatorHelper.attachMagicIndicator(mi_product_hover)
        }

        setCurrentPosition(position)

        val mBannerMultiple = banner_product.addBannerLifecycleObserver(this)
        mBannerMultiple.setAdapter(ProductPreviewBannerAdapter(this@ProductDetailPreviewActivity, dataList!!, progress))

        mBannerMultiple.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Whenever the adapter's current holder is a video holder, its player view is
                // captured for onPageSelected, the delayed start and the close button.
                val bannerViewHolder = banner_product.adapter.viewHolder
                if (bannerViewHolder is VideoBannerViewHolder) {
                    videoPlayer = bannerViewHolder.itemView.findViewById(R.id.videoView)
                }
            }

            override fun onPageSelected(i: Int) {
                videoPlayer?.let {
                    // Page 0 is the video page: returning to it resumes playback, any other page
                    // pauses it.
                    if (i == 0) {
                        Jzvd.goOnPlayOnResume()
                    } else {
                        Jzvd.goOnPlayOnPause()
                    }
                }
                setCurrentPosition(i)
            }

        })
        // The banner's ViewPager2 index is one ahead of position, e.g. position 2 goes to item 3;
        // the tab click uses item 1 for the video page the same way.
        banner_product.viewPager2.setCurrentItem(position + 1)
        if (position == 0) {
            // The 300 ms delay gives onPageScrolled time to set videoPlayer; if it is still null
            // then, playback is not started.
            Handler().postDelayed({
                videoPlayer?.let {
                    // Plays the first item's URL with the Ijk engine and seeks to the caller's
                    // progress so playback continues where the caller left off.
                    it.setUp(
                        dataList!![0].videoUrl, "",
                        0, JZMediaIjk::class.java
                    )
                    it.seekToInAdvance = progress
                    it.startVideo()
                }
            }, 300)
        }

        iv_close.setOnClickListener {
            var isPlay = false
            val playProgress: Long = videoPlayer?.run {
                // isPlay is reported true only when the player state equals 5.
                if (this.state == 5) {
                    isPlay = true
                }
                this.currentPositionWhenPlaying
            } ?: 0L

            // Uses the same keys as start, so the caller can restore page and progress from this
            // result.
            val intentBack = Intent()
            intentBack.putExtra("valuePosition", position)
            intentBack.putExtra("value_progress", playProgress)
            intentBack.putExtra("isPlay", isPlay)
            setResult(Activity.RESULT_OK, intentBack)
            finish()
        }



        tv_save.setOnClickListener {
            if (hasStoragePermission()) {
                // Only the first page of a video list is a video; every other page saves the
                // current item's image.
                if (isVideo && position == 0) {
                    downloadCurrentVideo()
                } else {
                    savePicture()
                }
            } else {
                ToastHelper.show("无存储权限")
            }
        }
    }

    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Below API 23 permissions are granted at install; otherwise both storage permissions must
     * already be granted, and none is requested here.
     */
    private fun hasStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        permissions.forEach {
            val result = ContextCompat.checkSelfPermission(
                this,
                it
            )
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    private fun downloadCurrentVideo() {
        val bean = dataList!![position]

        // Forces an .mp4 extension: a name "abc" becomes "abc.mp4", while "abc.mp4" is kept.
        val savingFileName = fileNameGenerator.generate(bean.videoUrl).run {
            if (!endsWith(".mp4")) {
                "$this.mp4"
            } else {
                this
            }
        }

        val savePath = AppConfig.cameraDir + File.separator + savingFileName
        val savingFile = File(savePath)
        showLoading()
        Observable.just(bean.videoUrl)
            .map {
                // Blocking get() is allowed because map runs on the io scheduler; skipMemoryCache
                // keeps the download out of memory.
                val file = Glide.with(WuKongApplication.instance())
                    .asFile()
                    .skipMemoryCache(true)
                    .load(bean.videoUrl)
                    .submit()
                    .get() as File

                FileUtils.copyFile(savingFile, file)

                // The media scan broadcast makes the copied file visible to gallery apps.
                sendBroadcast(
                    Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.parse("file://$savePath")
                    )
                )
                return@map savePath
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                dismissLoading()
                ToastHelper.show("保存失败")
            }
            .doOnComplete {
                dismissLoading()
                ToastHelper.show("保存成功")
            }
            .subscribe({ }, { })
    }

    private fun setCurrentPosition(i: Int) {
        position = i
        // Counter reads position plus one over the size, e.g. i = 2 in 5 items shows "3" and "/5".
        tvTotal.text = "/" + dataList!!.size
        tvNum.text = (i + 1).toString()

        if (isVideo) {
            // With a video list, tab 0 marks the video page and tab 1 covers every image page.
            if (i > 0) {
                indicatorHelper.handlePageSelected(1)
            } else {
                indicatorHelper.handlePageSelected(0)
            }
        }
    }

    private fun setStatusBarTransparent() {
        // API 21 and up draws the layout under a transparent status bar; API 19 to 20 fall back to
        // the translucent flag; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    inner class TabAdapter : CommonNavigatorAdapter() {

        /**
         * Two tabs: the video page and the image pages.
         */
        private val titles = listOf("视频", "图片")
        override fun getCount(): Int {
            return titles.size
        }

        override fun getTitleView(
            context: Context,
            index: Int
        ): IPagerTitleView {
            val title: String = titles[index]
            val titleView = TitlePopup(
                context, title, context.resources.getColor(R.color.search_text_hint),
                context.resources.getColor(R.color.white)
            )
            // The banner only moves when the tapped tab differs from the current page kind, so
            // tapping the active tab just re-marks the indicator.
            titleView.setOnClickListener { v: View? ->
                indicatorHelper.handlePageSelected(index, true)
                if (index == 0) {
                    // Show video
                    if (position != 0) {
                        banner_product.viewPager2.setCurrentItem(1)
                    }
                } else {
                    //  Show images
                    if (position == 0) {
                        banner_product.setCurrentItem(2)
                    }
                }
            }
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            // A 12 dp wide, 4 dp high white line with 2 dp rounded corners.
            val indicator = LinePagerIndicator(context)
            indicator.mode = 2
            indicator.lineWidth = DisplayHelper.dpToPx(12f)!!.toFloat()
            indicator.lineHeight = DisplayHelper.dpToPx(4f)!!.toFloat()
            indicator.roundRadius = DisplayHelper.dpToPx(2f)!!.toFloat()
            indicator.setColors(applicationContext.resources.getColor(R.color.white))
            return indicator
        }

    }

    override fun onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        // No setResult is called on this path, so the caller gets no position or progress, unlike
        // with the close button.
        super.onBackPressed()
    }

    private fun savePicture() {
        showLoading()
        val bean = dataList!![position]
        Observable.just(bean.imageUrl)
            .map {
                // Int.MIN_VALUE is Glide's original-size value, so the image is saved at full
                // resolution.
                val bitmap = Glide.with(WuKongApplication.instance())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .load(it)
                    .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                    .get() as Bitmap

                // The file name comes from the same URL namer as videos, so the same image URL
                // always gets the same name.
                val path = FileUtils.saveJpegToGallery(
                    this,
                    bitmap,
                    fileNameGenerator.generate(it)
                )
                path
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                dismissLoading()
                ToastHelper.show("保存失败")
            }
            .doOnComplete {
                dismissLoading()
                ToastHelper.show("保存成功")
            }
            .subscribe({ }, { })
    }

    override fun onPause() {
        super.onPause()
        // Jzvd fields are static, so these orientation values apply to every player in the app
        // until onResume resets them.
        Jzvd.goOnPlayOnPause()
        Jzvd.FULLSCREEN_ORIENTATION = 6
        Jzvd.NORMAL_ORIENTATION = 1
    }

    override fun onResume() {
        super.onResume()
        // Playback is not resumed here; that is left to onPageSelected and the delayed start.
        Jzvd.FULLSCREEN_ORIENTATION = 1
        Jzvd.NORMAL_ORIENTATION = 1
    }

    override fun loadData() {
    }

    companion object {
        /**
         * context must be an Activity or the cast throws; the caller reads the close-button extras
         * back under request code 1000.
         */
        fun start(
            context: Context,
            i: Int,
            parcelableArrayList: ArrayList<MutipleBannerBean>,
            progress: Long
        ) {
            val intent = Intent(context, ProductDetailPreviewActivity::class.java)
            intent.putExtra("valuePosition", i)
            intent.putParcelableArrayListExtra("valueList", parcelableArrayList)
            intent.putExtra("value_progress", progress)
            (context as Activity).startActivityForResult(intent, 1000)
        }
    }

}
