/*
 * Calendar event request fields; op_type is set at construction and is the only one in equals,
 * hashCode and copy, while the mutable body fields are not.
 */
package com.rallarex.okrandroid.params

data class CalendarEventParams(
    val op_type: String? = null
){
    var event_uuid: String? = null
    var kr_uuid: String? = null
    var title: String? = null
    var begin_date: String? = null
    var begin_time: String? = null
    var end_date: String? = null
    var end_time: String? = null
    var recurrence_rule: String? = null
    var r_rule: String? = null
    var remark: String? = null
    var is_all_day: String? = null

}
