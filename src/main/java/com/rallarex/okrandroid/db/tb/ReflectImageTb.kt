/*
 * Describes one Room row in reflect_image: an image tied to a reflect record by its ID, with a
 * sort position and size.
 */
package com.rallarex.okrandroid.db.tb

import androidx.room.Entity
import app.util.DateUtils
import app.util.UuidUtils
import java.util.Date

/**
 * One reflect ID can own many images, but each needs its own order_by, because the pair is the row
 * key.
 */
@Entity(
        tableName = "reflect_image",
        primaryKeys = ["reflect_uuid", "order_by"]
)
data class ReflectImageTb(/*所属反思表ID*/
    val reflect_uuid: String = UuidUtils.randomUuid(),
                          /*排序依据*/
    val order_by: Int,
                          /*图片URL*/
    val image_url: String,
                          /*创建时间*/
    val create_time: String = DateUtils.formatDateTime(
            Date(System.currentTimeMillis())),
                          /*更新时间*/
    val update_time: String = create_time,
                          /*图片大小*/
    val image_size: Int)
