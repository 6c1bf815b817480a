package com.rallarex.okrandroid.kr.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 文件相关
 */

// 附件
@Parcelize
data class FileBean(
    val file_type: Int,
    val file_name: String,
    val file_url: String,
    val file_size: Long,
) : Parcelable
