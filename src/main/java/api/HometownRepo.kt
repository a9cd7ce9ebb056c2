/*
 * Fetches hometown home, product, top-recommended and flag data. Each method picks between a
 * with-login and a plain service call by WKSSOUtil.isLoggedIn() at call time and composes the
 * result with SchedulerUtils.ioToMain(). No state is shared between the methods, so they can be
 * called in any order.
 */
package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil

class HometownRepo {
    fun getHometownHome() =
        if (WKSSOUtil.isLoggedIn()) {
            RetrofitManager.service.hometownHomeWithLogin().compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.hometownHome().compose(SchedulerUtils.ioToMain())
        }

    /**
     * params is passed unchanged to whichever endpoint is chosen, and its map type allows null
     * values.
     */
    fun getHometownProducts(params: Map<String, Any?>) =
        if (WKSSOUtil.isLoggedIn()) {
            RetrofitManager.service.hometownProductsWithLogin(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.hometownProducts(params).compose(SchedulerUtils.ioToMain())
        }

    /**
     * Takes no params, so both branches call parameterless endpoints.
     */
    fun getTopRecHometownProducts() =
        if (WKSSOUtil.isLoggedIn()) {
            RetrofitManager.service.topRecHometownProductsWithLogin().compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.topRecHometownProducts().compose(SchedulerUtils.ioToMain())
        }

    fun queryHometownFlag(params: Map<String, Any?>) =
        if (WKSSOUtil.isLoggedIn()) {
            RetrofitManager.service.queryHometownFlagWithLogin(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.queryHometownFlag(params).compose(SchedulerUtils.ioToMain())
        }
}
