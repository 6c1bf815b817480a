/*
 * Immutable record for one share member, where only user_type and rw must be non-null.
 */
package com.rallarex.okrandroid.kr.bean

data class ShareMember(
        val id: String?,
        val u_id: String?,
        val target_id: String?,
        val nickname: String?,
        val headimgurl: String?,
        val del: String?,
        val user_type: String,
        val rw: String
)
