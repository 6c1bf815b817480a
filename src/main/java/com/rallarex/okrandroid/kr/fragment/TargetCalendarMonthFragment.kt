/*
 * Shows events on a month calendar grid by asking the presenter for events in a window two months
 * either side of the shown month, expanding recurring events into occurrences, clamping each to
 * that window and laying it out day by day as Calendar.Scheme entries. Layout state lives in two
 * maps, schemeMap (date key to a Calendar holding that day's schemes) and positionMap (date key to
 * the row slots already taken), which refreshData clears before each request so every load lays
 * out from scratch. Presenter results come back through initMonthDataSuccess into setMonthData,
 * then addCalendarSchceme, then setScheme, and finally setSchemeDate on the view. Clicks, drags
 * and range selections open detail, delete or creation screens, and presenter edits are followed
 * by further refreshes.
 */
package com.rallarex.okrandroid.kr.fragment

import android.graphics.Color
import android.graphics.RectF
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import calendarutils.CalendarRangeUtils
import calendarutils.CalendarScrollHelper

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.MonthViewPager
import com.haibin.calendarview.DelegateListeners as b
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.main.activity.OnDayCalendarListActivity
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.bean.EventModel
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.contract.CalendarEventMonthContract
import com.rallarex.okrandroid.main.dialog.CalendarEventDetailDialog
import com.rallarex.okrandroid.main.dialog.TaskDetailDialog
import com.rallarex.okrandroid.main.presenter.TargetCalendarEventMonthPresenter
import com.rallarex.okrandroid.myview.calendarview.FullMonthView1
import com.rallarex.okrmanagement.R

import app.calendar.EventDetailDialog

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Collections
import java.util.LinkedHashMap

import app.util.DateUtils
import app.util.LogUtils

import calendar.CalendarManager
import calendar.RecurrenceExpander

/**
 * One instance receives every callback from the calendar view and its delegate, and it receives
 * presenter results through the IView methods.
 */
