/*
 * Shows one product's detail screen. The launching intent supplies an id and an image url;
 * initView styles the toolbar and image, then asks the presenter for the product, and the
 * presenter's view callback showProductDetail fills in the sale count, stock, attribute summary
 * and album. Tapping the stock button builds a spec dialog in which each attribute group becomes a
 * tag flow layout. Selecting or unselecting a tag updates checkedAttrIds, currentAttrId and
 * skuGroupCheckedId, and refreshSpecTags greys out values that no sku sharing the current value
 * contains. The confirm button needs as many checked values as there are groups, picks the first
 * sku matching them through filterSkus and passes it with the quantity to the presenter's
 * addToCart; showConfirmOrder then opens the confirm order screen. Tag lists, selection state and
 * the quantity field are shared fields reset each time the dialog opens.
 */
package com.renvarex.wukong.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.helper.PermissionHelper
import com.renvarex.wukong.mvp.bean.ProductDetailBean
import com.renvarex.wukong.mvp.bean.ShoppingCarListBean
import com.renvarex.wukong.mvp.contract.StockDetailContract
import com.renvarex.wukong.mvp.presenter.StockDetailPresenter
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.ScreenUtil
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.anim.ActivityTransition
import com.renvarex.wukong.widget.SpecDialog
import com.renvarex.wukong.widget.dialog.LoadingDialog
import com.renvarex.wukong.widget.customflowlayout.CustomTagFlowLayout
import com.renvarex.wukong.widget.customflowlayout.CustomTagView
import com.renvarex.wukong.widget.customflowlayout.TagAdapter
import com.renvarex.wukong.widget.customflowlayout.TagParent
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_stock_detail.*
import kotlinx.android.synthetic.main.activity_stock_detail.view.*

class StockDetailActivity : BaseActivity(), StockDetailContract.StockDetailView {

    // Applies the transparent status bar as a side effect of handing out the layout id, so the
    // window flags are set whenever the base class asks for the layout.
    override fun getLayoutId(): Int {
        setupStatusBar()
        return R.layout.activity_stock_detail
    }

    // Created lazily, but first touched by the init block, so the presenter exists and is attached
    // as soon as the activity object is constructed, before any lifecycle callback.
    private val mPresent by lazy {
        StockDetailPresenter()
    }

    // Runs at construction; the matching detachView is in onDestroy.
    init {
        mPresent.attachView(this)
    }


    companion object {

        /**
         * Extra keys written by newIntent and read back by initData.
         */
        val KEY_ID = "key_id"
        val KEY_IMG_URL = "img_url"

        /**
         * Builds the launch intent; the id later becomes the "id" request parameter and the url is
         * loaded into both the header image and the dialog thumbnail.
         */
        fun newIntent(context: Context, id: Int, imgUrl: String): Intent {
            val intent = Intent(context, StockDetailActivity::class.java)
            intent.putExtra(KEY_ID, id)
            intent.putExtra(KEY_IMG_URL, imgUrl)
            return intent
        }
    }

    // A missing id extra leaves mId at 0, which is still sent to the presenter by loadProduct.
    override fun initData() {
        if (intent != null) {
            mId = intent.getIntExtra(KEY_ID, 0)
            imgUrl = intent.getStringExtra(KEY_IMG_URL)
        }
    }

    // Order matters: the loading dialog must exist before loadProduct so showLoading has something
    // to show, and the image is sized before Glide loads into it. The toolbar starts fully
    // transparent and fades in with scrolling.
    override fun initView() {
        setupToolbar()
        loadingDialog = LoadingDialog(this)
        toolbar.background.alpha = 0
        tv_title.alpha = 0f
        setupClickListeners()
        startEnterAnimation()
        setupImageSize()
        loadProductImage()
        loadProduct(mId)
    }

    fun initListener() {
    }

