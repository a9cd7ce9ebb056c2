/*
 * Runs the team screen, showing team products in a list under a countdown and letting the user
 * share a product as a poster or as a WeChat web link. initView attaches the presenter, wires the
 * adapter to the list and sets statusView. start shows the loading state and asks the presenter
 * for data, and the presenter answers through showTeam or showError. showTeam refills the shared
 * products list and restarts the countdown, whose end triggers a fresh request, so the data
 * reloads each time a countdown runs out. isFirstLoad decides whether statusView changes state or
 * whether only a toast is shown.
 */
package com.renvarex.wukong.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import cn.iwgang.countdownview.CountdownView
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MyMemberCardBean
import com.renvarex.wukong.mvp.bean.ProductBannerBean
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.mvp.contract.WukongTeamContract
import com.renvarex.wukong.mvp.presenter.WukongTeamPresenter
import com.renvarex.wukong.ui.adapter.WukongTeamAdapter
import com.renvarex.wukong.util.DateUtil
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.dialog.BottomSelectDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_wukong_team.*
import java.util.Calendar

/**
 * Shows team products with a countdown to data.endAt. Tapping a row's child view opens a share
 * dialog for that product.
 */
class WukongTeamActivity : BaseActivity(), WukongTeamContract.View {
    /**
     * Created on first access, attached in initView and detached in onDestroy.
     */
    private val mPresenter: WukongTeamPresenter by lazy { WukongTeamPresenter() }
    private var teamData: WukongTeamBean? = null
    /**
     * Backing list handed to the adapter; showTeam clears and refills this same instance, and the
     * child-click listener indexes into it by adapter position.
     */
    private val products = ArrayList<WukongTeamBean.Product>()
    private val adapter = WukongTeamAdapter(R.layout.item_wukong_team_good, products)

    override fun getLayoutId(): Int = R.layout.activity_wukong_team

    override fun initData() {
    }

    /**
     * Stays true until the first showTeam call. While it is true, errors are passed to statusView.
     */
    private var isFirstLoad = true

    override fun initView() {
        mPresenter.attachView(this)

        rv_team.adapter = adapter
        rv_team.layoutManager = LinearLayoutManager(this)
        // The position comes from the adapter, which holds this same products list, so it picks
        // the tapped product.
        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { _, _, position -> showShareDialog(products[position]) }

        // Every use of statusView in this class is a safe call, so loading, content and error
        // states are skipped while it is null.
        statusView = mv_wukongteam_info
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // Requests made before and after the first successful load are registered
    override fun addDisposable(disposable: Disposable) {
        if (isFirstLoad) {
            super<BaseActivity>.addDisposable(disposable)
            return
        }
        super<BaseActivity>.addDisposable(disposable)
    }

    override fun showMemberCard(data: MyMemberCardBean) {
    }

    private fun showShareDialog(product: WukongTeamBean.Product) {
        val shapeGroupText = getString(R.string.team_share_poster_text)
        // The poster option is listed first and the link option second; the selection is told
        // apart only by comparing text.
        BottomSelectDialog(this, mutableListOf(shapeGroupText, getString(R.string.team_share_link_text))).apply {
            setSelectListener { text ->
                if (text == shapeGroupText) {
                    openShapeGroup(product)
                } else {
                    shareToWeixin(product)
                }
            }
        }.show()
    }

    private fun shareToWeixin(product: WukongTeamBean.Product) {
        val web = UMWeb(product.ShareUrl)
        web.title = "悟空团"
        web.description = product.name
        val userBean = WuKongApplication.getInstance().getGlobalConfig()
        // The thumbnail URL is resourceHost with product.cover appended directly, with no
        // separator added; the !! throws if the global config is null.
        val url = StringBuffer(userBean!!.resourceHost).append(product.cover).toString()
        web.setThumb(UMImage(applicationContext, url))
        ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
            .withMedia(web)
            .share()
    }

    private fun openShapeGroup(product: WukongTeamBean.Product) {
        // The third argument is passed as an empty string.
        ShapeGroupActivity.startWithProduct(this, product, "")
    }

    override fun showBanners(bannerList: MutableList<ProductBannerBean>) {
    }

    override fun start() {
        statusView?.showLoading()
        mPresenter.requestTeamData()
    }

    override fun showTeam(data: WukongTeamBean) {
        // Only the first successful load switches statusView to content; later reloads leave it as
        // it is.
        if (isFirstLoad) {
            statusView?.showContent()

            isFirstLoad = false
        }
        this.teamData = data
        val calendar = Calendar.getInstance()
        // endAt is parsed with DateUtil's format. The value passed on is the time left: an end
        // one hour ahead gives 3,600,000 ms, and an end in the past gives a negative number.
        calendar.time = DateUtil.getDateFormat().parse(data.endAt)
        cv_team_time.start(calendar.timeInMillis - System.currentTimeMillis())
        // The listener is set again on each showTeam call, and its request leads back to showTeam,
        // which restarts the countdown from the new endAt.
        cv_team_time.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
            override fun onEnd(cv: CountdownView?) {
                mPresenter.requestTeamData()
            }

        })

        // Platform products come first and member products after them, so row positions follow
        // that order.
        products.clear()
        products.addAll(data.platform_products)
        products.addAll(data.member_products)
        adapter.setNewData(products)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Only an error before the first success switches statusView to the error state; every
        // error is logged and shown as a toast.
        if (isFirstLoad) {
            statusView?.showError()
        }
        Logger.e(errorMsg)
        ToastUtil.showToast(errorMsg)
    }
}
