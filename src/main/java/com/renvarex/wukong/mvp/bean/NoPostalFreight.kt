package com.renvarex.wukong.mvp.bean

/**
 * Description:不包邮数据
 *
 */
data class NoPostalFreight(
        //邮费模板名称
        val template_name: String = ""
        //是否包邮
        , val is_postal: Int = 0)
