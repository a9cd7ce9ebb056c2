/*
 * Shows the member's play, sale and income totals above a StarListFragment that lists items with
 * earnings. The toolbar is padded below the status bar, and as the AppBarLayout collapses, its
 * white background fades in in step with the scroll. The totals come from MyExperiencePresenter
 * when the view is set up and again each time the fragment reports a refresh, and
 * showMemberVideoCount formats them. Pull-to-refresh in the fragment is allowed only while the app
 * bar is fully expanded.
 */
package com.renvarex.wukong.ui.activity

import android.graphics.Color
import android.os.Build
import android.view.View

import com.google.android.material.appbar.AppBarLayout
import com.luck.picture.lib.R as PictureR
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MemberVideoCountBean
import com.renvarex.wukong.mvp.presenter.MyExperiencePresenter
import com.renvarex.wukong.ui.fragment.OnRefreshListener
import com.renvarex.wukong.ui.fragment.StarListFragment
import com.renvarex.wukong.util.StatusBarStyleUtil
import com.renvarex.wukong.util.ToastHelper

import app.view2.MemberVideoCountView

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_my_experience.*

/**
 * 视频播放、销售与收益统计页面
 */
class MyExperienceActivity : BaseActivity(), MemberVideoCountView {

  private val presenter by lazy { MyExperiencePresenter() }

  // Set in initView and read with !! in the offset callback.
  private var backgroundColor: Int? = null
  private val oneDecimalFormat = DecimalFormat("0.#") // 保留一位小数
  // Default HALF_EVEN rounding; "#" drops trailing zeros, so 3.10 shows as "3.1" and 3.0 as "3".
  private val twoDecimalFormat = DecimalFormat("0.##") // 保留两位小数

  override fun getLayoutId(): Int {
    return R.layout.activity_my_experience
  }

  override fun setStatusBarColor() {
    StatusBarStyleUtil.setStatusBarLightMode(this, true)
  }

  override fun loadData() {

  }

  override fun initData() {
    // Truncates instead of rounding, so 15678 plays become 1.5678 and show as "1.5 W", never
    // rounded up.
    oneDecimalFormat.roundingMode = RoundingMode.DOWN
  }

  override fun initView() {
    backgroundColor = resources.getColor(PictureR.color.white)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果 API level 是大于等于 21(Android 5.0) 时
      //将 toolbar 高度增加一个状态栏的高度
      toolbar.layoutParams.height = (resources.getDimension(R.dimen.toolbar_height) + StatusBarStyleUtil.getStatusBarHeight(this)).toInt()
      // Setting the params again makes the view lay itself out with the new height.
      toolbar.layoutParams = toolbar.layoutParams
      toolbar.setPadding(0, StatusBarStyleUtil.getStatusBarHeight(this), 0, 0)
    }
    presenter.attachView(this)
    // Keeps the collapsed header as tall as the padded toolbar.
    cl_content.setMinimumHeight((resources.getDimension(R.dimen.toolbar_height) + StatusBarStyleUtil.getStatusBarHeight(this)).toInt())
    iv_back.setOnClickListener { onBackClick(it) }
    val newInstance = StarListFragment.newInstance(2, showEarn = true)
    newInstance.setOnRefreshListener(object : OnRefreshListener {
      override fun onRefresh() {
        presenter.loadMemberVideoCount()
      }
    })
    val beginTransaction = supportFragmentManager.beginTransaction()
    beginTransaction.add(R.id.container, newInstance)
    // commitNow adds the fragment at once, before the app bar listener and first load are set up.
    beginTransaction.commitNow()
    appbarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
      onAppBarOffsetChanged(newInstance, appBarLayout, verticalOffset)
    }
    presenter.loadMemberVideoCount()
  }

  private fun onBackClick(view: View) {
    finish()
  }

  override fun onDestroy() {
    presenter.detachView()
    super.onDestroy()
  }

  private fun onAppBarOffsetChanged(starListFragment: StarListFragment, appBarLayout: AppBarLayout, verticalOffset: Int) {
    // An offset of 0 means the app bar is fully expanded, and any negative offset means it is
    // partly collapsed.
    if (verticalOffset >= 0) {
      starListFragment.refreshEnabled = true;// 设置下拉刷新使用
    } else {
      starListFragment.refreshEnabled = false;// 设置下拉刷新禁用
    }
    // Fraction collapsed; for example an offset of -150 with a scroll range of 300 gives 0.5.
    val alpha = Math.abs(verticalOffset * 1f) / appBarLayout.totalScrollRange
    toolbar.setBackgroundColor(withAlpha(backgroundColor!!, alpha))
  }

  /**
   * 根据透明比例来切换toolbar颜色
   */
  private fun withAlpha(originalColor: Int, alpha: Float): Int {
    val red = Color.red(originalColor)
    val green = Color.green(originalColor)
    val blue = Color.blue(originalColor)
    // Keeps the RGB and scales the original alpha, so white at 0.5 becomes alpha 127.
    return Color.argb((Color.alpha(originalColor) * alpha).toInt(), red, green, blue)
  }

  override fun showMemberVideoCount(memberVideoCountBean: MemberVideoCountBean) {
    // Only values above 10000 switch to "W" units, so exactly 10000 is shown in full.
    if (memberVideoCountBean.sum_play_count > 10000) {
      val value = memberVideoCountBean.sum_play_count / 10000f
      tv_play_count.text = oneDecimalFormat.format(value) + " W"
    } else {
      tv_play_count.text = memberVideoCountBean.sum_play_count.toString()
    }
    if (memberVideoCountBean.sum_daily_sale_count > 10000) {
      val value = memberVideoCountBean.sum_daily_sale_count / 10000f
      tv_add_group_count.text = oneDecimalFormat.format(value) + " W"
    } else {
      tv_add_group_count.text = memberVideoCountBean.sum_daily_sale_count.toString()
    }
    // Income keeps up to two decimals, for example 12.5 shows as "¥ 12.5".
    tv_earn_count.text = "¥ " + twoDecimalFormat.format(memberVideoCountBean.sum_video_income)
  }

  override fun showError(errorMsg: String, errorCode: Int) {
    ToastHelper.showShortToast(errorMsg)
  }
}
