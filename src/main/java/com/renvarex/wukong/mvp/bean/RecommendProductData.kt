/*
 * Holds a mutable product list; as a plain class, it gets no generated equals or toString.
 */
package com.renvarex.wukong.mvp.bean

class RecommendProductData(var products: MutableList<WukongTeamBean.Product>)
