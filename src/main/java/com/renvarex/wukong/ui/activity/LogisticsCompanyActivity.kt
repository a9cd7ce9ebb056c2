/*
 * Shows a list of express companies fetched by LogisticsCompanyPresenter, grouped under letter
 * indexes with a header of commonly used ones, and returns the company the user taps to the
 * activity that started it. The presenter is attached at construction. It is asked to load in
 * initView once the adapter exists, and answers through showExpressCompany or showError.
 * showExpressCompany flattens the lettered groups into entities and hands them to the adapter,
 * while header and list taps both go through setResultCompany and then finish. onDestroy detaches
 * the presenter.
 */
package com.renvarex.wukong.ui.activity

import app.ui.ExpressCompanyAdapter
import app.ui.LogisticsCompanyAdapter
import app.ui.OnCompanySelectListener
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.ExpressCompanyBean
import com.renvarex.wukong.mvp.bean.ExpressCompanyInfoBean
import com.renvarex.wukong.mvp.bean.LogisticsCompanyEntity
import com.renvarex.wukong.mvp.presenter.LogisticsCompanyPresenter
import com.renvarex.wukong.util.ToastUtil
import app.view2.ExpressCompanyView
import kotlinx.android.synthetic.main.actvity_logistics_company.*

class LogisticsCompanyActivity : BaseActivity(), ExpressCompanyView {
    companion object {
        /**
         * Starts the screen for a result with request code 4369, which the caller must match when
         * reading the chosen company back from the "result_code_company" extra.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, LogisticsCompanyActivity::class.java)
            activity.startActivityForResult(intent, 4369)
        }
    }

    private val mPresenter by lazy { LogisticsCompanyPresenter() }

    private var adapter: LogisticsCompanyAdapter? = null

    init {
        mPresenter.attachView(this)
    }

    // Groups A through Z are appended in alphabetical order, so entities is ordered by group
    // before setDatas. entities is never cleared, so a second call would add every company again
    // after the first set.
    override fun showExpressCompany(expressCompanyInfoBean: ExpressCompanyInfoBean) {
        initCommonlyUsed(expressCompanyInfoBean.commonly_used)
        addEntities(expressCompanyInfoBean.base_deliveries_list.A)
        addEntities(expressCompanyInfoBean.base_deliveries_list.B)
        addEntities(expressCompanyInfoBean.base_deliveries_list.C)
        addEntities(expressCompanyInfoBean.base_deliveries_list.D)
        addEntities(expressCompanyInfoBean.base_deliveries_list.E)
        addEntities(expressCompanyInfoBean.base_deliveries_list.F)
        addEntities(expressCompanyInfoBean.base_deliveries_list.G)
        addEntities(expressCompanyInfoBean.base_deliveries_list.H)
        addEntities(expressCompanyInfoBean.base_deliveries_list.I)
        addEntities(expressCompanyInfoBean.base_deliveries_list.J)
        addEntities(expressCompanyInfoBean.base_deliveries_list.K)
        addEntities(expressCompanyInfoBean.base_deliveries_list.L)
        addEntities(expressCompanyInfoBean.base_deliveries_list.M)
        addEntities(expressCompanyInfoBean.base_deliveries_list.N)
        addEntities(expressCompanyInfoBean.base_deliveries_list.O)
        addEntities(expressCompanyInfoBean.base_deliveries_list.P)
        addEntities(expressCompanyInfoBean.base_deliveries_list.Q)
        addEntities(expressCompanyInfoBean.base_deliveries_list.R)
        addEntities(expressCompanyInfoBean.base_deliveries_list.S)
        addEntities(expressCompanyInfoBean.base_deliveries_list.T)
        addEntities(expressCompanyInfoBean.base_deliveries_list.U)
        addEntities(expressCompanyInfoBean.base_deliveries_list.V)
        addEntities(expressCompanyInfoBean.base_deliveries_list.W)
        addEntities(expressCompanyInfoBean.base_deliveries_list.X)
        addEntities(expressCompanyInfoBean.base_deliveries_list.Y)
        addEntities(expressCompanyInfoBean.base_deliveries_list.Z)
        adapter?.setDatas(entities)
    }

    // Commonly used companies are shown as a header of the indexed list
    private fun initCommonlyUsed(list: List<ExpressCompanyBean>) {
        // The header adapter takes a list of groups, so all commonly used companies are wrapped as
        // one group: three companies a, b, c become [[a, b, c]].
        val companies = listOf(list.toMutableList())
        index_able_layout.addHeaderAdapter(ExpressCompanyAdapter(companies, object : OnCompanySelectListener {
            override fun onCompanySelected(expressCompanyBean: ExpressCompanyBean) {
                setResultCompany(expressCompanyBean)
                finish()
            }
        }))
    }

    private val entities = arrayListOf<LogisticsCompanyEntity>()

    private fun addEntities(list: List<ExpressCompanyBean>?) {
        // A letter with no companies may come back null or empty and is skipped, adding nothing to
        // entities.
        if (list.isNullOrEmpty()) {
            return
        }
        for (item in list) {
            entities.add(LogisticsCompanyEntity(item))
        }
    }

    override fun initView() {
        index_able_layout.setLayoutManager(LinearLayoutManager(this))
        adapter = LogisticsCompanyAdapter()
        index_able_layout.setAdapter(adapter)
        adapter?.setOnItemContentClickListener { view, originalPosition, currentPosition, indexEntity ->
            onEntityClick(view, originalPosition, currentPosition, indexEntity)
        }
        // Loading is requested only after adapter is assigned, because showExpressCompany passes
        // the data through adapter?.setDatas, which does nothing while adapter is still null.
        mPresenter.loadCompanyInfo()
    }

    // Only the tapped entity's company is used; the view and both positions are ignored.
    private fun onEntityClick(view: View, originalPosition: Int, currentPosition: Int, indexEntity: LogisticsCompanyEntity) {
        setResultCompany(indexEntity.expressCompanyBean)
        finish()
    }

    // On failure only a toast is shown; the list stays empty and the activity stays open.
    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.instance.showToast(errorMsg)
    }

    override fun initData() {

    }

    override fun loadData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // Sets RESULT_OK with the chosen bean under "result_code_company"; callers run it before
    // finish so the result is delivered to the starting activity.
    private fun setResultCompany(bean: ExpressCompanyBean) {
        val intent = Intent()
        intent.putExtra("result_code_company", bean)
        setResult(RESULT_OK, intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.actvity_logistics_company
    }
}
