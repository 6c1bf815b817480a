/*
 * Room entity for a focus item keyed by focus_uuid; FocusChildTb rows link it to targets.
 */
package com.rallarex.okrandroid.db.tb

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.DateUtils.getAllTimes
import java.util.Date

/**
 * update_time defaults to create_time, which is a val and so stays fixed after construction.
 */
@Entity(tableName = "focus")
data class FocusTb(
    @PrimaryKey
    var focus_uuid: String,
    var title: String,                                    //聚焦内容
    val create_time: String = getAllTimes(Date(System.currentTimeMillis())), //创建时间
    var update_time: String = create_time,                  //更新
)
