/*
 * Presents a slide-up purchase sheet. The buyer picks one value per attribute column, sets a
 * quantity and confirms, and the sheet hands the matched SKU, count, spec text and image item to
 * an OnSpecSelectListener. The picks for each column live in selectedAttrIds, and views carry
 * state in tags: each value chip holds its clickability Boolean, its attr_value text holds the
 * attr_id, its v_line holds the matching attribute image item, and tv_confirm holds the image item
 * currently shown. An attribute click updates the selection, then reruns spec text, price,
 * availability, stock limit and confirm button in that order, because refreshStockLimit parses the
 * price text that updatePrice writes. Quantity edits flow through the TextWatcher into
 * refreshStockLimit, which clamps the number and keeps currentNum and maxBuyCount current for
 * confirmBuy.
 */
package com.renvarex.wukong.widget.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import app.media.AppHelper
import com.renvarex.wukong.R
import com.renvarex.wukong.helper.PhotoPreviewLauncher
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean.Buy.Sku
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.SlideDialog
import com.zhy.view.flowlayout.FlowLayout
import java.text.DecimalFormat

/**
 * Takes the detail bean that supplies album, attributes, SKUs, prices and limits. A unitPrice of
 * -1f means there is no fallback price, and whiteTheme switches the earn text colour, the
 * chosen-chip background and the enabled confirm style.
 */
