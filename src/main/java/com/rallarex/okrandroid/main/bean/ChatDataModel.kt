/*
 * A Parcelable chat response; only the title can be reassigned, though the list's contents stay
 * changeable, and every field may be null.
 */
package com.rallarex.okrandroid.main.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatDataModel(
    val status: String? = null,
    var title: String? = null,
    val list: MutableList<ChatDataListModel>? = null,
    val error_title: String? = null,
    val error_msg: String? = null,
    val url: String? = null,
    val link: String? = null
) : Parcelable {}
