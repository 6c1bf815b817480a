/*
 * Shows one of several lists in a single screen, chosen by an int type passed in the launching
 * Intent: finished or unfinished tasks of a KR, punch-clock score logs, or today's tasks. The
 * companion starters build that Intent, and initParams prepares the RecyclerView before bindList
 * reads the extras, sets the title and asks the presenter for data. The presenter's answers come
 * back through the bind methods, and each of these builds a fresh adapter with its own click
 * handling. The today list reloads through refreshTaskList from three places: onResume when
 * isUpdateTask is set, a LiveEventBus "refreshAll" message, and a skip-once rule guarded by
 * isRecurrenceFinish.
 */
package com.rallarex.okrandroid.kr.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.ScoreLogTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.kr.adapter.PunchClockAdapter
import com.rallarex.okrandroid.kr.adapter.TaskListAdapter
import com.rallarex.okrandroid.kr.contract.TaskContact
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.kr.presenter.TaskPresenter
import com.rallarex.okrandroid.main.activity.ChooseTaskKrActivity
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.tool.addEmptyView
import com.rallarex.okrandroid.tool.addFootEmptyView
import com.rallarex.okrandroid.tool.getDp

/**
 * @Description 任务列表页面 Activity
 */
class TaskListActivity : RxBaseActivity<TaskPresenter>(), TaskContact.IView {

    /**
     * Filled from the Intent in bindList and null for the today list; while it is null, the
     * KR-scoped loads and the deletes in the finished and unfinished lists do nothing.
     */
    var krTb: KRTb? = null
    /**
     * Selects the branch in bindList; a missing extra falls back to the finished task list.
     */
    private var showType = 0

    //是否返回到任务列表页面，用于在onResume()中判断是否需要刷新页面
    var isUpdateTask = false

    companion object {

        const val KEY_TYPE = "key_type"
        const val KEY_KR_TB = "key_kr_tb"

        /**
         * TYPE_PUNCH_CLOCK_LIST and TYPE_CLOCK_IN_LIST both load through getPunchClockList and
         * differ only in the title they set.
         */
        const val TYPE_FINISHED_TASK_LIST = 0 //已完成任务列表
        const val TYPE_UNFINISHED_TASK_LIST = 1 //未完成任务列表
        const val TYPE_PUNCH_CLOCK_LIST = 2 //打卡记录列表
        const val TYPE_TODAY_LIST = 3 //今天列表
        const val TYPE_CLOCK_IN_LIST = 4 //打卡记录列表

        /**
         * @Description 启动已完成任务列表页面
         */
        fun startFinishedTaskListActivity(activity: Activity?, krTb: KRTb) {
            val intent = Intent(activity, TaskListActivity::class.java)
            intent.putExtra(KEY_TYPE, TYPE_FINISHED_TASK_LIST)
            // The KRTb travels as a Parcelable and is read back with getParcelableExtra in
            // bindList.
            intent.putExtra(KEY_KR_TB, krTb)
            activity?.startActivity(intent)
        }

        /**
         * @Description 启动未完成任务列表页面
         */
        fun startUnFinishedTaskListActivity(activity: Activity?, krTb: KRTb) {
            val intent = Intent(activity, TaskListActivity::class.java)
            intent.putExtra(KEY_TYPE, TYPE_UNFINISHED_TASK_LIST)
            intent.putExtra(KEY_KR_TB, krTb)
            activity?.startActivity(intent)
        }

        /**
         * @Description 启动打卡记录列表页面
         */
        fun startPunchClockListActivity(activity: Activity?, krTb: KRTb? = null) {
            val intent = Intent(activity, TaskListActivity::class.java)
            intent.putExtra(KEY_TYPE, TYPE_PUNCH_CLOCK_LIST)
            // krTb defaults to null here; with no KR, bindList makes no presenter call for this
            // type, so no adapter is attached.
            intent.putExtra(KEY_KR_TB, krTb)
            activity?.startActivity(intent)
        }

        /**
         * @Description 启动今天任务列表页面
         */
        fun startTodayListActivity(activity: Activity?) {
            val intent = Intent(activity, TaskListActivity::class.java)
            intent.putExtra(KEY_TYPE, TYPE_TODAY_LIST)
            // No KR extra is put, because the today list loads all of today's tasks without a KR
            // filter.
            activity?.startActivity(intent)
        }

        /**
         * @Description 启动打卡记录列表页面
         */
        fun startClockInListActivity(activity: Activity?,krTb: KRTb? = null) {
            val intent = Intent(activity, TaskListActivity::class.java)
            intent.putExtra(KEY_TYPE, TYPE_CLOCK_IN_LIST)
            intent.putExtra(KEY_KR_TB, krTb)
            activity?.startActivity(intent)
        }
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_task_list
    }