class TargetCalendarMonthFragment : RxBaseFragment<TargetCalendarEventMonthPresenter>(),
    CalendarEventMonthContract.IView,
    MonthViewPager.c,
    b.b,
    b.a,
    CalendarView.n,
    CalendarView.k{

    /**
     * Passed unchanged to every initMonthData request made by initParams and refreshData; it stays
     * null until something outside sets it.
     */
    var selectFilter: FilterBean?=null

    /**
     * Keyed by the toString of a Calendar holding only year, month and day, so all schemes for one
     * date collect in a single Calendar entry; refreshData clears it before each reload.
     */
    private var schemeMap: MutableMap<String, Calendar> = LinkedHashMap()

    var sSchemeMap: MutableMap<String, Calendar> = LinkedHashMap()

    /**
     * For each date key, the row slots already given to schemes on that date, so a new bar can be
     * placed in the lowest slot not yet taken.
     */
    private var positionMap: MutableMap<String, MutableList<Int>> = LinkedHashMap()

    /**
     * Reset to 0 at the start of each addCalendarSchceme call and carried from one day of an event
     * to the next, so a multi-day bar tends to keep one row.
     */
    private var schemeInsertPosition = -1

    override fun initParams() {
        // Sets the shown month from the device clock; java.util.Calendar months start at 0, hence
        // the +1, and the day is left at its default.
        val calendar1=java.util.Calendar.getInstance()
        changeCalendar.year=calendar1.get(java.util.Calendar.YEAR)
        changeCalendar.month=calendar1.get(java.util.Calendar.MONTH)+1
        var array = getRangeDate(changeCalendar)
        var monthDateStart: Long = array[0]
        var monthDateEnd: Long = array[1]
        mPresenter.initMonthData(monthDateStart, monthDateEnd,selectFilter)
    }

    /**
     * Turns raw beans into displayable items: all-day events take their bounds from
     * begin_date/end_date parsed to day millis, timed events from begin_time/end_time seconds
     * times 1000, and startTime/endTime are written back on the bean in seconds. Non-recurring
     * beans pass through as they are, while recurring ones are replaced by the occurrences
     * RecurrenceExpander yields inside the range. A null or empty list gives an empty result.
     */
    private fun getModelList(startTimeMillis: Long, endTimeMillis: Long, allSchemeDatas: List<CalendarEventBean>?): MutableList<CalendarEventBean> {
        val modelList = mutableListOf<CalendarEventBean>()
        if (null!=allSchemeDatas&&allSchemeDatas.isNotEmpty()) {
            synchronized(this) {
                if (allSchemeDatas.size <= 0) {
                    return modelList
                }
                allSchemeDatas.forEach {
                    val isAllDayEvent = it.is_all_day == 1
                    val tempStartTime = if (isAllDayEvent) DateUtils.getInstance().parseDayToMillis(it.begin_date) else it.begin_time.toLong() * 1000L
                    val tempEndTime = if (isAllDayEvent) DateUtils.getInstance().parseDayToMillis(it.end_date) else it.end_time.toLong() * 1000L
                    var rRule = it.recurrence_rule
                    it.startTime = if (isAllDayEvent) (DateUtils.getInstance().parseDayToMillis(it.begin_date) / 1000L).toString() else it.begin_time
                    it.endTime = if (isAllDayEvent) (DateUtils.getInstance().parseDayToMillis(it.end_date) / 1000L).toString() else it.end_time
                    // An event counts as recurring when recurrence_rule is "1" or r_rule is
                    // non-empty.
                    if (rRule == "1" || it.r_rule.isNotEmpty()) {
                        //重复日程
                        var rangeStartTime = startTimeMillis
                        // An occurrence that began before the window can still overlap it, so for
                        // a multi-day event the search start is pulled back by its span; with
                        // daysBetween at 2, rangeStartTime moves back 2 × 86400000 ms.
                        var differentDay = DateUtils.getInstance().isDifferentDay(tempStartTime, tempEndTime)
                        if (differentDay) {
                            //有可能前一天有跨天的
                           val dayBetween = DateUtils.getInstance().daysBetween(tempStartTime, tempEndTime)
                            rangeStartTime = rangeStartTime - ONE_DAY * dayBetween
                        }
                        // A null result from the expander adds nothing.
                        val expandRecurrenceArrayList = RecurrenceExpander.getInstance().expandRecurrence(tempStartTime, it, rangeStartTime, endTimeMillis)
                        expandRecurrenceArrayList?.let { list ->
                            modelList.addAll(list)
                        }
                    } else {
                        it.startTime = if (isAllDayEvent) (DateUtils.getInstance().parseDayToMillis(it.begin_date) / 1000L).toString() else it.begin_time
                        it.endTime = if (isAllDayEvent) (DateUtils.getInstance().parseDayToMillis(it.end_date) / 1000L).toString() else it.end_time
                        modelList.add(it)
                    }
                }
                return modelList
            }
        }
        return modelList
    }

    /**
     * Returns the window used for loading: the first day of the given month, moved back two months
     * and forward two months. For month 5 the window runs from day 1 of month 3 to day 1 of month
     * 7.
     */
    private fun getRangeDate(selectedCalendar: Calendar): LongArray {
        val dateLong = LongArray(2)
        val year = selectedCalendar.year
        val month = selectedCalendar.month
        var dateStr = "$year-$month-1"
        LogUtils.checkEmpty("getRangeDate",dateStr)
        val firstCalendar = DateUtils.getInstance().parseWithPattern(dateStr,"yyyy-MM-dd")
        val first = DateUtils.getInstance().minusMonths(firstCalendar,2)
        val end=DateUtils.getInstance().plusMonths(firstCalendar, 2)
        LogUtils.checkEmpty("firstYear","${first[java.util.Calendar.YEAR]} firstMonth:${first[java.util.Calendar.MONTH] + 1} firstDay:${first[java.util.Calendar.DAY_OF_MONTH]} lastYear:${end[java.util.Calendar.YEAR]} lastMonth:${end[java.util.Calendar.MONTH] + 1} lastDay:${end[java.util.Calendar.DAY_OF_MONTH]}")
        dateLong[0] = first.timeInMillis
        dateLong[1] = end.timeInMillis
        return dateLong
    }

    /**
     * Builds a date-only Calendar whose toString is used as the key in schemeMap and positionMap,
     * so time fields never split one day into two keys.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        return calendar
    }

    /**
     * Holds the month currently shown; the month change listener updates it and refreshData
     * derives its load window from it.
     */
    var changeCalendar=Calendar()

    override fun initView(view: View?) {
        requireView().findViewById<CalendarView>(R.id.calendar_view).v()
        year = requireView().findViewById<CalendarView>(R.id.calendar_view).curYear
        month = requireView().findViewById<CalendarView>(R.id.calendar_view).curMonth
        // The header reads as year, then 年, then month, then 月.
        requireView().findViewById<TextView>(R.id.calendar_month).text = (year.toString() + "年" + month + "月")
        // A month change only updates the header and changeCalendar (day set to 1) and does not
        // reload by itself; a reload comes from onCachePagerChange, onResume or an event-bus post.
        requireView().findViewById<CalendarView>(R.id.calendar_view).setOnMonthChangeListener { year, month ->
            this.year = year
            this.month = month
            requireView().findViewById<TextView>(R.id.calendar_month).text = year.toString() + "年" + month + "月"
            changeCalendar.year=year
            changeCalendar.month=month
            changeCalendar.day=1
        }
        requireView().findViewById<CalendarView>(R.id.calendar_view).getmDelegate().setOnDateClickListener(this)
        requireView().findViewById<CalendarView>(R.id.calendar_view).getmDelegate().setOnCalendarClickListener(this)
        requireView().findViewById<CalendarView>(R.id.calendar_view).setOnDragMonthSchemeListener(this)
        requireView().findViewById<CalendarView>(R.id.calendar_view).setOnRangeSelectChangeListener(this)
        requireView().findViewById<CalendarView>(R.id.calendar_view).monthViewPager.setOnSetSchemeListener(this)
        requireView().findViewById<CalendarView>(R.id.calendar_view).getmDelegate().A0(true)

        // Any post on this key reloads the grid, and the observer is bound to this fragment's
        // lifecycle.
        LiveEventBus
            .get("live_event_bus_key_refresh_month_view", String::class.java)
            .observe(this, {
               refreshData()
            })
    }

    /**
     * Works out the week-aligned start and end of the paged month and logs them, then reloads
     * through refreshData, which uses its own two-month window from changeCalendar.
     */
    override fun onCachePagerChange(year: Int, month: Int) {
        LogUtils.checkEmpty("onCachePagerChange","year : $year month:$month")
        val date = DateUtils.getInstance().buildMonthStart(year, month)
        val monthDateStart= CalendarRangeUtils.getMonthStartMillis(date,weekStart)
        val monthDateEnd=CalendarRangeUtils.getMonthEndMillis(date,weekStart)
        LogUtils.checkEmpty("monthDateStart",DateUtils.getInstance().formatDate(monthDateStart,"yyyy-MM-dd HH:mm:ss")+" monthDateEnd:"+DateUtils.getInstance().formatDate(monthDateEnd,"yyyy-MM-dd HH:mm:ss"))
        refreshData()
    }

    /**
     * Expands and sorts the events, clamps each one to the given window and lays it out, then
     * hands schemeMap to the view. When nothing is left, the view still gets schemeMap, which
     * refreshData emptied before the request, so old marks are dropped.
     */
    private fun setMonthData(firstDateMillis: Long, lastDateMillis: Long, list: List<CalendarEventBean>) {
        val modelList=getModelList(firstDateMillis,lastDateMillis,list)
        if (modelList.size <= 0) {
            requireView().findViewById<CalendarView>(R.id.calendar_view).setSchemeDate(schemeMap)
            return
        }
        sortList(modelList)
        // Bounds are compared as zero-padded "yyyy-MM-dd HH:mm" strings, whose text order matches
        // time order; differences of less than a minute are ignored.
        val stdStartTime: String = DateUtils.getInstance().formatMillis(firstDateMillis, "yyyy-MM-dd HH:mm")
        val stdEndTime: String = DateUtils.getInstance().formatMillis(lastDateMillis, "yyyy-MM-dd HH:mm")
        modelList.indices.forEach {
            val startCalendar = Calendar()
            val endCalendar = Calendar()
            val model = modelList[it]
            val calendar=java.util.Calendar.getInstance()
            val tempStartTime = model.startTime.toLong() * 1000L
            val tempEndTime = model.endTime.toLong() * 1000L
            val days = DateUtils.getInstance().daysBetween(tempStartTime, tempEndTime)
            // startType becomes 1, the multi-day type, when daysBetween reports at least one day
            // between start and end; otherwise it is 0.
            val startType: Int = if (days + 1 > 1) 1 else 0
            val startStrTime = DateUtils.getInstance().formatMillis(tempStartTime, "yyyy-MM-dd HH:mm")
            val endStrTime = DateUtils.getInstance().formatMillis(tempEndTime, "yyyy-MM-dd HH:mm")
            // An event starting before the window is drawn from the window start, so recurring or
            // long events don't add days outside the loaded range.
            if (startStrTime < stdStartTime) {
                calendar.timeInMillis=firstDateMillis
                startCalendar.year = calendar[java.util.Calendar.YEAR]
                startCalendar.month = calendar[java.util.Calendar.MONTH] + 1
                startCalendar.day = calendar[java.util.Calendar.DAY_OF_MONTH]
                startCalendar.hour = calendar[java.util.Calendar.HOUR_OF_DAY]
                startCalendar.minute = calendar[java.util.Calendar.MINUTE]
                startCalendar.second = calendar[java.util.Calendar.SECOND]
            } else {
                //开始时间在范围里面
                calendar.timeInMillis=tempStartTime
                startCalendar.year = calendar[java.util.Calendar.YEAR]
                startCalendar.month = calendar[java.util.Calendar.MONTH] + 1
                startCalendar.day = calendar[java.util.Calendar.DAY_OF_MONTH]
                startCalendar.hour = calendar[java.util.Calendar.HOUR_OF_DAY]
                startCalendar.minute = calendar[java.util.Calendar.MINUTE]
                startCalendar.second = calendar[java.util.Calendar.SECOND]
            }
            // Likewise, an end after the window is cut back to the window end.
            if (endStrTime > stdEndTime) {
                //结束时间不在范围里面
                calendar.timeInMillis=lastDateMillis
                endCalendar.year = calendar[java.util.Calendar.YEAR]
                endCalendar.month = calendar[java.util.Calendar.MONTH] + 1
                endCalendar.day = calendar[java.util.Calendar.DAY_OF_MONTH]
                endCalendar.hour = calendar[java.util.Calendar.HOUR_OF_DAY]
                endCalendar.minute = calendar[java.util.Calendar.MINUTE]
                endCalendar.second = calendar[java.util.Calendar.SECOND]
            } else {
                //结束时间在范围里面
                calendar.timeInMillis=tempEndTime
                endCalendar.year = calendar[java.util.Calendar.YEAR]
                endCalendar.month = calendar[java.util.Calendar.MONTH] + 1
                endCalendar.day = calendar[java.util.Calendar.DAY_OF_MONTH]
                endCalendar.hour = calendar[java.util.Calendar.HOUR_OF_DAY]
                endCalendar.minute = calendar[java.util.Calendar.MINUTE]
                endCalendar.second = calendar[java.util.Calendar.SECOND]
            }
            // Only the drawn span is clamped; setScheme still fills the scheme's startDate and
            // endDate from the model's own times.
            addCalendarSchceme(startCalendar, endCalendar, model, startType)
        }
        requireView().findViewById<CalendarView>(R.id.calendar_view).setSchemeDate(schemeMap)
    }

    /**
     *
     * @param startCalendar 日程开始时间的Calendar对象
     * @param endCalendar 日程结束时间的Calendar对象
     * @param eventModel 日程事件对象
     * @param type 日程标记类型
     */
    fun addCalendarSchceme(startCalendar: Calendar, endCalendar: Calendar, eventModel: CalendarEventBean, type: Int) {
        // Lays one event across the days from start to end: with daysBetween at 2 the loop runs
        // for i = 0, 1, 2, passing remaining counts 3, 2, 1 to setScheme. Each step adds a fixed
        // ONE_DAY to the start millis.
        schemeInsertPosition = 0
        val startTimeMillis = startCalendar.timeInMillis
        val endTimeMillis = endCalendar.timeInMillis
        val daysBetween = DateUtils.getInstance().daysBetween(startTimeMillis, endTimeMillis)
        val dayNum = daysBetween + 1
        val calendar=java.util.Calendar.getInstance()
        for (i in 0 until dayNum) {
            val millis = startTimeMillis + ONE_DAY * i
            calendar.timeInMillis=millis
            val calendarItemLong = Calendar()
            calendarItemLong.year=calendar[java.util.Calendar.YEAR]
            calendarItemLong.month=calendar[java.util.Calendar.MONTH]+1
            calendarItemLong.day=calendar[java.util.Calendar.DAY_OF_MONTH]
            calendarItemLong.week=calendar[java.util.Calendar.DAY_OF_WEEK]
            // i is the day's index within the event, and dayNum - i is the number of days left
            // including this one.
            setScheme(calendarItemLong,eventModel,eventModel.kr_target_color,i,type,dayNum-i)
        }
    }

    /**
     * Millis of the day on which the current bar segment begins; it is set on the event's first
     * day and on each week-start day, then copied into every scheme placed after it.
     */
    private var theFirstMillis=0L
    /**
     * 24 hours in milliseconds.
     */
    private val ONE_DAY=86400000L

    /**
     * Builds the scheme for one day of one event, with the title's line breaks removed;
     * Color.parseColor throws IllegalArgumentException if kr_target_color is not a colour string.
     * On the first scheme for a date it creates the day's Calendar, otherwise it skips duplicates
     * and appends to the existing list, in both cases recording the row slot it takes in
     * positionMap.
     */
    private fun setScheme(calendar: Calendar, eventModel: CalendarEventBean, color: String, dayNum:Int, type: Int,remainNum:Int) {
        val day = calendar.day
        val month = calendar.month
        val year = calendar.year
        val scheme = Calendar.Scheme(type,Color.parseColor(color),eventModel.title.replace("\n",""))
        scheme.schemeId=eventModel.event_uuid
        scheme.isSystemCalendar=eventModel.isSystemCalendar
        scheme.isAllDay=eventModel.allDay
        scheme.startDate=eventModel.startTime.toLong()*1000L
        scheme.endDate=eventModel.endTime.toLong()*1000L
        scheme.isTask=eventModel.multiType==3
        // Days remaining in the event, counting this one.
        scheme.daysCount=remainNum
        scheme.obj=eventModel
        val calendarStr = getSchemeCalendar(year, month, day).toString()
        val schemeCalendar = schemeMap[calendarStr]
        if (null == schemeCalendar) {
            val cal = Calendar()
            cal.year=year
            cal.month=month
            cal.day=day
            var schemePositionItem = positionMap[calendarStr]
            if (null == schemePositionItem) {
                schemePositionItem = mutableListOf<Int>()
                positionMap[calendarStr] = schemePositionItem
            }else{
                // Moves past every slot already taken on this date, so the bar never shares a row
                // with earlier schemes here.
                while(schemePositionItem.contains(schemeInsertPosition)){
                    schemeInsertPosition += 1
                }
            }
            // Index 0 is the event's first day, which starts a bar segment.
            if(dayNum==0){
                scheme.isStart=true
                theFirstMillis=calendar.timeInMillis
            }
            // weekStart is 1, which equals java.util.Calendar.SUNDAY because week comes from
            // DAY_OF_WEEK. A multi-day event reaching that column starts a new segment on the next
            // grid row, and on later days its slot is searched again from 0 so the bar can move up
            // to the lowest free row.
            if(type==1&&calendar.week== weekStart){
                scheme.isStart=true
                theFirstMillis=calendar.timeInMillis
                if(dayNum>0){
                    schemeInsertPosition=0
                    while(schemePositionItem.contains(schemeInsertPosition)){
                        schemeInsertPosition += 1
                    }
                }
            }
            scheme.theFirstMillis=theFirstMillis
            scheme.position=schemeInsertPosition
            schemePositionItem.add(schemeInsertPosition)
            cal.addScheme(scheme)
            schemeMap[calendarStr] = cal
        } else {
            // Non-recurring events are matched by event_uuid alone, which stops one event being
            // added twice to the same date.
            val schemes = schemeCalendar.schemes
            if(eventModel.recurrence_rule!="1"&&eventModel.r_rule.isEmpty()){
                //需要特殊检测日程代办重复、添加问题
                for(i in schemes.indices){
                    if(TextUtils.equals(schemes[i].schemeId,eventModel.event_uuid)){
                        return
                    }
                }
            }else{
                // Occurrences of a recurring event share one event_uuid, so a match also needs an
                // equal start+end sum; occurrences at different times give different sums and are
                // all kept.
                for(i in schemes.indices){
                    val scheme = schemes[i]
                    val start = scheme.startDate
                    val end=scheme.endDate
                    val startTime=eventModel.startTime.toLong()*1000L
                    val endTime=eventModel.endTime.toLong()*1000L
                    if(TextUtils.equals(scheme.schemeId,eventModel.event_uuid)&&(start+end==startTime+endTime)){
                        return
                    }
                }
            }
            var schemePositionItem = positionMap[calendarStr]
            if (null == schemePositionItem) {
                schemePositionItem = mutableListOf<Int>()
                positionMap[calendarStr] = schemePositionItem
            }
            // For a multi-day event the free-slot search runs on its first day only; later days
            // keep the slot carried from the day before, so the bar stays on one row, unless a new
            // week row starts.
            if(type==1){
                if(dayNum==0){
                    while(schemePositionItem.contains(schemeInsertPosition)){
                        schemeInsertPosition += 1
                    }
                }
                val week=calendar.week
                if(dayNum==0){
                    scheme.isStart=true
                    theFirstMillis=calendar.timeInMillis
                }
                if(week== weekStart){
                    scheme.isStart=true
                    theFirstMillis=calendar.timeInMillis
                    schemeInsertPosition=0
                    while(schemePositionItem.contains(schemeInsertPosition)){
                        schemeInsertPosition += 1
                    }
                }
            }else{
                // A single-day scheme starts its own segment on this day and takes the lowest free
                // slot at or above the current one.
                theFirstMillis=calendar.timeInMillis
                while(schemePositionItem.contains(schemeInsertPosition)){
                    schemeInsertPosition += 1
                }
            }
            scheme.theFirstMillis=theFirstMillis
            scheme.position=schemeInsertPosition
            schemePositionItem.add(schemeInsertPosition)
            schemes.add(scheme)
        }
    }

    /**
     * Orders events so that, on the same start day, longer spans come first and ties go to the
     * earlier start; across days the earlier start wins. For two events starting on one day, one
     * spanning three days and one a single day, the three-day one is placed first and so takes
     * lower slots before the short one. If a time string does not parse, the exception is printed
     * and the pair counts as equal.
     */
    private fun sortList(list: MutableList<CalendarEventBean>) {
        synchronized(this) {
            Collections.sort(list) { o1: CalendarEventBean, o2: CalendarEventBean ->
                try {
                    val startLong1 = o1.startTime.toLong() * 1000L
                    val endLong1 = o1.endTime.toLong() * 1000L
                    val startLong2 = o2.startTime.toLong() * 1000L
                    val endLong2 = o2.endTime.toLong() * 1000L
                    val days1 = DateUtils.getInstance().daysBetween(startLong1, endLong1)
                    val days2 = DateUtils.getInstance().daysBetween(startLong2, endLong2)
                    //同一天
                    val s1 = DateUtils.getInstance().formatEpochDay(startLong1)
                    val s2 = DateUtils.getInstance().formatEpochDay(startLong2)
                    if (s1 == s2) {
                        if (days1 == days2) {
                            return@sort startLong1.compareTo(startLong2)
                        }
                        return@sort days2.compareTo(days1)
                    }
                    return@sort startLong1.compareTo(startLong2)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                0
            }
        }
    }

    /**
     * A null list is ignored, so the view keeps the schemes it last received.
     */
    override fun initMonthDataSuccess(firstDateMillis: Long, lastDateMillis: Long, list: List<CalendarEventBean>?) {
        if(list!=null)
            setMonthData(firstDateMillis,lastDateMillis,list)
    }

    /**
     * A range selection opens the new-schedule screen prefilled with the range in epoch seconds.
     */
    override fun onDateSelected(start: Calendar, end: Calendar) {
        if(context!=null){
            val modelEntity=CalendarEventBean()
            modelEntity.begin_time=(start.timeInMillis/1000L).toString()
            modelEntity.end_time=(end.timeInMillis/1000L).toString()
            NewScheduleActivity.start(requireContext(), false,modelEntity,newKrTb)
        }
    }

    override fun onClickCalendar(calendar: Calendar?) {
    }

    fun onClickOtherCalendar(calendar: Calendar?) {
        TODO("Not yet implemented")
    }

    /**
     * Toggles completion only when the event carries a task; the cast throws if obj is not a
     * CalendarEventBean.
     */
    override fun onCheckTodoScheme(scheme: Calendar.Scheme) {
        val model = scheme.obj as CalendarEventBean
        model.taskBean?.let {
            mPresenter.changeTodoStatus(it)
        }
    }

    /**
     * Defaults are read from the view at call time, and the day defaults to 15.
     */
    fun scrollToCalendar(
        year: Int = requireView().findViewById<CalendarView>(R.id.calendar_view).curYear,
        month: Int = requireView().findViewById<CalendarView>(R.id.calendar_view).curMonth,
        day: Int = 15,
        smooth: Boolean = false
    ) {
        requireView().findViewById<CalendarView>(R.id.calendar_view).p(year, month, day, smooth)
    }

    /**
     * Mirrors the shown year and month; both stay null until initView runs.
     */
    var year: Int? = null

    var month: Int? = null

    override fun setLayoutId(): Int = R.layout.fragment_calendar_month

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    val weekStart=1

    /**
     * Both layout maps are emptied before the request, so the result is laid out from scratch; the
     * load is skipped unless both window bounds are positive.
     */
    override fun refreshData(){
        var array = getRangeDate(changeCalendar)
        var monthDateStart: Long = array[0]
        var monthDateEnd: Long = array[1]
        if(monthDateStart>0L&&monthDateEnd>0L){
            positionMap.clear()
            schemeMap.clear()
            mPresenter.initMonthData(monthDateStart, monthDateEnd,selectFilter)
        }
    }

    /**
     * System-calendar events are looked up again by uuid in showSystemCalendarDialog, while app
     * events open a detail dialog whose "delete" action asks for confirmation and then deletes
     * through the presenter by source.
     */
    override fun onClickScheme(scheme: Calendar.Scheme, clickRect: RectF?) {
        activity?.let {
            val model = scheme.obj as CalendarEventBean
            if (model.isSystemCalendar) {
                model.event_uuid?.let {
                    showSystemCalendarDialog(model, it)
                }
            } else {
                val dialog=CalendarEventDetailDialog(it,model) { taskBean: CalendarEventBean, s:String, taskDetailDialog:CalendarEventDetailDialog->
                    if(s=="delete"){
                        // The title resource is filled with the word 任务.
                        val dialog=DeleteDialog(it,it.getString(R.string.dialog_delete_title,"任务"),it.getString(R.string.delete_tip))
                        dialog.deleteCallBack = {
                            if(taskBean.isSystemCalendar){
                                taskBean.event_uuid?.let {uuid->
                                    mPresenter.deleteSystemCalendarEventByUuid(it,uuid)
                                }
                            }else{
                                mPresenter.deleteCalendarEventByUuid(taskBean.event_uuid)
                            }
                            dialog.dismiss()
                            taskDetailDialog.dismiss()
                        }
                        dialog.show()
                    }
                }
                // Closing the dialog clears click highlights on every month page; the cast assumes
                // each child of the pager is a FullMonthView1.
                dialog.setOnDismissListener {
                    //取消点击事件
                    val count = requireView().findViewById<CalendarView>(R.id.calendar_view).monthViewPager.childCount
                    for (i in 0 until count){
                         val childAt = requireView().findViewById<CalendarView>(R.id.calendar_view).monthViewPager.getChildAt(i)
                        (childAt as FullMonthView1).removeClickViews()
                    }
                }
                dialog.show()
            }
        }
    }

    override fun onClickTodoScheme(scheme: Calendar.Scheme, clickRect: RectF) {
        activity?.let {
            val model = scheme.obj as CalendarEventBean
            model.taskBean?.let { task ->
                val dialog=TaskDetailDialog(it,task) { taskBean: TaskBean, s:String, taskDetailDialog:TaskDetailDialog->
                    if(s=="delete"){
                        val dialog=DeleteDialog(it,it.getString(R.string.dialog_delete_title,"任务"),it.getString(R.string.delete_tip))
                        dialog.deleteCallBack = {
                            mPresenter.deleteTaskByUUID(taskBean.todo_uuid,taskBean.kr_uuid)
                            dialog.dismiss()
                            taskDetailDialog.dismiss()
                        }
                        dialog.show()
                    }else if(s=="change"){
                        mPresenter.changeTodoStatus(taskBean)
                    }
                }
                dialog.setOnDismissListener {
                    //取消点击事件
                    val count = requireView().findViewById<CalendarView>(R.id.calendar_view).monthViewPager.childCount
                    for (i in 0 until count){
                        val childAt = requireView().findViewById<CalendarView>(R.id.calendar_view).monthViewPager.getChildAt(i)
                        (childAt as FullMonthView1).removeClickViews()
                    }
                }
                dialog.show()
            }
        }
    }

    /**
     * A tap on an empty time proposes a one-hour event: 3600000 ms is added, so a 09:00 start
     * gives a 10:00 end.
     */
    override fun onClickNewCalendar(startTime: Long) {
        if(context!=null){
            val modelEntity=CalendarEventBean()
            modelEntity.begin_time=(startTime/1000L).toString()
            modelEntity.end_time=((startTime+3600000L)/1000L).toString()
            NewScheduleActivity.start(requireContext(), false,modelEntity,newKrTb)
        }
    }

    /**
     * Passed along to the new-schedule screen and the day list screen.
     */
    var newKrTb: KRTb? = null

    /**
     * Paging to the previous and next month is handed to CalendarScrollHelper with this fragment.
     */
    override fun onScrollLast() {
        CalendarScrollHelper.scrollLast(this)
    }

    override fun onScrollNext() {
        CalendarScrollHelper.scrollNext(this)
    }

    /**
     * Smoothly scrolls to today's date from the device clock, with the month converted from its
     * 0-based field.
     */
    fun scrollToTodayCalendar() {
        val calendar=java.util.Calendar.getInstance()
        val year=calendar[java.util.Calendar.YEAR]
        val month=calendar[java.util.Calendar.MONTH]+1
        val day=calendar[java.util.Calendar.DAY_OF_MONTH]
        LogUtils.checkEmpty("year","$year month:$month day:$day")
        val cal=Calendar()
        cal.year=year
        cal.month=month
        cal.day=day
        scrollToCalendar(year,month,day,true)
    }

    /**
     * After a drag ends, the new bounds are written to the model in seconds and saved through the
     * system-calendar or app update path, depending on the event's source.
     */
    override fun onDragSchemeFinish(
        dragStartDateMillis: Long,
        dragEndDateMillis: Long,
        dragScheme: Calendar.Scheme
    ) {
        //日历缩放松手时
        val model = dragScheme.obj as CalendarEventBean
        model.begin_time=(dragStartDateMillis/1000L).toString()
        model.end_time=(dragEndDateMillis/1000L).toString()
        if(model.isSystemCalendar){
            mPresenter.updateSystemCalendarEvent(model)
        }else{
            mPresenter.updateCalendarEvent(model)
        }
    }

    override fun onDateClick(list: MutableList<Calendar.Scheme>?, l: Long?) {
        // A null date throws here because of !!.
        onDateClick(list, l!!)
    }

    /**
     * Collects the day's events from their schemes and opens the day list titled in the "MM月dd日
     * EE" pattern; a null list does nothing.
     */
    fun onDateClick(evenList: MutableList<Calendar.Scheme>?,dateLong: Long) {
        if(null!=evenList){
            val list= mutableListOf<CalendarEventBean>()
            evenList.forEach {
                val model = it.obj as CalendarEventBean
                list.add(model)
            }
            OnDayCalendarListActivity.start(context,list,DateUtils.getInstance().formatDate(dateLong,"MM月dd日 EE"),dateLong,newKrTb)
        }
    }

    fun showSystemCalendarDialog(
        eventBean: CalendarEventBean,
        eventId: String
    ) {
        // The lookup runs on an io scheduler and its result is handled on the main thread; the
        // event's times are replaced by the bean's times converted to millis, and errors are only
        // printed.
        Observable.just("").map { CalendarManager.findEventById(eventId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model: EventModel? ->
                if (model != null) {
                    model.startDate= (eventBean.begin_time.toLong()*1000L).toString()
                    model.endDate=(eventBean.end_time.toLong()*1000L).toString()
                    activity.let {
                        if(null!=it){
                            val dialog=EventDetailDialog(it,it)
                            dialog.bindEvent(model)
                            dialog.setOnDismissListener {
                                //取消点击事件
                                val count = requireView().findViewById<CalendarView>(R.id.calendar_view).monthViewPager.childCount
                                for (i in 0 until count){
                                    val childAt = requireView().findViewById<CalendarView>(R.id.calendar_view).monthViewPager.getChildAt(i)
                                    (childAt as FullMonthView1).removeClickViews()
                                }
                            }
                        }
                    }

                }
            }, { e -> e.printStackTrace() })
    }

    /**
     * After a delete, the grid reloads so the removed event's schemes disappear.
     */
    override fun deleteCalendarEventSuccess() {
        refreshData()
    }

}
