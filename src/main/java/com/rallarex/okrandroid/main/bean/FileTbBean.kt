/*
 * Describes a file belonging to a KR, with optional KR and target details, and can be parcelled
 * between Android components.
 */
package com.rallarex.okrandroid.main.bean

import android.os.Parcelable
import androidx.room.Ignore
import app.util.DateUtils
import java.util.Date
import kotlinx.android.parcel.Parcelize

/**
 * create_time defaults to the current time through DateUtils, and update_time copies it, so new
 * beans start unmodified.
 */
@Parcelize
class FileTbBean(
        var file_uuid: String = "",//uuid
        var kr_uuid: String = "",//所属KRuuid
        var file_type: Int = 0 ,//文件类型
        var url: String = "",//下载地址
        var filename: String = "",//文件名称
        var file_size: Long = 0,//大小
        var create_time: String = DateUtils.formatDateTime(Date(System.currentTimeMillis())),//创建时间
        var update_time: String = create_time, //修改时间
        var kr_title: String? = "",
        var kr_target_uuid: String? = "",
        var kr_target_title: String? = "",
        var kr_target_color: String? = "",
        var kr_target_begin_date: String? = "",
        var kr_target_end_date: String? = ""
) : Parcelable{
    /**
     * Outside the constructor, so parcelling skips it, and Room ignores it too.
     */
    @Ignore
    var multiType : Int = 0
}
