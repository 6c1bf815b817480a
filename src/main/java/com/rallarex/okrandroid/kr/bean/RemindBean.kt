package com.rallarex.okrandroid.kr.bean

/**
 * `name` and `time` are fixed, while `isCheck` can change, starts as false and is part of
 * equality.
 */
data class RemindBean(
    val name: String,
    val time: String,
    var isCheck: Boolean = false
)
