/*
 * Shows the details of one in-stock record that the caller passes as a serializable intent extra.
 * The presenter is attached when the activity is constructed. initData asks the presenter for
 * member info and then fills the toolbar, images and text fields from the record and its first
 * product. The presenter's answer comes back through updateLevelVisibility, which shows or hides
 * the level section. The presenter is detached in onDestroy.
 */
package com.renvarex.wukong.ui.activity

import androidx.appcompat.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.glide.RoundCornerTransform
import com.renvarex.wukong.mvp.contract.InStockDetailContract
import com.renvarex.wukong.mvp.bean.InStockRecordBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.InStockDetailPresenter
import java.text.SimpleDateFormat

class InStockDetailActivity : BaseActivity(), InStockDetailContract.InStockDetailView {

    companion object {
        /**
         * Key that the launching code must use when it puts the InStockRecordBean extra; initData
         * reads the record under this key.
         */
        val stockRecordExtraKey = "in_stock_record_bean"
    }

    private val mPresenter by lazy { InStockDetailPresenter() }

    /**
     * Attaching in the initializer sets the view before onCreate runs, so the presenter already
     * has it when initData calls requestMemberInfo.
     */
    init {
        mPresenter.attachView(this)
    }

    private var stockRecord: InStockRecordBean? = null

    override fun getLayoutId(): Int = R.layout.activity_in_stock_detail

    override fun initView() {
    }

    override fun initData() {
        // The reply arrives later through updateLevelVisibility, independently of the record
        // fields filled in below.
        mPresenter.requestMemberInfo()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.in_stock_detail_title)

        stockRecord = intent.getSerializableExtra(stockRecordExtraKey) as InStockRecordBean

        stockRecord?.let { record ->
            val product = record.products[0]

            val logoUrl = product.brand_logo
            GlideApp.with(this)
                    .load(logoUrl)
                    .placeholder(R.color.white)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .transform(RoundCornerTransform(3))
                    .thumbnail(0.5f)
                    .into(findViewById<ImageView>(R.id.iv_brand_image))

            val brand = findViewById<TextView>(R.id.tv_goods_brand_title)
            brand.text = product.brand_name

            val photoUrl = product.cover
            GlideApp.with(this)
                    .load(photoUrl)
                    .placeholder(R.color.white)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .transform(RoundCornerTransform(3))
                    .thumbnail(0.5f)
                    .into(findViewById<ImageView>(R.id.iv_goods_image))

            val name = findViewById<TextView>(R.id.tv_goods_title)
            name.text = product.name

            val price = findViewById<TextView>(R.id.tv_goods_price)
            price.text = "x${product.price}"

            val count = findViewById<TextView>(R.id.tv_goods_count)
            count.text = "x${product.number}"

            val totalPrice = findViewById<TextView>(R.id.tv_goods_sum_price)
            // The goods total shows record.price, while the summary total at the top shows
            // record.pay_price.
            totalPrice.text = record.price

            val topPrice = findViewById<TextView>(R.id.tv_sum_price)
            topPrice.text = record.pay_price

            val trandNo = String.format(this.resources.getString(R.string.in_stock_detail_trade_no_format), record.trade_no)
            (findViewById<TextView>(R.id.tv_trade_no)).text = trandNo

            // If created_at does not match the input pattern, time stays empty and the trade time
            // line is formatted with an empty value.
            var time = ""
            try {
                // Parses with dash-separated dates and prints the same instant with dots between
                // year, month and day, keeping the time part unchanged.
                time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").let { f ->
                    run {
                        val d = f.parse(record.created_at)
                        SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(d)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val tradTime = String.format(this.resources.getString(R.string.in_stock_detail_trade_time_format), time)
            (findViewById<TextView>(R.id.tv_trade_time)).text = tradTime

            // The level line shows wholesale2_price minus pay_price, for example "120" and "99.5"
            // give "20.50".
            val levelInfo = String.format(this.resources.getString(R.string.in_stock_detail_level_info_format), formatDifference(record.wholesale2_price, record.pay_price))
            (findViewById<TextView>(R.id.tv_level_info)).text = levelInfo
        }
    }

    // Difference of the two prices with two decimals, 0.00 if either cannot be parsed
    private fun formatDifference(originPrice: String, payPrice: String): String {
        // Stays 0.0 when either string fails to parse as a number, so the result is "0.00".
        var difference = 0.0

        try {
            difference = originPrice.toDouble() - payPrice.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The default locale is used, so the decimal separator follows the device settings.
        return String.format("%.2f", difference)
    }

    override fun showError(error: String) {
    }

    override fun start() {
    }

    override fun updateLevelVisibility(bean: MembersBean) {
        // The layout is visible only when agent_level.level is greater than 1. At level 1 or below
        // it is removed from the layout with GONE.
        if (bean.agent_level.level > 1) {
            findViewById<LinearLayout>(R.id.levelLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.levelLayout).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // The presenter is detached before super.onDestroy, so it no longer holds this activity as
        // its view.
        mPresenter.detachView()
        super.onDestroy()
    }
}
