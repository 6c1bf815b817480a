/*
 * Shows one task's details in a bottom sheet-style dialog: its title, date or date range,
 * key-result and target titles, repeat count and score, all tinted with the target's color.
 * onCreate loads the layout, sizes the window, then runs initView, which fills the views and
 * attaches every click handler. Deleting and status changes are not applied here but reported
 * through the click callback with one of the companion action strings. Editing and opening the
 * key-result or target detail start an activity and dismiss the dialog. updateTaskInfo swaps in a
 * new TaskBean and runs initView again.
 */
package com.rallarex.okrandroid.main.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.util.DateUtils
import com.google.android.material.imageview.ShapeableImageView
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.kr.activity.KRDetailActivity
import com.rallarex.okrandroid.kr.activity.NewTaskActivity
import com.rallarex.okrandroid.kr.activity.TargetDetailActivity
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.tool.convert
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrandroid.tool.getBgColorByTextColor
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getHexColorString
import com.rallarex.okrmanagement.R

/**
 * The callback receives the task, an action string from the companion object and this dialog, so
 * the caller can persist the change and then dismiss or refresh the dialog.
 */
class TaskDetailDialog(
    val activity: Activity,
    var taskBean: TaskBean,
    private val click: (TaskBean, String, TaskDetailDialog) -> Unit
) :
    Dialog(activity, R.style.dialog_style) {


    companion object {
        const val TASK_CHANGE_TASK_STATUS = "change"
        const val TASK_DIALOG_DELETE = "delete"
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // When the task has no target color, the hex string of the text_blizzard_blue resource is
        // used instead, so targetColor always resolves to a color.
        val targetColor =
            getColorResByHexColor(taskBean.kr_target_color ?: getHexColorString(R.color.text_blizzard_blue))

        setStatusImage()
        findViewById<TextView>(id.item_task_title).text = taskBean.title
        findViewById<ShapeableImageView>(id.item_task_bg).backgroundTintList =
            getColorStateList(targetColor)
        findViewById<AppCompatImageView>(id.item_task_color).imageTintList =
            getColorStateList(targetColor)
        // begin_time and end_time hold seconds as strings and are multiplied by 1000 to get
        // milliseconds; an empty string gives a null model, and a null start leaves the date view
        // untouched.
        val startTimeModel =if(TextUtils.isEmpty(taskBean.begin_time))
            null
        else
            DateUtils.getInstance().toTimeModel(taskBean.begin_time.toLong() * 1000)
        val endTimeModel =if(TextUtils.isEmpty(taskBean.end_time))
            null
        else DateUtils.getInstance().toTimeModel(taskBean.end_time.toLong() * 1000)
        if (startTimeModel != null) {
            // One-off tasks show the start model's showTime; recurring tasks show "start ~ end" in
            // yyyy.MM.dd HH:mm, with nothing after the tilde when end_time is empty.
            if (taskBean.is_recurrence == 0) {
                findViewById<TextView>(id.item_task_date).text = startTimeModel.showTime
            } else {
                findViewById<TextView>(id.item_task_date).text = "${
                DateUtils.getInstance().formatMillis(taskBean.begin_time.toLong() * 1000,"yyyy.MM.dd HH:mm")
                } ~ ${
                    if (endTimeModel == null) "" else DateUtils.getInstance().formatMillis(taskBean.end_time.toLong() * 1000,"yyyy.MM.dd HH:mm")}"
            }
            // Only unfinished tasks can turn warm. A one-off task is warm once its start is not in
            // the future. A recurring task is warm when its end is missing or not in the future,
            // whatever its start. For example, a recurring task whose end is tomorrow stays
            // text_color_70.
            findViewById<TextView>(id.item_task_date).setTextColor(
                ContextCompat.getColor(
                    context,
                    if (taskBean.is_finish == 0 && ((!startTimeModel.isFuture
                                || taskBean.is_recurrence != 0) && (endTimeModel?.isFuture != true || taskBean.is_recurrence == 0))
                    ) R.color.text_color_warm else R.color.text_color_70
                )
            )
        }
        findViewById<TextView>(id.item_task_kr).text = taskBean.kr_title
        findViewById<TextView>(id.item_task_repeat_count).apply {
            // A count of zero shows blank text, and the view only appears for recurring tasks.
            text = if (taskBean.repeatCount > 0) taskBean.repeatCount.toString() else ""
            visibility = if (taskBean.is_recurrence == 1) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(id.item_task_score).apply {
            text = "完成+${taskBean.score}分"
            setTextColor(getColorStateList(targetColor))
            // Alpha 51 of 255 is about 20% opacity; the target label below uses 102, about 40%.
            backgroundTintList = getColorStateList(getBgColorByTextColor(targetColor))?.withAlpha(51)
        }
        findViewById<TextView>(id.item_task_target).apply {
            setTextColor(getColorStateList(targetColor))
            backgroundTintList = getColorStateList(getBgColorByTextColor(targetColor))?.withAlpha(102)
        }
        findViewById<TextView>(id.item_task_target_title).apply {
            text = taskBean.kr_target_title
            setTextColor(getColorStateList(targetColor))
            backgroundTintList = getColorStateList(getBgColorByTextColor(targetColor))?.withAlpha(51)
        }
        findViewById<TextView>(id.edit_task).setOnClickListener {
            // Rebuilds the key-result and target records from the task's flattened fields, with
            // null strings replaced by "", so the edit screen gets all three records it expects.
            val todoBean = taskBean.convert(TodoTb::class.java)
            val krBean = KRTb(taskBean.kr_uuid,taskBean.kr_target_uuid?:"",title = taskBean.kr_title?:"")
            val targetBean = TargetTb(taskBean.kr_target_uuid?:"",taskBean.kr_target_title?:"","",begin_date = taskBean.kr_target_begin_date?:"",end_date = taskBean.kr_target_end_date?:"" ,color = taskBean.kr_target_color?:"")
            NewTaskActivity.startUpdateTaskActivity(activity,krBean,todoBean,targetBean)
            dismiss()
        }
        findViewById<ImageView>(id.delete_task).setOnClickListener {
            // Deletion does not dismiss here; the caller gets the dialog and decides.
            click(taskBean, TASK_DIALOG_DELETE, this)
        }

        findViewById<AppCompatImageView>(id.item_task_status).setOnClickListener {
            if (taskBean.is_recurrence == 1) {
                // Recurring task: show it finished briefly, then reset it and count one more repetition
                taskBean.is_finish = 1
                setStatusImage()
                findViewById<AppCompatImageView>(id.item_task_status).postDelayed({
                    taskBean.is_finish = 0
                    taskBean.repeatCount++
                    setStatusImage()
                    val tvR = findViewById<TextView>(id.item_task_repeat_count)
                    tvR.text =
                        if (taskBean.repeatCount > 0) taskBean.repeatCount.toString() else ""
                    tvR.visibility = if (taskBean.is_recurrence == 1) View.VISIBLE else View.GONE
                    // The callback sees is_finish reset to 0 and repeatCount already incremented.
                    click(taskBean, TASK_CHANGE_TASK_STATUS, this)
                }, 500)
            } else {
                // Show the toggled state, but hand the unchanged state to the callback
                taskBean.is_finish = if (taskBean.is_finish == 1) 0 else 1
                setStatusImage()
                // For example, tapping an unfinished task shows the checked icon and
                // struck-through title, yet the callback receives is_finish 0.
                taskBean.is_finish = if (taskBean.is_finish == 1) 0 else 1
                click(taskBean, TASK_CHANGE_TASK_STATUS, this)
            }
        }
        findViewById<TextView>(id.item_task_kr).setOnClickListener {
            // Without a target uuid the tap does nothing and the dialog stays open; the target
            // title below follows the same rule.
            if (taskBean.kr_target_uuid != null) {
                KRDetailActivity.startKRDetailActivity(activity,taskBean.kr_uuid, taskBean.kr_target_uuid!!)
                dismiss()
            }
        }
        findViewById<TextView>(id.item_task_target).setOnClickListener {

        }
        findViewById<TextView>(id.item_task_target_title).setOnClickListener {
            if (taskBean.kr_target_uuid != null) {
                TargetDetailActivity.startTargetDetailActivity(activity,taskBean.kr_target_uuid!!)
                dismiss()
            }
        }
    }

    /**
     * Anchors the dialog to the bottom at full width with its height wrapped to content; the
     * transparent background lets the layout draw its own shape.
     */
    private fun initWindow() {
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = dialogWindow.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = lp
        }
    }

    private fun setStatusImage() {
        findViewById<AppCompatImageView>(id.item_task_status)
            .setImageResource(if (taskBean.is_finish == 0) R.drawable.icon_no_select else R.drawable.icon_select)
        val tvT = findViewById<TextView>(id.item_task_title)
        // Only the strike-through flag is toggled, so the other paint flags stay. An unfinished
        // title drops strike-through, and a finished one gains it.
        tvT.paint.flags = if (taskBean.is_finish == 0) tvT.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv() else tvT.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tvT.setTextColor(if (taskBean.is_finish == 0)  MyApplication.context.getColor(R.color.text_color) else MyApplication.context.getColor(R.color.text_color_70))
    }

    /**
     * setContentView must run before initView, because initView finds every view inside this
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_task_detail)
        initWindow()
        initView()
    }

    /**
     * Expects onCreate to have run so the views exist; initView sets every listener again,
     * replacing the earlier ones, and the handlers read the new taskBean.
     */
    fun updateTaskInfo(taskBean: TaskBean) {
        this.taskBean = taskBean
        initView()
    }
}
