package com.renvarex.wukong.mvp.bean

import java.util.ArrayList

/**
 * 运费实体
 */
data class ResponseFreightBean(
    var freights: ArrayList<FreightBean>?
)
