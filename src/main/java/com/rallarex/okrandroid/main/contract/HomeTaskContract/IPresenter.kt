package com.rallarex.okrandroid.main.contract.HomeTaskContract

import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.TaskBean

/**
 * getTaskAndCalendarData defaults type to 0. taskType and dayMillis default to -1 but are
 * nullable, so -1 means the caller omitted them and null appears only when passed explicitly.
 * changeTodoStatus here accepts a null TaskBean.
 */
interface IPresenter {

    /**
     * 标记方框上的标签信息
     */
    fun getSchemeData(today: Long)

    /**
     * 获取时间段内包含待办的日历
     */
    fun getTaskAndCalendarData(
        beginTime: Long,
        endTime: Long,
        type: Int = 0
    )

    /**
     * 根据日期天数获取任务列表
     *
     * @param dayMillis 时间戳
     */
    fun getTaskDataByType(filterBean: FilterBean?, taskType: Int? = -1, dayMillis: Long? = -1)

    /**
     * 更新待办是否完成
     */
    fun changeTodoStatus(todoTb: TaskBean?)

    /**
     * 根据日历事件Uuid删除日历事件
     */
    fun deleteCalendarEventByUuid(eventUuid: String?, position: Int)

    /**
     * 设置完成状态
     */
    fun setFinishTask(todoTb: TaskBean)

    /**
     * @return void 没有返回值
     * @Description 设置未完成状态
     */
    fun setUnFinishTask(todoTb: TaskBean)
}
