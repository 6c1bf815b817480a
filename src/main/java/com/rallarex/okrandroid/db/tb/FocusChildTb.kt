/*
 * Room join row linking a focus to a target with a weight; the composite key allows each pair only
 * once.
 */
package com.rallarex.okrandroid.db.tb

import androidx.room.Entity

@Entity(tableName = "focus_child", primaryKeys = ["focus_uuid", "target_uuid"])
data class FocusChildTb(
    val focus_uuid: String,
    val target_uuid: String,                               //目标id
    val weight: Int = 1,                               //权重，默认1
)
