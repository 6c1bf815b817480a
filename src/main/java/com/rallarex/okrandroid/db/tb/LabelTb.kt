/*
 * Maps the label table as a Room entity and lets a label travel in a Parcel, together with the
 * isSelected and taskNum values that Room ignores. Unlike the key result, label_uuid and name have
 * no defaults, so callers must supply them.
 */
package com.rallarex.okrandroid.db.tb

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.util.DateUtils
import java.util.Date

/**
 *
 * 标签表
 * label_uuid TEXT PRIMARY KEY NOT NULL,
name TEXT NOT NULL,
is_first_page INTEGER NOT NULL,
create_time TEXT NOT NULL,
update_time TEXT NOT NULL
 */
@Entity(tableName = "label")
data class LabelTb(

    @PrimaryKey
    var label_uuid: String,
    var name: String,
    var is_first_page: Int = 0,

    val create_time: String = DateUtils.getAllTimes(Date(System.currentTimeMillis())),
    var update_time: String = create_time
) : Parcelable {

    @Ignore
    var isSelected: Boolean = false
    @Ignore
    var taskNum = 0

    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString().toString()
    ) {
        // isSelected is stored as a single byte, 1 for true and 0 for false, so any nonzero byte
        // reads back as true.
        isSelected = parcel.readByte() != 0.toByte()
        taskNum = parcel.readInt()
    }

    /**
     * The write order must match the Parcel constructor: the five columns first, then isSelected
     * and taskNum.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label_uuid)
        parcel.writeString(name)
        parcel.writeInt(is_first_page)
        parcel.writeString(create_time)
        parcel.writeString(update_time)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeInt(taskNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LabelTb> {
        override fun createFromParcel(parcel: Parcel): LabelTb {
            return LabelTb(parcel)
        }

        override fun newArray(size: Int): Array<LabelTb?> {
            return arrayOfNulls(size)
        }
    }
}
