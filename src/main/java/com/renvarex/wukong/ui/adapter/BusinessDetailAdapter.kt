/*
 * Binds the content area of business-detail cards: it registers one layout per item type and fills
 * that layout from the item's BusinessDetailBean. The base BusinessFrameAdapter wraps each
 * registered layout in a shared frame and calls bindContent only after the frame is bound, so each
 * binder here touches views inside its own content layout only. Some types share a layout and a
 * binder. The unsupported and text types both use adapter_card_text, and the recharge and
 * golden-pound types both use adapter_card_dash_money with bindMoney. Which views a binder fills
 * also depends on bean.msg_type.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.R as PictureR
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.BusinessDetailBean
import com.renvarex.wukong.mvp.model.BusinessDetailItemEntity
import java.text.DecimalFormat

class BusinessDetailAdapter(dataList: MutableList<BusinessDetailItemEntity>, showAvatar: Boolean) :
    BusinessFrameAdapter(dataList, showAvatar) {

    /**
     * One formatter serves every bindMoney call on this adapter. The "#0" part keeps at least one
     * integer digit, so 0 prints as "0" and 0.5 as "0.5". DecimalFormat uses the default locale's
     * symbols, so the decimal separator can be a comma.
     */
    private val moneyFormat = DecimalFormat("#0.##")

    /**
     * Each call goes through the frame's addItemType override, which records the layout so
     * onCreateDefViewHolder can inflate it inside the frame. A type must be registered here before
     * an item of that type is shown.
     */
    init {
        addItemType(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_NONSUPPORT, R.layout.adapter_card_text)
        addItemType(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_RECHARGE_ITEM, R.layout.adapter_card_dash_money)
        addItemType(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_PRODUCT_ITEM, R.layout.adapter_card_business_goods)
        addItemType(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_IMAGE_ITEM, R.layout.item_card_image)
        // Type 20 is registered by its number alone, and bindContent binds it with bindImage, the
        // same as the image type.
        addItemType(20, R.layout.item_card_video)
        addItemType(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_CUSTOMER_ITEM, R.layout.adapter_card_members_info)
        addItemType(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_TEXT_ITEM, R.layout.adapter_card_text)
        addItemType(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_MAIL_ITEM, R.layout.adapter_card_boss_say)
        addItemType(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_LIKE_ITEM, R.layout.adapter_card_nickname)
        addItemType(BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_GOLDEN_POUND_ITEM, R.layout.adapter_card_dash_money)
    }


    /**
     * Picks a binder by item type. A type with no branch binds nothing in the content area, so
     * only the frame is filled.
     */
    override fun bindContent(
        holder: BaseViewHolder,
        item: BusinessDetailBean,
        itemType: Int
    ) {
        when (itemType) {
            BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_NONSUPPORT -> {
                bindUnsupported(holder, item)
            }

            BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_RECHARGE_ITEM -> {
                bindMoney(holder, item)
            }

            BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_PRODUCT_ITEM -> {
                bindProduct(holder, item)
            }

            BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_IMAGE_ITEM -> {
                bindImage(holder, item)
            }

            20 -> {
                bindImage(holder, item)
            }

            BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_TEXT_ITEM -> {
                bindText(holder, item)
            }

            BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_CUSTOMER_ITEM -> {
                bindMemberInfo(holder, item)
            }

            BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_MAIL_ITEM -> {
                bindCeo(holder, item)
            }

            BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_LIKE_ITEM -> {
                bindShopName(holder, item)
            }

            BusinessDetailItemEntity.TYPE_BUSINESS_CONTENT_GOLDEN_POUND_ITEM -> {
                bindMoney(holder, item)
            }

        }

    }


    fun bindMemberInfo(holder: BaseViewHolder, bean: BusinessDetailBean) {
        holder.setText(R.id.tv_title, bean.content.content.nickname)
        val img = holder.getView<ImageView>(R.id.cover_img)

        Glide.with(mContext)
            .load(bean.content.content.avatar)
            .placeholder(
                BitmapDrawable(
                    mContext.resources,
                    WuKongApplication.getInstance().defaultAvatarBitmap
                )
            )
            .into(img)

        // msg_type 8：会员等级与手机号；9：性别与城市
        if (bean.msg_type == 8) {
            // setGone(id, true) makes a view VISIBLE and false makes it GONE. So msg_type 8 shows
            // the level and mobile rows and hides container_card_info, and msg_type 9 does the
            // reverse.
            holder.setGone(R.id.tv_member_level, true)
            holder.setGone(R.id.tv_mobile, true)
            holder.setGone(R.id.container_card_info, false)
            // Name and id are joined with two spaces, e.g. name "Gold" with id 3 gives "Gold
            // lv.3".
            holder.setText(
                R.id.tv_member_level,
                "${bean.content.content.member_level_name}  lv.${bean.content.content.member_level_id}"
            )
            holder.setText(R.id.tv_mobile, bean.content.content.mobile)


        } else if (bean.msg_type == 9) {
            // For any msg_type other than 8 or 9, none of these views is touched, so they keep
            // whatever the recycled holder's previous binding set.
            holder.setGone(R.id.tv_member_level, false)
            holder.setGone(R.id.tv_mobile, false)
            holder.setGone(R.id.container_card_info, true)

            // Values 1 and 2 pick an icon; any other value, 0 included, hides the icon.
            when (bean.content.content.gender) {
                1 -> {
                    holder.setGone(R.id.iv_gender, true)
                    holder.setImageResource(R.id.iv_gender, R.mipmap.ico_sex_boy)
                }
                2 -> {
                    holder.setGone(R.id.iv_gender, true)
                    holder.setImageResource(R.id.iv_gender, R.mipmap.ico_sex_girl)
                }
                else -> {
                    holder.setGone(R.id.iv_gender, false)
                }
            }

            // A null or empty city hides the row rather than showing it blank.
            if (bean.content.content.city.isNullOrEmpty()) {
                holder.setGone(R.id.tv_store_people_info, false)
            } else {
                holder.setGone(R.id.tv_store_people_info, true)
                holder.setText(R.id.tv_store_people_info, bean.content.content.city)
            }
        }

    }

    /**
     * Serves both the image type and type 20. If the load fails, Glide shows the picture library's
     * white color resource.
     */
    fun bindImage(holder: BaseViewHolder, bean: BusinessDetailBean) {
        val img = holder.getView<ImageView>(R.id.image)
        Glide.with(holder.itemView.context)
            .load(bean.content.content.img)
            .error(PictureR.color.white)
            .into(img)
    }

    fun bindShopName(holder: BaseViewHolder, bean: BusinessDetailBean) {
        val img = holder.getView<ImageView>(R.id.cover_img)
        Glide.with(mContext)
            .load(bean.content.content.avatar)
            .placeholder(
                BitmapDrawable(
                    mContext.resources,
                    WuKongApplication.getInstance().defaultAvatarBitmap
                )
            )
            .into(img)
        // The fixed suffix is appended to the nickname, e.g. "Lee" gives "Lee的小店".
        holder.setText(R.id.tv_title, "${bean.content.content.nickname}的小店")
    }

    fun bindCeo(holder: BaseViewHolder, bean: BusinessDetailBean) {
        val img = holder.getView<ImageView>(R.id.image)
        Glide.with(holder.itemView.context)
            .load(bean.content.content.ceo_icon)
            .error(PictureR.color.white)
            .into(img)
        holder.setText(R.id.tv_speak, bean.content.content.ceo_title)
    }

    fun bindUnsupported(holder: BaseViewHolder, bean: BusinessDetailBean) {
        // Shows a fixed notice in place of content; the bean is not read.
        holder.setText(R.id.tv_content, "[暂不支持该信息类型，请更新到最新版本]")
    }

    fun bindProduct(holder: BaseViewHolder, bean: BusinessDetailBean) {
        val img = holder.getView<ImageView>(R.id.product_cover_img)
        // The product cover uses the app's general placeholder bitmap, not the avatar one used
        // elsewhere in this adapter.
        Glide.with(holder.itemView.context)
            .load(bean.content.content.cover)
            .placeholder(
                BitmapDrawable(
                    mContext.resources,
                    WuKongApplication.getInstance().placeholderBitmap
                )
            )
            .into(img)

        holder.setText(R.id.tv_trade_product_name, bean.content.content.name)
        // msg_type 5 shows the detail block. Any other type hides it with GONE, so it takes no
        // space.
        if (bean.msg_type == 5) {
            holder.setVisible(R.id.layout_product_info, true)

            // attrs that already contain "规格" are shown as they are; otherwise the label is
            // prefixed. For example, "红色 XL" gives "规格：红色 XL", and null attrs give the label
            // alone.
            if (bean.content.content.attrs != null && bean.content.content.attrs!!.contains("规格")) {
                holder.setText(R.id.tv_item, bean.content.content.attrs)
            } else {
                holder.setText(R.id.tv_item, "规格：${bean.content.content.attrs.orEmpty()}")
            }

            // Count and price are inserted unformatted, e.g. product_num 2 gives "共2件".
            holder.setText(R.id.tv_weight, "共${bean.content.content.product_num}件")
            holder.setText(R.id.tv_price_value, "¥${bean.content.content.order_price}")
        } else {
            holder.setGone(R.id.layout_product_info, false)
        }
    }

    /**
     * "#0.##" keeps at most two decimals and drops trailing zeros: 12.50 gives "12.5", 10.0 gives
     * "10", 3.456 gives "3.46".
     */
    fun bindMoney(holder: BaseViewHolder, bean: BusinessDetailBean) {
        // msg_type 14 不带货币符号
        val price =
            if (bean.msg_type == 14) moneyFormat.format(
                bean.content.content.money
            ) else "¥${moneyFormat.format(bean.content.content.money)}"
        // The title and the amount go to separate views. For example, money 12.5 shows "¥12.5" for
        // most types and "12.5" for msg_type 14.
        holder.setText(R.id.tv_money_title, bean.content.content.money_title)
        holder.setText(R.id.tv_price_value, price)
    }

    fun bindText(holder: BaseViewHolder, bean: BusinessDetailBean) {
        holder.setText(R.id.tv_content, bean.content.content.text)
    }

}
