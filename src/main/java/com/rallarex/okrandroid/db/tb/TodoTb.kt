package com.rallarex.okrandroid.db.tb

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.util.DateUtils
import app.util.UuidUtils
import java.util.Date

/**
 * The primary key defaults to a fresh random UUID and update_time defaults to create_time, so a
 * newly built row starts with matching timestamps.
 */
@Entity(tableName = "todo")
data class TodoTb(
    @PrimaryKey
    val todo_uuid: String = UuidUtils.randomUuid(),
    val title: String,
    val score: Int,
    val kr_uuid: String, //该字段不使用外键约束
    var is_finish: Int = 0,
    val begin_time: String = "",
    val end_time: String = "",
    val alarms: String,
    val is_recurrence: Int = 0,
    val remark: String,
    val create_time: String = DateUtils.formatDateTime(Date(System.currentTimeMillis())),
    val update_time: String = create_time
) : Parcelable {

    /**
     * Reads the twelve constructor values in exactly the order writeToParcel writes them: strings
     * and ints must line up one for one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString()
    ) {
        // repeatCount is not a constructor parameter, so it is read after the twelve column
        // values, matching its last position in writeToParcel.
        repeatCount = parcel.readInt()
    }

    /**
     * Not a column: Room ignores it and writeToParcel skips it, so it is null again after the
     * object is unparceled.
     */
    @Ignore
    var krTitle: String? = null //所属kr的名称

    @Ignore
    var labels: MutableList<TodoLabelRefTb>? = null //标签

    @Ignore
    var repeatCount: Int = 0 // 重复事项重复次数

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(todo_uuid)
        parcel.writeString(title)
        parcel.writeInt(score)
        parcel.writeString(kr_uuid)
        parcel.writeInt(is_finish)
        parcel.writeString(begin_time)
        parcel.writeString(end_time)
        parcel.writeString(alarms)
        parcel.writeInt(is_recurrence)
        parcel.writeString(remark)
        parcel.writeString(create_time)
        parcel.writeString(update_time)
        parcel.writeInt(repeatCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TodoTb> {
        override fun createFromParcel(parcel: Parcel): TodoTb {
            return TodoTb(parcel)
        }

        override fun newArray(size: Int): Array<TodoTb?> {
            return arrayOfNulls(size)
        }
    }
}
