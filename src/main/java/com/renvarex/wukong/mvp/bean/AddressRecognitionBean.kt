/*
 * Serializable record of address parts: personal name, telephone, province, city, area, area code
 * and site.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class AddressRecognitionBean(
        var site: String,
        var personalName: String,
        var telephone: String,
        var area: String,
        var province: String,
        var city: String,
        var area_code: String
): Serializable
