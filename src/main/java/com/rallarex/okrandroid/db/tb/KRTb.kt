/*
 * Stores a key result as a Room row in the key_result table and passes it between Android
 * components as a Parcelable. The constructor parameters are the persisted columns. The @Ignore
 * fields in the body hold counts and scores that Room skips but the parcel code still carries.
 * writeToParcel and the Parcel constructor must handle the same twenty-two values in the same
 * order, and CREATOR rebuilds instances from a parcel.
 */
package com.rallarex.okrandroid.db.tb

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.util.DateUtils
import app.util.UuidUtils
import java.util.Date

/**
 * Each new instance gets a fresh kr_uuid from UuidUtils, and update_time starts equal to
 * create_time unless it is given.
 */
@Entity(tableName = "key_result")
data class KRTb(
        @PrimaryKey
        val kr_uuid: String = UuidUtils.createUUID(),
        val target_uuid: String = "",
        var title: String = "",
        var start_score: Int = 0,
        var end_score: Int = 0,
        var remark: String = "",
        var files: String = "",
        @ColumnInfo(defaultValue = "1") //默认1
        var weight: Int = 1,
        @ColumnInfo(defaultValue = "1") //默认1
        var evalu_type: Int = 1,

        val create_time: String = DateUtils.getAllTimes(Date(System.currentTimeMillis())),
        val update_time: String = create_time

) : Parcelable {

       /**
        * These fields are declared in the class body, so they are outside the data class equals,
        * hashCode and copy. Two rows with the same columns compare equal even when these counts
        * differ.
        */
       @Ignore
       var task_num: Int = 0 //任务数
       @Ignore
       var curr_score: Int = 0 //当前分
       @Ignore
       var handcount: Int = 0
       @Ignore
       var finishCount: Int = 0 //已完成任务数
       @Ignore
       var unfinishCount: Int = 0 //未完单任务数
       @Ignore
       var currentWeightScore: Int = 0 //当前加权分
       @Ignore
       var weightTotalScore: Int = 0 //总加权分
       @Ignore
       var progressForTarget: Int = 0
       @Ignore
       var isNewAdd: Int = 0 //是否为新创建
       @Ignore
       var grade: Int? = null //评分

       @Ignore
       var user_type: Int = 1 //用户关系, 默认1

       /**
        * Arguments are passed by position, so the first eleven reads must follow the primary
        * constructor order: three strings, two ints, two strings, two ints, two strings.
        */
       constructor(parcel: Parcel) : this(
              parcel.readString().toString(),
              parcel.readString().toString(),
              parcel.readString().toString(),
              parcel.readInt(),
              parcel.readInt(),
              parcel.readString().toString(),
              parcel.readString().toString(),
              parcel.readInt(),
              parcel.readInt(),
              parcel.readString().toString(),
              parcel.readString().toString()
       ) {
              // The fields that are not persisted come after the columns, in the same order
              // writeToParcel uses.
              task_num = parcel.readInt()
              curr_score = parcel.readInt()
              handcount = parcel.readInt()
              finishCount = parcel.readInt()
              unfinishCount = parcel.readInt()
              currentWeightScore = parcel.readInt()
              weightTotalScore = parcel.readInt()
              progressForTarget = parcel.readInt()
              isNewAdd = parcel.readInt()
              // grade goes through writeValue and readValue, so a null grade survives the round
              // trip. The safe cast gives null for anything that is not an Int.
              grade = parcel.readValue(Int::class.java.classLoader) as? Int
              user_type = parcel.readInt()
       }

       override fun writeToParcel(parcel: Parcel, flags: Int) {
              parcel.writeString(kr_uuid)
              parcel.writeString(target_uuid)
              parcel.writeString(title)
              parcel.writeInt(start_score)
              parcel.writeInt(end_score)
              parcel.writeString(remark)
              parcel.writeString(files)
              parcel.writeInt(weight)
              parcel.writeInt(evalu_type)
              parcel.writeString(create_time)
              parcel.writeString(update_time)
              parcel.writeInt(task_num)
              parcel.writeInt(curr_score)
              parcel.writeInt(handcount)
              parcel.writeInt(finishCount)
              parcel.writeInt(unfinishCount)
              parcel.writeInt(currentWeightScore)
              parcel.writeInt(weightTotalScore)
              parcel.writeInt(progressForTarget)
              parcel.writeInt(isNewAdd)
              parcel.writeValue(grade)
              parcel.writeInt(user_type)
       }

       /**
        * Returns 0 because none of the written values is a file descriptor.
        */
       override fun describeContents(): Int {
              return 0
       }

       /**
        * The companion is named CREATOR so Android can find the creator field when it unparcels a
        * KRTb.
        */
       companion object CREATOR : Parcelable.Creator<KRTb> {
              override fun createFromParcel(parcel: Parcel): KRTb {
                     return KRTb(parcel)
              }

              override fun newArray(size: Int): Array<KRTb?> {
                     return arrayOfNulls(size)
              }
       }
}
