/*
 * Carries one item of a mixed list, where multiType picks which of the nullable payload fields
 * applies, using the codes in the companion object. Every field is mutable and starts null, empty
 * or 0, except user_type, which starts at 1, so a caller fills in only what its type needs.
 */
package com.rallarex.okrandroid.main.bean

import android.os.Parcel
import android.os.Parcelable
import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.notes.bean.MindNotesBean
import kotlinx.android.parcel.Parcelize

@Parcelize
class HomeDataBean : Parcelable {
    var mindNotesBean : MindNotesBean? = null
    var calendarEventTb: CalendarEventTb? = null
    var taskBean: TaskBean? = null
    var fileTb: FileTbBean? = null
    var imageList: MutableList<FileTbBean>? = null
    /**
     * Defaults to 0, which matches none of the codes below, so an item left unset has no listed
     * type.
     */
    var multiType: Int = 0
    var user_type = 1
    var itemName = ""
    var belongTime = ""
    var todoTb: TodoTb? = null
    var nodeTb: NodeTb? = null
    var targetTb: TargetTb? = null
    var krTb: KRTb? = null
    companion object {
        // 总类型
        const val MULTI_TYPE_NULL_ITEM = -1
        const val MULTI_TYPE_IMAGE = 1
        const val MULTI_TYPE_FILE = 2
        const val MULTI_TYPE_VIDEO = 3
        const val MULTI_TYPE_TASK = 4
        const val MULTI_TYPE_CALENDAR = 5
        const val MULTI_TYPE_NOTE = 6


        // 日程/任务详情
        const val MULTI_TYPE_TASK_DETAIL = 7
        const val MULTI_TYPE_CALENDAR_DETAIL = 8
        const val MULTI_TYPE_NODE = 9
        const val MULTI_TYPE_TARGET = 10
        const val MULTI_TYPE_KR = 11
        /**
         * Codes run from -1 to 12 with 0 skipped, and each value is distinct from the others.
         */
        const val MULTI_TYPE_ALL_TYPE_ITEM = 12

    }
}
