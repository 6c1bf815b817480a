package com.rallarex.okrandroid.kr.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.DateUtils
import app.util.LogUtils
import app.util.UuidUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.kr.adapter.RemindListAdapter
import com.rallarex.okrandroid.kr.adapter.TaskOutLabelAdapter
import com.rallarex.okrandroid.kr.adapter.TaskTagAdapter
import com.rallarex.okrandroid.kr.bean.RemindBean
import com.rallarex.okrandroid.kr.contract.NewTaskContract
import com.rallarex.okrandroid.kr.dialog.RemindListDialog
import com.rallarex.okrandroid.kr.presenter.NewTaskPresenter
import com.rallarex.okrandroid.main.activity.ChooseTaskKrActivity
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrandroid.tool.getHexColorString
import com.rallarex.okrandroid.tool.getScreenWidth
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_new_task.*
import java.util.Calendar
import kotlin.math.min

class NewTaskActivity : RxBaseActivity<NewTaskPresenter>(), NewTaskContract.IView {
    var todoTb: TodoTb? = null
    /**
     * Working copy of the task: the activity-result handlers and bindsKrName change it, and the
     * save click reads its uuid, KR and recurrence flag.
     */
    var taskBean: TaskBean? = null
    /**
     * Reminder preset chosen in the dialog, or matched from the task's alarms; null means no
     * reminder, which is saved as an empty string.
     */
    var selectRemindBean: RemindBean? = null
    /**
     * Set when launched from the home screen; the KR row then always opens ChooseTaskKrActivity.
     */
    var isByHome = false
    var labelTb: LabelTb? = null
    /**
     * Labels currently attached to the task; the popup, the label results and the save call all
     * share this list.
     */
    var labelTbList: MutableList<LabelTb>? = null
    /**
     * Accent colour for the save button and the repeat switch; initParams overrides it with the
     * target colour and then with the "key_main_color" extra.
     */
    var mainColor = getHexColorString(R.color.text_blizzard_blue)
    /**
     * KR uuid the screen opened with; at save it is compared with taskBean's KR to tell whether
     * the task was moved to another KR.
     */
    var belongKrUuid: String = ""

    override fun setContentViewId(): Int {
        return R.layout.activity_new_task
    }

    @SuppressLint("SetTextI18n")
    override fun bindLabelList(labels: MutableList<LabelTb>) {
        // Builds the popup's candidates by skipping labels whose uuid is already in the attached
        // list. The cast needs bindLabelNames to have installed the TaskTagAdapter first.
        val list: MutableList<LabelTb> = ArrayList<LabelTb>()
        for (label in labels) {
            val flag = (recycler_view_label.adapter as TaskTagAdapter).data.any { it.label_uuid == label.label_uuid }
            if (!flag)
                list.add(label)
        }
        recycler_view_label_out.layoutManager = LinearLayoutManager(this)
        recycler_view_label_out.adapter = TaskOutLabelAdapter().apply {
            setList(list)
            setOnItemClickListener { _, _, position ->
                val tagAdapter = this@NewTaskActivity.recycler_view_label.adapter as TaskTagAdapter
                tagAdapter.addData(list[position])
                labelTbList = tagAdapter.data
                edit_view.editableText.delete(edit_view.text.length - 1, edit_view.text.length)
                this@NewTaskActivity.recycler_view_label_out.visibility = View.GONE
            }
        }
    }

    override fun bindLabelNames(labelTbList: MutableList<LabelTb>?) {
        // Replaces the attached list. The existing layout manager and adapter are reused, so
        // repeated calls only swap the data.
        this.labelTbList = labelTbList
        recycler_view_label.run {
            layoutManager = recycler_view_label.layoutManager
                ?: FlexboxLayoutManager(this@NewTaskActivity).apply {
                    this.flexDirection = FlexDirection.ROW
                    this.justifyContent = JustifyContent.FLEX_END
                    this.flexWrap = FlexWrap.WRAP//换行
                    this.alignItems = AlignItems.STRETCH
                }
            adapter = adapter ?: TaskTagAdapter().apply {
                // Tapping an attached chip opens LabelActivity; its edit and delete results come
                // back as request 2339.
                setOnItemClickListener { _, _, position ->
                    LabelActivity.start(this@NewTaskActivity, this.data[position])
                }
            }
        }
        (recycler_view_label.adapter as TaskTagAdapter).setList(labelTbList)
    }

