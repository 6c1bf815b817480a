package com.rallarex.okrandroid.db.tb

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.util.DateUtils
import app.util.UuidUtils
import kotlinx.android.parcel.Parcelize

/**
 * 空间
 * @property node_uuid String 本地标识符
 * @property title String 空间标题
 * @property image_url String 背景图
 * @property p_node_uuid String 目标父空间ID
 * @property create_time String
 */
@Entity(tableName = "node")
@Parcelize
data class NodeTb(
    @PrimaryKey
    val node_uuid:String = UuidUtils.createUUID(),
    //空间标题
    var title: String,
    //背景图
    val image_url: String,
    //目标父空间ID
    val p_node_uuid: String,
    //创建时间
    val create_time: String = DateUtils.getNowTime(),
    //更新时间
    val update_time: String = DateUtils.getNowTime(),
    //是否共享：0=个人，1=共享
    val is_share: Int = 0,
    //共享权限：0=无权限，1=自己的，2=只读，3=可编辑
    val permissions: Int = 1,
    //创建者的身份:0=自己，1=创建者，2=共建者
    val user_type: Int = 1,
    //是否能退出共享:0=不能，1=能
    val can_quit_share: Int = 0,
): Parcelable {
    @Ignore
    var fileNum: Int = 0
    @Ignore
    var targetCount: Int = 0
    /**
     * Stays empty until set after loading; never persisted.
     */
    @Ignore
    var fileTime: String = ""
}
