/*
 * Supplies one ProductShareItemFragment per Product to a FragmentPagerAdapter, and the page count
 * is the size of the products list. getItem builds each fragment lazily, packing the Product's
 * fields into an argument bundle under fixed keys. It caches the fragment in fragmentMap by
 * position, so a later request for the same position returns the same instance instead of a new
 * one.
 */
package com.renvarex.wukong.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.renvarex.wukong.mvp.bean.HasCoupon
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.bean.Tag
import com.renvarex.wukong.ui.fragment.ProductShareItemFragment

import java.io.Serializable

import org.jetbrains.anko.bundleOf

class ProductShareAdapter(private val products: List<Product>, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Holds the page data for one product. width and height default to 0 and fromType to -1, and
     * getItem never copies width or height into the fragment's arguments.
     */
    data class Product(
            /**
             * 图片地址
             */
            var imgUrl: String?,
            var imgHUrl: String?,

            /**
             * 标题
             */
            var title: String,
            var minPrice: String,
            var maxPrice: String,
            var price: String,
            /**
             * 图片宽度
             */
            var width: Int = 0,
            /**
             * 图片高度
             */
            var height: Int = 0,
            /**
             * 结束时间
             */
            var endTime: String?,

            var shareInfo: ShareInfoBean?,

            var fromType: Int = -1,

            var has_coupon: HasCoupon?,

            var other_tags: Tag?

    ) : Serializable


    /**
     * Keyed by the position turned into a string. getItem only ever adds entries, so each fragment
     * it creates stays referenced for the adapter's lifetime.
     */
    val fragmentMap = HashMap<String, ProductShareItemFragment>()

    override fun getCount(): Int = products.size

    override fun getItem(position: Int): Fragment {
        var fragment = fragmentMap[position.toString()]
        if (null == fragment) {
            val body = products[position]
            // Most keys are upper-case constants, but endTime goes under end_time, has_coupon
            // under type_coupon and other_tags under its own name.
            val bundle = bundleOf("PRODUCT_IMG_URL" to body.imgUrl,
                    "PRODUCT_HIMG_URL" to body.imgHUrl,
                    "PRODUCT_TITLE" to body.title,
                    "PRODUCT_SELL_MIN_PRICE" to body.minPrice,
                    "PRODUCT_SELL_MAX_PRICE" to body.maxPrice,
                    "PRODUCT_PRICE" to body.price,
                    "end_time" to body.endTime,
                    "SHARE_INFO" to body.shareInfo,
                    "FROM_TYPE" to body.fromType,
                    "type_coupon" to body.has_coupon,
                    "other_tags" to body.other_tags)

            fragment = ProductShareItemFragment()
            fragment.arguments = bundle
            fragmentMap[position.toString()] = fragment
        }
        // Non-null here, because the branch above assigns a fragment whenever the cache had none.
        return fragment!!
    }
}
