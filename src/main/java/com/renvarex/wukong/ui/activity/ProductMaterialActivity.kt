/*
 * Shows a product's share materials in a paged list and lets the user copy, save, share or delete
 * each one. An item click records the copy, then follows one of three paths. Text-only items are
 * copied to the clipboard. Videos are downloaded once into the camera directory. Image items first
 * request a mini program code; showMiniProgramCode renders a poster fragment, onShareFragmentReady
 * saves it, and shareImages saves every image before sharing them with the poster. selectFile,
 * withTextExport and posterPath carry state across these asynchronous steps, so they must be set
 * before each step reads them.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.ImageBinder
import com.renvarex.wukong.mvp.bean.MaterialBean
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.PublishMaterialBean
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.mvp.model.MaterialItemEntity
import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter
import com.renvarex.wukong.mvp.presenter.ProductMaterialPresenter
import com.renvarex.wukong.mvp.presenter.MaterialListPresenter
import com.renvarex.wukong.ui.adapter.MaterialCenterListAdapter
import com.renvarex.wukong.ui.fragment.ProductShareItemFragment
import com.renvarex.wukong.util.MaterialShareUtil
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.FileUtils
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import com.renvarex.wukong.widget.dialog.BottomSelectDialog
import com.renvarex.wukong.widget.dialog.ConfirmListener
import com.renvarex.wukong.AppConfig
import app.view2.MiniProgramCodeView
import app.view2.PublishMaterialView
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_product_material_list.*
import app.naming.UrlFileNamer
import org.jetbrains.anko.bundleOf
import java.io.File

/**
 * Implements both presenter view interfaces, so presenter results come back through the overridden
 * show callbacks.
 */
class ProductMaterialActivity : BaseActivity(), PublishMaterialView, MiniProgramCodeView {

