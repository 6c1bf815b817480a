/*
 * Picks a home-list row's view type from the beans it carries. A row with neither bean is the
 * finished divider. A task bean wins even when an event is also set, and any other row is a
 * calendar event.
 */
package com.rallarex.okrandroid.main.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.rallarex.okrandroid.main.presenter.HomeTaskPresenter

/**
 * 任务和日历类型策略匹配类
 */
class TaskAndCalendarTypeDelegate : BaseMultiTypeDelegate<HomeTaskPresenter.TaskAndCalendarBean>() {
    override fun getItemType(data: List<HomeTaskPresenter.TaskAndCalendarBean>, position: Int): Int {
        return if (data[position].taskBean == null && data[position].calendarEventBean == null)
            TargetAndCalendarAdapter.TYPE_FINISH_TITLE else if (data[position].taskBean != null)
            TargetAndCalendarAdapter.MULTI_TYPE_TASK else TargetAndCalendarAdapter.MULTI_TYPE_CALENDAR
    }
}
