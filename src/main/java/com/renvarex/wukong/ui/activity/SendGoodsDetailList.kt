/*
 * Shows the cart entries passed in by intent as a flat list of brand header rows, each followed by
 * its product rows, and lets the user toggle selection (per product, per brand or all), change
 * quantities, delete a product or switch it to another sku in a spec dialog. It then starts
 * RetailConfirmOrderActivity with the selected entries. Every edit becomes a list of
 * ShoppingCarModel sent through the presenter. The view callbacks onUpdateSuccess and
 * onCheckUpdateSuccess read that list back, find rows by dataPosition or product_sku_id, change
 * the row beans, renumber the rows and redraw. The spec dialog keeps its state in fields, and
 * those fields are reset before each buildSpecDialog call.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.google.android.material.appbar.CollapsingToolbarLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.classic.common.MultipleStatusView
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.event.CartRefreshEvent
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.ShoppingCarListBean
import com.renvarex.wukong.mvp.contract.SendGoodsDetailContract
import com.renvarex.wukong.mvp.model.SendGoodsDetailMultipleItem
import com.renvarex.wukong.mvp.model.ShoppingCarModel
import com.renvarex.wukong.mvp.presenter.SendGoodsDetailPresenter
import com.renvarex.wukong.ui.adapter.SendGoodsDetailAdapter
import com.renvarex.wukong.util.AppBarHelper
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DialogUtil
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.NumSelectDialog
import com.renvarex.wukong.widget.SpecDialog
import com.renvarex.wukong.widget.customflowlayout.CustomTagFlowLayout
import com.renvarex.wukong.widget.customflowlayout.CustomTagView
import com.renvarex.wukong.widget.customflowlayout.FlowLayout
import com.renvarex.wukong.widget.customflowlayout.TagAdapter
import com.renvarex.wukong.widget.dialog.LoadingDialog
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the contract's View. The presenter is attached while the object is being built, so it
 * holds the activity before any layout or intent data exists.
 */
class SendGoodsDetailList : BaseActivity(), SendGoodsDetailContract.View {

    /**
     * Created lazily on first access, which happens in the init block below. That block runs
     * during construction, before onCreate.
     */
    private val mPresenter by lazy { SendGoodsDetailPresenter() }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Rows for the adapter: a BRAND row wrapping a ShoppingCarListBean, then one GOODS row per sku
     * wrapping a Product. Each row's dataPosition is kept equal to its list index, because
     * onUpdateSuccess indexes this list by dataPosition and the removal loops match on it.
     */
    private val detailItems = arrayListOf<SendGoodsDetailMultipleItem>()
    private val mSendGoodsDetailAdapter by lazy { SendGoodsDetailAdapter(detailItems) }
    /**
     * The cart list read from the intent in initData. It is dereferenced with !! in several
     * places, so initData must run before any of them.
     */
    private var shoppingCarList: ArrayList<ShoppingCarListBean>? = null
    private var selectNumDialog: NumSelectDialog? = null
    /**
     * The quantity field of the most recently built spec dialog. It is replaced on each
     * buildSpecDialog call.
     */
    private var numEditText: EditText? = null
    /**
     * Lets the spec dialog's TextWatcher skip the single callback caused by its own setText, so
     * the normalising rewrite does not loop.
     */
    private var ignoreTextChange = false
    private var specDialog: SpecDialog? = null
    /**
     * Gates the tv_next click. It is changed together with that button's background drawable.
     */
    private var nextEnabled = true
    /**
     * Last quantity text read by the spec dialog's watcher. Blank input is stored as "0" before
     * parsing.
     */
    private var numText = "0"
    /**
     * Working copy of the product whose spec dialog is open. Its selectNum holds the quantity
     * chosen in the dialog until confirm sends it.
     */
    private var product: ShoppingCarListBean.Product? = null
    /**
     * Sku matching the full spec selection. It is set only by isSpecSelectionValid and reset to
     * null before each dialog.
     */
    private var selectedSku: ShoppingCarListBean.Product.Sku? = null
    /**
     * One flow layout per spec group, in group order. Each layout's view id is set to its index
     * here, and refreshSpecTags relies on that match.
     */
    private val mCustomTagViewList = arrayListOf<CustomTagFlowLayout>()
    /**
     * attr_ids of the checked tags, in the order they were checked. Its size is compared with the
     * number of spec groups to decide whether a selection is complete.
     */
    private val mSpecCheckIdList = arrayListOf<Int>()
    /**
     * attr_id of the most recently checked tag, or -1. hasSkuForSpec only considers skus that
     * contain this id.
     */
    private var selectedSpecId = -1
    /**
     * Group index of the most recently checked tag. refreshSpecTags leaves that group's tags
     * untouched.
     */
    private var specGroupIndex = 0
    /**
     * Sum of `number` over skus already selected at load. For example, selected skus with 2 and 3
     * give 5 in the count label.
     */
    private var checkedGoodsCount = 0

    override fun getLayoutId(): Int = R.layout.activity_send_goods_detail_list

    /**
     * Sets the toolbar title and loads the cart list. The cast targets a non-null list, so the
     * intent is expected to carry the extra under shoppingCarDataKey.
     */
    override fun initData() {
        findViewById<Toolbar>(R.id.toolbar)
                .apply { title = this@SendGoodsDetailList.resources.getString(R.string.send_list_text) }
        shoppingCarList = this.intent.getSerializableExtra(shoppingCarDataKey)
                as ArrayList<ShoppingCarListBean>
    }

    /**
     * Builds the dialogs, sizes the window and wires the bottom buttons. When the cart list is not
     * empty, it also flattens the list into detailItems and sets up the adapter and its child
     * click handlers.
     */
    override fun initView() {
        loadingDialog = LoadingDialog(this@SendGoodsDetailList)
        selectNumDialog = NumSelectDialog(this@SendGoodsDetailList, R.layout.dialog_select_num, false)
        // The window fills the width, wraps its content height and sits at the bottom of the
        // screen. Together with the exit animation in finish, this makes the activity appear as a
        // bottom sheet.
        this.window.attributes = this.window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }

