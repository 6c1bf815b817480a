/*
 * Funnels each Throwable from an Rx subscription into one onError(code, message) callback. An
 * ApiException keeps its own code and message, except code -1, which logs out and restarts the app
 * instead. Any other error is converted by ErrorHandler, and its stack trace is logged first.
 */
package com.rallarex.okrandroid.basisframe.http.error

import android.util.Log
import app.util.AppPrefs
import app.util.LogUtils
import com.rallarex.okrandroid.MyApplication
import handler.ErrorHandler
import io.reactivex.functions.Consumer

/**
 * 类功能：封装Throwable 统一处理
 */
abstract class ErrorConsumer<T : Throwable> : Consumer<T> {

    override fun accept(error: T) {
        if (error is ApiException) {//接口通信错误
            if (error.code == -1) {//退出登录
                AppPrefs.logoutAndRestart(MyApplication.getContext())
            } else {
                onError(error.code, error.message)
            }
        } else {//其他错误
            val realError = ErrorHandler.convert(error)
            LogUtils.logDebug(Log.getStackTraceString(realError))
            onError(realError.code, realError.message)
        }
    }

    abstract fun onError(code: Int, message: String?)
}