class GoodsBuyDialog(
    context: Context,
    private val data: WuKongGroupDetailBean,
    private var unitPrice: Float,
    private var whiteTheme: Boolean
) : SlideDialog(context), View.OnClickListener, TextWatcher {

    /**
     * Set through setListener; until then buildSpecText and confirmBuy notify nobody.
     */
    private var listener: OnSpecSelectListener? = null

    /**
     * Set true by updatePrice when min and max price differ, and not reset afterwards. Only
     * autoSelectSingleAttrs reads it, so a product with a price range gets no automatic
     * single-value selection.
     */
    private var numLimited: Boolean = false

    /**
     * Unclamped limit from the last refreshStockLimit run; confirmBuy refuses to proceed when it
     * is zero or negative.
     */
    private var maxBuyCount = 0

    /**
     * First album image, restored when the column that replaced the header picture is deselected
     * or switched to a value without an image. Stays empty when the album is null or empty.
     */
    private var selectedImage: String = ""

    /**
     * Column whose value image is shown in the header, or -1 when none has been shown. It is not
     * cleared on deselect, so a later deselect in that column reloads the album image again.
     */
    private var selectedImageIndex: Int = -1

    /**
     * Drops trailing zeros and keeps at most two decimals, e.g. 12.50 shows as "12.5" and 3.0 as
     * "3". The rounded text is later parsed back as the price.
     */
    private val priceFormat = DecimalFormat("##0.##")
    /**
     * Threshold below which the quantity is locked to one. updatePrice declares a local of the
     * same name that shadows this field there.
     */
    private val minPrice = 2

    /**
     * Mirrors the number in et_num as last parsed by refreshStockLimit. An emptied field gives 0,
     * which confirmBuy turns back into 1.
     */
    private var currentNum = 1 // 当前数量
    /**
     * When the bean flag is 1, bindListeners leaves the confirm, plus and minus buttons without
     * handlers and the number field unfocusable, and the confirm button shows the tomorrow-sale
     * text.
     */
    private var tomorrowDailySale = data.is_tomorrow_daily_sale_product == 1

    /**
     * Number of attribute columns in buy.attr; zero means a single default spec and no selection
     * arrays.
     */
    private var attrCount: Int = 0

    /**
     * For each column, the inflated value chips in the same order as that column's values; null
     * when there are no attributes.
     */
    private var attrViews: Array<ArrayList<View>?>? = null

    // 当前选中的属性id列表（参考 buy.attr 数组顺序）
    private var selectedAttrIds: Array<Int?>? = null

    /**
     * Order matters here. The layout must be set before any findViewById, and the arrays must
     * exist before buildAttrViews fills them. refreshAttrStates must tag every chip with a Boolean
     * before autoSelectSingleAttrs performs clicks, and updatePrice must write the price text
     * before refreshStockLimit parses it.
     */
    init {
        setContentView(R.layout.view_goods_buy)
        attrCount = getAttrCount()

        val images = data.album

        if (!images.isNullOrEmpty()) {
            selectedImage = images[0]
        }

        if(attrCount > 0) {
            // Both arrays are sized to the column count, so index i of each lines up with
            // buy.attr[i].
            selectedAttrIds = arrayOfNulls<Int>(attrCount)
            attrViews = arrayOfNulls<ArrayList<View>?>(attrCount)
        }

        loadGoodsImage(selectedImage)
        updateSpecText()
        updatePrice()
        buildAttrViews()
        refreshAttrStates()
        bindListeners()
        autoSelectSingleAttrs()
        refreshStockLimit()
        // Applied after bindListeners, so it also replaces the grey confirm style that
        // bindListeners sets for tomorrow sales.
        if (whiteTheme) {
            findViewById<TextView>(R.id.tv_goods_earn).setTextColor(context.resources.getColor(R.color.black_333333))
            setConfirmButtonStyle(
                context.resources.getColor(R.color.white), R.drawable.shape_gradient_ea3202_radius_6
            )
        }
    }

    /**
     * Returns 0 when buy.attr is null, which keeps selectedAttrIds and attrViews null.
     */
    private fun getAttrCount(): Int {
        return if (data.buy.attr != null) {
            data.buy.attr!!.size
        } else {
            0
        }
    }

    /**
     * Builds one row per attribute with its name and a FlowLayout of value chips, records the
     * chips in attrViews and appends the row to ll_spec_area. A chip shows a thumbnail only when
     * data.attr_images belongs to this attribute key and has an item whose product_attr_val_id
     * equals the value's attr_id.
     */
    private fun buildAttrViews() {
        val attrs = data.buy.attr
        attrs?.indices?.forEach { attrIndex ->
            val attr = attrs[attrIndex]
            val attrView = LayoutInflater.from(context)
                .inflate(R.layout.layout_goods_buy_attr_item, null) as LinearLayout
            val attrName = attrView.findViewById<TextView>(R.id.attr_name)
            val attrValueLayout = attrView.findViewById<FlowLayout>(R.id.attr_value_flowlayout)
            attrName.text = attr.key
            val valueViews = arrayListOf<View>()

            attr.value.forEach { value ->
                val valueView = LayoutInflater.from(context).inflate(
                    R.layout.layout_goods_buy_attr_value_item, attrValueLayout, false
                )
                val attrValue = valueView.findViewById<TextView>(R.id.attr_value)
                val attrImage = valueView.findViewById<ImageView>(R.id.attr_image)
                val vLine = valueView.findViewById<View>(R.id.v_line)
                attrValue.text = value.attr_val
                val attrImages = data.attr_images
                // attr_images names a single attribute key, so chips of any other attribute hide
                // the thumbnail.
                if (attrImages != null && attr.product_attr_key_id == attrImages.product_attr_key_id) {
                    if (attrImages.item != null) {
                        attrImages.item?.forEach { attrImagesItem ->
                            if (attrImagesItem.product_attr_val_id == value.attr_id) {
                                Glide.with(context)
                                    .load(attrImagesItem.image)
                                    .placeholder(R.color.white)
                                    .into(attrImage)
                                // The item stored here reaches handleAttrClick through
                                // AttrClickListener and decides whether selecting this value swaps
                                // the header image.
                                vLine.tag = attrImagesItem
                            }
                        }
                    } else {
                        attrImage.visibility = View.GONE
                    }
                } else {
                    attrImage.visibility = View.GONE
                }
                // The listener captures the column index, so a click knows which slot of
                // selectedAttrIds to set.
                valueView.setOnClickListener(AttrClickListener(attrIndex))
                // This tag is the value's identity for refreshAttrStates and the click handler,
                // which read it back with an Int cast.
                attrValue.tag = value.attr_id
                attrValueLayout.addView(valueView)
                valueViews.add(valueView)
            }

            attrViews?.set(attrIndex, valueViews)

            findViewById<LinearLayout>(R.id.ll_spec_area).addView(attrView)

        }
    }

    /**
     * In tomorrow-sale mode no TextWatcher is attached, so currentNum stays at whatever
     * refreshStockLimit last read from the field. Close and image preview get handlers in both
     * modes.
     */
    private fun bindListeners() {
        if (tomorrowDailySale) {
            findViewById<TextView>(R.id.tv_confirm).text = context.getString(R.string.text_tomorrow_daily_sale)
            setConfirmButtonStyle(
                context.resources.getColor(R.color.colorPrimary),
                R.drawable.shape_gradient_999999_radius_6
            )
            findViewById<EditText>(R.id.et_num).isFocusable = false
            findViewById<EditText>(R.id.et_num).isFocusableInTouchMode = false
        } else {
            findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
            findViewById<FrameLayout>(R.id.iv_add).setOnClickListener(this)
            findViewById<FrameLayout>(R.id.iv_reduce).setOnClickListener(this)
            findViewById<EditText>(R.id.et_num).addTextChangedListener(this)
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_goods_image).setOnClickListener(this)
    }

    /**
     * Relies on three tags: the value view's own tag is a Boolean set by setAttrAvailable or
     * setAttrDisabled, the attr_value text's tag is the attr_id Int, and the v_line tag is the
     * AttrImagesItem or null. refreshAttrStates must have run before any click, or the Boolean
     * cast fails.
     */
    private inner class AttrClickListener(val attrIndex: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            v?.let {
                handleAttrClick(
                    it.findViewById<TextView>(R.id.attr_value).getTag() as Int,
                    it.findViewById<View>(R.id.v_line).getTag() as WuKongGroupDetailBean.AttrImagesItem?,
                    it.tag as Boolean, attrIndex)
            }
        }
    }

    /**
     * Ignores chips tagged false. A click on an already selected id clears that column; otherwise
     * the column takes the new id. The header image follows the column that last supplied one:
     * selecting a value with an image shows it and records the column, while deselecting that
     * column or picking an imageless value in it restores the album image.
     */
    private fun handleAttrClick(
        attrId: Int,
        attrImageItem: WuKongGroupDetailBean.AttrImagesItem?,
        isClickable: Boolean,
        attrIndex: Int
    ) {
        if (!isClickable) return
        val ids = selectedAttrIds

        if (ids != null) {
            // The check spans every column. For example, with ids [7, null], a click on 7 in
            // column 0 deselects it, while a click on 9 in column 1 selects it.
            if (ids.contains(attrId)) {
                // 反选
                ids[attrIndex] = null
                if (selectedImageIndex == attrIndex) {
                    loadGoodsImage(this.selectedImage)
                }
            } else {
                // 选中
                ids[attrIndex] = attrId
                if (attrImageItem != null) {
                    loadGoodsImage(attrImageItem.image, attrImageItem)
                    selectedImageIndex = attrIndex
                } else if (selectedImageIndex == attrIndex) {
                    loadGoodsImage(this.selectedImage)
                }
            }
        }
        updateSpecText()
        // Runs before refreshStockLimit because the overseas cap there parses the price text
        // written here.
        updatePrice()
        refreshAttrStates() // 先禁用/恢复可用性
        refreshStockLimit() // 刷新库存限制及提示
        // Only attribute clicks refresh the confirm button, so its out-of-stock state reflects the
        // SKU resolved after the last click.
        updateConfirmButton()
    }

    /**
     * The chosen value gets setAttrChosen and keeps its tag; other values get setAttrAvailable,
     * which makes them clickable, when some matching SKU still fits, else setAttrDisabled.
     */
    private fun refreshAttrStates() {
        // Does nothing without attributes. Each value is judged only against the picks in the
        // other columns, so the user can switch a value within a column without deselecting it
        // first.
        val ids = selectedAttrIds ?: return
        for (i in ids.indices) {
            val selectedId = ids[i]
            val views = attrViews?.get(i) ?: continue
            views.forEach {
                val tv = it.findViewById<TextView>(R.id.attr_value)
                val attrId = tv.tag as Int
                if (selectedId == null) {
                    // 未选该列，判断此属性在任何有效SKU中存在
                    if (hasSkuWithAttr(attrId)) setAttrAvailable(it) else setAttrDisabled(it)
                } else if (attrId == selectedId) {
                    setAttrChosen(it)
                } else {
                    // 该属性ID是否在其他列已选情况下仍可连通
                    if (isAttrAvailable(attrId, i)) setAttrAvailable(it) else setAttrDisabled(it)
                }
            }
        }
    }

    /**
     * Called only for a column whose slot is null, so filtering by selectedAttrIds already ignores
     * that column. Returns false when no SKU list comes back. Example: ids [7, null] keep status-1
     * SKUs containing 7, and value 9 is available if any of them also contains 9.
     */
    private fun hasSkuWithAttr(attrId: Int): Boolean {
        val skus = findSkus(selectedAttrIds)
        return skus?.any { it.attr.contains(attrId) } == true
    }

    /**
     * Temporarily blanks this column in the live selectedAttrIds so the candidate is matched
     * against the other columns' picks, then restores it. Without the restore, the user's pick in
     * this column would be lost. Example: ids [7, 3] checking 4 in column 1 filter with [7, null].
     */
    private fun isAttrAvailable(attrId: Int, attrIndex: Int): Boolean {
        val ids = selectedAttrIds ?: return false
        val tmp = ids[attrIndex]
        ids[attrIndex] = null
        val ok = findSkus(ids)?.any { it.attr.contains(attrId) } == true
        ids[attrIndex] = tmp
        return ok
    }

    /**
     * Minus is enabled above 1 and plus below the limit; e.g. limit 5 with count 5 disables plus.
     * A null limit leaves plus enabled.
     */
    private fun updateNumButtons(maxBuyCount: Int?, count: Int) {
        findViewById<FrameLayout>(R.id.iv_reduce).isEnabled = count > 1
        if (maxBuyCount != null) {
            findViewById<FrameLayout>(R.id.iv_add).isEnabled = count < maxBuyCount
        } else {
            findViewById<FrameLayout>(R.id.iv_add).isEnabled = true
        }
    }

    /**
     * Besides the header picture, stores the image item (null for the album image) in tv_confirm's
     * tag. confirmBuy passes that tag to the listener, and showImagePreview uses it to pick the
     * opening page.
     */
    private fun loadGoodsImage(image: String, imageItem: WuKongGroupDetailBean.AttrImagesItem? = null) {
        Glide.with(context).load(image).placeholder(R.color.white).into(findViewById<ImageView>(R.id.iv_goods_image))
        findViewById<TextView>(R.id.tv_confirm).tag = imageItem
    }

    private fun updateSpecText() {
        findViewById<TextView>(R.id.tv_goods_spec_info).text = buildSpecText()
    }

    /**
     * Prefers the bean's string prices; if any of them fails to parse, a unitPrice other than -1f
     * supplies all three values. With differing min and max and no complete SKU, it shows a range
     * such as "9.9-19.9", hides earnings and unlocks quantity; with a SKU, it shows sku_price and
     * animates the commission. A null sku_price shows "0", which falls under minPrice and locks
     * quantity to one.
     */
    private fun updatePrice() {
        var minPrice = 0F
        var maxPrice = 0F
        var price = 0F
        var hasPrice = false
        try {
            minPrice = data.min_price.toFloat()
            maxPrice = data.max_price.toFloat()
            price = data.price.toFloat()
            hasPrice = true
        } catch (e: Exception) {
        }
        if (!hasPrice && unitPrice != -1f) {
            price = unitPrice
            minPrice = price
            maxPrice = price
        }
        val sku = getSelectedSku()
        if (minPrice != maxPrice) {
            numLimited = true
            if (sku == null) {
                findViewById<TextView>(R.id.tv_goods_price).text =
                    "${priceFormat.format(minPrice)}-${priceFormat.format(maxPrice)}"
                updateEarnText(null)
                updateNumState(null)
            } else {
                findViewById<TextView>(R.id.tv_goods_price).text =
                    priceFormat.format((sku.sku_price ?: "0").toFloat())
                showEarnAnimated(sku.commission?.toFloat() ?: 0f, sku.earnGoldenPound)
                // The price is read back from the formatted text, so the limit check sees the
                // rounded value; "##0.##" keeps at most two decimals, e.g. 1.999 shows as "2" and
                // is not limited.
                updateNumState(findViewById<TextView>(R.id.tv_goods_price).text.toString().toFloat())
            }
        } else {
            findViewById<TextView>(R.id.tv_goods_price).text = priceFormat.format(price)
            updateEarnText(data.commission?.toFloat() ?: 0f, data.earnGoldenPound)
            updateNumState(findViewById<TextView>(R.id.tv_goods_price).text.toString().toFloat())
        }
        // A can_use_consumption of 2 swaps the price unit label for the consumption label; any
        // other value shows the unit.
        if (data.other_tags.can_use_consumption == 2) {
            findViewById<TextView>(R.id.tv_price_unit).visibility = View.GONE
            findViewById<TextView>(R.id.tv_consumption).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_price_unit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_consumption).visibility = View.GONE
        }
    }

    /**
     * Skipped in tomorrow-sale mode, leaving the label that bindListeners set. Out of stock means
     * a complete SKU with sku_stock of zero or less; with no complete SKU, the button stays
     * enabled and confirmBuy reports the missing spec.
     */
    private fun updateConfirmButton() {
        if (!tomorrowDailySale) {
            val sku = getSelectedSku()
            if (sku != null && sku.sku_stock <= 0) {
                findViewById<TextView>(R.id.tv_confirm).isEnabled = false
                findViewById<TextView>(R.id.tv_confirm).text = "缺货中"
                setConfirmButtonStyle(
                    context.resources.getColor(R.color.colorPrimary),
                    R.drawable.shape_gradient_999999_radius_6
                )
            } else {
                findViewById<TextView>(R.id.tv_confirm).isEnabled = true
                findViewById<TextView>(R.id.tv_confirm).text = "确定"
                if (whiteTheme) {
                    setConfirmButtonStyle(
                        context.resources.getColor(R.color.white),
                        R.drawable.shape_gradient_ea3202_radius_6
                    )
                } else {
                    setConfirmButtonStyle(
                        context.resources.getColor(R.color.red_EC3535),
                        R.drawable.shape_gradient_FF6600_0fradius_6
                    )
                }
            }
        }
    }

    /**
     * The same loaded animation instance is started on both the earn text and the price holder.
     */
    private fun showEarnAnimated(commission: Float?, goldenPound: Int) {
        updateEarnText(commission, goldenPound)
        val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.num_price_anim)
        findViewById<TextView>(R.id.tv_goods_earn).startAnimation(anim)
        findViewById<LinearLayout>(R.id.lly_price_holder).startAnimation(anim)
    }

    // 内部：根据剩余库存/商品限购设置按钮与提示
    private fun refreshStockLimit() {
        // The limit is the smaller of order_max_count and the stock of the complete SKU, or of the
        // product when no SKU is complete; e.g. order_max_count 10 and stock 3 give 3. The method
        // then clamps the typed quantity to that limit and updates the plus and minus buttons.
        val sku = getSelectedSku()
        var stock = 0
        if (sku == null) {
            stock = data.stock
            if (stock == 0) {
                findViewById<FrameLayout>(R.id.iv_reduce).isEnabled = false
                findViewById<FrameLayout>(R.id.iv_add).isEnabled = false
            }
        } else {
            stock = sku.sku_stock
        }
        var maxCount = if (data.order_max_count < stock) {
            data.order_max_count
        } else {
            stock
        }
        try {
            if (data.is_overseas == 1) { // 跨境商品判断
                // Caps overseas orders at 5000 divided by the shown price, e.g. price 1200 gives
                // 4, applied only when lower than both other limits. A range text such as
                // "9.9-19.9" fails to parse, so the cap is skipped. A price of "0" divides to
                // infinity, and toInt turns that into Int.MAX_VALUE, so the cap is never lower.
                val thousandLimit =
                    (5000 / findViewById<TextView>(R.id.tv_goods_price).text.toString().toFloat()).toInt()
                if (thousandLimit < data.order_max_count && thousandLimit < stock) {
                    maxCount = thousandLimit
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Re-reads the field on each call because increaseNum, decreaseNum and typing only change
        // the text, leaving currentNum to be synced here.
        currentNum = 0
        val curNumStr = findViewById<EditText>(R.id.et_num).text.toString()
        if (!curNumStr.isEmpty()) currentNum = curNumStr.toInt()

        // Stored unclamped, so zero or negative stock reaches confirmBuy as a refusal even though
        // the field is held at 1.
        maxBuyCount = maxCount

        val tip = getStockHint(maxCount)
        // Holds the field at 1 or more even when nothing can be bought. Example: typing 10 with a
        // limit of 3 toasts 单次最大购买数量为3件 and rewrites the field to 3.
        val safeMax = if (maxCount > 0) maxCount else 1
        if (getCurrentNum() > safeMax) {
            // 回退到最大可买并提示
            if (!tip.isNullOrEmpty()) ToastHelper.showShortToast(tip)
            findViewById<EditText>(R.id.et_num).apply {
                // The watcher is detached around setText because onTextChanged calls straight back
                // into this method.
                removeTextChangedListener(this@GoodsBuyDialog)
                setText(safeMax.toString())
                setCurrentNum(safeMax)
                addTextChangedListener(this@GoodsBuyDialog)
            }
        }
        updateNumButtons(safeMax, currentNum)
    }

    // 当前选中的 SKU
    fun getSelectedSku(): Sku? {
        // Returns a SKU only when every column has a value. Without attributes selectedAttrIds is
        // null, so the result is null.
        return findSku(selectedAttrIds)
    }

    private fun buildSpecText(): String {
        // Reports the text through onSpecTextChanged on each call. Selected values are joined with
        // "、", e.g. 红色 and XL give 已选择 "红色、XL". With nothing selected, the attribute names are
        // listed instead, e.g. 请选择 "颜色、尺码".
        val specText: String
        if (attrCount == 0) {
            specText = "已选择 均码"
        } else {
            val sb = arrayListOf<String>()
            selectedAttrIds?.forEachIndexed { index, attrId ->
                // 取各个列的attr值
                if (attrId != null) findAttrValue(index, attrId)?.let { sb.add(it.attr_val) }
            }
            var selectedSpec = ""
            if (sb.isNotEmpty()) {
                sb.forEachIndexed { index, s ->
                    selectedSpec += if (index == sb.size - 1) {
                        s
                    } else {
                        "$s、"
                    }
                }
            }
            if (selectedSpec.isEmpty()) {
                var notSelectedSpec = ""
                data.buy.attr?.indices?.forEach {
                    if (it == data.buy.attr!!.size - 1) {
                        notSelectedSpec += data.buy.attr?.get(it)?.key
                    } else {
                        notSelectedSpec += "${data.buy.attr?.get(it)?.key}、"
                    }
                }
                specText = "请选择 \"$notSelectedSpec\""
            } else {
                specText = "已选择 \"$selectedSpec\""
            }

        }
        listener?.onSpecTextChanged(specText)
        return specText
    }

    /**
     * A null commission hides the earn text, and so does WKSSOUtil.isForcedOrUnset(). While
     * WKSSOUtil.isAuthorizationPending() is true, the label is followed by the goldenPound count
     * and a coin icon; otherwise it is followed by the commission with a ¥ sign, formatted by
     * priceFormat.
     */
    fun updateEarnText(commission: Float?, goldenPound: Int = 0) {
        commission?.let {
            if (WKSSOUtil.isForcedOrUnset()) {
                findViewById<TextView>(R.id.tv_goods_earn).visibility = View.GONE
                return
            }
            findViewById<TextView>(R.id.tv_goods_earn).visibility = View.VISIBLE
            if (WKSSOUtil.isAuthorizationPending()) {
                findViewById<TextView>(R.id.tv_goods_earn).text = AppHelper.getEarnLabel() + goldenPound
                AppHelper.setCoinIcon(findViewById<TextView>(R.id.tv_goods_earn), 19)
            } else {
                findViewById<TextView>(R.id.tv_goods_earn).text =
                    "${AppHelper.getEarnLabel()} ¥${priceFormat.format(commission)}"
            }
        } ?: run {
            findViewById<TextView>(R.id.tv_goods_earn).visibility = View.GONE
        }
    }

    // 价格低于 minPrice 时限购一件，数量固定为 1
    private fun updateNumState(price: Float?) {
        if (price != null && price < minPrice) {
            // Once the watcher is attached, this setText runs refreshStockLimit, which re-reads
            // the 1.
            findViewById<EditText>(R.id.et_num).setText("1")
            findViewById<EditText>(R.id.et_num).isFocusable = false
            findViewById<EditText>(R.id.et_num).isFocusableInTouchMode = false
            findViewById<FrameLayout>(R.id.iv_add).setOnClickListener { ToastHelper.showShortToast("限购一件") }
        } else {
            findViewById<EditText>(R.id.et_num).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.et_num).isFocusable = true
            findViewById<FrameLayout>(R.id.iv_add).setOnClickListener(this@GoodsBuyDialog)
        }
        // Overrides either branch for tomorrow sales, so plus loses the handler the else branch
        // may have just set.
        if (tomorrowDailySale) {
            findViewById<EditText>(R.id.et_num).isFocusable = false
            findViewById<EditText>(R.id.et_num).isFocusableInTouchMode = false
            findViewById<FrameLayout>(R.id.iv_add).setOnClickListener(null)
        }
    }


    /**
     * Page 0 is the album's first image, titled 主图, or an empty string when the album is empty.
     * One page follows for each attribute image item. The preview opens at the item whose
     * product_attr_val_id matches tv_confirm's tag, e.g. a match at item index 2 opens page 3;
     * with no match it opens page 0.
     */
    private fun showImagePreview() {
        val previewDatas = arrayListOf<String>()
        val previewTextDatas = arrayListOf<String>()
        var selectItem = 0
        if (data.album!!.isNotEmpty()) {
            previewDatas.add(data.album!![0])
            previewTextDatas.add("主图")
        } else {
            previewDatas.add("")
            previewTextDatas.add("主图")
        }
        if (data.attr_images?.item != null && data.attr_images?.item!!.isNotEmpty()) {
            data.attr_images!!.item!!.indices.forEach { item ->
                val attrImagesItem = data.attr_images!!.item!![item]
                previewDatas.add(attrImagesItem.image)
                previewTextDatas.add(attrImagesItem.name)
                if ((this@GoodsBuyDialog.findViewById<TextView>(R.id.tv_confirm).tag != null && (this@GoodsBuyDialog.findViewById<TextView>(
                        R.id.tv_confirm
                    ).tag as WuKongGroupDetailBean.AttrImagesItem).product_attr_val_id == attrImagesItem.product_attr_val_id)
                ) {
                    selectItem = item + 1
                }

            }
        }
        PhotoPreviewLauncher.PhotoPreviewLauncherHelper.startPreviewWithTitles(
            context,
            previewDatas.toTypedArray(), previewTextDatas.toTypedArray(), selectItem
        )
    }

    /**
     * Dispatches by view id. Plus and minus only rewrite the number text and leave clamping to the
     * watcher.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_confirm -> {
                confirmBuy()
            }
            R.id.iv_add -> {
                increaseNum()
            }
            R.id.iv_reduce -> {
                decreaseNum()
            }
            R.id.iv_close -> {
                dismiss()
            }
            R.id.iv_goods_image -> {
                showImagePreview()
            }
        }
    }

    /**
     * 减少商品数量
     */
    private fun decreaseNum() {
        // Uses currentNum as last synced by refreshStockLimit. The text change reaches
        // refreshStockLimit through the watcher, which updates currentNum and the buttons.
        findViewById<EditText>(R.id.et_num).setText((currentNum - 1).toString())
    }

    /**
     * 增加商品数量
     */
    private fun increaseNum() {
        // Going past the limit is caught by refreshStockLimit, which toasts and clamps the field
        // back.
        findViewById<EditText>(R.id.et_num).setText((currentNum + 1).toString())
    }

    /**
     * Checks run in order. An emptied field becomes 1 without firing the watcher; a missing
     * complete spec stops with a toast when attributes exist; a limit of zero or less stops with
     * the can-not-buy text. A displayed price under minPrice forces a count of 1, while an
     * unparsable range text keeps currentNum. The dialog stays open, and the listener receives the
     * SKU, count, a freshly built spec text and tv_confirm's image item.
     */
    private fun confirmBuy() {
        val selectedSku = getSelectedSku()
        if (currentNum == 0) {
            findViewById<EditText>(R.id.et_num).apply {
                removeTextChangedListener(this@GoodsBuyDialog)
                setText("1")
                currentNum = 1
                addTextChangedListener(this@GoodsBuyDialog)
            }
        }
        val skuId = selectedSku
        if (skuId == null && attrCount > 0) {
            ToastHelper.showShortToast("请选择完整规格")
            return
        }
        if (maxBuyCount <= 0) {
            val tip = context.getString(R.string.can_not_buy)
            ToastHelper.showShortToast(tip)
            return
        }
        val attrImagesItem = findViewById<TextView>(R.id.tv_confirm).tag as WuKongGroupDetailBean.AttrImagesItem?
        var buyCount = currentNum
        try {
            if (findViewById<TextView>(R.id.tv_goods_price).text.toString().toFloat() < minPrice) {
                buyCount = 1
                findViewById<EditText>(R.id.et_num).setText("1")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        listener?.onSpecSelected(skuId, buyCount, buildSpecText(), attrImagesItem)
    }
    /**
     * False for a null or empty array, so findSku finds nothing for a product without attributes.
     */
    private fun isAllAttrSelected(requiredKeys: Array<Int?>?): Boolean {
        if (requiredKeys == null || requiredKeys.isEmpty()) return false
        return requiredKeys.all { it != null }
    }

    /** 查找第 attrIndex 列的属性值对象 */
    private fun findAttrValue(attrIndex: Int, attrId: Int): WuKongGroupDetailBean.Buy.Value? {
        // Returns null when the column index is out of range or no value in that column has this
        // attr_id.
        val attrs = data.buy.attr ?: return null
        if (attrIndex in attrs.indices) {
            attrs[attrIndex].value.forEach { value ->
                if (attrId == value.attr_id) {
                    return value
                }
            }
        }
        return null
    }

    /**
     * The constructor built the spec text while no listener was set, so rebuilding here delivers
     * the initial text.
     */
    fun setListener(listener: OnSpecSelectListener) {
        this.listener = listener
        // 初始化默认文案
        buildSpecText()
    }

    /**
     * onSpecSelected gets a null SKU only for products without attributes; onSpecTextChanged fires
     * on every spec text rebuild.
     */
    interface OnSpecSelectListener {
        fun onSpecSelected(sku: Sku?, num: Int, spec: String, attrImagesItem: WuKongGroupDetailBean.AttrImagesItem?)
        fun onSpecTextChanged(text: String)
    }

    // ---------- Helpers ----------
    private fun findSku(requiredKeys: Array<Int?>?): Sku? {
        // Returns the first candidate only when every column is set. That candidate has status 1
        // and contains every selected id in its attr list.
        if (requiredKeys == null) return null
        if (isAllAttrSelected(requiredKeys)) {
            val candidates = findSkus(requiredKeys)
            if (!candidates.isNullOrEmpty()) return candidates[0]
        }
        return null
    }

    /** 按已选属性过滤 SKU；数组为空时返回 buy.sku */
    private fun findSkus(requiredKeys: Array<Int?>?): List<Sku>? {
        // The pass for the first element builds the list from status-1 SKUs, keeping all of them
        // when that element is null. Each later non-null id removes SKUs lacking it, iterating
        // over a copy so removal does not disturb the loop. Example: ids [7, null, 3] keep
        // status-1 SKUs containing both 7 and 3. A null array is treated like an empty one.
        var validSkus: ArrayList<Sku>? = null
        val buy = data.buy
        if (requiredKeys == null || requiredKeys.isEmpty()) {
            return buy.sku
        }
        requiredKeys.forEach { attrKey ->
            if (validSkus == null) {
                validSkus = arrayListOf<Sku>().apply {
                    buy.sku!!.forEach { sku ->
                        if ((attrKey == null || sku.attr.contains(attrKey)) && sku.status == 1) {
                            this.add(sku)
                        }
                    }
                }
            } else {
                val iterator = ArrayList(validSkus!!).iterator()
                while (iterator.hasNext()) {
                    val sku = iterator.next()
                    if (attrKey != null && !sku.attr.contains(attrKey)) {
                        validSkus!!.remove(sku)
                    }
                }
            }
        }
        return validSkus
    }

    /**
     * The false tag makes AttrClickListener ignore the chip.
     */
    private fun setAttrDisabled(it: View) {
        it.setBackgroundResource(R.drawable.shape_stroke_gray_bcbcbc_radius_4_bg_f5f5f5)
        val attrValue = it.findViewById<TextView>(R.id.attr_value)
        val attrImage = it.findViewById<ImageView>(R.id.attr_image)
        attrValue.setTextColor(it.context.resources.getColor(R.color.gray_bcbcbc))
        attrImage.alpha = 0.3f
        it.tag = false
    }

    /**
     * Leaves the tag untouched, so a chosen chip stays clickable and a second tap deselects it.
     */
    private fun setAttrChosen(it: View) {
        if (isWhiteTheme()) {
            it.setBackgroundResource(R.drawable.shape_stroke_f5f5f5_radius_4_bg_white)
        } else {
            it.setBackgroundResource(R.drawable.shape_stroke_gray_bcbcbc_radius_4_bg_white)
        }
        val attrValue = it.findViewById<TextView>(R.id.attr_value)
        val attrImage = it.findViewById<ImageView>(R.id.attr_image)
        attrValue.setTextColor(it.context.resources.getColor(R.color.colorPrimary))
        attrImage.alpha = 1f
    }

    /**
     * The true tag lets AttrClickListener pass the click on to handleAttrClick.
     */
    private fun setAttrAvailable(it: View) {
        it.setBackgroundResource(R.drawable.shape_stroke_ffd6c3_radius_4_bg_ff_f4c6)
        val attrValue = it.findViewById<TextView>(R.id.attr_value)
        val attrImage = it.findViewById<ImageView>(R.id.attr_image)
        attrValue.setTextColor(it.context.resources.getColor(R.color.colorPrimary))
        attrImage.alpha = 1f
        it.tag = true
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Every edit, including programmatic setText while the watcher is attached, re-runs the limit
     * check.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        refreshStockLimit()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Simulates a tap on each column that has exactly one value, so the normal click path applies
     * it and honours a false availability tag. Skipped when updatePrice found a price range.
     */
    private fun autoSelectSingleAttrs() {
        if (!numLimited) attrViews?.forEachIndexed { attrIndex, attrValueViews ->
            if (attrValueViews?.size == 1) {
                attrValueViews[0].performClick()
            }
        }
    }


    /**
     * Zero or less gives the can-not-buy string; otherwise a message naming the limit, e.g.
     * 单次最大购买数量为3件.
     */
    private fun getStockHint(maxCount: Int): String {
        return if (maxCount <= 0) {
            context.getString(R.string.can_not_buy)
        } else "单次最大购买数量为${maxCount}件"
    }

    /**
     * Changes only text colour and background; updateConfirmButton resets both after each
     * attribute click.
     */
    fun setConfirmButtonStyle(textColor: Int, bgResId: Int) {
        findViewById<TextView>(R.id.tv_confirm).setTextColor(textColor)
        findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(bgResId)

    }

    fun isWhiteTheme(): Boolean {
        return whiteTheme
    }

    fun getCurrentNum(): Int {
        return currentNum
    }

    /**
     * Sets the count without touching et_num; refreshStockLimit overwrites it from the field on
     * its next run.
     */
    fun setCurrentNum(currentNum: Int) {
        this.currentNum = currentNum
    }
}
