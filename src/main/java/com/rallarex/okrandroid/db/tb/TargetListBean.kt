/*
 * Holds one target record: each new instance defaults to a fresh UUID and a creation timestamp,
 * and update_time starts equal to it. Body fields marked @Ignore get no Room columns; they carry
 * derived KR counts, scores and the KR list.
 */
package com.rallarex.okrandroid.db.tb

import android.os.Parcelable
import androidx.room.Ignore
import app.util.DateUtils
import app.util.UuidUtils
import kotlinx.android.parcel.Parcelize
import java.util.Date

/**
 * Parcelize writes only constructor properties, so every body field below is lost across a Parcel.
 */
@Parcelize
data class TargetListBean(
    val target_uuid: String = UuidUtils.createUUID(),
    var title: String,
    var node_uuid: String,
    var begin_date: String,
    var end_date: String,
    var remark: String = "",
    var files: String = "",
    var is_weight: Int = 0,//是否有权重（0：没权重，1：有权重）
    var color: String,
    val is_share: Int = 0,
    val permissions: Int = 1,
    val user_type: Int = 1,
    val can_quit_share: Int = 0,
    var is_mark: Int = 0,
    val kr_order_by: String = "",
    val create_time: String = DateUtils.getAllTimes(Date(System.currentTimeMillis())),
    val update_time: String = create_time,
    var node_title: String? = "",
    var node_img: String? = "",
    var replay_uuid: String? = "",   //回放id
    var is_init: Int = 0
) : Parcelable {

    @Ignore
    var krCount: Int = 0       //kr总数
    @Ignore
    var totalScore: Int = 0    //kr总分
    @Ignore
    var todayTotalScore: Int = 0   //kr今天的加分
    @Ignore
    var currentScore: Int = 0       //目标当前分数
    @Ignore
    var krList: MutableList<KRTb>? = null

    /**
     * Only expand or collapse display state for this target.
     */
    @Ignore
    var isExpand: Boolean = false
}
