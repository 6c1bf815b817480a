/*
 * Wraps a mutable list of ShareMember entries as a single payload.
 */
package com.rallarex.okrandroid.kr.bean

data class ShareMemberList(
        val list: MutableList<ShareMember>
)
