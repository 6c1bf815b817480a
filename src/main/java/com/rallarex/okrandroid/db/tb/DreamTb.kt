/*
 * Defines the Parcelable Room entity for the dream table, with a generated UUID key and creation
 * time; title and type have no defaults and must be passed in.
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

@Entity(tableName = "dream")
@Parcelize
data class DreamTb constructor(
    @PrimaryKey
    val uuid: String = UuidUtils.createUUID(),
    val create_time: String = DateUtils.getAllTimes(Date(System.currentTimeMillis())),
    val update_time: String? = create_time,
    //梦标题
    var title: String,
    //梦类型:1:正常;2:成就;
    var type: Int,
    //次数
    var turn: Int = 0,
    //分数
    var score: Int = 0
) : Parcelable {
    /**
     * Not stored in the table, and lost when the object is parceled or copied.
     */
    @Ignore
    var isCheck: Boolean = false

    /**
     * Also not stored, and likewise left out of equals and parceling.
     */
    @Ignore
    var process: Float = 0f
}
