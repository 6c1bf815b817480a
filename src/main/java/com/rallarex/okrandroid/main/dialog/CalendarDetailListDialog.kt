/*
 * Shows one list at a time in a bottom dialog sized to the full screen width and 70% of its
 * height. The list can be tasks (finished or unfinished), score records or target progress, and
 * the RecyclerView's adapter is swapped for each mode. setListDate, driven by a HomeBean and a
 * type from 0 to 3, and the setXxxListDate methods each set the title, attach and fill an adapter,
 * and add an empty view once. Tapping a task's finish status goes through updateEventFinish, which
 * writes to the database off the main thread and sets isNeedUpdate so the opener can reload after
 * dismiss. All setters use views created in onCreate, so the dialog must be shown before they are
 * called.
 */
package com.rallarex.okrandroid.main.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.rallarex.okrandroid.db.tb.KRScoreBean
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.main.adapter.HomeEventAdapter
import com.rallarex.okrandroid.main.adapter.HomeTargetAdapter
import com.rallarex.okrandroid.main.adapter.ScoreRecordAdapter
import com.rallarex.okrandroid.main.bean.HomeBean
import com.rallarex.okrmanagement.R
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.dialog_calendar_detail_list.*

class CalendarDetailListDialog(private val mContext: Activity) : Dialog(mContext) {

    private val screenPoint = Point()
    // Shared by the finished and unfinished modes; each mode installs its own child-click
    // listener, replacing the previous one.
    private val eventAdapter = HomeEventAdapter()
    private val scoreRecordAdapter = ScoreRecordAdapter()
    private val targetProgressAdapter = HomeTargetAdapter(1)

    // Set to true by updateEventFinish. setUnFinishListDate, setFinishListDate and
    // setScoreListDate reset it to false, and setListDate leaves it unchanged.
    var isNeedUpdate = false

    private fun initWindow() {
        val window = window
        if (window != null) {
            //设置窗口背景
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(0))
            val display = window.windowManager.defaultDisplay
            val lp = window.attributes
            display.getSize(screenPoint)
            lp.width = screenPoint.x
            // Example: a screen 2000 px tall gives a dialog 1400 px tall.
            lp.height = (screenPoint.y * 0.7f).toInt()
            window.attributes = lp
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_calendar_detail_list)
        initWindow()

        //注册适配器
        dialog_recycler.layoutManager = LinearLayoutManager(mContext)

