// Stand-in for com.haibin.calendarview (a modified CalendarView fork, not served by Maven Central):
// the delegate's listener names as TargetCalendarMonthFragment spells them (b.a, b.b). Java cannot
// nest an interface "b" in the class "b", so that file imports this holder as "b".
package com.haibin.calendarview

class DelegateListeners private constructor() {

    /** Same as the delegate's b.a. */
    interface a : com.haibin.calendarview.b.a

    /** A tap on the date strip of a day that has schemes (Kotlin types, so lambdas go to b.b_2). */
    interface b {
        fun onDateClick(list: MutableList<Calendar.Scheme>?, dateMillis: Long?)
    }
}
