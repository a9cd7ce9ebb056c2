/*
 * Plugs a Gson-based converter pair into Retrofit. Request bodies are serialized with a Gson
 * adapter for the declared parameter type. Every response body goes through
 * GsonResponseBodyConverter, which checks the server status before parsing.
 */
package com.renvarex.wukong.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvarex.wukong.mvp.bean.Response
import java.lang.reflect.Type
import java.util.Objects
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class GsonConverterFactory private constructor(private val gson: Gson?) : Converter.Factory() {

    init {
        Objects.requireNonNull(gson, "gson == null")
    }

    override fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *> {
        // The declared return type is passed along, so the body is parsed into that type only
        // after the status check passes.
        return GsonResponseBodyConverter<Response>(gson!!, type!!)
    }

    override fun requestBodyConverter(type: Type?, parameterAnnotations: Array<Annotation>?, methodAnnotations: Array<Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody> {
        val adapter = gson!!.getAdapter(TypeToken.get(type))
        return GsonRequestBodyConverter(gson, adapter)
    }

    companion object {

        fun create(gson: Gson = Gson()): GsonConverterFactory {
            return GsonConverterFactory(gson)
        }
    }
}
