/*
 * Wraps the Retrofit service calls and unwraps the data field of each response. It also answers
 * channel checks from the list that fetchChannelIds caches on the application.
 * WKSSOUtil.isConsumer() picks the consumer or the plain endpoint when each Observable is built.
 * isDefinedChannel and isGoodsChannel return false until a fetchChannelIds subscription has
 * emitted.
 */
package com.renvarex.wukong.util

import android.app.Activity
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.BaseMapConfigBean
import com.renvarex.wukong.mvp.bean.BasicRulesBean
import com.renvarex.wukong.mvp.bean.IMSignBean
import com.renvarex.wukong.net.RetrofitManager
import io.reactivex.Observable
import app.rx2.SchedulerUtils

object ApiRequests {
/**
 * If data has another type, the cast throws, and subscribers receive it through onError.
 */
fun fetchBasicRules(): Observable<BasicRulesBean> =
    RetrofitManager.service.getBasicRules().map {
        it.data as BasicRulesBean
    }.compose(SchedulerUtils.ioToMain())

fun fetchChannelIds(): Observable<List<String>> =
    RetrofitManager.service.run {
        if (WKSSOUtil.isConsumer()) getConsumerChannelIds() else getChannelIds()
    }.map {
        (it.data!! as List<String>).apply {
            WuKongApplication.instance.channelIdList = this
        }
    }.compose(SchedulerUtils.ioToMain())

fun fetchImSign(): Observable<IMSignBean> =
    RetrofitManager.service.run {
        if (WKSSOUtil.isConsumer()) getConsumerImSign() else getImSign()
    }.map {
        it.data as IMSignBean
    }.compose(SchedulerUtils.ioToMain())

/**
 * No scheduler transformer is applied here, so the subscriber chooses the threads.
 */
fun fetchMapConfig(): Observable<BaseMapConfigBean> =
    RetrofitManager.service.run {
        if (WKSSOUtil.isConsumer()) getConsumerBaseMapConfig() else getBaseMapConfig()
    }.map {
        it.data!!
    }

fun fetchDefaultString(): Observable<String> = LinkRouter.getWebLevelMemberUrl()

fun fetchAlternateString(): Observable<String> = LinkRouter.getWebMemberUrl()

/**
 * True only for a cached channel id whose user name equals the literal below exactly.
 */
fun isGoodsChannel(id: String, userName: String): Boolean =
    isDefinedChannel(id) && userName == "商品频道"

/**
 * An empty list, as before the first fetch, gives false.
 */
fun isDefinedChannel(id: String): Boolean {
    val list = WuKongApplication.instance.channelIdList
    return list.isNotEmpty() && list.contains(id)
}

/**
 * The JvmName keeps this getter from clashing with getCurrentActivity on the JVM. The value is
 * whatever ActivityStack.peek() returns and may be null.
 */
@get:JvmName("currentActivityValue")
val currentActivity: Activity? get() = ActivityStack.peek()

    // The forms the callers use.
    fun getCurrentActivity() = currentActivity
    fun isIdCached(id: String) = isDefinedChannel(id)
}
