package com.rallarex.okrandroid.db.tb

import androidx.room.Entity

/**
 * OKR-待办和标签关联表
 */

@Entity(tableName = "todo_label_ref", primaryKeys = ["todo_uuid", "label_uuid"])
data class TodoLabelRefTb(
    val todo_uuid: String,
    val label_uuid: String
)
