/*
 * Retrofit calls convert for each body. The adapter writes through a UTF-8 OutputStreamWriter into
 * an okio Buffer, and the bytes become an application/json request body.
 */
package com.renvarex.wukong.net

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.OutputStreamWriter
import java.nio.charset.Charset

/**
 * Writes a request body as JSON with Gson's adapter for the declared parameter type.
 */
class GsonRequestBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), Charset.forName("UTF-8"))
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading before
        // this could lose the last characters.
        jsonWriter.close()
        // The bytes are copied out as a ByteString, which empties the buffer.
        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), buffer.readByteString())
    }
}
