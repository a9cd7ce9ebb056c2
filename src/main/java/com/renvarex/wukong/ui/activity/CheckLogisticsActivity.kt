/*
 * Shows the shipment tracking for one sub-order. The id from the launching intent drives two
 * presenter requests, one for the package list and one for delay status, and the results come back
 * through the OrderLogisticsView overrides. Each package becomes a ViewPager page, and selecting a
 * page swaps the trace list and moves the dot indicator, both indexed into the stored
 * logisticsList. A delay flag reveals a tip that opens a notice dialog when tapped. Errors switch
 * to the error state only while no package list has arrived.
 */
package com.renvarex.wukong.ui.activity

import app.ui.ShipmentPagerAdapter
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.LogisticsBean
import com.renvarex.wukong.mvp.bean.OrderDelayBean
import com.renvarex.wukong.mvp.presenter.LogisticsInfoPresenter
import com.renvarex.wukong.ui.adapter.LogisticsListAdapter
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.BottomProductListPopupView
import com.renvarex.wukong.widget.CommonDialog
import app.view2.OrderLogisticsView
import kotlinx.android.synthetic.main.activity_check_logistics.*
import com.lxj.xpopup.XPopup

class CheckLogisticsActivity : BaseActivity(), OrderLogisticsView {

  companion object {
    /**
     * Passes the id as a String extra under "order_id", which initData parses back to an Int.
     */
    fun start(context: Context, subOrderId: String) {
      Intent(context, CheckLogisticsActivity::class.java).apply {
        putExtra("order_id", subOrderId)
      }.run { context.startActivity(this) }
    }
  }

  private val presenter by lazy {
    LogisticsInfoPresenter()
  }

  private val traceAdapter = LogisticsListAdapter(R.layout.item_logistic_detail, arrayListOf())
  private var pagerAdapter: ShipmentPagerAdapter? = null

  /**
   * Stays null until the first showLogistics call, and even an empty result sets it; showError
   * uses this to decide whether to replace the screen with the error state.
   */
  private var logisticsList: List<LogisticsBean>? = null

  private var orderId: Int = 0

  /**
   * Attaches the view as soon as the activity object is constructed, before any lifecycle callback
   * runs.
   */
  init {
    presenter.attachView(this)
  }

  override fun initView() {
    statusView = mv_logistic_list_info
    rv_logistics_detail.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    rv_logistics_detail.adapter = traceAdapter
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_check_logistics
  }

  override fun loadData() {
    statusView?.showLoading()
    // The package list and the delay status are requested separately; the second request goes
    // through the private requestLogistics below, which sends sub_order_id.
    presenter.requestLogistics(orderId)
    requestLogistics()
  }

  override fun initData() {
    val tmpInt = intent.getStringExtra("order_id")
    // A missing, empty or "0" id closes the screen; isNullOrEmpty short-circuits, so toInt runs
    // only on a non-empty string, e.g. "123" sets orderId to 123.
    if (tmpInt.isNullOrEmpty() || tmpInt.toInt() == 0) {
      finish()
    } else {
      orderId = tmpInt.toInt()
    }
  }

  private fun requestLogistics() {
    val request = mapOf(
        "sub_order_id" to orderId
    )
    presenter.requestOrderDelay(
        request
    )
  }

  override fun showLogistics(data: List<LogisticsBean>) {
    logisticsList = data
    if (data.isEmpty()) {
      statusView?.showEmpty()
    } else {
      pagerAdapter = ShipmentPagerAdapter(data.toMutableList()) {
        val popupView = BottomProductListPopupView(this, it.products)
        XPopup.Builder(this)
            .asCustom(popupView)
            .show()
      }
      vp_logistics_page.apply {
        adapter = pagerAdapter
        pageMargin = DisplayHelper.dpToPx(8.0f)!!
        offscreenPageLimit = 4
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
          override fun onPageScrollStateChanged(p0: Int) {

          }

          override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

          }

          // Shows the selected package's traces and a 1-based counter, so page 0 reads "1".
          override fun onPageSelected(p0: Int) {
            logisticsList?.let {
              val currentBean = it[p0]
              traceAdapter.setNewData(currentBean.traces)
              tv_current_package.text = vp_logistics_page.currentItem.plus(1).toString()
              updateIndicator(p0)
            }
          }
        })
      }
      tv_package_info.text = "共计${data.size}个包裹"
      // The side padding, dot indicator and "current/total" counter are used only with two or more
      // packages, e.g. 3 packages show "1" and "/3"; a single package hides all three.
      if (data.size > 1) {
        vp_logistics_page.setPadding(DisplayUtils.dpToPxInt(this@CheckLogisticsActivity,
            15), 0, DisplayUtils.dpToPxInt(this@CheckLogisticsActivity, 30), 0)
        createIndicators()
        updateIndicator(0)
        tv_current_package.text = vp_logistics_page.currentItem.plus(1).toString()
        tv_total_package.text = "/${data.size}"
      } else {
        lly_indicator_holder.visibility = View.GONE
        tv_current_package.visibility = View.GONE
        tv_total_package.visibility = View.GONE
      }
      // The page listener reacts only to page changes, so the first package's traces are loaded
      // here directly.
      traceAdapter.setNewData(data[0].traces)
      statusView?.showContent()
    }
  }

  override fun showDelayInfo(data: OrderDelayBean) {
    data.is_delayed
    // Only a value of 1 shows the tip; each tap builds a new dialog filled with the announcement
    // text from the same response.
    if (data.is_delayed == 1) {
      tv_logistics_tip.visibility = View.VISIBLE
      tv_logistics_tip.setOnClickListener {
        val commonDelayDialog = CommonDialog(this, R.layout.dialog_delay, true)
        commonDelayDialog.apply {
          setText2(R.id.tv_title, "物流延迟通知")
          setText2(R.id.tv_content, data.is_delayed_announcement)
          setText2(R.id.btn_delay, "我知道了")
          setOnClick(R.id.btn_delay) {
            dismiss()
          }
        }.show()
      }
    } else {
      tv_logistics_tip.visibility = View.GONE
    }
  }


  override fun showError(errorMsg: String, errorCode: Int) {
    // Once a package list has been shown, its content stays visible and the error only appears as
    // a toast.
    if (logisticsList == null) {
      statusView?.showError()
    }
    ToastUtil.showToast(errorMsg)
  }


  private fun createIndicators() {
    logisticsList?.let {
      val listLast = it.size - 1
      it.forEachIndexed { index: Int, _: LogisticsBean ->
        val imageView = ImageView(this)
        imageView.setImageResource(R.drawable.bg_order_page_indicator_default)
        // Every dot except the last gets 10dp of right padding as spacing, e.g. with 3 packages,
        // dots 0 and 1 are padded.
        if (index != listLast) {
          imageView.setPadding(0, 0, DisplayHelper.dpToPx(10.0f)!!, 0)
        }
        lly_indicator_holder.addView(imageView)
      }
    }
  }

  private fun updateIndicator(position: Int) {
    logisticsList?.let {
      // Wraps the position into the list range, e.g. position 4 with 3 packages selects dot 1;
      // child views are looked up by the same index, so createIndicators must already have added
      // one view per package.
      val virtualPosition = position % it.size
      it.forEachIndexed { index: Int, _: LogisticsBean ->
        val imageView = lly_indicator_holder.getChildAt(index) as ImageView
        if (index == virtualPosition) {
          imageView.setImageResource(R.drawable.bg_order_page_indicator_selected)
        } else {
          imageView.setImageResource(R.drawable.bg_order_page_indicator_default)
        }
      }
    }
  }
}
