/*
 * Binds an order-detail screen built from a flat list of typed rows. The init block maps each row
 * type to a layout, and convert sends each bound row to a branch that casts item.data to that
 * row's bean and fills its views. Several branches and helpers also read the shared orderDetail
 * bean through !!, so the host must assign it before those rows bind. The status and order-info
 * rows are handed to bindOrderStatus and bindOrderInfo, and product taps end in jumpToProduct. Row
 * views are recycled, which is why many visibility, text and listener settings are written for
 * each outcome of a condition.
 */
package com.renvarex.wukong.ui.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.LogisticsBean
import com.renvarex.wukong.mvp.bean.Order
import com.renvarex.wukong.mvp.bean.OrderProduct
import com.renvarex.wukong.mvp.bean.ProductNowStatus
import com.renvarex.wukong.mvp.bean.RetailOrderDetailBean
import com.renvarex.wukong.mvp.model.RetailOrderDetailMultipleItem
import com.renvarex.wukong.ui.activity.CustomerDataDetailActivity
import com.renvarex.wukong.ui.activity.RetailOrderDetailActivity
import com.renvarex.wukong.ui.activity.SupplierHomeActivity
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import com.renvarex.wukong.ui.fragment.OrderListTabFragment
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.DurationFormatter
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.util.PhoneUtils
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.ContactCustomerServiceView
import com.renvarex.wukong.widget.TextLineLayout

import de.hdodenhof.circleimageview.CircleImageView

import app.media.AppHelper
import app.media.GuildProductHelper
import com.bumptech.glide.Glide
import app.ui.LogisticsPagerAdapter

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * maskPhone chooses between PhoneUtils.maskPhone output and the raw receiver number, in both the
 * address row and the order-info row. dataList is handed straight to the base adapter, which owns
 * the row list that refreshAllItems later reads through data.
 */
class RetailOrderDetailAdapter(dataList: List<RetailOrderDetailMultipleItem>, private val maskPhone: Boolean) : BaseMultiItemQuickAdapter<RetailOrderDetailMultipleItem,BaseViewHolder>(dataList){
    //赠礼倒计时文字
    private var tvGiftCountdown : TextView? = null

    /**
     * Shared order bean read with !! by the logistics, product, order-info and status bindings and
     * by product taps, so binding those rows while it is null throws NullPointerException. Rows
     * also carry their own RetailOrderDetailBean, and the code mixes both sources: bindOrderInfo
     * takes amounts from the row bean but discounts, status and remark from this field.
     */
    var orderDetail: RetailOrderDetailBean? = null

