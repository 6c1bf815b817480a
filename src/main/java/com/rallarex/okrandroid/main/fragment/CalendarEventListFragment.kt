/*
 * Shows calendar events in a list that loads one year at a time, starting with the current year,
 * adding the previous year on pull-to-refresh and the next year on load-more. beforeYear and
 * afterYear hold the loaded year range, and todayPostion holds the adapter index of today's date
 * row, which scrollToToday uses. initParams starts the first load, and its success callback sets
 * isInitFirstData. Only after that do onResume and onHiddenChanged reload the whole range through
 * refreshTaskList. Tapping an event opens either a system-calendar dialog or a detail dialog that
 * offers deletion.
 */
package com.rallarex.okrandroid.main.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import io.reactivex.android.schedulers.AndroidSchedulers
import calendar.CalendarManager
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.main.adapter.CalendarEventListAdapter
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.contract.CalendarEventListContract
import com.rallarex.okrandroid.main.dialog.CalendarEventDetailDialog
import com.rallarex.okrandroid.main.presenter.CalendarEventListPresenter
import com.rallarex.okrandroid.tool.ScrollLinearLayoutManager
import com.rallarex.okrandroid.tool.function.toDateString
import com.rallarex.okrmanagement.R
import app.calendar.EventDetailDialog
import kotlinx.android.synthetic.main.fragment_task_list.*
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.util.AppUtils
import app.util.LogUtils
import java.util.Calendar

