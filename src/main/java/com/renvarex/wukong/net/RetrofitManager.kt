/*
 * Holds two Retrofit clients, each built once on first use with double-checked locking. Each
 * client is backed by an OkHttp client, and both clients share one disk cache. Requests pass
 * through the URL, header, response, logging and provider interceptors in that order. The header
 * step attaches device and bearer-token headers, and the response step passes any Authorization
 * header it finds to WKSSOUtil.loginWithToken. service is created lazily from retrofit and
 * newService from newRetrofit; the presenters here call service.
 */
package com.renvarex.wukong.net

import app.api.WukongApi
import api.WukongApiV2
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.helper.ServerUrlConfig
import com.renvarex.wukong.util.DeviceInfo
import com.renvarex.wukong.util.WKSSOUtil
import interceptor.InterceptorProvider
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Logger
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.session.UserSession

object RetrofitManager {

    /**
     * Both instances stay null until they are first read through the retrofit or newRetrofit
     * getters.
     */
    private var retrofitInstance: Retrofit? = null
    private var newRetrofitInstance: Retrofit? = null
    /**
     * Reassigned by whichever Retrofit instance is built, so once both exist it refers to the
     * client built later.
     */
    var okHttpClient: OkHttpClient? = null
    /**
     * Kept so that both clients reuse one Cache object on the same directory instead of creating a
     * second one.
     */
    private var httpCache: Cache? = null

