package com.rallarex.okrandroid.tool

import android.content.Context

/*
 * Function forms of the dp/screen helpers in ContextTool.kt, for callers that write getDp(n),
 * n.getDp() and getScreenWidth(context). Same rounding as Int.dp / Float.dp.
 */

/** dp转px */
fun getDp(value: Int): Int = value.dp

fun getDp(value: Float): Int = value.dp

// JVM names differ from getDp(value) above, which has the same signature on the JVM.
@JvmName("intGetDp")
fun Int.getDp(): Int = dp

@JvmName("floatGetDp")
fun Float.getDp(): Int = dp

/** 获取屏幕的宽度(px) */
fun getScreenWidth(context: Context): Int = context.screenWidth
