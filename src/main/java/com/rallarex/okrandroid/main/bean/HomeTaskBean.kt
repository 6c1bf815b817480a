/*
 * Pairs a task list with a map from string keys to calendar view Calendar entries.
 */
package com.rallarex.okrandroid.main.bean

import com.haibin.calendarview.Calendar
import java.util.HashMap

class HomeTaskBean {
    var taskList: MutableList<TaskBean>? = null
    var schemeMap: HashMap<String, Calendar>? = null
}
