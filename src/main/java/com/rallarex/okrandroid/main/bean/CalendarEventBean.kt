/*
 * Holds one calendar event tied to a KR and its target, plus display-only fields, and carries it
 * between Android components as a Parcelable. The Parcel constructor reads values in exactly the
 * order writeToParcel writes them: first the twenty primary-constructor values, then the seven
 * @Ignore fields. Adding or reordering a field therefore means changing both methods together. The
 * framework rebuilds instances through CREATOR.
 */
package com.rallarex.okrandroid.main.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Ignore
import app.util.DateUtils
import app.util.UuidUtils
import java.util.Date

class CalendarEventBean(
    var event_uuid: String? = UuidUtils.randomUuid(),
var kr_uuid: String = "",
var title: String = "",
var begin_time: String = "",
var end_time: String = "",
var recurrence_rule: String = "0",
var r_rule: String = "",
var is_all_day: Int = 0,
var begin_date: String = "",
var end_date: String = "",
var remark: String = "",
var create_time: String = DateUtils.getAllTimes(Date(System.currentTimeMillis())),
var update_time: String = create_time,
var kr_title: String,//KR 标题
var kr_target_uuid: String,//目标uuid
var kr_target_title: String,//目标标题
var kr_target_color: String,//目标颜色
var kr_target_begin_date: String,//目标开始时间
var kr_target_end_date: String,//目标结束时间
var user_type: Int = 1
):Cloneable, Parcelable{

@Ignore var taskShowTime : String = ""
@Ignore var startTime : String = ""
@Ignore var endTime : String = ""
@Ignore var multiType = 0
@Ignore var isSystemCalendar = false
@Ignore var allDay = 0
@Ignore var taskBean: TaskBean? = null

    /**
     * Passes an empty string for every value it supplies, so event_uuid gets no random UUID,
     * create_time and update_time get no timestamp, and recurrence_rule is "" rather than "0";
     * only user_type keeps its default of 1.
     */
    constructor() : this("", "", "", "", "", "", "", 0, "", "", "", "", "", "", "", "", "", "", "")

    /**
     * A null event_uuid is kept as null, while every other null string read back becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    ) {
        taskShowTime = parcel.readString() ?: ""
        startTime = parcel.readString() ?: ""
        endTime = parcel.readString() ?: ""
        multiType = parcel.readInt()
        // Any nonzero byte reads as true, matching the 1 or 0 written for isSystemCalendar.
        isSystemCalendar = parcel.readByte() != 0.toByte()
        allDay = parcel.readInt()
        // Uses TaskBean's class loader to resolve the nested Parcelable; a null taskBean written
        // by writeParcelable reads back as null.
        taskBean = parcel.readParcelable(TaskBean::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(event_uuid)
        parcel.writeString(kr_uuid)
        parcel.writeString(title)
        parcel.writeString(begin_time)
        parcel.writeString(end_time)
        parcel.writeString(recurrence_rule)
        parcel.writeString(r_rule)
        parcel.writeInt(is_all_day)
        parcel.writeString(begin_date)
        parcel.writeString(end_date)
        parcel.writeString(remark)
        parcel.writeString(create_time)
        parcel.writeString(update_time)
        parcel.writeString(kr_title)
        parcel.writeString(kr_target_uuid)
        parcel.writeString(kr_target_title)
        parcel.writeString(kr_target_color)
        parcel.writeString(kr_target_begin_date)
        parcel.writeString(kr_target_end_date)
        parcel.writeInt(user_type)
        parcel.writeString(taskShowTime)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeInt(multiType)
        parcel.writeByte(if (isSystemCalendar) 1 else 0)
        parcel.writeInt(allDay)
        parcel.writeParcelable(taskBean, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the same taskBean instance with the
     * original.
     */
    public override fun clone(): CalendarEventBean {
        return try {
            // If the cast fails or cloning is refused, a blank bean built like the no-arg
            // constructor is returned instead of a copy.
            super.clone() as? CalendarEventBean  ?:CalendarEventBean("","", "","", "","", "",0, "", "","","", "","", "","", "","", "")
        } catch (e: CloneNotSupportedException){
            CalendarEventBean("","", "","", "","", "",0, "", "", "","","","", "", "", "",
                "","")
        }
    }

    companion object CREATOR : Parcelable.Creator<CalendarEventBean> {
        override fun createFromParcel(parcel: Parcel): CalendarEventBean {
            return CalendarEventBean(parcel)
        }

        override fun newArray(size: Int): Array<CalendarEventBean?> {
            return arrayOfNulls(size)
        }
    }
}
