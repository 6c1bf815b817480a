/*
 * Room entity for the replay table that can also be passed through a Parcel. The Parcel
 * constructor reads back, in the same order, the fields that writeToParcel writes, and CREATOR
 * rebuilds instances through that constructor. A new row gets a fresh UUID, and its update_time
 * starts equal to its create_time.
 */
package com.rallarex.okrandroid.db.tb

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.DateUtils
import app.util.UuidUtils
import java.util.Date

@Entity(tableName = "replay")
data class ReplayTb(
    @PrimaryKey val replay_uuid: String = UuidUtils.createUUID(),
    var target_uuid: String,
    var stars: Int,
    var kr_score: String,
    var brightened_dot: String,
    var deficiency: String,
    var law: String,
    var action: String,
    val belong_time: String,
    val create_time: String = DateUtils.getAllTimes(Date(System.currentTimeMillis())),
    val update_time: String = create_time
) : Parcelable {

    /**
     * Reads the fields in the exact order writeToParcel writes them. A null string read back
     * becomes the text "null", because String.valueOf turns null into that text.
     */
    constructor(parcel: Parcel) : this(
        java.lang.String.valueOf(parcel.readString()),
        java.lang.String.valueOf(parcel.readString()),
        parcel.readInt(),
        java.lang.String.valueOf(parcel.readString()),
        java.lang.String.valueOf(parcel.readString()),
        java.lang.String.valueOf(parcel.readString()),
        java.lang.String.valueOf(parcel.readString()),
        java.lang.String.valueOf(parcel.readString()),
        java.lang.String.valueOf(parcel.readString()),
        java.lang.String.valueOf(parcel.readString()),
        java.lang.String.valueOf(parcel.readString())
    ) {
    }

    /**
     * Adding, removing or reordering a write here shifts every field the Parcel constructor reads
     * after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(replay_uuid)
        parcel.writeString(target_uuid)
        parcel.writeInt(stars)
        parcel.writeString(kr_score)
        parcel.writeString(brightened_dot)
        parcel.writeString(deficiency)
        parcel.writeString(law)
        parcel.writeString(action)
        parcel.writeString(belong_time)
        parcel.writeString(create_time)
        parcel.writeString(update_time)
    }

    /**
     * Zero, since no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks this up through the static CREATOR field when it rebuilds parcelled objects.
     */
    companion object CREATOR : Parcelable.Creator<ReplayTb> {
        override fun createFromParcel(parcel: Parcel): ReplayTb {
            return ReplayTb(parcel)
        }

        override fun newArray(size: Int): Array<ReplayTb?> {
            return arrayOfNulls(size)
        }
    }
}
