/*
 * Turns any request failure into an ApiException by its type. ApiExceptions pass through
 * unchanged. Retrofit HTTP errors keep their status code, e.g. 404 becomes code 404 with
 * "网络错误(404)". Everything else falls into one of the four local codes.
 */
package handler

import com.google.gson.JsonParseException
import com.rallarex.okrandroid.basisframe.http.error.ApiException
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * 将请求中的异常统一转换为ApiException(code, message)，交给ErrorConsumer.onError。
 * HTTP errors keep their status code; local failures get the codes below (never -1, which logs out).
 */
object ErrorHandler {

    const val UNKNOWN = 1000       // 未知错误
    const val PARSE_ERROR = 1001   // 解析错误
    const val NETWORK_ERROR = 1002 // 网络错误
    const val TIMEOUT_ERROR = 1003 // 连接超时

    /**
     * Branch order matters here. SocketTimeoutException, ConnectException and UnknownHostException
     * are all IOExceptions, so they must be matched before the plain IOException branch, or they
     * would lose their own codes and messages.
     */
    @JvmStatic
    fun convert(e: Throwable): ApiException = when (e) {
        is ApiException -> e
        is HttpException -> ApiException(e.code(), "网络错误(${e.code()})")
        is JsonParseException, is JSONException, is ParseException ->
            ApiException(PARSE_ERROR, "数据解析错误")
        is SocketTimeoutException -> ApiException(TIMEOUT_ERROR, "连接超时，请稍后重试")
        is ConnectException, is UnknownHostException -> ApiException(NETWORK_ERROR, "网络连接失败，请检查网络")
        is IOException -> ApiException(NETWORK_ERROR, "网络错误")
        else -> ApiException(UNKNOWN, e.message ?: "未知错误")
    }
}