    private val retrofit: Retrofit?
        get() {
            // The unlocked check skips synchronization once the instance exists, and the second
            // check inside the lock stops two threads that both saw null from building it twice.
            if (retrofitInstance == null) {
                synchronized(RetrofitManager::class.java) {
                    if (retrofitInstance == null) {
                        val logInterceptor = HttpLoggingInterceptor(Logger { message -> logRetrofitMessage(message) })
                        logInterceptor.level = HttpLoggingInterceptor.Level.BODY
                        val cacheDirectory = File(WuKongApplication.getContext().cacheDir, "cache")
                        // 50 × 1024 × 1024 = 52,428,800 bytes, which fits in an Int before it is
                        // widened to Long.
                        val cacheSize = (50 * 1024 * 1024).toLong()
                        val cache = httpCache ?: Cache(cacheDirectory, cacheSize).also { httpCache = it }
                        // Interceptors added with addInterceptor run in this order on the way out
                        // and see the response in reverse order on the way back.
                        okHttpClient = OkHttpClient.Builder()
                                .addInterceptor(urlInterceptor)
                                .addInterceptor(headerInterceptor)
                                .addInterceptor(responseInterceptor)
                                .addInterceptor(logInterceptor)
                                .addInterceptor(InterceptorProvider.getInstance().interceptor)
                                .cache(cache)
                                .connectTimeout(60, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .writeTimeout(60, TimeUnit.SECONDS)
                                .build()
                        // This client takes its base URL from getNewAppUrl, while newRetrofit
                        // takes its base URL from getServerUrl.
                        val newServerUrl = ServerUrlConfig.getNewAppUrl(WuKongApplication.getContext())
                        retrofitInstance = Retrofit.Builder()
                                .baseUrl(newServerUrl)
                                .client(okHttpClient!!)
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .addConverterFactory(GsonConverterFactory.create())
                                .build()
                    }
                }
            }
            return retrofitInstance
        }


    /**
     * Built the same way as retrofit, with its own log hook and the base URL from getServerUrl.
     */
    private val newRetrofit: Retrofit?
        get() {
            if (newRetrofitInstance == null) {
                synchronized(RetrofitManager::class.java) {
                    if (newRetrofitInstance == null) {
                        val logInterceptor = HttpLoggingInterceptor(Logger { message -> logNewRetrofitMessage(message) })
                        logInterceptor.level = HttpLoggingInterceptor.Level.BODY
                        val cacheDirectory = File(WuKongApplication.getContext().cacheDir, "cache")
                        val cacheSize = (50 * 1024 * 1024).toLong()
                        val cache = httpCache ?: Cache(cacheDirectory, cacheSize).also { httpCache = it }
                        okHttpClient = OkHttpClient.Builder()
                                .addInterceptor(urlInterceptor)
                                .addInterceptor(headerInterceptor)
                                .addInterceptor(responseInterceptor)
                                .addInterceptor(logInterceptor)
                                .addInterceptor(InterceptorProvider.getInstance().interceptor)
                                .cache(cache)
                                .connectTimeout(60, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .writeTimeout(60, TimeUnit.SECONDS)
                                .build()
                        val newServerUrl = ServerUrlConfig.getServerUrl(WuKongApplication.getContext())
                        newRetrofitInstance = Retrofit.Builder()
                                .baseUrl(newServerUrl)
                                .client(okHttpClient!!)
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .addConverterFactory(GsonConverterFactory.create())
                                .build()
                    }
                }
            }
            return newRetrofitInstance
        }

    private fun logRetrofitMessage(message: String?) {}

    private fun logNewRetrofitMessage(message: String?) {}

    /**
     * Each read creates a new Interceptor, and each client reads it once while it is being built.
     */
    val headerInterceptor: Interceptor
        get() = Interceptor { chain -> interceptRequest(chain) }

    /**
     * The JVM name keeps this getter from clashing with the getDeviceInfo function below. Each
     * field is URL-encoded as UTF-8, so a space in a model name becomes +, and the fields are
     * joined with |.
     */
    @get:JvmName("deviceInfoValue")
    val deviceInfo: String
        get() =
            "vendor:" + URLEncoder.encode(DeviceInfo.brand, "UTF-8") + "|" +
                    "model:" + URLEncoder.encode(DeviceInfo.model, "UTF-8") + "|" +
                    "system:" + URLEncoder.encode(DeviceInfo.osVersion, "UTF-8") + "|" +
                    "device_id: |" +
                    "software:2.2.59"



    private fun interceptRequest(chain: Interceptor.Chain): Response {
        val cleared = chain.request()
        // The token goes through stripBearerPrefix and is then sent in the header as Bearer
        // followed by the result.
        val token = WKSSOUtil.stripBearerPrefix(UserSession.token)
        // addHeader appends rather than replaces, so these values sit beside any header of the
        // same name the call already set.
        val request = cleared.newBuilder()
                .addHeader("Accept", "application/psr.ant.v1+json")
                .addHeader("Content-Type", "application/json")
                .addHeader("Ant-Device", deviceInfo)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("wk-version", "1.1")
                .method(cleared.method(), cleared.body())
                .build()
        return chain.proceed(request)
    }

    val urlInterceptor: Interceptor
        get() = Interceptor { chain -> interceptUrl(chain) }

    private fun interceptUrl(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val modifiedUrl = originalRequest.url().newBuilder()
                .build()
        val request = originalRequest.newBuilder().url(modifiedUrl).build()
        return chain.proceed(request)
    }

    val responseInterceptor: Interceptor
        get() = Interceptor { chain -> saveTokenFromResponse(chain) }

    private fun saveTokenFromResponse(chain: Interceptor.Chain): Response {
        // The request is sent first so that the response headers can be read, and the response is
        // returned unchanged.
        val response = chain.proceed(chain.request())
        val headers = response.headers()
        // With no headers the range is 0..-1, so the loop does not run.
        for (i in 0..headers.size() - 1) {
            // The name match is exact and case-sensitive, and only the first Authorization header
            // is handed to loginWithToken.
            if (headers.name(i) == "Authorization") {
                val token = headers.value(i)
                WKSSOUtil.loginWithToken(token)
                return response
            }
        }
        return response
    }

    //wukong
    val service: WukongApi by lazy { RetrofitManager.retrofit!!.create(WukongApi::class.java) }

    //newWukong
    val newService: WukongApiV2 by lazy { RetrofitManager.newRetrofit!!.create(WukongApiV2::class.java) }

    // The forms the callers use.
    @get:JvmName("instanceValue")
    val instance get() = this
    /**
     * This is a static-style accessor, and the instanceValue JVM name on the property above keeps
     * the two getters from clashing.
     */
    @JvmStatic fun getInstance() = this
    /**
     * Alias for service that returns the same lazily created instance.
     */
    val homeService get() = service
    fun getDeviceInfo() = deviceInfo
}
