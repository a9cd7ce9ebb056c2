/*
 * Fetches a mini program code from the consumer or the regular endpoint, as WKSSOUtil.isConsumer()
 * chooses. It then loads the image at the bean's data URL into a Bitmap with Glide and stores it
 * on the bean. getMiniProgramCodeWithMapConfig also zips in ApiRequests.fetchMapConfig() and keeps
 * that result on the same bean. The blocking image load happens inside the chain, ahead of
 * SchedulerUtils.ioToMain().
 */
package api

import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.BaseMapConfigBean
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.DisplayUtils
import com.bumptech.glide.Glide
import app.rx2.SchedulerUtils
import io.reactivex.Observable

class MiniProgramCodeApi {

    fun getMiniProgramCode(params: Map<String, Any>): Observable<MiniProgramCodeBean> =
        (if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.getConsumerMiniProgramCode(params)
        } else {
            RetrofitManager.service.getMiniProgramCode(params)
        })
            .map { attachQrCodeBitmap(it) }
            .compose(SchedulerUtils.ioToMain())

    fun getMiniProgramCodeWithMapConfig(params: Map<String, Any?>): Observable<MiniProgramCodeBean> =
        Observable.zip(
            if (WKSSOUtil.isConsumer()) {
                RetrofitManager.service.getConsumerMiniProgramCode(params)
            } else {
                RetrofitManager.service.getMiniProgramCode(params)
            },
            ApiRequests.fetchMapConfig()
        ) { response: CommonResponse<MiniProgramCodeBean>, basicMapConfig: BaseMapConfigBean ->
            attachQrCodeAndMapConfig(response, basicMapConfig)
        }
            .compose(SchedulerUtils.ioToMain())

    companion object {
        // Returns null when the bean's data URL is null or empty; a null response.data throws at
        // the !! instead.
        private fun attachQrCodeBitmap(response: CommonResponse<MiniProgramCodeBean>): MiniProgramCodeBean? {
            // No code image URL, so there is nothing to load.
            if (response.data!!.data.isNullOrEmpty()) {
                return null
            }
            val url = response.data!!.data
            val requestSize = DisplayUtils.dpToPxInt(WuKongApplication.context, 60)
            // get() blocks until Glide delivers the bitmap. skipMemoryCache(true) keeps the bitmap
            // out of the memory cache, and the result of dpToPxInt(60) sets both width and height.
            response.data?.codeBitmap = Glide.with(WuKongApplication.context)
                .asBitmap()
                .skipMemoryCache(true)
                .load(url)
                .submit(requestSize, requestSize)
                .get()
            return response.data
        }

        private fun attachQrCodeAndMapConfig(
            response: CommonResponse<MiniProgramCodeBean>,
            basicMapConfig: BaseMapConfigBean
        ): MiniProgramCodeBean {
            val url = response.data!!.data
            val requestSize = DisplayUtils.dpToPxInt(WuKongApplication.context, 60)
            response.data?.codeBitmap = Glide.with(WuKongApplication.context)
                .asBitmap()
                .skipMemoryCache(true)
                .load(url)
                .submit(requestSize, requestSize)
                .get()
            response.data?.baseMapConfigBean = basicMapConfig
            return response.data!!
        }
    }
}
