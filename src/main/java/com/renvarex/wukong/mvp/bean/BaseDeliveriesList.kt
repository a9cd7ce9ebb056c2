package com.renvarex.wukong.mvp.bean

/**
 * The express companies grouped by the first letter of their name; a letter without companies is null.
 */
data class BaseDeliveriesList(
    val A: List<ExpressCompanyBean>? = null,
    val B: List<ExpressCompanyBean>? = null,
    val C: List<ExpressCompanyBean>? = null,
    val D: List<ExpressCompanyBean>? = null,
    val E: List<ExpressCompanyBean>? = null,
    val F: List<ExpressCompanyBean>? = null,
    val G: List<ExpressCompanyBean>? = null,
    val H: List<ExpressCompanyBean>? = null,
    val I: List<ExpressCompanyBean>? = null,
    val J: List<ExpressCompanyBean>? = null,
    val K: List<ExpressCompanyBean>? = null,
    val L: List<ExpressCompanyBean>? = null,
    val M: List<ExpressCompanyBean>? = null,
    val N: List<ExpressCompanyBean>? = null,
    val O: List<ExpressCompanyBean>? = null,
    val P: List<ExpressCompanyBean>? = null,
    val Q: List<ExpressCompanyBean>? = null,
    val R: List<ExpressCompanyBean>? = null,
    val S: List<ExpressCompanyBean>? = null,
    val T: List<ExpressCompanyBean>? = null,
    val U: List<ExpressCompanyBean>? = null,
    val V: List<ExpressCompanyBean>? = null,
    val W: List<ExpressCompanyBean>? = null,
    val X: List<ExpressCompanyBean>? = null,
    val Y: List<ExpressCompanyBean>? = null,
    val Z: List<ExpressCompanyBean>? = null
)