    override fun bindsKrName(krName: String?) {
        // An empty or null name is ignored, so the KR title from the intent stays.
        if (!krName.isNullOrEmpty()) {
            this.taskBean?.kr_title = krName
            iv_kr_name.text = krName
        }
    }

    override fun initParams() {
        isByHome = intent.getBooleanExtra(KEY_IS_HOME_ADD, false)
        todoTb = intent.getParcelableExtra(KEY_TODO_TB)
        val targetTb: TargetTb? = intent.getParcelableExtra(KEY_TARGET_TB)
        var krTb: KRTb? = intent.getParcelableExtra(KEY_KR_TB)
        val todo = todoTb
        if (todo != null && krTb == null) {
            krTb = KRTb(todo.kr_uuid, title = todo.krTitle ?: "")
            if (todo.kr_uuid.isNotEmpty()) {
                mPresenter.selectKrNameById(todo.kr_uuid)
            }
        }
        // The KR uuid falls back to the TaskBean extra, and it must be set before newTaskBean,
        // which copies it into the new bean.
        belongKrUuid = krTb?.kr_uuid ?: ""
        if (TextUtils.isEmpty(belongKrUuid))
            belongKrUuid = intent.getParcelableExtra<TaskBean>(KEY_TASK_BEAN)?.kr_uuid ?: ""
        taskBean = intent.getParcelableExtra(KEY_TASK_BEAN)
        if (taskBean == null)
            newTaskBean(krTb, targetTb)
        labelTb = intent.getParcelableExtra(KEY_LABEL_TB)
        labelTb?.let {
            // Posted to the view's queue, so the launch label is bound after initParams returns.
            title_layout.post {
                bindLabelNames(mutableListOf(it))
            }
        }
        // Only a TaskBean with an empty title gets the "new task" heading; a null bean or a bean
        // with a title shows the "edit task" heading.
        title_layout.setTitle(getString(if (taskBean?.title == "") R.string.new_task else R.string.edit_task))
        mainColor = taskBean?.kr_target_color ?: getHexColorString(R.color.text_blizzard_blue)
        intent.getStringExtra("key_main_color")?.let {
            mainColor = it
        }
        // Loads the task's stored labels; the presenter returns them through bindLabelNames.
        taskBean?.todo_uuid?.let {
            mPresenter.selectLabelListByTask(it)
        }
        // An existing title expands the detail group at once; otherwise the user expands it with
        // tv_show_more.
        if (!TextUtils.isEmpty(taskBean?.title)) {
            group_detail.visibility = View.VISIBLE
            tv_show_more.visibility = View.GONE
        }
        tv_show_more.setOnClickListener {
            group_detail.visibility = View.VISIBLE
            tv_show_more.visibility = View.GONE
        }
        // The repeat switch swaps the single date row for the start/end range picker and recolours
        // its track; either way the inline date picker is closed.
        switch_repeat_finish.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                select_start_date_and_end_date.visibility = View.VISIBLE
                select_start_date_and_end_date.checkStartDate()
                group_date.visibility = View.GONE
                switch_repeat_finish.trackTintList = ColorStateList.valueOf(Color.parseColor(mainColor))
            } else {
                select_start_date_and_end_date.visibility = View.GONE
                group_date.visibility = View.VISIBLE
                switch_repeat_finish.trackTintList = getColorStateList(R.color.color_0f0b2f65)
            }
            select_date.visibility = View.GONE
        }
        tv_belong_to_kr.setOnClickListener {
            // Without a target, or from home, the user picks any KR (request 444). Otherwise
            // KrListActivity lists the target's KRs with code 4369, which equals REQUEST_CODE
            // (0x1111), so that branch handles its result. The !! calls need kr_target_uuid and
            // kr_uuid to be non-null.
            if (isByHome || TextUtils.isEmpty(taskBean?.kr_target_uuid))
                ChooseTaskKrActivity.start(this, taskBean?.kr_uuid, requestCode = 444)
            else
                KrListActivity.startKrListActivity(this, taskBean?.kr_target_uuid!!, taskBean?.kr_uuid!!, 4369)
        }
        tv_date_text.setOnClickListener {
            if (select_date.visibility == View.GONE) {
                select_date.visibility = View.VISIBLE
                select_date.initParam()
            }
        }
        // Save stays disabled until the title holds text.
        title_layout.rightTextView?.isEnabled = false
        edit_view.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                @SuppressLint("ClickableViewAccessibility")
                override fun afterTextChanged(s: Editable) {
                    LogUtils.logDebug("光标索引：${edit_view.selectionStart},文本长度${s.length}")
                    // The label popup opens only when the text ends with '#' and the cursor is at
                    // the end; any other edit hides it.
                    if (s.endsWith("#") && edit_view.selectionStart == s.length) {
                        // The 100 ms delay lets the popup be measured before its width is used to
                        // position it.
                        recycler_view_label_out.postDelayed({
                            recycler_view_label_out.visibility = View.VISIBLE
                            // Places the popup under the cursor but clamps it to the right edge.
                            // Example: screen 1080, list width 400, right padding 20 give mostX
                            // 660, so a cursor x of 800 becomes a margin of 660.
                            val startX = (edit_view.layout?.getSecondaryHorizontal(edit_view.selectionStart)
                                ?: 0F) + edit_view.left + edit_view.paddingLeft
                            val mostX: Float =
                                (getScreenWidth(this@NewTaskActivity) - recycler_view_label_out.measuredWidth - edit_view.paddingRight).toFloat()
                            val leftMargin = min(mostX, startX)
                            LogUtils.logDebug(
                                "屏幕宽度：${getScreenWidth(this@NewTaskActivity)}" +
                                        "列表宽度：${recycler_view_label_out.width},左边距：$leftMargin"
                            )
                            val layoutParams: ConstraintLayout.LayoutParams =
                                recycler_view_label_out.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.marginStart = leftMargin.toInt()
                            recycler_view_label_out.layoutParams = layoutParams
                        }, 100)
                        mPresenter.getLabelList()
                    } else {
                        recycler_view_label_out.visibility = View.INVISIBLE
                    }
                    // Touching the scroll view hides the popup. Returning false leaves the touch
                    // to the scroll view.
                    scroll_view.setOnTouchListener { _, _ ->
                        recycler_view_label_out.visibility = View.INVISIBLE
                        false
                    }
                    title_layout.rightTextView?.isEnabled = s.toString() != ""
                    title_layout.rightTextView?.setTextColor(
                        if (s.toString() != "")
                            Color.parseColor(mainColor) else getColor(R.color.text_color_40)
                    )
                }
            }
        )
        // Matches the task's alarms against the preset reminders by time and keeps the first
        // match, or null if none matches.
        val remindList = RemindListAdapter.remindList.filter { bean ->
            bean.time == taskBean?.alarms
        }
        selectRemindBean = if (remindList.isNotEmpty()) remindList[0] else null
        tv_remind_text.setOnClickListener {
            val remindListDialog = RemindListDialog(this)
            remindListDialog.selectRemindText = tv_remind.text.toString()
            // The dialog's choice replaces both the stored preset and the visible label.
            remindListDialog.dialogCallBack = {
                selectRemindBean = it
                tv_remind.setText(it.name)
                remindListDialog.dismiss()
            }
            remindListDialog.show()
        }
        title_layout.goBackCallBack { finish() }
        title_layout.titleRightTvIvCallBack {
            PlannedActivity.start(this, 1)
        }
        title_layout.onRightTextViewClickCallBack {
            // A repeating task is rejected if its start is after its end. The !! calls rely on
            // both calendars, which initParams assigns further down, before any click can happen.
            if (switch_repeat_finish.isChecked) {
                val startTimeMillis = select_start_date_and_end_date.startCalendarDate!!.timeInMillis
                val endTimeMillis = select_start_date_and_end_date.endCalendarDate!!.timeInMillis
                if (startTimeMillis > endTimeMillis) {
                    ToastManager.longshow("结束时间不应小于开始时间！")
                    return@onRightTextViewClickCallBack
                }
            }
            mPresenter.newOrUpdateTask(
                TextUtils.isEmpty(taskBean?.todo_uuid),
                edit_view.text.toString(),
                et_task_score.text.toString(),
                taskBean?.kr_uuid,
                switch_repeat_finish.isChecked,
                if (switch_repeat_finish.isChecked) DateUtils.parseMillisWithPattern(
                    select_start_date_and_end_date.findViewById<TextView>(com.rallarex.okrandroid.R.id.tv_start_date).text.toString(),
                    "yyyy.MM.dd HH:mm"
                ) else if (("无" == tv_date.text.toString())) null else DateUtils.parseMillisWithPattern(
                    tv_date.text.toString(),
                    "yyyy.MM.dd HH:mm"
                ),
                if (switch_repeat_finish.isChecked) DateUtils.parseMillisWithPattern(
                    select_start_date_and_end_date.findViewById<TextView>(com.rallarex.okrandroid.R.id.tv_end_date).text.toString(),
                    "yyyy.MM.dd HH:mm"
                ) else null,
                if (selectRemindBean == null) "" else selectRemindBean!!.time,
                et_remark.text.toString(),
                (taskBean != null && taskBean?.is_recurrence == 0) == switch_repeat_finish.isChecked,
                belongKrUuid != taskBean?.kr_uuid,
                taskBean?.todo_uuid,
                taskBean?.is_finish,
                labelTbList
            )
        }
        // The adjusted time is replaced on the next line, so the start defaults to KEY_SELECT_DATE
        // when it is non-zero and to the current time otherwise.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, 1)
        val selectDateTime = intent.getLongExtra(KEY_SELECT_DATE, 0L)
        calendar.timeInMillis =
            if (selectDateTime == 0L) System.currentTimeMillis() else selectDateTime
        select_date.startCalendarDate = calendar
        select_start_date_and_end_date.startCalendarDate = calendar
        tv_date.text = DateUtils.getInstance().formatMillis(calendar.timeInMillis, "yyyy.MM.dd HH:mm")
        select_date.initParam()
        // The default end of a range is 23:59 tomorrow.
        val endCalendar = Calendar.getInstance()
        endCalendar.timeInMillis = System.currentTimeMillis()
        endCalendar.add(Calendar.DAY_OF_MONTH, 1)
        endCalendar.set(Calendar.HOUR_OF_DAY, 23)
        endCalendar.set(Calendar.MINUTE, 59)
        select_start_date_and_end_date.endCalendarDate = endCalendar
        taskBean?.let {
            edit_view.setText(it.title)
            et_task_score.setText(it.score.toString())
            iv_kr_name.text = taskBean?.kr_title
            switch_repeat_finish.isChecked = it.is_recurrence != 0
            // begin_time and end_time are stored as second counts in strings, so they are
            // multiplied by 1000; "1700000000" becomes 1700000000000 ms.
            if (!TextUtils.isEmpty(it.begin_time)) {
                tv_date.text =
                    DateUtils.getInstance().formatMillis(it.begin_time!!.toLong() * 1000, "yyyy.MM.dd HH:mm")
                val beginCal = Calendar.getInstance()
                beginCal.timeInMillis = it.begin_time!!.toLong() * 1000
                select_start_date_and_end_date.startCalendarDate = beginCal
                select_date.startCalendarDate = beginCal
            }
            if (!TextUtils.isEmpty(it.end_time)) {
                val endCal = Calendar.getInstance()
                endCal.timeInMillis = it.end_time!!.toLong() * 1000
                select_start_date_and_end_date.endCalendarDate = endCal
            }
            // Delayed like the popup. The single date row shows only for a non-repeating task
            // whose detail group is already expanded.
            group_date.postDelayed({
                group_date.visibility =
                    if (it.is_recurrence == 0 && tv_show_more.visibility == View.GONE) View.VISIBLE else View.GONE
            }, 100)
            select_date.visibility = View.GONE
            select_start_date_and_end_date.visibility = if (it.is_recurrence != 0) View.VISIBLE else View.GONE
            val list = RemindListAdapter.remindList
            val selectRemind = list.filter { bean ->
                bean.time == it.alarms
            }
            if (selectRemind.isNotEmpty()) {
                tv_remind.text = selectRemind[0].name
            }
            et_remark.setText(it.remark)
        }
        // Dates picked inline are written back to tv_date as display text, and the save step
        // parses that text again.
        select_date.selectDateCallBack = { dateStr, _, _, _, _, _ ->
            tv_date.text = dateStr
        }
        select_start_date_and_end_date.initParam()
        edit_view.requestFocus()
        // Places the cursor at the end so the '#' check in afterTextChanged works right away.
        edit_view.setSelection(edit_view.length())
        cl_tag.setOnClickListener {
            // Opens the label picker with the current labels.
            LabelListActivity.start(this, labelTbList, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The ChooseTaskKrActivity result updates taskBean's KR and, if a target came back,
            // its target fields. A cancelled result changes nothing.
            444 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val krTb: KRTb? = data?.getParcelableExtra("key_check_kr")
                    val targetTb: TargetTb? = data?.getParcelableExtra("key_check_target")
                    if (krTb != null) {
                        taskBean?.kr_uuid = krTb.kr_uuid
                        taskBean?.kr_title = krTb.title
                    }
                    if (targetTb != null) {
                        this.taskBean?.kr_target_uuid = targetTb.target_uuid
                        this.taskBean?.kr_target_color = targetTb.color
                        this.taskBean?.kr_target_begin_date = targetTb.begin_date
                        this.taskBean?.kr_target_end_date = targetTb.end_date
                        this.taskBean?.kr_target_title = targetTb.title
                    }
                    krTb?.let {
                        iv_kr_name.text = it.title
                    }
                }
            }
            // The single-label result for request 2339: code 4594 copies the edited fields into
            // the matching attached label in place, and code 4595 removes the label by uuid.
            2339 -> {
                if (resultCode == 4594) {
                    //修改单个标签
                    data?.let {
                        val labelTb: LabelTb? = it.getParcelableExtra("key_label_tb")
                        labelTb?.let { newLabel ->
                            labelTbList?.find { oldLabel ->
                                oldLabel.label_uuid == newLabel.label_uuid
                            }?.run {
                                this.name = newLabel.name
                                this.is_first_page = newLabel.is_first_page
                                this.update_time = newLabel.update_time
                                this.isSelected = newLabel.isSelected
                                this.taskNum = newLabel.taskNum
                            }
                        }
                    }
                    bindLabelNames(labelTbList)
                } else if (resultCode == 4595 && data != null) {
                    //删除单个标签
                    val labelTbUuid: String? = data.getStringExtra("key_label_tb_uuid")
                    labelTbUuid?.let {
                        // Rebinds only when the removal actually dropped a label.
                        if (labelTbList?.removeAll { label -> label.label_uuid == labelTbUuid } == true) {
                            bindLabelNames(labelTbList)
                        }
                    }
                }
            }
            3878 -> {
                if (resultCode == 4402) {
                    // Replaces the attached labels wholesale; missing data gives a null list,
                    // which is passed on to bindLabelNames.
                    val labelTbList = data?.getParcelableArrayListExtra<LabelTb>("key_label_tb_list")?.toMutableList()
                    bindLabelNames(labelTbList)
                }
            }
            REQUEST_CODE -> {
                if (resultCode == RESULT_CODE) {
                    val krTb: KRTb? = data?.getParcelableExtra("key_check_kr")
                    // If no KR comes back, the task's KR uuid and title are cleared to empty
                    // strings.
                    taskBean?.kr_uuid = krTb?.kr_uuid ?: ""
                    taskBean?.kr_title = krTb?.title ?: ""
                    iv_kr_name.text = krTb?.title
                }
            }
        }
        // Re-checks the save button, since returning here does not pass through the text watcher.
        title_layout.rightTextView?.isEnabled = edit_view.text.toString() != ""
    }

    private fun newTaskBean(krTb: KRTb?, targetTb: TargetTb?) {
        taskBean = TaskBean(
            todoTb?.todo_uuid ?: UuidUtils.randomUuid(),
            todoTb?.title ?: "",
            todoTb?.score ?: 0,
            belongKrUuid,

            todoTb?.is_finish ?: 0,
            todoTb?.begin_time ?: "",
            todoTb?.end_time ?: "",
            todoTb?.alarms ?: "",
            todoTb?.is_recurrence ?: 0,
            todoTb?.remark ?: "",
            todoTb?.create_time ?: "",
            todoTb?.update_time ?: "",
            krTb?.title ?: "", //kr_title
            targetTb?.target_uuid ?: "",
            targetTb?.title ?: "",
            targetTb?.color ?: getHexColorString(R.color.text_blizzard_blue),
            targetTb?.begin_date,
            targetTb?.end_date
        )
    }

    companion object {
        private const val KEY_IS_NEW = "key_is_new"
        const val KEY_KR_TB = "key_kr_tb"
        const val KEY_TODO_TB = "key_todo_tb"
        const val KEY_TARGET_TB = "key_target_tb"
        const val KEY_TASK_BEAN = "key_task_bean"
        const val KEY_LABEL_TB = "key_label_tb"

        //从首页添加
        private const val KEY_IS_HOME_ADD = "key_is_home_add"
        const val KEY_SELECT_DATE = "key_select_date"


        /**
         * Opens the screen for a new task, optionally preset to a KR, target or label.
         */
        fun startNewTaskActivity(
            activity: Activity,
            krTb: KRTb? = null,
            targetTb: TargetTb? = null,
            labelTb: LabelTb? = null,
        ) {
            val intent = Intent(activity, NewTaskActivity::class.java)
            intent.putExtra(KEY_KR_TB, krTb)
            intent.putExtra(KEY_IS_NEW, true)
            intent.putExtra(KEY_LABEL_TB, labelTb)
            intent.putExtra(KEY_TARGET_TB, targetTb)
            activity.startActivity(intent)
        }

        /**
         * The home flag makes the KR row open the free KR chooser, and selectDateTime presets the
         * start time.
         */
        fun startNewTaskActivityByHome(activity: Activity, selectDateTime: Long? = null) {
            val intent = Intent(activity, NewTaskActivity::class.java)
            intent.putExtra(KEY_IS_HOME_ADD, true)
            intent.putExtra(KEY_SELECT_DATE, selectDateTime)
            activity.startActivity(intent)
        }


        /**
         * The screen is started only when activity is non-null.
         */
        fun startUpdateTaskActivity(activity: Activity?, krTb: KRTb? = null, todoTb: TodoTb?, targetTb: TargetTb?) {
            val intent = Intent(activity, NewTaskActivity::class.java)
            intent.putExtra(KEY_KR_TB, krTb)
            intent.putExtra(KEY_TODO_TB, todoTb)
            intent.putExtra(KEY_IS_NEW, false)
            intent.putExtra(KEY_TARGET_TB, targetTb)
            if (activity != null) {
                activity.startActivity(intent)
            }
        }

        /**
         * Passing a TaskBean makes initParams skip newTaskBean and edit the bean as given.
         */
        fun startUpdateTaskActivity(activity: Activity, taskBean: TaskBean) {
            val intent = Intent(activity, NewTaskActivity::class.java)
            intent.putExtra(KEY_TASK_BEAN, taskBean)
            activity.startActivity(intent)
        }

        const val REQUEST_CODE = 0x1111
        const val RESULT_CODE = 0x2222
    }
}
