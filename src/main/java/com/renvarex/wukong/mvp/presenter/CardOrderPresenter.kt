package com.renvarex.wukong.mvp.presenter

/**
 * CardOrderPresenter is the name the card screens use for [WebViewPresenter], which creates the
 * member-card order.
 */
typealias CardOrderPresenter = WebViewPresenter
