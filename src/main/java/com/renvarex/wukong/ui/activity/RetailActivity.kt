/*
 * Shows a product list for retail ordering and keeps each row's chosen quantity in step with the
 * server-side shopping cart through RetailPresenter. The load chain has a fixed order. initView
 * requests the stock page. onStockListLoaded refills stockList, wires the adapter in init(), and
 * then requests the cart list. onShoppingCarListLoaded copies cart quantities back into stockList
 * and can then open a follow-up page. Row buttons, the number dialog and the spec dialog all send
 * a ShoppingCarModel through sendShoppingCar, and the presenter reports back via
 * onUpdateCountSuccess or onShoppingCarUpdated. The spec dialog's helpers share specFlowLayouts,
 * specCheckIdList, lastCheckedSpecId, selectedSpecGroupId and specPosition, so they depend on the
 * order in which tags are selected and unselected.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import com.google.android.material.appbar.CollapsingToolbarLayout
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.event.CartRefreshEvent
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.ShoppingCarListBean
import com.renvarex.wukong.mvp.bean.StockListBean
import com.renvarex.wukong.mvp.contract.RetailContract
import com.renvarex.wukong.mvp.model.ShoppingCarModel
import com.renvarex.wukong.mvp.presenter.RetailPresenter
import com.renvarex.wukong.ui.adapter.RetailAdapter
import com.renvarex.wukong.util.AppBarHelper
import com.renvarex.wukong.util.CartAnimator
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.NumSelectDialog
import com.renvarex.wukong.widget.SpecDialog
import com.renvarex.wukong.widget.customflowlayout.CustomTagFlowLayout
import com.renvarex.wukong.widget.customflowlayout.CustomTagView
import com.renvarex.wukong.widget.customflowlayout.TagAdapter
import com.renvarex.wukong.widget.customflowlayout.TagParent
import com.renvarex.wukong.widget.dialog.LoadingDialog
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_retail_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RetailActivity : BaseActivity(), RetailContract.View {
    /**
     * Last cart list delivered by the presenter. It stays null until the first
     * onShoppingCarListLoaded, and the same instance is handed as a Serializable extra to the
     * send-goods and confirm-order pages.
     */
    private var shoppingCarList: java.util.ArrayList<ShoppingCarListBean>? = null//购物车数据
    /**
     * Sum of the quantities of cart entries in the selected state, recomputed from scratch by
     * updateSelectedCount.
     */
    private var selectedTotal = 0

    /**
     * Rebound to the current dialog's views on every showSpecDialog call. onShoppingCarUpdated
     * dereferences both with !!, so its edit-number path needs a spec dialog to have been built
     * first.
     */
    private var addButton: ImageView? = null
    private var numberEditText: EditText? = null
    /**
     * Lets the TextWatcher in showSpecDialog skip the callback its own setText causes. It is set
     * just before that setText and cleared by the nested callback.
     */
    private var ignoreTextChange: Boolean = false
    /**
     * Text read from the spec dialog's quantity field; an empty field is turned into "0" before
     * parsing.
     */
    private var inputNumber = "0"

    //商品列表
    private var stockList = ArrayList<StockListBean>()

    //选择规格
    private var specFlowLayouts = arrayListOf<CustomTagFlowLayout>()
    /**
     * A new SpecDialog is created on every showSpecDialog call; onUpdateCountSuccess cancels it
     * after a spec-dialog request succeeds.
     */
    private var specDialog: SpecDialog? = null //规格选择dialog
    /**
     * attr_ids of the spec values currently checked, in the order they were checked.
     * checkSpecAndSelectSku expects one entry per attribute group.
     */
    private var specCheckIdList = arrayListOf<Int>()
    /**
     * attr_id of the most recently checked value, or -1 when none is checked. isSkuSelectable
     * filters SKUs by this id alone.
     */
    private var lastCheckedSpecId = -1
    /**
     * Index of the group holding the latest selection; refreshSpecTags leaves this group
     * untouched.
     */
    private var selectedSpecGroupId = 0
    /**
     * First SKU matching all checked values, set by checkSpecAndSelectSku and read by the dialog's
     * confirm button.
     */
    private var selectedSku: StockListBean.Sku? = null//选择的sku
    /**
     * stockList index of the product whose spec dialog is open. getStockBySkuAttr ignores every
     * other index.
     */
    private var specPosition = -1

    //商品列表Area
    private val mAdapter by lazy { RetailAdapter(stockList as MutableList<Any>) }
    /**
     * Enables the bottom "next" button. It is true only when the last count shown was above zero.
     */
    private var hasSelection = false

    /**
     * A single quantity dialog shared by all rows. Its button listeners are replaced on each open
     * so they act on the tapped row.
     */
    private var numberDialog: NumSelectDialog? = null

    /**
     * Created lazily, but the init block below forces creation while the activity is being
     * constructed.
     */
    private val mPresenter by lazy { RetailPresenter() }

    /**
     * Runs during construction, before any lifecycle callback, so presenter callbacks have a view
     * to reach once requests start in initView.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Two separate code families sit here. Operation types are 1 add, 2 reduce, 3 send goods and 4
     * confirm order; request types are 1 edit number and 2 update. Values 1 and 2 appear in both
     * families, so a code only has meaning together with the parameter it is passed to.
     */
    companion object {
        private var addType: Int = 1

        fun getAddTypeValue(): Int {
            return addType
        }

        private var reduceType: Int = 2

        fun getReduceTypeValue(): Int {
            return reduceType
        }

        private var sendGoodsType: Int = 3
        fun getSendGoodsTypeValue(): Int {
            return sendGoodsType
        }

        private var confirmOrderType: Int = 4
        fun getConfirmOrderTypeValue(): Int {
            return confirmOrderType
        }

        private var editNumType: Int = 1
        fun getEditNumTypeValue(): Int {
            return editNumType
        }

        private var updateRequestType: Int = 2
        fun getUpdateRequestTypeValue(): Int {
            return updateRequestType
        }

    }

    /**
     * Layout whose synthetic views (toolbar, recyclerView, tv_next and the others) are used
     * throughout this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_retail_list
    }

    /**
     * The list shows its loading state until onStockListLoaded switches multipleStatusView to
     * content.
     */
    override fun initData() {
        toolbar.title = resources.getString(R.string.retail_title)
        multipleStatusView.showLoading()
    }

    /**
     * Wires the bottom-bar actions and starts the first stock request; everything else about the
     * list is set up later in init().
     */
    override fun initView() {
        //加载框
        loadingDialog = LoadingDialog(this)

        numberDialog = NumSelectDialog(this, R.layout.dialog_select_num, false)


        // Both the list icon and the count area refetch the cart before navigating. The send-goods
        // page is opened from onShoppingCarListLoaded, so it receives the fresh cart.
        iv_detail_list.setOnClickListener {
            requestStockList(true, RetailActivity.getSendGoodsTypeValue())
        }

        ll_select_count_info_area.setOnClickListener {
            requestStockList(true, RetailActivity.getSendGoodsTypeValue())
        }

        // The tap is ignored unless the last count update left hasSelection true.
        tv_next.setOnClickListener {
            if (hasSelection) {
                requestStockList(true, RetailActivity.getConfirmOrderTypeValue())
            }
        }

        iv_back.setOnClickListener {
            finish()
        }
        //请求商品列表
        requestStockPage()
    }

    override fun start() {

    }

    /**
     * The EventBus subscription ends only when finish() is called on this activity.
     */
    override fun finish() {
        super.finish()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Touches outside the dialog do not dismiss it, so the user waits for the request to finish.
     */
    override fun showLoading() {
        loadingDialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.show()
        }

    }

    override fun hideLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Shows the server message and closes the loading dialog whatever the error code is.
     */
    override fun showError(errorMsg: String, code: Int) {
        ToastUtil.showToast(errorMsg)
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * stockList is cleared before anything else, so old rows vanish even when the new data is
     * empty. init() runs on every load and replaces the item-child listener each time.
     */
    override fun onStockListLoaded(stockListBean: CommonPageResponse<StockListBean>) {
        stockList.clear()
        multipleStatusView.showContent()
        init()
        //是否为空
        if (stockListBean.data != null && stockListBean.data!!.isNotEmpty()) {
            //更新商品列表
            stockList.addAll(stockListBean.data!!)
            //请求购物车列表
            requestStockList(false, 0)

        } else {
            //更新已选的商品
            updateSelectedCount()
        }
        // Runs in both branches, so the app bar is rebound whether or not the list has items.
        adjustCollapsingToolbar()
    }

    /**
     * The Handler uses the main looper, and the 300 ms delay lets the freshly filled RecyclerView
     * lay out before AppBarHelper binds the collapsing toolbar to it.
     */
    private fun adjustCollapsingToolbar() {
        // adjust appbar size
        Handler().postDelayed({
            val layout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_tool_bar)
            AppBarHelper.bindCollapsing(layout, recyclerView)
        }, 300)
    }

    /**
     * updateCount is parsed with toInt, so it must be a plain integer string. The count shown
     * comes straight from the server rather than from shoppingCarList.
     */
    override fun onUpdateCountSuccess(updateCount: String, shoppingCarModel: ShoppingCarModel) {
        //更新购物车中商品数量显示
        showSelectedCount(updateCount.toInt())
        //请求成功，取消dialog
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
        }

        // dataPosition is the row index captured when the request was built, so stockList must not
        // have been reloaded in between.
        stockList[shoppingCarModel.dataPosition].selectNum = shoppingCarModel.number
        // Operation type -1 is set only by the spec dialog's confirm button. That path closes the
        // dialog and reloads the cart, so every row's selectNum is rebuilt from the server.
        if (-1 == shoppingCarModel.operationType) {
            specDialog!!.cancel()
            requestStockList(false, 0)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Wraps one model in a list under "product_sku", so each request changes exactly one SKU.
     */
    private fun sendShoppingCar(shoppingCarModel: ShoppingCarModel, requestType: Int) {
        val productSkuList: ArrayList<ShoppingCarModel> = arrayListOf()
        productSkuList.add(shoppingCarModel)

        val params = mapOf("product_sku" to productSkuList)
        mPresenter.updateShoppingCar(params, shoppingCarModel, requestType)
    }

    /**
     * Writes updataCount into both selectNum and stock of the row at dataPosition, then redraws
     * the whole list.
     */
    override fun onShoppingCarUpdated(shoppingCarModel: ShoppingCarModel, requestType: Int, updataCount: Int) {
        //更新UI
        var getStockModel = stockList[shoppingCarModel.dataPosition]

        getStockModel.selectNum = updataCount
        getStockModel.stock = updataCount
        //刷新UI
        mAdapter.notifyDataSetChanged()

        // Only edit-number requests (request type 1) write back into the spec dialog's field and
        // grey its add button.
        if (RetailActivity.getEditNumTypeValue() == requestType) {
            numberEditText!!.setText(updataCount.toString())
            addButton!!.setImageResource(R.drawable.icon_product_detail_num_add_unactive)
        }

    }

    /**
     * Syncs row quantities from the cart by product_id. For each cart SKU, every row with the same
     * product_id is assigned that SKU's number, so a later SKU overwrites an earlier one. For
     * example, SKUs of product 7 with numbers 2 then 5 leave selectNum 5.
     */
    override fun onShoppingCarListLoaded(
        shoppingCarList: java.util.ArrayList<ShoppingCarListBean>,
        isOpenNextPage: Boolean,
        openPageType: Int
    ) {
        this.shoppingCarList = shoppingCarList
        updateSelectedCount()
        // An empty cart resets every row to 0 and returns early, so no follow-up page opens with
        // an empty cart.
        if (shoppingCarList.isNullOrEmpty()) {
            if (stockList.isNotEmpty()) {
                //购物车为空，已选数量全部归零
                for (stockIndex in 0 until stockList.count()) {
                    stockList[stockIndex].selectNum = 0

                }
                mAdapter.notifyDataSetChanged()
            }

            return
        }
        // After the check above, this can only return because stockList is empty.
        if (stockList.isNullOrEmpty() || shoppingCarList == null || shoppingCarList.count() <= 0) {
            return
        }
        for (shoppingCarIndex in 0 until shoppingCarList.count()) {
            val productSkuList = shoppingCarList[shoppingCarIndex].sku
            for (productSkuIndex in 0 until productSkuList.size) {
                val productSkuModel: ShoppingCarListBean.Product = productSkuList[productSkuIndex]
                for (stockIndex in 0 until stockList.count()) {
                    val stockListBean = stockList[stockIndex]
                    if (productSkuModel.product_id == stockListBean.product_id) {
                        stockListBean.selectNum = productSkuModel.number
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged()
        // A page is opened only after the row quantities and the bottom count have been refreshed
        // from this same cart.
        if (isOpenNextPage) {
            if (RetailActivity.getSendGoodsTypeValue() == openPageType) {
                openSendGoodsList()
            } else if (RetailActivity.getConfirmOrderTypeValue() == openPageType) {

                openConfirmOrder()
            }
        }
    }

    /**
     * Wires the row buttons, attaches the adapter and sets the empty view. It runs on every stock
     * load, so listeners are replaced rather than stacked.
     */
    private fun init() {
        // adapter上的子控件
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val stockListBean = adapter.getItem(position) as StockListBean

            // getViewByPosition looks up the row's child views at the tapped position, and the
            // casts require the tapped row to have them.
            val ivAdd = adapter.getViewByPosition(position, R.id.img_plus) as ImageView
            val ivReduce = adapter.getViewByPosition(position, R.id.img_reduce) as ImageView
            val tvNum = adapter.getViewByPosition(position, R.id.tv_num) as TextView
            when (view.id) {
                R.id.img_plus -> {
                    // A tap is ignored once selectNum equals stock. For example, with selectNum 2
                    // and stock 5 the request asks for 3. The row itself changes only when
                    // onUpdateCountSuccess writes the returned number.
                    var buyNum = stockListBean.selectNum
                    if (buyNum != stockListBean.stock) {
                        buyNum += 1
                        //动画
                        val cartAnimator = CartAnimator()
                        // Flies a view from the plus icon to the list icon inside the root layout;
                        // both listener callbacks are empty.
                        cartAnimator.startAnimation(
                            rl_retail_list_all,
                            ivAdd,
                            iv_detail_list,
                            object : CartAnimator.SpecPickListener {
                                override fun onSpecPickConfirm() {

                                }

                                override fun onSpecPickCancel() {

                                }

                            })


                        // Arguments in order: the default SKU id, the new absolute quantity, 1,
                        // the operation type, and the row index that comes back as dataPosition.
                        val shoppingCarModel = ShoppingCarModel(
                            stockListBean.default_sku_id,
                            buyNum,
                            1,
                            RetailActivity.getAddTypeValue(),
                            position
                        )
                        sendShoppingCar(shoppingCarModel, RetailActivity.getUpdateRequestTypeValue())
                    }

                }
                R.id.img_reduce -> {
                    // Unlike the plus button, this updates selectNum and the row text before the
                    // request is sent.
                    val buyNum = stockListBean.selectNum - 1
                    if (buyNum > 0) {
                        //更新UI
                        stockListBean.selectNum = buyNum
                        tvNum.text = buyNum.toString()
                        ivReduce.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
                    } else if (buyNum == 0) {
                        stockListBean.selectNum = buyNum
                        tvNum.text = buyNum.toString()
                        // At zero the reduce icon switches to its inactive image.
                        ivReduce.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
                    }
                    //修改购物车数据
                    val shoppingCarModel = ShoppingCarModel(
                        stockListBean.default_sku_id,
                        buyNum,
                        1,
                        RetailActivity.getReduceTypeValue(),
                        position
                    )
                    sendShoppingCar(shoppingCarModel, RetailActivity.getUpdateRequestTypeValue())
                }
                // The spec dialog looks its product up by row index, so the index has to stay
                // valid while the dialog is open.
                R.id.tv_select_spec -> {
                    //选择规格dialog

                    showSpecDialog(position)
                }
                // Opens the shared quantity dialog prefilled with the row's displayed number.
                // numStr.toInt() expects tv_num to hold digits only.
                R.id.tv_num -> {
                    //商品数量选择
                    val numStr = tvNum.text.toString()

                    val ll_dialog_cancel = numberDialog!!.findViewById<LinearLayout>(R.id.ll_dialog_cancel)
                    val ll_dialog_confirm = numberDialog!!.findViewById<LinearLayout>(R.id.ll_dialog_confirm)

                    val tv_num_count = numberDialog!!.findViewById<EditText>(R.id.tv_num_count)
                    val tv_add = numberDialog!!.findViewById<ImageView>(R.id.iv_add)
                    val tv_reduce = numberDialog!!.findViewById<ImageView>(R.id.iv_reduce)
                    tv_num_count.setText(numStr)
                    tv_num_count.setSelection(numStr.length)

                    // The reduce icon starts active only when the prefilled number is above zero.
                    if (numStr.toInt() > 0) {
                        tv_reduce.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
                    } else {
                        tv_reduce.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
                    }

                    // Blank or non-numeric text counts as 0 before the increment.
                    tv_add.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            var num = tv_num_count.getText().toString().toIntOrNull() ?: 0
                            num += 1
                            if (num > 0) {
                                tv_reduce.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
                            }
                            tv_num_count.setText(num.toString())
                            tv_num_count.setSelection(num.toString().length)
                        }

                    })
                    // Decrements but clamps at 0, switching the reduce icon to inactive there.
                    tv_reduce.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {

                            var num = tv_num_count.getText().toString().toIntOrNull() ?: 0
                            num -= 1
                            if (num <= 0) {
                                tv_num_count.setText("0")
                                tv_num_count.setSelection("0".length)
                                tv_reduce.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
                            } else {

                                tv_num_count.setText(num.toString())
                                tv_num_count.setSelection(num.toString().length)
                                tv_reduce.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
                            }

                        }

                    })

                    ll_dialog_cancel.setOnClickListener {
                        numberDialog!!.dismiss()
                        hideSoftInput(this)

                    }
                    // Sends the typed value as the new absolute quantity with the add operation
                    // code; blank or non-numeric text sends 0.
                    ll_dialog_confirm.setOnClickListener {
                        val num = tv_num_count.getText().toString()
                        val numInt = num.toIntOrNull() ?: 0

                        val shoppingCarModel = ShoppingCarModel(
                            stockListBean.default_sku_id,
                            numInt,
                            1,
                            RetailActivity.getAddTypeValue(),
                            position
                        )
                        sendShoppingCar(shoppingCarModel, RetailActivity.getUpdateRequestTypeValue())
                        numberDialog!!.cancel()
                        hideSoftInput(this)


                    }

                    numberDialog!!.show()
                    // Opens the keyboard on the count field so the user can type a quantity
                    // directly.
                    showSoftInput(tv_num_count, this)

                }
            }
        }
        // The layoutManager property is assigned again on each init() call; the instance is the
        // same one every time.
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        //空view
        val inflater = layoutInflater
        // Inflated with the RecyclerView's parent only for layout params and not attached; the
        // adapter shows it while the list is empty.
        val layout: View =
            inflater.inflate(R.layout.layout_retail_empty, recyclerView.parent as ViewGroup, false)
        val tv_to_home = layout.findViewById<TextView>(R.id.tv_to_home)
        tv_to_home.setOnClickListener { openCategoryActivity() }
        mAdapter.setEmptyView(layout)
        // bindToRecyclerView is called only the first time, since init() repeats on every load.
        if (mAdapter.recyclerView == null){
            mAdapter.bindToRecyclerView(recyclerView)
        }

    }

    /**
     * Created as a property initializer while the activity is being constructed.
     */
    private val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    //商品请求参数
    private var keyword: String = ""
    /**
     * Only page 1 is requested, with limit 999, so the whole list is expected to arrive in one
     * response.
     */
    private var page = 1

    /**
     * The result comes back in onStockListLoaded, which in turn requests the cart.
     */
    private fun requestStockPage() {
        val params = mapOf("keyword" to keyword, "page" to page, "limit" to 999)
        mPresenter.getStockList(params)
    }

    /**
     * Despite its name, this fetches the cart list. The parameters are fixed, and isOpenNextPage
     * and openPageType travel through the presenter back to onShoppingCarListLoaded, which decides
     * whether to navigate.
     */
    private fun requestStockList(isOpenNextPage: Boolean, openPageType: Int) {
        //指定请求数据
        val getStockType = 1
        val isGroup = 1
        val isShowInvalid = 1
        val initialize = 1
        val params = mapOf(
            "type" to getStockType, "is_group" to isGroup,
            "is_selected" to isShowInvalid, "initialize" to initialize
        )
        mPresenter.getShoppingCarList(params, isOpenNextPage, openPageType)
    }

    /**
     * Passes the whole cart list under SendGoodsDetailList's key and plays a bottom-in enter
     * animation.
     */
    private fun openSendGoodsList() {
        val intent = Intent(this, SendGoodsDetailList::class.java)
        val bundle = Bundle()
        bundle.putSerializable(SendGoodsDetailList.shoppingCarDataKey, shoppingCarList)
        intent.putExtras(bundle)
        startActivity(intent)
        overridePendingTransition(R.anim.transparent_bottom_in, 0)
    }

    /**
     * Reuses SendGoodsDetailList's key for the cart and tags the caller as the cart page via
     * fromPageKey.
     */
    private fun openConfirmOrder() {
        val intent = Intent(this, RetailConfirmOrderActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable(SendGoodsDetailList.shoppingCarDataKey, shoppingCarList)
        bundle.putInt(RetailConfirmOrderActivity.fromPageKey, RetailConfirmOrderActivity.fromPageCartType)
        intent.putExtras(bundle)
        startActivity(intent)

    }

    //刷新购物车
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun refreshShoppingCarData(event: CartRefreshEvent) {
        // Reloads the stock page, which also reloads the cart, so rows and the bottom count
        // reflect the change announced by the event.
        requestStockPage()
    }


    /**
     * Opened from the empty view's button.
     */
    private fun openCategoryActivity() {
        val intent = Intent(this, GoodsCategoryListActivity::class.java)
        this.startActivity(intent)
    }

    /**
     * Resets all shared spec-selection state before building a fresh dialog, so a previous
     * product's choices never carry over.
     */
    private fun showSpecDialog(position: Int) {
        specFlowLayouts.clear()
        specCheckIdList.clear()
        lastCheckedSpecId = -1
        selectedSpecGroupId = 0
        specPosition = position

        val inflater = LayoutInflater.from(this)
        // 获取数据

        specDialog = SpecDialog(this)
        specDialog!!.setCanceledOnTouchOutside(false)
        specDialog!!.setContentView(R.layout.dialog_select_goods_spec)


        val iv_spec_pic = specDialog!!.contentView!!.findViewById<ImageView>(R.id.iv_spec_pic2)
        val tv_spec_confirm = specDialog!!.contentView!!.findViewById<TextView>(R.id.tv_spec_confirm)
        val ll_spec_area = specDialog!!.contentView!!.findViewById<LinearLayout>(R.id.ll_spec_area)
        val tv_good_name = specDialog!!.contentView!!.findViewById<TextView>(R.id.tv_good_name)

        val iv_reduce = specDialog!!.contentView!!.findViewById<ImageView>(R.id.iv_reduce)
        addButton = specDialog!!.contentView!!.findViewById<ImageView>(R.id.iv_add)
        numberEditText = specDialog!!.contentView!!.findViewById<EditText>(R.id.tv_num_count)

        // Normalises the typed quantity. Empty text becomes "0", and a value like "05" becomes "5"
        // through toInt. ignoreTextChange is raised before each setText, so the nested
        // afterTextChanged it causes only clears the flag.
        numberEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                } else {
                    inputNumber = numberEditText!!.text.toString()

                    ignoreTextChange = true;
                    if (inputNumber == "") {
                        inputNumber = "0"
                    }
                    // Parsing uses toInt, so the field is expected to hold digits only.
                    if (inputNumber.toInt() == 0) {
                        numberEditText!!.setText("" + inputNumber)
                        numberEditText!!.setSelection(inputNumber.length)
                        iv_reduce.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
                    } else {
                        val dataForText = numberEditText!!.text.toString()
                        val value = dataForText.toInt()
                        numberEditText!!.setText(value.toString())
                        numberEditText!!.setSelection(value.toString().length)
                        iv_reduce.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
                    }
                }
            }
        })

        // Removes any group views left in the layout before the groups are rebuilt below.
        ll_spec_area.removeAllViews()
        //获取点击的商品信息
        var bean = stockList[position]
        // Changes only the local quantity and bean.selectNum; nothing reaches the server until
        // confirm. The add icon is reactivated once the value drops below bean.stock.
        iv_reduce.setOnClickListener {
            var dataForText = numberEditText!!.text.toString().toInt()
            dataForText -= 1
            if (dataForText < bean.stock) {
                //更新加号
                addButton!!.setImageResource(R.drawable.icon_product_detail_num_add_active)
            }

            if (dataForText <= 0) {
                dataForText = 0
                numberEditText!!.setText("0")
                iv_reduce.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
            } else {
                numberEditText!!.setText(dataForText.toString())
                iv_reduce.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
            }
            //更新UI
            bean.selectNum = dataForText
            // Sets the final text once more; like every setText on this field, it goes through the
            // watcher.
            numberEditText!!.setText("" + dataForText)
        }

        // Stops at bean.stock. For example, with stock 3 and text 2 a tap gives 3 and greys the
        // add icon.
        addButton!!.setOnClickListener {
            val value = numberEditText!!.text.toString().toInt()
            if (value == bean.stock) {

            } else {
                var dataForText = value
                dataForText += 1
                bean.selectNum = dataForText
                numberEditText!!.setText(dataForText.toString())
                if (dataForText == bean.stock) {
                    addButton!!.setImageResource(R.drawable.icon_product_detail_num_add_unactive)
                }
            }
        }

        // Proceeds only when every group has a checked value and some SKU matches them all.
        tv_spec_confirm.setOnClickListener {
            if (checkSpecAndSelectSku(position)) {
                val dataForText = numberEditText!!.text.toString().toInt()
                // A quantity of 0 is rejected with a hint instead of being sent.
                if (dataForText == 0) {
                    ToastUtil.showToast(getString(R.string.input_num_hint))
                } else {
                    selectedSku?.let {
                        // 请求购物车接口
                        val skuCount = getSelectedNumBySku(selectedSku!!.sku_id)
                        // getSelectedNumBySku returns -1 when the SKU is not in the cart, so only
                        // a positive cart quantity is added. For example, entering 2 with 3
                        // already in the cart sends 5.
                        var selectNum = dataForText
                        // 选择的sku 原先已在购车中
                        if (skuCount > 0) {
                            selectNum = dataForText + skuCount
                        }
                        bean.selectNum = selectNum
                        val shoppingCarModel = ShoppingCarModel(
                            selectedSku!!.sku_id,
                            bean.selectNum,
                            1,
                            -1,
                            position
                        )
                        // 发送改变购物车的请求
                        sendShoppingCar(shoppingCarModel, RetailActivity.getEditNumTypeValue())
                    }
                }
            }
        }

        //加载商品图片
        val imageUrl = bean.cover
        // Loads the product cover with a white placeholder, a cross-fade, a centre crop plus 3 dp
        // rounded corners on all corners, and a half-size thumbnail pass.
        GlideApp.with(this).load(imageUrl).placeholder(R.color.white)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation<Bitmap>(
                        CenterCrop(),
                        RoundedCornersTransformation(
                            DensityUtil.dp2px(3),
                            0, RoundedCornersTransformation.CornerType.ALL
                        )
                    )
                )
            )
            .thumbnail(0.5f)
            .into(iv_spec_pic)
        tv_good_name.text = bean.name
        //加载规格
        val attrSize = bean.attr.size
        // Builds one row per attribute group. Each flow layout's id is set to its group index, and
        // specFlowLayouts keeps the same order, so group ids double as list indexes.
        for (index in 0 until attrSize) {
            val attr = bean.attr[index]
            // 加载规格
            val specView = LayoutInflater.from(this).inflate(R.layout.layout_retail_spec_item_view, null)
            val tv_spec_value = specView.findViewById<TextView>(R.id.tv_spec_name)
            // 加载对应 每个规格值的布局
            val flowLayout = specView.findViewById<CustomTagFlowLayout>(R.id.tag_layout_spec)

            // 添加布局
            flowLayout.id = index
            specFlowLayouts.add(flowLayout)

            tv_spec_value.text = attr.key
            val attrList = arrayListOf<StockListBean.Val>()
            for (valsIndex in 0 until attr.value.size) {
                attrList.add(attr.value[valsIndex])
            }

            flowLayout.setAdapter(object : TagAdapter<StockListBean.Val>(attrList) {
                // Each tag's TextView id is the spec value's attr_id. The later helpers read
                // getChildAt(0).id of every CustomTagView to get that id back.
                override fun getView(parent: TagParent?, position: Int, value: StockListBean.Val): View {
                    val tv = inflater.inflate(R.layout.item_retail_spec_tag, flowLayout, false) as TextView

                    tv.id = value.attr_id //规格值的ID
                    tv.text = value.attr_val //规格值内容
                    tv.tag = value
                    return tv
                }

                // Records the pick, stores the group index in the tag view's tag (findSpecGroupId
                // reads it back), and then recomputes the other groups. The position used below is
                // showSpecDialog's product index.
                override fun onSelected(tagIndex: Int, view: View?) {
                    val tvItem = view as TextView
                    val tagView: CustomTagView = flowLayout.getChildAt(tagIndex) as CustomTagView
                    tagView.setIsChecked(CustomTagView.STATE_CHECKED)
                    tagView.tag = index //标记该view的第几组规格
                    specCheckIdList.add(attrList[tagIndex].attr_id) //加入已选中的规格ID集合
                    lastCheckedSpecId = attrList[tagIndex].attr_id
                    selectedSpecGroupId = index

                    tvItem.setTextColor(resources.getColor(R.color.good_level_color))
                    tvItem.background = resources.getDrawable(R.drawable.shape_retail_spec_tag_check)
                    refreshSpecTags(position)
                }

                // Restores the normal look and lets removeSpecCheck update the shared selection
                // state.
                override fun unSelected(tagIndex: Int, view: View?) {
                    val tvItem = view as TextView
                    val tagView: CustomTagView = flowLayout.getChildAt(tagIndex) as CustomTagView
                    tagView.setIsChecked(CustomTagView.STATE_NORMAL)

                    tvItem.setTextColor(resources.getColor(R.color.text_color))
                    tvItem.background = resources.getDrawable(R.drawable.shape_retail_spec_tag)

                    removeSpecCheck(attrList[tagIndex].attr_id, position)

                }
            })

            ll_spec_area.addView(specView)
        }

        //更新库存状态
        updateSpecTagStates()
        // The back icon only dismisses the dialog; the shared spec state stays until the next
        // showSpecDialog call.
        specDialog!!.contentView!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener { specDialog!!.dismiss() }
        specDialog!!.show()
    }

    /**
     * Returns the cart quantity of skuId, or -1 when the cart is empty or holds no such SKU. Every
     * entry is scanned and the last match wins.
     */
    private fun getSelectedNumBySku(skuId: Int): Int {
        //判断是否已添加购物车
        if (shoppingCarList.isNullOrEmpty()) {
            return -1
        }
        var skuCount = -1
        val localShoppingCarList = shoppingCarList
        if (localShoppingCarList != null && localShoppingCarList.isNotEmpty()) {
            for (shoppingCarIndex in 0 until localShoppingCarList.count()) {
                val productSkuList = localShoppingCarList[shoppingCarIndex].sku
                if (productSkuList.isNotEmpty()) {
                    for (productSkuIndex in 0 until productSkuList.size) {
                        val productSkuModel = productSkuList[productSkuIndex]
                        // 找到购物车中的sku 数量
                        skuCount = if (productSkuModel.product_sku_id == skuId) {
                            productSkuModel.number
                        } else {
                            skuCount
                        }
                    }
                }
            }
        }


        return skuCount
    }

    //实时判断，使sku不可选
    private fun updateSpecTagStates() {
        // Disables every tag whose total stock over the open product's SKUs is exactly 0. A result
        // of -1, where no SKU has the value, leaves the tag as it is.
        if (specFlowLayouts.isEmpty()) {
            return
        }

        for (specGroupIndex in 0 until specFlowLayouts.count()) {
            val specGroupView = specFlowLayouts[specGroupIndex]
            //规格值
            val specCount = specGroupView.childCount
            for (specIndex in 0 until specCount) {
                val specTagView = specGroupView.getChildAt(specIndex) as CustomTagView
                val specTagTextView = specTagView.getChildAt(0) as TextView
                // 库存为0 设置为不可选择状态
                if (getStockBySkuAttr(specTagTextView.id) == 0) {
                    specTagView.setIsChecked(CustomTagView.STATE_DISABLED)
                    specTagTextView.setTextColor(resources.getColor(R.color.hint_text_color))
                    specTagTextView.setBackground(resources.getDrawable(R.drawable.shape_retail_spec_tag))

                }
            }
        }
    }


    //通过规格attr_id 获取有商品的stock
    private fun getStockBySkuAttr(attrId: Int): Int {
        // Sums sku_stock over the SKUs of the product at specPosition whose attr list contains
        // attrId. The start value of -1 marks "no SKU has it", and maxOf turns it into 0 at the
        // first match. For example, matches with stock 0 and 4 give -1→0→4.
        var stock = -1
        if (stockList.isEmpty()) {
            return stock
        }

        val stockListSize = stockList.size
        for (stockListIndex in 0 until stockListSize) {
            if (stockListIndex != specPosition) {
                continue
            }
            val stockListBean = stockList[stockListIndex]
            val goodsStockCount = stockListBean.sku.size
            for (goodsStockIndex in 0 until goodsStockCount) {
                val goodsStockBean = stockListBean.sku[goodsStockIndex]
                for (attrId_1 in goodsStockBean.attr) {
                    if (attrId_1 != null) {
                        if (attrId_1.toInt() == attrId) {
                            stock = maxOf(stock, 0) + goodsStockBean.sku_stock
                        }
                    }
                }
            }
        }
        return stock
    }

    //检查规格是否选全，并记录选中的sku
    private fun checkSpecAndSelectSku(position: Int): Boolean {
        // Fails on an out-of-range position. It also fails when the number of checked values
        // differs from the number of attribute groups, which relies on one checked value per
        // group.
        var result = false
        if (stockList.size <= 0 || position >= stockList.size) {
            return result
        }
        val goodModel = stockList[position]
        // 防止用户跳过选择
        if (goodModel.attr.size != specCheckIdList.size) {
            ToastUtil.showToast("请选择规格")
            return result
        }

        // 获取sku信息
        val goodSkuList = filterSkus(goodModel.sku)
        // When several SKUs match, the first one is chosen.
        result = goodSkuList.isNotEmpty()
        selectedSku = goodSkuList.firstOrNull()
        return result
    }

    // 从选中的商品信息中找到sku
    private fun filterSkus(skuList: ArrayList<StockListBean.Sku>): ArrayList<StockListBean.Sku> {
        //结果集合
        val resultSkus = arrayListOf<StockListBean.Sku>()
        // Narrows skuList by each checked id in turn, moving survivors back and forth between
        // resultSkus and skuIterator. For example, with A[1,3], B[1,4] and checked [1,3], pass one
        // moves A and B into skuIterator and pass two moves A into resultSkus. The non-empty list
        // is returned, or skuIterator when both are empty.
        val skuIterator = arrayListOf<StockListBean.Sku>()
        resultSkus.addAll(skuList)
        if (specCheckIdList.size > 0) {
            //按已选规格逐个筛选
            for (checkId in specCheckIdList) {
                if (skuIterator.size > 0) {
                    //遍历结果
                    for (skuBean: StockListBean.Sku in skuIterator) {
                        for (skuAttrId in skuBean.attr) {
                            if (checkId == skuAttrId) {
                                resultSkus.add(skuBean)
                            }
                        }
                    }
                    skuIterator.clear()
                } else {
                    //遍历集合
                    for (skuBean: StockListBean.Sku in resultSkus) {
                        for (skuAttrId in skuBean.attr) {
                            if (checkId == skuAttrId) {
                                skuIterator.add(skuBean)
                            }
                        }
                    }
                    resultSkus.clear()
                }
            }
        }
        if (resultSkus.size <= 0) {
            return skuIterator
        }
        return resultSkus
    }


    //删除所选中的规格之间是否组成了sku
    private fun removeSpecCheck(attrId: Int, position: Int) {
        // Removes the value (not an index) from the checked list. If the removed id was the latest
        // pick, the newest remaining id becomes lastCheckedSpecId and the other tags of its group
        // are reset. When nothing stays checked, all tags are reset and stock-based disabling is
        // applied again.
        if (specCheckIdList.size > 0) {
            //删除规格值
            specCheckIdList.remove(attrId)
            //已选的规格类型大于一个，并且上一个选过的规格ID也不为空
            if (specCheckIdList.size > 0 && lastCheckedSpecId >= 0) {
                //上一个选过的规格
                if (lastCheckedSpecId == attrId) {
                    //重新记录上一个规格
                    lastCheckedSpecId = specCheckIdList[specCheckIdList.lastIndex]
                    //刷新上一个选中的规格
                    uncheckOtherSpecs(lastCheckedSpecId)
                } else {
                    refreshSpecTags(position)
                }
            } else if (specCheckIdList.isEmpty()) {
                lastCheckedSpecId = -1
                refreshSpecTags(position)
                updateSpecTagStates()
            }
        } else {
            refreshSpecTags(position)
        }
    }

    //更新规格状态，设为可选或不可选（传入商品位置）
    private fun refreshSpecTags(position: Int) {
        // With selections, every unchecked tag outside selectedSpecGroupId is enabled or disabled
        // through isSkuSelectable. Without selections, every tag returns to normal, and
        // out-of-stock tags are disabled again only by a later updateSpecTagStates call.
        if (specFlowLayouts.size <= 0) {
            return
        }

        for (specGroupIndex in 0 until specFlowLayouts.size) {
            val specGroupView = specFlowLayouts[specGroupIndex]
            if (specCheckIdList.size > 0) {
                if (specGroupView.id != selectedSpecGroupId) {
                    val specCount = specGroupView.childCount
                    for (specIndex in 0..specCount - 1) {
                        val tagView: CustomTagView = specGroupView.getChildAt(specIndex) as CustomTagView
                        val key = tagView.getChildAt(0).id

                        var isCheckedID = false
                        for (checkId in specCheckIdList) {
                            if (checkId == key) {
                                isCheckedID = true
                            }
                        }

                        if (!isCheckedID) {
                            if (isSkuSelectable(key, position)) {
                                tagView.setIsChecked(CustomTagView.STATE_NORMAL)
                                val textView = tagView.getChildAt(0) as TextView
                                textView.setTextColor(resources.getColor(R.color.text_color))
                                textView.setBackground(resources.getDrawable(R.drawable.shape_retail_spec_tag))
                            } else {
                                tagView.setIsChecked(CustomTagView.STATE_DISABLED)
                                val textView = tagView.getChildAt(0) as TextView
                                textView.setTextColor(resources.getColor(R.color.hint_text_color))
                                textView.setBackground(resources.getDrawable(R.drawable.shape_retail_spec_tag))

                            }
                        }
                    }
                }
            } else {
                //重置该规格
                val specCount = specGroupView.childCount
                for (specIndex in 0..specCount - 1) {
                    val tagView: CustomTagView = specGroupView.getChildAt(specIndex) as CustomTagView
                    tagView.setIsChecked(CustomTagView.STATE_NORMAL)
                    val textView = tagView.getChildAt(0) as TextView
                    textView.setTextColor(resources.getColor(R.color.text_color))
                    textView.setBackground(resources.getDrawable(R.drawable.shape_retail_spec_tag))

                }
            }
        }
    }

    //同一规格组内，除传入的规格值外其余设为未选中
    private fun uncheckOtherSpecs(attrId: Int) {
        // The group index comes from the tag stored in onSelected, so it is found only for values
        // that were selected at some point.
        val groupId = findSpecGroupId(attrId) //通过上次被选中的规格值反推所在规格的ID
        if (groupId < 0) {
            return
        }
        //组view
        val specGroupView = specFlowLayouts[groupId]
        //每组内的规格值（tag）
        val specCount = specGroupView.childCount
        for (specIndex in 0..specCount - 1) {
            val tagView: CustomTagView = specGroupView.getChildAt(specIndex) as CustomTagView
            val key = tagView.getChildAt(0).id

            if (key != attrId) {
                tagView.setIsChecked(CustomTagView.STATE_NORMAL)
                val textView = tagView.getChildAt(0) as TextView
                textView.setTextColor(resources.getColor(R.color.text_color))
                textView.setBackground(resources.getDrawable(R.drawable.shape_retail_spec_tag))

            }
        }
    }

    //找到规格所属的组
    private fun findSpecGroupId(attrId: Int): Int {
        // Returns the group index stored in the matching tag view's tag, or -1 if no tag carries
        // attrId. A later match overwrites an earlier one.
        var groupId = -1

        if (specFlowLayouts.size <= 0) {
            return groupId
        }
        for (specGroupIndex in 0..(specFlowLayouts.size - 1)) {
            //组view
            val specGroupView = specFlowLayouts[specGroupIndex]
            //每组内的规格值（tag）
            val specCount = specGroupView.childCount
            for (specIndex in 0..specCount - 1) {
                val tagView: CustomTagView = specGroupView.getChildAt(specIndex) as CustomTagView
                val tvItem = tagView.getChildAt(0) as TextView
                val key = tvItem.id
                if (attrId == key) {
                    //读取标签上记录的所在组Id
                    groupId = tagView.tag.toString().toInt()
                }
            }
        }
        return groupId
    }

    //判断是否可选规格值
    private fun isSkuSelectable(attrId: Int, position: Int): Boolean {
        // False whenever nothing is checked. Otherwise it is true when some SKU containing
        // lastCheckedSpecId also contains attrId. For example, after picking red with only a red-S
        // SKU, size M gives false. Earlier checked values are not consulted.
        var isOptional = false

        if (stockList.isEmpty() || position >= stockList.size || specCheckIdList.size <= 0) {
            return isOptional
        }

        var currentStockList = arrayListOf<StockListBean.Sku>()
        val productStockBean = stockList[position]


        for (productStockIndex in 0 until productStockBean.sku.size) {
            val skuBean = productStockBean.sku[productStockIndex]
            for (goodsStockIndex in 0 until skuBean.attr.size) {
                val attrBean = skuBean.attr[goodsStockIndex]
                if (attrBean != null) {
                    if (attrBean.toInt() == lastCheckedSpecId) {
                        currentStockList.add(skuBean)
                    }
                }
            }
        }
        for (skuBean: StockListBean.Sku in currentStockList) {
            for (skuAttrIndex in 0 until skuBean.attr.size) {
                val skuAttrId = skuBean.attr[skuAttrIndex]
                if (skuAttrId != null) {
                    if (skuAttrId.toInt() == attrId) {
                        isOptional = true
                    }
                }
            }
        }
        return isOptional
    }

    /**
     * Counts only cart entries whose is_selected equals AppConfig.getSelectedState(). For example,
     * an entry of 2 that matches and one of 3 that does not gives 2. hasSelection becomes true only
     * when that total is above 0.
     */
    private fun updateSelectedCount() {
        selectedTotal = 0
        // A missing or empty cart resets the bottom bar to its inactive look and clears
        // hasSelection.
        if (shoppingCarList == null || shoppingCarList!!.size <= 0) {
            iv_detail_list.setImageResource(R.drawable.icon_goods_detail_list_un_active)
            tv_next.background = resources.getDrawable(R.drawable.icon_public_bottom_button_un_active)
            val strResultUn = resources.getString(R.string.select_good_none_text)
            tv_select_count_info.text = strResultUn
            hasSelection = false
            return
        }
        // This active background is overwritten below when the selected total turns out to be 0.
        tv_next.background = resources.getDrawable(R.drawable.icon_public_bottom_button)
        for (shoppingCarIndex in 0 until shoppingCarList!!.size) {
            val productSkuList = shoppingCarList!![shoppingCarIndex].sku
            for (productSkuIndex in 0 until productSkuList.size) {
                val productSkuModel = productSkuList[productSkuIndex]
                if (AppConfig.getSelectedState() == productSkuModel.is_selected) {
                    selectedTotal += productSkuModel.number
                }
            }
        }
        hasSelection = selectedTotal > 0
        if (selectedTotal > 0) {
            iv_detail_list.setImageResource(R.drawable.icon_goods_detail_list_active)
            tv_next.background = resources.getDrawable(R.drawable.icon_public_bottom_button)
            val strResult = resources.getString(R.string.select_good_format_text)
            tv_select_count_info.text = String.format(strResult, selectedTotal.toString())

        } else {
            iv_detail_list.setImageResource(R.drawable.icon_goods_detail_list_un_active)
            tv_next.background = resources.getDrawable(R.drawable.icon_public_bottom_button_un_active)
            val strResultUn = resources.getString(R.string.select_good_none_text)
            tv_select_count_info.text = strResultUn
        }
    }

    /**
     * Drives the bottom bar from the count the server returned, without touching selectedTotal or
     * shoppingCarList.
     */
    private fun showSelectedCount(count: Int) {
        if (count > 0) {
            iv_detail_list.setImageResource(R.drawable.icon_goods_detail_list_active)
            val strResult = resources.getString(R.string.select_good_format_text)
            tv_select_count_info.text = String.format(strResult, count.toString())
            hasSelection = true
            tv_next.background = resources.getDrawable(R.drawable.icon_public_bottom_button)
        } else {
            iv_detail_list.setImageResource(R.drawable.icon_goods_detail_list_un_active)
            val strResultUn = resources.getString(R.string.select_good_none_text)
            tv_select_count_info.text = strResultUn
            hasSelection = false
            tv_next.background = resources.getDrawable(R.drawable.icon_public_bottom_button_un_active)
        }
    }

}
