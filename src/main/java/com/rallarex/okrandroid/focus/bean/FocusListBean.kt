/*
 * Holds one focus record. Fields marked @Ignore are left out by Room and default to empty, null,
 * zero or false.
 */
package com.rallarex.okrandroid.focus.bean

import androidx.room.Ignore

data class FocusListBean(
    var focus_uuid: String,
    var title: String,
    val create_time: String,
    var update_time: String
) {
    @Ignore
    var begin_date: String = ""//开始日期

    @Ignore
    var end_date: String = ""//结束日期

    @Ignore
    var targetList: MutableList<FocusTargetBean>? = null

    @Ignore
    var currentScore: Int = 0

    @Ignore
    var totalScore: Int = 0

    @Ignore
    var isExpand: Boolean = false
}
