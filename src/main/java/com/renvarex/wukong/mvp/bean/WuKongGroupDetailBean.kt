package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * 商品详情
 */
data class WuKongGroupDetailBean(
    val id: Int,// 商品id
    val daily_sale_id: String = "0",
    val cover: String,// 封面
    val product_id: Int,// 商品id
    var sale_price: String,// 售价
    val price: String, // 商品价格
    val min_price: String,// 销售价区间最小值
    val max_price: String,// 销售价区间最大值
    val min_sale_price: String,// 日常销售价区间最小值
    val name: String,// 商品全称
    var album: List<String>?,// 商品相册(1:1图)
    val buy: Buy,// 购买信息
    val details: String,// 商品详情
    val service_time: String,// 服务时长
    var end_at: String,// 本轮结束时间
    val diff_end_at: String?,// 剩余时长
    val stock: Int,// 库存
    var ShareUrl: String,// 分享
    val commission: String?,// 佣金
    var earnGoldenPound: Int,// 赚取的集运币
    val min_commission: String?,// 佣金区间最小值
    var freight: List<Freight>,// 运费
    var business_license: String?,// 营业执照
    var format_images: String?,// 格式详情图
    var virtual: Virtual,//// 虚拟收货
    var attr_images: AttrImages?,// 规格主图
    var close: Int,// 关闭
    var invalid: Int, // 无效
    var msg_avatar: String?,
    var msg_text: String?,
    var is_tomorrow_daily_sale_product: Int,// 是否为次日达商品 1是 0否
    var tomorrow_daily_sale_time: String, // 14:00-15:00
    var tag_lists: List<String>?,// 商品标签
    var posters: List<String>,// 商品海报
    var market_share_url: String = "", // 分享海报  这是以前的海报，现在用posters
    var market_status: MarketStatus, // 当前商品所属交易市场状态信息
    var market_name: String = "", // 当前所属交易市场名称
    var order_max_count: Int = 1, // 商品限购数量，默认1件
    var is_overseas: Int = 0, // 选择境外仓
    var is_supermarket_product: Boolean = false, // 是否属于超市商品
    var supermarket_product_id: Int = 0, // 超市商品推荐主键id
    var purchase_notes: String = "", // 购买须知
    var market_product_num_limit: Int = 0, // 超市商品限购数量
    var attributes: ArrayList<ProductParamsBean>?, // 商品参数
    var status: Int, // 商品状态
    var freight_refuse_delivery: ArrayList<NotShippedBean>?,
    var videos: ArrayList<String> = arrayListOf(),//商品的视频地址
    var detail_videos: List<String> = arrayListOf(),//商品的视频地址
    var supplier_id: String = "", // 供应商id [只有跨境有]
    var now_status: ProductNowStatus?, // 商品实时状态
    var has_coupon: HasCoupon, // 优惠券
    var other_tags: Tag, // 其他一些标签 tag
    var is_hometown: Int = 0, // 是否属于 我的故乡  1 商品所属交易市场为“我的故乡” 0 不属于我的故乡
    var hometown_rec_num: Int = 0, // 我的故乡购买按钮限购值
    var is_hometown_rec: Int = 0, // 我的故乡购买-推荐官+档用户
    var freight_free: Int = 0, // 是否免邮
    var shop_info: ShopInfo = ShopInfo() //店铺信息
) : Serializable {
    /**
     * 购买信息
     */
    data class Buy(
        val default_sku_id: Int,// 默认商品id
        val attr: ArrayList<Attr>?,// 规格信息
        val sku: List<Sku>?// 商品信息
    ) : Serializable {

        /**
         * Every nested type must stay Serializable, because the outer bean is Serializable and
         * holds them. A non-serializable member would make Java serialization throw
         * NotSerializableException. product_attr_key_id is the same spec id that AttrImages
         * carries.
         */
        data class Attr(
            val key: String,// 规格标题
            val value: ArrayList<Value>, // 规格标题对应参数
            val product_attr_key_id: Int// 规格id
        ) : Serializable

        /**
         * attr_id is the value that Sku.attr lists.
         */
        data class Value(
            val attr_id: Int, // 规格参数id
            val attr_val: String// 参数值
        ) : Serializable

        /**
         * Each entry in attr is one attr_id taken from a Value, which links this sku to one option
         * of each spec. All prices here are strings, so parse them before comparing or doing
         * arithmetic.
         */
        data class Sku(
            val sku_id: Int,// 商品sku
            val sku_stock: Int,// 商品库存
            val sku_price: String,// 商品价格
            val sale_price: String,// 销售价格
            val daily_sale_price: String,// 日常销售价格
            val commission: String?,// 商品佣金
            val earnGoldenPound: Int,// 赚取的集运币价格
            val attr: ArrayList<Int>,// 与attr 的value.attr_id相同
            val status: Int //arr.status为库存不为0时售价状态;1为活动价，2为原价
        ) : Serializable
    }

    /**
     * 运费
     */
    data class Freight(
        val area_code: String,// 地址编码
        val freight: String// 运费
    ) : Serializable

    /**
     * 虚拟收货
     */
    data class Virtual(
        val is_virtual: Int
    ) : Serializable

    /**
     * 规格主图
     */
    data class AttrImages(
        val product_attr_key_id: Int, //  规格id
        val item: List<AttrImagesItem>? // 对应项
    ) : Serializable

    // product_attr_val_id names the spec option that this image belongs to.
    data class AttrImagesItem(
        val image: String, // 规格参数对应的主图
        val name: String,
        val product_attr_val_id: Int // 对应的规格
    ) : Serializable

    // With default arguments, status is 0 (not started) and both times are empty strings.
    data class MarketStatus(
        val end_at: String = "",
        val start_at: String = "",
        /**
         * status状态定义
         * 0，未开始时间,
         * 1，活动中,
         * 2，未开始次日达时间
         * 3，无状态定义
         */
        val status: Int = 0
    ) : Serializable

    // Every field has a default, so the outer class can default shop_info to ShopInfo(), which has
    // empty strings and zero id and count.
    data class ShopInfo(
        val abbreviation: String = "", //店铺全称
        val id: Int = 0, //店铺id
        val logo_url: String = "", //用作首页展示，店铺logo以及店铺全称theme = 4
        val product_num: Int = 0, //店铺商品数量
    ): Serializable
}
