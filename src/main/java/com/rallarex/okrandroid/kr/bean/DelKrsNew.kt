/*
 * Holds `kr_uuid` and the integer `is_del_kr_child`, and instances are compared by both values.
 */
package com.rallarex.okrandroid.kr.bean

data class DelKrsNew(
    val kr_uuid: String,
    val is_del_kr_child: Int
)
