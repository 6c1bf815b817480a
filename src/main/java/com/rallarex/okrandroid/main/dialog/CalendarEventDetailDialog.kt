/*
 * Builds and wires the bottom sheet that shows one calendar event's details: colour, title, owning
 * target and KR, and a time range. The shown actions depend on whether the event comes from the
 * phone's system calendar or is the app's own task. onCreate sets the layout, then initWindow
 * docks the sheet to the bottom, then initView fills views and attaches listeners. Edit and delete
 * are reported back through the click callback with an action string and this dialog. The caller
 * can react to the action or dismiss the dialog itself.
 */
package com.rallarex.okrandroid.main.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.util.DateUtils
import app.util.IntentHelper
import com.google.android.material.imageview.ShapeableImageView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.kr.activity.KRDetailActivity
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity
import com.rallarex.okrandroid.kr.activity.TargetDetailActivity
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.tool.getBgColorByTextColor
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrandroid.tool.getHexColorString
import com.rallarex.okrandroid.tool.parseColor
import com.rallarex.okrmanagement.R

/**
 * 日历日程点击详情弹窗
 */
class CalendarEventDetailDialog(
    val activity: Activity,
    var eventBean: CalendarEventBean,
    private val click: (CalendarEventBean, String, CalendarEventDetailDialog) -> Unit
) : Dialog(
    activity,
    R.style.dialog_style
) {
    /**
     * Action strings passed as the second argument of the click callback so the caller can tell
     * which action the user chose.
     */
    companion object {
        const val TASK_DIALOG_EDIT = "edit" //编辑
        const val TASK_DIALOG_DELETE = "delete" //删除
        const val TASK_CHANGE_TASK_STATUS = "change" //改变任务执行状态
        const val TASK_ADD_TO_SYSTEM = "addToSystem" //添加到手机日历
    }

    /**
     * setContentView must run before initView, because every findViewById below would return null
     * without the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_calendar_event_detail)
        initWindow()
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        var eventPointColor = eventBean.kr_target_color ?: getHexColorString(R.color.text_blizzard_blue)
        val color = getColorResByHexColor(eventPointColor)
        // The dot colour comes from kr_target_color directly, not from the fallback above, so the
        // background is only set when parseColor returns a non-null value.
        parseColor(eventBean.kr_target_color)?.let { findViewById<ShapeableImageView>(id.dialog_calendar_event_color).setBackgroundColor(it.toInt()) }

        // System events never offer "add to system"; for them, edit and delete hide entirely
        // (GONE) when recurrence_rule is non-empty.
        if (eventBean.isSystemCalendar) {
            //系统日历：重复日程不能编辑、不能删除
            if (TextUtils.isEmpty(eventBean.recurrence_rule)) {
                findViewById<ImageView>(id.dialog_delete_calendar_event).visibility = View.VISIBLE
                findViewById<TextView>(id.dialog_edit_calendar_event).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(id.dialog_delete_calendar_event).visibility = View.GONE
                findViewById<TextView>(id.dialog_edit_calendar_event).visibility = View.GONE
            }
            findViewById<TextView>(id.dialog_edit_calendar_add_to_system).visibility = View.GONE
        } else {
            findViewById<TextView>(id.dialog_edit_calendar_add_to_system).visibility = View.VISIBLE
            // For app tasks, user_type 1 marks the user's own task. For other tasks, INVISIBLE
            // hides edit and delete but keeps their layout space, unlike GONE above.
            if(eventBean.user_type == 1){
                //是自己的任务
                findViewById<ImageView>(id.dialog_delete_calendar_event).visibility = View.VISIBLE
                findViewById<TextView>(id.dialog_edit_calendar_event).visibility = View.VISIBLE
            }else {
                //不是自己的任务
                findViewById<ImageView>(id.dialog_delete_calendar_event).visibility = View.INVISIBLE
                findViewById<TextView>(id.dialog_edit_calendar_event).visibility = View.INVISIBLE

            }
        }


        findViewById<TextView>(id.dialog_calendar_event_title).text = eventBean.title
        findViewById<TextView>(id.dialog_calendar_event_belong_target).text = eventBean.kr_target_title
        findViewById<TextView>(id.dialog_calendar_event_belong_kr).text = eventBean.kr_title
        findViewById<TextView>(id.dialog_calendar_event_target).apply {
            // Both chips share the text colour; withAlpha(102) makes the tint background about 40%
            // opaque, while the belong-target chip below uses 51, about 20%.
            setTextColor(getColorStateList(color))
            backgroundTintList = getColorStateList(getBgColorByTextColor(color))?.withAlpha(102)
        }
        findViewById<TextView>(id.dialog_calendar_event_belong_target).apply {
            setTextColor(getColorStateList(color))
            backgroundTintList = getColorStateList(getBgColorByTextColor(color))?.withAlpha(51)
        }


        val startTime: Long
        val endTime: Long
        // Both start and end strings must be non-empty to take the system path. Otherwise all-day
        // tasks parse their date strings to millis and timed tasks convert begin_time/end_time
        // from seconds, e.g. "1700000000" becomes 1700000000000 ms.
        if (!TextUtils.isEmpty(eventBean.startTime) && !TextUtils.isEmpty(eventBean.endTime)) {
            //系统日历返回精度为秒
            startTime = eventBean.startTime.toLong() * 1000
            endTime = eventBean.endTime.toLong() * 1000
        } else {
            startTime = if (eventBean.is_all_day == 1) {
                DateUtils.getInstance().parseDayToMillis(eventBean.begin_date)
            } else {
                eventBean.begin_time.toLong() * 1000
            }
            endTime = if (eventBean.is_all_day == 1) {
                DateUtils.getInstance().parseDayToMillis(eventBean.end_date)
            } else {
                eventBean.end_time.toLong() * 1000
            }
        }

        // If the range spans days, each end shows month, day and time on its own line. Otherwise
        // only times show, e.g. 09:00 to 10:30 gives "09:00-10:30".
        if (DateUtils.getInstance().daysBetween(startTime, endTime) != 0)
            findViewById<TextView>(id.dialog_calendar_event_time).text =
                "${DateUtils.getInstance().formatMillis(startTime, "M月d日HH:mm")}\n-${DateUtils.getInstance().formatMillis(endTime, "M月d日HH:mm")}"
        else
        //同一天
            findViewById<TextView>(id.dialog_calendar_event_time).text =
                "${DateUtils.getInstance().formatMillis(startTime, "HH:mm")}-${DateUtils.getInstance().formatMillis(endTime, "HH:mm")}"

        // For all-day events this overwrites the range computed above with "全天". System events
        // carry the all-day mark in allDay.
        if (eventBean.is_all_day == 1 || eventBean.isSystemCalendar && eventBean.allDay == 1) findViewById<TextView>(id.dialog_calendar_event_time).text = "全天"

        // Listeners read eventBean when clicked, so replacing eventBean after the dialog is shown
        // changes what they act on but not the texts already shown.
        findViewById<TextView>(id.dialog_edit_calendar_event).setOnClickListener {
            // System events open in the calendar app and this dialog stays open. App tasks open
            // the schedule editor, notify the caller with TASK_DIALOG_EDIT, then close.
            if (eventBean.isSystemCalendar) {
                IntentHelper.openCalendarEvent(context, eventBean.event_uuid, eventBean.title)
            } else {
                NewScheduleActivity.start(activity, true, eventBean)
                click(eventBean, TASK_DIALOG_EDIT, this)
                dismiss()
            }

        }

        findViewById<ImageView>(id.dialog_delete_calendar_event).setOnClickListener {
            // Delete only notifies the caller and does not dismiss; the caller gets this dialog so
            // it can close it after handling the delete.
            click(eventBean, TASK_DIALOG_DELETE, this)
        }

        findViewById<TextView>(id.dialog_edit_calendar_add_to_system).setOnClickListener {
            // Recomputes times from the task's own fields rather than startTime/endTime. This
            // button is only visible for non-system events, which use these fields.
            val startTime: Long = if (eventBean.is_all_day == 1) {
                DateUtils.getInstance().parseDayToMillis(eventBean.begin_date)
            } else {
                eventBean.begin_time.toLong() * 1000
            }
            val endTime: Long = if (eventBean.is_all_day == 1) {
                DateUtils.getInstance().parseDayToMillis(eventBean.end_date)
            } else {
                eventBean.end_time.toLong() * 1000
            }
            IntentHelper.addCalendarEvent(context, eventBean.title, eventBean.remark, startTime, endTime)
            dismiss()
        }

        findViewById<TextView>(id.dialog_calendar_event_belong_target).setOnClickListener {
            TargetDetailActivity.startTargetDetailActivity(activity, eventBean.kr_target_uuid)
            dismiss()
        }

        findViewById<TextView>(id.dialog_calendar_event_belong_kr).setOnClickListener {
            KRDetailActivity.startKRDetailActivity(activity, eventBean.kr_uuid, eventBean.kr_target_uuid)
            dismiss()
        }
    }

    /**
     * Bottom gravity, a transparent window background so the layout's own background shows, and
     * full width with height fitting the content.
     */
    private fun initWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = this.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            this.attributes = params
        }
    }
}
