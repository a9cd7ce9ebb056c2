/*
 * Lists the consultation history of one after-sale order in pages of ten through a
 * MultipleStatusRecyclerView. For each page, the list asks PageRequestHelper, which sends limit,
 * page and order_id to the presenter. It then hands each response to ResponseListHelper, which
 * unwraps it into row items. loadData starts loading by calling retry on the list, and the
 * presenter is detached when the activity is destroyed.
 */
package com.renvarex.wukong.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.AfterSellDetailList
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.presenter.ConsultativeHistoryPresenter
import com.renvarex.wukong.ui.adapter.ConsultativeHistoryAdapter
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import kotlinx.android.synthetic.main.activity_consultative_history.*
import io.reactivex.Observable

class ConsultativeHistoryActivity : BaseActivity(), BaseView {

  companion object

  private val dataList = arrayListOf<AfterSellDetailList>()
  private val adapter = ConsultativeHistoryAdapter(R.layout.item_consultative_history, dataList)

  private var orderId: Int = -1
  override fun getLayoutId(): Int {
    return R.layout.activity_consultative_history
  }

  override fun loadData() {
    rv_list.retry()
  }

  override fun initData() {
    // The id arrives as an Int extra; when it is absent, the default -1 closes the screen.
    orderId = intent.getIntExtra("order_id", -1)
    if (orderId == -1) {
      finish()
    }
  }

  override fun initView() {
    setupList()
  }

  private val presenter: ConsultativeHistoryPresenter by lazy {
    ConsultativeHistoryPresenter()
  }

  private fun setupList() {
    val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    rv_list.setBeanToListHelper(ResponseListHelper())
    rv_list.setup(layoutManager, adapter, PageRequestHelper(), limit = 10)
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
  }

  private inner class ResponseListHelper :
      MultipleStatusRecyclerView.BeanToListHelper {
    override fun convert(bean: Any, pageNumber: Int, pageSize: Int): List<Any?> {
      // Treats CommonResponse.data as a page object and returns its items; a null page yields an
      // empty list, and pageNumber and pageSize are not used.
      return ((bean as CommonResponse<*>).data as CommonPageResponse<*>?)?.data ?: emptyList()
    }
  }

  private inner class PageRequestHelper : MultipleStatusRecyclerView.PageDataProvider {
    /**
     * Reads orderId when each page is requested, so every request uses the value set in initData.
     */
    override fun fetchPage(page: Int, limit: Int): Observable<Any> {
      val request = mapOf(
          "limit" to limit,
          "page" to page,
          "order_id" to this@ConsultativeHistoryActivity.orderId
      )
      return (this@ConsultativeHistoryActivity.presenter
          .loadHistory(request) as Observable<Any>)
    }
  }
}