class CalendarEventListFragment : RxBaseFragment<CalendarEventListPresenter>(),
        CalendarEventListContract.IView,  OnLoadMoreListener{

    /**
     * Filter passed to every presenter load in this fragment, null included.
     */
    var selectFilter: FilterBean?=null
    private val eventAdapter = CalendarEventListAdapter()
    /**
     * Adapter index of the multiType 1 row whose taskShowTime equals today's yyyy-MM-dd string; -1
     * means none is known.
     */
    private  var todayPostion = -1

    /**
     * Earliest loaded year; afterYear below is the latest. Starting at year Y, two pulls and one
     * load-more leave the range Y-2 to Y+1.
     */
    private var beforeYear = 0
    private var afterYear = 0
    /**
     * Set only by initFirstYearDataSuccess, so a resume or show that happens before the first load
     * completes requests nothing.
     */
    private var isInitFirstData = false
    val scrollLinearLayoutManager =
            ScrollLinearLayoutManager(context)

    override fun setLayoutId(): Int {
        return R.layout.fragment_task_list
    }

    override fun initView(view: View?) {
        fragment_task_list_recycler.layoutManager = LinearLayoutManager(context)
        fragment_task_list_recycler.adapter = eventAdapter
        // Load-more does not start by itself; this fragment's onLoadMore appends the next year.
        eventAdapter.loadMoreModule.isAutoLoadMore = false
        eventAdapter.loadMoreModule.isAutoLoadMore=false
        eventAdapter.loadMoreModule.setOnLoadMoreListener(this)

        // Pull-to-refresh prepends the previous year instead of reloading what is already shown.
        refreshLayout.setOnRefreshListener {
            initLastDaydata()
        }
        eventAdapter.setOnItemClickListener { adapter, view, position ->
            val eventBean = eventAdapter.data[position] as CalendarEventBean
            // Only multiType 0 rows react to taps; the multiType 1 rows are the date rows matched
            // against today.
            if(eventBean.multiType!=0){
                return@setOnItemClickListener
            }
            if( eventBean.user_type ==2){
                return@setOnItemClickListener
            }

            // Continues only when AppUtils.isFastClick() returns true.
            if (!AppUtils.isFastClick()) {
                return@setOnItemClickListener
            }
            // A system-calendar event without an event_uuid does nothing on tap.
            if ((eventAdapter.data[position] as CalendarEventBean).isSystemCalendar) {
                (eventAdapter.data[position] as CalendarEventBean).event_uuid?.let { eventId ->
                    showSystemCalendarDialog(
                            eventAdapter.data[position] as CalendarEventBean,
                            eventId
                    )
                }

            } else {
                activity?.let {
                    // The dialog reports the bean, an action string and itself; only the "delete"
                    // action is handled.
                    CalendarEventDetailDialog(
                            it,
                            eventAdapter.data[position] as CalendarEventBean
                    ) { calendarEventBean,event,dialog->
                        if(event == "delete"){
                            val title = it.getString(R.string.dialog_delete_title, "日程")
                            val content = it.getString(R.string.delete_tip)
                            val deleteDialog = DeleteDialog(it, title, content)
                            // System events go to CalendarManager with the uuid parsed as a Long,
                            // and other events go to the presenter with the tapped position. Both
                            // dialogs close right after the request, without waiting for its
                            // result.
                            deleteDialog.deleteCallBack = {
                                if(calendarEventBean.isSystemCalendar){
                                    calendarEventBean.event_uuid?.let {
                                        CalendarManager.requestCalendarPermission(this.activity,it.toLong())
                                    }
                                }else{
                                    mPresenter.deleteCalendarEventByUuid(calendarEventBean.event_uuid,position)
                                }
                                deleteDialog.dismiss()
                                dialog.dismiss()
                            }
                            deleteDialog.show()
                        }
                    }.show()
                }
            }
        }

        // Hands this fragment and true to the presenter's live-refresh hookup.
        mPresenter.requestLiveRefresh(this,true)
    }



    /**
     * Runs when the fragment is hidden as well as when it is shown; refreshTaskList stays a no-op
     * until the first load has finished.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshTaskList()
    }
    /**
     * Resets both year bounds to the current year and clears the today index, which drops any
     * paged-in years; the result arrives in initFirstYearDataSuccess.
     */
    fun initFristDaydata(){
        LogUtils.logDebug("ssssss")
        val calendar = Calendar.getInstance()
        beforeYear = calendar.get(Calendar.YEAR)
        afterYear = calendar.get(Calendar.YEAR)
        val year = afterYear
        todayPostion = -1
        mPresenter?.initFirstYearData(this,year,this.selectFilter)
    }

    /**
     * beforeYear moves back before the request is sent, so a later refreshTaskList already
     * includes this year.
     */
    fun initLastDaydata(){
        var beforeYearLast = beforeYear-1
        beforeYear =beforeYearLast
        mPresenter?.initLastYearData(beforeYearLast,selectFilter)
    }
    /**
     * The spinner stops even when the list is null.
     */
    override fun initLastYearDataSuccess(mDatas: MutableList<CalendarEventBean>?) {
        refreshLayout.isRefreshing = false
        mDatas?.let {
            // Prepending rows moves today's row down: at index 5 with 40 rows added it becomes 45.
            eventAdapter.addData(0,it)
            if (todayPostion >= 0) {
                todayPostion +=mDatas.size
            }
        }


    }
    fun initNextDaydata(){
        // afterYear advances before the request, mirroring initLastDaydata.
        var afterYearLast = afterYear+1
        afterYear =afterYearLast
        mPresenter?.initNextYearData(afterYearLast,selectFilter)
    }
    override fun initNextYearDataSuccess(mDatas: MutableList<CalendarEventBean>?) {
        mDatas?.let { eventAdapter.addData(it) }
        // Appending leaves todayPostion unchanged; the load-more state completes even when the
        // list is null.
        eventAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun onResume() {
        super.onResume()
        refreshTaskList()
    }

    override  fun refreshTaskList() {
        if(!isInitFirstData){
            return
        }
        // Reloads the full beforeYear..afterYear range in one request and replaces the list.
        mPresenter?.initRefreshData(beforeYear,afterYear,selectFilter)
    }

    override fun refreshTaskListSuccess(mDatas: MutableList<CalendarEventBean>?) {
        // The list is replaced, but todayPostion is only overwritten when a match is found, so if
        // today is absent the old index remains.
        eventAdapter.setList(mDatas)
        mDatas?.let {
            val instance = Calendar.getInstance()
            val today = instance.toDateString("yyyy-MM-dd")
            for (i in mDatas.indices) {
                if(mDatas[i].multiType ==1){
                    if(mDatas[i].taskShowTime == today){
                        todayPostion = i
                        break
                    }
                }

            }
        }

    }

    /**
     * Same search as refreshTaskListSuccess, plus an immediate jump to today's row without
     * animation.
     */
    override fun initFirstYearDataSuccess(mDatas: MutableList<CalendarEventBean>?) {
        isInitFirstData = true
        eventAdapter.setList(mDatas)
        mDatas?.let {
            val instance = Calendar.getInstance()
            val today = instance.toDateString("yyyy-MM-dd")
            for (i in mDatas.indices) {
                if(mDatas[i].multiType ==1){
                    if(mDatas[i].taskShowTime == today){
                        todayPostion = i
                        fragment_task_list_recycler.scrollToPosition(todayPostion)
                        break
                    }
                }

            }
        }
    }

    /**
     * Smoothly scrolls today's row to the top of the list; it does nothing while no today row is
     * known.
     */
    fun  scrollToToday() {
        if (todayPostion < 0) {
            return
        }
        val smoothScroller: LinearSmoothScroller =
            LinearTopSmoothScroller(context)
        smoothScroller.targetPosition = todayPostion
        var manager = fragment_task_list_recycler.layoutManager
        manager?.startSmoothScroll(smoothScroller)
    }


    /**
     * Scroller that snaps its target to the top of the view. Any distance over 1000 px is timed as
     * 1000 px, so long jumps take no longer than that.
     */
    class LinearTopSmoothScroller(context: Context?) :
        LinearSmoothScroller(context) {
        override fun calculateTimeForScrolling(distance: Int): Int {
            var distance = distance
            if (distance > 1000) {
                distance = 1000
            }
            val calculateTimeForScrolling = super.calculateTimeForScrolling(distance)
            LogUtils.logDebug("-----------====" + calculateTimeForScrolling)

            return calculateTimeForScrolling
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }



    /**
     * The event lookup runs on a computation thread. On the main thread, the bean's begin and end
     * times are turned from seconds into millisecond strings, e.g. 90 becomes "90000". In RxJava,
     * a null returned from map becomes an error, which is only logged.
     */
    fun showSystemCalendarDialog(eventBean: CalendarEventBean,eventId: String){
        Observable.just("")
            .map {
            val calendarModel = CalendarManager.findEventById(eventId)
            return@map calendarModel
        }.subscribeOn(Schedulers.computation()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe({
                it?.let { calendarMode ->
                    calendarMode.startDate =
                            (eventBean.begin_time.toLong() * 1000L).toString()
                    calendarMode.endDate = (eventBean.end_time.toLong() * 1000L).toString()
                    activity?.let { activity ->
                        val removeDialog = EventDetailDialog(activity)
                        removeDialog.bindEvent(calendarMode)

                        removeDialog.setOnDismissListener {

                        }
                    }


                }
            }, { error ->
                LogUtils.logDebug(error.toString())
            })


    }
    /**
     * Entry point for the first load.
     */
    override fun initParams() {
        initFristDaydata()
    }

    /**
     * Reloads from the current year only, dropping the paged-in years; the position itself is not
     * used.
     */
    override fun deleteCalendarEventSuccess(position: Int) {
        initFristDaydata()



    }

    /**
     * Load-more appends the next year.
     */
    override fun onLoadMore() {
        initNextDaydata()
    }


    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
