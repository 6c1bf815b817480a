package com.rallarex.okrandroid.kr.bean

/**
 * Holds an immutable value made of `nickname`, `target_uuid`, `token`, `title` and the integer
 * `is_share`.
 */
data class ShareInviteBean(
    val nickname: String,
    val target_uuid: String,
    val is_share: Int,
    val token: String,
    val title: String
)
