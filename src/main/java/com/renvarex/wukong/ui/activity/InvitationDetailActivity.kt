/*
 * Shows one invited member's reward summary and a paged list of their reward details, with
 * pull-to-refresh and load-more driven by a presenter. initView reads the member id from the
 * launching intent and asks the presenter for the summary. showRewardInfo fills the header and
 * then calls autoRefresh, so the detail list is first loaded only after the summary arrives.
 * Refresh reloads page 1 and replaces the list, load-more requests the next page and appends it.
 * pageIndex and isRefreshing are shared between the listeners and the result callbacks, so a
 * failed request can close the right indicator and roll the page back.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.contract.InvitationDetailContract
import com.renvarex.wukong.mvp.bean.MemberRewardDetailBean
import com.renvarex.wukong.mvp.bean.MemberRewardInfoBean
import com.renvarex.wukong.mvp.presenter.InvitationDetailPresenter
import com.renvarex.wukong.ui.adapter.InvitationDetailAdapter
import com.renvarex.wukong.util.MobileMasker
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_invitation_detail.*

class InvitationDetailActivity : BaseActivity(), InvitationDetailContract.InvitationDetailView {

    // Set by whichever listener fired last; showRefreshError reads it to decide between
    // finishRefresh and finishLoadMore with a page rollback.
    private var isRefreshing = false
    // One-based page number: refresh resets it to 1 and each load-more adds 1 before the request.
    private var pageIndex = 1
    // Page size sent with every request and also the threshold for whether more pages may exist.
    private var pageSize = 5
    private var memberId = ""
    private val adapter = InvitationDetailAdapter(R.layout.item_invitation_layout)

    private val mPresenter by lazy { InvitationDetailPresenter() }

    // Runs at construction, so the presenter holds this view before onCreate; onDestroy detaches
    // it.
    init {
        mPresenter.attachView(this)
    }

    companion object {
        val launcher get() = this

        /**
         * The member id travels under "MEMBER_ID", the same key initView reads back.
         */
        fun createIntent(context: Context, memberId: String): Intent {
            val intent = Intent(context, InvitationDetailActivity::class.java)
            intent.putExtra("MEMBER_ID", memberId)
            return intent
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_invitation_detail

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initView() {
        smartLayout.setRefreshHeader(RefreshHeaderView(this))
        smartLayout.setRefreshFooter(RefreshFooterView(this))
        headLayout.setBackgroundColor(Color.TRANSPARENT)
        setupRefreshListeners()
        // memberId must be set here, before any refresh listener can fire, because both listeners
        // send it with every page request.
        memberId = intent.getStringExtra("MEMBER_ID")
        mPresenter.requestMemberInfo(memberId)
        recyclerViewC.layoutManager = LinearLayoutManager(this)
        recyclerViewC.adapter = adapter
    }

    private fun setupRefreshListeners() {
        smartLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Page 1 is requested again, so earlier pages are dropped rather than merged.
                isRefreshing = true
                pageIndex = 1
                mPresenter.loadDetailList(memberId, pageIndex, pageSize)
            }
        })
        smartLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                isRefreshing = false
                pageIndex++
                mPresenter.loadDetailList(memberId, pageIndex, pageSize)
            }
        })
    }

    override fun start() {
    }

    override fun showRewardInfo(bean: MemberRewardInfoBean) {
        val nameS = bean.realname
        val photoS = bean.mobile
        val timeS = bean.rec_member_at
        val priceS = bean.amount
        val actionS = bean.layer
        val memberName = bean.rec_member_name
        val avatar = bean.avatar
        GlideApp.with(WuKongApplication.getContext())
                .load(avatar)
                .placeholder(BitmapDrawable(resources, WuKongApplication.getInstance().getAvatar()))
                .apply(RequestOptions.circleCropTransform())
                .transition(DrawableTransitionOptions().crossFade())
                .into(imgPhotoS)
        // Layer "0" disables the label and shows the direct-invitation text, "1" enables it with
        // the indirect text; any other value leaves the label as it was.
        when (actionS) {
            "0" -> {
                tvActionS.isEnabled = false
                tvActionS.text = getString(R.string.commission_direct_invitation)
            }
            "1" -> {
                tvActionS.isEnabled = true
                tvActionS.text = getString(R.string.commission_indirect_invitation)
            }
        }
        tvPrice.text = String.format(getString(R.string.commission_money), PriceFormatter.formatPrice(priceS))
        tag1.text = getString(R.string.commission_invitation_member, memberName)
        ta2.text = getString(R.string.commission_invitation_time, timeS)
        tvNameC.text = nameS
        // The mobile number is masked by MobileMasker and wrapped in parentheses.
        tvPhone.text = String.format("(%s)", MobileMasker.maskMobile(photoS))
        // Starts the first detail load through the refresh listener, so page 1 is fetched only
        // once the summary is shown.
        smartLayout.autoRefresh()
    }

    override fun showDetailList(listData: List<MemberRewardDetailBean>) {
        listData?.also {
            // A page with fewer rows than pageSize (5), say 3, is treated as the last one, so
            // false is passed to setEnableLoadMore.
            if (it.size < pageSize) {
                smartLayout.setEnableLoadMore(false)
            }
            // Appends after the rows already shown and closes the load-more indicator, which pairs
            // this callback with onLoadMore.
            adapter.addData(it)
            smartLayout.finishLoadMore()
        }
    }

    override fun appendDetailList(listData: List<MemberRewardDetailBean>) {
        listData?.also {
            // An empty page 1 switches the status view to its empty state; any rows bring back the
            // content state.
            if (it.isEmpty()) {
                multipleStatusView.showEmpty()
            } else {
                multipleStatusView.showContent()
            }
            // Load-more stays on only for a full page: 5 rows with pageSize 5 enables it, 4 rows
            // disables it.
            smartLayout.setEnableLoadMore(it.size >= pageSize)
            // Replaces all rows and closes the refresh indicator, which pairs this callback with
            // onRefresh.
            adapter.setNewData(it)
            smartLayout.finishRefresh()
        }
    }

    // Only shows a toast; no refresh or load-more indicator is closed here.
    override fun showLoadError(errorStr: String) {
        ToastUtil.showToast(errorStr)
    }

    override fun showRefreshError(errorStr: String) {
        ToastUtil.showToast(errorStr)
        if (isRefreshing) {
            smartLayout.finishRefresh()
        } else {
            // the requested page failed, step back so it is requested again
            pageIndex--
            smartLayout.finishLoadMore()
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
