/*
 * Turns any thrown error into a user-facing message and an error code, and keeps both in static
 * companion state that callers read afterwards. handleError matches the throwable's type and sets
 * message and code, plus responseData for API errors. It may then post a session-expired event on
 * EventBus before it returns the message. Each call overwrites the shared fields, so a caller
 * should read code right after its own call.
 */
package app.error

import app.event.SessionExpiredEvent
import app.session.UserSession
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.renvarex.wukong.mvp.bean.ErrorsBean
import com.renvarex.wukong.net.exception.ApiException
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

class ErrorHandler {

    companion object {
        /**
         * Default text until the first call; every branch of handleError overwrites it.
         */
        var message = "请求失败，请稍后重试"

        /**
         * Renamed on the JVM because getCode() below would otherwise clash with this property's
         * generated getter.
         */
        @get:JvmName("codeValue")
        var code= ErrorCode.GENERIC

        /**
         * Only the ApiException branch sets this, so after any other error it still holds the data
         * from an earlier API error.
         */
        var responseData: String = ""

        fun handleError(throwable: Throwable): String {
            throwable.printStackTrace()
            // Type checks run in order and the first match wins; anything unmatched gets the
            // generic message and GENERIC code.
            when (throwable) {
                is SocketTimeoutException -> {
                    message = "网络连接异常"
                    code =ErrorCode.NETWORK_ERROR
                }
                is ConnectException -> {
                    message = "网络连接异常"
                    code = ErrorCode.NETWORK_ERROR
                }
                is JsonParseException -> {
                    message = "数据解析异常"
                    code = ErrorCode.PARAM_ERROR
                }
                is JSONException -> {
                    message = "数据解析异常"
                    code = ErrorCode.PARAM_ERROR
                }
                is ParseException -> {
                    message = "数据解析异常"
                    code = ErrorCode.PARAM_ERROR
                }
                is ApiException -> {
                    responseData = throwable.responseData
                    message = throwable.message.toString()
                    code = throwable.code
                }
                is UnknownHostException -> {
                    message = "网络连接异常"
                    code = ErrorCode.NETWORK_ERROR
                }
                is SocketException -> {
                    message = "网络连接异常"
                    code = ErrorCode.NETWORK_ERROR
                }

                is IllegalArgumentException -> {
                    message ="参数错误"
                    code = ErrorCode.PARAM_ERROR
                }

                is HttpException -> {
                    var msg = throwable.message()
                    // The error body is read once into responseError and used twice: for parsing,
                    // and as the message itself if parsing throws.
                    var body=throwable.response()!!.errorBody()!!
                    var responseError = body.string()
                    try {
                        val error = Gson().fromJson(responseError, ErrorsBean::class.java)
                        // If Gson yields null, a generic message and PARAM_ERROR are used.
                        if (error != null) {
                            message = error.message?:"请求错误"

                            // Precedence is the body's code, else its status, else PARAM_ERROR;
                            // e.g. a body with only status 500 yields code 500.
                            code = if (error.code != null) {
                                error.code!!
                            } else if (error.status != null) {
                                error.status!!
                            } else {
                                ErrorCode.PARAM_ERROR
                            }
                        } else {
                            message = "请求错误"
                            code = ErrorCode.PARAM_ERROR
                        }

                    } catch (e: Exception) {
                        message = responseError
                        code = ErrorCode.PARAM_ERROR
                    }
                    // An HTTP 417 status forces code 417 whatever the body said, and the session
                    // check below relies on that.
                    if(throwable.code()==417){
                        code=417
                    }
                }
                else -> {
                    message = "咦，网络开小差了~"
                    code = ErrorCode.GENERIC
                }
            }
            // SessionExpiredEvent is posted only for codes 10002 or 417, and only while a user is
            // logged in.
            if (code != ErrorCode.GENERIC) {
                if (code == 10002 || code==417) {
                    if(UserSession.isLoggedIn()) {
                        EventBus.getDefault().post(SessionExpiredEvent())
                    }
                }
            }
            return message
        }
    
        // The names callers use for the last error's code and for handling an error.
        fun getCode() = code
        fun code() = code
        @get:JvmName("errorCodeValue")
        val errorCode get() = code
        fun getErrorCode() = code
        fun handleException(throwable: Throwable) = handleError(throwable)
        fun handle(throwable: Throwable) = handleError(throwable)
        fun getErrorMessage(throwable: Throwable) = handleError(throwable)
    }
}