    override fun initParams() {

        //返回按钮监听
        findViewById<HomeTitleLayout>(com.rallarex.okrandroid.R.id.title_layout).goBackCallBack {
            finish()
        }
        // The layout manager is set before bindList so adapters attached later by the bind methods
        // render as a vertical list.
        findViewById<RecyclerView>(com.rallarex.okrandroid.R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        bindList()
    }

    /**
     * @Description 设置列表 title
     */
    override fun bindList() {
        krTb = intent.getParcelableExtra(KEY_KR_TB)
        showType = intent.getIntExtra(KEY_TYPE, TYPE_FINISHED_TASK_LIST)

        when (showType) {
            TYPE_FINISHED_TASK_LIST -> {
                findViewById<HomeTitleLayout>(com.rallarex.okrandroid.R.id.title_layout).setTitle(getString(R.string.finished_task))
                krTb?.kr_uuid?.let { mPresenter.getFinishedTaskList(it) }
            }

            TYPE_UNFINISHED_TASK_LIST -> {
                findViewById<HomeTitleLayout>(com.rallarex.okrandroid.R.id.title_layout).setTitle(getString(R.string.unfinished_task))
                krTb?.kr_uuid?.let { mPresenter.getUnFinishedTaskList(it) }
            }
            TYPE_PUNCH_CLOCK_LIST -> {
                findViewById<HomeTitleLayout>(com.rallarex.okrandroid.R.id.title_layout).setTitle(getString(R.string.punch_clock_task))
                krTb?.kr_uuid?.let { mPresenter.getPunchClockList(it) }
            }

            TYPE_TODAY_LIST -> {
                findViewById<HomeTitleLayout>(com.rallarex.okrandroid.R.id.title_layout).apply {
                    setTitle(getString(R.string.today_task))
                    // The total counter is hidden only for the today list, since
                    // bindTodayEventTaskList never writes a count into it.
                    this@TaskListActivity.findViewById<TextView>(com.rallarex.okrandroid.R.id.tv_total).visibility = View.GONE
                    setVisibleRight2Iv(View.VISIBLE)
                    setRight2Src(R.drawable.ic_add_task2)
                    onRight2ClickCallBack {
                        // Set before opening the new-task screen, so onResume reloads the today
                        // list on return.
                        isUpdateTask = true
                        NewTaskActivity.startNewTaskActivity(this@TaskListActivity, null, null)
                    }
                }
                mPresenter?.getTodayEventTaskList()
            }

            TYPE_CLOCK_IN_LIST -> {
                findViewById<HomeTitleLayout>(com.rallarex.okrandroid.R.id.title_layout).setTitle("打卡记录")
                krTb?.kr_uuid?.let { mPresenter.getPunchClockList(it) }
            }
        }

        //监听修改任务后刷新今天任务列表
        LiveEventBus
                .get("live_event_bus_key_refresh", String::class.java)
                .observe(this@TaskListActivity, Observer { data ->
                    if ("refreshAll" == data) {
                        // The observer is registered for every list type and is tied to this
                        // activity's lifecycle, but only the today list reacts, and only to the
                        // "refreshAll" payload.
                        if (showType == TYPE_TODAY_LIST) {
                            refreshTaskList()
                        }
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        //是否返回到任务列表页面，用于在onResume()中判断是否需要刷新页面
        if (isUpdateTask) {
            // The flag is cleared after one refresh, so later resumes, such as turning the screen
            // back on, do not reload again.
            refreshTaskList()
            isUpdateTask = false
        }
    }

    /**
     * @Description 绑定未完成任务列表到视图
     */
    @SuppressLint("SetTextI18n")
    override fun bindUnfinishedTaskList(todoTbs: MutableList<TodoTb>?) {
        val recyclerView = findViewById<RecyclerView>(com.rallarex.okrandroid.R.id.recycler_view)
        // Each bind call creates a new adapter and replaces the old one, so a reload rebuilds the
        // whole list and its listeners.
        val adapter = TaskListAdapter(false)
        adapter.addEmptyView(
            R.drawable.ic_empty_unfinish_task,
            getString(R.string.empty_unfinish_task)
        )
        // Only the delete icon is registered as a clickable child in this list.
        adapter.addChildClickViewIds(R.id.iv_delete)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (!AppUtils.isFastClick()) return@setOnItemChildClickListener
            when (view.id) {
                //删除
                R.id.iv_delete -> {
                    val deleteDialog = DeleteDialog(this@TaskListActivity, "任务")
                    deleteDialog.show()
                    deleteDialog.deleteCallBack = {
                        krTb?.kr_uuid?.let {
                            mPresenter.deleteTodo((adapter.data[position] as TodoTb).todo_uuid, it)
                        }
                        deleteDialog.dismiss() // 关闭对话框
                    }
                }
            }
        }
        adapter.setList(todoTbs)
        findViewById<TextView>(com.rallarex.okrandroid.R.id.tv_total).text = "${todoTbs?.size}项"
        recyclerView.adapter = adapter
    }

    /**
     * @Description 绑定已完成任务列表到视图
     */
    @SuppressLint("SetTextI18n")
    override fun bindFinishedTaskList(todoTbs: MutableList<TodoTb>?) {
        val recyclerView = findViewById<RecyclerView>(com.rallarex.okrandroid.R.id.recycler_view)
        // Mirrors bindUnfinishedTaskList, differing only in the empty-state image and text.
        val adapter = TaskListAdapter(false)
        adapter.addEmptyView(
            R.drawable.ic_empty_finished_task,
            getString(R.string.empty_finished_task)
        )
        adapter.addChildClickViewIds(R.id.iv_delete)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (!AppUtils.isFastClick()) return@setOnItemChildClickListener
            when (view.id) {
                //删除
                R.id.iv_delete -> {
                    val deleteDialog = DeleteDialog(this@TaskListActivity, "任务")
                    deleteDialog.show()
                    deleteDialog.deleteCallBack = {
                        krTb?.kr_uuid?.let {
                            mPresenter.deleteTodo((adapter.data[position] as TodoTb).todo_uuid, it)
                        }
                        deleteDialog.dismiss() // 关闭对话框
                    }
                }
            }
        }
        adapter.setList(todoTbs)
        findViewById<TextView>(com.rallarex.okrandroid.R.id.tv_total).text = "${todoTbs?.size}项"
        recyclerView.adapter = adapter
    }

    /**
     * @Description 绑定打卡任务列表到视图
     */
    @SuppressLint("SetTextI18n")
    override fun bindPunchClockList(scoreLogTbs: MutableList<ScoreLogTb>?) {
        val recyclerView = findViewById<RecyclerView>(com.rallarex.okrandroid.R.id.recycler_view)
        // The punch-clock adapter gets no child click handlers, so this list is display only; its
        // count uses "次", for example five logs show "5次".
        val adapter = PunchClockAdapter()
        adapter.addEmptyView(
            resId = R.drawable.ic_empty_punch_clock,
            content = getString(R.string.empty_punch_clock)
        )
        adapter.setList(scoreLogTbs)
        findViewById<TextView>(com.rallarex.okrandroid.R.id.tv_total).text = "${scoreLogTbs?.size}次"
        recyclerView.adapter = adapter
    }

    /**
     * @Description 绑定今天任务列表到视图
     */
    override fun bindTodayEventTaskList(todoTbs: MutableList<TodoTb>?) {
        val recyclerView = findViewById<RecyclerView>(com.rallarex.okrandroid.R.id.recycler_view)
        val adapter = TaskListAdapter(true, true)
        adapter.addEmptyView(
            resId = R.drawable.ic_empty_unfinish_task,
            content = getString(R.string.empty_task)
        )

        //---添加底部空白View,高度为50dp
        adapter.addFootEmptyView(getDp(50))
        // Registers the views whose taps reach the child click listener below; each id has its own
        // branch in the when.
        adapter.addChildClickViewIds(
            R.id.iv_delete,
            R.id.iv_add_kr,
            R.id.iv_selected,
            R.id.cl_expand,
            R.id.cl_all
        )
        adapter.addChildClickViewIds(R.id.iv_delete)

        adapter.setOnItemChildClickListener { _, view, position ->
            if (!AppUtils.isFastClick()) return@setOnItemChildClickListener
            when (view.id) {
                //点击任务，进入编辑页面
                R.id.cl_all -> {
                    val todoTb = adapter.data[position] as TodoTb
                    // Marks the screen for a reload in onResume after the edit screen returns.
                    isUpdateTask = true
                    NewTaskActivity.startUpdateTaskActivity(this, null, todoTb, null)
                }
                //点击展开按钮
                R.id.cl_expand -> {
                    // Passes the list captured at bind time, including any separator inserted
                    // below, back to setList with the flag true instead of the false used at first
                    // bind.
                    adapter.setList(todoTbs, true)
                }

                //选择关联的KR
                R.id.iv_add_kr -> {
                    val todoTb = adapter.data[position] as TodoTb

                    ChooseTaskKrActivity.start(this, todoTb.kr_uuid, todoTb.todo_uuid, 444)
                }

                //删除
                R.id.iv_delete -> {
                    val deleteDialog = DeleteDialog(this@TaskListActivity, "任务")
                    deleteDialog.show()
                    deleteDialog.deleteCallBack = {
                        val data = adapter.data[position] as TodoTb
                        mPresenter.deleteTodo(data.todo_uuid, data.kr_uuid)
                        deleteDialog.dismiss() // 关闭对话框
                    }
                }

                //点击完成
                R.id.iv_selected -> {
                    val todoTb = adapter.data[position] as TodoTb
                    if (todoTb.is_recurrence == 1) {
                        // Set before changeTodoStatus so the next refreshTaskList call is skipped
                        // once and does not replace the locally animated row.
                        isRecurrenceFinish = true
                        mPresenter.changeTodoStatus(adapter.data[position] as TodoTb)
                        todoTb.is_finish = 1
                        adapter.notifyItemChanged(position)
                        // The row shows as finished for 500 ms, then reverts to unfinished with
                        // one more repeat; for example, repeatCount 2 shows ticked, then becomes
                        // 3. The title view only serves as a handle for postDelayed.
                        findViewById<HomeTitleLayout>(com.rallarex.okrandroid.R.id.title_layout).postDelayed({
                            todoTb.is_finish = 0
                            todoTb.repeatCount = todoTb.repeatCount + 1
                            adapter.notifyItemChanged(position)
                        }, 500)
                    } else {
                        // A non-recurring task changes no row state here; any visible change must
                        // come from a later reload.
                        mPresenter.changeTodoStatus(adapter.data[position] as TodoTb)
                    }
                }

            }
        }

        todoTbs?.let {
            for (i in it.indices) {
                if (it[i].is_finish != 0) {
                    it.add(i, TodoTb("", "", 0, "", 0, "", "", "", 0, ""))
                    break
                }
            }
        }
        adapter.setList(todoTbs, false)

        recyclerView.adapter = adapter
    }

    //是否刚完成循环任务，用于跳过下一次列表刷新
    var isRecurrenceFinish = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 444, from the KR chooser, is handled, and the result code is not checked;
        // both the "key_check_kr" KRTb and the "key_todo_uuid" string must be present, or nothing
        // is updated.
        when (requestCode) {
            444 -> {
                if (null != data) {
                    data.getParcelableExtra<KRTb>("key_check_kr")?.let { krTb ->
                        data.getStringExtra("key_todo_uuid")?.let {
                            mPresenter.updateTaskKrById(it, krTb.kr_uuid)
                        }
                    }
                }
            }
        }
    }

    /**
     * @Description 刷新今天任务列表
     */
    override fun refreshTaskList() {
        // Consumes the skip-once flag: the first refresh after a recurring completion returns
        // early, and the next one loads normally.
        if (isRecurrenceFinish) {
            isRecurrenceFinish = false
            return
        }
        // Reloads today's tasks, and the result is bound by bindTodayEventTaskList with a new
        // adapter.
        mPresenter?.getTodayEventTaskList()
    }
}
