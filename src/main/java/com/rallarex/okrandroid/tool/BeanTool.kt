/*
 * Maps a TaskBean onto a CalendarEventBean so that a task can sit among calendar events. Each call
 * builds a new bean and keeps the source task on it.
 */
package com.rallarex.okrandroid.tool

import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.bean.TaskBean

object BeanTool {
    fun taskBeanToCalendarEventBean(
        taskBean: TaskBean,
    ): CalendarEventBean {
        return CalendarEventBean().apply {
            event_uuid = taskBean.todo_uuid
            kr_uuid = taskBean.kr_uuid
            title = taskBean.title
            begin_time = taskBean.begin_time
            // Both end_time and endTime take the task's begin_time, so the event starts and ends
            // at the same moment.
            end_time = taskBean.begin_time
            // The is_recurrence value is stored as its string form in recurrence_rule.
            recurrence_rule = taskBean.is_recurrence.toString()
            remark = taskBean.remark
            create_time = taskBean.create_time
            update_time = taskBean.update_time
            // Nullable target fields fall back to empty strings, and user_type falls back to 1, so
            // none of these are left null on the event.
            kr_title = taskBean.kr_title ?: ""
            kr_target_uuid = taskBean.kr_target_uuid ?: ""
            kr_target_title = taskBean.kr_target_title ?: ""
            kr_target_color = taskBean.kr_target_color ?: ""
            kr_target_begin_date = taskBean.kr_target_begin_date ?: ""
            kr_target_end_date = taskBean.kr_target_end_date ?: ""
            user_type = taskBean.user_type ?: 1
            taskShowTime = taskBean.taskShowTime

            startTime = taskBean.begin_time
            endTime = taskBean.begin_time
            // These fixed markers set type 3, not a system calendar and all-day, and attach the
            // source task as taskBean.
            multiType = 3
            isSystemCalendar = false
            allDay = 1
            this.taskBean = taskBean
        }
    }
}
