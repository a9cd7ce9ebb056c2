/*
 * Holds a shopping cart grouped by brand, with each brand entry owning a list of products. Each
 * product carries attribute groups and its SKUs, and each SKU has a stock count. Selection flags
 * are Int rather than Boolean.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class ShoppingCarListBean(
        var sku: ArrayList<Product>,//商品
        var business_brand_id: Int,//品牌id
        var brand_name: String,//品牌名
        var brand_logo: String,//品牌logo
        var is_selected: Int//品牌是否选中
) : Serializable {

    /**
     * selectNum is the only field with a default (0), so it can be left out when a product is
     * built.
     */
    data class Product(
            var business_id: Int,//商户
            var business_brand_id: Int,//品牌id
            var product_id: Int,//产品id
            var product_sku_id: Int,//产品sku id
            var number: Int,//数量
            var product_attr_names: String,//产品规格名称
            var name: String,//产品名称
            var cover: String,//产品图片
            var summary: String,//产品简介
            var is_selected: Int,//是否选中
            var updated_at: String,//时间
            var default_sku_id: Int,
            var default_sku_stock: Int,
            var attr: ArrayList<Attr>,
            var sku: ArrayList<Sku>,
            var selectNum: Int = 0//选择的数量
    ) : Serializable {

        /**
         * The attr list holds ids that match Value.attr_id entries.
         */
        data class Sku(
                var sku_id: Int,//skuid
                var sku_stock: Int,//sku库存
                var attr: ArrayList<Int>//attr id
        ) : Serializable


        /**
         * Pairs one attribute name with its list of possible values.
         */
        data class Attr(
                var key: String,//属性名
                var value: ArrayList<Value>// 属性值列表
        ) : Serializable

        data class Value(
                var attr_id: Int,//属性id
                var attr_val: String  // 属性值
        ) : Serializable
    }
}
