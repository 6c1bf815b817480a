/*
 * Describes one day of a week strip, with nullable today and selected flags that both default to
 * false.
 */
package com.rallarex.okrandroid.main.bean

data class HomeCalendarBean (
    val weekName : String,
    var weekValue : Int,
    var weekDay :  String,
    var weekBelongDate : String,
    var weekBelongTimeInMillis : Long,
    var isToday : Boolean? = false,
    var isSelected : Boolean? = false
)
