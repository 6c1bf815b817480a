/*
 * Identifies a calendar day by year, month and day; isLoadDiarySQL starts false and stays mutable.
 */
package com.rallarex.okrandroid.main.bean

data class CalendarBean(
    val multiType: Int,
    val year: Int,
    val month: Int,
    val dayInMonth: Int,//日
    var isLoadDiarySQL:Boolean = false
)
