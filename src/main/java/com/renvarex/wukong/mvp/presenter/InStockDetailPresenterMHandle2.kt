package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository

/**
 * A function object that builds a new RemoteRepository on every call. Nothing is cached between
 * calls.
 */
internal object InStockDetailPresenterMHandle2:()->RemoteRepository{
	override fun invoke() = RemoteRepository()
}