    /**
     * Registers each row type with its layout. BaseMultiItemQuickAdapter inflates the layout that
     * matches the item's type, so a row type needs an entry here before it can be shown.
     */
    init {
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_STATE, R.layout.retail_order_detail_order_status)
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_LOGISTICS, R.layout.retail_order_detail_logistics)
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_PAY_FOR,R.layout.retail_order_detail_pay_for)
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_ADDRESS, R.layout.retail_order_detail_receive_address)
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_ORDER_INFO, R.layout.retail_order_detail_order_info)
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_TIEM_TYPE_GUILD_TITLE, R.layout.retail_order_detail_guild_title)
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_TIEM_TYPE_GUILD_PRODUCT, R.layout.layout_guild_product)
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_CUSTOMER_SERVICE, R.layout.retail_order_detail_customer_service)
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_HEADER, R.layout.retail_order_detail_product_header)
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_SUPPLIER, R.layout.retail_order_detail_product_title)
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_GOOD, R.layout.retail_order_detail_product_content)
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_PRICE, R.layout.retail_order_detail_product_price)
        addItemType(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_BOTTOM, R.layout.retail_order_detail_product_bottom)
    }

    /**
     * The base adapter calls this for each bound row. helper.itemViewType selects the branch, and
     * each branch casts item.data to the bean its layout expects, so a row whose type and data
     * disagree throws ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, item: RetailOrderDetailMultipleItem?) {
        // These child ids are registered for every row type. BaseViewHolder passes over ids the
        // current layout lacks, and taps on the ones present go to the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.tv_order_help_buy)
        helper.addOnClickListener(R.id.tv_after_sale_support)
        helper.addOnClickListener(R.id.lly_order_detail_product_post_sale)
        //item 公用部分

        when (helper.itemViewType) {
            //订单状态部分
            RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_STATE -> {
                bindOrderStatus(helper,item)
            }

            RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_LOGISTICS -> {
                // The row's data is the parcel list, and the pager adapter also takes orderDetail.
                // tag is force-cast to Int, so this row must carry a non-null Int tag.
                val logisticsList = item!!.data as MutableList<LogisticsBean>
                val tag = item.tag!! as Int
                val logisticsPagerAdapter = LogisticsPagerAdapter(logisticsList,orderDetail!!)
                //物流布局
                val vpLogistcis = helper.getView<ViewPager>(R.id.vp_logistics)
                val pageLogisticsNum = helper.getView<LinearLayout>(R.id.layout_order_logistics_num)
                val tv_wuliu_pager = helper.getView<TextView>(R.id.tv_wuliu_pager)
                val tv_wuliu_pager1 = helper.getView<TextView>(R.id.tv_wuliu_pager1)
                // This is the same ViewPager as vpLogistcis, fetched a second time, so the padding
                // set through it below applies to the pager itself.
                val imgWLeftNext = helper.getView<ViewPager>(R.id.vp_logistics)
                //布局相关
                val imgWuLiuLeftOrange = R.drawable.img_wuliu_left_orange
                val imgWuLiuLeftColorLess = R.drawable.img_wuliu_left_color_less
                vpLogistcis.adapter = logisticsPagerAdapter
                // Leaves a 10dp gap between adjacent parcel pages.
                vpLogistcis.pageMargin = DisplayHelper.dpToPx(10f)!!
                //左右各保留4页
                vpLogistcis.offscreenPageLimit = 4
                val imgWuliuGroup = helper.getView<LinearLayout>(R.id.img_wuliu_group)
                //物流数量
                val comment_size = logisticsList.size
                // With more than one parcel, the counter and the dot row are shown and the pager
                // gets 15dp left and 30dp right padding. With one parcel or none, both are hidden.
                // Example: 3 parcels give the counter text 1 and /3, and three dots with the first
                // one orange.
                if (comment_size > 1) {
                    imgWuliuGroup.visibility = View.VISIBLE
                    pageLogisticsNum.visibility = View.VISIBLE
                    val logisticsPadding = DisplayHelper.dpToPx(15f)!!
                    val logisticsPadding_r = DisplayHelper.dpToPx(30f)!!
                    imgWLeftNext.setPadding(logisticsPadding,0,logisticsPadding_r,0)
                    //添加圆点
                    tv_wuliu_pager.text = 1.toString()
                    tv_wuliu_pager1.text = "/$comment_size"
                    // The dots are rebuilt from scratch because a recycled row may still hold the
                    // dots of an earlier binding. Without this step, dots would pile up on each
                    // rebind.
                    imgWuliuGroup.removeAllViews()
                    for(i in logisticsList.indices){
                        val view = ImageView(mContext)
                        //设置当前页为选中状态
                        if(i == 0){
                            view.setImageResource(imgWuLiuLeftOrange)
                        }else{
                            view.setImageResource(imgWuLiuLeftColorLess)
                        }
                        //最后一个指示点不设置间距
                        if(i != (comment_size-1)){
                            val padding = DisplayHelper.dpToPx(10f)!!
                            view.setPadding(0,0,padding,0)
                        }
                        imgWuliuGroup.addView(view)
                    }
                }else{
                    imgWuliuGroup.visibility = View.GONE
                    pageLogisticsNum.visibility = View.GONE
                }
                //设置物流选择
                vpLogistcis.clearOnPageChangeListeners()
                vpLogistcis.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
                    override fun onPageScrollStateChanged(state: Int) {
                    }
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        // The modulo keeps the index between 0 and comment_size - 1 even if the
                        // pager reports a larger position. Example: with 3 parcels, position 4
                        // gives newIndex 1, so the counter reads 2, the second dot turns orange
                        // and the others are reset.
                        val newIndex = position % comment_size
                        tv_wuliu_pager.text  = "${newIndex + 1}"
                        for(i in 0 until comment_size){
                            // Expects the dot row to hold one ImageView per parcel, as built in
                            // the indicator loop.
                            val imageView = imgWuliuGroup.getChildAt(i) as ImageView
                            //设置当前下标为选中状态,其它为未选中
                            if(newIndex == i){
                                imageView.setImageResource(imgWuLiuLeftOrange)
                            }else{
                                imageView.setImageResource(imgWuLiuLeftColorLess)
                            }
                        }
                    }
                })
            }

            RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_GOODS -> {

            }

            RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_ORDER_INFO -> {
                // bindOrderInfo fills the shared fields first. The lines below then set the
                // bind-order notice, the first-order badge and the help-buy button on the same
                // row.
                bindOrderInfo(item,helper)
                val orderInfo = item!!.data as RetailOrderDetailBean
                val ll_bindOrder = helper.getView<LinearLayout>(R.id.ll_be_bind_order)
                // The bind-order notice appears only for gift_order_status -1. The address row
                // uses the same value to hide its arrow.
                if (orderInfo.gift_order_status == -1){
                    ll_bindOrder.visibility = View.VISIBLE
                }else{
                    ll_bindOrder.visibility = View.GONE
                }
                // The first-order badge and the avatar border appear when is_first is 1 and the
                // avatar is visible. Every other path resets the border width, the overlay and the
                // badge, because a recycled row may still carry them from an earlier binding.
                if (orderInfo.is_first == 1) {
                    if (helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).visibility == View.VISIBLE) {
                        helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).borderWidth = DisplayUtils.dpToPxInt(helper.itemView.context, 1)
                        helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).setBorderOverlay(true)
                        helper.setVisible(R.id.tvFirstOrder, true)
                    }else{
                        helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).borderWidth = 0
                        helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).setBorderOverlay(false)
                        helper.setGone(R.id.tvFirstOrder,false)
                    }
                }else{
                    helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).borderWidth = 0
                    helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).setBorderOverlay(false)
                    helper.setGone(R.id.tvFirstOrder,false)
                }

                // setGone shows the view when its flag is true and hides it (GONE) when the flag
                // is false. The help-buy button is therefore hidden when
                // isForcedOrUnset(AppHelper.isShowing()) is true, or when help_buy_type and
                // is_self are both 1.
                if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing()) || (orderInfo.help_buy_type == 1 && orderInfo.is_self == 1)){
                    helper.setGone(R.id.tv_to_help_buy, false)
                } else {
                    helper.setGone(R.id.tv_to_help_buy, true)
                }


            }

            RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_PAY_FOR -> {
                val payFor = item!!.data as RetailOrderDetailBean
                // The first branch shows help_member under the title 掌柜代付, and the second shows
                // help_consumer. The same help_buy_type/is_self test hides the gold-pound
                // deduction row in bindOrderInfo.
                if (WKSSOUtil.isForcedOrUnset() || (payFor.help_buy_type == 1 && payFor.is_self == 1)){
                    val helpMember = payFor.help_member
                    helpMember?.let {
                        helper.setText(R.id.tv_pay_for_title, "掌柜代付")
                        // Glide shows the application's avatar bitmap as a placeholder until the
                        // payer's avatar loads, then cross-fades to it.
                        Glide.with(mContext).load(it.avatar).placeholder(
                                BitmapDrawable(mContext.resources, WuKongApplication.getInstance().avatarBitmap)
                        ).transition(DrawableTransitionOptions().crossFade()).into(helper.getView<ImageView>(R.id.iv_pay_for_photo))
                        helper.setText(R.id.tv_pay_for_name, it.nickname)
                        helper.setText(R.id.tv_pay_for_phone, it.mobile)
                    }
                    // Closed or refunded orders hide the hint. A status equal to getStatusAll()
                    // shows the notified text, and any other status shows the paid text.
                    if (payFor.status == OrderListTabFragment.getStatusClosed() || payFor.status == OrderListTabFragment.getStatusRefunded()){
                        helper.setGone(R.id.tv_pay_for_hint, false)
                    }else{
                        helper.setGone(R.id.tv_pay_for_hint, true)
                        if (payFor.status == OrderListTabFragment.getStatusAll()){
                            helper.setText(R.id.tv_pay_for_hint, "已通知掌柜帮忙代付。")
                        }else{
                            helper.setText(R.id.tv_pay_for_hint, "掌柜已成功代付，如有疑问请联系掌柜。")
                        }
                    }
                }else{
                    val helpConsumer = payFor.help_consumer
                    helpConsumer?.let {
                        Glide.with(mContext).load(it.avatar).placeholder(
                                BitmapDrawable(mContext.resources, WuKongApplication.getInstance().avatarBitmap)
                        ).transition(DrawableTransitionOptions().crossFade()).into(helper.getView<ImageView>(R.id.iv_pay_for_photo))
                        helper.setText(R.id.tv_pay_for_name, it.nickname)
                        helper.setText(R.id.tv_pay_for_phone, it.mobile)
                        // The amount row starts hidden. It is shown only in the final paid case,
                        // where it reads ¥ followed by help_consumer.order_price as given, with no
                        // PriceFormatter call.
                        helper.setGone(R.id.ll_pay_for_money, false)
                        if (payFor.status == OrderListTabFragment.getStatusClosed() || payFor.status == OrderListTabFragment.getStatusRefunded()){
                            helper.setGone(R.id.tv_pay_for_hint, false)
                        }else {
                            helper.setGone(R.id.tv_pay_for_hint, true)
                            if (payFor.status == OrderListTabFragment.getStatusAll()){
                                helper.setGone(R.id.ll_pay_for_money, false)
                                helper.setText(R.id.tv_pay_for_hint, "顾客向你申请帮忙代付。")
                            }else{
                                helper.setGone(R.id.ll_pay_for_money, true)
                                helper.setText(R.id.tv_pay_for_money, "¥${it.order_price}")
                                helper.setText(R.id.tv_pay_for_hint, "你已成功代付，可通知顾客付款成功。")
                            }
                        }
                    }
                }
            }

            RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_ADDRESS -> {
                val addressInfo = item!!.data as RetailOrderDetailBean
                helper.setText(R.id.tv_customer_name,addressInfo.receiver_name)
                // setVisible(false) makes the arrow INVISIBLE, so it keeps its space. setGone
                // would collapse it instead.
                if(addressInfo.gift_order_status==-1){
                    helper.setVisible(R.id.iv_arrow, false)
                }else{
                    helper.setVisible(R.id.iv_arrow, true)
                }
                // maskPhone comes from the constructor and applies here as well as to both phone
                // fields in the order-info row.
                if (maskPhone) {
                    helper.setText(R.id.tv_customer_phone, PhoneUtils.maskPhone(addressInfo.receiver_mobile))
                } else {
                    helper.setText(R.id.tv_customer_phone,addressInfo.receiver_mobile)
                }
                helper.setText(R.id.tv_delivery_address,addressInfo.receiver_address)
            }

            RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_SUPPLIER ->{
                val titleInfo = item!!.data as Order
                // abbreviation goes through a string template, so a null value is shown as the
                // text null.
                helper.setText(R.id.tv_product_title,"${titleInfo.abbreviation}")
                // Tapping the whole row opens the supplier page. ApiRequests.getCurrentActivity()
                // is force-unwrapped when the row is tapped, not when it binds, and business_id is
                // passed as a string.
                helper.itemView.setOnClickListener(){
                    val currentActivity = ApiRequests.getCurrentActivity()
                    SupplierHomeActivity.start(currentActivity!!, titleInfo.business_id.toString())
                }
            }

            RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_GOOD ->{
                val productData = item!!.data as OrderProduct
                // thumbnail(0.5f) makes Glide load a half-size version alongside the full image.
                // The placeholder wraps the application's avatar bitmap.
                Glide.with(mContext).load(productData.cover).placeholder(
                        BitmapDrawable(WuKongApplication.getInstance().avatarBitmap)
                ).thumbnail(0.5f).into(helper.itemView.findViewById<RoundedImageView>(R.id.iv_goods))
                helper.setText(R.id.tv_product_name,productData.name)
                val attr = mContext.resources.getString(R.string.str_product_attr)
                // str_product_attr is a format resource, and attrs fills its placeholder to give
                // the attribute line.
                var formatAttr = String.format(attr, productData.attrs)
                helper.setText(R.id.tv_product_attr,formatAttr)
                var formatPrice = String.format("¥%s",PriceFormatter.formatPrice(productData.consumer_price))
                //设置产品价格
                helper.setText(R.id.tv_product_price,formatPrice)
                //可用消费金的商品以消费金显示价格
                productData.other_tags?.let {
                    // When other_tags exists and its can_use_consumption is 2, the ¥ price set
                    // just above is replaced by the same formatted number followed by 消费金. A null
                    // other_tags leaves the ¥ price in place.
                    if (it.can_use_consumption == 2) {
                        helper.setText(R.id.tv_product_price, "${PriceFormatter.formatPrice(productData.consumer_price)}消费金")
                    }
                }
                //设置购买数量
                helper.setText(R.id.tv_product_count,"x${productData.number}")
                // show_after_sale_detail 1 is checked before show_after_sale 1. In the detail
                // case, a blank name reads 售后详情 and a name accepted by isPostSaleClosed reads
                // 售后关闭. Otherwise the name itself is shown, unless post_sale has more than one
                // entry and the name is neither 已处理 nor 已退款, in which case it reads 售后中. Example:
                // two entries named 处理中 give 售后中, while a single entry named 处理中 gives 处理中.
                if (productData.show_after_sale_detail == 1) {
                    //售后详情
                    helper.setVisible(R.id.tv_after_sale, true)
                    if (productData.post_sale_name.isNullOrBlank()) {
                        helper.setText(R.id.tv_after_sale, "售后详情")
                    } else if (isPostSaleClosed(productData.post_sale_name)) {
                        helper.setText(R.id.tv_after_sale, "售后关闭")
                    } else {
                        if (productData.post_sale.size > 1) {
                            if (productData.post_sale_name == "已处理" || productData.post_sale_name == "已退款") {
                                helper.setText(R.id.tv_after_sale, productData.post_sale_name)
                            } else {
                                helper.setText(R.id.tv_after_sale, "售后中")
                            }
                        } else {
                            helper.setText(R.id.tv_after_sale, productData.post_sale_name)
                        }
                    }
                } else if (productData.show_after_sale == 1) {
                    helper.setVisible(R.id.tv_after_sale, true)
                    helper.setText(R.id.tv_after_sale,"申请售后")
                    // When the after-sale period has expired, the 申请售后 label gets colour c_8a8a8a,
                    // otherwise c_FF585A. Taps still arrive through the child-click id registered
                    // at the end of this branch.
                    if (productData.after_sale_expired == 1){
                        helper.setTextColor(R.id.tv_after_sale,mContext.resources.getColor(R.color.c_8a8a8a))
                    }else{
                        helper.setTextColor(R.id.tv_after_sale,mContext.resources.getColor(R.color.c_FF585A))
                    }
                } else {
                    helper.setGone(R.id.tv_after_sale, false)
                }
                // The product-tap navigation is attached unless the first sub-order has
                // gang_order_type 1. A null or empty orders list still attaches it.
                if (orderDetail!!.orders.isNullOrEmpty() || orderDetail!!.orders[0].gang_order_type != 1) {
                    helper.itemView.setOnClickListener() {
                        //新品标识
                        val isNewProductPerOrder = productData.new_product == 1
                        val nowStatus = productData.product_now_status
                        // If the line has no daily-sale product id but its product_now_status
                        // carries a non-zero dsp_id, that id is written back into productData. The
                        // change therefore persists for later taps and rebinds.
                        if (productData.daily_sale_product_id == 0 && nowStatus != null && nowStatus.dsp_id != 0) {
                            productData.daily_sale_product_id = nowStatus.dsp_id
                        }
                        // The price and the flag depend on daily_sale_product_id after that
                        // backfill. An id of 0 gives consumer_price and isDailyService true; any
                        // other id gives -1.0 and false.
                        val productPrice: Double
                        //是不是每日更新的商品，如果是的话直接显示售价即可
                        val isDailyService: Boolean
                        //如果该商品不是每日更新的商品，
                        if (productData.daily_sale_product_id == 0) {
                            //显示拼团价格展示
                            productPrice = productData.consumer_price
                            isDailyService = true
                        } else {
                            //每日更新的商品
                            productPrice = -1.0
                            isDailyService = false
                        }
                        //拼团商品ID
                        val nGroupProductID = if (nowStatus == null) {
                            //没有该商品拼团信息
                            productData.product_id
                        } else {
                            // The group id becomes the daily-sale product id only when the status
                            // is 3 and that id is non-zero. Every other case, including a missing
                            // status, uses product_id. Example: product_id 100 with daily id 0,
                            // and a status with dsp_id 55 and status 3, backfills the daily id to
                            // 55. The tap then passes group id 55, price -1.0 and isDailyService
                            // false.
                            if (nowStatus.status == 3) {
                                if (productData.daily_sale_product_id == 0) {
                                    productData.product_id
                                } else {
                                    //是每日更新商品
                                    productData.daily_sale_product_id
                                }
                            } else {
                                productData.product_id
                            }
                        }
                        val memberId = orderDetail!!.member_id
                        // The status object itself is passed, not a copy, so jumpToProduct may
                        // fill its product_id and daily_sale_id in place.
                        jumpToProduct(
                                nGroupProductID,
                                productData.product_id,
                                productData.cover,
                                productPrice,
                                isDailyService,
                                isNewProductPerOrder,
                                memberId,
                                productData.product_now_status,
                                productData.daily_sale_id
                        )
                    }
                }
                // Registered after the after-sale label is set up. Taps on the label go to the
                // adapter's child-click listener, not to the row listener set above.
                helper.addOnClickListener(R.id.tv_after_sale)
            }

            //联系客服
            RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_CUSTOMER_SERVICE -> {
                val custom = helper.getView<ContactCustomerServiceView>(R.id.custom_service)
                // The order bean is read from the row when the button is tapped. The row's context
                // is cast to Activity to open customer service, and then short_no is copied and a
                // toast confirms it.
                custom.setOpenServiceListener(object : ContactCustomerServiceView.OpenServiceListener {
                    override fun onOpenService() {
                        val chatOrder = item!!.data as RetailOrderDetailBean
                        ServiceUtil.openCustomerService(
                                helper.itemView.context as Activity,
                                "订单详情页面"
                        )
                        ServiceUtil.copyToClipboard(
                                helper.itemView.context,
                                chatOrder.short_no
                        )
                        ToastHelper.showToast("已复制订单编号")
                    }
                })
            }

            RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_TIEM_TYPE_GUILD_PRODUCT -> {
                // A null item, or data of another type, fails this cast. All other binding is
                // handed to GuildProductHelper.
                val model = item?.data as GuildProductBean
                GuildProductHelper.convert(helper, model, mContext)
            }
        }
    }


    /**
     * Returns true for exactly three status names: 已关闭, 已取消 and 超时关闭. A null, blank or any other
     * name gives false. The product row uses this to choose the 售后关闭 label.
     */
    fun isPostSaleClosed(postSaleName: String?): Boolean {
        return postSaleName == "已关闭" || postSaleName == "已取消" || postSaleName == "超时关闭"
    }

    /**
     * 是否按销售补贴展示收益
     * */
    private fun isSubsidyOrder(bean: RetailOrderDetailBean): Boolean {
        // && binds tighter than ||, so this reads as (pending and golden_pound_version >= 1) or
        // (not pending and internship_superior_settlement > 0). Example: not pending with a
        // settlement of 0 gives false, so the row shows 销售利润 and a ¥ price_spread instead of a
        // coin amount.
        return WKSSOUtil.isAuthorizationPending() && bean.golden_pound_version >= 1 || !WKSSOUtil.isAuthorizationPending() && bean.internship_superior_settlement > 0
    }

    /**
     * Fills the order-info row from two sources: amounts, ids and contact fields come from the
     * row's bean, while discounts, status, remark and pay type come from orderDetail. It first
     * resets the section visibilities, because the row is recycled and later steps hide or show
     * only some of them.
     */
    private fun bindOrderInfo(item: RetailOrderDetailMultipleItem?, helper: BaseViewHolder) {
        //如果没有数据可见，则显示第一个
        helper.itemView.findViewById<LinearLayout>(R.id.orderInfoLayout1).visibility = View.VISIBLE
        helper.itemView.findViewById<LinearLayout>(R.id.infoLayout).visibility = View.VISIBLE
        helper.itemView.findViewById<LinearLayout>(R.id.infoOne).visibility = View.VISIBLE
        helper.itemView.findViewById<LinearLayout>(R.id.infoTwo).visibility = View.GONE
        helper.itemView.findViewById<LinearLayout>(R.id.infoThree).visibility = View.GONE
        helper.itemView.findViewById<LinearLayout>(R.id.tvPhoneTwoLayout).visibility = View.GONE

        //买贴折扣
        if (orderDetail!!.coupon_discount <= 0) {
            helper.itemView.findViewById<LinearLayout>(R.id.ll_buy_discount).visibility = View.GONE
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.ll_buy_discount).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_buy_discount).text = if (orderDetail!!.can_use_consumption == 2) {
                "-${PriceFormatter.formatPriceFloor(orderDetail!!.coupon_discount)}消费金"
            } else {
                "-¥${PriceFormatter.formatPriceFloor(orderDetail!!.coupon_discount)}"
            }
        }

        //金磅减免：大于0就显示
        if (WKSSOUtil.isForcedOrUnset() || (orderDetail!!.help_buy_type == 1 && orderDetail!!.is_self == 1)) {
            // The gold-pound deduction row is hidden in the forced or help-buy case whatever the
            // deduction amount. This is the same case that makes the pay-for row show help_member.
            helper.itemView.findViewById<LinearLayout>(R.id.ll_gold_ban_deduct).visibility = View.GONE
        } else {
            if (orderDetail!!.golden_order_deduct_price <= 0.0) {
                helper.itemView.findViewById<LinearLayout>(R.id.ll_gold_ban_deduct).visibility = View.GONE
            } else {
                helper.itemView.findViewById<LinearLayout>(R.id.ll_gold_ban_deduct).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_gold_ban).text = if (orderDetail!!.can_use_consumption == 2) {
                    "-${PriceFormatter.formatPriceFloor(orderDetail!!.golden_order_deduct_price)}消费金"
                } else {
                    "-¥${PriceFormatter.formatPriceFloor(orderDetail!!.golden_order_deduct_price)}"
                }
            }
        }

        //消费金减免：大于0就显示
        if (orderDetail!!.consumption_deduct_price <= 0.0) {
            helper.itemView.findViewById<LinearLayout>(R.id.ll_consumption_deduct).visibility = View.GONE
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.ll_consumption_deduct).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_consumption).text = if (orderDetail!!.can_use_consumption == 2) {
                "-${PriceFormatter.formatPriceFloor(orderDetail!!.consumption_deduct_price)}消费金"
            } else {
                "-¥${PriceFormatter.formatPriceFloor(orderDetail!!.consumption_deduct_price)}"
            }
        }

        //销售信息是否显示
        if ((helper.itemView.context as RetailOrderDetailActivity).isShowProfit() && !WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            // The profit section needs both the host's isShowProfit() to be true and
            // isForcedOrUnset(AppHelper.isShowing()) to be false. The context cast requires this
            // adapter to run inside RetailOrderDetailActivity; otherwise binding throws
            // ClassCastException.
            helper.itemView.findViewById<LinearLayout>(R.id.infoLayout).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.infoLayout).visibility = View.GONE
        }

        //待付款的时候，没有付款方式这一说
        if (orderDetail!!.status == OrderListTabFragment.getFilterAll()) {
            // getFilterAll() is the status that bindOrderStatus labels 等待支付. Here it hides
            // orderInfoLayout1 and buyTypeLayout, and switches the total label to 需付款：.
            helper.itemView.findViewById<LinearLayout>(R.id.orderInfoLayout1).visibility = View.GONE
        }
        //海外订单
        if (orderDetail!!.order_abroad_user_id > 0) {
            // The overseas section is shown when order_abroad_user_id is above zero and hidden
            // otherwise.
            helper.itemView.findViewById<LinearLayout>(R.id.ll_is_oversea).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.ll_is_oversea).visibility = View.GONE
        }

        val orderInfo = item!!.data as RetailOrderDetailBean
        // str_product_order_num is a format resource that short_no fills.
        val sort_no = mContext.resources.getString(R.string.str_product_order_num)
        var formatsort_no = String.format(sort_no, orderInfo.short_no)
        helper.setText(R.id.tv_order_num,formatsort_no)
        helper.setText(R.id.tv_trade_no,"订单交易号："+orderInfo.trade_no)
        helper.itemView.findViewById<TextView>(R.id.tvVTitle).text  = "商品总数"
        helper.itemView.findViewById<TextView>(R.id.tvUserNameTitle).text  = "下单用户："
        helper.itemView.findViewById<TextView>(R.id.tv_order_chen_ben).text  = "商品总额"
        helper.itemView.findViewById<TextView>(R.id.tv_order_li_r).text  =  if(isSubsidyOrder(orderDetail!!)) "销售补贴" else "销售利润"
        helper.itemView.findViewById<TextView>(R.id.tvFlTitle).text = "返利"
        helper.itemView.findViewById<TextView>(R.id.tv_order_count_title).text  = "商品总数"
        helper.itemView.findViewById<TextView>(R.id.tv_order_yf_title).text  = "配送方式"
        helper.itemView.findViewById<TextView>(R.id.tvTotal).text  =
                if( orderDetail!!.status == OrderListTabFragment.getFilterAll()) "需付款：" else "实付款："//价格
        helper.itemView.findViewById<TextView>(R.id.tv_order_type).text  = "支付方式"
        helper.itemView.findViewById<TextView>(R.id.tvVPayTitle).text  = "支付方式"
        helper.itemView.findViewById<TextView>(R.id.tvVPhoneTitle).text  = "收件人手机号"
        helper.itemView.findViewById<TextView>(R.id.tvPhoneTwoTitle).text  = "收件人手机号"
        val remark = orderDetail?.remark
        // remark is force-unwrapped, so a null remark throws here. An empty remark hides the note
        // row.
        if(remark!!.isEmpty()){
            helper.itemView.findViewById<LinearLayout>(R.id.markLayout).visibility = View.GONE
        }else{
            helper.itemView.findViewById<LinearLayout>(R.id.markLayout).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvMark).text = "留言："+orderDetail!!.remark
        }

        if (maskPhone) {
            helper.itemView.findViewById<TextView>(R.id.tvPhoneTwo).text = PhoneUtils.maskPhone(orderInfo.receiver_mobile)
            helper.itemView.findViewById<TextView>(R.id.tvVPhone).text = PhoneUtils.maskPhone(orderInfo.receiver_mobile)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvPhoneTwo).text = orderInfo.receiver_mobile
            helper.itemView.findViewById<TextView>(R.id.tvVPhone).text = orderInfo.receiver_mobile
        }
        if (orderDetail!!.status == OrderListTabFragment.getFilterAll()){
            helper.itemView.findViewById<LinearLayout>(R.id.buyTypeLayout).visibility = View.GONE
        }else{
            helper.itemView.findViewById<LinearLayout>(R.id.buyTypeLayout).visibility = View.VISIBLE
        }
        //支付方式
        val buyType =  when(orderDetail!!.pay_type){
            AppConfig.PAY_BALANCE ->{
                "钱包支付"
            }
            AppConfig.PAY_ALI ->{
                "支付宝支付"
            }
            AppConfig.PAY_WECHAT ->{
                "微信支付"
            }
            4 ->{
                "其他"
            }
            6 ->{
                "微信支付"
            }
          else ->{
              "其他"
          }
        }
        helper.itemView.findViewById<TextView>(R.id.tv_order_type_gold_count).text = buyType
        helper.itemView.findViewById<TextView>(R.id.tvVPay).text =  buyType

        if (buyType.isEmpty()){
            helper.itemView.findViewById<LinearLayout>(R.id.vPayLayout).visibility   = View.GONE
            helper.itemView.findViewById<View>(R.id.vLine).visibility = View.GONE
        }else{
            helper.itemView.findViewById<LinearLayout>(R.id.vPayLayout).visibility   = View.VISIBLE
            helper.itemView.findViewById<View>(R.id.vLine).visibility = View.VISIBLE
        }
