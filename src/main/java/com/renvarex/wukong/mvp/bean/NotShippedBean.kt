package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Description:不包邮
 *
 */
data class NotShippedBean(val refuse: List<Refuse> = emptyList()
                          //邮费模板名称
                          , val template_name: String = ""
                          , val base_delivers: List<BaseDelivers> = emptyList())  : Serializable
