/*
 * Shows calendar events in a month grid. The presenter loads events for a window from two months
 * before to two months after the displayed month. Recurring events are expanded and the list is
 * sorted. Each event is split into one scheme per day, and the per-day map goes to the calendar
 * view. Data flows initParams/refreshData → getRangeDate → mPresenter.initMonthData →
 * initMonthDataSuccess → setMonthData → getModelList, sortList, addCalendarSchceme → setScheme →
 * calendar_view.setSchemeDate. schemeMap, positionMap, schemeInsertPosition and theFirstMillis are
 * state shared across setScheme calls, so refreshData must clear the maps before each load. Clicks
 * open detail dialogs, and drags write new times back through the presenter.
 */
package com.rallarex.okrandroid.main.fragment

import android.graphics.Color
import android.graphics.RectF
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import io.reactivex.schedulers.Schedulers
import calendar.CalendarManager
import calendar.RecurrenceExpander
import calendarutils.CalendarRangeUtils
import calendarutils.CalendarScrollHelper
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.MonthViewPager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.main.activity.OnDayCalendarListActivity
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.contract.CalendarEventMonthContract
import com.rallarex.okrandroid.main.dialog.CalendarEventDetailDialog
import com.rallarex.okrandroid.main.dialog.TaskDetailDialog
import com.rallarex.okrandroid.main.presenter.CalendarEventMonthPresenter
import com.rallarex.okrandroid.myview.calendarview.FullMonthView1
import com.rallarex.okrandroid.tool.getHexColorString
import com.rallarex.okrmanagement.R
import app.calendar.EventDetailDialog
import kotlinx.android.synthetic.main.fragment_calendar_month.*
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import app.util.DateUtils
import app.util.LogUtils
import java.util.Collections

/**
 * Acts as the presenter's view and as the listener for the date, calendar, drag, range-select and
 * scheme callbacks that initView registers on calendar_view.
 */
