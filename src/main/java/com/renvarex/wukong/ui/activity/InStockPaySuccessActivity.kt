/*
 * Shows the outcome of an in-stock payment and the member details that follow from it. initView
 * shows a loading state and asks the presenter for the pay state. onPayStateChanged either loads
 * membership on success or starts a CountdownTimer that re-queries on each tick and shows failure
 * on tick 9. showMembersInfo fills the savings text, may raise a level-up dialog from the level
 * stored in preferences, and then issues a members query through the other presenter. Both
 * presenters are attached at construction, and onDestroy cancels the shared timer before detaching
 * them.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.contract.InStockPaySuccessContract
import com.renvarex.wukong.mvp.contract.MembersContract
import com.renvarex.wukong.mvp.bean.GoodsGuessBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.PayStateBean
import com.renvarex.wukong.mvp.presenter.InStockPaySuccessPresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.ui.adapter.InStockPaySuccessAdapter
import com.renvarex.wukong.util.CountdownTimer
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.NumSelectDialog
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_in_stock_pay_success.*

class InStockPaySuccessActivity : BaseActivity(), MembersContract.MembersView, InStockPaySuccessContract.InStockPaySuccessView {

    companion object {
        /**
         * Intent extra keys for the trade number and pay type; the getters let callers build the
         * Intent with the same strings initData reads.
         */
        private val tradeNoKey = "trade_no"
        private val payTypeKey = "pay_type"

        fun getTradeNoKey(): String {
            return tradeNoKey
        }

        fun getPayTypeKey(): String {
            return payTypeKey
        }
    }

    private var tradeNo: String = ""
    private var payType: String = ""
    private var payDesc: String = ""
    private var payStatus: Int = -1
    private var orderNo: String = ""

    private var goodsGuessList: ArrayList<GoodsGuessBean> = arrayListOf()

    // The adapter holds the same list instance as goodsGuessList, so items appended in
    // showGoodsGuess appear after notifyDataSetChanged; reassigning the field would leave the
    // adapter on the old list.
    private val goodsAdapter: InStockPaySuccessAdapter = InStockPaySuccessAdapter(R.layout.item_goods_normal, goodsGuessList)

    // The member level is persisted in preferences with a default of 1 and compared with the
    // server level to decide whether to show the upgrade dialog.
    private val levelProperty = PreferenceDelegate(AppConfig.CheckState.getLevelKey(), 1)
    private var level by levelProperty

    private val mPresenter by lazy { InStockPaySuccessPresenter() }
    private val mMembersPresenter by lazy { MembersPresenter() }

    override fun getLayoutId(): Int = R.layout.activity_in_stock_pay_success

    override fun initData() {
        tradeNo = intent.getStringExtra(tradeNoKey)
        payType = intent.getStringExtra(payTypeKey)
    }

    override fun initView() {
        // The loading state stays until showMembersInfo calls loadSuccess or the polling loop
        // calls loadFailure.
        pay_states_view.loadLoading()

        tv_check_stock.setOnClickListener { openStockList() }
        tv_finish.setOnClickListener { goHome() }
        tv_stock_in_continue.setOnClickListener { finish() }

        queryPayState()
    }

    override fun showGoodsGuess(goodsGuessList: ArrayList<GoodsGuessBean>) {
        ll_goods_area.visibility = View.VISIBLE
        // Items are appended rather than replaced, so repeated calls add to what is already shown.
        this.goodsGuessList.addAll(goodsGuessList)

        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = goodsAdapter
        recyclerView.isNestedScrollingEnabled = false

        goodsAdapter.notifyDataSetChanged()
    }

    override fun onPayStateChanged(payStateBean: PayStateBean) {
        if (AppConfig.CheckState.getPaySuccessCode() == payStateBean.status) {
            // 支付成功
            mMembersPresenter.loadMembers()

            if (CountdownTimer.getDisposable() != null) {
                CountdownTimer.cancel()
            }
        } else {
            // The null check stops a second interval from starting when later poll results also
            // come back unsuccessful.
            if (CountdownTimer.getDisposable() == null) {
                // Poll the pay state until it succeeds or the tenth tick is reached
                CountdownTimer.interval(5, object : CountdownTimer.CountdownListener {
                    override fun onTick(l: Long) {
                        queryPayState()

                        Logger.e("interval" + l)
                        // The query for this tick is sent before the timer is cancelled, so its
                        // response can still reach this method after failure has been shown.
                        if (l.toInt() == 9) {
                            pay_states_view.loadFailure()
                            CountdownTimer.cancel()
                        }
                    }
                })
            }
        }
    }

    override fun showMembersInfo(data: MembersBean) {
        pay_states_view.loadSuccess()
        tv_pay_states.visibility = View.VISIBLE

        // At level 1 the savings row is hidden; otherwise savings are lv_money minus
        // purchase_money to two decimals, e.g. 120.5 and 100 give "20.50".
        if (data.current_level.level == 1) {
            lly_stock_success_desc.visibility = View.GONE
        } else {
            val report = String.format("%.2f", data.lv_money.toFloat() - data.purchase_money.toFloat())
            tv_save_money.text = report
        }

        // The stored level only moves upward; for example, stored 2 and server 3 set it to 3
        // before the dialog formats its text with that new level, while a lower server level
        // changes nothing.
        if (data.current_level.level > level) {
            level = data.current_level.level
            showLevelUpDialog(data)
        }

        queryMembers()
    }

    private fun showLevelUpDialog(members: MembersBean) {
        val dialog = NumSelectDialog(this, R.layout.dialog_level_upgrade)

        val closeView: ImageView = dialog.getView(R.id.iv_upgrade_close) as ImageView
        val levelUpView: TextView = dialog.getView(R.id.tv_level_up) as TextView
        val levelUpDescView: TextView = dialog.getView(R.id.tv_level_up_desc) as TextView
        val backgroundView: ImageView = dialog.getView(R.id.iv_background) as ImageView
        val showUpgradeView: TextView = dialog.getView(R.id.tv_show_upgrade) as TextView

        // The background turns once every 6 seconds around its own centre and repeats until the
        // dismiss listener clears it.
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.fillAfter = true
        animation.duration = 6000
        animation.repeatMode = Animation.RESTART
        animation.repeatCount = Animation.INFINITE

        backgroundView.startAnimation(animation)

        val string = getString(R.string.level_up_text)
        val levelUp = String.format(string, level)
        levelUpView.text = levelUp
        levelUpDescView.text = levelUp

        closeView.setOnClickListener {
            dialog.dismiss()
        }

        showUpgradeView.setOnClickListener {
            dialog.dismiss()
            openLevelDetail(members)
        }

        dialog.setOnDismissListener {
            backgroundView.clearAnimation()
        }

        // With outside touches ignored, the close and show-upgrade buttons are the ways in this
        // code to dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun openLevelDetail(bean: MembersBean) {
        val intent = Intent()
        intent.setClass(this, VipLevelDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable(VipLevelDetailActivity.getMembersBeanKey(), bean)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun start() {
    }

    override fun addDisposable(disposable: Disposable) {
    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    // The empty override makes the back button do nothing, leaving the three buttons set up in
    // initView as the ways out.
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        // The timer is cancelled before the presenters are detached so that no further tick calls
        // queryPayState on a detached presenter.
        CountdownTimer.cancel()
        mPresenter.detachView()
        mMembersPresenter.detachView()
        super.onDestroy()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.showToast(errorMsg)
    }

    // Runs at construction, so both presenters are attached before any lifecycle callback uses
    // them.
    init {
        mPresenter.attachView(this)
        mMembersPresenter.attachView(this)
    }

    private fun queryPayState() {
        // The map mixes String and Int values, so its inferred type is Map<String, Any>.
        val map = mapOf(Pair("trade_no", tradeNo), Pair("pay_type", payType), Pair("sense", 2))
        mPresenter.queryPayState(map)
    }

    private fun queryMembers() {
        // The limit is passed as the string "15", not as a number.
        val map = mapOf("limit" to "15")
        mPresenter.queryMembers(map)
    }

    private fun openStockList() {
        val intent = Intent(this, StockListActivity::class.java)
        startActivity(intent)
    }

    private fun goHome() {
        val intent = Intent()
        intent.setClass(this, HomePageActivity::class.java)
        startActivity(intent)
        finish()
    }
}
