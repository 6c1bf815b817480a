package com.rallarex.okrandroid.tool.function

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 今天的零点时间
 */
fun getTodayMillis(): Long {
    // Start of today in the default time zone, so hour, minute, second and millisecond must all be
    // cleared.
    val instance = Calendar.getInstance()
    instance[Calendar.HOUR_OF_DAY] = 0
    instance[Calendar.MINUTE] = 0
    instance[Calendar.SECOND] = 0
    instance[Calendar.MILLISECOND] = 0
    return instance.timeInMillis
}

fun getTodayDate():String{
    val sdf =  SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault())
    return sdf.format(getTodayMillis())
}
fun getAfter2YearDate():String{
    // Splits the yyyy-MM-dd text and adds 2 only to the year part; the month and day text are
    // copied unchanged.
    val today = getTodayDate().split("-")
    val year = today[0].toInt()+2
    return "$year-${today[1]}-${today[2]}"
}

/**
 * 获取某一天属于今年的第几周
 * @param year 年
 * @param month 月
 * @param day 日
 * @return 第几周
 */
fun getWeekOfYearByDate(year: Int, month: Int, day: Int): Int {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.YEAR, year)
    // month goes straight into Calendar.MONTH, which counts from 0.
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.DATE, day)
    // Weeks are counted from Sunday; this is set before WEEK_OF_YEAR is read.
    calendar.firstDayOfWeek = Calendar.SUNDAY
    return calendar[Calendar.WEEK_OF_YEAR]
}

/**
 * 根据年月获取当前月最后一天
 * @param year 年
 * @param month 月
 */
fun getMonthLastDay(year: Int, month: Int): com.haibin.calendarview.Calendar {
    val calendar = Calendar.getInstance()
    // Day 1 first, so today's 29th-31st can't carry a shorter month into the next one.
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.set(Calendar.YEAR, year)
    // month here is 1-based, so 2 becomes 1, which Calendar.MONTH reads as February.
    calendar.set(Calendar.MONTH, month - 1)
    // Read after year and month are set, so February gives 28 or 29.
    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
    val date: Date = calendar.time
    // Going through yyyy-MM-dd text yields the 1-based month that the calendarview type gets.
    val dateStr = formatDate2String(date, "yyyy-MM-dd").split("-")
    val calendar2 = com.haibin.calendarview.Calendar()
    calendar2.year = dateStr[0].toInt()
    calendar2.month = dateStr[1].toInt()
    calendar2.day = dateStr[2].toInt()
    return calendar2
}

/**
 * [Date]转为指定格式日期
 * @param date [Date]数据类型日期
 * @param pattern 格式
 * @return 指定日期格式
 */
fun formatDate2String(date: Date, pattern: String): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}


/**
 * Calendar转String
 * @param pattern 日期格式
 */
fun Calendar.toDateString(pattern: String): String {
    return SimpleDateFormat(pattern).format(time)
}
