/*
 * Expands one calendar event into daily copies for a fetch window, shifting each copy's start and
 * end by whole days from the event's begin time. Copies count when they fall inside the event's
 * target date range, whose end date is inclusive. The unshifted event is added once when it lies
 * in the window but outside that range. The loop stops past the window end or once more than 200
 * entries exist.
 */
package com.rallarex.okrandroid.tool

import com.rallarex.okrandroid.main.bean.CalendarEventBean
import app.util.DateUtils

class RRuleTimeDateTool {
    companion object {
        @Volatile
        private var instance: RRuleTimeDateTool? = null

        /**
         * 单例
         */
        fun getInstance(): RRuleTimeDateTool? {
            // Double-checked locking: the unlocked test skips the lock once created, and the
            // locked test stops two threads that both saw null from each building an instance.
            if (instance == null) {
                synchronized(RRuleTimeDateTool::class.java) {
                    if (instance == null) {
                        instance = RRuleTimeDateTool()
                    }
                }
            }
            return instance
        }
    }

    /**
     * 获取所有的重复日程
     * @param startMilliss 开始时间毫秒
     * @param getDataStartTime 获取数据开始时间
     * @param getDataEndTime 获取数据结束时间
     */
    fun getTimeList(
        startMilliss: Long,
        getDataStartTime: Long,
        getDataEndTime: Long,
        eventModel: CalendarEventBean
    ): MutableList<CalendarEventBean> {
        val list = mutableListOf<CalendarEventBean>()
        var index = 0

        var beginTime = 0L
        var endTime = 0L
        // All-day events take their bounds from the date strings, and timed events take them from
        // begin_time and end_time, which are in seconds.
        val isAllDay = eventModel.is_all_day == 1
        if (isAllDay) {
            beginTime = DateUtils.getInstance().parseDayToMillis(eventModel.begin_date)
            endTime = DateUtils.getInstance().parseDayToMillis(eventModel.end_date)
        } else {
            beginTime = eventModel.begin_time.toLong() * 1000
            endTime = eventModel.end_time.toLong() * 1000
        }
        val targetBeginTime = DateUtils.parseMillisWithPattern(eventModel.kr_target_begin_date, "yyyy-MM-dd")
        // 目标结束日期的下一天零点（不包含）
        val targetEndTime = DateUtils.parseMillisWithPattern(eventModel.kr_target_end_date, "yyyy-MM-dd") + 86400000L

        if (getDataEndTime < startMilliss) {
            //结束日期小于发起时间，不合法
            return list
        }

        // If the whole target range ended before startMilliss, the original event is returned
        // alone, uncloned and unshifted.
        if (targetEndTime < startMilliss) {
            list.add(eventModel)
            return list
        }

        while (true) {
            // Each pass moves one day from beginTime. For example, index 3 gives beginTime +
            // 259200000.
            val rruleIndex = index * 86400000L + beginTime

            val dayTime = rruleIndex

            // Only on the first pass, and only when startMilliss differs from beginTime, the
            // unshifted event is added if it lies in the fetch window and outside the target range.
            if (index == 0 && startMilliss != rruleIndex) {
                //数据不足判断
                if (getDataStartTime <= beginTime && beginTime <= getDataEndTime &&
                    (beginTime < targetBeginTime || beginTime >= targetEndTime)) {
                    list.add(eventModel.clone())
                }
            }
            index++

            val cloneMode = eventModel.clone()
            cloneMode.startTime = (rruleIndex / 1000).toString()
            // The end is shifted by the same offset as the start, so every copy keeps the original
            // duration. Both are stored as seconds strings.
            cloneMode.endTime = ((endTime + rruleIndex - beginTime) / 1000).toString()

            if (rruleIndex > getDataEndTime) {
                //超过了限定时间
                return list
            }

            //数据不足判断
            if (getDataStartTime <= dayTime && dayTime >= targetBeginTime && dayTime < targetEndTime) {
                list.add(cloneMode)
            }

            //最多200条
            if (list.size > 200) {
                break
            }
        }

        return list
    }
}
