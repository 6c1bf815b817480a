/*
 * Holds one target under a focus. When no target_uuid is passed, each instance takes
 * createUUID()'s result, weight defaults to 1, and Room ignores the scores.
 */
package com.rallarex.okrandroid.focus.bean

import androidx.room.Ignore
import app.util.UuidUtils.createUUID

data class FocusTargetBean(
    val target_uuid: String = createUUID(),
    var title: String,
    var begin_date: String,
    var end_date: String,
    val focus_uuid: String = "",
    var weight: Int = 1,
    var is_weight: Int = 0,
    var color: String = ""
) {
    @Ignore
    var currentScore: Int = 0

    @Ignore
    var totalScore: Int = 0
}
