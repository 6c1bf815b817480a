/*
 * Shows the tasks of one day and lets the user open a task for editing or toggle its status. start
 * packs the task list, title and query date into the Intent, and initParams unpacks them and wires
 * the adapter. The initial list appears immediately, and onResume replaces it with a fresh query
 * through refreshTaskList. The presenter's result arrives in getTaskDataByDateSuccess.
 * isRecurrenceFinish is shared by the status click and refreshTaskList so that one reload can be
 * skipped.
 */
package com.rallarex.okrandroid.main.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.haibin.calendarview.Calendar
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.kr.activity.NewTaskActivity
import com.rallarex.okrandroid.main.adapter.TaskAdapter
import com.rallarex.okrandroid.main.bean.HomeTaskBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.contract.HomeTaskContract
import com.rallarex.okrandroid.main.presenter.HomeTaskPresenter
import com.rallarex.okrandroid.tool.convert
import kotlinx.android.synthetic.main.activity_on_day_task_list.*
import app.util.AppUtils
import java.util.ArrayList
import java.util.HashMap

class OnDayTaskListActivity : RxBaseActivity<HomeTaskPresenter>(), HomeTaskContract.IView {

    companion object {
        /**
         * The list is copied into an ArrayList because the parcelable-list extra requires one; a
         * null list leaves the extra null, and a null context starts nothing.
         */
        fun start(context: Context?, data: List<TaskBean>?, dateString: String, searchDateLong: Long) {
            val intent = Intent(context, OnDayTaskListActivity::class.java)
            intent.putParcelableArrayListExtra("dayOfTask", data?.let { ArrayList(it) })
            intent.putExtra("dateString", dateString)
            intent.putExtra("searchDateLong", searchDateLong)
            context?.startActivity(intent)
        }
    }
/**
 * 重复的待办事务是否被点击，是：忽略一次刷新使动画完成；默认：false
 */
    private var isRecurrenceFinish = false
    private val taskAdapter: TaskAdapter = TaskAdapter()
    /**
     * Filled from the Intent in initParams, with 0L when the extra is absent, and used as the
     * query date on every reload.
     */
    private var searchDateLong: Long? = null


    override fun setContentViewId(): Int {
        return R.layout.activity_on_day_task_list
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getTaskDataByDateSuccess(homeTaskBean: MutableList<TaskBean>?) {
        if (homeTaskBean != null) {
            taskAdapter.data = homeTaskBean
            taskAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The type and calendar callbacks of the shared contract are not used on this screen.
     */
    override fun getTaskDataByTypeSuccess(homeTaskBean: HomeTaskBean?) {
    }

    override fun getTaskAndCalendarData(homeDataBeanList: MutableList<HomeTaskPresenter.TaskAndCalendarBean>) {
    }


    override fun initParams() {
        val data = intent.getParcelableArrayListExtra<TaskBean?>("dayOfTask")
        val dateString = intent.getStringExtra("dateString")
        searchDateLong = intent.getLongExtra("searchDateLong", 0L)
        title_layout.setTitle(dateString)
        title_layout.goBackCallBack {
            finish()
        }
        title_layout.onRight2ClickCallBack {
            // Continues only when AppUtils.isFastClick() returns true; otherwise the tap is
            // dropped.
            if (!AppUtils.isFastClick()) {
                return@onRight2ClickCallBack
            }
            // Reads the date from the Intent again; this is the same value stored in
            // searchDateLong.
            NewTaskActivity.startNewTaskActivityByHome(this, this.intent.getLongExtra("searchDateLong", 0L))
        }
        mPresenter.requestLiveRefresh(this, true)

        taskf_recycler_task.layoutManager = LinearLayoutManager(this)
        taskf_recycler_task.adapter = taskAdapter
        taskAdapter.setEmptyView(R.layout.empty_layout)
        taskAdapter.setOnItemClickListener { adapter, view, position ->
            if (!AppUtils.isFastClick()) {
                return@setOnItemClickListener
            }
            // Rebuilds the KR and target records from the flat fields of the row, using "" for
            // missing values, so the editor receives the three objects it expects.
            val item = taskAdapter.data[position]
            val convert = item.convert(TodoTb::class.java)
                val krTb = KRTb(
                    item.kr_uuid,
                    item.kr_target_uuid ?: "",
                    item.kr_title ?: ""
                )
                val targetTb = TargetTb(
                    item.kr_target_uuid ?: "",
                    item.kr_target_title ?: "",
                    "",
                    item.kr_target_begin_date ?: "",
                    item.kr_target_end_date ?: "",
                    "",
                    "",
                    0,
                    item.kr_target_color ?: ""
                )
                NewTaskActivity.startUpdateTaskActivity(this@OnDayTaskListActivity, krTb, convert, targetTb)
        }
        taskAdapter.addChildClickViewIds(R.id.item_task_status)
        taskAdapter.setOnItemChildClickListener { adapter, view, position ->
           if (!AppUtils.isFastClick()){
               return@setOnItemChildClickListener
           }
            //修改状态
            val homeTaskBean = (taskAdapter.data[position] as TaskBean)
            // A recurring task is drawn as finished for 500 ms, then reverts to unfinished with
            // repeatCount raised by one. For example, repeatCount goes from 2 to 3 while the row
            // shows unfinished again.
            if (homeTaskBean.is_recurrence == 1){
                // Set before the status change so that the next refreshTaskList returns early and
                // does not overwrite the rows during the 500 ms animation.
                isRecurrenceFinish = true
                mPresenter.changeTodoStatus(homeTaskBean)
                homeTaskBean.is_finish = 1
                taskAdapter.notifyItemChanged(position)
                // The view is only used to post the delayed revert; findViewById returns the first
                // matching status icon in the layout.
                findViewById<AppCompatImageView>(com.rallarex.okrandroid.R.id.item_task_status).postDelayed ({
                    homeTaskBean.is_finish = 0
                    homeTaskBean.repeatCount +=1
                    taskAdapter.notifyItemChanged(position)
                },500)
            }else{
                // A non-recurring task is changed only through the presenter; the row shows the
                // new state after the list is reloaded.
                mPresenter.changeTodoStatus(homeTaskBean)
            }


        }

        // Shows the passed-in list at once; onResume then requests fresh data for the same date.
        if (data != null) {
            taskAdapter.setList(data)
        }


    }

    override fun refreshTaskList() {
        // Skips exactly one reload and clears the flag, so later refreshes query again.
        if (isRecurrenceFinish){
            isRecurrenceFinish = false
            return
        }
        searchDateLong?.let { mPresenter.getTaskDataByDate(it) }
    }

    override fun getSchemeDataSuccess(schemeMap: HashMap<String, Calendar>) {
    }

    override fun deleteCalendarEventSuccess(position: Int) {
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen returns to the front, for example after coming back from
        // NewTaskActivity.
        refreshTaskList()
    }


}
