/*
 * Builds an order-confirmation screen from a serialized shopping-cart list passed in the launching
 * intent, then submits the order through a presenter. initData reads the entry mode, sku id,
 * quantity and cart list from the intent. initView flattens the cart into one list of typed rows
 * for a multi-type adapter. The address row and the submitted address id both come from one
 * mutable AddressBean, which onActivityResult overwrites field by field after the address picker
 * returns. Both presenter success callbacks open the same success screen.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import com.google.android.material.appbar.CollapsingToolbarLayout
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AddressBean
import com.renvarex.wukong.mvp.bean.GenerateRetailOrderBean
import com.renvarex.wukong.mvp.bean.ShoppingCarListBean
import com.renvarex.wukong.mvp.contract.RetailConfirmOrderContract
import com.renvarex.wukong.mvp.model.RetailConfirmOrderMessageModel
import com.renvarex.wukong.mvp.model.RetailConfirmOrderMultiItem
import com.renvarex.wukong.mvp.presenter.RetailConfirmOrderPresenter
import com.renvarex.wukong.ui.adapter.RetailConfirmOrderAdapter
import com.renvarex.wukong.util.AppBarHelper
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_retail_confirm_order.*

class RetailConfirmOrderActivity : BaseActivity(), RetailConfirmOrderContract.View {

    override fun getLayoutId(): Int = R.layout.activity_retail_confirm_order

    private var shoppingCarList: ArrayList<ShoppingCarListBean>? = null
    // Sum of every sku's number across all shops. It is only ever added to, in initView, and is
    // shown in the summary text.
    private var totalNumber = 0
    private var adapter: RetailConfirmOrderAdapter? = null

    private var fromPage = 0
    private var skuId = 0
    private var goodsNumber = 0

    private val multiItems = ArrayList<RetailConfirmOrderMultiItem>()
    // Placeholder with id 0 until an address is picked. The commit button treats id 0 as no
    // address chosen and only shows a toast.
    private var address = AddressBean("", "", "", "",
            "", "", "",
            "", 0, 1)
    // Its message is sent as the remark field by both submit paths.
    private val remarkModel = RetailConfirmOrderMessageModel("")

    private val mPresenter by lazy { RetailConfirmOrderPresenter() }

    // Attaches the view when the activity object is constructed, before onCreate; the matching
    // detach is in onDestroy.
    init {
        mPresenter.attachView(this)
    }

    companion object {
        val fromPageKey = "from_page"
        val skuIdKey = "sku_id"
        val goodsNumberKey = "goods_number"
        /**
         * Only these two entry modes do anything on commit. Any other value, including the default
         * 0 when the extra is missing, leaves the button inert.
         */
        val fromPageCartType = 1
        val fromPageDetailType = 2
    }

    override fun initData() {
        /* init toolbar */
        toolbar.title = resources.getString(R.string.confirm_order_text)
        // A missing extra leaves fromPage, skuId and goodsNumber at 0.
        fromPage = intent.getIntExtra(fromPageKey, 0)
        skuId = intent.getIntExtra(skuIdKey, 0)
        goodsNumber = intent.getIntExtra(goodsNumberKey, 0)
        shoppingCarList = intent.getSerializableExtra(SendGoodsDetailList.shoppingCarDataKey) as ArrayList<ShoppingCarListBean>
    }

    override fun initView() {
        loadingDialog = LoadingDialog(this)
        // Rows are built only when the cart list is non-empty; otherwise no adapter is set and the
        // summary text is not filled.
        shoppingCarList?.let {
            if (it.isNotEmpty()) {
                multiItems.clear()
                // Row order is address, then each shop's brand row followed by its sku rows, then
                // delivery and message. For example, two shops with 2 and 1 skus give address,
                // brand, sku, sku, brand, sku, delivery, message: 8 rows.
                val mainAddress = RetailConfirmOrderMultiItem(
                        RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_ADDRESS,
                        address
                )
                multiItems.add(mainAddress)

                for (index in 0 until it.size) {
                    val shop = it[index]
                    val brandItem = RetailConfirmOrderMultiItem(
                            RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_BRAND,
                            shop
                    )
                    multiItems.add(brandItem)

                    for (shopSon in 0 until shop.sku.size) {
                        val sku = shop.sku[shopSon]
                        // With skus of number 2, 3 and 1, totalNumber ends at 6, which the summary
                        // string formats.
                        totalNumber += sku.number
                        val skuItem = RetailConfirmOrderMultiItem(
                                RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_GOODS,
                                sku
                        )
                        multiItems.add(skuItem)
                    }
                }

                val deliveryItem = RetailConfirmOrderMultiItem(
                        RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_DELIVERY,
                        String
                )
                val messageItem = RetailConfirmOrderMultiItem(
                        RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_MESSAGE,
                        remarkModel
                )
                multiItems.add(deliveryItem)
                multiItems.add(messageItem)

                if (multiItems.size > 0) {
                    adapter = RetailConfirmOrderAdapter(multiItems)
                    adapter!!.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            // Child clicks are acted on only for the address row's ll_address_all
                            // view, which opens the address picker.
                            val type = adapter.getItemViewType(position)
                            if (RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_ADDRESS == type) {
                                when (view.id) {
                                    R.id.ll_address_all -> openAddressList()
                                }
                            }
                        }
                    }
                    recyclerView.layoutManager = LinearLayoutManager(this)
                    recyclerView.adapter = adapter
                }

                tv_goods_sum_info.text = resources.getString(R.string.common_stock_format)
                        .format(totalNumber)
                adjustAppBarLayout()
            }
        }

        tv_commit.setOnClickListener {
            val msg = getString(R.string.address_not_null_hint)
            when (fromPage) {
                fromPageCartType -> {
                    // Both modes block submission while the address id is still 0. The cart mode
                    // sends only address and remark; the detail mode also sends skuId and
                    // goodsNumber.
                    if (address.id == 0) {
                        ToastUtil.showToast(msg)
                    } else {
                        submitCartOrder()
                    }
                }
                fromPageDetailType -> {
                    if (address.id == 0) {
                        ToastUtil.showToast(msg)
                    } else {
                        submitDirectOrder(skuId, goodsNumber)
                    }
                }
            }
        }
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK with data is read as an AddressBean under "Address". The request code is not
        // checked.
        if (null != data && Activity.RESULT_OK == resultCode) {
            val addressInfo = data.getSerializableExtra("Address") as AddressBean
            // Copies each field into the existing address object instead of replacing it, so the
            // next submit reads the new id and the adapter refresh shows the new values.
            address.address = addressInfo.address
            address.area = addressInfo.area
            address.area_code = addressInfo.area_code
            address.city = addressInfo.city
            address.id = addressInfo.id
            address.mobile = addressInfo.mobile
            address.name = addressInfo.name
            address.province = addressInfo.province
            address.telephone = addressInfo.telephone
            adapter!!.notifyDataSetChanged()
            adjustAppBarLayout()
        }
    }

    override fun showLoading() {
        loadingDialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    override fun hideLoading() {
        // Runs the base hide first, then dismisses this dialog only if it is currently showing.
        super<BaseActivity>.hideLoading()
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing)
                loadingDialog?.dismiss()
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.showToast(errorMsg)
    }

    override fun onCommitSuccess() {
        navigateToSuccessPage()
    }

    override fun onGenerateOrderSuccess(data: GenerateRetailOrderBean) {
        navigateToSuccessPage()
    }

    private fun navigateToSuccessPage() {
        startActivity(Intent(this, DeliverGoodsSuccessActivity::class.java))
    }

    private fun openAddressList() {
        val intent = Intent(this, MyAddressListActivity::class.java)
        // The picker is started with type 2 and request code 0. onActivityResult does not compare
        // the request code.
        intent.putExtra("type", 2)
        startActivityForResult(intent, 0)
    }

    private fun submitCartOrder() {
        // The cart order carries only the address id and the remark.
        val params = mapOf(
                Pair("member_address_id", address.id),
                Pair("remark", remarkModel.message)
        )
        mPresenter.commitCartOrder(params)
    }

    private fun submitDirectOrder(skuId: Int, quantity: Int) {
        // The direct order adds the sku id and quantity taken from the intent extras.
        val params = mapOf(
                Pair("sku_id", skuId),
                Pair("number", quantity),
                Pair("member_address_id", address.id),
                Pair("remark", remarkModel.message)
        )
        mPresenter.commitDirectOrder(params)
    }

    private fun adjustAppBarLayout() {
        // Runs after a 300 ms delay on the current thread's looper, so the list has laid out its
        // rows before AppBarHelper.adjust works with the collapsing toolbar and recyclerView.
        Handler().postDelayed({
            val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_tool_bar)
            AppBarHelper.adjust(collapsingToolbarLayout, recyclerView)
        }, 300)
    }
}
