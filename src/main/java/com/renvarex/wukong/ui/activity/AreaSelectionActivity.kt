package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.view2.AreaView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AreaBean
import com.renvarex.wukong.mvp.bean.FindAreaBean
import com.renvarex.wukong.mvp.presenter.AreaSelectionPresenter
import com.renvarex.wukong.ui.adapter.AddressAreaAdapter
import com.renvarex.wukong.util.ToastHelper
import kotlinx.android.synthetic.main.activity_area_select.*

/**
 * Picks a province, then a city, then a district from the AreaList levels and returns them to
 * the caller. In hometown mode the pick ends at the city and returns the province and city ids.
 * Started with an area code, the current area is looked up first and shown as the selection.
 */
class AreaSelectionActivity : BaseActivity(), AreaView {

    companion object {
        const val PARAM_AREA_CODE = "area_code"
        private const val PARAM_PROVINCE = "province"
        private const val PARAM_CITY = "city"
        private const val PARAM_AREA = "area"
        private const val PARAM_PROVINCE_ID = "province_id"
        private const val PARAM_CITY_ID = "city_id"
        private const val KEY_MODE = "mode"
        private const val MODE_DEFAULT = 0
        private const val MODE_HOMETOWN = 1
        private const val REQUEST_AREA = 5

        @JvmField val paramProvince = PARAM_PROVINCE
        @JvmField val paramCity = PARAM_CITY
        @JvmField val paramArea = PARAM_AREA
        @JvmField val paramAreaCode = PARAM_AREA_CODE
        @JvmField val paramProvinceId = PARAM_PROVINCE_ID
        @JvmField val paramCityId = PARAM_CITY_ID
        @JvmField val defaultMode = MODE_DEFAULT

        // Callers reach the starters through AreaSelectionActivity.navigator as well.
        val navigator get() = this

        fun getFromHometown() = MODE_HOMETOWN
        fun getParamProvinceId() = PARAM_PROVINCE_ID
        fun getParamCityId() = PARAM_CITY_ID

        fun createIntent(context: Context, mode: Int): Intent =
            Intent(context, AreaSelectionActivity::class.java).putExtra(KEY_MODE, mode)

        fun start(activity: Activity) = start(activity, REQUEST_AREA)

        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(createIntent(activity, MODE_DEFAULT), requestCode)
        }

        fun startForResult(activity: Activity, requestCode: Int) = start(activity, requestCode)

        fun launch(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(createIntent(fragment.requireContext(), MODE_DEFAULT), requestCode)
        }

        /** Opens the picker with the caller's current area shown as the selection. */
        fun startWithArea(activity: Activity, province: String, city: String, area: String, areaCode: String) {
            val intent = createIntent(activity, MODE_DEFAULT)
                .putExtra(PARAM_PROVINCE, province)
                .putExtra(PARAM_CITY, city)
                .putExtra(PARAM_AREA, area)
                .putExtra(PARAM_AREA_CODE, areaCode)
            activity.startActivityForResult(intent, REQUEST_AREA)
        }
    }

    private val presenter by lazy { AreaSelectionPresenter() }
    private val areas = arrayListOf<AreaBean>()
    private val adapter by lazy { AddressAreaAdapter(R.layout.item_address_area, areas, false) }
    private var mode = MODE_DEFAULT

    /** The areas picked so far, from the province down. */
    private val picked = mutableListOf<AreaBean>()

    /** True while the level below the picked path has been requested but not yet shown. */
    private var levelLoading = false

    override fun getLayoutId(): Int = R.layout.activity_area_select

    override fun initData() {
        mode = intent.getIntExtra(KEY_MODE, MODE_DEFAULT)
    }

    override fun initView() {
        presenter.attachView(this)
        rv_area.layoutManager = LinearLayoutManager(this)
        rv_area.adapter = adapter
        adapter.setOnItemChildClickListener { _, _, position -> onAreaClick(areas[position]) }
        tv_selected_area.setOnClickListener { onPickedClick() }
        val areaCode = intent.getStringExtra(PARAM_AREA_CODE)
        if (!areaCode.isNullOrEmpty()) {
            presenter.findArea(mapOf("area_code" to areaCode))
        }
        loadLevel()
    }

    /** Loads the level below the last picked area (the provinces when nothing is picked yet). */
    private fun loadLevel() {
        levelLoading = true
        val parentId = if (picked.isEmpty()) "0" else picked.last().id
        presenter.fetchAreas(mapOf("parent_id" to parentId))
        tv_selected_area.text = if (picked.isEmpty()) getString(R.string.area_select_hint) else picked.joinToString(" ") { it.area_name }
    }

    private fun onAreaClick(area: AreaBean) {
        if (levelLoading) return
        picked.add(area)
        val lastLevel = if (mode == MODE_HOMETOWN) 2 else 3
        if (picked.size >= lastLevel) finishWithPick() else loadLevel()
    }

    /** Tapping the picked path steps one level back up. */
    private fun onPickedClick() {
        if (picked.isNotEmpty()) {
            picked.removeAt(picked.lastIndex)
            loadLevel()
        }
    }

    private fun finishWithPick() {
        val data = Intent()
        data.putExtra(PARAM_PROVINCE, picked.getOrNull(0)?.area_name)
        data.putExtra(PARAM_CITY, picked.getOrNull(1)?.area_name)
        data.putExtra(PARAM_AREA, picked.getOrNull(2)?.area_name)
        data.putExtra(PARAM_PROVINCE_ID, picked.getOrNull(0)?.id)
        data.putExtra(PARAM_CITY_ID, picked.getOrNull(1)?.id)
        data.putExtra(PARAM_AREA_CODE, picked.last().area_code)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onAreaSelected() {
        showLoading()
    }

    override fun showAreas(areas: ArrayList<AreaBean>) {
        this.areas.clear()
        this.areas.addAll(areas)
        adapter.notifyDataSetChanged()
        levelLoading = false
    }

    override fun showFindArea(data: FindAreaBean) {
        tv_selected_area.text = "${data.province} ${data.city} ${data.area}"
    }

    override fun hideAreaPicker() {
        dismissLoading()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showToast(errorMsg)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