        // 采购
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            if (nextEnabled) {
                launchConfirmOrder()
            }
        }
        // The refresh event is posted before finishing so that subscribers reload the cart.
        // onBackPressed does the same.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            EventBus.getDefault().post(CartRefreshEvent())
            finish()
        }

        // By the time this runs, the click has already toggled the box, so isChecked is the new
        // state. The branches only run when AppConfig.CHECKED and UNCHECKED equal the 1 and 0
        // produced here. Either way, checkGoodsByBrand with allBrandId sends every goods row with
        // that state.
        findViewById<CheckBox>(R.id.cb_all).setOnClickListener {
            if (detailItems.isNotEmpty()) {
                val findCardState = if (findViewById<CheckBox>(R.id.cb_all).isChecked) 1 else 0
                if (AppConfig.CHECKED == findCardState) {
                    this@SendGoodsDetailList.nextEnabled = true
                    this@SendGoodsDetailList
                            .findViewById<TextView>(R.id.tv_next)
                            .background = this@SendGoodsDetailList
                            .resources
                            .getDrawable(
                                    R.drawable.icon_public_bottom_button)
                } else if (AppConfig.UNCHECKED == findCardState) {
                    this@SendGoodsDetailList.nextEnabled = false
                    this@SendGoodsDetailList
                            .findViewById<TextView>(R.id.tv_next)
                            .background = this@SendGoodsDetailList
                            .resources
                            .getDrawable(
                                    R.drawable.icon_public_bottom_button_un_active)
                }
                checkGoodsByBrand(allBrandId, findCardState)
            }
        }
        if (this.shoppingCarList != null && this.shoppingCarList!!.isNotEmpty()) {
            detailItems.clear()
            // checkedCount ends as CHECKED only when every sku is selected. uncheckedCount ends as
            // CHECKED once any sku is selected. The first drives cb_all and the second the tv_next
            // drawable.
            var checkedCount = AppConfig.CHECKED
            var uncheckedCount = AppConfig.UNCHECKED
            var position = 0
            this.shoppingCarList!!
                    .forEachIndexed { i, shoppingCarItem ->
                        var isSelect = AppConfig.CHECKED
                        shoppingCarItem.sku
                                .forEachIndexed { j, product ->
                                    if (product.is_selected == AppConfig.UNCHECKED) {
                                        isSelect = AppConfig.UNCHECKED
                                        checkedCount = AppConfig.UNCHECKED
                                    } else {
                                        uncheckedCount = AppConfig.CHECKED
                                    }
                                }
                        shoppingCarItem.is_selected = isSelect
                        // 品牌
                        detailItems.add(SendGoodsDetailMultipleItem(SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_BRAND,
                                shoppingCarItem,
                                position))
                        shoppingCarItem.sku
                                .forEachIndexed { k, skuItem ->
                                    if (AppConfig.CHECKED == skuItem.is_selected) {
                                        checkedGoodsCount += skuItem.number
                                    }
                                    position++
                                    // 商品
                                    detailItems.add(SendGoodsDetailMultipleItem(SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_GOODS,
                                            skuItem,
                                            position))
                                }
                        position++
                    }
            // When no sku is selected, only the button drawable turns inactive. nextEnabled keeps
            // its initial true.
            if (AppConfig.UNCHECKED == uncheckedCount) {
                findViewById<TextView>(R.id.tv_next)
                        .background = this@SendGoodsDetailList
                        .resources
                        .getDrawable(
                                R.drawable.icon_public_bottom_button_un_active)
            }
            findViewById<CheckBox>(R.id.cb_all).isChecked =
                    AppConfig.CHECKED == checkedCount
            if (detailItems.size > 0) {
                // Long press on a row child opens the delete dialog. The cast assumes only GOODS
                // rows expose long-clickable children. Returning true consumes the event.
                mSendGoodsDetailAdapter.onItemChildLongClickListener =
                        BaseQuickAdapter.OnItemChildLongClickListener { adapter, view, position ->
                            val modelItem = adapter.getItem(position) as SendGoodsDetailMultipleItem
                            val shoppingCarProductListBean = modelItem.data as ShoppingCarListBean.Product
                            this@SendGoodsDetailList.showDeleteDialog(shoppingCarProductListBean, position)
                            true // 消费此事件，这样不会去响应setOnItemClickListener方法
                        }
                mSendGoodsDetailAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    val type = adapter.getItemViewType(position)
                    if (SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_BRAND == type) {
                        val shoppingCarListBean =
                                ((adapter.getItem(position) as SendGoodsDetailMultipleItem)
                                        .data as ShoppingCarListBean)
                        when (view.id) {
                            // The brand flag is flipped locally first. Then every goods row of
                            // that brand is submitted with the new flag, and onCheckUpdateSuccess
                            // copies the result back onto the rows.
                            R.id.cb_brand_check -> {
                                if (AppConfig.CHECKED == shoppingCarListBean.is_selected) {
                                    shoppingCarListBean.is_selected = AppConfig.UNCHECKED
                                } else {
                                    shoppingCarListBean.is_selected = AppConfig.CHECKED
                                }
                            }
                        }

                        this@SendGoodsDetailList
                                .checkGoodsByBrand(shoppingCarListBean.business_brand_id,
                                        shoppingCarListBean.is_selected)

                    } else if (SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_GOODS == type) {
                        // getViewByPosition finds a visible child view only because the adapter is
                        // bound to the RecyclerView further down.
                        val tvNum = adapter.getViewByPosition(position, R.id.tv_num)
                        val tvAmount = (tvNum as TextView)
                        val modelItem = adapter.getItem(position) as SendGoodsDetailMultipleItem
                        val shoppingCarProductListBean = modelItem.data as ShoppingCarListBean.Product
                        when (view.id) {
                            // The row bean is not changed here. Only the flipped state is
                            // submitted, and onCheckUpdateSuccess writes is_selected back to the
                            // rows once the update succeeds.
                            R.id.cb_goods_check -> {
                                val selectState =
                                        if (AppConfig.CHECKED == shoppingCarProductListBean.is_selected) {
                                            AppConfig.UNCHECKED
                                        } else {
                                            AppConfig.CHECKED
                                        }
                                this@SendGoodsDetailList
                                        .submitProductSelection(shoppingCarProductListBean,
                                                selectState,
                                                position)
                            }
                            R.id.tv_spec_info -> {
                                // A copy is edited in the dialog, so the listed bean stays as it
                                // is until confirm. All spec state from the previous dialog is
                                // then cleared before the new one is built.
                                this@SendGoodsDetailList.product = shoppingCarProductListBean.copy()
                                this@SendGoodsDetailList.product!!.selectNum = this@SendGoodsDetailList.product!!.number
                                this@SendGoodsDetailList.mCustomTagViewList.clear()
                                this@SendGoodsDetailList.mSpecCheckIdList.clear()
                                this@SendGoodsDetailList.selectedSpecId = -1
                                this@SendGoodsDetailList.specGroupIndex = 0
                                this@SendGoodsDetailList.selectedSku = null
                                this@SendGoodsDetailList.buildSpecDialog(position)
                            }

                            R.id.iv_add_product -> {
                                // Only the request carries number + 1. The bean's number is
                                // rewritten in onUpdateSuccess from the returned model. Example:
                                // number 4 sends 5.
                                val selectedNum = shoppingCarProductListBean.number + 1
                                val params = arrayListOf<ShoppingCarModel>()
                                params.add(ShoppingCarModel(shoppingCarProductListBean.product_sku_id,
                                        selectedNum,
                                        shoppingCarProductListBean.is_selected,
                                        0,
                                        position))
                                this@SendGoodsDetailList.submitShoppingCarModels(params)
                            }
                            R.id.iv_reduce_product -> {
                                // The shown count and selectNum change before the request. If the
                                // number was 1, this sends 0, and onUpdateSuccess then removes the
                                // row (and the brand header when no other product of that brand
                                // has a nonzero number).
                                val selectedNum = shoppingCarProductListBean.number - 1
                                shoppingCarProductListBean.selectNum = selectedNum
                                tvAmount.text = selectedNum.toString()
                                val params = arrayListOf<ShoppingCarModel>()
                                params.add(ShoppingCarModel(shoppingCarProductListBean.product_sku_id,
                                        selectedNum,
                                        shoppingCarProductListBean.is_selected,
                                        0,
                                        position))
                                this@SendGoodsDetailList.submitShoppingCarModels(params)
                            }
                            // Opens the number dialog seeded with the row's shown count. Each
                            // opening replaces the dialog's click listeners, so they always refer
                            // to the row tapped last.
                            R.id.tv_num -> {
                                val num = tvAmount.text.toString()
                                val dialog = this@SendGoodsDetailList.selectNumDialog
                                val cancelBtn = dialog!!.findViewById<LinearLayout>(R.id.ll_dialog_cancel)
                                val confirmBtn = dialog.findViewById<LinearLayout>(R.id.ll_dialog_confirm)
                                val numView = dialog.findViewById<EditText>(R.id.et_select_num)
                                val icAdd = dialog.findViewById<ImageView>(R.id.iv_add_product)
                                val icReduce = dialog.findViewById<ImageView>(R.id.iv_reduce_product)
                                numView.setText(num)
                                numView.setSelection(num.length)
                                if (Integer.parseInt(num) > 0) {

                                    icReduce.setImageResource(R.drawable.icon_product_detail_num_reduce_active)

                                } else {

                                    icReduce.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)

                                }
                                icAdd.setOnClickListener {
                                    // Blank or non-numeric text counts as 0 before adding 1.
                                    val increaseNum = (numView.text.toString().toIntOrNull() ?: 0) + 1
                                    numView.setText(increaseNum.toString())
                                    numView.setSelection(increaseNum.toString().length)
                                    icReduce.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
                                }
                                icReduce.setOnClickListener {
                                    // The quantity stops at 0, and the reduce icon turns inactive
                                    // at that point.
                                    var reduceNum = (numView.text.toString().toIntOrNull() ?: 0) - 1
                                    if (reduceNum <= 0) {
                                        reduceNum = 0
                                        icReduce.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
                                    } else {
                                        icReduce.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
                                    }
                                    numView.setText(reduceNum.toString())
                                    numView.setSelection(reduceNum.toString().length)
                                }
                                cancelBtn.setOnClickListener {
                                    selectNumDialog!!.dismiss()
                                    hideKeyboard(this@SendGoodsDetailList)
                                }
                                confirmBtn.setOnClickListener {
                                    // Blank or non-numeric input submits 0, which onUpdateSuccess
                                    // handles as removal of the row.
                                    val specifyNum = numView.text.toString().toIntOrNull() ?: 0
                                    val submitCollection = arrayListOf<ShoppingCarModel>()
                                    submitCollection
                                            .add(ShoppingCarModel(shoppingCarProductListBean.product_sku_id,
                                                    specifyNum,
                                                    shoppingCarProductListBean.is_selected,
                                                    0,
                                                    position))
                                    this@SendGoodsDetailList.submitShoppingCarModels(submitCollection)
                                    selectNumDialog!!.cancel()
                                    hideKeyboard(this@SendGoodsDetailList)
                                }
                                selectNumDialog!!.show()
                                showKeyboard(numView, this@SendGoodsDetailList)
                            }
                        }
                    }
                }
                // Adapter wiring only happens when rows exist. With an empty cart the RecyclerView
                // gets no adapter.
                findViewById<RecyclerView>(R.id.recyclerView)
                        .layoutManager = LinearLayoutManager(this@SendGoodsDetailList)
                findViewById<RecyclerView>(R.id.recyclerView)
                        .adapter = this@SendGoodsDetailList.mSendGoodsDetailAdapter
                (findViewById<RecyclerView>(R.id.recyclerView)
                        .itemAnimator as DefaultItemAnimator).apply {
                    // Turning off change animations keeps notifyDataSetChanged, which every
                    // callback uses, from cross-fading rows.
                    setSupportsChangeAnimations(false)
                    setChangeDuration(0L)
                }
                // Binding lets getViewByPosition, used in the child click handler, find item
                // views.
                this@SendGoodsDetailList.mSendGoodsDetailAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                findViewById<TextView>(R.id.tv_all_check_count).text = this@SendGoodsDetailList.resources.getString(R.string.send_goods_detail_list_all_check_goods_info_format)
                        .format(checkedGoodsCount)
            }
        }
        // Called whether or not the cart had rows.
        setupCollapsingToolbar()
    }

    override fun start() {

    }

    /**
     * Replaces the default exit with a slide-out to the bottom, matching the bottom-anchored
     * window.
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(0, R.anim.transparent_bottom_out)
    }

    /**
     * The loading dialog is created in initView. Touches outside it do not cancel it.
     */
    override fun showLoading() {
        this.loadingDialog?.apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    override fun hideLoading() {
        if (this.loadingDialog != null
                && this.loadingDialog!!.isShowing) {
            this.loadingDialog?.dismiss()
        }
    }

    override fun onError(errorMsg: String, errorCode: Int) {
        ToastUtil.showToast(errorMsg)
    }

    /**
     * Unlike the close button, the refresh event is posted after super.onBackPressed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBus.getDefault().post(CartRefreshEvent())
    }

    /**
     * Handles quantity, delete and sku-switch replies. A two-model list comes from a sku switch:
     * index 0 is the old sku and index 1 the new one, so the new sku is the model used. Otherwise
     * the single model is used. Its dataPosition selects the row bean, which requires the
     * positions to have been renumbered after every earlier removal.
     */
    override fun onUpdateSuccess(updateCount: String, paramsList: ArrayList<ShoppingCarModel>) {
        val model = paramsList[if (paramsList.size > 1) {
            1
        } else {
            0
        }]
        // This label uses the all-goods format, whereas onCheckUpdateSuccess uses the
        // checked-goods format for the same view.
        findViewById<TextView>(R.id.tv_all_check_count)
                .text = this@SendGoodsDetailList.resources
                .getString(
                        R.string.send_goods_detail_list_all_goods_info_format)
                .format(updateCount)

        val modelItem = this.detailItems[model.dataPosition].data as ShoppingCarListBean.Product
        if (paramsList.size > 1) {
            val oldModel = paramsList[0]
            val newModel = paramsList[1]
            // findProductNumber searches shoppingCarList. A positive result means the new sku
            // already had a cart entry. In that case the old sku's row is dropped and the existing
            // row's number is set to the new total. Otherwise the tapped row is relabelled with
            // the new sku id.
            if (findProductNumber(newModel.product_sku_id) > 0) {
                // 移除多余items
                this@SendGoodsDetailList.removeBrandItems(oldModel.product_sku_id)
                // 更新已选择商品Number
                this@SendGoodsDetailList.updateProductNumber(newModel.product_sku_id, newModel.number)
            } else {
                modelItem.product_sku_id = model.product_sku_id
            }
        } else {
            // The attribute label is rebuilt from mSpecCheckIdList and product, which hold
            // whatever the last spec dialog left. With an empty list the label becomes empty.
            val selectedText = buildSpecNames()
            modelItem.number = model.number
            modelItem.product_attr_names = selectedText
            modelItem.product_sku_id = model.product_sku_id
        }

        // A zero quantity removes rows. hasCheckedProducts tests for nonzero numbers, and
        // modelItem.number has already been set to 0 on the single-model path. Example: the
        // brand's other product has number 2, so only this product's row goes.
        if (model.number == 0) {
            val latestBrandId = modelItem.business_brand_id
            if (this@SendGoodsDetailList.hasCheckedProducts(latestBrandId)) {
                val iterator = this@SendGoodsDetailList.detailItems.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().dataPosition == model.dataPosition) {
                        iterator.remove()
                    }
                }
            } else if (this@SendGoodsDetailList.detailItems.isNotEmpty()) {
                // 删除品牌一栏，不显示
                var brandDeletePosition = 0
                this@SendGoodsDetailList.detailItems.forEachIndexed { itemPosition, itemData ->
                    if (SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_BRAND == itemData.itemType) {
                        val brandItem = itemData.data as ShoppingCarListBean
                        if (brandItem.business_brand_id == latestBrandId) {
                            brandDeletePosition = itemPosition
                        }
                    }
                }

                val iterator = this@SendGoodsDetailList.detailItems.iterator()
                while (iterator.hasNext()) {
                    val detailItem = iterator.next()
                    if (detailItem.dataPosition == model.dataPosition || detailItem.dataPosition == brandDeletePosition) {
                        iterator.remove()
                    }
                }
            }
        }

        // Renumbering must come before the next callback, because that callback indexes
        // detailItems by dataPosition.
        this.updateDataPositions()
        this.mSendGoodsDetailAdapter.notifyDataSetChanged()

        // With no rows left, the empty view shows and purchasing is turned off.
        if (detailItems.isEmpty()) {
            this.findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
            this.findViewById<CheckBox>(R.id.cb_all).isChecked = false
            this.nextEnabled = false
            this.findViewById<TextView>(R.id.tv_next)
                    .background = this@SendGoodsDetailList
                    .resources
                    .getDrawable(
                            R.drawable.icon_public_bottom_button_un_active)
        }

    }

    /**
     * Handles selection replies. Each returned model's is_selected is copied to every GOODS row
     * with the same sku id. The brand headers, the tv_next state and cb_all are then brought in
     * line with the rows.
     */
    override fun onCheckUpdateSuccess(updateCount: String, paramsList: ArrayList<ShoppingCarModel>, brandId: Int) {
        findViewById<TextView>(R.id.tv_all_check_count)
                .text = this.resources
                .getString(
                        R.string.send_goods_detail_list_all_check_goods_info_format)
                .format(updateCount)

        for (item in paramsList) {
            // 更新当前的是否选中
            if (this.detailItems.isNotEmpty()) {
                this.detailItems.forEach {
                    if (SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_GOODS == it.itemType) {
                        val modelItem = it.data as ShoppingCarListBean.Product
                        if (item.product_sku_id == modelItem.product_sku_id) {
                            modelItem.is_selected = item.is_selected
                        }
                    }
                }
            }
        }

        // A single model comes from toggling one product (or a brand with one product). The brand
        // header becomes checked only when every goods row of that brand is checked, and an empty
        // brand counts as all checked.
        if (paramsList.size == 1) {
            val brandAllCheckState = paramsList[0].is_selected
            val brandGoodsList = this.getProductsByBrand(brandId)
            if (AppConfig.CHECKED == brandAllCheckState) {
                val isAllCheck =
                        if (brandGoodsList.isNotEmpty()) {
                            var hasUnCheckGoods = false
                            brandGoodsList.forEach {
                                if (AppConfig.UNCHECKED == it.is_selected) {
                                    hasUnCheckGoods = true
                                }
                            }
                            !hasUnCheckGoods
                        } else {
                            true
                        }
                if (isAllCheck) {
                    if (this.detailItems.isNotEmpty()) {
                        this.detailItems.forEach {
                            if (SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_BRAND == it.itemType) {
                                val brandItem = it.data as ShoppingCarListBean
                                if (brandItem.business_brand_id == brandId) {
                                    brandItem.is_selected = AppConfig.CHECKED
                                    this.mSendGoodsDetailAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            } else {
                // On the unchecked path the header is cleared when any goods row of the brand is
                // unchecked. This includes the row just unchecked, so it applies whenever the
                // brand still has rows.
                val hasSingleCheckedGoods =
                        if (brandGoodsList.isNotEmpty()) {
                            var hasChecked = false
                            brandGoodsList.forEach {
                                if (AppConfig.UNCHECKED == it.is_selected) {
                                    hasChecked = true
                                }
                            }
                            hasChecked
                        } else {
                            true
                        }

                if (hasSingleCheckedGoods) {
                    if (this.detailItems.isNotEmpty()) {
                        this.detailItems.forEach {
                            if (SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_BRAND == it.itemType) {
                                val brandItem = it.data as ShoppingCarListBean
                                if (brandItem.business_brand_id == brandId) {
                                    brandItem.is_selected = AppConfig.UNCHECKED
                                    this.mSendGoodsDetailAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }
        }

        // The select-all path sets every brand header to the first model's state. An empty list
        // counts as not selected.
        if (allBrandId == brandId) {
            val allCheckedState =
                    if (paramsList.isNotEmpty()) {
                        AppConfig.CHECKED == paramsList[0].is_selected
                    } else {
                        false
                    }

            if (this.detailItems.isNotEmpty()) {
                this.detailItems.forEach {
                    if (SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_BRAND == it.itemType) {
                        val findCardState = it.data as ShoppingCarListBean
                        findCardState.is_selected =
                                if (allCheckedState) {
                                    AppConfig.CHECKED
                                } else {
                                    AppConfig.UNCHECKED
                                }
                    }
                }
            }

            this.nextEnabled = allCheckedState
            this.findViewById<TextView>(R.id.tv_next)
                    .background = if (this.nextEnabled) {
                this.resources.getDrawable(
                        R.drawable.icon_public_bottom_button)
            } else {
                this.resources.getDrawable(
                        R.drawable.icon_public_bottom_button_un_active)
            }
        }

        // The final nextEnabled depends only on the returned count, overriding the value set
        // above. Example: "0" disables the button and "3" enables it.
        this.nextEnabled = updateCount.toInt() > 0
        this.findViewById<TextView>(R.id.tv_next)
                .background = if (this.nextEnabled) {
            this.resources
                    .getDrawable(
                            R.drawable.icon_public_bottom_button)
        } else {
            this.resources
                    .getDrawable(
                            R.drawable.icon_public_bottom_button_un_active)
        }

        this.mSendGoodsDetailAdapter.notifyDataSetChanged()

        // Recomputed from shoppingCarList rather than from the rows.
        this.updateAllCheckState()

    }

    /**
     * cb_all is checked only when every sku in every brand of shoppingCarList is selected. Beans
     * whose rows were removed still take part. A list with no skus leaves it checked.
     */
    private fun updateAllCheckState() {
        var allSelectedState = AppConfig.CHECKED
        shoppingCarList!!.forEach { brandInfo ->
            brandInfo.sku
                    .forEach {
                        allSelectedState = if (it.is_selected != AppConfig.CHECKED) {
                            AppConfig.UNCHECKED
                        } else {
                            allSelectedState
                        }
                    }
        }
        this.findViewById<CheckBox>(R.id.cb_all).isChecked = AppConfig.CHECKED == allSelectedState
    }

    /**
     * Confirming sends the product with number 0 through the quantity path. onUpdateSuccess then
     * removes its row and, when needed, the brand header.
     */
    private fun showDeleteDialog(itemData: ShoppingCarListBean.Product, position: Int) {
        val dialog = DialogUtil.build(this@SendGoodsDetailList, this@SendGoodsDetailList.getString(R.string.delete_good_text), null) {
            val submitCollection = arrayListOf<ShoppingCarModel>()
            submitCollection
                    .add(ShoppingCarModel(itemData.product_sku_id,
                            0,
                            itemData.is_selected,
                            0,
                            position))
            this@SendGoodsDetailList.submitShoppingCarModels(submitCollection)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Fully selected brands whose skus are all still listed are passed as they are. Other brands
     * are rebuilt with only their selected, still listed skus and marked selected. Nothing starts
     * when nothing is selected.
     */
    private fun launchConfirmOrder() {
        if (this.shoppingCarList != null) {
            val shoppingCarList = arrayListOf<ShoppingCarListBean>()
            this.shoppingCarList!!
                    .forEach {
                        // isProductShown is what excludes skus whose rows were removed after a
                        // zero quantity.
                        if (AppConfig.CHECKED == it.is_selected && it.sku.all { product -> isProductShown(product) }) {
                            shoppingCarList.add(it)
                        } else {
                            val skuCollection = arrayListOf<ShoppingCarListBean.Product>()
                            it.sku
                                    .forEach { product ->
                                        if (AppConfig.CHECKED == product.is_selected && isProductShown(product)) {
                                            skuCollection.add(product)
                                        }
                                    }
                            if (skuCollection.isNotEmpty()) {
                                // The rebuilt brand keeps the brand id, name and logo but carries
                                // only the filtered skus.
                                shoppingCarList.add(ShoppingCarListBean(skuCollection, it.business_brand_id, it.brand_name, it.brand_logo, AppConfig.CHECKED))
                            }
                        }
                    }
            if (shoppingCarList.isNotEmpty()) {
                // This activity stays open underneath the confirm screen.
                val intent = Intent(this@SendGoodsDetailList, RetailConfirmOrderActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable(shoppingCarDataKey, shoppingCarList)
                bundle.putInt(RetailConfirmOrderActivity.fromPageKey, RetailConfirmOrderActivity.fromPageCartType)
                intent.putExtras(bundle)
                this.startActivity(intent)
            }
        }
    }


    /**
     * Compares by reference, so a product counts as shown only when a row holds the very bean from
     * shoppingCarList.
     */
    private fun isProductShown(product: ShoppingCarListBean.Product): Boolean =
            this.detailItems.any { it.data === product }

    /**
     * Builds one selection model per GOODS row of the brand, or of every brand when given
     * allBrandId. Each model keeps the row's number and uses the row index as dataPosition. No
     * request is made when nothing matches.
     */
    private fun checkGoodsByBrand(brand_id: Int, is_selected: Int) {
        if (this.detailItems.isNotEmpty()) {
            val submitCollection = arrayListOf<ShoppingCarModel>()
            detailItems.forEachIndexed { index, itemData ->
                if (SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_GOODS == itemData.itemType) {
                    val modelItem = itemData.data as ShoppingCarListBean.Product
                    if (allBrandId == brand_id || modelItem.business_brand_id == brand_id) {
                        submitCollection
                                .add(ShoppingCarModel(modelItem.product_sku_id,
                                        modelItem.number,
                                        is_selected,
                                        1,
                                        index))
                    }
                }
            }
            if (submitCollection.isNotEmpty()) {
                this.submitSelections(submitCollection, brand_id)
            }
        }
    }

    /**
     * Sends a one-model list, which makes onCheckUpdateSuccess take its single-model branch and
     * re-evaluate the product's brand header.
     */
    private fun submitProductSelection(product: ShoppingCarListBean.Product, is_selected: Int, position: Int) {
        val submitCollection = arrayListOf<ShoppingCarModel>()
        submitCollection
                .add(ShoppingCarModel(product.product_sku_id,
                        product.number,
                        is_selected,
                        1,
                        position))
        this@SendGoodsDetailList.submitSelections(submitCollection, product.business_brand_id)
    }

    /**
     * Collects GOODS row beans in row order. allBrandId matches every row, and an unknown brand
     * gives an empty list.
     */
    private fun getProductsByBrand(brandId: Int): ArrayList<ShoppingCarListBean.Product> {
        val brandGoodsList = arrayListOf<ShoppingCarListBean.Product>()
        if (this.detailItems.isNotEmpty()) {
            this.detailItems.forEach {
                if (SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_GOODS == it.itemType) {
                    val shoppingCarProductListBean = it.data as ShoppingCarListBean.Product
                    if (allBrandId == brandId ||
                            shoppingCarProductListBean.business_brand_id == brandId) {
                        brandGoodsList.add(shoppingCarProductListBean)
                    }
                }
            }
        }
        return brandGoodsList
    }

    /**
     * Despite testing 'checked', this looks only at number: true when any product of the brand
     * still has a nonzero number.
     */
    private fun hasCheckedProducts(brandId: Int): Boolean {
        var hasChecked = false
        val brandGoodsList = this.getProductsByBrand(brandId)
        brandGoodsList.forEach {
            hasChecked =
                    if (it.number != 0) {
                        true
                    } else {
                        hasChecked
                    }
        }
        return hasChecked
    }

    /**
     * Removes the row of the given sku, not a brand. The last matching row index is looked up and
     * the rows whose dataPosition equals it are dropped, which relies on positions being
     * renumbered.
     */
    private fun removeBrandItems(product_sku_id: Int) {
        if (this.detailItems.isNotEmpty()) {
            val shoppingCarProductPosition = this@SendGoodsDetailList.indexOfProductItem(product_sku_id)
            if (shoppingCarProductPosition >= 0) {
                val iterator = this@SendGoodsDetailList.detailItems.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().dataPosition == shoppingCarProductPosition) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * Sets both selectNum and number on every row carrying this sku.
     */
    private fun updateProductNumber(product_sku_id: Int, num: Int) {
        if (this.detailItems.isNotEmpty()) {
            this.detailItems.forEach {
                if (SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_GOODS == it.itemType) {
                    val modelItem = it.data as ShoppingCarListBean.Product
                    if (product_sku_id == modelItem.product_sku_id) {
                        modelItem.selectNum = num
                        modelItem.number = num
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the last GOODS row carrying the sku, or -1.
     */
    private fun indexOfProductItem(product_sku_id: Int): Int {
        var shoppingCarProductItemPosition = -1
        if (this.detailItems.isNotEmpty()) {
            this.detailItems.forEachIndexed { index, item ->
                if (SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_GOODS == item.itemType) {
                    val shoppingCarProductListBean = item.data as ShoppingCarListBean.Product
                    if (product_sku_id == shoppingCarProductListBean.product_sku_id) {
                        shoppingCarProductItemPosition = index
                    }
                }
            }
        }
        return shoppingCarProductItemPosition
    }

    //设置规格值,点击在  规格弹层
    private fun buildSpecDialog(dataPosition: Int) {
        // Builds a new SpecDialog with one tag group per product attribute and wires the quantity
        // controls and confirm. It then shows the dialog, pre-checks the tags of the product's
        // current sku and finally writes the current number into the quantity field. product must
        // already hold the copy set by the spec click handler.
        val inflater = LayoutInflater.from(this@SendGoodsDetailList)
        this.specDialog = SpecDialog(this@SendGoodsDetailList)
        specDialog!!.setCanceledOnTouchOutside(false)
        specDialog!!.setContentView(R.layout.dialog_select_goods_spec)
        specDialog!!.contentView!!.apply {
            val goodsCover = this.findViewById<ImageView>(R.id.iv_spec_pic2)
            val assureBtn = this.findViewById<TextView>(R.id.tv_spec_confirm)
            val specsLayout = this.findViewById<LinearLayout>(R.id.ll_spec_area)
            val goodsTitleView = this.findViewById<TextView>(R.id.tv_good_name)
            val reduceBtn = this.findViewById<ImageView>(R.id.iv_reduce)
            val increaseBtn = this.findViewById<ImageView>(R.id.iv_add)
            numEditText = this.findViewById(R.id.tv_num_count)
            // Rewrites the field after every edit to normalise it. Example: typing "05" stores
            // selectNum 5 and sets the text to "5". Blank text becomes "0". The flag is raised
            // before that setText so that the callback it causes only lowers the flag again.
            numEditText!!.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (this@SendGoodsDetailList.ignoreTextChange) {
                        this@SendGoodsDetailList.ignoreTextChange = false
                    } else {
                        numText = numEditText!!.text.toString()
                        this@SendGoodsDetailList.ignoreTextChange = true
                        if (numText == "") {
                            numText = "0"
                        }
                        product!!.selectNum = numText.toInt()
                        if (numText.toInt() == 0) {
                            numEditText!!.setText(numText)
                            numEditText!!.setSelection(numText.length)
                            reduceBtn.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
                        } else {
                            val n = numEditText!!.text.toString().toInt()
                            numEditText!!.setText(n.toString())
                            numEditText!!.setSelection(n.toString().length)
                            reduceBtn.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
                        }
                    }
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }
            })
            //清除布局
            specsLayout.removeAllViews()

            //点击减少数量
            reduceBtn.setOnClickListener {
                // Stops at 0. Both setText calls trigger the watcher, which also writes selectNum.
                var reduceNum = numEditText!!.text.toString().toInt() - 1
                if (reduceNum <= 0) {
                    numEditText!!.setText(0.toString())
                    reduceBtn.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
                    reduceNum = 0
                } else if (reduceNum > 0) {
                    numEditText!!.setText(reduceNum.toString())
                    reduceBtn.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
                }
                product!!.selectNum = reduceNum
                numEditText!!.setText(reduceNum.toString())
            }
            //点击增加数量
            increaseBtn.setOnClickListener {
                // Called for its side effects: it refreshes selectedSku, or shows the choose-spec
                // toast when groups are unselected. Its result is ignored, so the count still
                // rises.
                this@SendGoodsDetailList.isSpecSelectionValid()
                val increaseNum = numEditText!!.text.toString().toInt() + 1
                product!!.selectNum = increaseNum
                numEditText!!.setText(increaseNum.toString())
            }
            //点击确定底部按钮
            //将购物车的数据重新编辑
            assureBtn.setOnClickListener {
                // Confirm requires one checked tag per group and a matching sku. Otherwise the
                // dialog stays open.
                if (this@SendGoodsDetailList.isSpecSelectionValid() && selectedSku != null) {
                    val dataCollection = arrayListOf<ShoppingCarModel>()
                    // 其他已选择的
                    if (selectedSku!!.sku_id != product!!.product_sku_id) {
                        // 如果有切换规格，更新使用切换后的数量，否则使用本身原有数量
                        val otherSKuDate: Int = findProductNumber(selectedSku!!.sku_id)
                        // When switching to a sku that already has a cart entry, the quantities
                        // add up. Example: the other sku has 3 and the dialog shows 2, so 5 is
                        // sent.
                        val number: Int = if (otherSKuDate > 0) {
                            otherSKuDate + product!!.selectNum
                        } else {
                            product!!.selectNum
                        }
                        // 点击当前的数量
                        dataCollection.add(ShoppingCarModel(product!!.product_sku_id,
                                0,
                                1,
                                1,
                                dataPosition))
                        //点击切换已选择的规格
                        dataCollection
                                .add(ShoppingCarModel(selectedSku!!.sku_id,
                                        number,
                                        1,
                                        1,
                                        dataPosition))
                        // The old sku goes first with 0 and the new sku second, and both carry the
                        // tapped row's dataPosition. onUpdateSuccess depends on that order.
                        this@SendGoodsDetailList.submitShoppingCarModels(dataCollection)
                    } else {
                        //点击当前的数量
                        dataCollection.add(ShoppingCarModel(product!!.product_sku_id,
                                product!!.selectNum,
                                1,
                                1,
                                dataPosition))
                        // Same sku: one model with the dialog quantity, so onUpdateSuccess also
                        // rewrites the row's number and attribute label.
                        this@SendGoodsDetailList.submitShoppingCarModels(dataCollection)
                    }
                    specDialog!!.dismiss()
                }
            }
            //add dialog data
            GlideApp
                    .with(this@SendGoodsDetailList)
                    .load(product!!.cover)
                    .placeholder(R.color.white)
                    .transition(DrawableTransitionOptions().crossFade())
                    .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(DensityUtil.dp2px(3), 0, RoundedCornersTransformation.CornerType.ALL))))
                    .thumbnail(0.5f)
                    .into(goodsCover)
            // Group i's flow layout gets view id i and is appended to mCustomTagViewList at index
            // i, so a group's view id and list index stay equal.
            goodsTitleView.text = product!!.name

            run {
                var i = 0
                val len = product!!.attr.size
                while (i < len) {
                    val specData = product!!.attr[i]
                    val specItemView = LayoutInflater.from(this@SendGoodsDetailList).inflate(R.layout.layout_retail_spec_item_view, null)
                    val specNameView = specItemView.findViewById<TextView>(R.id.tv_spec_name)
                    val tagSpecView = specItemView.findViewById<CustomTagFlowLayout>(R.id.tag_layout_spec)
                    tagSpecView.id = i
                    mCustomTagViewList.add(tagSpecView)
                    specNameView.text = specData.key
                    //规格数据
                    val specTags = arrayListOf<ShoppingCarListBean.Product.Value>()
                    for (j in specData.value.indices) {
                        specTags.add(specData.value[j])
                    }
                    val groupIndex = i
                    tagSpecView.setAdapter(object : TagAdapter<ShoppingCarListBean.Product.Value>(specTags) {
                        override fun getView(parent: FlowLayout?,
                                             position: Int,
                                             value: ShoppingCarListBean.Product.Value): View {
                            // 创建tagView
                            val tagView =
                                    inflater
                                            .inflate(
                                                    R.layout.item_retail_spec_tag,
                                                    tagSpecView as ViewGroup,
                                                    false) as TextView
                            // A tag's view id is its attr_id. Later lookups identify a tag by the
                            // id of the CustomTagView's first child.
                            tagView.id = value.attr_id
                            tagView.text = value.attr_val
                            tagView.tag = value
                            return tagView
                        }

                        override fun onSelected(position: Int, tagView: View?) {
                            val text = tagView as TextView
                            val customTagView = tagSpecView.getChildAt(position) as CustomTagView
                            customTagView.setIsChecked(CustomTagView.STATE_CHECKED)
                            // The group index is stored on the wrapping CustomTagView.
                            // findSpecGroupIndex reads it back.
                            customTagView.tag = groupIndex
                            mSpecCheckIdList.add(specTags[position].attr_id)
                            selectedSpecId = specTags[position].attr_id
                            specGroupIndex = groupIndex
                            text.setTextColor(this@SendGoodsDetailList.resources.getColor(R.color.good_level_color))
                            text.background = this@SendGoodsDetailList.resources.getDrawable(R.drawable.shape_retail_spec_tag_check)
                            // The other groups are redrawn after each check, and the quantity is
                            // reset to 1 through the watcher.
                            this@SendGoodsDetailList.refreshSpecTags()
                            //规格状态发生变化，数量重置
                            this@SendGoodsDetailList.resetNumText()
                        }

                        override fun onUnselected(position: Int, tagView: View?) {
                            val text = tagView as TextView
                            val customTagView = tagSpecView.getChildAt(position) as CustomTagView
                            customTagView.setIsChecked(CustomTagView.STATE_NORMAL)
                            text.setTextColor(this@SendGoodsDetailList.resources.getColor(R.color.text_color))
                            text.background = this@SendGoodsDetailList.resources.getDrawable(R.drawable.shape_retail_spec_tag)
                            // 取消选择当前规格
                            this@SendGoodsDetailList.unselectSpec(specTags[position].attr_id)
                        }
                    })
                    specsLayout.addView(specItemView)

                    ++i
                }
            }
            // 关闭
            this.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
                specDialog!!.dismiss()
            }
        }
        // Pre-selection runs after show, once the flow layouts have their child tag views.
        specDialog!!.show()

        // 选中已选择的规格
        var productSpecId: List<Int>? = null
        // Finds the attr id list of the sku the product currently uses. If several skus match, the
        // last one wins.
        val contextSkuId = product!!.product_sku_id
        for (j in product!!.sku.indices) {
            val productSku = product!!.sku[j]
            // 同一个sku
            if (productSku.sku_id == contextSkuId) {
                productSpecId = productSku.attr
            }
        }
        // Each of the sku's attr ids is matched against every tag in every group. Matching tags
        // are selected and styled, and their tag is set to the position in the sku's attr list.
        if (productSpecId != null && productSpecId.isNotEmpty()) {
            for (i in productSpecId.indices) {
                val checkSpecId = productSpecId[i]
                // 具体选中的规格id
                for (j in mCustomTagViewList.indices) {
                    // 当前规格组
                    val customTagFlowLayoutItem = mCustomTagViewList[j]
                    for (m in 0 until customTagFlowLayoutItem.childCount) {
                        // 每个具体的规格标签
                        val specTag = customTagFlowLayoutItem.getChildAt(m) as CustomTagView
                        val specText = specTag.getChildAt(0) as TextView
                        val specId = specText.id
                        if (checkSpecId == specId) {
                            // 设置选中状态
                            customTagFlowLayoutItem.selectTag(specTag, m)
                            specTag.setIsChecked(CustomTagView.STATE_CHECKED)
                            specTag.tag = i
                            specText.setTextColor(this@SendGoodsDetailList.resources.getColor(R.color.good_level_color))
                            specText.background = this@SendGoodsDetailList.resources.getDrawable(R.drawable.shape_retail_spec_tag_check)
                        }
                    }
                }
            }

            // The last attr id and its list position become the latest selection. refreshSpecTags
            // then leaves that group alone.
            selectedSpecId = productSpecId[productSpecId.size - 1]
            specGroupIndex = productSpecId.size - 1
            this@SendGoodsDetailList.refreshSpecTags()
        }

        // Set last, so the field shows the cart number even if a reset to 1 happened during
        // pre-selection. The watcher copies it into selectNum.
        numEditText!!.setText(product!!.number.toString())
    }


    /**
     * Drops the first occurrence of the id. If ids remain and the removed one was the latest
     * selection, the last remaining id takes its place and the rest of its group is reset. Every
     * other case just redraws the groups.
     */
    private fun unselectSpec(specId: Int) {
        if (mSpecCheckIdList.size > 0) {
            mSpecCheckIdList.remove(specId)
            if (mSpecCheckIdList.size > 0) {
                if (this.selectedSpecId >= 0) {
                    if (this.selectedSpecId == specId) {
                        this.selectedSpecId = this.mSpecCheckIdList[mSpecCheckIdList.lastIndex]
                        uncheckOtherSpecs(this.selectedSpecId)
                    } else {
                        // 更新UI
                        this.refreshSpecTags()
                    }
                }
            } else {
                this.refreshSpecTags()
            }
        } else {
            // 更新UI
            this.refreshSpecTags()
        }
    }

    /**
     * Redraws every group except specGroupIndex. Checked tags are left alone. Unchecked tags
     * become selectable when hasSkuForSpec finds a sku combining them with the latest selection,
     * and disabled otherwise. With nothing checked, every tag returns to normal.
     */
    private fun refreshSpecTags() {
        if (mCustomTagViewList.size > 0) {
            mCustomTagViewList
                    .forEach { item ->
                        if (mSpecCheckIdList.size > 0) {
                            if (item.id == this.specGroupIndex) {
                                // 当前组不处理
                                return@forEach
                            }
                            for (index in 0 until item.childCount) {
                                val chileItem = (item.getChildAt(index) as CustomTagView)
                                val customTagViewId = chileItem.getChildAt(0).id
                                var isChecked = false
                                mSpecCheckIdList.forEach { checkId ->
                                    if (checkId == customTagViewId) {
                                        isChecked = true
                                    }
                                }
                                if (isChecked) {
                                    // 选中不处理
                                    continue
                                } else {
                                    if (this.hasSkuForSpec(customTagViewId)) {
                                        // 可以加入购物车，设置可选
                                        chileItem.setIsChecked(CustomTagView.STATE_NORMAL)
                                        val customTagText = (chileItem.getChildAt(0) as TextView)
                                        customTagText.setTextColor(this@SendGoodsDetailList.resources.getColor(R.color.text_color))
                                        customTagText.background = this@SendGoodsDetailList.resources.getDrawable(R.drawable.shape_retail_spec_tag)
                                    } else {
                                        // 当前规格不可购买，禁用规格
                                        chileItem.setIsChecked(CustomTagView.STATE_DISABLED)
                                        val customTagText = (chileItem.getChildAt(0) as TextView)
                                        customTagText.setTextColor(this@SendGoodsDetailList.resources.getColor(R.color.hint_text_color))
                                        customTagText.background = this@SendGoodsDetailList.resources.getDrawable(R.drawable.shape_retail_spec_tag)
                                    }
                                }
                            }
                        } else {
                            // 规格已被全部取消，重置回可选
                            for (index in 0 until item.childCount) {
                                val chileItem = (item.getChildAt(index) as CustomTagView)
                                chileItem.setIsChecked(CustomTagView.STATE_NORMAL)
                                val customTagText = (chileItem.getChildAt(0) as TextView)
                                customTagText.setTextColor(this@SendGoodsDetailList.resources.getColor(R.color.text_color))
                                customTagText.background = this@SendGoodsDetailList.resources.getDrawable(R.drawable.shape_retail_spec_tag)
                            }
                        }
                    }
        }
    }

    /**
     * Resets every tag in specId's group except specId itself. Nothing happens when the group
     * cannot be found.
     */
    private fun uncheckOtherSpecs(specId: Int) {
        val skuGroupId = this.findSpecGroupIndex(specId)
        if (skuGroupId >= 0) {
            val specLayout = this.mCustomTagViewList[skuGroupId]
            for (j in 0 until specLayout.childCount) {
                val item = specLayout.getChildAt(j) as CustomTagView
                val customTagText = item.getChildAt(0)
                if (customTagText.id != specId) {
                    // 其他所有标签
                    item.setIsChecked(CustomTagView.STATE_NORMAL)
                    val customTagText = (item.getChildAt(0) as TextView)
                    customTagText.setTextColor(this@SendGoodsDetailList.resources.getColor(R.color.text_color))
                    customTagText.background = this@SendGoodsDetailList.resources.getDrawable(R.drawable.shape_retail_spec_tag)
                }
            }
        }
    }

    /**
     * Reads the group index stored on the CustomTagView that wraps the tag. The last match wins,
     * and -1 is returned when no tag has this id.
     */
    private fun findSpecGroupIndex(specId: Int): Int {
        var groupIndex = -1
        if (this.mCustomTagViewList.size > 0) {
            this.mCustomTagViewList
                    .forEach { tagFlowLayout ->
                        for (index in 0 until tagFlowLayout.childCount) {
                            val customTagView = (tagFlowLayout.getChildAt(index) as CustomTagView)
                            val customTagText = (customTagView.getChildAt(0) as TextView)
                            val customTagViewId = customTagText.id
                            if (specId == customTagViewId) {
                                groupIndex = Integer.parseInt(customTagView.tag.toString())
                            }
                        }
                    }

        }
        return groupIndex
    }

    private fun resetNumText() {
        // Goes through the TextWatcher, so product.selectNum also becomes 1.
        this@SendGoodsDetailList.numEditText!!.setText("1")
    }


    /**
     * Valid only when the number of checked ids equals the number of spec groups and at least one
     * sku has all of them. The first such sku becomes selectedSku. With complete ids but no
     * matching sku, it returns false without a toast.
     */
    private fun isSpecSelectionValid(): Boolean {
        if (this.product!!.attr.size == this.mSpecCheckIdList.size) {
            // 重新获取数据
            val skuCollection = arrayListOf<ShoppingCarListBean.Product.Sku>()
            // A copy is passed because filterSkusByAttr empties and refills the list it receives.
            skuCollection.addAll(product!!.sku)
            // 完全匹配
            val finalCollection = this.filterSkusByAttr(skuCollection)
            if (finalCollection.isNotEmpty()) {
                selectedSku = finalCollection[0]
                return true
            }
        } else {
            ToastUtil.showToast("请选择规格")
        }
        return false
    }

    /**
     * Narrows the skus to those containing every checked id by moving them between two lists, one
     * id at a time. Example: X(1,3), Y(1,4), Z(2,3) with ids [1,3]: after 1, finalCollection holds
     * X and Y. After 3, skuCollection holds X. X is returned. With no checked ids the input comes
     * back unchanged.
     */
    private fun filterSkusByAttr(skuCollection: ArrayList<ShoppingCarListBean.Product.Sku>): ArrayList<ShoppingCarListBean.Product.Sku> {
        val finalCollection = arrayListOf<ShoppingCarListBean.Product.Sku>()
        if (this.mSpecCheckIdList.size > 0) {
            this.mSpecCheckIdList
                    .forEach { attrInt ->
                        if (finalCollection.size > 0) {
                            finalCollection.forEach {
                                it.attr.forEach { attr ->
                                    if (attrInt == attr) {
                                        skuCollection.add(it)
                                    }
                                }
                            }
                            finalCollection.clear()
                        } else {
                            skuCollection.forEach {
                                it.attr.forEach { attr ->
                                    if (attrInt == attr) {
                                        finalCollection.add(it)
                                    }
                                }
                            }
                            skuCollection.clear()
                        }
                    }
        }
        return if (skuCollection.size > 0) {
            skuCollection
        } else {
            finalCollection
        }
    }

    /**
     * Only skus containing selectedSpecId are considered, not the full checked set. Example:
     * latest 1 with X(1,3), Y(1,4), Z(2,3): tag 3 gives true and tag 2 gives false. It returns
     * false when nothing is checked.
     */
    private fun hasSkuForSpec(attrInt: Int): Boolean {
        var isExist = false
        if (this.mSpecCheckIdList.size > 0) {
            //规格已选（判断是否存在sku完全匹配下）
            val skuCollection = arrayListOf<ShoppingCarListBean.Product.Sku>()
            // 基于选中的规格值，筛选sku属性组合
            for (j in this.product!!.sku.indices) {
                val sku = this.product!!.sku[j]
                for (m in sku.attr.indices) {
                    val currentSkuSpecId = sku.attr[m]
                    if (currentSkuSpecId == this.selectedSpecId) {
                        skuCollection.add(sku)
                    }
                }
            }
            // 遍历结果
            skuCollection.forEach {
                it.attr.forEach {
                    isExist =
                            if (it == attrInt) {
                                true
                            } else {
                                isExist
                            }
                }
            }
        }

        return isExist
    }

    /**
     * Builds "key:value|" for each checked id in checking order, for example "Color:Red|Size:M|",
     * keeping the trailing bar.
     */
    private fun buildSpecNames(): String {
        val groupNameSb = StringBuilder()
        for (i in this.mSpecCheckIdList.indices) {
            val checkId = this.mSpecCheckIdList[i]
            for (j in product!!.attr.indices) {
                val spec = product!!.attr[j]
                val key = spec.key
                for (m in spec.value.indices) {
                    val value = spec.value[m]
                    val attrId = value.attr_id
                    if (attrId == checkId) {
                        groupNameSb.append(key + ":" + value.attr_val + "|")
                    }
                }
            }
        }
        return groupNameSb.toString()
    }

    /**
     * The list goes under the key "product_sku" and is also passed as is, so onUpdateSuccess
     * receives the same models with their dataPosition.
     */
    private fun submitShoppingCarModels(params: ArrayList<ShoppingCarModel>) {
        val paramsData = mapOf(Pair("product_sku", params))
        mPresenter.updateShoppingCar(paramsData, params)
    }

    /**
     * brandId travels with the request so that onCheckUpdateSuccess knows which header to
     * re-evaluate, or that all headers change.
     */
    private fun submitSelections(params: ArrayList<ShoppingCarModel>, brandId: Int) {
        val paramsData = mapOf(Pair("product_sku", params))
        mPresenter.updateCheckState(paramsData, params, brandId)
    }


    /**
     * Restores dataPosition to equal the list index after removals.
     */
    private fun updateDataPositions() {
        if (this.detailItems.isNotEmpty()) {
            this.detailItems.forEachIndexed { index, item ->
                item.dataPosition = index
            }
        }
    }

    /**
     * Looks up a sku's number in shoppingCarList, not in the rows, and returns -1 when the sku is
     * absent. The last match wins.
     */
    private fun findProductNumber(sku_id: Int): Int {
        var number = -1
        if (this.shoppingCarList != null && this.shoppingCarList!!.isNotEmpty()) {
            this.shoppingCarList!!
                    .forEach {
                        if (it.sku.isNotEmpty()) {
                            it.sku.forEach { product ->
                                number = if (product.product_sku_id == sku_id) {
                                    product.number
                                } else {
                                    number
                                }
                            }
                        }
                    }
        }
        return number
    }

    private fun setupCollapsingToolbar() {
        // Binding is delayed by 300 ms on the current thread's looper, after the views exist.
        Handler().postDelayed({
            val ctb = this@SendGoodsDetailList.findViewById<CollapsingToolbarLayout>(R.id.collapsing_tool_bar)
            AppBarHelper.bindScrollView(ctb, findViewById<RecyclerView>(R.id.recyclerView))
        }, 300L)
    }

    companion object {
        /**
         * Intent and bundle key for the serialized cart list, used both when reading and when
         * passing it to the confirm screen.
         */
        val shoppingCarDataKey = "shopping_car_data"
        /**
         * Passed as a brand id where every goods row should match. checkGoodsByBrand,
         * getProductsByBrand and onCheckUpdateSuccess test for it explicitly.
         */
        val allBrandId = -11002712
    }

}
