/*
 * Room entity for the files table that is also Parcelable, so a row can be passed between Android
 * components; kr_uuid ties each file to its key result.
 */
package com.rallarex.okrandroid.db.tb

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize
import app.util.DateUtils.getAllTimes
import java.util.Date

/**
 * When not passed in, create_time is formatted by getAllTimes at construction, and update_time
 * defaults to that same string, so a new row starts with equal times.
 */
@Entity(tableName = "files")
@Parcelize
data class FileTb(
    @PrimaryKey
    var file_uuid: String = "",     //文件唯一id
    var kr_uuid: String = "",       //所属关键结果id
    var file_type: Int = 0,         //文件类型
    var url: String = "",           //文件地址
    var filename: String = "", //文件名称
    var file_size: Long = 0, //文件大小
    var create_time: String = getAllTimes(Date(System.currentTimeMillis())), //创建时间
    var update_time: String = create_time, //更新时间
) : Parcelable {
    /**
     * Codes stored in file_type, numbered 1 to 7, with 7 for anything else.
     */
    companion object {
        const val FILE_TYPE_IMAGE = 1    //图片
        const val FILE_TYPE_WORD = 2     //word
        const val FILE_TYPE_EXCEL = 3    //excel
        const val FILE_TYPE_PDF = 4      //pdf
        const val FILE_TYPE_VIDEO = 5    //视频
        const val FILE_TYPE_AUDIO = 6    //音频
        const val FILE_TYPE_OTHER = 7   //其他

    }
}
