package com.rallarex.okrandroid.db.tb

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.DateUtils
import app.util.UuidUtils
import java.util.Date

/**
 * 打分记录
 */
@Entity(tableName = "score_log")
data class ScoreLogTb(
    @PrimaryKey val score_uuid: String = UuidUtils.createUUID(),
    val belong_uuid: String,
    val kr_uuid: String,
    val score: Int,
    val type: Int,
    val belong_time: String = DateUtils.getNowTimeBySecond(),
    val create_time: String = DateUtils.getAllTimes(Date(System.currentTimeMillis()))
)
