/*
 * Runs the after-sale application screen for one order product, as a refund (start type 2) or an
 * exchange (start type 6), either creating a new application or editing one passed in as a detail
 * bean. initData reads the intent extras, initView binds the product and controls, and fillForm
 * switches the layout for the current type and prefills values from any existing detail. Reasons,
 * exchange goods, refund figures and upload tokens are requested from the presenter and arrive
 * through the AfterSaleApplyView callbacks, which often resume the flow that asked for them. On
 * submit, local proof images are uploaded first and refunds fetch figures for the current count if
 * needed; then the order bean is built and sent as a create or an edit.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ui.AfterSaleApplyProofAdapter
import app.view2.AfterSaleApplyView
import com.luck.picture.lib.PictureSelector
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AfterSaleDetailBean
import com.renvarex.wukong.mvp.bean.AfterSaleProblemBean
import com.renvarex.wukong.mvp.bean.CreateAfterSaleOrderBean
import com.renvarex.wukong.mvp.bean.CreateAfterSaleSuccessBean
import com.renvarex.wukong.mvp.bean.ExchangeProduct
import com.renvarex.wukong.mvp.bean.OrderProduct
import com.renvarex.wukong.mvp.bean.PayData
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.mvp.bean.RefundInfo
import com.renvarex.wukong.mvp.bean.SelectAttrBean
import com.renvarex.wukong.mvp.bean.Sku
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.mvp.presenter.AfterSaleApplyPresenter
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.ImageUploader
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.dialog.BottomRadioSelectDialog
import com.renvarex.wukong.widget.dialog.OnAttrSelectedListener
import com.renvarex.wukong.widget.dialog.OnCheckedChangeListener
import com.renvarex.wukong.widget.dialog.SkuSelectDialog
import kotlinx.android.synthetic.main.activity_after_sale_apply.*

class AfterSaleApplyActivity : BaseActivity(), AfterSaleApplyView {

    // All three starters send the same three extras and launch for a result; this screen sets
    // RESULT_OK before finishing in onSubmitStart and onSubmitSuccess. startEdit differs from
    // startRefund only in the request code.
    companion object {
        /**
         * START_TYPE 2 puts the screen into the refund flow. initData reads the product with
         * getSerializableExtra and casts it, so OrderProduct must travel as a Serializable.
         */
        fun startRefund(activity: Activity, product: OrderProduct, afterSaleDetailBean: AfterSaleDetailBean?) {
            val intent = Intent(activity, AfterSaleApplyActivity::class.java)
            intent.putExtra("START_TYPE", 2)
            intent.putExtra("product", product)
            intent.putExtra("AFTER_SALE_DETAIL_BEAN", afterSaleDetailBean)
            activity.startActivityForResult(intent, 0x3010)
        }

        /**
         * START_TYPE 6 puts the screen into the exchange flow.
         */
        fun startExchange(activity: Activity, product: OrderProduct, afterSaleDetailBean: AfterSaleDetailBean?) {
            val intent = Intent(activity, AfterSaleApplyActivity::class.java)
            intent.putExtra("START_TYPE", 6)
            intent.putExtra("product", product)
            intent.putExtra("AFTER_SALE_DETAIL_BEAN", afterSaleDetailBean)
            activity.startActivityForResult(intent, 0x3011)
        }

        fun startEdit(activity: Activity, product: OrderProduct, afterSaleDetailBean: AfterSaleDetailBean?) {
            val intent = Intent(activity, AfterSaleApplyActivity::class.java)
            intent.putExtra("START_TYPE", 2)
            intent.putExtra("product", product)
            intent.putExtra("AFTER_SALE_DETAIL_BEAN", afterSaleDetailBean)
            activity.startActivityForResult(intent, 0x3011)
        }
    }

    // Assigned in initData and read by nearly every other member, so initData must run before
    // them.
    lateinit var product: OrderProduct
    // Non-null means an existing application is being edited. It decides isCreate, prefills the
    // form and adds post_sale_order_id to refund queries.
    var afterSaleDetail: AfterSaleDetailBean? = null
    private var reasonDialog: BottomRadioSelectDialog? = null
    private var typeDialog: BottomRadioSelectDialog? = null
    private var exchangeDialog: SkuSelectDialog? = null
    // Stays null until showProblemList stores the presenter's result. The reason dialog is built
    // from it lazily.
    private var problemList: List<AfterSaleProblemBean>? = null
    // Filled by showBuyInfo. showExchangeDialog dereferences it with !!, so the dialog is only
    // opened after it arrives.
    private var exchangeBuy: WuKongGroupDetailBean.Buy? = null
    private var isCreate = false
    private var selectedProblem: AfterSaleProblemBean? = null
    // Picked in the exchange dialog or rebuilt from an existing detail. Exchange submission
    // requires it.
    private var exchangeSku: WuKongGroupDetailBean.Buy.Sku? = null
    // Last refund figures received. Its num is compared with the typed count to decide whether
    // figures must be fetched again.
    private var refundInfo: RefundInfo? = null
    // 2 means refund and 6 means exchange. It defaults to 2 and changes through the type dialog.
    private var startType = 2
    // Dialog position 0 maps to start type 2 and position 1 to start type 6 (see showTypeDialog).
    private val typeNames = listOf("退货退款", "换货")
    // Filled when reasonDialog is built. showRefundLayout clears it together with the dialog so
    // the names are not appended twice.
    private val reasonNames = arrayListOf<String>()
    private var selectAttrs = mutableListOf<SelectAttrBean>()
    // Set by onSubmitClick. showUploadToken uploads these paths and appends the returned URLs to
    // uploadedUrls, which is the list finally submitted.
    private val localImagePaths = arrayListOf<String>()
    private val uploadedUrls = arrayListOf<String>()
    private lateinit var proofAdapter: AfterSaleApplyProofAdapter
    // Created lazily, but the init block touches it during construction, so it exists from then
    // on.
    private val presenter by lazy { AfterSaleApplyPresenter() }

    // Attaches at construction; onDestroy detaches.
    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_after_sale_apply
    }

    // With no START_TYPE extra the screen falls back to refund (2). isCreate is true only when no
    // detail bean was passed.
    override fun initData() {
        startType = intent.getIntExtra("START_TYPE", 2)
        product = intent.getSerializableExtra("product") as OrderProduct
        val afterSaleDetailBean = intent.getSerializableExtra("AFTER_SALE_DETAIL_BEAN")
        if (afterSaleDetailBean != null) {
            afterSaleDetail = afterSaleDetailBean as AfterSaleDetailBean
        }
        isCreate = afterSaleDetail == null
    }

    override fun initView() {
        Glide.with(this)
            .load(product.cover)
            .placeholder(com.luck.picture.lib.R.color.white)
            .thumbnail(0.5f)
            .into(riv_product)
        tv_product_name.text = product.name
        // A coupon unit price of zero or less falls back to the consumer price. For example, a
        // coupon price of 0 with a consumer price of 59 shows 59.
        var price = product.coupon_unit_price
        if (price <= 0) {
            price = product.consumer_price
        }
        tv_order_price.text = getString(R.string.price_unit) + PriceFormatter.formatPrice(price)
        tv_product_number.text = "x${product.number}"

        val attr = product.attrs
        if (!attr.isNullOrEmpty()) {
            tv_attr.text = "规格: $attr"
        } else {
            tv_attr.text = "规格: 均码"
        }

        // Only new applications may change type, and the type dialog opens at once. In edit mode
        // the type row gets no listener and its compound drawables are cleared.
        if (isCreate) {
            ll_after_sale_type.setOnClickListener(::onTypeClick)
            showTypeDialog()
            typeDialog?.show()
        } else {
            tv_after_sale_type_value.setCompoundDrawables(null, null, null, null)
        }
        ll_select.setOnClickListener(::onSelectClick)

        // The guard keeps offsets from stacking if initView runs again on the same RecyclerView.
        if (rv_proof.getItemDecorationCount() == 0) {
            rv_proof.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Spacing for the 3-column grid: column 1 gets 3dp on the left, column 2 gets 5dp,
                // and every row after the first gets 8dp on top. For example, position 4 is column
                // 1 of row 2, so it gets left 3dp and top 8dp.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildAdapterPosition(view)
                    when (position % 3) {
                        1 -> outRect.left = DisplayUtils.dp2px(this@AfterSaleApplyActivity, 3)
                        2 -> outRect.left = DisplayUtils.dp2px(this@AfterSaleApplyActivity, 5)
                        else -> outRect.left = 0
                    }
                    outRect.right = 0
                    outRect.bottom = 0
                    outRect.top = if (position >= 3) {
                        DisplayUtils.dp2px(this@AfterSaleApplyActivity, 8)
                    } else {
                        0
                    }
                }
            })
        }
        rv_proof.layoutManager = GridLayoutManager(this, 3)
        proofAdapter = AfterSaleApplyProofAdapter()
        rv_proof.adapter = proofAdapter

        iv_reduce.setOnClickListener(::onReduceClick)
        iv_add.setOnClickListener(::onAddClick)
        et_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Writing text from inside the watcher calls onTextChanged again. The reset writes
                // 1 and the clamp writes product.number, and both values pass these checks on that
                // next call.
                if (s == null || s.isEmpty() || s.toString().toInt() < 1) {
                    resetNumber()
                    return
                }
                val number = et_num.text.toString().toInt()
                // Caps the count at the purchased quantity. For example, with 3 bought, typing 5
                // rewrites the field to 3 and shows a toast.
                if (number > product.number) {
                    et_num.setText(product.number.toString())
                    et_num.setSelection(et_num.length())
                    ToastHelper.show("已超过最大可选数量")
                    return
                }

                // Only refunds need figures. requestRefundPrice returns early when refundInfo
                // already matches this count.
                if (startType == 2) {
                    requestRefundPrice(false)
                }
            }
        })
        tv_contact_us.setOnClickListener(::onContactClick)
        tv_submit.setOnClickListener(::onSubmitClick)

        tv_after_sale_type_name.text = buildRedStarTitle("售后类型")
        fillForm()
    }

    // The span covers only index 0 to 1, so only the leading star turns red and the title keeps
    // its normal color.
    private fun buildRedStarTitle(title: String): SpannableString {
        val spannableString = SpannableString("*$title")
        val colorSpan = ForegroundColorSpan(Color.RED)
        spannableString.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun resetNumber() {
        ToastHelper.show("数量不可小于 1")
        et_num.setText("1")
        et_num.setSelection(et_num.length())
    }

    // Runs at start and on every type change. The layout call resets the count to 1, then a detail
    // bean, if present, overwrites the count, the description and the proof images with its stored
    // values.
    private fun fillForm() {
        // 清除图片资源。
        localImagePaths.clear()
        uploadedUrls.clear()

        if (startType == 2) {
            showRefundLayout()
        } else if (startType == 6) {
            showExchangeLayout()
        }

        afterSaleDetail?.let {
            et_num.setText(it.num.toString())
            et_explain.setText(it.problem_describe)
            if (!it.sale_images.isNullOrEmpty()) {
                proofAdapter.addImages(it.sale_images.toMutableList())
            }
        }
    }

    // The dialog is built only once, with its initial check taken from startType. Picking the type
    // already active only dismisses it.
    private fun showTypeDialog() {
        if (typeDialog == null) {
            val selectIndex = if (startType == 2) 0 else 1
            typeDialog = BottomRadioSelectDialog(this, "售后类型", typeNames, selectIndex)
            typeDialog?.setOnCheckedChangeListener(object : OnCheckedChangeListener {
                override fun onCheckedChanged(text: String, position: Int) {
                    val type = if (position == 0) 2 else 6
                    if (type != startType) {
                        startType = type
                        fillForm()
                    }
                    typeDialog?.dismiss()
                }
            })
        }
    }

    // Built lazily from problemList. The preselected index is the position of selectedProblem,
    // found with equals, or -1 when none is chosen.
    private fun showReasonDialog() {
        if (reasonDialog == null) {
            problemList?.forEach { reasonNames.add(it.config_name) }
            reasonDialog = BottomRadioSelectDialog(this, "售后原因", reasonNames,
                selectedProblem?.let { problemList?.indexOf(it) } ?: -1)
            reasonDialog?.setOnCheckedChangeListener(object : OnCheckedChangeListener {
                override fun onCheckedChanged(text: String, position: Int) {
                    tv_after_sale_select_value.text = text
                    // The position indexes problemList directly, because reasonNames was filled
                    // from it in the same order.
                    selectedProblem = problemList?.get(position)
                    reasonDialog?.dismiss()
                }
            })
        }
        reasonDialog?.show()
    }

    // Needs exchangeBuy to be set; both callers reach this only after it arrives.
    // showExchangeLayout nulls exchangeDialog so it is rebuilt on each switch to exchange.
    private fun showExchangeDialog() {
        if (exchangeDialog == null) {
            exchangeDialog = SkuSelectDialog(this, "请选择换货商品", product.consumer_price, exchangeBuy!!)
            exchangeDialog?.setSkuListener(object : OnAttrSelectedListener {
                override fun onAttrSelected(buySku: WuKongGroupDetailBean.Buy.Sku?, list: List<SelectAttrBean>, attrStr: String) {
                    exchangeSku = buySku
                    selectAttrs = list.toMutableList()
                    tv_after_sale_select_value.text = attrStr
                }
            })
        }
        exchangeDialog?.show()
    }

    private fun onTypeClick(view: View) {
        showTypeDialog()
        typeDialog?.show()
    }

    // The first tap fetches the data. The presenter's callback, showProblemList with showDialog
    // true or showBuyInfo, then opens the dialog; later taps open it directly.
    private fun onSelectClick(view: View) {
        if (startType == 2) {
            if (problemList == null) {
                presenter.fetchReasons(true)
            } else {
                showReasonDialog()
            }
        } else if (startType == 6) {
            if (exchangeBuy == null) {
                presenter.queryProductDetail(product)
            } else {
                showExchangeDialog()
            }
        }
    }

    // No lower bound is checked here. Going from 1 to 0 fires the watcher, which resets the count
    // to 1.
    private fun onReduceClick(view: View) {
        if (et_num.text.toString().isEmpty()) {
            resetNumber()
            return
        }

        val num = et_num.text.toString().toInt()
        et_num.setText((num - 1).toString())
    }

    // No upper bound is checked here. The watcher caps the result at product.number.
    private fun onAddClick(view: View) {
        if (et_num.text.toString().isEmpty()) {
            resetNumber()
            return
        }

        val number = et_num.text.toString().toInt()
        et_num.setText((number + 1).toString())
    }

    private fun onContactClick(view: View) {
        ServiceUtil.connectCustomerService(this, product.short_no, "申请售后")
    }

    // Refunds need a reason and exchanges need a chosen SKU before anything is sent.
    private fun onSubmitClick(view: View) {
        if (startType == 2) {
            if (selectedProblem == null) {
                ToastHelper.show("请选择售后原因")
                return
            }
        } else if (startType == 6) {
            if (exchangeSku == null) {
                ToastHelper.show("请选择换货商品")
                return
            }
        }

        // 将图片路径转化为本地图片路径和进行过上传的图片路径。
        localImagePaths.clear()
        uploadedUrls.clear()
        // Paths starting with "http" are treated as already uploaded. For example, a remote URL
        // and a local photo path give one entry in each list.
        proofAdapter.imagePathList.forEach {
            if (!it.startsWith("http")) {
                localImagePaths.add(it)
            } else {
                uploadedUrls.add(it)
            }
        }

        // 如果本地存在图片路径，则上传图片。
        if (localImagePaths.isNotEmpty()) {
            // The token arrives in showUploadToken, which uploads the local files and then
            // continues to submitAfterSale.
            presenter.fetchQiNiuToken()
        } else {
            submitAfterSale(uploadedUrls)
        }
    }

    override fun loadData() {

    }

    // showDialog is true when the user tapped the row and false when showRefundLayout fetched in
    // the background. In the second case only the label and selection are refreshed.
    override fun showProblemList(problemList: List<AfterSaleProblemBean>, showDialog: Boolean) {
        this.problemList = problemList
        if (showDialog) {
            showReasonDialog()
        } else {
            refreshProblemSelect()
        }
    }

    override fun showReason(num: String) {
        refundInfo?.let {
            et_num.setText(it.num)
        }
    }

    // The amount row shows only for a non-empty, non-zero showAmount, so "0.00" hides it. The
    // golden row hides when showGoldenNumber is 0, and the consumption row shows only when
    // consumption is above 0.
    override fun showRefundInfo(refundInfo: RefundInfo, submit: Boolean) {
        this.refundInfo = refundInfo

        val price = refundInfo.showAmount
        if (!price.isNullOrEmpty() && price.toDouble() != 0.0) {
            ll_after_sale_price.visibility = View.VISIBLE
            tv_after_sale_price_value.text = getString(R.string.price_unit) + price
        } else {
            ll_after_sale_price.visibility = View.GONE
        }

        if (refundInfo.showGoldenNumber == 0) {
            ll_after_sale_pound.visibility = View.GONE
        } else {
            ll_after_sale_pound.visibility = View.VISIBLE
            tv_after_sale_pound_value.text = refundInfo.showGoldenNumber.toString()
        }

        val consumption = refundInfo.consumption
        if (consumption > 0) {
            ll_after_sale_consumption.visibility = View.VISIBLE
            tv_after_sale_consumption_value.text = refundInfo.consumption.toString()
        } else {
            ll_after_sale_consumption.visibility = View.GONE
        }

        // submit is true only when submitAfterSale started this fetch, so the submission resumes
        // here with the stored figures.
        if (submit) {
            submitAfterSale(uploadedUrls)
        }
    }

    // 提交售后申请
    private fun submitAfterSale(url: List<String>) {
        // A refund needs refund figures for the current count. Without them it fetches with
        // submit = true, and showRefundInfo calls back into this method.
        if (startType == 2 && (refundInfo == null || refundInfo!!.num.toInt() != et_num.text.toString().toInt())) {
            // 判断是否有 退货的 金额数据
            requestRefundPrice(true)
            return
        }

        // From here on, a refund has refundInfo matching the current count, because the check
        // above returned otherwise.
        val bean = CreateAfterSaleOrderBean()
        bean.order_id = product.daily_sale_order_id
        bean.product_sku_id = product.product_sku_id
        bean.images.addAll(url)
        bean.problem_remark = et_explain.text.toString()
        bean.sale_type = startType
        bean.number = et_num.text.toString().toInt()
        if (startType == 2) {
            val refundInfo = this.refundInfo!!
            // Codes 1, 4 and 6 pair with amount, goldenNumber and consumption. selectedProblem is
            // non-null because onSubmitClick checked it.
            val payData1 = PayData(1, refundInfo.amount)
            val payData2 = PayData(4, refundInfo.goldenNumber.toString())
            val payData3 = PayData(6, refundInfo.consumption.toString())
            bean.pay_data = listOf(payData1, payData2, payData3)
            bean.sale_problem_id = selectedProblem!!.id
        }
        if (startType == 6) {
            bean.product_detail = product.name
            bean.receiver_name = product.receiver_name
            bean.receiver_mobile = product.receiver_mobile
            bean.receiver_address = product.receiver_address
            // One Sku is built per selected attribute, each carrying the same exchangeSku id. The
            // single ExchangeProduct uses the typed count and that SKU's daily sale price.
            val skus = arrayListOf<Sku>()
            selectAttrs.forEach {
                val sku = Sku(it.product_attr_key_name, it.product_attr_val_name, exchangeSku!!.sku_id)
                skus.add(sku)
            }
            bean.exchange_products = listOf(ExchangeProduct(et_num.text.toString().toInt(), exchangeSku!!.daily_sale_price.toDouble(), skus))
        }

        // A create wraps the bean in a map under "create" and calls applyAfterSale. An edit sets
        // the existing id and calls createAfterSaleOrder.
        if (isCreate) {
            bean.operator_action = "创建售后单"
            val map = mapOf("create" to bean)
            presenter.applyAfterSale(map)
        } else {
            bean.operator_action = "编辑"
            bean.id = afterSaleDetail!!.id
            presenter.createAfterSaleOrder(bean)
        }
    }

    // For a new application the current selection is kept and shown, or the placeholder if there
    // is none. For an edit, the problem whose id equals the detail's sale_problem_id is selected,
    // falling back to index 0. For example, ids [5, 8] with stored id 8 select index 1.
    private fun refreshProblemSelect() {
        selectedProblem = if (afterSaleDetail == null) {
            if (selectedProblem == null) {
                tv_after_sale_select_value.text = "请选择"
            } else {
                tv_after_sale_select_value.text = selectedProblem?.config_name
            }
            selectedProblem
        } else {
            var index = 0
            problemList?.let { list ->
                val indexOfProblem = list.indexOfFirst { it.id == afterSaleDetail!!.sale_problem_id }
                if (indexOfProblem >= 0) {
                    index = indexOfProblem
                }
            }

            // When problemList is null the safe call yields null, so selectedProblem becomes null
            // and the label text is set to null.
            problemList?.get(index).apply {
                tv_after_sale_select_value.text = this?.config_name
            }
        }
    }

    // Hides the refund-only rows, shows the address, resets the count to 1 and the selection
    // label, and drops the dialog so it is rebuilt.
    private fun showExchangeLayout() {
        ll_address.visibility = View.VISIBLE

        ll_after_sale_price.visibility = View.GONE
        ll_after_sale_pound.visibility = View.GONE
        ll_after_sale_consumption.visibility = View.GONE

        ll_contact_us.visibility = View.GONE

        ll_after_sale_info.setBackgroundResource(R.drawable.bg_rec_12_ffffff)
        ll_explain.setBackgroundResource(R.drawable.bg_rec_f8f8f8_12)

        exchangeDialog = null

        tv_after_sale_type_value.text = "换货"
        tv_after_sale_desc.text = "需要更换已收到的货物，仅限更换同款相同价格的商品。" +
            "七天无理由换货，消费者需承担商品寄出运费。" +
            "商品质量问题换货建议先与客服联系。"

        tv_after_sale_number_name.text = buildRedStarTitle("换货数量")
        tv_after_sale_select_name.text = buildRedStarTitle("换货商品")

        refreshProblemSelect()
        tv_after_sale_address.text = StringBuilder()
            .append(product.receiver_name)
            .append("  ")
            .append(product.receiver_mobile)
            .append('\n')
            .append(product.receiver_address)
            .toString()
        et_num.setText("1")
        tv_after_sale_select_value.text = "请选择"

        // Checking exchangeSku == null keeps a SKU already picked in the dialog when the user
        // switches back to exchange.
        if (afterSaleDetail != null && exchangeSku == null) {
            // Rebuilds the SKU from the first stored exchange product, keeping only its first sku
            // id and its price. Attribute values are joined with "、", so Red and L become "Red、L".
            val exchangeProduct = afterSaleDetail!!.exchangeProducts[0]
            exchangeSku = WuKongGroupDetailBean.Buy.Sku(exchangeProduct.sku[0].sku_id, 0, "",
                "", exchangeProduct.price.toString(), "", 0, arrayListOf(), 1)
            val stringBuilder = StringBuilder()
            exchangeProduct.sku.forEachIndexed { index, sku ->
                stringBuilder.append(sku.product_attr_val_name)
                if (index < exchangeProduct.sku.lastIndex) {
                    stringBuilder.append("、")
                }
            }
            tv_after_sale_select_value.text = stringBuilder
            selectAttrs.clear()
            exchangeProduct.sku.forEach {
                selectAttrs.add(SelectAttrBean(it.product_attr_key_name, it.product_attr_val_name))
            }
        }
    }

    // Row visibility follows the same rules as showRefundInfo, but no values are written here.
    private fun showRefundLayout() {
        if (refundInfo == null) {
            ll_after_sale_price.visibility = View.GONE
            ll_after_sale_pound.visibility = View.GONE
            ll_after_sale_consumption.visibility = View.GONE
        } else {
            if (!refundInfo!!.showAmount.isNullOrEmpty() && refundInfo!!.showAmount.toDouble() != 0.0) {
                ll_after_sale_price.visibility = View.VISIBLE
            } else {
                ll_after_sale_price.visibility = View.GONE
            }
            if (refundInfo!!.showGoldenNumber == 0) {
                ll_after_sale_pound.visibility = View.GONE
            } else {
                ll_after_sale_pound.visibility = View.VISIBLE
            }
            if (refundInfo!!.consumption > 0) {
                ll_after_sale_consumption.visibility = View.VISIBLE
            } else {
                ll_after_sale_consumption.visibility = View.GONE
            }
        }

        ll_address.visibility = View.GONE
        ll_contact_us.visibility = View.VISIBLE

        ll_after_sale_info.setBackgroundResource(R.drawable.bg_rec_ffffff_12)
        ll_explain.setBackgroundResource(R.drawable.bg_rec_ffffff_12)

        tv_after_sale_type_value.text = "退货退款"
        tv_after_sale_desc.text = "请确保商品完好不影响二次销售，鲜活易腐类商品不支持七天无理由退货，消费者需承担退货运费"

        tv_after_sale_number_name.text = buildRedStarTitle("退货数量")
        tv_after_sale_price_name.text = buildRedStarTitle("退货金额")
        tv_after_sale_pound_name.text = buildRedStarTitle("退金箍镑数量")
        tv_after_sale_consumption_name.text = buildRedStarTitle("退消费金")
        tv_after_sale_select_name.text = buildRedStarTitle("售后原因")
        tv_after_sale_select_value.text = "请选择"
        selectedProblem = null
        // With startType 2, this text change fires the watcher, which requests refund figures for
        // one item.
        et_num.setText("1")

        // Drops the dialog and names so the next reason tap rebuilds them from problemList.
        // selectedProblem was cleared above.
        reasonDialog = null
        reasonNames.clear()
        // Fetches reasons without a dialog. showProblemList(false) then runs refreshProblemSelect
        // to show the stored reason of an edit.
        if (problemList.isNullOrEmpty()) {
            presenter.fetchReasons(false)
        }
    }

    // Skips the request when refundInfo already holds figures for this count. The submit flag is
    // passed through the presenter back to showRefundInfo.
    private fun requestRefundPrice(submit: Boolean) {
        val num = et_num.text.toString().toInt()
        if (refundInfo != null && refundInfo!!.num.toInt() == num) {
            return
        }
        val paramMap = mutableMapOf("daily_sale_order_id" to product.daily_sale_order_id,
            "product_sku_id" to product.product_sku_id, "num" to num.toString())
        // Edits add the existing application's id to the query.
        if (afterSaleDetail != null) {
            paramMap["post_sale_order_id"] = afterSaleDetail!!.id.toString()
        }
        presenter.fetchRefundInfo(paramMap, submit)
    }

    override fun onSubmitStart() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // Opens the detail screen for the new application id, then finishes with RESULT_OK.
    override fun showApplySuccess(createSuccess: CreateAfterSaleSuccessBean) {
        onSubmitSuccess(createSuccess.id)
    }

    // On success the new URLs are added after those already remote, and the combined list is
    // submitted. On failure nothing is sent; a later tap on submit rebuilds both lists.
    override fun showUploadToken(qiNiuBean: QiNiuBean) {
        showLoading()
        ImageUploader.uploadBatch(this, localImagePaths,
            qiNiuBean.domain, qiNiuBean.bucket, qiNiuBean.token, object : ImageUploader.UploadFileListener {
            override fun onSuccess(urls: List<String>) {
                dismissLoading()
                uploadedUrls.addAll(urls)
                submitAfterSale(uploadedUrls)
            }

            override fun onFailure() {
                dismissLoading()
                ToastHelper.show("图片上传失败")
            }
        })
    }

    private fun onSubmitSuccess(id: Int) {
        setResult(Activity.RESULT_OK)
        AfterSaleDetailActivity.start(this, arrayListOf(id))
        finish()
    }

    // Arrives after the first exchange-row tap, and opens the SKU dialog at once.
    override fun showBuyInfo(buyBean: WuKongGroupDetailBean.Buy) {
        exchangeBuy = buyBean
        showExchangeDialog()
    }

    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.show(errorMsg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for request codes 17 and 34 are read as PictureSelector picks. Several picks go
        // through addImages, one goes through addImage, and an empty result adds nothing.
        if (requestCode == 17 || requestCode == 34) {
            val medias = PictureSelector.obtainMultipleResult(data)
            if (medias.size > 1) {
                proofAdapter.addImages(medias.map { it.path }.toMutableList())
            } else if (medias.size > 0) {
                val media = medias[0]
                proofAdapter.addImage(media.path)
            }
        }
    }

    override fun onDestroy() {
        // Detaches before the activity is torn down so presenter callbacks stop reaching this
        // view.
        presenter.detachView()
        super.onDestroy()
    }
}
