/*
 * Holds the lists a home screen is built from, each a nullable mutable list that stays null until
 * a caller assigns it.
 */
package com.rallarex.okrandroid.main.bean

import com.rallarex.okrandroid.db.tb.KRScoreBean
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.db.tb.TodoTb

class HomeBean {
    /**
     * Starts at 0, and nothing here updates it or ties it to the size of any list below.
     */
    var homeDataCount:Int = 0
    var labelList : MutableList<LabelTb>? = null
    var calendarEventList : MutableList<CalendarEventBean>? = null
    var finishEventList : MutableList<TodoTb>? = null
    var unFinishEventList : MutableList<TodoTb>? = null
    var todayTargetList : MutableList<TargetListBean>? = null
    var unReplayTargetList : MutableList<TargetListBean>? = null
    var topDataList : MutableList<TopToDayBean>? = null
    var homeDataBeanList : MutableList<HomeDataBean>? = null
    var weekList : MutableList<HomeCalendarBean>? = null
    var todaySoreList : MutableList<KRScoreBean>? = null
}