        // Dismissing here fires any dismiss listener the opener registered.
        dialog_calendar_list_back.setOnClickListener {
            dismiss()
        }
    }


    // Unfinished-task mode: tapping the status control records completion, and recurring tasks get
    // a brief ticked state before returning to unfinished.
    fun setUnFinishListDate(dataList: List<TodoTb>?) {
        isNeedUpdate = false
        dialog_title.text = "未完成任务"
        dialog_recycler.adapter = eventAdapter
        eventAdapter.addChildClickViewIds(R.id.item_home_event_finish_status)
        eventAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.item_home_event_finish_status) {
                val data = eventAdapter.data[position] as TodoTb
                // For a recurring task, updateEventFinish leaves is_finish untouched, so the next
                // lines set it here for display only.
                updateEventFinish(data, position)
                if (data.is_recurrence == 1) {
                    data.is_finish = 1
                    eventAdapter.notifyItemChanged(position)
                    // After 500 ms the recurring item is cleared again and its repeatCount goes up
                    // by one. The item stays in the list, ready for its next occurrence.
                    dialog_title.postDelayed({
                        data.is_finish = 0
                        data.repeatCount += 1
                        eventAdapter.notifyItemChanged(position)
                    }, 500)
                } else {
                    eventAdapter.notifyItemChanged(position)

                }
                eventAdapter.notifyItemChanged(position)
            }
        }
        eventAdapter.setList(dataList)
        // The empty view is built only on an adapter's first use. Because eventAdapter is shared,
        // later modes keep the view made first, which has the same image and text.
        if (eventAdapter.emptyLayout == null) {
            val emptyView = layoutInflater.inflate(R.layout.empty_layout, null, true)
            val emptyImg = emptyView.findViewById<ImageView>(R.id.empty_img)
            val emptyContent = emptyView.findViewById<TextView>(R.id.empty_content)
            emptyImg.setImageResource(R.drawable.ic_empty_finished_task)
            emptyContent.text = "暂无任务"
            eventAdapter.setEmptyView(emptyView)
        }
    }


    // Finished-task mode: a tap toggles the task through updateEventFinish. The item stays in the
    // list and is redrawn with its new flag.
    fun setFinishListDate(dataList: List<TodoTb>?) {
        isNeedUpdate = false
        dialog_title.text = "已完成任务"
        dialog_recycler.adapter = eventAdapter
        eventAdapter.addChildClickViewIds(R.id.item_home_event_finish_status)
        eventAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.item_home_event_finish_status) {
                val data = eventAdapter.data[position] as TodoTb
                updateEventFinish(data, position)
                eventAdapter.notifyItemChanged(position)
            }
        }
        eventAdapter.setList(dataList)
        if (eventAdapter.emptyLayout == null) {
            val emptyView = layoutInflater.inflate(R.layout.empty_layout, null, true)
            val emptyImg = emptyView.findViewById<ImageView>(R.id.empty_img)
            val emptyContent = emptyView.findViewById<TextView>(R.id.empty_content)
            emptyImg.setImageResource(R.drawable.ic_empty_finished_task)
            emptyContent.text = "暂无任务"
            eventAdapter.setEmptyView(emptyView)
        }
    }


    /**
     * todo完成状态更改
     */
    @SuppressLint("CheckResult")
    fun updateEventFinish(todo: TodoTb, position: Int) {
        // Set before the write starts, so a dismiss right after a tap still triggers the opener's
        // reload.
        isNeedUpdate = true
        // Captured before the in-memory flip, so the database branch follows the task's original
        // state. Example: a non-recurring task with is_finish 0 becomes 1 in memory and goes to
        // updateTodoStatusToFinish with its score and kr_uuid. A recurring task with is_finish 0
        // stays 0 in memory but takes the same finish call.
        val isFinish = todo.is_finish
        if (todo.is_recurrence != 1) {
            if (isFinish == 0) {
                todo.is_finish = 1
            } else {
                todo.is_finish = 0
            }
        }
        // The emitted value is only a trigger; the update in map runs on the io thread, and the
        // result is ignored.
        Observable.just("a")
                .map {
                    if (isFinish == 1) {
                        DbUpdateTool.updateTodoStatusToUnFinish(todo.todo_uuid, todo.is_recurrence)
                    } else {
                        DbUpdateTool.updateTodoStatusToFinish(todo.todo_uuid, todo.is_recurrence, todo.score, todo.kr_uuid)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                }
    }

    // showType is the tapped grid position in CalendarDetailDialog, and any value outside 0 to 3
    // leaves the dialog unchanged. This method does not reset isNeedUpdate.
    fun setListDate(showType: Int, homeBean: HomeBean) {
        when (showType) {
            //完成任务
            0 -> {
                dialog_title.text = "已完成任务"
                dialog_recycler.adapter = eventAdapter
                eventAdapter.addChildClickViewIds(R.id.item_home_event_finish_status)
                eventAdapter.setOnItemChildClickListener { _, view, position ->
                    if (view.id == R.id.item_home_event_finish_status) {
                        val data = eventAdapter.data[position] as TodoTb
                        updateEventFinish(data, position)
                        eventAdapter.notifyItemChanged(position)
                    }
                }
                // Fills the list with the day's finished tasks taken from homeBean.
                eventAdapter.setList(homeBean.finishEventList)
                if (eventAdapter.emptyLayout == null) {
                    val emptyView = layoutInflater.inflate(R.layout.empty_layout, null, true)
                    val emptyImg = emptyView.findViewById<ImageView>(R.id.empty_img)
                    val emptyContent = emptyView.findViewById<TextView>(R.id.empty_content)
                    emptyImg.setImageResource(R.drawable.ic_empty_finished_task)
                    emptyContent.text = "暂无任务"
                    eventAdapter.setEmptyView(emptyView)
                }
            }
            //未完成任务
            1 -> {
                dialog_title.text = "未完成任务"
                dialog_recycler.adapter = eventAdapter
                eventAdapter.addChildClickViewIds(R.id.item_home_event_finish_status)
                eventAdapter.setOnItemChildClickListener { _, view, position ->
                    if (view.id == R.id.item_home_event_finish_status) {
                        val data = eventAdapter.data[position] as TodoTb
                        updateEventFinish(data, position)
                        // Same recurring handling as setUnFinishListDate: a brief ticked state,
                        // then reset with repeatCount increased.
                        if (data.is_recurrence == 1) {
                            data.is_finish = 1
                            eventAdapter.notifyItemChanged(position)
                            dialog_title.postDelayed({
                                data.is_finish = 0
                                data.repeatCount += 1
                                eventAdapter.notifyItemChanged(position)
                            }, 500)
                        } else {
                            eventAdapter.notifyItemChanged(position)

                        }
                        eventAdapter.notifyItemChanged(position)
                    }
                }
                // Fills the list with the day's unfinished tasks taken from homeBean.
                eventAdapter.setList(homeBean.unFinishEventList)
                if (eventAdapter.emptyLayout == null) {
                    val emptyView = layoutInflater.inflate(R.layout.empty_layout, null, true)
                    val emptyImg = emptyView.findViewById<ImageView>(R.id.empty_img)
                    val emptyContent = emptyView.findViewById<TextView>(R.id.empty_content)
                    emptyImg.setImageResource(R.drawable.ic_empty_finished_task)
                    emptyContent.text = "暂无任务"
                    eventAdapter.setEmptyView(emptyView)
                }
            }
            //目标得分
            2 -> {
                dialog_title.text = "目标得分"
                dialog_recycler.adapter = scoreRecordAdapter
                // Score records shown here are read-only; no click handling is attached.
                scoreRecordAdapter.setList(homeBean.todaySoreList)
                if (scoreRecordAdapter.emptyLayout == null) {
                    val emptyView = layoutInflater.inflate(R.layout.empty_layout, null, true)
                    val emptyImg = emptyView.findViewById<ImageView>(R.id.empty_img)
                    val emptyContent = emptyView.findViewById<TextView>(R.id.empty_content)
                    emptyImg.setImageResource(R.drawable.ic_empty_target)
                    emptyContent.text = "暂无得分"
                    scoreRecordAdapter.setEmptyView(emptyView)
                }
            }
            //目标进度
            3 -> {
                dialog_title.text = "目标进度"
                dialog_recycler.adapter = targetProgressAdapter
                // Shows target progress through HomeTargetAdapter, built with argument 1.
                targetProgressAdapter.setList(homeBean.todayTargetList)
                if (targetProgressAdapter.emptyLayout == null) {
                    val emptyView = layoutInflater.inflate(R.layout.empty_layout, null, true)
                    val emptyImg = emptyView.findViewById<ImageView>(R.id.empty_img)
                    val emptyContent = emptyView.findViewById<TextView>(R.id.empty_content)
                    emptyImg.setImageResource(R.drawable.ic_empty_target)
                    emptyContent.text = "暂无目标"
                    targetProgressAdapter.setEmptyView(emptyView)
                }
            }
        }
    }

    // Score mode fed from a list passed in directly rather than from a HomeBean. It resets
    // isNeedUpdate because nothing in this mode changes data.
    fun setScoreListDate(dataList: List<KRScoreBean>?) {
        isNeedUpdate = false
        dialog_title.text = "今日得分"
        dialog_recycler.adapter = scoreRecordAdapter
        scoreRecordAdapter.setList(dataList)
        if (scoreRecordAdapter.emptyLayout == null) {
            val emptyView = layoutInflater.inflate(R.layout.empty_layout, null, true)
            val emptyImg = emptyView.findViewById<ImageView>(R.id.empty_img)
            val emptyContent = emptyView.findViewById<TextView>(R.id.empty_content)
            emptyImg.setImageResource(R.drawable.ic_empty_target)
            emptyContent.text = "暂无得分"
            scoreRecordAdapter.setEmptyView(emptyView)
        }
    }


}