class CalendarMonthFragment : RxBaseFragment<CalendarEventMonthPresenter>(),
    CalendarEventMonthContract.IView, MonthViewPager.c_2, com.haibin.calendarview.b.b_2,
    com.haibin.calendarview.b.a, CalendarView.n_2, CalendarView.k_2 {

    /**
     * Start-of-day millis of the day where the current bar segment of an event begins. setScheme
     * sets it on the first day and on each week-start day, and stamps it on every scheme of that
     * segment.
     */
    private var theFirstMillis = 0L
    /**
     * Day key (Calendar.toString() of year/month/day) to a Calendar holding every scheme drawn on
     * that day; this is the map handed to calendar_view.setSchemeDate.
     */
    private var schemeMap: MutableMap<String, Calendar> = LinkedHashMap()
    var sSchemeMap: MutableMap<String, Calendar> = LinkedHashMap()
    /**
     * Day key to the row positions already taken on that day, so a new scheme is placed on the
     * lowest free row at or after schemeInsertPosition.
     */
    private var positionMap: MutableMap<String, MutableList<Int>> = LinkedHashMap()
    /**
     * Row for the scheme being placed; addCalendarSchceme resets it to 0 per event, and it carries
     * over between days so a multi-day bar stays on one row where it can.
     */
    private var schemeInsertPosition = -1
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, used to step day by day and to widen the recurrence
     * window.
     */
    private val ONE_DAY = 24 * 60 * 60 * 1000L
    /**
     * Compared with the week value taken from java.util.Calendar.DAY_OF_WEEK, where 1 is Sunday; a
     * multi-day bar starts a new segment on this day.
     */
    val weekStart = 1
    /**
     * Year and month shown in the view; getRangeDate builds the load window from it, so
     * refreshData always reloads around this month.
     */
    var changeCalendar = Calendar()
    var year: Int? = null
    var month: Int? = null
    var selectFilter: FilterBean? = null

    /**
     * Works out the visible grid range only to log it; the reload itself uses changeCalendar, not
     * the year and month passed in.
     */
    override fun onCachePagerChange(year: Int, month: Int) {
        LogUtils.checkEmpty("onCachePagerChange", "year : $year month:$month")
        val monthStart = DateUtils.getInstance().getMonthFirstDay(year, month)
        val monthDateStart = CalendarRangeUtils.monthStart(monthStart, weekStart)
        val monthDateEnd = CalendarRangeUtils.monthEnd(monthStart, weekStart)
        LogUtils.checkEmpty(
            "monthDateStart", DateUtils.getInstance()
                .formatDate(monthDateStart, "yyyy-MM-dd HH:mm:ss") + " monthDateEnd:" +
                    DateUtils.getInstance()
                        .formatDate(monthDateEnd, "yyyy-MM-dd HH:mm:ss")
        )
        refreshData()
    }

    override fun onClickCalendar(calendar: Calendar?) {

    }

    fun onClickOtherCalendar(calendar: Calendar?) {
        TODO("Not yet implemented")
    }

    /**
     * A null list leaves calendar_view without new scheme data, even though refreshData has
     * already cleared the maps.
     */
    override fun initMonthDataSuccess(
        firstDateMillis: Long, lastDateMillis: Long,
        list: List<CalendarEventBean>?
    ) {
        if (list != null) {
            setMonthData(firstDateMillis, lastDateMillis, list)
        }
    }


    /**
     * 获取日历的modelList
     */
    private fun getModelList(
        startTime: Long, endTime: Long,
        allSchemeDatas: List<CalendarEventBean>?
    ): MutableList<CalendarEventBean> {
        // Turns raw beans into drawable ones with startTime/endTime as epoch-second strings.
        // All-day events take their dates from begin_date/end_date, and timed ones from
        // begin_time/end_time. For example, a timed begin_time "1700000000" gives eventBeginTime
        // 1,700,000,000,000 ms.
        val modelList: MutableList<CalendarEventBean> = mutableListOf()
        if (allSchemeDatas != null && allSchemeDatas.isNotEmpty()) {
            // Mutates shared beans while holding the fragment's monitor, the same lock sortList
            // takes.
            synchronized(this) {
                for (eventModel in allSchemeDatas) {
                    val isAllDay: Boolean = eventModel.is_all_day == 1
                    val eventBeginTime: Long = if (isAllDay) {
                        DateUtils.getInstance().parseDayToMillis(eventModel.begin_date)
                    } else {
                        eventModel.begin_time.toLong() * 1000
                    }
                    val eventEndTime: Long = if (isAllDay) {
                        DateUtils.getInstance().parseDayToMillis(eventModel.end_date)
                    } else {
                        eventModel.end_time.toLong() * 1000
                    }
                    val eventRepeatRuler: String? = eventModel.recurrence_rule
                    eventModel.startTime = if (isAllDay) {
                        (DateUtils.getInstance()
                            .parseDayToMillis(eventModel.begin_date) / 1000).toString()
                    } else eventModel.begin_time
                    eventModel.endTime = if (isAllDay) {
                        (DateUtils.getInstance()
                            .parseDayToMillis(eventModel.end_date) / 1000).toString()
                    } else eventModel.end_time
                    // An event counts as non-recurring only when recurrence_rule is not "1" and
                    // r_rule is empty; such events are kept as one bean, and all others are
                    // expanded into occurrences.
                    if ("1" != eventRepeatRuler && eventModel.r_rule.isEmpty()) {
                        eventModel.startTime = if (isAllDay) {
                            (DateUtils.getInstance()
                                .parseDayToMillis(eventModel.begin_date) / 1000).toString()
                        } else eventModel.begin_time
                        eventModel.endTime = if (isAllDay) {
                            (DateUtils.getInstance()
                                .parseDayToMillis(eventModel.end_date) / 1000).toString()
                        } else eventModel.end_time
                        modelList.add(eventModel)
                    } else {
                        //计算重复日程的展开范围
                        var beginTime = startTime
                        // For a recurring event spanning several days, the expansion start moves
                        // back by its span. Occurrences that begin before the window but run into
                        // it are then still produced. A span of 2 days moves beginTime back 2 ×
                        // 86,400,000 ms.
                        if (DateUtils.getInstance()
                                .isDifferentDay(eventBeginTime, eventEndTime)
                        ) {
                            beginTime -= DateUtils.getInstance()
                                .daysBetween(eventBeginTime, eventEndTime) * ONE_DAY
                        }
                        // A null result adds nothing, so that event just does not appear.
                        val list: List<CalendarEventBean>? =
                            RecurrenceExpander.getInstance().expandRecurrence(
                                eventBeginTime,
                                eventModel, beginTime, endTime
                            )
                        if (list != null) {
                            modelList.addAll(list)
                        }
                    }
                }
            }
        }
        return modelList
    }


    /**
     * Returns [window start, window end] in millis. The window runs from day 1 of the month two
     * months before changeCalendar's month to the matching day two months after it. Month is
     * 1-based, e.g. month 3 gives the string "<year>-3-1".
     */
    private fun getRangeDate(selectedCalendar: Calendar): LongArray {
        val index = LongArray(2)
        val value: String =
            selectedCalendar.getYear().toString() + "-" + selectedCalendar.getMonth() + "-" + 1
        LogUtils.checkEmpty("getRangeDate", value)
        /** 当月1日的时间 */
        val date: Long = DateUtils.getInstance().parseWithPattern(value, "yyyy-MM-dd")
        /**计算2个月前的日期 */
        val firstDay: java.util.Calendar = DateUtils.getInstance().getPreMonth(date, 2)
        /**计算2个月后的日期 */
        val lastDay: java.util.Calendar = DateUtils.getInstance().getNextMonth(date, 2)
        LogUtils.checkEmpty(
            "firstYear",
            firstDay[java.util.Calendar.YEAR].toString() + " firstMonth:" + (firstDay[java.util.Calendar.MONTH] + 1) + " firstDay:" + firstDay[java.util.Calendar.DAY_OF_MONTH] +
                    " lastYear:" + lastDay[java.util.Calendar.YEAR] + " lastMonth:" + (lastDay[java.util.Calendar.MONTH] + 1) + " lastDay:" + lastDay[java.util.Calendar.DAY_OF_MONTH]
        )
        // index[0] feeds the presenter's start bound and index[1] its end bound; refreshData skips
        // loading if either is not positive.
        index[0] = firstDay.timeInMillis
        index[1] = lastDay.timeInMillis
        return index
    }


    /**
     * 获取calendar
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int): Calendar {
        // Holds only year, month and day, so its toString() works as a day key that ignores time
        // of day.
        val calendar = Calendar()
        calendar.setYear(year)
        calendar.setMonth(month)
        calendar.setDay(day)
        return calendar
    }

    /**
     * Writes the dragged range back as epoch-second strings, e.g. 1,700,000,000,000 ms →
     * "1700000000". System-calendar events and app events then go to separate presenter update
     * calls.
     */
    override fun onDragSchemeFinish(
        dragStartDateMillis: Long, dragEndDateMillis: Long,
        dragScheme: Calendar.Scheme
    ) {
        /** 更新日程时间 */
        val eventModel = dragScheme.obj as CalendarEventBean
        eventModel.begin_time = (dragStartDateMillis / 1000).toString()
        eventModel.end_time = (dragEndDateMillis / 1000).toString()
        if (eventModel.isSystemCalendar) {
            mPresenter.updateSystemCalendarEvent(eventModel)
        } else {
            mPresenter.updateCalendarEvent(eventModel)
        }
    }

    /**
     * Nothing happens when the bean carries no taskBean.
     */
    override fun onCheckTodoScheme(scheme: Calendar.Scheme) {
        val eventModel = scheme.obj as CalendarEventBean
        val taskBean = eventModel.taskBean
        taskBean?.let { mPresenter.changeTodoStatus(it) }
    }

    /**
     * Reloads the whole window so the deleted event's schemes vanish from every day.
     */
    override fun deleteCalendarEventSuccess() {
        /**刷新 */
        refreshData()
    }

    /**
     * 功能：为某一天添加日程的scheme
     *
     * @param color       渲染颜色
     * @param index       日程的第几天
     * @param type        1表示跨天日程
     * @param daysCount   事件剩余的天数
     */
    private fun setScheme(
        calendar: Calendar,
        eventModel: CalendarEventBean,
        color: String,
        index: Int,
        type: Int, daysCount: Int
    ) {
        // Builds one day's scheme and places it on a row. type 1 marks a multi-day event, index is
        // the day offset within the event, and daysCount is the days left including this one. Row
        // rules: the scheme takes schemeInsertPosition, bumped past rows already in positionMap
        // for that day. The first day (index 0) and, for multi-day events, each week-start day
        // mark a segment start. On a week-start day the row search restarts from 0.
        val year = calendar.getYear()
        val month = calendar.getMonth()
        val day = calendar.getDay()
        var text = eventModel.title
        // Line breaks are stripped so the title draws on a single line.
        text = text.replace("\n".toRegex(), "")
        val scheme = Calendar.Scheme(type, Color.parseColor(color), text)
        scheme.setSchemeId(eventModel.event_uuid)
        scheme.setSystemCalendar(eventModel.isSystemCalendar)
        scheme.setAllDay(eventModel.allDay)
        // Scheme times come from the seconds strings set in getModelList, times 1000, so both must
        // already be numeric.
        scheme.startDate = eventModel.startTime.toLong() * 1000
        scheme.endDate = eventModel.endTime.toLong() * 1000
        scheme.setTask(eventModel.multiType == 3)
        scheme.setDaysCount(daysCount)
        scheme.obj = eventModel
        val day_key = getSchemeCalendar(year, month, day).toString()
        val oldCalendar = schemeMap[day_key]
        // First scheme for this day: a fresh Calendar holds it, and the row comes from the
        // positionMap entry if one exists.
        if (oldCalendar == null) {
            val singleCalendar = Calendar()
            singleCalendar.setYear(year)
            singleCalendar.setMonth(month)
            singleCalendar.setDay(day)
            //首次添加scheme
            var schemes: MutableList<Int>? = positionMap[day_key]
            if (schemes == null) {
                schemes = ArrayList()
                positionMap[day_key] = schemes
            } else {
                // Example: rows [0,1] taken and schemeInsertPosition 0 → the loop runs 0→1→2, and
                // the scheme takes row 2.
                while (schemes.contains(schemeInsertPosition)) {
                    schemeInsertPosition++
                }
            }
            val week = calendar.getWeek()
            if (index == 0) {
                scheme.setStart(true)
                theFirstMillis = calendar.getTimeInMillis()
            }
            // A continuing multi-day bar reaching weekStart begins a new week row. With index > 0
            // its row is searched again from 0, so the new segment may move up.
            if (type == 1 && week == weekStart) {
                scheme.setStart(true)
                theFirstMillis = calendar.getTimeInMillis()
                if (index > 0) {
                    schemeInsertPosition = 0
                    while (schemes.contains(schemeInsertPosition)) {
                        schemeInsertPosition++
                    }
                }
            }
            scheme.setTheFirstMillis(theFirstMillis)
            scheme.setPosition(schemeInsertPosition)
            schemes.add(schemeInsertPosition)
            singleCalendar.addScheme(scheme)
            schemeMap[day_key] = singleCalendar
        } else {
            //已经存在其他日程
            val singleCalendarSchemes = oldCalendar.getSchemes()
            var hasIntersection = false
            // For recurring events only an exact duplicate is skipped: same uuid and same
            // start+end sum. Other occurrences of the same series on this day are still added. For
            // non-recurring events any scheme with the same uuid is a duplicate.
            if ("1" == eventModel.recurrence_rule || eventModel.r_rule.isNotEmpty()) {
                //重复日程不需要添加同一个 ID 且同一时间的scheme，但是 同一个 ID 不同日期的日程需要
                for (i in singleCalendarSchemes.indices) {
                    val otherScheme: Calendar.Scheme = singleCalendarSchemes[i]
                    val otherBeginDate = otherScheme.getStartDate()
                    val otherEndDate = otherScheme.getEndDate()
                    val beginDate: Long = eventModel.startTime.toLong() * 1000
                    val endDate: Long = eventModel.endTime.toLong() * 1000
                    // Compares sums rather than each bound, so different pairs with equal sums
                    // also count as a match.
                    hasIntersection = TextUtils.equals(
                        otherScheme.schemeId,
                        eventModel.event_uuid
                    ) && otherBeginDate + otherEndDate == beginDate + endDate
                    if (hasIntersection) break
                }
            } else {
                //检查是否有intersection
                for (i in singleCalendarSchemes.indices) {
                    val otherScheme = singleCalendarSchemes[i]
                    hasIntersection =
                        TextUtils.equals(otherScheme.schemeId, eventModel.event_uuid)
                    if (hasIntersection) break
                }
            }
            // Only non-duplicates get a row; a duplicate leaves the day's schemes and positionMap
            // as they were.
            if (!hasIntersection) {
                var schemes: MutableList<Int>? = positionMap[day_key]
                if (schemes == null) {
                    schemes = ArrayList()
                    positionMap[day_key] = schemes
                }
                // A multi-day event bumps past taken rows on its first day and on week-start days,
                // and otherwise keeps the row it had on the previous day. That keeps one bar on
                // one row.
                if (type == 1) {
                    if (index == 0) {
                        while (schemes.contains(schemeInsertPosition)) schemeInsertPosition++
                    }
                    val week = calendar.getWeek()
                    if (index == 0) {
                        scheme.setStart(true)
                        theFirstMillis = calendar.getTimeInMillis()
                    }
                    if (week == weekStart) {
                        scheme.setStart(true)
                        theFirstMillis = calendar.getTimeInMillis()
                        schemeInsertPosition = 0
                        while (schemes.contains(schemeInsertPosition)) {
                            schemeInsertPosition++
                        }
                    }
                } else {
                    // A single-day event always starts its own segment on this day and takes the
                    // next free row.
                    theFirstMillis = calendar.getTimeInMillis()
                    while (schemes.contains(schemeInsertPosition)) {
                        schemeInsertPosition++
                    }
                }
                scheme.setTheFirstMillis(theFirstMillis)
                scheme.setPosition(schemeInsertPosition)
                schemes.add(schemeInsertPosition)
                singleCalendarSchemes.add(scheme)
            }
        }
    }

    /**
     * 功能：将List进行时间重排
     * 排序规则：同一天开始的日程，持续天数多的排在前面，持续天数相同或不同一天开始的按开始时间排序
     *
     * @param list
     */
    private fun sortList(list: MutableList<CalendarEventBean>) {
        // Sorts in place with a comparator. Events starting on the same day order by span, longest
        // first, then by start time; events starting on different days order by start time. For
        // example, a 3-day event starting at 10:00 comes before a 1-day event at 08:00 on the same
        // day. Placing long bars first gives them the low rows.
        synchronized(this) {
            Collections.sort(list) { obj1: CalendarEventBean, obj2: CalendarEventBean -> //计算持续天数
                try {
                    val beginTime1: Long = obj1.startTime.toLong() * 1000
                    val endTime1: Long = obj1.endTime.toLong() * 1000
                    val beginTime2: Long = obj2.startTime.toLong() * 1000
                    val endTime2: Long = obj2.endTime.toLong() * 1000
                    val timeCount1: Int = DateUtils.getInstance().daysBetween(beginTime1, endTime1)
                    val timeCount2: Int = DateUtils.getInstance().daysBetween(beginTime2, endTime2)
                    //添加日程排序规则
                    val obj1Time = DateUtils.getInstance().formatEpochDay(beginTime1)
                    val obj2Time = DateUtils.getInstance().formatEpochDay(beginTime2)
                    if ((obj1Time == obj2Time)) {
                        if ( timeCount1 == timeCount2) {
                            beginTime1.compareTo(beginTime2)
                        } else {
                            timeCount2.compareTo(timeCount1)
                        }
                    } else {
                        beginTime1.compareTo(beginTime2)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_calendar_month
    }

    override fun initParams() {
        // java.util.Calendar months are 0-based, so +1 makes them match the 1-based months this
        // view uses.
        val calendar = java.util.Calendar.getInstance()
        val currentYear = calendar[java.util.Calendar.YEAR]
        val currentMonth = calendar[java.util.Calendar.MONTH] + 1
        changeCalendar.setYear(currentYear)
        changeCalendar.setMonth(currentMonth)
        val index = getRangeDate(changeCalendar)
        val firstMonthDate = index[0]
        val lastMonthDate = index[1]
        // First load covers the window around the current month with the current filter (initially
        // null).
        mPresenter.initMonthData(firstMonthDate, lastMonthDate, selectFilter)
    }

    override fun initView(view: View?) {
        calendar_view.v()
        // The title shows the view's current year and month as "<year>年<month>月", and the
        // month-change listener refreshes it.
        year = calendar_view.getCurYear()
        month = calendar_view.getCurMonth()
        calendar_month.setText("$year" + "年" + "$month" + "月")
        // Only records the new month in the title and in changeCalendar; loading for it happens
        // when refreshData next runs.
        calendar_view.setOnMonthChangeListener { year, month ->
            this.year = year
            this.month = month
            calendar_month.setText("$year" + "年" + "$month" + "月")
            changeCalendar.setYear(year)
            changeCalendar.setMonth(month)
            changeCalendar.setDay(1)
        }
        // Registers this fragment for date clicks, calendar clicks, month scheme drags, range
        // selection and scheme placement, so the callbacks below come from calendar_view.
        calendar_view.getmDelegate().setOnDateClickListener(this)
        calendar_view.getmDelegate().setOnCalendarClickListener(this)
        calendar_view.setOnDragMonthSchemeListener(this)
        calendar_view.setOnRangeSelectChangeListener(this)
        calendar_view.getMonthViewPager().setOnSetSchemeListener(this)
        //收到刷新通知时重新加载数据
        LiveEventBus
            .get(
                "live_event_bus_key_refresh_month_view",
                String::class.java
            )
            .observe(viewLifecycleOwner, Observer { tag: String? -> refreshData() })
    }

    /**
     * Clearing both maps first matters: setScheme treats an existing entry as already occupied.
     * Without the clear, reloaded events would be dropped as duplicates or pushed to lower rows.
     */
    override fun refreshData() {
        val index = getRangeDate(changeCalendar)
        val firstMonthDate = index[0]
        val lastMonthDate = index[1]
        if (firstMonthDate > 0 && lastMonthDate > 0) {
            positionMap.clear()
            schemeMap.clear()
            mPresenter.initMonthData(firstMonthDate, lastMonthDate, selectFilter)
        }
    }

    /**
     * Clips each event to the load window, then splits it into days. The multi-day type is decided
     * from the unclipped span: daysBetween 2 gives 3 days and type 1, while daysBetween 0 gives 1
     * day and type 0.
     */
    private fun setMonthData(
        firstMonthDate: Long, lastMonthDate: Long,
        allSchemeDatas: List<CalendarEventBean>
    ) {
        val modelList = getModelList(firstMonthDate, lastMonthDate, allSchemeDatas)
        // With no events the cleared schemeMap is still pushed, so the view empties instead of
        // keeping old schemes.
        if (modelList.isEmpty()) {
            calendar_view.setSchemeDate(schemeMap)
            return
        }
        sortList(modelList)
        // "yyyy-MM-dd HH:mm" has fixed-width fields, so comparing these strings orders them like
        // the times themselves.
        val startDate = DateUtils.getInstance()
            .formatEpochMillis(firstMonthDate, "yyyy-MM-dd HH:mm")
        val endDate = DateUtils.getInstance()
            .formatEpochMillis(lastMonthDate, "yyyy-MM-dd HH:mm")
        for (i in modelList.indices) {
            val eventModel = modelList[i]
            val beginCalendar = Calendar()
            val endCalendar = Calendar()
            val beginTime = eventModel.startTime
            val endTime = eventModel.endTime
            val eventBeginTime = beginTime.toLong() * 1000
            val eventEndTime = endTime.toLong() * 1000
            val participantDayCount =
                DateUtils.getInstance().daysBetween(eventBeginTime, eventEndTime) + 1
            val type: Int = if (participantDayCount > 1) {
                1
            } else {
                0
            }
            val eventStartDate = DateUtils.getInstance()
                .formatEpochMillis(eventBeginTime, "yyyy-MM-dd HH:mm")
            val eventEndDate = DateUtils.getInstance()
                .formatEpochMillis(eventEndTime, "yyyy-MM-dd HH:mm")
            // An event starting before the window begins its bars at firstMonthDate (with its
            // hour, minute and second).
            if (eventStartDate.compareTo(startDate) < 0) {
                val calendar = java.util.Calendar.getInstance()
                calendar.timeInMillis = firstMonthDate
                val eventStartYear = calendar[java.util.Calendar.YEAR]
                val eventStartMonth = calendar[java.util.Calendar.MONTH] + 1
                val eventStartDay = calendar[java.util.Calendar.DAY_OF_MONTH]
                val eventStartHour = calendar[java.util.Calendar.HOUR_OF_DAY]
                val eventStartMinute = calendar[java.util.Calendar.MINUTE]
                val eventStartSecond = calendar[java.util.Calendar.SECOND]
                beginCalendar.setYear(eventStartYear)
                beginCalendar.setMonth(eventStartMonth)
                beginCalendar.setDay(eventStartDay)
                beginCalendar.setHour(eventStartHour)
                beginCalendar.setMinute(eventStartMinute)
                beginCalendar.setSecond(eventStartSecond)
            } else {
                val calendar = java.util.Calendar.getInstance()
                calendar.timeInMillis = eventBeginTime
                val eventStartYear = calendar[java.util.Calendar.YEAR]
                val eventStartMonth = calendar[java.util.Calendar.MONTH] + 1
                val eventStartDay = calendar[java.util.Calendar.DAY_OF_MONTH]
                val eventStartHour = calendar[java.util.Calendar.HOUR_OF_DAY]
                val eventStartMinute = calendar[java.util.Calendar.MINUTE]
                val eventStartSecond = calendar[java.util.Calendar.SECOND]
                beginCalendar.setYear(eventStartYear)
                beginCalendar.setMonth(eventStartMonth)
                beginCalendar.setDay(eventStartDay)
                beginCalendar.setHour(eventStartHour)
                beginCalendar.setMinute(eventStartMinute)
                beginCalendar.setSecond(eventStartSecond)
            }
            // An event ending after the window has its bars stop at lastMonthDate.
            if (eventEndDate.compareTo(endDate) > 0) {
                val calendar = java.util.Calendar.getInstance()
                calendar.timeInMillis = lastMonthDate
                val eventEndYear = calendar[java.util.Calendar.YEAR]
                val eventEndMonth = calendar[java.util.Calendar.MONTH] + 1
                val eventEndDay = calendar[java.util.Calendar.DAY_OF_MONTH]
                val eventEndHour = calendar[java.util.Calendar.HOUR_OF_DAY]
                val eventEndMinute = calendar[java.util.Calendar.MINUTE]
                val eventEndSecond = calendar[java.util.Calendar.SECOND]
                endCalendar.setYear(eventEndYear)
                endCalendar.setMonth(eventEndMonth)
                endCalendar.setDay(eventEndDay)
                endCalendar.setHour(eventEndHour)
                endCalendar.setMinute(eventEndMinute)
                endCalendar.setSecond(eventEndSecond)
            } else {
                val calendar = java.util.Calendar.getInstance()
                calendar.timeInMillis = eventEndTime
                val eventEndYear = calendar[java.util.Calendar.YEAR]
                val eventEndMonth = calendar[java.util.Calendar.MONTH] + 1
                val eventEndDay = calendar[java.util.Calendar.DAY_OF_MONTH]
                val eventEndHour = calendar[java.util.Calendar.HOUR_OF_DAY]
                val eventEndMinute = calendar[java.util.Calendar.MINUTE]
                val eventEndSecond = calendar[java.util.Calendar.SECOND]
                endCalendar.setYear(eventEndYear)
                endCalendar.setMonth(eventEndMonth)
                endCalendar.setDay(eventEndDay)
                endCalendar.setHour(eventEndHour)
                endCalendar.setMinute(eventEndMinute)
                endCalendar.setSecond(eventEndSecond)
            }
            // Called in sorted order; row placement depends on it, since earlier events claim rows
            // first.
            addCalendarSchceme(beginCalendar, endCalendar, eventModel, type)
        }
        calendar_view.setSchemeDate(schemeMap)
    }

    /**
     * 按天拆分日程并添加scheme
     *
     * @param startCalendar 开始
     * @param endCalendar   结束
     * @param eventModel    日历事件
     * @param type          1表示跨天日程
     */
    fun addCalendarSchceme(
        startCalendar: Calendar,
        endCalendar: Calendar,
        eventModel: CalendarEventBean,
        type: Int
    ) {
        // Each event starts its row search at 0.
        schemeInsertPosition = 0
        // An event with no KR has no target colour; it takes the schedules' default colour.
        if (eventModel.kr_target_color.isEmpty()) eventModel.kr_target_color = getHexColorString(R.color.text_blizzard_blue)
        val beginTime = startCalendar.getTimeInMillis()
        val endTime = endCalendar.getTimeInMillis()
        //持续天数
        val participantDayCount = DateUtils.getInstance().daysBetween(beginTime, endTime) + 1
        for (i in 0 until participantDayCount) {
            // Steps a fixed 86,400,000 ms per day from the clipped begin time; day i of the event
            // is the day containing this instant.
            val timeInMillis: Long = beginTime + i * ONE_DAY
            val currentData = java.util.Calendar.getInstance()
            currentData.timeInMillis = timeInMillis
            val year = currentData[java.util.Calendar.YEAR]
            val month = currentData[java.util.Calendar.MONTH] + 1
            val day = currentData[java.util.Calendar.DAY_OF_MONTH]
            val week = currentData[java.util.Calendar.DAY_OF_WEEK]
            val calendar = Calendar()
            calendar.setYear(year)
            calendar.setMonth(month)
            calendar.setDay(day)
            calendar.setWeek(week)
            val scheme: String = eventModel.kr_target_color
            //设置日程颜色
            setScheme(calendar, eventModel, scheme, i, type, participantDayCount - i)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reloads each time the fragment returns to the foreground, picking up edits made in other
     * screens.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun onClickNewCalendar(beginTime: Long) {
        context?.let {
            val eventBean = CalendarEventBean()
            eventBean.begin_time = (beginTime / 1000).toString()
            // New events default to one hour: 3600 × 1000 ms after the tapped time, both stored as
            // epoch seconds.
            eventBean.end_time = ((beginTime + (3600 * 1000)) / 1000).toString()
            NewScheduleActivity.start(it, false, eventBean, null)
        }
    }

    override fun onScrollLast() {
        // Scrolling to the previous or next page is handled by CalendarScrollHelper with this
        // fragment.
        CalendarScrollHelper.scrollLast(this)
    }

    override fun onScrollNext() {
        CalendarScrollHelper.scrollNext(this)
    }

    /**
     * System-calendar events are looked up before their dialog opens, and they need an event_uuid.
     * App events open the detail dialog directly, and its "delete" flag asks for confirmation
     * first.
     */
    override fun onClickScheme(scheme: Calendar.Scheme, clickRect: RectF?) {
        activity?.let { activity ->
            val eventBean = scheme.obj as CalendarEventBean
            if (eventBean.isSystemCalendar) {
                val eventId = eventBean.event_uuid
                if (eventId != null) {
                    showSystemCalendarDialog(eventBean, eventId)
                }
            } else {
                var calendarEventDetailDialog =
                    CalendarEventDetailDialog(activity, eventBean) { calendarEventBean, flag, dialog ->
                        if (flag == "delete") {
                            val tip = activity.getString(
                                R.string.dialog_delete_title,
                                "任务"
                            )
                            val delete = activity.getString(R.string.delete_tip)
                            val deleteDialog = DeleteDialog(activity, tip, delete)
                            // On confirm, the event is deleted through the system or app presenter
                            // path, and both dialogs close.
                            deleteDialog.deleteCallBack = {
                                if (calendarEventBean.isSystemCalendar) {
                                    calendarEventBean.event_uuid?.let {
                                        mPresenter.deleteSystemCalendarEventByUuid(
                                            activity,
                                            it
                                        )
                                    }
                                } else {
                                    mPresenter.deleteCalendarEventByUuid(calendarEventBean.event_uuid)
                                }
                                deleteDialog.dismiss()
                                dialog.dismiss()
                            }
                            deleteDialog.show()
                        }
                    }
                // Clears click views on every page of the month pager when the dialog closes. Each
                // pager child must be a FullMonthView1 or the cast throws.
                calendarEventDetailDialog.setOnDismissListener {
                    var pagerCount = calendar_view.getMonthViewPager().childCount
                    for (i in 0 until pagerCount) {
                        val monthView =
                            calendar_view.getMonthViewPager().getChildAt(i) as FullMonthView1
                        monthView.removeClickViews()
                    }
                }
                calendarEventDetailDialog.show()
            }
        }
    }

    override fun onClickTodoScheme(scheme: Calendar.Scheme, clickRect: RectF) {
        activity?.let { activity ->
            val eventBean = scheme.obj as CalendarEventBean
            val taskBean = eventBean.taskBean
            taskBean?.let {
                var taskDetailDialog =
                    TaskDetailDialog(activity, it) { taskBean, flag, taskDialog ->
                        if (flag == "delete") {
                            val tip = activity.getString(
                                R.string.dialog_delete_title,
                                "任务"
                            )
                            val delete = activity.getString(R.string.delete_tip)
                            val deleteDialog = DeleteDialog(activity, tip, delete)
                            deleteDialog.deleteCallBack = {
                                mPresenter.deleteTaskByUUID(
                                    taskBean.todo_uuid,
                                    taskBean.kr_uuid
                                )
                                deleteDialog.dismiss()
                                taskDialog.dismiss()
                            }
                            deleteDialog.show()
                        } else if (flag == "change") {
                            mPresenter.changeTodoStatus(taskBean)
                        }
                    }
                taskDetailDialog.setOnDismissListener {
                    var pagerCount = calendar_view.getMonthViewPager().childCount
                    for (i in 0 until pagerCount) {
                        val monthView =
                            calendar_view.getMonthViewPager().getChildAt(i) as FullMonthView1
                        monthView.removeClickViews()
                    }
                }
                taskDetailDialog.show()
            }
        }
    }

    /**
     * 点击日期，跳转到对应日期的日程列表
     */
    override fun onDateClick(evenList: List<Calendar.Scheme>?, dateLong: Long) {
        // Collects the beans behind the tapped day's schemes and opens the day list, titled like
        // "MM月dd日 EE".
        if (evenList == null) return
        val eventList: MutableList<CalendarEventBean> = ArrayList()
        for (i in evenList.indices) {
            val eventBean = evenList[i].obj as CalendarEventBean
            eventList.add(eventBean)
        }
        var title: String = DateUtils.getInstance().formatDate(dateLong, "MM月dd日 EE")
        OnDayCalendarListActivity.start(context, eventList, title, dateLong)
    }

    /**
     * A dragged range opens the new-schedule screen with its start and end as epoch seconds.
     */
    override fun onDateSelected(start: Calendar, end: Calendar) {
        context?.let {
            val eventBean = CalendarEventBean()
            eventBean.begin_time = (start.getTimeInMillis() / 1000).toString()
            eventBean.end_time = (end.getTimeInMillis() / 1000).toString()
            NewScheduleActivity.start(it, false, eventBean)
        }
    }

    /**
     * Scrolls to today with animation.
     */
    fun scrollToTodayCalendar() {
        val calendar = java.util.Calendar.getInstance()
        val currentYear = calendar[java.util.Calendar.YEAR]
        val currentMonth = calendar[java.util.Calendar.MONTH] + 1
        val currentDay = calendar[java.util.Calendar.DAY_OF_MONTH]
        LogUtils.checkEmpty("year", "$currentYear month:$currentMonth day:$currentDay")
        val calendarToday = Calendar()
        calendarToday.setYear(currentYear)
        calendarToday.setMonth(currentMonth)
        calendarToday.setDay(currentDay)
        scrollToCalendar(currentYear, currentMonth, currentDay, true)
    }

    /**
     * scrollToCalendar
     *
     * @param year   年
     * @param month  月
     * @param day    日
     * @param smooth true 有渐变动画  false没有渐变动画
     */
    fun scrollToCalendar(
        year: Int = calendar_view.getCurYear(),
        month: Int = calendar_view.getCurMonth(),
        day: Int = 15,
        smooth: Boolean = false
    ) {
        calendar_view.p(year, month, day, smooth)
    }


    fun showSystemCalendarDialog(eventBean: CalendarEventBean, eventId: String) {
        // The system-calendar lookup runs on the io scheduler and the dialog is built on the main
        // thread. Errors are only printed, and a null result shows nothing.
        Observable.just("")
            .map { t -> CalendarManager.findEventById(eventId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                run {
                    event?.let {
                        // The found event's dates are replaced by the clicked bean's times,
                        // converted from seconds to millisecond strings, before binding.
                        event.startDate = (eventBean.begin_time.toLong() * 1000).toString()
                        event.endDate = (eventBean.end_time.toLong() * 1000).toString()
                        activity?.let {
                            val eventDetailDialog = EventDetailDialog(it, it)
                            eventDetailDialog.bindEvent(event)
                            eventDetailDialog.setOnDismissListener {
                                var pagerCount = calendar_view.getMonthViewPager().childCount
                                for (i in 0 until pagerCount) {
                                    val monthView =
                                        calendar_view.getMonthViewPager()
                                            .getChildAt(i) as FullMonthView1
                                    monthView.removeClickViews()
                                }
                            }
                        }
                    }
                }
            }, { e -> e.printStackTrace() })
    }
}
