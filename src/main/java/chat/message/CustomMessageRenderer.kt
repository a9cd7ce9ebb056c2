/*
 * Builds card views for the custom message types it supports and adds them to the message group.
 * addCustomView parses the content JSON into one ContentBean, inflates the layout that the type
 * selects, and fills it with a bind method. It then sets the shared title and remarks parts. Type
 * 15 instead builds a vertical list of business blocks, each with its own title and remarks.
 * Images load through Glide, and taps on push buttons or the more-products mask go to
 * MyReceiver.dispatchPush.
 */
package chat.message

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.BusinessListBean
import com.renvarex.wukong.mvp.bean.ContentBean
import com.renvarex.wukong.mvp.bean.PushBean
import com.renvarex.wukong.mvp.bean.RemarkBean
import com.renvarex.wukong.push.MyReceiver
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.DisplayUtils
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup

import utils.JsonUtils
import com.bumptech.glide.Glide

import java.text.DecimalFormat

class CustomMessageRenderer {
    companion object {
        val instance = CustomMessageRenderer()
        /**
         * "#0.##" keeps at least one integer digit and at most two decimals, dropping trailing
         * zeros. For example, 8.0 becomes "8", 12.50 becomes "12.5" and 0.456 becomes "0.46".
         */
        private val priceFormat = DecimalFormat("#0.##")

        /**
         * 商家模块点击跳转
         */
        private fun onBusinessActionClick(businessList: BusinessListBean, view: View) {
            // Only the first action is dispatched. A null or empty action list makes the tap do
            // nothing.
            if (businessList.action?.isNotEmpty() == true) {
                MyReceiver.dispatchPush(
                    ApiRequests.currentActivity!!,
                    businessList.action!![0],
                    false
                )
            }
        }

        /**
         * 相关推送点击跳转
         */
        private fun onPushActionClick(push: List<PushBean>, view: View) {
            // Callers pass a non-empty list, because bindRemarks wires the button only when push
            // is non-empty. Only the first entry is dispatched.
            val pushBean = push[0]
            MyReceiver.dispatchPush(
                ApiRequests.currentActivity!!,
                pushBean,
                false
            )
        }
    }

    fun isSupportedType(type: Int): Boolean =
        when (type) {
            // This set matches the branches of addCustomView. 6, 12 and 13 are absent, so
            // CustomMessageDispatcher hands those types to ExtendedMessageRenderer.
            1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 14, 15 -> true
            else -> false
        }

    /**
     * type is not used. The result is the desc field of the content parsed as a ContentBean, which
     * is parsed again on every call.
     */
    fun getDescription(type: Int, contentString: String): String? {
        return JsonUtils.instance.fromJson(contentString, ContentBean::class.java).desc
    }

    /**
     * Works like getDescription but returns the title field.
     */
    fun getTitle(type: Int, contentString: String): String? {
        return JsonUtils.instance.fromJson(contentString, ContentBean::class.java).title
    }

    @SuppressLint("InflateParams")
    fun addCustomView(group: ICustomMessageViewGroup, type: Int, content: String): Boolean {
        val customView: View?
        val layoutInflater =
            LayoutInflater.from(WuKongApplication.instance)
        // Parsed once for every type, including type 15, whose blocks come from its businessList.
        val bean = JsonUtils.instance.fromJson(content, ContentBean::class.java)

        when (type) {
            1 -> {
                customView =
                    layoutInflater.inflate(R.layout.item_text_message_layout, null)
                bindTextCard(customView, bean)
            }
            2 -> {
                customView =
                    layoutInflater.inflate(R.layout.item_image_message_layout, null)
                bindImageCard(customView, bean)
            }
            3 -> {
                customView =
                    layoutInflater.inflate(R.layout.item_video_message_layout, null)
                bindImageCard(customView, bean)
            }
            4, 5 -> {
                customView =
                    layoutInflater.inflate(R.layout.item_product_message_layout, null)
                bindProductCard(customView, bean)
            }
            7 -> {
                customView =
                    layoutInflater.inflate(R.layout.item_ceo_message_layout, null)
                bindCeoCard(customView, bean)
            }
            8, 9 -> {
                customView =
                    layoutInflater.inflate(R.layout.item_member_message_layout, null)
                bindMemberCard(customView, bean)
            }
            10 -> {
                customView =
                    layoutInflater.inflate(R.layout.item_shop_message_layout, null)
                bindShopCard(customView, bean)
            }
            11, 14 -> {
                customView =
                    layoutInflater.inflate(R.layout.item_product_order_message_layout, null)
                bindMoneyCard(customView, bean)
            }
            15 -> {
                // Type 15 has no XML card. A vertical LinearLayout is built on the current
                // activity and filled with one block per business entry.
                val layout = LinearLayout(ApiRequests.currentActivity)
                customView = layout
                layout.orientation = LinearLayout.VERTICAL
                layout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                bindBusinessList(customView, bean)
            }
            else -> customView = null
        }
        customView?.let {
            // The view joins the group before the title and remarks are bound.
            group.addMessageContentView(it)
            // Type 15 is skipped here because each business block already sets its own title and
            // remarks. For other types, the title is set only when the inflated layout has a
            // title_text view.
            if (type != 15) {
                val titleView = customView.findViewById<TextView>(R.id.title_text)
                if (titleView != null) {
                    titleView.text = bean.title
                }
                bindRemarks(customView, bean.remark, bean.action)
            }
            // true means a card was added. false comes only from types outside the when above.
            return true
        } ?: return false
    }

