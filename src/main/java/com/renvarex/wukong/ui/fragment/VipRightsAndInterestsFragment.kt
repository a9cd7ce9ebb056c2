/*
 * Shows the commission rules for one VIP level. newInstance stores the level in the arguments
 * bundle, and initView reads it back and asks the presenter to load data. The presenter answers
 * through showCommission and through the loading, content and error callbacks, which switch
 * multipleStatusView between its states. showCommission builds three styled texts from the
 * MembersBean, using the percentages in agent_rule and the commission amount, and writes them into
 * the three included layouts. The presenter is attached in init and detached in onDetach and
 * onDestroy.
 */
package com.renvarex.wukong.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.contract.VipRightAndInterestsContract
import com.renvarex.wukong.mvp.presenter.VipRightAndInterestsPresenter
import kotlinx.android.synthetic.main.fragment_vip_right_and_interests.*

class VipRightsAndInterestsFragment : BaseFragment(), VipRightAndInterestsContract.View {

    private val mPresenter by lazy { VipRightAndInterestsPresenter() }
    private var mLevel = 0

    // Attaching at construction gives the presenter its view before any lifecycle method can start
    // a load.
    init {
        mPresenter.attachView(this)
    }

    companion object Factory {
        fun newInstance(level: Int): VipRightsAndInterestsFragment {
            val fragment = VipRightsAndInterestsFragment()
            val bundle = Bundle()
            bundle.putInt("level", level)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vip_right_and_interests
    }

    override fun initView() {
        // The !! requires arguments to be set, which newInstance does; a fragment created any
        // other way throws here.
        mLevel = arguments!!.getInt("level")
        mPresenter.loadData()
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    @SuppressLint("SetTextI18n")
    override fun showCommission(bean: MembersBean) {
        // Results can arrive after the view is destroyed, and the synthetic view lookups below
        // would then fail.
        if (view == null) return
        multipleStatusView.showContent()
        tvSName.text = String.format(getString(R.string.commission_level), mLevel)
        // Levels below 4 get a message that includes the level number; level 4 and above get a
        // fixed top-level message.
        if (mLevel < 4)
            tvLevel.text = String.format("您当前等级VIP%s", mLevel)
        else {
            tvLevel.text = "你当前已经是最高级别"
        }

        // The rate is a fraction scaled to a percentage with two decimals, so "0.1" gives "10.00";
        // a value that fails to parse leaves an empty string.
        val layer1Percent = try {
            String.format("%.2f", bean.agent_rule.platform_layer1_percent.toFloat() * 100)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        val layer2Percent = try {
            String.format("%.2f", bean.agent_rule.platform_layer2_percent.toFloat() * 100)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        val commission = bean.commission

        val cd1 = SpannableStringBuilder(
            String.format(getString(R.string.commission_percent1), 1.toString(), layer1Percent)
        )
        val cd2 = SpannableStringBuilder(
            String.format(getString(R.string.commission_percent2), 2.toString(), layer2Percent)
        )
        val cd3 = SpannableStringBuilder(getString(R.string.commission_find_commission))
        val ss3Content =
            SpannableStringBuilder(String.format(getString(R.string.commission_percent_info), commission))


        // Colors the commission on the assumption that the formatted text places it at index 5, so
        // a commission of "12.50" colors indices 5 to 10.
        ss3Content.setSpan(
            ForegroundColorSpan(Color.parseColor("#F7794D")),
            5,
            commission.length + 5,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The span ends one character before the percentage text: with a 20-character cd1 and
        // "10.00", indices 3 to 14 are colored.
        cd1.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            3,
            cd1.length - layer1Percent.length - 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Fixed range of indices 3 to 8, independent of the length of layer2Percent.
        cd2.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            3,
            8,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        cd3.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            3,
            cd3.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        layout1.findViewById<ImageView>(R.id.imgCIcon).setImageResource(R.drawable.icon_yewu_vip_zhijie)
        layout2.findViewById<ImageView>(R.id.imgCIcon).setImageResource(R.drawable.icon_yewu_vip_jianjie)
        layout3.findViewById<ImageView>(R.id.imgCIcon).setImageResource(R.drawable.icon_yewu_vip_kezhaohu)

        layout1.findViewById<TextView>(R.id.tvCName).text = cd1
        layout2.findViewById<TextView>(R.id.tvCName).text = cd2
        layout3.findViewById<TextView>(R.id.tvCName).text = cd3
        layout3.findViewById<TextView>(R.id.tvCDes).text = ss3Content
        layout3.findViewById<TextView>(R.id.tvCDes).visibility = View.VISIBLE
    }

    override fun showContent() {
        // The ?. skips the update when the view has already been destroyed.
        multipleStatusView?.showContent()
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun showError() {
        multipleStatusView?.showError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        mPresenter.detachView()
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
