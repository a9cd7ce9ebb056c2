/*
 * Lets the user report a video: it shows the author passed in through start, lets them pick a
 * reason from a list the presenter loads, type text and attach images, then sends the report
 * through VideoReportPresenter. The presenter calls back into the VideoReportView methods here:
 * showVideoReportTypes fills and opens the reason picker, showUploadToken uploads the chosen
 * images, and onReportSent closes the screen. The submit button stays unclickable until a reason
 * has been picked. With images, the flow goes token request, upload, then submitReport with the
 * uploaded URLs; without images it goes straight to submitReport.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.ImagePickerAdapter
import app.view2.VideoReportView
import com.bumptech.glide.Glide
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder

import com.luck.picture.lib.PictureSelector
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.mvp.bean.VideoReportTypeBean
import com.renvarex.wukong.mvp.presenter.VideoReportPresenter
import com.renvarex.wukong.util.ImageUploader
import com.renvarex.wukong.util.ToastHelper

import kotlinx.android.synthetic.main.activity_video_report.*

class VideoReportActivity : BaseActivity(), VideoReportView {

	private var videoId: Int = 0
	private var authorId: Int = 0
	// Id of the chosen reason; stays 0 until the picker callback sets it, and is also used to
	// preselect that reason when the picker reopens.
	private var reportTypeId: Int = 0
	// Built once, on the first delivery of report types, and reused afterwards; only
	// showVideoReportTypes assigns it.
	private var reasonPicker: OptionsPickerView<String>? = null
	private var authorImg = ""
	private var authorName = ""
	// Empty until the presenter delivers the types; the reason click handler uses this emptiness
	// to choose between loading types and opening the picker, and a non-empty list means
	// reasonPicker has already been built.
	private var reportTypes = mutableListOf<VideoReportTypeBean>()
	private var picsAdapter = ImagePickerAdapter()
	private val presenter: VideoReportPresenter by lazy {
		VideoReportPresenter()
	}

	companion object {
		/**
		 * The extra keys written here must match the ones initData reads.
		 */
		fun start(context: Context, authorName: String, authorId: Int, authorImg: String, videoId: Int) {
			val intent = Intent(context, VideoReportActivity::class.java)
			intent.putExtra("AuthorName", authorName)
			intent.putExtra("AuthorId", authorId)
			intent.putExtra("AuthorImg", authorImg)
			intent.putExtra("VIDEO_ID", videoId)
			context.startActivity(intent)
		}
	}

	override fun showVideoReportTypes(reportTypeList: MutableList<VideoReportTypeBean>) {
		this.reportTypes = reportTypeList
		if (reasonPicker == null)
			reasonPicker = OptionsPickerBuilder(this) { option1, option2, option3, vv ->
				reportTypeId = reportTypes[option1].id
				tv_choose_reason.text = reportTypes[option1].name
				tv_choose_reason.setTextColor(resources.getColor(R.color.text_333))
				tv_report.isClickable = true
				tv_report.setTextColor(resources.getColor(R.color.text_333))
				tv_report.setBackgroundColor(resources.getColor(R.color.main_color))
			}
					.setSubmitText("确认")//确定按钮文字
					.setCancelText("取消")//取消按钮文字
					.setSubmitColor(Color.parseColor("#FF7A0D"))
					.setCancelColor(Color.parseColor("#656565"))
					.setTitleBgColor(Color.parseColor("#F5F5F5"))
					.setLineSpacingMultiplier(2.5f)
					.build()
		// Names are set on every call, even when the picker already exists, so a reloaded list
		// replaces the old options in the same order.
		this.reasonPicker!!.setPicker(reportTypes.map {
			it.name
		}.toMutableList())
		this.reasonPicker!!.show()
	}

	override fun showError(errorMsg: String, errorCode: Int) {
		ToastHelper.show (errorMsg)
	}

	override fun showUploadToken(data: QiNiuBean) {
		// Loading stays shown for the whole batch upload and is dismissed on both outcomes.
		showLoading ()
		ImageUploader.uploadBatch(this, picsAdapter.imagePaths, data.domain, data.bucket, data.token, object : ImageUploader.UploadFileListener {
			override fun onSuccess(uploadUrlList: List<String>) {
				dismissLoading ()
				// The uploaded URLs replace the local paths in the report.
				submitReport(uploadUrlList)
			}

			override fun onFailure() {
				dismissLoading ()
				ToastHelper.show ("图片上传失败")
			}
		})
	}

	override fun onReportSent() {
		ToastHelper.show ("举报成功")
		finish()
	}

	override fun getLayoutId(): Int = R.layout.activity_video_report

	override fun initData() {
		videoId = intent.getIntExtra("VIDEO_ID", 0)
		authorId = intent.getIntExtra("AuthorId", 0)
		authorImg = intent.getStringExtra("AuthorImg")
		authorName = intent.getStringExtra("AuthorName")
	}

	override fun loadData() {
	}

	override fun initView() {
		presenter.attachView(this)
		// The name is HTML-escaped so any markup characters in it show as text instead of being
		// parsed inside the highlighted span.
		tv_name_text.text = Html.fromHtml("举报<font color='#FF7A0D'>${TextUtils.htmlEncode(authorName)}</font>发布的内容")
		tv_report_name.text = authorName
		tv_report_id.text = "掌柜ID：$authorId"
		Glide.with(WuKongApplication.context).load(authorImg).placeholder(BitmapDrawable(resources, WuKongApplication.instance.avatarBitmap)).into(findViewById<ImageView>(R.id.iv_report_head))
		et_report_content.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				// Counts raw characters, spaces included, while submitReport trims before sending.
				val trim = s!!.length
				tv_report_text_num.text = "$trim"
				if (trim <= 0) {
					tv_report_text_num.setTextColor(resources.getColor(R.color.text_999))
					return
				}
				tv_report_text_num.setTextColor(resources.getColor(R.color.text_white))
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			}

		})

		tv_choose_reason.setOnClickListener {
			if (reportTypes.isNotEmpty()) {
				// Selects the index whose id matches the current choice; if no id matches, the
				// selection is left as it was.
				for (i in 0 until reportTypes.size) {
					if (this.reportTypeId == reportTypes[i].id) {
						this.reasonPicker!!.setSelectOptions(i)
					}
				}
				reasonPicker!!.show()
			} else {
				presenter.loadReportTypes()
			}
		}
		tv_report.setOnClickListener {
			// Images need an upload token first; the presenter answers through showUploadToken,
			// which continues the flow.
			if (picsAdapter.imagePaths.isNotEmpty()) {
				presenter.loadQiNiuToken()
			}else{
				submitReport()
			}
		}
		// Must come after setOnClickListener, which makes the view clickable; the picker callback
		// enables it once a reason is chosen.
		tv_report.isClickable = false
		val linearLayoutManager = LinearLayoutManager(this)
		linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
		rv_report_pics.layoutManager = linearLayoutManager
		rv_report_pics.adapter = picsAdapter
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (requestCode) {
			// requests answered by PictureSelector
			17, 34 -> {
				val result = PictureSelector.obtainMultipleResult(data)
				// Several results go through addImages, exactly one through addImage, and an empty
				// result adds nothing.
				if (result.size > 1) {
					picsAdapter.addImages(result.map {
						it.path
					}.toMutableList())
				} else if (result.size > 0) {
					picsAdapter.addImage(result[0].path)
				}
			}
		}
	}

	// Defaults to the adapter's paths, which are empty when called from the no-image branch, so
	// such reports send an empty image list.
	private fun submitReport(imges: List<String> = picsAdapter.imagePaths) {
		val reportContent = et_report_content.text.trim().toString()

		val reportMap = hashMapOf(
				"member_video_id" to videoId,
				"report_type_id" to reportTypeId,
				"report_content" to reportContent,
				"report_images" to imges)

		presenter.submitReport(reportMap)
	}
}