    // Content is drawn under the status bar on Lollipop and later, so the toolbar grows by the
    // status bar height and is padded at the top to keep its views below it.
    private fun setupToolbar() {
        setupStatusBar()
        toolbar.background.alpha = 0
        toolbar.tv_title.alpha = 0f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.layoutParams.height = (resources.getDimension(R.dimen.dp_45) + ScreenUtil.getStatusBarHeight(this)).toInt()
            // Reassigning the same params object makes the view pick up the changed height.
            toolbar.layoutParams = toolbar.layoutParams
            toolbar.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0)
        }
    }

    /**
     * 变成透明状态栏（图片部分可以使用，可以充满整个）
     */
    protected fun setupStatusBar() {
        // Lollipop and later draw behind a transparent status bar; KitKat falls back to the
        // translucent flag; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    // The first result fades in the info block and hides the loader; hasShownInfo stops later
    // results from replaying the animation. Each call also replaces the stored detail, name,
    // details text and album.
    override fun showProductDetail(bean: ProductDetailBean) {
        if (!hasShownInfo) {
            hasShownInfo = true
            lly_stock_info_holder.startAnimation(AnimationUtils.loadAnimation(this, R.anim.show_alpha))
            stock_loading_holder.visibility = View.GONE
        }
        this@StockDetailActivity.productDetail = bean
        btGoto.visibility = View.VISIBLE
        this@StockDetailActivity.productName = bean.name
        val saleNum = bean.member_sale_num
        var stockNum = bean.member_stock
        this@StockDetailActivity.detailsText = unescapeHtml(bean.details)
        // TextUtils.isEmpty covers both null and "", so a missing sale count is shown as "0".
        val changeText = saleNum.let {
            if (TextUtils.isEmpty(it)) {
                "0"
            } else {
                it
            }
        }
        stockNum.let {
            if (TextUtils.isEmpty(it)) {
                stockNum = "0"
            }
        }
        // Builds one summary line per attribute: names longer than 4 characters are cut to 4 plus
        // "...：", and item names are joined with "、". Example: name "Colour" with items Red and
        // Blue gives "Colo...：Red、Blue".
        val tempList = ArrayList<String>()
        if (bean.attr!!.isNotEmpty()) {
            for (i in bean.attr!!.indices) {
                val sb = StringBuilder()
                val name = bean.attr!![i].name
                if (name.length > 4) {
                    sb.append(name.substring(0, 4) + "...：")
                } else {
                    sb.append(name + "：")
                }
                for (j in bean.attr!![i].item.indices) {
                    if (j != 0) {
                        sb.append("、")
                    }
                    sb.append(bean.attr!![i].item[j].name)
                }
                tempList.add(sb.toString())
            }

        }
        // The album is copied into a fresh list that the header image click hands to the preview.
        this@StockDetailActivity.albumList = ArrayList()
        for (i in 0 until bean.album!!.size) {
            albumList!!.add(bean.album!![i])
        }

        // With no attributes the summary row is hidden rather than left empty.
        if (tempList.isEmpty()) {
            changeLayout.visibility = View.GONE
        } else {
            changeLayout.visibility = View.VISIBLE
            changeView.setTextArray(tempList.toTypedArray())
        }
        tv_good_title.text = productName
        tv_saled_count.text = changeText
        tv_stock_surplus_count.text = stockNum
    }

    // On failure the counts are reset to "0" so earlier values do not stay on screen.
    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.show(errorMsg)
        tv_saled_count.text = "0"
        tv_stock_surplus_count.text = "0"
    }

    // The view callback only forwards its arguments to the confirm order screen.
    override fun showConfirmOrder(dataList: ArrayList<ShoppingCarListBean>, skuId: Int, goodsNumber: Int) {
        goToConfirmOrder(dataList, skuId, goodsNumber)
    }

    /*更新界面数据*/
    private var hasShownInfo = false
    // Null until the first showProductDetail; the stock button click returns early while it is
    // null.
    private var productDetail: ProductDetailBean? = null
    private var mId = 0
    private var imgUrl = ""
    // Last text read by the quantity watcher, with "" stored as "0".
    private var quantityText = "0"
    private var productName = ""
    private var detailsText = ""
    // A new dialog is built on every stock button tap; onDestroy dismisses the latest one.
    private var specDialog: SpecDialog? = null

    /**
     * 选中某个产品后具体的那一个属性产品
     */
    private var selectedSku: ProductDetailBean.Buy.Sku? = null

    // Quantity field of the most recently built dialog, shared by the watcher and the plus, minus
    // and confirm handlers.
    private var quantityEditText: EditText? = null

    // Null until a product arrives, so the image click does nothing before then.
    private var albumList: MutableList<String>? = null

    // Set just before the watcher calls setText on its own field, so the afterTextChanged that
    // setText triggers only clears the flag instead of rewriting the text again.
    private var skipQuantityWatch: Boolean = false
    // Index of the attribute group whose tag was selected last; refreshSpecTags leaves that
    // group's tags as they are.
    private var skuGroupCheckedId: Int = 0

    // Scroll distance over which the toolbar fades in
    private val scrollThreshold = 100

    // Shows a half-size thumbnail first, then cross-fades to the full image from the intent url.
    private fun loadProductImage() {
        GlideApp.with(this)
                .load(imgUrl)
                .placeholder(R.color.grey)
                .transition(DrawableTransitionOptions().crossFade())
                .thumbnail(0.5f)
                .into(iv_good)
    }

    // Makes the header image a square as wide as the screen and gives the app bar the same size;
    // the app bar params are changed in place without being reassigned.
    private fun setupImageSize() {
        val size = com.renvarex.wukong.util.ScreenInfo.instance.screenWidth!!
        val params = iv_good.layoutParams as FrameLayout.LayoutParams
        params.height = size
        params.width = size
        iv_good.layoutParams = params
        val appBarParams = app_bar.layoutParams as LinearLayout.LayoutParams
        appBarParams.height = size
        appBarParams.width = size
    }

    // Plays a 300 ms decelerating enter transition; the end listener has no work.
    private fun startEnterAnimation() {
        ActivityTransition.start(this, 300L, DecelerateInterpolator(), object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {

            }
        })
    }

    private fun setupClickListeners() {
        btGoto.setOnClickListener {
            openWebPage(detailsText)
        }
        iv_good.setOnClickListener {
            if (albumList != null) {
                PermissionHelper.preview(this@StockDetailActivity, albumList!!.toTypedArray(), 0)
            }
        }
        // Fade progress is |scrollY| / scrollThreshold, clamped to 0..1, and the toolbar alpha is
        // 255 times that, clamped to 0..255. Example: scrollY 40 gives progress 0.4, alpha 102 and
        // the white back icon; scrollY 70 gives 0.7, alpha 178 and the dark icon, because it is
        // above 0.6.
        nestedScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            var progress = (Math.abs(scrollY) * 1.0f / scrollThreshold)
            var toolbarAlpha = (255 * progress).toInt()
            if (toolbarAlpha > 255) {
                toolbarAlpha = 255
            } else if (toolbarAlpha < 0) {
                toolbarAlpha = 0
            }
            if (progress > 1) {
                progress = 1.0f
            } else if (progress < 0) {
                progress = 0.0f
            }
            if (progress > 0.6f) {
                iv_back.setImageResource(R.drawable.icon_public_back)
            } else {
                iv_back.setImageResource(R.drawable.icon_pubilc_back_white)
            }
            toolbar.background.alpha = toolbarAlpha
            tv_title.alpha = progress
        }
        // Clears the selection state before building a new dialog, so tags and ids from an earlier
        // dialog are not consulted.
        tv_out_stock.setOnClickListener {
            if (productDetail == null) {
                return@setOnClickListener
            }
            tagFlowLayouts.clear()
            checkedAttrIds.clear()
            currentAttrId = -1
            skuGroupCheckedId = 0
            val inflater: LayoutInflater = LayoutInflater.from(this@StockDetailActivity)
            specDialog = SpecDialog(this@StockDetailActivity)
            specDialog!!.setCanceledOnTouchOutside(false)
            specDialog!!.setContentView(R.layout.dialog_select_goods_spec)
            val contentView: View = specDialog!!.contentView!!
            val goodsImage: ImageView = contentView.findViewById(R.id.iv_spec_pic2)
            val confirm = contentView.findViewById<TextView>(R.id.tv_spec_confirm)
            val layout = contentView.findViewById<LinearLayout>(R.id.ll_spec_area)
            val tv_spec = contentView.findViewById<TextView>(R.id.tv_good_name)
            val minus = contentView.findViewById<ImageView>(R.id.iv_reduce)
            val plus = contentView.findViewById<ImageView>(R.id.iv_add)
            quantityEditText = contentView.findViewById(R.id.tv_num_count)
            // afterTextChanged first runs checkSpecSelected, which shows a toast if the spec is
            // incomplete. It then normalises the number, e.g. "007" becomes "7" and "" becomes
            // "0", moves the cursor to the end and switches the minus icon between its active and
            // inactive images.
            quantityEditText!!.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    checkSpecSelected()
                    if (skipQuantityWatch) {
                        skipQuantityWatch = false
                    } else {
                        quantityText = quantityEditText!!.text.toString()
                        skipQuantityWatch = true
                        if (quantityText == ""){
                            quantityText = "0"
                        }
                        if (quantityText.toInt() == 0){
                            quantityEditText!!.setText(quantityText)
                            quantityEditText!!.setSelection(quantityText.length)
                            minus.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
                        }else{
                            val number = quantityEditText!!.text.toString().toInt()
                            quantityEditText!!.setText(number.toString())
                            quantityEditText!!.setSelection(number.toString().length)
                            minus.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
                        }
                    }
                }
            })
            layout.removeAllViews()

            // The handlers below capture this detail, so they work on the product that was loaded
            // when the dialog opened.
            val detail = this.productDetail
            minus.setOnClickListener {
                // Decrements but clamps at 0, stores the value on the detail's selectNum, then
                // writes the text again.
                var number = quantityEditText!!.text.toString().toInt() - 1
                when {
                    number <= 0 -> {
                        number = 0
                        quantityEditText!!.setText("0")
                        minus.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
                    }
                    number > 0 -> {
                        quantityEditText!!.setText(number.toString())
                        minus.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
                    }
                }

                detail!!.selectNum = number
                quantityEditText!!.setText(number.toString())


            }
            plus.setOnClickListener {
                //校验sku
                checkSpecSelected()
                // The spec check only shows a toast when the spec is incomplete; the increment
                // happens either way.
                var number = quantityEditText!!.text.toString().toInt() + 1
                detail!!.selectNum = number
                quantityEditText!!.setText(number.toString())

            }
            // Needs a complete selection and a quantity above 0. With a matching sku it adds that
            // sku and closes the dialog; if no sku matches the checked values, selectedSku is null
            // and the product's default_sku_id is added instead while the dialog stays open.
            confirm.setOnClickListener {
                //校验sku
                if (checkSpecSelected()) {
                    val num = quantityEditText!!.text.toString().toInt()
                    if (num == 0) {
                        ToastUtil.show(getString(R.string.input_num_hint))
                        return@setOnClickListener
                    }
                    if (selectedSku != null) {
                        detail!!.selectNum = num
                        addToCart(selectedSku!!.sku_id, detail.selectNum)
                        specDialog!!.dismiss()
                    } else if (productDetail!!.buy != null) {
                        addToCart(productDetail!!.buy!!.default_sku_id, num)
                    }
                }
            }

            //加载图片
            GlideApp.with(this)
                    .load(imgUrl)
                    .placeholder(R.color.white)
                    .transition(DrawableTransitionOptions().crossFade())
                    .apply(RequestOptions.bitmapTransform(MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            RoundedCornersTransformation(DensityUtil.dp2px(3), 0, RoundedCornersTransformation.CornerType.ALL))))
                    .thumbnail(0.5f)
                    .into(goodsImage)
            // The dialog title is the name stored by showProductDetail.
            tv_spec.text = productName
            // 创建全局spec属性
            for (i in 0 until detail!!.buy!!.attr!!.size) {
                // Each attribute group gets its own flow layout whose view id is the group index
                // i, later compared with skuGroupCheckedId. Each tag's TextView id is the value's
                // attr_id, which the matching helpers read back.
                val attr = detail.buy!!.attr!![i]
                val specItem = LayoutInflater.from(this@StockDetailActivity).inflate(R.layout.layout_retail_spec_item_view, null)
                val specName = specItem.findViewById<TextView>(R.id.tv_spec_name)
                val specTagFlowLayout = specItem.findViewById<CustomTagFlowLayout>(R.id.tag_layout_spec)
                specTagFlowLayout.id = i
                // tagFlowLayouts is filled in group order, so its positions match the group
                // indices that findSpecGroupIndex returns.
                tagFlowLayouts.add(specTagFlowLayout)
                specName.text = attr.key
                val values = ArrayList<ProductDetailBean.Buy.Value>()
                for (k in 0 until attr.value.size) {
                    values.add(attr.value[k])
                }
                specTagFlowLayout.adapter = object : TagAdapter<ProductDetailBean.Buy.Value>(values) {
                    override fun getView(parent: TagParent?, position: Int, value: ProductDetailBean.Buy.Value): View {
                        val tv = inflater.inflate(R.layout.item_retail_spec_tag, specTagFlowLayout, false) as TextView
                        tv.id = value.attr_id
                        tv.text = value.attr_val
                        tv.tag = value
                        return tv
                    }

                    // The wrapping tag view's tag is set to the group index i, which
                    // findSpecGroupIndex reads back. The value's attr_id is appended to
                    // checkedAttrIds and becomes currentAttrId, then the other groups are
                    // re-evaluated.
                    override fun onSelected(position: Int, view: View?) {
                        val tv = view as TextView
                        val tagView = specTagFlowLayout.getChildAt(position) as CustomTagView
                        tagView.setIsChecked(CustomTagView.STATE_CHECKED)
                        tagView.tag = i
                        checkedAttrIds.add(values[position].attr_id)
                        currentAttrId = values[position].attr_id
                        skuGroupCheckedId = i
                        tv.setTextColor(resources.getColor(R.color.good_level_color))
                        tv.background = resources.getDrawable(R.drawable.shape_retail_spec_tag_check)
                        refreshSpecTags()
                    }

                    // Restores the normal look, then removeSpec drops the id and decides how to
                    // refresh the other tags.
                    override fun onUnselected(position: Int, view: View?) {
                        val tv = view as TextView
                        val tagView = specTagFlowLayout.getChildAt(position) as CustomTagView
                        tagView.setIsChecked(CustomTagView.STATE_NORMAL)
                        tv.setTextColor(resources.getColor(R.color.text_color))
                        tv.background = resources.getDrawable(R.drawable.shape_retail_spec_tag)
                        removeSpec(values[position].attr_id)
                    }
                }
                layout.addView(specItem)
            }

            specDialog!!.contentView!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
                specDialog!!.dismiss()

            }
            specDialog!!.show()
        }
    }

    // Dismisses both dialogs and detaches the view from the presenter before the base class is
    // destroyed.
    override fun onDestroy() {
        specDialog?.dismiss()
        loadingDialog?.dismiss()
        mPresent.detachView()
        super.onDestroy()
        toolbar.background.alpha = 255
    }

    override fun start() {

    }

    // Sends the unescaped details as "body" with an empty "url" to the web page screen.
    private fun openWebPage(url: String?) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", "")
        intent.putExtra("body", url)
        startActivity(intent)
    }

    //反转义
    private fun unescapeHtml(source: String): String {
        // "&amp;" is replaced after "&lt;" and "&gt;", so "&amp;lt;" becomes the literal "&lt;"
        // rather than "<".
        return source.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&")
                .replace("&quot;", "\"")
                .replace("&copy;", "©")
    }

    // The dialog cannot be closed by tapping outside while a request is running.
    override fun showLoading() {
        loadingDialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    // Only dismisses a dialog that is showing, so a hideLoading without a matching showLoading has
    // no effect.
    override fun hideLoading() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    // The id is sent as a string under the "id" key.
    private fun loadProduct(id: Int) {
        val optionsMap = mapOf(
                Pair("id", id.toString()))
        mPresent.getProductDetail(optionsMap)
    }

    // sku_id and number are sent as Ints in the map and also passed to the presenter separately.
    private fun addToCart(skuId: Int, number: Int) {
        val optionsMap = mapOf(Pair("sku_id", skuId), Pair("number", number))
        mPresent.addToCart(optionsMap, skuId, number)
    }

    // The cart list travels as a Serializable, with the source page type, sku id and quantity,
    // under keys defined by the receiving screens.
    private fun goToConfirmOrder(list: ArrayList<ShoppingCarListBean>, skuId: Int, goodsNumber: Int) {
        Intent(this, RetailConfirmOrderActivity::class.java).let {
            val bundle = Bundle()
            bundle.putSerializable(SendGoodsDetailList.shoppingCarDataKey, list)
            bundle.putInt(RetailConfirmOrderActivity.fromPageKey, RetailConfirmOrderActivity.fromPageDetailType)
            bundle.putInt(RetailConfirmOrderActivity.skuIdKey, skuId)
            bundle.putInt(RetailConfirmOrderActivity.goodsNumberKey, goodsNumber)
            it.putExtras(bundle)
            startActivity(it)
        }
    }

    // ----------------------------------- 属性选择相关 ----------------------------------------------
    private var currentAttrId = -1 //记录当前选中的属性
    // Checked value ids in the order they were selected; when the current value is removed, the
    // last entry becomes the new current one.
    private val checkedAttrIds = ArrayList<Int>()

    // Flow layouts of the open dialog, one per attribute group, indexed by group.
    private val tagFlowLayouts = ArrayList<CustomTagFlowLayout>()

    // Example: checked [5, 9], current 9, unselect 9 leaves [5], makes 5 current and runs
    // selectSpecTag(5), which resets the other tags in 5's group. Removing a value that is not
    // current refreshes all groups, and so does emptying the list.
    private fun removeSpec(attrId: Int) {
        if (checkedAttrIds.size > 0) {
            checkedAttrIds.remove(attrId)
            if (checkedAttrIds.size > 0) {
                if (currentAttrId >= 0) {
                    if (currentAttrId == attrId) {
                        currentAttrId = checkedAttrIds[checkedAttrIds.lastIndex]
                        selectSpecTag(currentAttrId)
                    } else {
                        refreshSpecTags()
                    }
                }
            } else {
                refreshSpecTags()
            }
        } else {
            refreshSpecTags()
        }
    }

    // With nothing checked every tag returns to normal. Otherwise, in every group except
    // skuGroupCheckedId, each unchecked tag is shown as normal if hasSpecValue finds a sku pairing
    // it with the current value, or disabled if not; checked tags are left untouched.
    private fun refreshSpecTags() {
        if (tagFlowLayouts.size > 0) {
            for (i in 0 until tagFlowLayouts.size) {
                val tagFlowLayout = tagFlowLayouts[i]
                if (checkedAttrIds.size > 0) {
                    if (tagFlowLayout.id != skuGroupCheckedId) {
                        // A layout with no children gives the empty range 0..-1, so nothing runs.
                        for (j in 0..(tagFlowLayout.childCount - 1)) {
                            val tagView = tagFlowLayout.getChildAt(j) as CustomTagView
                            val tagTv = tagView.getChildAt(0)
                            var isExsit = false
                            for (k in 0 until checkedAttrIds.size) {
                                val attrId = checkedAttrIds[k]
                                if (attrId == tagTv.id) {
                                    isExsit = true
                                }
                            }
                            if (!isExsit) {
                                if (hasSpecValue(tagTv.id)) {
                                    tagView.setIsChecked(CustomTagView.STATE_NORMAL)
                                    (tagView.getChildAt(0) as TextView).apply {
                                        setTextColor(this@StockDetailActivity.resources.getColor(R.color.text_color))
                                        background = this@StockDetailActivity.resources.getDrawable(R.drawable.shape_retail_spec_tag)
                                    }
                                } else {
                                    tagView.setIsChecked(CustomTagView.STATE_DISABLED)
                                    (tagView.getChildAt(0) as TextView).apply {
                                        setTextColor(this@StockDetailActivity.resources.getColor(R.color.hint_text_color))
                                        background = this@StockDetailActivity.resources.getDrawable(R.drawable.shape_retail_spec_tag)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (j in 0..(tagFlowLayout.childCount - 1)) {
                        val tagView = tagFlowLayout.getChildAt(j) as CustomTagView
                        tagView.setIsChecked(CustomTagView.STATE_NORMAL)
                        (tagView.getChildAt(0) as TextView).apply {
                            setTextColor(this@StockDetailActivity.resources.getColor(R.color.text_color))
                            background = this@StockDetailActivity.resources.getDrawable(R.drawable.shape_retail_spec_tag)
                        }
                    }
                }
            }
        }
    }

    // Resets every other tag in attrId's group to normal and leaves attrId's own tag unchanged; an
    // id not found in any group does nothing.
    private fun selectSpecTag(attrId: Int) {
        val groupIndex = findSpecGroupIndex(attrId)
        if (groupIndex >= 0) {
            val tagFlowLayout = tagFlowLayouts[groupIndex]
            for (i in 0..(tagFlowLayout.childCount - 1)) {
                val tagView = tagFlowLayout.getChildAt(i) as CustomTagView
                val tagTv = tagView.getChildAt(0)
                val id = tagTv.id
                if (id != attrId) {
                    tagView.setIsChecked(CustomTagView.STATE_NORMAL)
                    (tagView.getChildAt(0) as TextView).apply {
                        setTextColor(this@StockDetailActivity.resources.getColor(R.color.text_color))
                        background = this@StockDetailActivity.resources.getDrawable(R.drawable.shape_retail_spec_tag)
                    }
                }
            }
        }
    }

    // Scans every group and returns the group index stored in the matching tag view's tag, or -1
    // if no tag has the id; if several match, the last one wins.
    private fun findSpecGroupIndex(attrId: Int): Int {
        var result = -1
        if (tagFlowLayouts.size > 0) {
            for (i in 0 until tagFlowLayouts.size) {
                val tagFlowLayout = tagFlowLayouts[i]
                for (j in 0..(tagFlowLayout.childCount - 1)) {
                    val tagView = tagFlowLayout.getChildAt(j) as CustomTagView
                    val tagTv = tagView.getChildAt(0) as TextView
                    if (attrId == tagTv.id) {
                        result = tagView.tag.toString().toInt()
                    }
                }
            }
        }
        return result
    }

    // Counts only: the selection is complete when the number of checked ids equals the number of
    // attribute groups. A complete selection returns true even when no sku matches, with
    // selectedSku left null; an incomplete one shows a toast and returns false.
    private fun checkSpecSelected(): Boolean {
        var result = false
        if (productDetail!!.buy!!.attr!!.size == checkedAttrIds.size) {
            val filterList = filterSkus(productDetail!!.buy!!.sku!!)
            if (filterList.isEmpty()) {
                selectedSku = null
                return true
            } else {
                selectedSku = filterList[0]
            }
            result = true
        } else {
            ToastUtil.show("请选择规格")
        }
        return result
    }

    // Narrows the skus one checked id at a time, alternating between two buffers: each step keeps
    // the skus from the other buffer that contain the id, then clears that buffer. Example: skus
    // A[1,3], B[1,4], C[2,3] and checked [1,3]: step 1 moves A and B into middle, step 2 moves A
    // back into result, giving [A].
    private fun filterSkus(skus: ArrayList<ProductDetailBean.Buy.Sku>): ArrayList<ProductDetailBean.Buy.Sku> {
        val middle = ArrayList<ProductDetailBean.Buy.Sku>()
        // Work on a copy so the product's own sku list is not emptied by the filtering
        val result = ArrayList(skus)
        // With no checked ids the full copy is returned unfiltered.
        if (checkedAttrIds.size > 0) {
            for (i in 0 until checkedAttrIds.size) {
                val attrId = checkedAttrIds[i]
                if (middle.size > 0) {
                    for (j in 0 until middle.size) {
                        val middleSku = middle[j]
                        for (sku in middleSku.attr) {
                            if (attrId == sku) {
                                result.add(middleSku)
                            }
                        }
                    }
                    middle.clear()
                } else {
                    for (j in 0 until result.size) {
                        val resultSku = result[j]
                        for (sku in resultSku.attr) {
                            if (attrId == sku) {
                                middle.add(resultSku)
                            }
                        }
                    }
                    result.clear()
                }
            }
        }
        // Returns whichever buffer holds the last step's output; if a step matched nothing, both
        // are empty and an empty list is returned.
        return if (result.size > 0) result else middle
    }

    // Collects the skus containing currentAttrId, then reports whether any of them also contains
    // attrId. Example: current 1 and skus A[1,3], D[1,4]: attrId 3 gives true, attrId 5 gives
    // false. Other checked ids are not considered, and with nothing checked the result is false.
    private fun hasSpecValue(attrId: Int): Boolean {
        var result = false
        if (checkedAttrIds.size > 0) {
            val skus = ArrayList<ProductDetailBean.Buy.Sku>()
            for (i in 0..(productDetail!!.buy!!.sku!!.size - 1)) {
                val sku = productDetail!!.buy!!.sku!![i]
                for (j in 0 until sku.attr.size) {
                    val a = sku.attr[j]
                    if (a == currentAttrId) {
                        skus.add(sku)
                    }
                }
            }
            for (k in 0 until skus.size) {
                val sku = skus[k]
                for (l in 0 until sku.attr.size) {
                    val tempAttr = sku.attr[l]
                    if (tempAttr == attrId) {
                        result = true
                    }
                }
            }
        }
        return result
    }
}
