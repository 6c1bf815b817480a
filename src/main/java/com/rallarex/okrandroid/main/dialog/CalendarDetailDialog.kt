/*
 * Shows a bottom-anchored, full-width dialog for one calendar day, with a two-column grid of that
 * day's summary cells. setDayDate records the day, writes it into the header, and loads the day's
 * HomeBean from the database on an io thread. The grid is then filled on the main thread. Tapping
 * a cell opens a CalendarDetailListDialog with the cell position as its list type. When that
 * dialog is dismissed after a change, setDayDate runs again for currentCalendar so the grid shows
 * fresh data.
 */
package com.rallarex.okrandroid.main.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.GridLayoutManager
import com.haibin.calendarview.Calendar
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.main.adapter.HomeTopToDayAdapter
import com.rallarex.okrandroid.main.bean.HomeBean
import com.rallarex.okrmanagement.R
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.LogUtils
import kotlinx.android.synthetic.main.dialog_calendar_detail.*

class CalendarDetailDialog(private val mContext: Activity) : Dialog(mContext) {

    // Reused buffer that display.getSize fills with the screen size in pixels.
    private val screenPoint = Point()
    private val todayAdapter = HomeTopToDayAdapter(1)
    // Created on the first tap and reused afterwards, so its adapters and isNeedUpdate flag carry
    // over between taps.
    private var detailListDialog: CalendarDetailListDialog? = null

    // Stays null until a load returns data; taps on the grid do nothing while it is null.
    var homeBean: HomeBean? = null
    var currentCalendar: Calendar? = null

    private fun initWindow() {
        val window = window
        if (window != null) {
            //设置窗口背景
            window.setGravity(Gravity.BOTTOM)
            // Colour 0 is fully transparent, so only the layout's own background is visible.
            window.setBackgroundDrawable(ColorDrawable(0))
            val display = window.windowManager.defaultDisplay
            val lp = window.attributes
            display.getSize(screenPoint)
            // Only the width is forced to the screen width; the height is left as the layout makes
            // it.
            lp.width = screenPoint.x
            window.attributes = lp
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_calendar_detail)
        initWindow()

        //注册适配器
        dialog_calendar_recycler.layoutManager = GridLayoutManager(mContext, 2)
        dialog_calendar_recycler.adapter = todayAdapter
        // The tapped position becomes setListDate's showType: 0 finished, 1 unfinished, 2 score, 3
        // progress. Any higher position opens the dialog without changing its list.
        todayAdapter.setOnItemClickListener { adapter, view, position ->
            homeBean?.let {
                if (detailListDialog == null) {
                    detailListDialog = CalendarDetailListDialog(mContext)
                }
                // Re-registered on every tap, replacing the previous listener; it reloads only
                // when the list dialog reports a change.
                detailListDialog?.setOnDismissListener {
                    LogUtils.logDebug("detailListDialog---===")
                    if (detailListDialog?.isNeedUpdate == true) {
                        LogUtils.logDebug("detailListDialog---===dddd")
                        currentCalendar?.let {
                            setDayDate(it)
                        }
                    }
                }
                // show comes first because the first show runs the list dialog's onCreate, which
                // creates the views that setListDate writes to.
                detailListDialog?.show()
                detailListDialog?.setListDate(position, it)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun setDayDate(date: Calendar) {
        currentCalendar = date
        dialog_calendar_date.text = "${date.year}年${date.month}月${date.day}日"
        // The emitted value is only a trigger; map runs the day query on the io thread, keyed by
        // the day's time in milliseconds.
        Observable.just("")
                .map { DbSelectTool.selectCalendarDataByDay(date.timeInMillis) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // homeBean is replaced even when the query returns null, which disables taps.
                    // The grid then keeps its previous list.
                    homeBean = it
                    if (it != null) {
                        todayAdapter.setList(it.topDataList)
                    }
                }
    }


}
