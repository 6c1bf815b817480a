/*
 * Takes each calendar row's view type straight from its bean's multiType, so the data decides
 * between header and grid layouts.
 */
package com.rallarex.okrandroid.main.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.rallarex.okrandroid.main.bean.CalendarBean

class TargetCalendarTypeDelegate : BaseMultiTypeDelegate<CalendarBean>() {
    override fun getItemType(data: List<CalendarBean>, position: Int): Int {
        return data[position].multiType
    }
}
