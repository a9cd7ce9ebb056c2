/*
 * Turns a response body into the declared type when its envelope reports success, and otherwise
 * throws ApiException carrying the server's message, a code, and any data object from the body.
 */
package com.renvarex.wukong.net

import com.google.gson.Gson
import com.renvarex.wukong.mvp.bean.BaseResponse
import com.renvarex.wukong.mvp.bean.Response
import com.renvarex.wukong.net.exception.ApiException
import java.lang.reflect.Type
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

class GsonResponseBodyConverter<T : Response>(private val gson: Gson, private val type: Type) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T {
        // string() consumes the body, so the text is read once and then parsed twice.
        val responseString = value.string()
        val response = gson.fromJson(responseString, BaseResponse::class.java)
        if (response?.isSuccess() == true) return gson.fromJson(responseString, type)
        val responseData = try {
            val json = JSONObject(responseString)
            json.getJSONObject("data").toString()
        } catch (e: Exception) {
            ""
        }
        val responseExp = when {
            // A body that Gson reads as null throws here at once, without responseData attached.
            response == null -> throw ApiException("数据获取失败")
            // With status 0 the message comes from msg, or from message when msg is null or empty,
            // and the code comes from code; any other status becomes the exception code itself.
            response.status == 0 -> ApiException(
                    if (response.msg.isNullOrEmpty()) response.message else response.msg,
                    response.code
            )
            else -> ApiException(response.message, response.status)
        }
        responseExp.responseData = responseData
        throw responseExp
    }
}
