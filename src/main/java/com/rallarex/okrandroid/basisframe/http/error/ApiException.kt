package com.rallarex.okrandroid.basisframe.http.error

/**
 * 接口错误：服务端返回的错误码和提示，或由ErrorHandler转换的本地错误。
 * Code -1 makes ErrorConsumer log out, so local errors never use it.
 */
class ApiException(val code: Int, override val message: String?) : RuntimeException(message)
