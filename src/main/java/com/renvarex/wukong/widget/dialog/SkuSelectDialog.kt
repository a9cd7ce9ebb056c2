/*
 * A full-height bottom sheet that lets the user pick one value per attribute group of an item and
 * reports the matching SKU. Each group gets a TagFlowLayout. A selection stores the value's
 * attr_id in selectedIndexes at the group's position. updateTagEnabled then filters buy.sku
 * against the selections and maxPrice to decide which values can still be reached. tagLayouts and
 * selectedIndexes share positions with buy.attr, so all three must stay the same length. On
 * confirm, every group needs a selection; the listener then gets the found SKU or null, the chosen
 * key/value pairs and a summary text.
 */
package com.renvarex.wukong.widget.dialog

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.SelectAttrBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.ToastHelper
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class SkuSelectDialog(context: Context, title: String, private val maxPrice: Double, private val buy: WuKongGroupDetailBean.Buy) : BottomSheetDialog(context) {

    /**
     * Set through setSkuListener; if it is unset, confirm only closes the dialog.
     */
    private var skuListener: OnAttrSelectedListener? = null
    /**
     * Holds one layout per entry of buy.attr, in the same order, filled by initSpecViews.
     */
    private val tagLayouts = ArrayList<TagFlowLayout>()
    /**
     * Each slot holds the attr_id tag of the chosen value in that group, or null, not a list
     * position. buy.attr must be non-null here, or construction throws.
     */
    private val selectedIndexes = arrayOfNulls<Int>(buy.attr!!.size)

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_specs_selected02, null)
        setContentView(rootView)
        // Clears the sheet container's default background so the layout's own shape shows.
        window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(context.resources.getColor(R.color.transparent))

        val dm = DisplayMetrics()
        // Peek height and window height are both set to the real display height, so the sheet
        // opens fully expanded instead of at a partial peek.
        window!!.windowManager.defaultDisplay.getRealMetrics(dm)
        val behavior = BottomSheetBehavior.from(rootView.parent as View)
        behavior.setPeekHeight(dm.heightPixels)
        window?.setLayout(DisplayUtils.getScreenWidth(context), dm.heightPixels)

        findViewById<TextView>(R.id.tv_spec_name)?.text = title
        findViewById<View>(R.id.iv_buy_close)?.setOnClickListener { onCancelClick(it) }

        initSpecViews()
        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        val attrs = ArrayList<SelectAttrBean>()
        tagLayouts.forEachIndexed { index, tagFlowLayout ->
            if (tagFlowLayout.selectedList.isEmpty()) {
                ToastHelper.showShortToast("请选择${buy.attr!![index].key}")
                return
            }

            val selectAttrBean = SelectAttrBean()
            selectAttrBean.product_attr_key_name = buy.attr!![index].key
            // selectedList holds positions, so the value is looked up by index in that group's
            // value list. Only the first selected position is used.
            selectAttrBean.product_attr_val_name = buy.attr!![index].value[tagFlowLayout.selectedList.iterator().next()].attr_val
            attrs.add(selectAttrBean)
        }

        // The result can still be null if the chosen combination matches no SKU with status 1
        // under maxPrice.
        val selectedSku = getSelectedSku()
        skuListener?.onAttrSelected(selectedSku, attrs, buildSelectionText())
        dismiss()
    }

    /**
     * 处理规格选择事件
     *
     * @param index specIndex
     * @param layout TagFlowLayout
     * @param positionSet 规格位置集合，空规格选中取消时可能为空
     */
    private fun onSpecSelected(index: Int, layout: TagFlowLayout, positionSet: MutableSet<Int>) {
        // An empty set means the group's value was deselected, so that group stops restricting the
        // filter.
        if (positionSet.isEmpty()) {
            selectedIndexes[index] = null
        } else {
            // Each position is mapped to its view's attr_id tag; if several positions are
            // selected, the last one iterated wins.
            for (i in positionSet) {
                val itemText = layout.getChildAt(i).findViewById<TextView>(R.id.tv_title)
                selectedIndexes[index] = itemText.tag as Int
            }
        }

        updateTagEnabled()
    }

    private fun updateTagEnabled() {
        // For each value in each group: if the group has no selection, the value is enabled when
        // any SKU matching the other selections contains it. The selected value stays enabled. Any
        // other value is tested with its own group's choice ignored, so the user can switch within
        // a group. Example: with red chosen in color, size M is disabled when no status-1 red SKU
        // under maxPrice contains M.
        selectedIndexes.forEachIndexed { specIndex, selectedSpecValueTag ->
            val tagFlowLayout = tagLayouts[specIndex]
            for (valueIndex in 0 until tagFlowLayout.childCount) {
                val itemView = tagFlowLayout.getChildAt(valueIndex)
                val tv = itemView.findViewById<TextView>(R.id.tv_title)
                val valueTag = tv.tag as Int

                if (selectedSpecValueTag == null) {
                    // 当前规格未选中，根据已选规格判断该项是否有对应SKU
                    itemView.isEnabled = hasSkuWithAttr(valueTag)
                } else if (valueTag == selectedSpecValueTag) {
                    // 当前项已选中
                    itemView.isEnabled = true
                } else {
                    // 当前项未选中，判断是否有库存
                    val hasStock = wouldHaveSku(valueTag, specIndex)
                    itemView.isEnabled = hasStock
                }
            }
        }
    }

    /**
     * 判断规格Id是否拥有SKU
     *
     * @param skuId 规格Id
     * @return true 有 else 无
     */
    private fun hasSkuWithAttr(skuId: Int): Boolean {
        // Uses all current selections; the caller's group is null here, so it does not narrow the
        // result.
        filterSkus(selectedIndexes)?.forEach {
            if (it.attr.contains(skuId)) {
                return true
            }
        }
        return false
    }

    /**
     * 判断规格Id是否拥有SKU：清除同组选择的值
     *
     * @param skuId 规格Id
     * @return true 有 else 无
     */
    private fun wouldHaveSku(skuId: Int, specIndex: Int): Boolean {
        // Clears this group's slot only for the filter and then restores it, so the shared array
        // ends up unchanged.
        var result = false
        val originSelected = selectedIndexes[specIndex]
        selectedIndexes[specIndex] = null
        filterSkus(selectedIndexes)?.forEach {
            if (it.attr.contains(skuId)) {
                result = true
            }
        }
        selectedIndexes[specIndex] = originSelected

        return result
    }

    /**
     * 判断选中的规格是否全部选中
     *
     * @param selectedSpecIds 用户选中的规格Id
     * @return true 全部选中 else 至少一项未选中
     */
    private fun isAllSelected(selectedSpecIds: Array<Int?>?): Boolean {
        // An empty array counts as not all selected, so an item with no attribute groups never
        // yields a SKU here.
        if (selectedSpecIds == null || selectedSpecIds.isEmpty()) {
            return false
        }

        for (selectedSpecId in selectedSpecIds) {
            if (selectedSpecId == null) {
                return false
            }
        }
        return true
    }

    /**
     * 根据用户已选中的规格，搜索已有库存中对应的SkuInfo
     *
     * @param selectedSpecIds 用户选中的规格Id
     * @return SkuInfo，未找到则返回null
     */
    private fun findSku(selectedSpecIds: Array<Int?>?): WuKongGroupDetailBean.Buy.Sku? {
        if (selectedSpecIds == null) {
            return null
        }
        // Only a complete selection returns a SKU; if several SKUs match, the first is taken.
        if (isAllSelected(selectedSpecIds)) {
            val filterList = filterSkus(selectedSpecIds)
            if (!filterList.isNullOrEmpty()) {
                return filterList[0]
            }
        }
        return null
    }

    /**
     * attrId is the group position and valueId is the attr_id stored in selectedIndexes; a group
     * out of range or an unknown id gives null.
     */
    private fun findAttrValue(attrId: Int, valueId: Int): WuKongGroupDetailBean.Buy.Value? {
        when {
            buy.attr != null && (buy.attr!!.size > attrId) -> {
                val attr = buy.attr!![attrId]
                for (value in attr.value) {
                    if (valueId == value.attr_id) {
                        return value
                    }
                }
            }
        }
        return null
    }

    private fun buildSelectionText(): String {
        var buyText = ""
        // With no attribute groups the text is a fixed label.
        if (buy.attr!!.isEmpty()) {
            buyText = "均码"
        } else {
            val specValues = ArrayList<String>()
            selectedIndexes.forEachIndexed { index, value ->
                if (value != null) {
                    val specValue = findAttrValue(index, value)
                    if (specValue != null) {
                        specValues.add(specValue.attr_val)
                    }
                }
            }

            if (specValues.isNotEmpty()) {
                // Values are joined with 、 and no separator after the last, so red and M give
                // red、M.
                for (i in specValues.indices) {
                    buyText += if (i == specValues.size - 1) {
                        specValues[i]
                    } else {
                        specValues[i] + "、"
                    }
                }
            }

            // When nothing is selected, the text asks for every group key instead; keys color and
            // size give 请选择 "color、size".
            if (buyText.isEmpty()) {
                var hint = ""
                for (i in buy.attr!!.indices) {
                    val key = buy.attr!![i].key
                    hint += if (i == buy.attr!!.size - 1) {
                        key
                    } else {
                        "$key、"
                    }
                }

                buyText = "请选择 \"$hint\""
            }
        }

        return buyText
    }

    private fun getSelectedSku(): WuKongGroupDetailBean.Buy.Sku? {
        return findSku(selectedIndexes)
    }

    /**
     * 根据用户已选中的规格，搜索已有库存中对应的所有Sku，用于判断某个规格后续是否还有对应SKU
     *
     * @param selectedSpecIds  已选中的规格
     * @return 剩余的SkuInfo列表
     */
    private fun filterSkus(selectedSpecIds: Array<Int?>?): MutableList<WuKongGroupDetailBean.Buy.Sku>? {
        // With a null or empty selection, this returns every SKU under maxPrice without checking
        // status, while the path below also requires status 1.
        if (selectedSpecIds.isNullOrEmpty()) {
            when (val skuInfos = buy.sku) {
                null -> return null
                else -> return skuInfos.filter { it.daily_sale_price.toDouble() <= maxPrice }.toMutableList()
            }
        }

        var remainList: MutableList<WuKongGroupDetailBean.Buy.Sku>? = null
        // The first entry seeds the list from buy.sku with SKUs of status 1 under maxPrice that
        // contain its id, or all of them when it is null. Each later non-null entry removes SKUs
        // lacking its id. Example: [red, null, M] keeps SKUs with status 1 and price <= maxPrice
        // that contain both red and M.
        selectedSpecIds.forEach { selectedSpecId ->
            // 初始化所有符合条件的SKU
            if (remainList == null) {
                remainList = mutableListOf()
                buy.sku!!.forEach {
                    if (selectedSpecId == null || it.attr.contains(selectedSpecId)) {
                        if (it.status == 1
                                && it.daily_sale_price.toDouble() <= maxPrice) {
                            remainList!!.add(it)
                        }
                    }
                }
            } else {
                // 续选条件，剔除不符合条件的SKU
                val bCopyList = ArrayList(remainList!!)
                bCopyList.forEach {
                    if (selectedSpecId != null && !it.attr.contains(selectedSpecId)) {
                        remainList!!.remove(it)
                    }
                }
            }
        }
        return remainList
    }

    private fun initSpecViews() {
        val specContainer = findViewById<LinearLayout>(R.id.llyt_specs)

        if (buy.attr != null) {
            buy.attr!!.forEachIndexed { index, attr ->
                val specView = LayoutInflater.from(context).inflate(R.layout.item_sku_spec, specContainer, false)
                specContainer?.addView(specView)
                specView.findViewById<TextView>(R.id.tv_spec_title).text = attr.key

                val tagLayout = specView.findViewById<TagFlowLayout>(R.id.tl_specs)
                // The group position is stored on the layout as its tag; the select callback uses
                // the captured index instead.
                tagLayout.tag = index

                tagLayout.adapter = object : TagAdapter<WuKongGroupDetailBean.Buy.Value>(attr.value) {
                    override fun getView(parent: FlowLayout?, position: Int, t: WuKongGroupDetailBean.Buy.Value?): View {
                        val tv = LayoutInflater.from(context).inflate(R.layout.item_sku_spec_value, parent, false) as TextView
                        tv.text = t!!.attr_val
                        // The view tag carries the value's attr_id, which onSpecSelected and
                        // updateTagEnabled read back with a cast to Int.
                        tv.tag = t.attr_id
                        return tv
                    }
                }
                // Selection changes go through onSpecSelected, which updates the shared array and
                // then refreshes which values are enabled.
                tagLayout.setOnSelectListener { onSpecSelected(index, tagLayout, it) }

                tagLayouts.add(tagLayout)
            }
        }

        // Runs once after building, so values with no matching SKU start out disabled.
        updateTagEnabled()
    }

    fun setSkuListener(onSelectSkuListener: OnAttrSelectedListener) {
        this.skuListener = onSelectSkuListener
    }

}
