/*
 * A bottom-sheet dialog for writing a short post with up to nine images and publishing it through
 * ShopKeeperDynamicPresenter. Typing, picking images and deleting images each re-evaluate whether
 * the publish button is enabled and whether more images can be added. Publishing with images takes
 * two steps: the presenter first supplies an upload token to showUploadToken, which batch-uploads
 * the local paths and then posts the text with the resulting URLs. Publishing text alone posts
 * directly. On every dismissal the callback receives the current text and image list as a draft,
 * or empty values once publishing has been signalled.
 */
package com.renvarex.wukong.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseBottomSheetDialogFragment
import com.renvarex.wukong.helper.PhotoPreviewLauncher
import com.renvarex.wukong.mvp.bean.ImagesBean
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.mvp.presenter.ShopKeeperDynamicPresenter
import com.renvarex.wukong.ui.adapter.PublishDynamicPicAdapter
import com.renvarex.wukong.util.ImageUploader
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.dialog.PhotoSourceDialog
import app.view2.QiNiuUploadView

/**
 * "发布动态"弹框
 */
class PublishDynamicDialogFragment(
        var content: String,
        var mPicList: ArrayList<LocalMedia>,
        var publishSuccessCallback: PublishCallback
) : BaseBottomSheetDialogFragment(), QiNiuUploadView {
    /**
     * Set in showUploadStart before onDismiss runs, so that onDismiss hands back an empty draft
     * instead of the typed text and images.
     */
    private var published: Boolean = false
    /**
     * Caps both the gallery selection count and the add-image button; at 9 or more images the
     * button is disabled.
     */
    private val maxPicCount = 9
    private val picAdapter by lazy {
        PublishDynamicPicAdapter(R.layout.item_publish_dynamic_pic, mPicList)
    }

    private val presenter by lazy { ShopKeeperDynamicPresenter() }
    private var btnPublish: Button? = null
    private var etContent: EditText? = null
    private var rvPics: RecyclerView? = null
    private var tvCount: TextView? = null
    private var ivAddPic: ImageView? = null
    private var layoutEmpty: View? = null

    /**
     * Attaches in the constructor so the presenter can call back into this fragment for any later
     * request.
     */
    init {
        presenter.attachView(this)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showToast(errorMsg)
    }

    /**
     * Uploaded URLs are paired with mPicList by index, so the i-th URL gets the height and width
     * of the i-th local image. For example, three images yield three ImagesBean entries, in the
     * same order as the paths that were uploaded.
     */
    override fun showUploadToken(data: QiNiuBean) {
        showDialog()
        ImageUploader.uploadBatch(
                context,
                mPicList.map { it.path }.toList(), data.domain, data.bucket, data.token, object : ImageUploader.UploadFileListener {
            override fun onSuccess(uploadUrlList: List<String>) {
                dismissDialog()
                val images = ArrayList<ImagesBean>()
                for (i in uploadUrlList.indices) {
                    images.add(ImagesBean(mPicList[i].height, mPicList[i].width, uploadUrlList[i]))
                }
                submitContent(etContent!!.text.toString(), images)
            }

            override fun onFailure() {
                dismissDialog()
                ToastHelper.showToast("图片上传失败")
            }
        })
    }

    /**
     * The presenter calls this after publishing. It notifies the caller, marks the post as
     * published and then runs onDismiss, which reports an empty draft because the flag is already
     * set.
     */
    override fun showUploadStart() {
        if (publishSuccessCallback != null) {
            publishSuccessCallback.onSuccess()
            published = true
            onDismiss(dialog!!)
        }
    }

    override fun showProgress(progress: Int) {
    }

    override fun initView() {
        btnPublish = findView(R.id.btnPublish) as Button?
        etContent = findView(R.id.etContent) as EditText?
        rvPics = findView(R.id.rvPics) as RecyclerView?
        tvCount = findView(R.id.tvCount) as TextView?
        ivAddPic = findView(R.id.ivAddPic) as ImageView?
        layoutEmpty = findView(R.id.layoutEmpty)

        // RecyclerView
        rvPics!!.layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        // Deleting an image removes it, refreshes the list, re-checks whether the publish button
        // should be enabled, shows the empty layout when no images remain, and re-enables adding
        // once the count drops below the maximum.
        picAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                com.yalantis.ucrop.R.id.iv_delete -> {
                    adapter.data.removeAt(position)
                    adapter.notifyDataSetChanged()
                    val picEmpty = mPicList.size <= 0
                    val textEmpty = etContent!!.text.isEmpty()
                    updatePublishButton(!picEmpty || !textEmpty)
                    if (mPicList.size == 0) layoutEmpty!!.visibility = View.VISIBLE
                    updateAddPicButton()
                }
                // Opens the preview with every image path and starts at the tapped position.
                R.id.iv_img -> {
                    val dataUris = mPicList
                    val uris = dataUris.map { it.path }
                    PhotoPreviewLauncher.startPreviewWithFlag(context, uris.toTypedArray(), position, false)
                }
            }
        }
        rvPics!!.adapter = picAdapter
        // 发布按钮
        btnPublish!!.setOnClickListener { submit() }
        // 添加图片
        ivAddPic!!.setOnClickListener { showPhotoChooser() }
        // 关闭弹框
        layoutEmpty!!.setOnClickListener { dismiss() }
        // EditText
        etContent!!.addTextChangedListener(object : TextWatcher {
            // The counter shows 200 minus the text length; for example, 15 characters display 185.
            // Publishing is enabled when there is any text or at least one image.
            override fun afterTextChanged(s: Editable?) {
                val count = s!!.length
                tvCount!!.text = (200 - count).toString()
                updatePublishButton(count > 0 || mPicList.size > 0)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The button starts disabled. Because the watcher is already attached, the setText on the
        // next line fires afterTextChanged, so a non-empty draft re-enables the button and updates
        // the counter.
        btnPublish!!.isClickable = false
        etContent!!.setText(content)
        updateAddPicButton()
    }

    /**
     * 发布按钮
     */
    private fun submit() {
        // With images, publishing waits for the upload token, and the rest happens in
        // showUploadToken. Without images, the text is posted straight away.
        if (mPicList.size > 0) {
            presenter.requestQiNiuToken()
        } else {
            submitContent(etContent!!.text.toString(), null)
        }
    }

    /**
     * Blank text is left out of the request, and the images key is added only after an upload. A
     * text-only post therefore sends just the content.
     */
    private fun submitContent(content: String?, images: List<ImagesBean>?) {
        val params = HashMap<String, Any>()
        if (content != null && !content.isBlank()) {
            params["content"] = content
        }
        if (images != null) {
            params["images"] = images
        }
        presenter.publishDynamic(params)
    }

    private fun updateAddPicButton() {
        if (mPicList.size >= maxPicCount) {
            ivAddPic!!.setImageResource(R.drawable.goods_upload_pic_disable)
            ivAddPic!!.isClickable = false
        } else {
            ivAddPic!!.setImageResource(R.drawable.goods_upload_pic)
            ivAddPic!!.isClickable = true
        }
    }

    private fun updatePublishButton(enable: Boolean) {
        if (enable) {
            btnPublish!!.isClickable = true
            btnPublish!!.background = resources.getDrawable(R.drawable.shape_btn_confirm_bg)
            btnPublish!!.setTextColor(resources.getColor(R.color.white))
        } else {
            btnPublish!!.isClickable = false
            btnPublish!!.background = resources.getDrawable(R.drawable.shape_btn_disable_bg)
            btnPublish!!.setTextColor(resources.getColor(R.color.text_un_smart))
        }
    }

    /**
     * 图片来源选取
     */
    private fun showPhotoChooser() {
        val dialog = PhotoSourceDialog(context, object : PhotoSourceDialog.PhotoSourceListener {
            override fun onPickAlbum() {
                openGallery()
            }

            override fun onTakePhoto() {
                openCamera()
            }

        })
        dialog.show()
    }

    /**
     * 打开相册
     */
    private fun openGallery() {
        // Limits the selection to the remaining free slots; with 4 images already chosen, at most
        // 5 more can be picked. Request code 34 marks the gallery result.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxPicCount - mPicList.size)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .isCamera(false)// 是否显示拍照按钮
                .compress(false)
                .forResult(34)
    }

    /**
     * 打开相机
     */
    private fun openCamera() {
        // A photo adds one image, so the camera is refused once the limit is reached. Request code
        // 17 marks the camera result.
        if (mPicList.size >= maxPicCount) {
            ToastHelper.showToast("你最多可选择${maxPicCount}张图片")
            return
        }
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .compress(false)
                .forResult(17)
    }

    override fun getLayoutId(): Int = R.layout.dialog_publish_dynamic

    override fun initData() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera and gallery results are handled the same way: every returned item is appended to
        // mPicList, then the publish button, the list and the empty layout are refreshed.
        if (requestCode == 17 || requestCode == 34) { // 添加拍照或相册选择的图片
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 1) {
                mPicList.addAll(selectList)

            } else if (selectList.size > 0) {
                val media = selectList[0]
                mPicList.add(media)
            }
            val picEmpty = mPicList.size <= 0
            val textEmpty = etContent!!.text.isEmpty()
            updatePublishButton(!picEmpty || !textEmpty)
            picAdapter.notifyDataSetChanged()
            if (mPicList.size > 0) {
                layoutEmpty!!.visibility = View.GONE
                updateAddPicButton()
            }
        }
    }

    /**
     * Returns the unsent text and images so the caller can reopen the dialog with the same draft.
     * After a publish, empty values are returned instead.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!published) {
            publishSuccessCallback.onResult(etContent!!.text.toString(), mPicList)
        } else {
            publishSuccessCallback.onResult("", arrayListOf())
        }
        super.onDismiss(dialog)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Keeps the soft keyboard open whenever the dialog is shown, so the text field is ready
        // for typing.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * onSuccess fires once the post is published. onResult fires on each dismissal with the draft
     * to keep.
     */
    interface PublishCallback {
        fun onSuccess()
        fun onResult(content: String, pics: ArrayList<LocalMedia>)
    }

    /**
     * 清空 View 缓存
     */
    override fun clearViews() {
        viewCache.clear()
    }


    /**
     * 在 onDestroyView 中调用 [clearViews]
     */
    override fun onDestroyView() {
        // The cached views are cleared after the view is destroyed, so later findView lookups
        // cannot return views from the old layout.
        super.onDestroyView()
        clearViews()
    }
}
