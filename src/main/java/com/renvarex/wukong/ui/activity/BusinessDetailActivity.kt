/*
 * Shows one business conversation as a message list that pages upward, with an optional menu bar,
 * and loads both through BusinessDetailPresenter, which reports back via showDetails, showMenus
 * and showError. initData reads the intent extras and builds the adapter, initView binds that
 * adapter to the RecyclerView and turns on fetching from the top, and loadData asks for the first
 * page and the menus. When the user scrolls near the top, onLoadMore moves page forward and asks
 * for the next page. showDetails adds that page above the rows already shown, and showError moves
 * page back if that fetch fails.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.view2.BusinessView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.BusinessDetailBean
import com.renvarex.wukong.mvp.bean.BusinessMenuBean
import com.renvarex.wukong.mvp.model.BusinessDetailItemEntity
import com.renvarex.wukong.mvp.presenter.BusinessDetailPresenter
import com.renvarex.wukong.ui.adapter.BusinessDetailAdapter
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.MenuLayout
import kotlinx.android.synthetic.main.activity_biness_detail.*

class BusinessDetailActivity : BaseActivity(), BusinessView {
	// The init block below creates the presenter and attaches it while the activity is being
	// constructed, so it exists before any lifecycle callback runs.
	val mPresenter by lazy { BusinessDetailPresenter() }
	var adapter: BusinessDetailAdapter? = null
	// Page numbers start at 1, so the first request asks for page 1.
	var page = 1
	private val pageSize = 20
	var titleText = ""
	var businessId = ""
	var channelId = ""
	var consumerId = ""
	
	// With an empty list the menu bar keeps its layout visibility; each menu click passes the
	// item's link_type and link to LinkRouter.
	override fun showMenus(menuList: MutableList<BusinessMenuBean>) {
		if (menuList.isNotEmpty()) {
			ll_business_menu.visibility = View.VISIBLE
			ll_business_menu.setMenuList(menuList)
			ll_business_menu.setOnMenuClickListener(object : MenuLayout.OnMenuClickListener {
				override fun onMenuClick(businessMenuBean: BusinessMenuBean) {
					LinkRouter.handleLink(businessMenuBean.link_type, businessMenuBean.link)
				}
			})
		}
	}
	
	override fun showDetails(total: Int, businessList: MutableList<BusinessDetailBean>) {
		// An empty or null page returns without touching the adapter.
		if (businessList.isNullOrEmpty()) return
		val list = mutableListOf<BusinessDetailItemEntity>()
		// An item shows its time when its created_at is at least 60 above the next item's, so 1000
		// followed by 900 shows it and 1000 followed by 950 does not; the last item always shows
		// it.
		businessList.indices.map {
			businessList[it].apply {
				isShowTime = if (it == businessList.lastIndex) true else {
					businessList[it].created_at - businessList[(it + 1)].created_at >= 60
				}
			}
		}
		// The page is reversed before being prepended, so the page's last item becomes the top
		// row; each msg_type maps to a row type, and any unlisted type becomes a nonsupport row.
		businessList.reversed()
			.forEach {
				when (it.msg_type) {
					1 -> list.add(BusinessDetailItemEntity(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_TEXT_ITEM, it))
					2 -> list.add(BusinessDetailItemEntity(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_IMAGE_ITEM, it))
					3 -> list.add(BusinessDetailItemEntity(20, it))
					4, 5 -> list.add(BusinessDetailItemEntity(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_PRODUCT_ITEM, it))
					7 -> list.add(BusinessDetailItemEntity(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_MAIL_ITEM, it))
					8, 9 -> list.add(BusinessDetailItemEntity(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_CUSTOMER_ITEM, it))
					10 -> list.add(BusinessDetailItemEntity(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_LIKE_ITEM, it))
					11 -> list.add(BusinessDetailItemEntity(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_RECHARGE_ITEM, it))
					14 -> list.add(BusinessDetailItemEntity(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_GOLDEN_POUND_ITEM, it))
					else -> {
						list.add(BusinessDetailItemEntity(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_NONSUPPORT, it))
					}
				}
				
			}
		// Fetching from the top stays enabled only while page is below total: with total 3,
		// loading page 3 turns it off.
		adapter?.setUpFetchEnable(page < total)
		// The row count is read before the insert, so it is 0 only on the first page; in that case
		// the list scrolls to its newest, bottom row.
		val size = adapter!!.data.size
		adapter?.data?.addAll(0, list)
		// A ranged insert at position 0 keeps the rows already on screen bound while older ones
		// appear above them.
		adapter?.notifyItemRangeInserted(0, list.size)
		if (size == 0)
			rv_business_content.scrollToPosition(list.lastIndex)
		adapter?.setUpFetching(false)
	}
	
	override fun showError(errorMsg: String, errorCode: Int) {
		ToastHelper.showShortToast(errorMsg)
		// Only a failed fetch from the top rolls page back, so the next fetch asks for the same
		// page again.
		if (adapter?.isUpFetching == true) {
			page--
			adapter?.setUpFetching(false)
		}
	}
	
	init {
		mPresenter.attachView(this)
	}
	
	override fun getLayoutId(): Int = R.layout.activity_biness_detail
	
	// The first page goes out with isInit true, and menus are requested by channel_id.
	override fun loadData() {
		requestBusinessList(true)
		mPresenter.loadList(mapOf(Pair("channel_id", channelId)))
	}
	
	override fun initData() {
		// Title and id are read without a fallback, while channel_id and consumer_id fall back to
		// "", which jumpToDetail and the adapter flag treat as absent.
		titleText = intent.getStringExtra(" title")
		businessId = intent.getStringExtra("id")
		channelId = intent.getStringExtra("channel_id") ?: ""
		consumerId = intent.getStringExtra("consumer_id") ?: ""
		if (intent.getBooleanExtra("is_block", false)) {
			iv_block.visibility = View.VISIBLE
		} else {
			iv_block.visibility = View.GONE
		}
		
		// The adapter's second argument is true only when a consumer id was passed.
		adapter = BusinessDetailAdapter(arrayListOf(), consumerId.isNotEmpty()).apply {
			setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
		}
		tv_title.text = titleText
	}
	
	override fun initView() {
		iv_back.setOnClickListener { onBackClick(it) }
		iv_person_detail.setOnClickListener { onPersonDetailClick(it) }
		rv_business_content.layoutManager = LinearLayoutManager(this)
		adapter?.bindToRecyclerView(rv_business_content)
		adapter?.setUpFetchEnable(true)
		// A fetch from the top starts once the list reaches position 5, which calls onLoadMore.
		adapter?.setStartUpFetchPosition(5)
		adapter?.setUpFetchListener { onLoadMore() }
	}
	
	override fun onDestroy() {
		mPresenter.detachView()
		super.onDestroy()
	}
	
	private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		if (view.id == R.id.tv_see) {
			jumpToDetail()
		}
	}
	
	private fun onBackClick(view: View) {
		finish()
	}
	
	private fun onPersonDetailClick(view: View) {
		//客户详情
		jumpToDetail()
	}
	
	// A consumer id wins over a channel id; with neither, nothing opens.
	fun jumpToDetail() {
		if (consumerId.isNotBlank()) {
			CustomerDataDetailActivity.start(this, consumerId)
		} else if (channelId.isNotBlank()) {
			//渠道商资料
			ChannelDetailActivity.start(this, channelId)
		}
	}
	
	private fun onLoadMore() {
		adapter?.setUpFetching(true)
		page++
		requestBusinessList(false)
	}
	
	fun requestBusinessList(isInit: Boolean) {
		mPresenter.loadPage(mapOf(Pair("limit", pageSize),
			Pair("page", page),
			Pair("id", businessId),
			Pair("consumer_id", consumerId)
		), isInit)
	}
	
	// The extra keys here must match the ones initData reads; a null channelId or consumerId is
	// read back as "".
	companion object Starter {
		fun start(activity: Activity, title: String, id: String, channelId: String?, consumerId: String?, isBlock: Boolean) {
			val intent = Intent(activity, BusinessDetailActivity::class.java)
			intent.putExtra(" title", title)
			intent.putExtra("id", id)
			intent.putExtra("channel_id", channelId)
			intent.putExtra("consumer_id", consumerId)
			intent.putExtra("is_block", isBlock)
			activity.startActivity(intent)
		}
	}
	
}
