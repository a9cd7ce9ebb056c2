/*
 * Holds one product's detail as a tree of data classes: option lists sit in Attr and Item, and
 * purchase choices sit under Buy with its Sku entries. Each class is Serializable, so Java
 * serialization can write the whole object.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Because material is ArrayList<Any>, serializing fails at runtime if any element put in it is not
 * serializable.
 */
data class ProductDetailBean(
        var id: Int,
        var name: String,
        var purchcase_num:Int,
        var sale_num:Int,
        var price: String,
        var level:Int,
        var member_price: String,
        var batches: String,
        var thrift: String,
        var album: ArrayList<String>?,
        var material: ArrayList<Any>,
        var attr: ArrayList<Attr>?,
        var details: String,
        var is_collect: Int,
        var member_sale_num: String,
        var member_stock: String,
        var buy: Buy?,
        var sale_price: String,
        var selectNum:Int = 0
) : Serializable {
    data class Attr(
            var product_attr_key_id: Int,
            var name: String,
            var item: ArrayList<Item>
    ) : Serializable {
    }


    data class Item(var product_attr_val_id: Int,
                    var name: String
    ) : Serializable {

    }

    /**
     * Inside Buy, the type named Attr is Buy.Attr, not the outer ProductDetailBean.Attr, because
     * the nearer nested class shadows it.
     */
    data class Buy(var default_sku_id: Int,
                   var default_sku_stock: Int,
                   var attr: ArrayList<Attr>?,
                   var sku: ArrayList<Sku>?
    ) : Serializable {
        data class Sku(var sku_id: Int,
                       var sku_stock: Int,
                       var attr: ArrayList<Int>
        ) : Serializable

        data class Attr(var key: String,
                        var value: ArrayList<Value>
        ) : Serializable

        data class Value(var attr_id: Int,
                         var attr_val: String
        ) : Serializable
    }
}
