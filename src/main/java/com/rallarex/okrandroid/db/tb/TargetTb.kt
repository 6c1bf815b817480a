/*
 * Defines the Room row for an OKR target, which can also be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle fields in the same order,
 * ending with progress. is_init is not written, so a copied target comes back with is_init 0. The
 * extensions at the end work out completion from end_date and editability from user_type and
 * permissions.
 */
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
 * OKR-目标表
 */
@Entity(tableName = "target")
data class TargetTb(
    @PrimaryKey
    val target_uuid: String = UuidUtils.randomUuid(),
    var title: String,//目标标题
    var node_uuid: String,//节点id
    var begin_date: String,//开始日期
    var end_date: String,//结束日期
    var remark: String = "",//备注
    var files: String = "",//附件基础数据
    var is_weight: Int = 0,//是否添加权重
    var color: String,//颜色
    val is_share: Int = 0,//是否共享
    val permissions: Int = 1,//权限
    val user_type: Int = 1,//用户角色
    val can_quit_share: Int = 0,//用户是否可退出共享
    var is_mark: Int = 0,//是否置顶
    var kr_order_by: String = "",//关键结果排序字符串
    val create_time: String = DateUtils.formatDateTime(Date(System.currentTimeMillis())),
    val update_time: String = create_time,
    var is_init: Int = 0//是否初始化
) : Parcelable {

    @Ignore
    var isChoose = false//选中状态
    /**
     * Also not stored by Room, but unlike isChoose it travels through the Parcel as the last value
     * written.
     */
    @Ignore
    var progress = 0f   //进度

    // is_init 不写入 Parcel，读取时使用默认值
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString()
    ) {
        // Read after all constructor fields because writeToParcel writes progress last; moving
        // either side shifts every later read.
        progress = parcel.readFloat()
    }

    /**
     * Each write must match the Parcel constructor's read at the same position and type, for
     * example the Int is_weight between the Strings files and color.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(target_uuid)
        parcel.writeString(title)
        parcel.writeString(node_uuid)
        parcel.writeString(begin_date)
        parcel.writeString(end_date)
        parcel.writeString(remark)
        parcel.writeString(files)
        parcel.writeInt(is_weight)
        parcel.writeString(color)
        parcel.writeInt(is_share)
        parcel.writeInt(permissions)
        parcel.writeInt(user_type)
        parcel.writeInt(can_quit_share)
        parcel.writeInt(is_mark)
        parcel.writeString(kr_order_by)
        parcel.writeString(create_time)
        parcel.writeString(update_time)
        parcel.writeFloat(progress)
    }

    /**
     * Returns 0 because only strings and numbers are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TargetTb> {
        override fun createFromParcel(parcel: Parcel): TargetTb {
            return TargetTb(parcel)
        }

        /**
         * The array starts filled with nulls.
         */
        override fun newArray(size: Int): Array<TargetTb?> {
            return arrayOfNulls(size)
        }
    }

}

/**
 * 目标是否已完成
 */
fun TargetTb.isFinished(): Boolean{
    // end_date is stored in "yyyy-MM-dd" form. Appending 23:59:59 keeps the end day itself
    // unfinished until its last second passes.
    return System.currentTimeMillis() > DateUtils.getInstance().parseTime(this.end_date + " 23:59:59", "yyyy-MM-dd HH:mm:ss")
}

/**
 * 是否可编辑
 */
val TargetTb.editable: Boolean
    get() {
        // Editable if either condition holds: user_type 2 with permissions 3 is editable, but
        // user_type 2 with permissions 2 is not.
        return this.user_type == 1 || this.permissions == 1 || this.permissions == 3
    }
