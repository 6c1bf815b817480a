/*
 * Data class with five string fields, each empty by default.
 */
package com.rallarex.okrandroid.notes.bean

data class MindNotesBean(var mind_uuid: String = "", var kr_uuid: String = "", var text: String = "", var create_timestamp: String = "", var kr_title: String = "")