    /**
     * 商家模块
     */
    private fun bindBusinessList(customView: View, businessList: ContentBean) {
        // Always a ViewGroup when called for type 15, since the container is a LinearLayout.
        if (customView is ViewGroup) {
            businessList.businessList.forEachIndexed { i, item ->
                val businessView =
                    LayoutInflater.from(customView.context).inflate(R.layout.layout_business, null)
                val titleView = businessView.findViewById<TextView>(R.id.title_text)
                val pic1 = businessView.findViewById<ImageView>(R.id.product_pic1)
                val pic2 = businessView.findViewById<ImageView>(R.id.product_pic2)
                val pic3 = businessView.findViewById<ImageView>(R.id.product_pic3)
                val leftMask = businessView.findViewById<View>(R.id.product_num_left)
                val physicalContainer = businessView.findViewById<View>(R.id.view_physical)
                val productName = businessView.findViewById<TextView>(R.id.product_desc)
                val productSpec = businessView.findViewById<TextView>(R.id.product_spec)
                // Only the first block shows the card title, so several businesses share one
                // heading.
                if (i == 0) {
                    titleView.visibility = View.VISIBLE
                    titleView.text = businessList.title
                } else {
                    titleView.visibility = View.GONE
                }
                // The mask starts hidden in every block. It appears only when a block has more
                // than three products.
                leftMask.visibility = View.GONE
                // A single product shows one picture with its name and spec. Any other count hides
                // the name area and fills up to three picture slots.
                if (item.productList.size == 1) {
                    pic1.visibility = View.VISIBLE
                    pic2.visibility = View.GONE
                    pic3.visibility = View.GONE
                    physicalContainer.visibility = View.VISIBLE
                    loadProductImage(pic1, item.productList[0].cover)
                    productName.text = item.productList[0].name
                    productSpec.text = item.productList[0].attrs
                } else {
                    pic1.visibility = View.GONE
                    pic2.visibility = View.GONE
                    pic3.visibility = View.GONE
                    physicalContainer.visibility = View.GONE
                    // Traced by product count: 2 products show pic1 and pic2, and 3 show all
                    // three. With 5, pic1 and pic2 show, pic3 stays hidden, and the mask appears
                    // in its slot; tapping the mask dispatches the business action. With 0,
                    // nothing shows.
                    listOf(pic1, pic2, pic3).forEachIndexed { index, imageView ->
                        if (index < item.productList.size) {
                            if (index == 2) {
                                if (item.productList.size > 3) {
                                    leftMask.visibility = View.VISIBLE
                                    leftMask.setOnClickListener {
                                        onBusinessActionClick(item, it)
                                    }
                                } else {
                                    imageView.visibility = View.VISIBLE
                                    loadProductImage(imageView, item.productList[index].cover)
                                }
                            } else {
                                imageView.visibility = View.VISIBLE
                                loadProductImage(imageView, item.productList[index].cover)
                            }
                        }
                    }
                }
                // Each block takes its remarks and push button from its own business entry, not
                // from the card-level content.
                bindRemarks(businessView, item.remark, item.action)
                customView.addView(businessView)
                // Dividers go only between blocks, never after the last one. For example, 3
                // businesses give 2 dividers, each one dp high.
                if (businessList.businessList.size > 1 && i != businessList.businessList.lastIndex) {
                    val dividerView =
                        View(ApiRequests.currentActivity)
                    dividerView.setBackgroundColor(
                        ApiRequests.currentActivity!!.resources.getColor(
                            R.color.dart_0a111111
                        )
                    )
                    customView.addView(
                        dividerView, LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DisplayUtils.dpToPxInt(ApiRequests.currentActivity!!, 1)
                        )
                    )
                }
            }
        }
    }

    /**
     *  渲染文本卡片
     */
    private fun bindTextCard(eleView: View, content: ContentBean) {
        val textView = eleView.findViewById<TextView>(R.id.eleme_text)
        textView.text = content.content.text
    }

    /**
     *  渲染图片、视频卡片
     */
    private fun bindImageCard(eleView: View, content: ContentBean) {
        val imgView = eleView.findViewById<ImageView>(R.id.eleme_img)
        // Types 2 and 3 both read the img field. A white placeholder shows until the image loads.
        Glide.with(ApiRequests.currentActivity!!).load(content.content.img).placeholder(R.color.white)
            .into(imgView)
    }

    /**
     *  渲染商品聊天
     */
    private fun bindProductCard(eleView: View, content: ContentBean) {
        val productImg = eleView.findViewById<ImageView>(R.id.product_pic)
        // Uses the same default bitmap placeholder as loadProductImage.
        Glide.with(ApiRequests.currentActivity!!).load(content.content.cover).placeholder(
            BitmapDrawable(
                WuKongApplication.instance.resources,
                WuKongApplication.instance.defaultAvatarBitmap
            )
        ).into(productImg)
        val productText = eleView.findViewById<TextView>(R.id.product_desc)
        productText.text = content.content.name
        val productOrderView = eleView.findViewById<View>(R.id.product_order)
        // Types 4 and 5 share this layout. Only type 5 shows the order row with spec, count and
        // price.
        if (content.type == 5) {
            productOrderView.visibility = View.VISIBLE
            val productSpec = eleView.findViewById<TextView>(R.id.product_spec)
            // An attrs value that already starts with the spec label is shown as it is. Otherwise
            // the label and a full-width colon are put in front, so null attrs shows only the
            // label.
            if (content.content.attrs != null && content.content.attrs.startsWith("规格")) {
                productSpec.text = content.content.attrs
            } else {
                productSpec.text = "规格：${content.content.attrs.orEmpty()}"
            }
            val productCount = eleView.findViewById<TextView>(R.id.product_count)
            // The count and the price are inserted as they are, with no number formatting, unlike
            // bindMoneyCard.
            productCount.text = "共${content.content.product_num}件"
            val totalPrice = eleView.findViewById<TextView>(R.id.product_price)
            totalPrice.text = "¥${content.content.order_price}"
        } else {
            productOrderView.visibility = View.GONE
        }
    }

    /**
     *  渲染小店卡片
     */
    private fun bindShopCard(eleView: View, content: ContentBean) {
        val neshopImg = eleView.findViewById<ImageView>(R.id.member_head)
        Glide.with(ApiRequests.currentActivity!!).load(content.content.avatar).placeholder(
            BitmapDrawable(
                ApiRequests.currentActivity!!.resources,
                WuKongApplication.instance.avatarBitmap
            )
        ).into(neshopImg)
        val neshopText = eleView.findViewById<TextView>(R.id.member_id)
        neshopText.text = "${content.content.nickname}的小店"
    }

    /**
     * Glide.with(view) ties this load to the view instead of to the current activity, which the
     * other bind methods use.
     */
    private fun loadProductImage(view: ImageView, url: String) {
        Glide.with(view).load(url).placeholder(
            BitmapDrawable(
                view.context.resources,
                WuKongApplication.instance.defaultAvatarBitmap
            )
        ).into(view)
    }

    /**
     *  渲染金额卡片
     */
    private fun bindMoneyCard(eleView: View, content: ContentBean) {
        // Type 14 shows the bare formatted amount, and type 11 puts a yuan sign before it. For
        // example, money 12.5 gives "12.5" for type 14 and "¥12.5" for type 11.
        val tag =
            if (content.type == 14) priceFormat.format(content.content.money) else "¥${
                priceFormat.format(
                    content.content.money
                )
            }"
        val textDesc = eleView.findViewById<TextView>(R.id.tv_title)
        textDesc.text = content.content.money_title
        val priceView = eleView.findViewById<TextView>(R.id.product_price)
        priceView.text = tag
    }

    /**
     * 渲染备注
     */
    private fun bindRemarks(customView: View, remarks: List<RemarkBean>?, push: List<PushBean>?) {
        // 渲染备注列表
        val remarkView = customView.findViewById<LinearLayout>(R.id.ll_remark)
        // Layouts without ll_remark skip remarks entirely. A null or empty list hides the
        // container.
        if (remarkView != null && remarks != null && remarks.isNotEmpty()) {
            remarkView.visibility = View.VISIBLE
            // Cleared first so that binding again does not stack duplicate remark rows.
            remarkView.removeAllViews()
            remarks.forEachIndexed { _, it ->
                val textView =
                    LayoutInflater.from(WuKongApplication.instance)
                        .inflate(R.layout.item_business_remark_text, null) as TextView
                remarkView.addView(textView)
                // The text is trimmed before any spans are placed, so highlight positions are
                // looked up in the trimmed text.
                var text = it.text.trim()
                if (it.hightline.isEmpty()) {
                    textView.text = text
                } else {
                    val hightlightText = SpannableStringBuilder(text)
                    it.hightline.forEach { highlight ->
                        if (text.contains(highlight)) {
                            // Each highlight found in the text gets the remark's own colour, or
                            // "#FF9500" when that colour is empty. An unparsable colour string
                            // makes parseColor throw.
                            val span = if (it.color.isNotEmpty()) {
                                ForegroundColorSpan(Color.parseColor(it.color))
                            } else {
                                ForegroundColorSpan(Color.parseColor("#FF9500"))
                            }
                            // indexOf finds only the first occurrence, so a repeated phrase is
                            // coloured once. For example, highlight "vip" in "vip and vip" spans
                            // characters 0 to 3.
                            val start = text.indexOf(highlight)
                            hightlightText.setSpan(
                                span,
                                start,
                                start + highlight.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    textView.text = hightlightText
                }
            }
        } else if (remarkView != null) {
            remarkView.visibility = View.GONE
        }
        // 推送按钮
        val tvPushVoice = customView.findViewById<TextView>(R.id.tv_push_button)
        // The button shows the first PushBean's text and dispatches that entry when tapped.
        // Without push data the button is hidden.
        if (tvPushVoice != null && push != null && push.isNotEmpty()) {
            tvPushVoice.visibility = View.VISIBLE
            tvPushVoice.text = push[0].text
            tvPushVoice.setOnClickListener {
                onPushActionClick(push, it)
            }
        } else if (tvPushVoice != null) {
            tvPushVoice.visibility = View.GONE
        }
    }

    /**
     *  渲染会员聊天，小会员卡片
     */
    private fun bindMemberCard(eleView: View, content: ContentBean) {
        val id = eleView.findViewById<TextView>(R.id.member_id)
        id.text = content.content.nickname

        val image = eleView.findViewById<ImageView>(R.id.member_head)
        // The placeholder is the app's avatar bitmap, the same one the shop card uses.
        Glide.with(ApiRequests.currentActivity!!)
            .load(content.content.avatar)
            .placeholder(
                BitmapDrawable(
                    ApiRequests.currentActivity!!.resources,
                    WuKongApplication.instance.avatarBitmap
                )
            )
            .into(image)

        val nameText = eleView.findViewById<TextView>(R.id.member_name)
        val phoneText = eleView.findViewById<TextView>(R.id.member_phone)
        val privateView = eleView.findViewById<View>(R.id.private_user)

        // Type 8 shows the level and phone. For level name "Gold" and level id 3 the line reads
        // "Gold  lv.3", with two spaces. Type 9 shows the private-user row instead.
        if (content.type == 8) {
            nameText.visibility = View.VISIBLE
            phoneText.visibility = View.VISIBLE
            privateView.visibility = View.GONE
            nameText.text = "${content.content.member_level_name}  " + "lv." + content.content.member_level_id
            phoneText.text = content.content.mobile
        } else if (content.type == 9) {
            nameText.visibility = View.GONE
            phoneText.visibility = View.GONE
            privateView.visibility = View.VISIBLE
            val genderImg = eleView.findViewById<ImageView>(R.id.img_gender)
            val remarkText = eleView.findViewById<TextView>(R.id.tv_remark)
            // Gender values 1 and 2 each pick an icon; any other value hides it.
            when (content.content.gender) {
                1 -> {
                    genderImg.visibility = View.VISIBLE
                    genderImg.setImageResource(R.drawable.icon_male)
                }
                2 -> {
                    genderImg.visibility = View.VISIBLE
                    genderImg.setImageResource(R.drawable.icon_female)
                }
                else -> {
                    genderImg.visibility = View.GONE
                }
            }
            // The remark line shows the city and is hidden when the city is null or empty.
            if (content.content.city.isNullOrEmpty()) {
                remarkText.visibility = View.GONE
            } else {
                remarkText.visibility = View.VISIBLE
                remarkText.text = content.content.city
            }
        }
    }

    /**
     *  渲染CEO聊天
     */
    private fun bindCeoCard(eleView: View, content: ContentBean) {
        val ceoImg = eleView.findViewById<ImageView>(R.id.eleme_img)
        // Loads ceo_icon into the same eleme_img view id that the image card uses, and ceo_title
        // becomes the tag text.
        Glide.with(ApiRequests.currentActivity!!).load(content.content.ceo_icon).placeholder(R.color.white)
            .into(ceoImg)
        val tag = eleView.findViewById<TextView>(R.id.tag)
        tag.text = content.content.ceo_title
    }
}
