/*
 * Lists the member's coupons of one status in a paged, multi-state RecyclerView and routes each
 * Use button by the coupon's place type. The status comes from the COUPON_TYPE argument. Three
 * inner helpers plug into MultipleStatusRecyclerView: CouponPageLoader builds request params and
 * asks the presenter for a page, CouponListConverter turns each response into adapter entities,
 * and NoMoreHandler appends a footer when paging ends. The presenter is attached when the fragment
 * is constructed and detached in onDestroy, so it is tied to the fragment object rather than to
 * its view.
 */
package com.renvarex.wukong.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.CouponInstructionBean
import com.renvarex.wukong.mvp.model.MineCouponItemEntity
import com.renvarex.wukong.mvp.presenter.MineCouponPresenter
import com.renvarex.wukong.ui.activity.RNPageActivity
import com.renvarex.wukong.ui.activity.SpecialSalesActivity
import com.renvarex.wukong.ui.activity.SuperMarketHomeActivity
import com.renvarex.wukong.ui.adapter.MineCouponAdapter
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import io.reactivex.Observable
import app.event.HomeTabEvent
import kotlinx.android.synthetic.main.fragment_mine_coupon.*
import app.view2.CouponInstructionView
import org.greenrobot.eventbus.EventBus
import app.session.UserSession

class MineCouponFragment : BaseFragment(), CouponInstructionView {

    private var couponType = 0
    /**
     * Created lazily on first access, which happens in the init block, so the view is attached as
     * soon as the fragment is constructed.
     */
    private val mPresenter by lazy { MineCouponPresenter() }
    private var adapter: MineCouponAdapter? = null

    init {
        mPresenter.attachView(this)
    }

    override fun loadData() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showToast(errorMsg)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun initView() {
        val bundle = arguments!!
        couponType = bundle.getInt("COUPON_TYPE", 0)
        // The adapter must exist before setup receives it below; its couponType is the same status
        // sent with each page request.
        adapter = MineCouponAdapter(ArrayList(), couponType)
        statusRecyclerView.multipleStatusView
            ?.multipleTypeData?.entity?.photoDrawable = resources.getDrawable(R.drawable.no_coupon_ic)
        statusRecyclerView.multipleStatusView
            ?.multipleTypeData?.entity?.info = "～空空如也～"
        // The converter and the no-more listener are set before setup and retry, so they are in
        // place for the first page.
        statusRecyclerView.setBeanToListHelper(CouponListConverter())
        statusRecyclerView.setOnNoMoreListener(NoMoreHandler())
        statusRecyclerView.setup(LinearLayoutManager(context), adapter!!, CouponPageLoader())
        adapter?.setOnItemChildClickListener { adaptert: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemChildClick(
                adaptert,
                view,
                position
            )
        }
        // Keeps a second decoration from stacking when initView runs again on a RecyclerView that
        // already has one.
        if (statusRecyclerView.recyclerView?.itemDecorationCount == 0) {
            statusRecyclerView.recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val itemPosition: Int =
                        parent.getChildAdapterPosition(view)
                    // The item at the adapter's last index gets no offset and every other item
                    // gets a 12dp top gap; with three items, positions 0 and 1 are spaced and
                    // position 2 is not.
                    if (itemPosition == adapter?.data?.lastIndex) {
                        outRect.set(0, 0, 0, 0)
                    } else {
                        outRect.set(0, DisplayUtils.dp2px(context, 12), 0, 0)
                    }
                }
            })
        }
        statusRecyclerView.retry()
    }

    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only the Use button is handled; other child clicks do nothing.
        when (view.id) {
            R.id.btnGoUse -> {
                (this.adapter!!.data[position] as MineCouponItemEntity).data?.let {
                    // The no-more footer carries a String as data, so this check skips it, along
                    // with any other non-coupon item.
                    if (it is CouponBean) {
                        // Place type 1 opens the supermarket, 2 opens special sales for the
                        // coupon's market, 4 opens a product view, and any other value closes this
                        // screen and posts HomeTabEvent(0).
                        when (it.place_type) {
                            1 -> {
                                // 超市
                                SuperMarketHomeActivity.launch(activity!!)
                            }
                            2 -> {
                                SpecialSalesActivity.start(
                                    activity!!,
                                    it.sale_market_id.toInt(),
                                    WuKongApplication.instance.dailySaleId
                                )
                            }
                            4 -> {
                                // With product_num 3 this opens WKCouponGoodsListPage with the
                                // coupon's title, id, limit condition and discount; with 1 or
                                // fewer it opens the group detail for the coupon's product.
                                if (it.product_num > 1) {
                                    val b = Bundle().apply {
                                        putString("title", it.coupon_type_name)
                                        putInt("coupon_id", it.coupon_type_id)
                                        putFloat(
                                            "coupon_type_limit_condition",
                                            it.coupon_type_limit_condition
                                        )
                                        putString("coupon_type_discount", it.coupon_type_discount)
                                    }
                                    RNPageActivity.start(
                                        activity!!,
                                        "WKCouponGoodsListPage",
                                        "",
                                        b
                                    )
                                } else {
                                    LinkRouter.startGroupDetail(it.product)
                                }
                            }
                            else -> {
                                activity?.finish()
                                EventBus.getDefault().post(HomeTabEvent(0))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_coupon
    }

    companion object {
        /**
         * The type is stored as COUPON_TYPE, which initView reads back as the coupon status.
         */
        fun newInstance(type: Int): MineCouponFragment {
            val fragment = MineCouponFragment()
            val bundle = Bundle()
            bundle.putInt("COUPON_TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    inner class CouponPageLoader : MultipleStatusRecyclerView.PageDataProvider {
        override fun fetchPage(page: Int, limit: Int): Observable<Any> {
            val params = mutableMapOf<String, Any>(
                "status" to couponType,
                "limit" to limit,
                "page" to page
            )
            // member_id is added only when this SSO check passes and the member's encrypted id is
            // non-empty; otherwise the request carries no member id.
            if (WKSSOUtil.isForcedOrUnset()) {
                if (!UserSession.member?.encrypt_lock_member_id.isNullOrEmpty()) {
                    params["member_id"] = UserSession.member!!.encrypt_lock_member_id
                }
            }
            // This is an unchecked cast, and CouponListConverter later casts the response back to
            // CommonResponse<CommonPageResponse<CouponBean>>.
            return mPresenter.fetchCoupons(params) as Observable<Any>
        }
    }

    inner class NoMoreHandler : MultipleStatusRecyclerView.OnNoMoreListener {
        override fun onNoMore() {
            // Appends a footer entity after the last loaded coupon; its data is a String rather
            // than a CouponBean, so the click handler ignores it.
            adapter?.addData(MineCouponItemEntity(MineCouponItemEntity.TYPE_COUPON_LIST_NO_MORE_ITEM, ""))
        }
    }

    inner class CouponListConverter : MultipleStatusRecyclerView.BeanToListHelper {
        /**
         * page and limit are not used; each CouponBean in the response page becomes one list-item
         * entity, in the same order.
         */
        override fun convert(bean: Any, page: Int, limit: Int): List<*> {
            val itemList = ArrayList<MineCouponItemEntity>()
            // 获取优惠券列表
            (bean as CommonResponse<CommonPageResponse<CouponBean>>).data!!.data!!.forEach { couponBean ->
                itemList.add(
                    MineCouponItemEntity(
                        MineCouponItemEntity.TYPE_COUPON_LIST_ITEM,
                        couponBean
                    )
                )
            }
            return itemList
        }
    }

    override fun showCouponInstruction(couponInstructionBean: CouponInstructionBean) {

    }
}