//        价格
        val chenben = if(orderInfo.order_price.isNullOrEmpty()) 0.0 else orderInfo.order_price.toDouble()
        val zhuanyu = if(orderInfo.price.isNullOrEmpty()) 0.0 else orderInfo.price.toDouble()
        helper.itemView.findViewById<TextView>(R.id.tvTotalPrice).text = "¥"+PriceFormatter.formatPrice(zhuanyu)

//        如果是消费金 则显示消费金额度
        if( orderDetail!!.can_use_consumption == 2){
            helper.itemView.findViewById<TextView>(R.id.tv_order_chen_ben_count).text = "${PriceFormatter.formatPrice(chenben)}消费金"
        }else{
            helper.itemView.findViewById<TextView>(R.id.tv_order_chen_ben_count).text = "¥"+PriceFormatter.formatPrice(chenben)
        }

        helper.itemView.findViewById<TextView>(R.id.tvUserName).text  = orderInfo.consumer_nickname?:""//用户名

        helper.itemView.findViewById<TextView>(R.id.tv_order_count).text = "共"+orderInfo.number+"件"//商品总数
        helper.itemView.findViewById<TextView>(R.id.tvVTotal).text = "共"+orderInfo.number+"件"//商品总数2

        // Subsidy orders show 赚 followed by earnGoldenPound, with the coin icon added. Other
        // orders show ¥ and the formatted price_spread. The same test chose the row title 销售补贴 or
        // 销售利润 earlier.
        if (isSubsidyOrder(orderDetail!!)) {
            helper.itemView.findViewById<TextView>(R.id.tv_order_li_r_count).text = "赚" + orderInfo.earnGoldenPound
            AppHelper.setCoinIcon(helper.itemView.findViewById<TextView>(R.id.tv_order_li_r_count),23)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_order_li_r_count).text = "¥"+PriceFormatter.formatPriceString(orderInfo.price_spread)//返利
        }

        val freight = orderInfo.freight
        // If formatting the freight throws, its plain toString is shown instead, so the freight
        // line still gets text.
        val formatPrice = try {
            PriceFormatter.formatPrice(freight)
        }catch (e:Exception){
            freight.toString()
        }
        // The delivery-mode row is hidden when there is more than one sub-order. Otherwise the
        // first sub-order's freight_tendency is read, so orders needs at least one entry at this
        // point.
        if(orderInfo.orders.size > 1){
            helper.itemView.findViewById<LinearLayout>(R.id.lly_order_yf_holder).visibility = View.GONE//配送方式
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.lly_order_yf_holder).visibility = View.VISIBLE//配送方式
            helper.itemView.findViewById<TextView>(R.id.tv_order_yf).text = orderInfo.orders[0].freight_tendency.toString()
        }

