/*
 * Holds the VIP cards together with a nested list of VipTQ lists, so the whole set can be
 * serialized as one value.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable
import java.util.ArrayList

//vip整体数据
data class VipCardDataWarpBean(var cards: ArrayList<VipCard>, var tqs: ArrayList<ArrayList<VipTQ>>) : Serializable {

    /**
     * Nested types are Serializable too, or serializing the outer object would fail.
     */
    data class VipCard(var title: String, var price: String, var num: Int, var select: Boolean, var level: Int) : Serializable {
    }

    data class VipTQ(var icon: Int, var TQText: String, var tContent: String, var percent: String, var findText: String,
                     var findPrice: String, var bgColor: Int, var level: Int) : Serializable {
    }
}
