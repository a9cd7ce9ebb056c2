/*
 * Lets the user create a delivery address or edit an existing one passed in as the "target" extra,
 * which switches mode to 1 and prefills the form. Pasted free text can be sent to the presenter
 * for recognition, and the recognized values overwrite both the region fields and the form. The
 * region is kept in four separate fields, fed by the intent, by recognition, or by the result
 * returned from AreaSelectionActivity. On submit the name and mobile are validated, a parameter
 * map is built only when the region is complete, and the presenter's add or update is called. The
 * presenter's success callbacks finish the screen with RESULT_OK. The presenter is attached in
 * initView and detached in onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AddressBean
import com.renvarex.wukong.mvp.bean.AddressRecognitionBean
import com.renvarex.wukong.mvp.presenter.AddressPresenter
import com.renvarex.wukong.util.QuoteStripInputFilter
import com.renvarex.wukong.util.RegexValidator
import com.renvarex.wukong.util.SpecialCharFilter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.WuKongAlterDialog
import app.view2.AddressRecognitionView
import kotlinx.android.synthetic.main.activity_add_address.*

class AddAddressActivity : BaseActivity(), AddressRecognitionView {
    override fun getLayoutId(): Int = R.layout.activity_add_address

    private val mPresenter: AddressPresenter by lazy { AddressPresenter() }

    // The address being edited; in add mode it is null until a recognition result creates one, and
    // mode still stays 0 then, so submitting still adds.
    private var address: AddressBean? = null

    // 0: 新增地址, 1: 修改地址
    private var mode: Int = 0

    // These region values, not the text shown in tv_address_area, are what buildAddressParams
    // sends.
    private var province: String? = null

    private var city: String? = null

    private var area: String? = null

    private var areaCode: String? = null

    // True only when all four region values are non-null and non-blank; for example, an areaCode
    // of "" makes it false.
    private val isAreaComplete: Boolean
        get() {
            return !(province.isNullOrBlank() || city.isNullOrBlank() || area.isNullOrBlank() || areaCode.isNullOrBlank())
        }

    override fun initData() {
        address = intent.getSerializableExtra("target") as AddressBean?
        address?.run {
            this@AddAddressActivity.province = this.province
            this@AddAddressActivity.city = this.city
            this@AddAddressActivity.area = this.area
            areaCode = this.area_code
        }
        // Edit mode set here also decides whether onCreateOptionsMenu shows the delete item.
        address?.run {
            mode = 1
            wkToolbar.setTitle(getString(R.string.revise_address))
        }
    }

    override fun initView() {
        mPresenter.attachView(this)

        // Contact names pass through SpecialCharFilter and are capped at 10 characters.
        et_address_contacts.filters = arrayOf(SpecialCharFilter.INSTANCE, InputFilter.LengthFilter(10))
        et_address_detail.filters = arrayOf(QuoteStripInputFilter.INSTANCE)

        // The recognize and clear buttons start hidden and are shown by the text watcher once the
        // recognition box has text; INVISIBLE keeps the clear button's layout space.
        tv_address_start_recognition.visibility = View.GONE
        tv_address_delete_address.visibility = View.INVISIBLE
        fillFields()

        tv_address_start_recognition.setOnClickListener {
            val address = et_recognition_address.text.toString()
            if (address.isNotEmpty()) {
                recognizeAddress(address)
            } else {
                ToastHelper.showShortToast(getString(R.string.error_address_empty_recognition_text))
            }
        }

        tv_address_delete_address.setOnClickListener {
            et_recognition_address.text.clear()
        }
        tv_add_collect_address.setOnClickListener {
            submitAddress()
        }

        rly_address_area.setOnClickListener {
            openAreaSelection()
        }

        et_recognition_address.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null s falls to the else branch and shows both buttons.
                if (s != null && s.isEmpty()) {
                    tv_address_start_recognition.visibility = View.GONE
                    tv_address_delete_address.visibility = View.INVISIBLE
                } else {
                    tv_address_start_recognition.visibility = View.VISIBLE
                    tv_address_delete_address.visibility = View.VISIBLE
                }
            }

        })
    }

    private fun openAreaSelection() {
        // The picker is preselected only when province, city and area are set and the code is
        // non-null and not "0"; for example, a code of "0" opens an empty picker.
        if (province != null && city != null && area != null) {
            val code = areaCode
            if (code != null && code != "0") {
                AreaSelectionActivity.navigator.startWithArea(this, province!!, city!!, area!!, code)
                return
            }
        }
        AreaSelectionActivity.navigator.start(this)
    }


    private fun showDeleteAddressDialog() {
        val msg = getString(R.string.tip_delete_address_text)
        // The deletion runs only when the dialog's right button is pressed.
        WuKongAlterDialog.show(this, showTitle = false, message = msg, rightButtonAction = { deleteAddress() })
    }

    private fun deleteAddress() {
        val id = address?.id
        // The !! needs an address with an id; the delete menu that leads here appears only in edit
        // mode, where the address came from the intent.
        val data = mapOf("id" to id!!)
        mPresenter.deleteAddress(data)
    }

    private fun recognizeAddress(address: String) {
        val body = mapOf("address" to address)
        mPresenter.recognizeAddress(body)
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onAddressUpdated() {
        finishWithResult()
    }

    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    override fun onAddressDeleted(loading: Boolean) {
        // When loading is false, the activity finishes without calling setResult, so the caller
        // receives the default RESULT_CANCELED rather than RESULT_OK.
        if (loading) finishWithResult() else finish()
    }

    override fun showAddressResult(data: AddressRecognitionBean) {
        province = data.province
        city = data.city
        area = data.area
        areaCode = data.area_code

        // The same telephone value fills both the mobile and the telephone slots of the new bean.
        if (address == null) {
            address = AddressBean(
                    data.personalName,
                    data.telephone,
                    data.telephone,
                    data.province,
                    data.city,
                    data.area,
                    data.site,
                    data.area_code, -1, 1)

        } else {

            address?.name = data.personalName
            address?.mobile = data.telephone
            address?.telephone = data.telephone
            address?.province = data.province
            address?.city = data.city
            address?.area = data.area
            address?.address = data.site
            address?.area_code = data.area_code
        }
        // Refilling the form overwrites whatever the user had typed into those fields.
        fillFields()
    }

    override fun onAddressAdded() {
        finishWithResult()
    }

    private fun fillFields() {
        address?.run {
            et_address_contacts.setText(name)
            et_address_phone.setText(mobile)
            tv_address_area.setText("$province $city $area")
            et_address_detail.setText(address)
        }
    }

    private fun submitAddress() {
        val name = et_address_contacts.text.toString()
        val mobile = et_address_phone.text.toString()
        val address = et_address_detail.text.toString()
        // The checks run in order and only the first failure shows a toast; the detail address is
        // never checked for emptiness.
        when {
            name.isEmpty() -> ToastHelper.showShortToast(getString(R.string.error_address_empty_name_text))
            mobile.isEmpty() -> ToastHelper.showShortToast(getString(R.string.error_address_empty_phone_text))
            !RegexValidator.isValidMobile(mobile) -> ToastHelper.showShortToast(getString(R.string.error_matcher_mobile_text))
            else ->
                run {
                    // A mode other than 0 or 1 submits nothing.
                    if (mode == 0)
                        addAddress(name, mobile, address)
                    else if (mode == 1)
                        updateAddress(name, mobile, address)
                }
        }
    }

    // It returns null after a toast when the region is incomplete, so add and update skip the
    // presenter call; is_default and sort are always sent as 0.
    private fun buildAddressParams(name: String, mobile: String, address: String): HashMap<String, Any>? {
        if (!isAreaComplete) {
            ToastHelper.showShortToast("请完善省市区信息")
            return null
        }
        val params = HashMap<String, Any>()
        params["name"] = name
        params["mobile"] = mobile
        params["province"] = province!!
        params["city"] = city!!
        params["area"] = area!!
        params["address"] = address
        params["area_code"] = areaCode!!
        params["is_default"] = 0
        params["sort"] = 0
        return params
    }

    private fun addAddress(name: String, mobile: String, address: String) {
        buildAddressParams(name, mobile, address)?.let { mPresenter.addAddress(it) }
    }

    private fun updateAddress(name: String, mobile: String, address: String) {
        buildAddressParams(name, mobile, address)?.let {
            // The id comes from the edited address, so this path requires mode 1 with a non-null
            // target.
            it["id"] = this.address?.id!!
            mPresenter.updateAddress(it)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // A cancelled picker, or one returning no data, leaves the previous region unchanged.
            resultCode == Activity.RESULT_OK && data != null -> {
                province = data.getStringExtra(AreaSelectionActivity.navigator.paramProvince)
                city = data.getStringExtra(AreaSelectionActivity.navigator.paramCity)
                area = data.getStringExtra(AreaSelectionActivity.navigator.paramArea)
                areaCode = data.getStringExtra(AreaSelectionActivity.navigator.paramAreaCode)
                tv_address_area.text = "$province $city $area"
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (mode != 0) {
            menuInflater.inflate(R.menu.menu_address, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_del -> {
                showDeleteAddressDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The address is saved under the same "target" key used for the intent extra.
        address?.run { outState.putSerializable("target", this) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.run {
            address = getSerializable("target") as AddressBean?
        }
    }

    override fun loadData() {
    }

    override fun onDestroy() {
        // Detaching stops presenter callbacks from reaching views of a destroyed activity.
        mPresenter.detachView()
        super.onDestroy()
    }


}