    override fun showMaterial(data: PublishMaterialBean) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_material_list
    }

    /**
     * Read from the launching intent in initData; also used as the extra parameter of the code
     * request and as the poster's data source.
     */
    private var groupDetail: WuKongGroupDetailBean? = null
    /**
     * Chooses the mini program page: 2, 3 and 4 each have their own page, and any other value,
     * including the default 1, uses the plain product page.
     */
    private var goodType: Int = 0
    private var goodId = 0
    /**
     * Only sent for goodType 3, in both the scene map and the share page query.
     */
    private var specialMarketId = 0
    /**
     * Only sent for goods that take the fallback branch (any type other than 2, 3 or 4).
     */
    private var isPlatform = 1
    /**
     * When true, image sharing skips the mini program code request and no poster is added to the
     * shared files.
     */
    private var isAddProduct = false
    private val mAdapter: MaterialCenterListAdapter by lazy {
        MaterialCenterListAdapter(mutableListOf(), true)
    }
    /**
     * Turns a URL into a local file name for both saved images and downloaded videos, so the same
     * URL always maps to the same file.
     */
    private val fileNamer = UrlFileNamer()
    /**
     * Set by the click handler before requestShareCode and read again with !! once the
     * asynchronous poster step finishes.
     */
    private var selectFile: MaterialBean? = null
    /**
     * Written only by onShareFragmentReady and read with !! in onSaveImagesComplete, so the poster
     * must be saved before the images finish in the non-add-product path.
     */
    private var posterPath: String? = null
    private var withTextExport: Boolean = false

    private val mPresenter by lazy { ProductMaterialPresenter() }

    /**
     * Used only by recordCopy to report a copy to the server.
     */
    private val mUploadPresenter: MaterialListPresenter by lazy { MaterialListPresenter() }

    private val mMiniProgramSharePresenter: MiniProgramSharePresenter by lazy { MiniProgramSharePresenter() }

    /**
     * Attaches both presenters while the activity is being constructed, before any lifecycle
     * callback; onDestroy detaches the same two.
     */
    init {
        mPresenter.attachView(this)
        mMiniProgramSharePresenter.attachView(this)
    }

    override fun showUploadToken(data: QiNiuBean) {

    }

    override fun showError4(errorMsg: String, errorCode: Int) {
    }

    /**
     * Rows whose data is not a MaterialBean, such as the no-more footer, are ignored. Both share
     * buttons use the same priority: video first, then images, then text only. tv_share_mini only
     * saves the files, while tv_fight_group also opens the share sheet.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = mAdapter.data[position].data
        if (entity !is MaterialBean) return
        when (view.id) {
            R.id.tv_share_mini -> {
                recordCopy(entity, position)
                if (entity.video_url.isNullOrEmpty()) {
                    if (entity.img_url.isNullOrEmpty()) {
                        ServiceUtil.copyToClipboard(this, entity.content)
                        ToastHelper.showShortToast("文案已复制")
                    } else {
                        selectFile = entity
                        withTextExport = false
                        requestShareCode()
                    }
                } else {
                    saveVideo(entity, false)
                }
            }
            R.id.tv_delete_material -> {
                // The confirm callback captures the position from the click, and that position is
                // later removed from the adapter.
                var dialog = BottomSelectDialog(this, arrayListOf("删除素材"))
                dialog.setSelectListener(object : ConfirmListener {
                    override fun onConfirm(text: String) {
                        deleteMaterial(entity.id, position)
                    }
                })

                dialog.show()
            }
            R.id.tv_fight_group -> {
                recordCopy(entity, position)
                if (entity.video_url.isNullOrEmpty()) {
                    if (entity.img_url.isNullOrEmpty()) {
                        MaterialShareUtil.copyText(this, entity.content)
                        ToastHelper.showShortToast("文案已复制")
                    } else {
                        selectFile = entity
                        withTextExport = true
                        requestShareCode()
                    }
                } else {
                    saveVideo(entity, true)
                }
            }
            R.id.iv_play -> {
                PlayVideoActivity.start(this, entity.video_url)
            }
        }
    }

    /**
     * The local count goes up at once, whatever the server returns. The new count is passed as a
     * payload, so the adapter can rebind only that row.
     */
    private fun recordCopy(entity: MaterialBean, position: Int) {
        val params = mapOf("id" to entity.id)
        mUploadPresenter.performAction(params)
        entity.copy_num += 1
        mAdapter.notifyItemChanged(position, entity.copy_num)
    }

    private fun deleteMaterial(id: String, position: Int) {
        val param = mapOf("id" to id)
        mPresenter.removeMaterial(param, position)
    }

    /**
     * 请求小程序码，新增商品时直接保存图片
     */
    private fun requestShareCode() {
        // Saves and shares the images directly; selectFile has already been set by the click
        // handler.
        if (isAddProduct) {
            shareImages(selectFile!!, withTextExport)
            return
        }
        // LinkedHashMap keeps insertion order, so the scene keys are sent in the order written.
        // For example, goodType 3, goodId 12 and specialMarketId 5 give page
        // "pages/product/specialDetail" with scene {p=12, s=5}.
        val page = LinkedHashMap<String, Any>()
        val code = LinkedHashMap<String, Any>()
        when (goodType) {
            2 -> {
                page["page"] = "pages/supermarket/superProduct"
                code["p"] = goodId
            }
            3 -> {
                page["page"] = "pages/product/specialDetail"
                code["p"] = goodId
                code["s"] = specialMarketId
            }
            4 -> {
                page["page"] = "pages/product/recommendProduct"
                code["p"] = goodId
            }
            else -> {
                page["page"] = "pages/product/product"
                code["t"] = goodId
                code["f"] = isPlatform
            }
        }
        page["scene"] = code
        // Passes action -1 and groupDetail as the extra parameter; the answer arrives in
        // showMiniProgramCode.
        mMiniProgramSharePresenter.loadSharePic(page, -1, groupDetail)
    }


    /**
     * Copies the text, then saves each image URL on the IO thread. File paths are gathered on the
     * main thread in the same order as img_url. On any failure, onComplete never runs, so nothing
     * is shared. The empty subscribe handlers keep the error from being rethrown.
     */
    private fun shareImages(selectFile: MaterialBean, withTextExport: Boolean) {
        showLoading()
        if (selectFile.content != null) {
            ServiceUtil.copyToClipboard(this, selectFile.content)
        }
        val fileNames = ArrayList<String>()
        Observable.fromIterable(selectFile.img_url)
            .map { saveImage(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { file -> fileNames.add(file) }
            .doOnError { t -> onSaveImageError(t) }
            .doOnComplete { onSaveImagesComplete(withTextExport, selectFile, fileNames) }
            .subscribe({ }, { })
    }

    /**
     * 保存图片到本地
     */
    private fun saveImage(url: String): String {
        // Blocking Glide get, so it must run on a background thread, as shareImages arranges. A
        // size of Int.MIN_VALUE is Glide's original-size marker, so the full image is decoded.
        val bitmap = Glide.with(WuKongApplication.getInstance()).asBitmap().skipMemoryCache(true).load(url)
            .submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
        return FileUtils.saveJpegToGallery(this, bitmap, fileNamer.getFileName(url))
    }

    /**
     * 开始分享
     */
    private fun onSaveImagesComplete(
        withTextExport: Boolean,
        selectFile: MaterialBean,
        fileNames: ArrayList<String>
    ) {
        // Ends the loading started in shareImages or showMiniProgramCode. When sharing, the poster
        // takes slot index 8 if there are already nine or more files; otherwise it is appended.
        // For example, 3 images become 4 files, while 12 images stay 12 with the ninth replaced.
        // Without withTextExport, the images are only left saved in the gallery.
        dismissLoading()
        if (withTextExport) {
            if (selectFile.content.isNullOrEmpty()) {
                ToastHelper.showShortToast(getString(R.string.marterial_save))
            } else {
                ToastHelper.showShortToast(getString(R.string.save_text_material))
            }
            if (!isAddProduct && fileNames.size >= 9) {
                fileNames[8] = posterPath!!
            } else {
                if (!isAddProduct) {
                    fileNames.add(posterPath!!)
                }
            }
            MaterialShareUtil.shareImages(this, fileNames)
        } else {
            ToastHelper.showShortToast(getString(R.string.marterial_save))
        }
    }

    /**
     * 保存图片失败
     */
    private fun onSaveImageError(t: Throwable) {
        dismissLoading()
        ToastHelper.showShortToast(getString(R.string.material_save_failure))
    }

    /**
     * Copies the text, then builds a target name ending in .mp4 (for example "abc" becomes
     * "abc.mp4") inside the camera directory. If that file already exists, it is shared or
     * reported at once and nothing is downloaded.
     */
    private fun saveVideo(selectFile: MaterialBean, withTextExport: Boolean) {

        if (selectFile.content != null) {
            ServiceUtil.copyToClipboard(this, selectFile.content)
        }
        var saveName = fileNamer.getFileName(selectFile.video_url)
        if (!saveName.endsWith(".mp4")) {
            saveName += ".mp4"
        }
        val saveFileName = AppConfig.getCameraDir() + File.separator + saveName
        val saveFile = File(saveFileName)
        if (saveFile.exists()) {
            if (withTextExport) {
                if (selectFile.content.isNullOrEmpty()) {
                    ToastHelper.showShortToast(getString(R.string.marterial_save))
                } else {
                    ToastHelper.showShortToast(getString(R.string.save_text_material))
                }
                MaterialShareUtil.shareVideo(this, saveFileName)
            } else {
                ToastHelper.showShortToast(getString(R.string.marterial_save))
            }
        } else {
            showLoading()
            // Runs on the IO thread. Glide's downloadOnly returns a cached file, which is copied
            // to the target. A media scanner broadcast then lets the gallery see the new video.
            // The emitted path is the target path.
            Observable.just(selectFile.video_url)
                .map { url ->
                    FileUtils.copyFile(saveFile, Glide.with(WuKongApplication.getInstance()).downloadOnly()
                        .skipMemoryCache(true).load(
                            selectFile.video_url
                        ).submit().get())
                    sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(
                                "file://$saveFileName"
                            )
                        )
                    )
                    saveFileName
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { t -> onVideoSaveError(t) }
                .doOnComplete { onVideoSaveComplete(withTextExport, selectFile, saveFileName) }
                .subscribe({ }, { })
        }
    }

    /**
     * Every presenter error, whatever its source, shows the same save-failure toast.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showShortToast(getString(R.string.material_save_failure))
    }

    /**
     * 保存视频失败
     */
    private fun onVideoSaveError(t: Throwable) {
        dismissLoading()
        ToastHelper.showShortToast(getString(R.string.material_save_failure))
    }

    /**
     * 开始分享
     */
    private fun onVideoSaveComplete(
        withTextExport: Boolean,
        selectFile: MaterialBean,
        savePath: String
    ) {
        dismissLoading()
        if (withTextExport) {
            if (selectFile.content.isNullOrEmpty()) {
                ToastHelper.showShortToast(getString(R.string.marterial_save))
            } else {
                ToastHelper.showShortToast(getString(R.string.save_text_material))
            }
            MaterialShareUtil.shareVideo(this, savePath)
        } else {
            ToastHelper.showShortToast(getString(R.string.marterial_save))
        }
    }

    /**
     * Builds the share page and poster for the current product. fromType maps goodType 2 to 3, 3
     * to 2 and 4 to 5, and any other type to 1. For example, goodType 1, goodId 12, isPlatform 1
     * and mid 7 give "pages/product/product?member_id=7&id=12&is_platform=1".
     */
    override fun showMiniProgramCode(
        miniProgramCodeBean: MiniProgramCodeBean,
        action: Int,
        anyParam: Any?
    ) {
        val detail = groupDetail ?: return
        val page: String
        val fromType: Int
        when (getGoodType()) {
            2 -> {// 超市商品
                fromType = 3
                page =
                    "pages/supermarket/superProduct?member_id=${miniProgramCodeBean.mid}&id=${getGoodId()}"
            }
            3 -> {// 专场商品
                fromType = 2
                page =
                    "pages/product/specialDetail?member_id=${miniProgramCodeBean.mid}&id=${getGoodId()}&sale_market_id=${getSpecialMarketId()}"
            }
            4 -> {// 种草商品
                fromType = 5
                page =
                    "pages/product/recommendProduct?member_id=${miniProgramCodeBean.mid}&id=${getGoodId()}"
            }
            else -> {// 普通商品
                fromType = 1
                page =
                    "pages/product/product?member_id=${miniProgramCodeBean.mid}&id=${getGoodId()}&is_platform=${getIsPlatform()}"
            }
        }
        // Uses the first album image as the share picture, or an empty string when there is none.
        val shareInfo = ShareInfoBean(detail.name, "", page, detail.album?.firstOrNull() ?: "")
        // getGroupDetail returns the same object as detail. Posters count first, and the album
        // size is the fallback. With neither, the method returns before any loading is shown, and
        // no images are saved or shared.
        getGroupDetail()?.let { group ->
            val albumSize = group.album?.size
            var posters = group.posters?.size ?: 0
            if (posters <= 0) {
                posters = albumSize ?: 0
            }
            if (posters <= 0) return

            val productImgUrl = group.album?.takeIf { it.isNotEmpty() }?.get(0)
            val productBannerImageUrl = group.posters?.takeIf { it.isNotEmpty() }?.get(0)

            val arguments = bundleOf(
                "PRODUCT_IMG_URL" to productImgUrl,
                "PRODUCT_HIMG_URL" to productBannerImageUrl,
                "PRODUCT_TITLE" to group.name,
                "PRODUCT_SELL_MIN_PRICE" to detail.min_price,
                "PRODUCT_SELL_MAX_PRICE" to detail.max_price,
                "PRODUCT_PRICE" to detail.price,
                "end_time" to detail.end_at,
                "SHARE_INFO" to shareInfo,
                "FROM_TYPE" to fromType,
                "poster_bg" to miniProgramCodeBean.baseMapConfigBean?.product_share?.pic
            )
            // The code bitmap goes into the bundle as a binder wrapper instead of being stored as
            // a bitmap value.
            arguments.putBinder("code_bitmap", ImageBinder(miniProgramCodeBean.codeBitmap))
            val fragment = ProductShareItemFragment()
            miniProgramCodeBean.codeBitmap
            fragment.arguments = arguments
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_share_content, fragment)
                .commit()
            // Fragment commit is asynchronous, so its view is not ready at once. The 500 ms delay
            // gives it time to lay out before the poster bitmap is drawn.
            showLoading()
            fl_share_content.postDelayed({
                onShareFragmentReady(fragment)
            }, 500L)

        }
    }

    /**
     * Draws the poster from the fragment and saves it under a timestamp name. That sets posterPath
     * before shareImages starts, which onSaveImagesComplete depends on.
     */
    private fun onShareFragmentReady(productShareFragment: ProductShareItemFragment) {
        posterPath = FileUtils.saveJpegToGallery(
            this,
            productShareFragment.createShareBitmap(),
            System.currentTimeMillis().toString()
        )

        shareImages(selectFile!!, withTextExport)
    }

    override fun loadData() {
    }

    /**
     * Removes the row at the given position. The empty page appears when exactly one row remains,
     * not zero; the footer appended by OnNoMoreListener is itself a row.
     */
    override fun showUploadProgress(position: Int) {
        mAdapter.remove(position)
        if (mAdapter.data.size == 1) {
            statusRecyclerView.multipleStatusView!!.showEmpty()
        }
    }

    override fun initData() {
        // The cast fails if "good_data" is missing. good_type defaults to 1, and the other extras
        // keep their field defaults when absent.
        groupDetail = intent.getSerializableExtra("good_data") as WuKongGroupDetailBean
        goodType = intent.getIntExtra("good_type", 1)
        goodId = intent.getIntExtra("good_id", goodId)
        specialMarketId = intent.getIntExtra("special_market_id", specialMarketId)
        isPlatform = intent.getIntExtra("is_platform", isPlatform)
        isAddProduct = intent.getBooleanExtra("is_add_product", isAddProduct)
    }

    override fun initView() {

        ll_to_publish.setOnClickListener(this::onPublishClick)

        initRecyclerView()
    }

    /**
     * 当前素材列表数据请求方法
     */
    inner class PageDataProvider : MultipleStatusRecyclerView.PageDataProvider {
        /**
         * Requests material type 0 for this product. The page and page size are forwarded from the
         * list widget, and a missing product_id throws.
         */
        override fun fetchPage(page: Int, pageSize: Int): Observable<Any> =
            mPresenter.fetchMaterials(
                hashMapOf(
                    "type" to 0,
                    "limit" to pageSize,
                    "page" to page,
                    "product_id" to getGroupDetail()?.product_id!!
                )
            ) as Observable<Any>
    }

    /**
     * 当前素材列表数据转换方法
     */
    inner class BeanToListHelper : MultipleStatusRecyclerView.BeanToListHelper {
        /**
         * Maps each MaterialBean to a row type with the same priority the click handler uses:
         * video when video_url is set, image when img_url is set, text otherwise. A null response
         * data throws, and a null inner list gives an empty page.
         */
        override fun convert(listBean: Any, page: Int, pageSize: Int): MutableList<*> {
            val entity1 = (listBean as CommonResponse<CommonPageResponse<MaterialBean>>).data!!
            return mutableListOf<MaterialItemEntity>().apply {
                entity1.data?.forEach { item ->
                    if (item.video_url.isNullOrEmpty())
                        add(MaterialItemEntity(if (item.img_url.isNullOrEmpty()) MaterialItemEntity.TYPE_MATERIAL_CONTENT_TEXT else MaterialItemEntity.TYPE_MATERIAL_CONTENT_IMAGE, item))
                    else
                        add(
                            MaterialItemEntity(
                                MaterialItemEntity.TYPE_MATERIAL_CONTENT_VIDEO,
                                item
                            )
                        )
                }
            }
        }
    }

    /**
     * 当前素材列表初始化RecyclerView
     */
    private fun initRecyclerView() {
        // The converter is set before setup, so the first page loaded by retry() is already
        // converted.
        val linearLayoutManager = LinearLayoutManager(this)
        statusRecyclerView.setBeanToListHelper(BeanToListHelper())
        statusRecyclerView.setup(linearLayoutManager, mAdapter, PageDataProvider())
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(
                adapter,
                view,
                position
            )
        }
        // The count check keeps repeated setup from stacking another 10 dp bottom gap under every
        // row.
        if (statusRecyclerView.recyclerView?.itemDecorationCount!! < 1) {
            statusRecyclerView.recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                val offset: Int = DisplayUtils.dpToPxInt(baseContext, 10)

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect.bottom = offset
                }
            })
        }
        statusRecyclerView.multipleStatusView?.multipleTypeData?.emptyPage?.info =
            "暂时没有素材哦"
        statusRecyclerView.setOnNoMoreListener(OnNoMoreListener())

        // Starts the first page load.
        statusRecyclerView.retry()
    }

    /**
     * 当前素材列表到底默认添加样式
     */
    inner class OnNoMoreListener :
        MultipleStatusRecyclerView.OnNoMoreListener {
        /**
         * The footer row carries an empty string as data, which onItemChildClick skips because it
         * is not a MaterialBean.
         */
        override fun onNoMore() {
            mAdapter.addData(MaterialItemEntity(MaterialItemEntity.TYPE_NO_MORE_ITEM, ""))
        }
    }

    /**
     * Any RESULT_OK result, whatever its requestCode, reloads the list from the first page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            statusRecyclerView.smartRefreshLayout!!.autoRefresh()
        }
    }

    private fun onPublishClick(view: View) {
        // Throws if groupDetail or its product_id is null.
        PublishProductMaterialActivity.start(this, groupDetail?.product_id?.toString()!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        mMiniProgramSharePresenter.detachView()
    }

    /**
     * These getters feed showMiniProgramCode and PageDataProvider.
     */
    fun getGroupDetail(): WuKongGroupDetailBean? {
        return groupDetail
    }

    fun getGoodType(): Int {
        return goodType
    }

    fun getGoodId(): Int {
        return goodId
    }

    fun getSpecialMarketId(): Int {
        return specialMarketId
    }

    fun getIsPlatform(): Int {
        return isPlatform
    }

    companion object {

        /**
         * Packs the extras under the same keys that initData reads, so the keys must stay in step
         * with initData.
         */
        fun start(
            context: Context, data: WuKongGroupDetailBean, goodType: Int,
            goodId: Int, specialMarketId: Int, isPlatform: Int, isAddProduct: Boolean
        ) {

            val intent = Intent()
            intent.setClass(context, ProductMaterialActivity::class.java)
            intent.putExtra("good_data", data)
            intent.putExtra("good_type", goodType)
            intent.putExtra("good_id", goodId)
            intent.putExtra("special_market_id", specialMarketId)
            intent.putExtra("is_platform", isPlatform)
            intent.putExtra("is_add_product", isAddProduct)
            context.startActivity(intent)

        }
    }
}
