package com.rallarex.okrandroid.params

data class TodoParams(val op_type: String? = null) {
    var todo_uuid: String? = null
    var kr_uuid: String? = null
    var title: String? = null
    var remark: String? = null
    var score: String? = null
    var begin_time: String? = null
    var end_time: String? = null
    /**
     * Flags such as is_finish are strings, not booleans.
     */
    var is_finish: String? = null
    var is_recurrence: String? = null
    var labels: String? = null
    var alarms: String? = null
}
