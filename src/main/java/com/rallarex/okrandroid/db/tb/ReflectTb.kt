/*
 * Describes the Room reflect table row, which is also Parcelable so it can be passed between
 * Android components; its images are held apart from the stored columns.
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
 * belong_time defaults to whole seconds since the epoch as text, so 5999 ms becomes "5".
 */
@Entity(tableName = "reflect")
@Parcelize
data class ReflectTb(@PrimaryKey
                     /*反思表ID*/
                     val reflect_uuid: String = UuidUtils.randomUuid(),
                     /*目标或关键结果ID*/
                     val target_uuid: String,
                     /*反思内容*/
                     var content: String,
                     var content_h5: String,
                     var content_h5_noimg: String,
                     /*所属阶段时间*/
                     val belong_time: String = (System.currentTimeMillis() / 1000).toString(),
                     /*创建日期*/
                     val create_time: String = DateUtils.formatDateTime(
                             Date(System.currentTimeMillis())),
                     /*更新日期*/
                     val update_time: String = create_time) : Parcelable {
    @Ignore
    var reflect_images: List<ReflectImageTb>? = null
        /**
         * Only code inside ReflectTb can assign the list.
         */
        private set
}
