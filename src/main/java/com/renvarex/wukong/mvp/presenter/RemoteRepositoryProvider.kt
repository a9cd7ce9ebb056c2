/*
 * A function object that builds a new RemoteRepository on each invoke. It works wherever a () ->
 * RemoteRepository is expected.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository

internal object RemoteRepositoryProvider:()->RemoteRepository{
	override fun invoke() = RemoteRepository()
}
