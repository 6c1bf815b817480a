/*
 * Loads calendar events for whole years from the local database and from the device calendar,
 * merges them, and reshapes them into a flat list of date headers, each followed by that date's
 * events. Each load method computes a start and end timestamp, runs both queries inside
 * Observable.map, passes the merged list through getTaskData, and hands the result to a view
 * callback through switchToMainThread. Deletion and the bus-driven refresh request also report
 * back through mView, which may be null.
 */
package com.rallarex.okrandroid.main.presenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.util.DateUtils
import calendar.CalendarManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.contract.CalendarEventListContract
import com.rallarex.okrandroid.tool.function.toDateString
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Calendar
import java.util.TreeMap

class CalendarEventListPresenter : RxPresenter<CalendarEventListContract.IView>(),
    CalendarEventListContract.IPresenter {

    /**
     * Groups events by the string from secondsToDateString, with keys ordered by plain string
     * comparison. Each key yields a header bean (multiType 1, taskShowTime set to the key)
     * followed by its events sorted by taskShowTime. A key with no events yields one multiType 2
     * bean instead. A null eventList returns an empty list.
     */
    fun getTaskData(year: Int, eventList: List<CalendarEventBean>?): MutableList<CalendarEventBean> {
        val mTaskList: MutableList<CalendarEventBean> = ArrayList()
        eventList?.let {
            val mTaskMap = TreeMap<String, MutableList<CalendarEventBean>> { lhs, rhs ->
                lhs.compareTo(
                    rhs
                )
            }
            val calendar = Calendar.getInstance()
            // Today's key is seeded only when year is the current year or -1, so a day with no
            // events still shows a header and an empty placeholder. An event whose key equals
            // today's key joins that list. Example: events on A and C, with today B having none,
            // gives header A, A's events, header B, placeholder, header C, C's events.
            if (calendar.get(Calendar.YEAR) == year || year == -1) {
                mTaskMap[calendar.toDateString("yyyy-MM-dd")] = ArrayList()
            }

            for (i in it) {
                val stringKey = DateUtils.getInstance().secondsToDateString(i.taskShowTime)
                val mKeyList: MutableList<CalendarEventBean> = mTaskMap[stringKey]
                    ?: ArrayList()
                mKeyList.add(i)
                mTaskMap[stringKey] = mKeyList
            }

            val mapIterator = mTaskMap.entries.iterator()
            while (mapIterator.hasNext()) {
                val mEntry = mapIterator.next()
                val mEntryKey = mEntry.key
                val mEntryKeyList = mEntry.value

                val mKeyBean = CalendarEventBean()
                mKeyBean.taskShowTime = mEntryKey
                mKeyBean.multiType = 1
                mTaskList.add(mKeyBean)

                if (mEntryKeyList.size == 0) {
                    val mKeyValueBean = CalendarEventBean()
                    mKeyValueBean.multiType = 2
                    mTaskList.add(mKeyValueBean)
                } else {
                    mEntryKeyList.sortWith { lhs, rhs ->
                        lhs.taskShowTime.compareTo(rhs.taskShowTime)
                    }
                    mTaskList.addAll(mEntryKeyList)
                }
            }
        }
        return mTaskList
    }

    override fun initFirstYearData(fragment: Fragment, year: Int, filterBean: FilterBean?) {
        val mCalendar = Calendar.getInstance()
        // Month 0 is January, and getInstance carries the current milliseconds, which the next
        // line clears so the start falls exactly on midnight of January 1.
        mCalendar.set(year, 0, 1, 0, 0, 0)
        mCalendar.set(Calendar.MILLISECOND, 0)
        // Both bounds are in seconds, and the end is midnight of the following January 1.
        val mStartTimeSpan = mCalendar.timeInMillis / 1000
        mCalendar.add(Calendar.YEAR, 1)
        val mEndTimeSpan = mCalendar.timeInMillis / 1000
        // just("a") only seeds the stream; the queries run inside map, so they execute when
        // switchToMainThread subscribes.
        val mObservable = Observable.just("a").map {
            // The database query takes seconds as strings, while the device calendar query takes
            // milliseconds, hence the multiplication by 1000. The returned list must be mutable
            // for addAll.
            val mList = DbSelectTool.selectCalendarEventListByCalendarRange(
                mStartTimeSpan.toString(),
                mEndTimeSpan.toString(),
                filterBean
            )
            val mOwnCalendarList = CalendarManager.queryCalendarEvents(
                mStartTimeSpan * 1000,
                mEndTimeSpan * 1000
            )
            mList.addAll(mOwnCalendarList)
            getTaskData(year, mList)
        }
        switchToMainThread(mObservable, {
            mView?.initFirstYearDataSuccess(it)
        })
    }

    /**
     * Uses the same range, queries and merge as initFirstYearData; only the view callback differs.
     */
    override fun initLastYearData(year: Int, filterBean: FilterBean?) {
        val mCalendar = Calendar.getInstance()
        mCalendar.set(year, 0, 1, 0, 0, 0)
        mCalendar.set(Calendar.MILLISECOND, 0)
        val mStartTimeSpan = mCalendar.timeInMillis / 1000
        mCalendar.add(Calendar.YEAR, 1)
        val mEndTimeSpan = mCalendar.timeInMillis / 1000
        val mObservable = Observable.just("a").map {
            val mList = DbSelectTool.selectCalendarEventListByCalendarRange(
                mStartTimeSpan.toString(),
                mEndTimeSpan.toString(), filterBean
            )
            val mOwnCalendarList = CalendarManager.queryCalendarEvents(
                mStartTimeSpan * 1000,
                mEndTimeSpan * 1000
            )
            mList.addAll(mOwnCalendarList)
            getTaskData(year, mList)
        }
        switchToMainThread(mObservable, {
            mView?.initLastYearDataSuccess(it)
        })
    }

    /**
     * Also repeats the one-year range and merge, reporting through initNextYearDataSuccess.
     */
    override fun initNextYearData(year: Int, filterBean: FilterBean?) {
        val mCalendar = Calendar.getInstance()
        mCalendar.set(year, 0, 1, 0, 0, 0)
        mCalendar.set(Calendar.MILLISECOND, 0)
        val mStartTimeSpan = mCalendar.timeInMillis / 1000
        mCalendar.add(Calendar.YEAR, 1)
        val mEndTimeSpan = mCalendar.timeInMillis / 1000
        val mObservable = Observable.just("a").map {
            val mList = DbSelectTool.selectCalendarEventListByCalendarRange(
                mStartTimeSpan.toString(),
                mEndTimeSpan.toString(), filterBean
            )
            val mOwnCalendarList = CalendarManager.queryCalendarEvents(
                mStartTimeSpan * 1000,
                mEndTimeSpan * 1000
            )
            mList.addAll(mOwnCalendarList)
            getTaskData(year, mList)
        }
        switchToMainThread(mObservable, {
            mView?.initNextYearDataSuccess(it)
        })
    }

    override fun initRefreshData(startYear: Int, endYear: Int, filterBean: FilterBean?) {
        val mCalendar = Calendar.getInstance()
        mCalendar.set(startYear, 0, 1, 0, 0, 0)
        mCalendar.set(Calendar.MILLISECOND, 0)
        val mStartTimeSpan = mCalendar.timeInMillis / 1000
        // The range covers every year from startYear through endYear inclusive. For example,
        // startYear N and endYear N+1 add 2 years, ending at January 1 of N+2.
        mCalendar.add(Calendar.YEAR, endYear - startYear + 1)
        val mEndTimeSpan = mCalendar.timeInMillis / 1000
        val mObservable = Observable.just("a").map {
            val mList = DbSelectTool.selectCalendarEventListByCalendarRange(
                mStartTimeSpan.toString(),
                mEndTimeSpan.toString(), filterBean
            )
            val mOwnCalendarList = CalendarManager.queryCalendarEvents(
                mStartTimeSpan * 1000,
                mEndTimeSpan * 1000
            )
            mList.addAll(mOwnCalendarList)
            // Passing -1 makes getTaskData seed today's header regardless of which years are
            // loaded.
            getTaskData(-1, mList)
        }
        switchToMainThread(mObservable, {
            mView?.refreshTaskListSuccess(it)
        })
    }

    override fun deleteCalendarEventByUuid(uuid: String?, position: Int) {
        // A null uuid does nothing and fires no callback. The position is only passed back so the
        // view can remove that row.
        uuid?.let {
            val mObservable = Observable.just(it)
                .map { _ -> DbDeleteTool.deleteCalendarEventById(it) }
            switchToMainThread(mObservable, {
                mView?.deleteCalendarEventSuccess(position)
            })
        }
    }

    fun requestLiveRefresh(
        owner: LifecycleOwner,
        isVisible: Boolean
    ) {
        // isVisible is captured when the observer is registered, so later visibility changes do
        // not reach this observer. The observer follows owner's lifecycle, and any tag other than
        // "refreshAll" is ignored.
        LiveEventBus.get("live_event_bus_key_refresh", String::class.java)
            .observe(owner) { tag ->
                when (tag) {
                    "refreshAll" -> {
                        // Only a visible list reloads its tasks
                        if (isVisible) {
                            mView?.refreshTaskList()
                        }
                    }
                }
            }
    }
}