//        如果是消费金 以消费金显示
        helper.itemView.findViewById<TextView>(R.id.tv_order_freight).text = if(orderInfo.can_use_consumption == 2){
            "$formatPrice"+"消费金"
        }else{
            "¥$formatPrice"
        }

        // Loads the consumer's avatar over the application's avatar bitmap placeholder, first as a
        // half-size thumbnail.
        Glide.with(mContext).load(orderInfo.consumer_avatar).placeholder(
                BitmapDrawable(WuKongApplication.getInstance().avatarBitmap)
        ).thumbnail(0.5f).into(helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto))


        // The avatar opens the customer detail page only for orders whose is_self is not 1. For
        // is_self 1, no listener is set here.
        if (orderInfo.is_self != 1) {
            helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto)
                    .setOnClickListener {
                        openCustomerDetail(this, orderInfo, it)
                    }
        }

        // The status timeline is rebuilt on each bind. Clearing it first stops recycled rows from
        // stacking duplicate entries.
        helper.itemView.findViewById<LinearLayout>(R.id.ll_start_at).removeAllViews()
        //下单状态
        orderInfo.status_at.forEachIndexed{
            index, at ->
                //父布局tab内容
                val textLine = TextLineLayout(helper.itemView.context)
                // The first entry hides its upper connector and uses c_A0A0A0 text. When there are
                // two or more entries, the last one hides its lower connector. Each entry reads
                // content, a colon, then time.
                if (index ==0) {
                    textLine.viewLineTop.visibility = View.INVISIBLE
                    textLine.tvContent.setTextColor(mContext.resources.getColor(R.color.c_A0A0A0))
                } else {
                    if (index == orderInfo.status_at.size -1){
                        textLine.viewLineBottom.visibility = View.INVISIBLE
                    }
                }
                //设置文字
                textLine.tvContent.text = at.content +":" + at.time
                //添加到父布局
                helper.itemView.findViewById<LinearLayout>(R.id.ll_start_at).addView(textLine)
        }

        //拷贝单号
        helper.itemView.findViewById<TextView>(R.id.tvCopyOrder)
            .setOnClickListener {
                // Copies short_no through this adapter's clipboard helper and confirms with a
                // toast.
                copyShortNo(this,orderInfo,it)
            }

    }

    /**
     * Chooses the status title, info line and icon from the row bean's status and
     * gift_order_status. The conditions are checked in a fixed order and the first match wins, so
     * a gift_order_status equal to getTypeThree() is caught before the getTabDaily() status test.
     * Countdown texts take their remaining times from orderDetail, not from the row bean.
     */
    private fun bindOrderStatus(helper: BaseViewHolder, item: RetailOrderDetailMultipleItem?) {
        // Clears any row click left from an earlier binding. Nothing in this method sets a new
        // one.
        helper.itemView.findViewById<LinearLayout>(R.id.lly_holder).setOnClickListener(null)
        var orderStatusBean = item!!.data as RetailOrderDetailBean
        // tvInfo's colour is reset to #A0A0A0 on each bind, because the waiting-payment and
        // gift-countdown cases recolour it and the view is recycled.
        helper.itemView.findViewById<TextView>(R.id.tvInfo).setTextColor(Color.parseColor("#A0A0A0"))
        var imgPhoto = R.drawable.ic
        // These defaults stay when a branch leaves them untouched. For example, the getTabDaily()
        // branches that set only content keep this info text and R.drawable.ic.
        var info: String? = "亲的订单已经提交到了仓库，占好位置准备打包发货了..."
        var content: String? = ""
        //已签收
        if (OrderListTabFragment.consumerStatusReceived == orderStatusBean.status) {
            // A received_time_left of zero or less empties info, which hides tvInfo below.
            // Otherwise DurationFormatter shows the remaining time.
            info = if (orderDetail!!.received_time_left <= 0L) {
                ""
            } else {
                String.format("距离订单完结还剩 %s", DurationFormatter.formatDuration(orderDetail!!.received_time_left))
            }
            imgPhoto = R.drawable.delivered
            content = "已签收"

        } else if (OrderListTabFragment.getFilterAll() == orderStatusBean.status) {//待付款
            // timeout_not_pay from orderDetail drives the payment countdown text, and the tvInfo
            // text turns #FF7A0D.
            info = String.format("支付剩余时间 %s", DurationFormatter.formatDuration(orderDetail!!.timeout_not_pay))
            imgPhoto = R.drawable.un_pay
            helper.itemView.findViewById<TextView>(R.id.tvInfo).setTextColor(Color.parseColor("#FF7A0D"))
            content = "等待支付"
        }else if(OrderListTabFragment.getTypeThree() == orderStatusBean.gift_order_status){//绑定套餐待关闭
            content = mContext.resources.getString(R.string.str_product_order_detail_status2)
            info = ""
            imgPhoto = R.drawable.logistics_icon
        } else if (OrderListTabFragment.getTabDaily() == orderStatusBean.status) {//赠送
            if(orderStatusBean.gift_order_status == OrderListTabFragment.getTabGuild()){ //帮会绑定套餐待拼团
                content = mContext.resources.getString(R.string.str_product_order_detail_status4)
                // Stores this row's tvInfo in tvGiftCountdown and gives it a zeroed countdown
                // text. Other branches leave the field unchanged.
                tvGiftCountdown = helper.itemView.findViewById(R.id.tvInfo)
                tvGiftCountdown?.setTextColor(helper.itemView.resources.getColor(R.color.c_dddddd))
                info =  "剩余赠礼时间：00:00:00.0"
                imgPhoto = R.drawable.logistics_icon
            }else if(orderStatusBean.gift_order_status == OrderListTabFragment.getTypeTwo()){//赠送
                content = mContext.resources.getString(R.string.str_product_order_detail_status3)
            }else{//正常赠送
                content = mContext.resources.getString(R.string.str_product_order_detail_status3)
            }
        } else if (OrderListTabFragment.consumerStatusWaitReceive == orderStatusBean.status) {
            imgPhoto = R.drawable.ic_express
            content = mContext.resources.getString(R.string.str_product_order_detail_status5)
            info = String.format("商品正在运输中，请留意物流配送的信息哦...")
            helper.itemView.findViewById<TextView>(R.id.tvInfo).setTextColor(Color.parseColor("#A0A0A0"))
        } else if (OrderListTabFragment.getStatusWaitReceive() == orderStatusBean.status) {
            imgPhoto = R.drawable.completed
            content = "已完成"
            info = ""
        } else if (OrderListTabFragment.getStatusRefunded() == orderStatusBean.status || OrderListTabFragment.getStatusClosed() == orderStatusBean.status) {
            // Closed or refunded orders show cancel_reason as info. tv_refund's visibility is set
            // only in this branch.
            info = if (orderStatusBean.cancel_reason.isNullOrEmpty()) "" else orderStatusBean.cancel_reason
            imgPhoto = R.drawable.unfilled
            if (orderStatusBean.refund_text.isNullOrEmpty()) {
                helper.itemView.findViewById<TextView>(R.id.tv_refund).visibility = View.GONE
            } else {
                helper.itemView.findViewById<TextView>(R.id.tv_refund).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_refund).text = orderStatusBean.refund_text
            }

            content = "已关闭"
        } else if (OrderListTabFragment.getStatusCompleted() == orderStatusBean.status) {//打包中
            imgPhoto = R.drawable.processed
            content = "打包中"
            info = "商品正在打包，快递小哥哥已经在门口等着..."
        } else if ( OrderListTabFragment.getStatusWaitDeliver() == orderStatusBean.status ){//审核中
            content = mContext.resources.getString(R.string.str_wait_deliver)
            imgPhoto = R.drawable.wait_deliver
            info = ""
        } else {
            // Unmatched statuses get an empty info line and icon 0. With icon 0, the status image
            // keeps whatever it showed before instead of being cleared.
            info = ""
            imgPhoto = 0
        }
        helper.itemView.findViewById<TextView>(R.id.tvStatus).text = content
        if (TextUtils.isEmpty(info)) {
            helper.itemView.findViewById<TextView>(R.id.tvInfo).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvInfo).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvInfo).text = info
        }
        if (imgPhoto != 0) {
            helper.itemView.findViewById<ImageView>(R.id.imgStatusPhoto).setImageResource(imgPhoto)
        }
    }


    /**
     * AppHelper.setShowing(false) runs before either route. With a status object, its zero
     * product_id and daily_sale_id are filled from nGroupProductID and understockedbuy_id, which
     * changes the caller's object, and LinkRouter opens group detail from it. Without one, an
     * explicit Intent to WuKongGroupDetailActivity carries the ids, cover and price as extras.
     */
    fun jumpToProduct(nGroupProductID: Int, productID: Int, cover_image:String?, orderPrice: Double, isDailyService: Boolean, isNewProductPerOrder: Boolean, member_id: String?,nowStatus: ProductNowStatus?,understockedbuy_id:Int){
        AppHelper.setShowing(false)
        if( nowStatus != null){
            //是拼团商品
            if (nowStatus.product_id == 0) {
                nowStatus.product_id = nGroupProductID
            }
            if (nowStatus.daily_sale_id == 0){
                nowStatus.daily_sale_id = understockedbuy_id
            }

            LinkRouter.startGroupDetail(nowStatus)

        }else{
            val intent = Intent()
            intent.setClass(mContext, WuKongGroupDetailActivity::class.java)
            intent.putExtra("group_goods_id", nGroupProductID)
            intent.putExtra("product_id", productID)//通过这个参数来获取购买时的商品ID
            intent.putExtra("cover_image", cover_image)
            intent.putExtra("orderPrice", orderPrice)
            // member_id is added only when it is non-empty, so the receiver gets no member_id
            // extra for a null or empty id.
            if (!TextUtils.isEmpty(member_id)) {//通过这个参数来获取会员信息
                intent.putExtra("member_id", member_id!!)
            }
            // The Boolean isDailyService is stored under the key productId, separate from the Int
            // under product_id. The receiver must read these exact keys with these types.
            intent.putExtra("productId", isDailyService)
            mContext.startActivity(intent)
        }
    }

    //刷新所有的Item
    fun refreshAllItems(){
        // Makes the list rebind every position in data, which runs convert again and refreshes the
        // text derived from orderDetail.
        notifyItemRangeChanged(0,data.size)
    }
    /**
     * Opens the customer detail page with consumer_id passed as a string, using the adapter's
     * context.
     */
    private fun openCustomerDetail(adapter: RetailOrderDetailAdapter, itemData: RetailOrderDetailBean, it: View) {
        CustomerDataDetailActivity.start(adapter.mContext, itemData.consumer_id.toString())
    }
    /**
     * Copies short_no through the given adapter's clipboard helper, then shows a toast.
     */
    private fun copyShortNo(adapter: RetailOrderDetailAdapter, itemData: RetailOrderDetailBean, it: View) {
        adapter.copyToClipboard(itemData.short_no)
        ToastHelper.showToast("复制成功")
    }

    //复制订单编号到剪贴板
    private fun copyToClipboard(addr: String) {
        // Sets the text as the primary clip with the label 小店地址. The label is metadata only; the
        // pasted value is addr.
        val clipboard =  mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("小店地址", addr))
    }
}
