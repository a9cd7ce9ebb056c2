/*
 * Shows a swipeable full-screen gallery of image entries passed in through Intent extras, with a
 * position counter, an optional title for each page and a download button. initView reads the
 * extras first, clamps the start position, then registers the page listener and builds the
 * adapter. Every page change refreshes the counter and the title from the pager's current item.
 * The companion builders create the Intents whose extras this screen reads.
 */
package com.renvarex.wukong.widget.picture.photo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.gallery.PhotoPagerAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity

class PhotoPreviewActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    private var adapter: PhotoPagerAdapter? = null

    /**
     * Image entries handed to PhotoPagerAdapter; its size drives the counter and whether the
     * counter row is shown.
     */
    private var valueList: Array<String>? = null
    private var titles: Array<String>? = null
    /**
     * Start page taken from the Intent; readIntentExtras clamps it into the list's range before
     * the pager uses it.
     */
    private var valuePosition: Int = 0
    private var savePath: String? = null
    /**
     * Defaults to true when the extra is absent; it is passed to the adapter and also decides
     * whether the download button is shown or removed.
     */
    private var canLongClick: Boolean = true

    override fun setStatusBarColor() {

    }

    /**
     * The window setup runs as a side effect each time the layout id is requested, before the
     * layout resource id is returned.
     */
    override fun getLayoutId(): Int = let {
        applyTransparentStatusBar()
        R.layout.activity_photo_preview
    }

    override fun loadData() {

    }

    override fun initData() {
    }

    override fun initView() {
        // This must run first, because every later step dereferences valueList and savePath.
        readIntentExtras()
        viewPager = findViewById(R.id.view_pager)
        // With zero or one image the counter row is hidden but still takes its space, since
        // INVISIBLE keeps the layout in place.
        if (valueList!!.size <= 1) {
            findViewById<LinearLayout>(R.id.numberLayout).visibility = View.INVISIBLE
        }

        initListener()
        setupAdapter()

        if (canLongClick){
            findViewById<ConstraintLayout>(R.id.cl_download_pic).visibility=View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_download_pic).setOnClickListener{
                onDownloadClick(it)
            }
        }else{
            findViewById<ConstraintLayout>(R.id.cl_download_pic).visibility=View.GONE
        }
    }

    private fun initListener() {
        viewPager!!.addOnPageChangeListener(this)
    }

    private fun setupAdapter() {
        adapter = PhotoPagerAdapter(valueList!!, this, savePath!!, canLongClick)
        viewPager?.adapter = adapter
        // Setting the current item is skipped for an empty list; the counter and title are then
        // filled explicitly, because the initial page does not go through onPageSelected here.
        if (valueList!!.isNotEmpty()) viewPager!!.currentItem = valuePosition
        updateTag()
        updateCounter()
    }

    private fun readIntentExtras() {
        val intent = intent
        savePath = intent.getStringExtra("savePath")
        this.valueList = intent.getStringArrayExtra("valueList")
        this.valuePosition = intent.getIntExtra("valuePosition", 0)
        this.titles = intent.getStringArrayExtra("title")
        this.canLongClick = intent.getBooleanExtra("can_long_click", true)
        // createIntentWithLongClick sends no savePath, so intents built with it always fall back
        // to the Download folder on external storage.
        if (TextUtils.isEmpty(savePath)) savePath = Environment.getExternalStorageDirectory().toString() + "/Download/"
        // Example: with 3 entries and position 5, the position becomes 2; with an empty list, size
        // - 1 is -1, so it is raised to 0.
        if (valuePosition >= valueList!!.size) {
            valuePosition = valueList!!.size - 1
            if (valuePosition < 0) valuePosition = 0
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateCounter() {
        val tvTotal = findViewById<TextView>(R.id.tvTotal)
        // For a list of 3 on the first page, the two views read "1" and "/3".
        tvTotal.text = "/" + valueList!!.size
        val tvCurrent = findViewById<TextView>(R.id.tvNum)
        tvCurrent.text = (viewPager!!.currentItem + 1).toString() + ""

    }

    private fun updateTag() {
        val pos = viewPager!!.currentItem
        // Titles are optional and may be shorter than the image list; pages without a matching
        // title get an empty tag.
        if (titles == null || pos >= titles!!.size) {
            findViewById<TextView>(R.id.tvTag).text = ""
        } else {
            findViewById<TextView>(R.id.tvTag).text = titles!![pos]
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The counter and the title both read viewPager.currentItem, so no other state is kept for the
     * page.
     */
    override fun onPageSelected(position: Int) {
        updateCounter()
        updateTag()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    private fun onDownloadClick(view: View){
        if (valueList.isNullOrEmpty()){
            return
        }
        // Saves the entry shown on the current page; nothing happens before the adapter exists or
        // when the list is empty.
        adapter?.let { it.saveImage(valueList!![viewPager!!.currentItem]) }
    }

    private fun applyTransparentStatusBar() {
        val sdkInt = Build.VERSION.SDK_INT
        // On API 21 and above, content is laid out under a transparent status bar. On API 19–20
        // only the translucent-status flag is available.
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    companion object {

        /**
         * show the image gallery
         */
        fun createIntent(context: Context, position: Int, savePath: String, list: Array<String>): Intent {
            val intent = Intent(context, PhotoPreviewActivity::class.java)
            intent.putExtra("valuePosition", position)
            intent.putExtra("valueList", list)
            intent.putExtra("savePath", savePath)
            return intent
        }

        fun createIntentWithTitles(context: Context, position: Int, savePath: String, list: Array<String>, titles: Array<String>): Intent {
            val intent = Intent(context, PhotoPreviewActivity::class.java)
            intent.putExtra("valuePosition", position)
            intent.putExtra("valueList", list)
            intent.putExtra("savePath", savePath)
            intent.putExtra("title", titles)
            return intent
        }

        /**
         * No savePath is passed here, so the screen uses its default download folder.
         */
        fun createIntentWithLongClick(context: Context, position: Int, list: Array<String>,canLongClick:Boolean): Intent {
            val intent = Intent(context, PhotoPreviewActivity::class.java)
            intent.putExtra("valuePosition", position)
            intent.putExtra("valueList", list)
            intent.putExtra("can_long_click", canLongClick)
            return intent
        }
    }
}
