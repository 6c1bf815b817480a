/*
 * Defines a Room entity for the calendar_event table that can also be passed as a Parcelable. Each
 * new row gets a generated UUID key and a creation timestamp string, and update_time starts equal
 * to create_time unless a value is given.
 */
package com.rallarex.okrandroid.db.tb

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.util.DateUtils
import app.util.UuidUtils
import java.util.Date
import kotlinx.android.parcel.Parcelize

/**
 * 日程 event
 */
@Parcelize
@Entity(tableName = "calendar_event")
data class CalendarEventTb (
    @PrimaryKey
    var event_uuid: String = UuidUtils.createUUID(),
    var kr_uuid: String = "",
    /**
     * 日程标题
     */
    var title: String = "",
    /**
     * 日程开始时间
     */
    var begin_time: String = "",
    var end_time: String = "",
    /**
     * 重复规则：0 无重复；1 每天；2 每周；3 每月；4 每年
     */
    var recurrence_rule: String = "0",
    var r_rule: String = "",
    /**
     *备注
     */
    var remark: String ="",
    //0非全天;1全天
    var is_all_day: Int = 0,
    //开始日期
    var begin_date: String = "",
    var end_date: String = "",
    //创建时间
    var create_time: String = DateUtils.getAllTimes(Date(System.currentTimeMillis())),
    //更新时间
    var update_time: String = create_time,
): Parcelable {
    @Ignore
    var krTitle: String? = null
}
