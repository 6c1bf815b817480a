/*
 * Parcelable item with an optional title and remark, and a selection flag that starts true.
 */
package com.rallarex.okrandroid.main.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatDataListModel(
    val title : String? = null,
    val remark : String? = null,
    var isChoose : Boolean = true,
):Parcelable
