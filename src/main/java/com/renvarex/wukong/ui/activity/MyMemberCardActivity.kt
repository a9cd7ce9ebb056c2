/*
 * Shows the user's member card balance and the number of codes generated from it, and links to
 * code creation, card buying and three record screens. The presenter is attached in initView and
 * asked for the card on every onResume. It answers through showMemberCard or showError, and
 * detachView runs in onDestroy before the superclass teardown.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import com.orhanobut.logger.Logger
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MyMemberCardBean
import com.renvarex.wukong.mvp.contract.MyMemberCardContract
import com.renvarex.wukong.mvp.presenter.MyMemberCardPresenter
import com.renvarex.wukong.util.ActivityUtil
import com.renvarex.wukong.util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_vip_card.*

class MyMemberCardActivity : BaseActivity(), MyMemberCardContract.View {
    private val mPresenter: MyMemberCardPresenter by lazy {
        MyMemberCardPresenter()
    }
    // Cards owned, as last reported by showMemberCard; it gates code creation and stays 0 until
    // the first response arrives.
    private var count = 0
    // Generated and used code totals from the last response, forwarded by startVipRecord; both are
    // 0 if that screen opens before any response.
    private var generatedCount = 0
    private var usedCount = 0

    override fun setStatusBarColor() {
        ActivityUtil.setStatusBarColor(
            this,
            this.resources.getColor(R.color.member_card_state_bar_color)
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_my_vip_card

    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        tv_create_vip_code.setOnClickListener {
            // Checked again on click because count is 0 until showMemberCard has run, whatever
            // state the button is in.
            if (count > 0) {
                startCreateMemberCode()
            } else {
                ToastUtil.show(getString(R.string.error_vip_card_empty_text))
            }
        }
        rly_show_buy_record.setOnClickListener {
            startBuyRecord()
        }
        rly_show_sell_record.setOnClickListener {
            startSellRecord()
        }
        rly_show_vip_record.setOnClickListener {
            startVipRecord()
        }
        rly_buy_vip_card.setOnClickListener {
            startBuyVipCard()
        }
    }

    private fun startCreateMemberCode() {
        val intent = Intent()
        intent.setClass(this, CreateMemberCodeActivity::class.java)
        startActivity(intent)
    }

    private fun startBuyRecord() {
        val intent = Intent()
        intent.setClass(this, MyMemberCardBuyRecordActivity::class.java)
        startActivity(intent)
    }

    private fun startSellRecord() {
        val intent = Intent()
        intent.setClass(this, MyMemberCardSellRecordActivity::class.java)
        startActivity(intent)
    }

    private fun startVipRecord() {
        val intent = Intent()
        intent.setClass(this, MyMemberCodeRecordActivity::class.java)
        // The counts are copied into the intent at click time, so the record screen gets the
        // values from the most recent load.
        intent.putExtra(MyMemberCodeRecordActivity.REQUEST_GENERATED_KEY, generatedCount)
        intent.putExtra(MyMemberCodeRecordActivity.REQUEST_USED_KEY, usedCount)
        startActivity(intent)
    }

    private fun startBuyVipCard() {
        val intent = Intent()
        intent.setClass(this, BuyVipCardActivity::class.java)
        startActivity(intent)
    }

    override fun start() {
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    // Stores the three counts and renders two totals through the same format string, e.g. number 3
    // and generated 5 give two labels built from R.string.my_vip_card_num_text with 3 and 5.
    override fun showMemberCard(data: MyMemberCardBean) {
        count = data.number
        generatedCount = data.generated
        usedCount = data.usedNumber
        val strCount = getString(R.string.my_vip_card_num_text).format(data.number)
        val codeCount = getString(R.string.my_vip_card_num_text).format(data.generated)
        tv_my_vip_card_count.text = strCount
        tv_my_code_count.text = codeCount
        // Zero cards disable the button and grey it out; any positive count restores the normal
        // style, so each reload resets it.
        if (count > 0) {
            tv_create_vip_code.isEnabled = true
            tv_create_vip_code.setBackgroundResource(R.drawable.shape_my_vip_card)
            tv_create_vip_code.setTextColor(resources.getColor(R.color.text_color))
        } else {
            tv_create_vip_code.isEnabled = false
            tv_create_vip_code.setBackgroundResource(R.drawable.shape_my_vip_card_no_card)
            tv_create_vip_code.setTextColor(resources.getColor(R.color.member_code_create_un_text_color))
        }
    }

    // Errors only log and toast; the previous counts and button state stay as they were.
    override fun showError(errorMsg: String, code: Int) {
        Logger.e(errorMsg)
        ToastUtil.show(errorMsg)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume, not once, updates the counts after returning from creating
        // codes or buying cards.
        mPresenter.loadMemberCard()
    }
}
