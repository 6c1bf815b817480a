/*
 * Builds one KR's timeline by reading its files, tasks and calendar events through OKRDataBase
 * DAOs and wrapping each row in a HomeDataBean. The code tags each wrapper with multiType 1 for an
 * image group, 2 for a single file, 5 for an event or 7 for a task, and gives it a belongTime
 * string for ordering. selectAllDataByKrUuid calls the three per-kind builders, then sorts the
 * combined list newest first.
 */
package com.rallarex.okrandroid.db.tool

import app.util.DateUtils
import com.rallarex.okrandroid.db.OKRDataBase
import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.main.bean.FileTbBean
import com.rallarex.okrandroid.main.bean.HomeDataBean

interface KrDetailSelectTool {
    /**
     * 对应KR的所有关联数据列表（包含日历事件、任务、文件）
     */
    fun selectAllDataByKrUuid(krUUid: String): MutableList<HomeDataBean> {
        // Each per-kind list is already sorted ascending, but the final descending sort replaces
        // that order. belongTime is compared as plain text, so entries order by time only while
        // they share a layout such as yyyy-MM-dd HH:mm:ss.
        val list = arrayListOf<HomeDataBean>()
        //照片和文件
        val files = selectFileDataByKrUuid(krUUid)
        list.addAll(files)
        //任务
        val taskList = selectTaskByKrUuid(krUUid)
        list.addAll(taskList)
        //日历事件
        val eventList = selectCalendarEventByKrUuid(krUUid)
        list.addAll(eventList)
        //排序
        list.sortWith(kotlin.Comparator { o1, o2 ->
            o2.belongTime.compareTo(o1.belongTime)//降序
        })
        return list
    }

    /**
     * 对应KR的任务日历事件数据列表
     */
    fun selectCalendarEventByKrUuid(krUUid: String): MutableList<HomeDataBean> {
        val list = arrayListOf<HomeDataBean>()
        selectCalendarEventListByKrUuid(krUUid).forEach {
            val data = HomeDataBean()
            data.multiType = 5
            data.calendarEventTb = it
            // All-day events keep begin_date as it is. Timed events multiply begin_time by 1000,
            // so it is read as seconds, and format it as text.
            data.belongTime = if (it.is_all_day == 1) {
                //全天
                it.begin_date
            } else {
                DateUtils.getInstance()
                    .formatDate(it.begin_time.toLong() * 1000, "yyyy-MM-dd HH:mm:ss")
            }
            list.add(data)
        }
        list.sortWith(kotlin.Comparator { o1, o2 ->
            o1.belongTime.compareTo(o2.belongTime)//升序
        })
        return list
    }

    /**
     * 获取对应KR的所有文件数据列表
     */
    fun selectFileDataByKrUuid(krUUid: String): MutableList<HomeDataBean> {
        val fileList = OKRDataBase.getInstance().fileDao().selectFileDataByKrUuid(krUUid)
        val list = arrayListOf<HomeDataBean>()
        // imageList collects the open run of images, and createTime holds the previous row's day.
        // Its empty start value makes the first image open a new group.
        var imageList: ArrayList<FileTbBean>? = null
        var createTime: String? = ""
        // Adjacent same-day images merge into one entry, so the DAO's row order decides the
        // grouping. For example, two same-day images, then a file, then an image on the next day
        // give three entries.
        fileList.forEachIndexed { index, it ->
            val date = it.create_time.substring(0, 10)
            if (it.file_type == 1) {
                // A new day closes the open run, if it has any images, with its first image's
                // time, and then starts a fresh list.
                if (imageList == null || date != createTime) {
                    if ((imageList?.size ?: 0) > 0) {
                        val data = HomeDataBean()
                        data.multiType = 1
                        data.imageList = imageList
                        data.belongTime = imageList?.get(0)?.create_time ?: ""
                        list.add(data)
                    }
                    imageList = arrayListOf()
                }
                imageList!!.add(it)
                // No later row would flush a run that ends on the last row, so it is emitted here.
                if (index + 1 == fileList.size) {
                    val data = HomeDataBean()
                    data.multiType = 1
                    data.imageList = imageList
                    data.belongTime = imageList?.get(0)?.create_time ?: ""
                    list.add(data)
                    imageList = null
                }
            } else {
                // A non-image row closes any open run before it is added on its own, so a file
                // between same-day images splits them.
                if ((imageList?.size ?: 0) > 0) {
                    val data = HomeDataBean()
                    data.multiType = 1
                    data.imageList = imageList
                    data.belongTime = imageList?.get(0)?.create_time ?: ""
                    list.add(data)
                    imageList = null
                }
                val data = HomeDataBean()
                data.multiType = 2
                data.fileTb = it
                data.belongTime = it.create_time
                list.add(data)
            }
            createTime = date
        }
        //排序
        list.sortWith(kotlin.Comparator { o1, o2 ->
            o1.belongTime.compareTo(o2.belongTime)//升序
        })
        return list
    }

    /**
     * 对应KR的所有任务数据列表
     */
    fun selectTaskByKrUuid(krUUid: String): MutableList<HomeDataBean> {
        val list = arrayListOf<HomeDataBean>()
        val taskList = OKRDataBase.getInstance().todoDao().selectTaskByKrUuid(krUUid)
        taskList.forEach {
            // Each recurring task costs one extra scoreDao query for its repeatCount.
            if (it.is_recurrence == 1) {
                //查重复次数
                it.repeatCount = OKRDataBase.getInstance().scoreDao().selectTodoRepeatCount(it.todo_uuid)
            }
            val data = HomeDataBean()
            data.multiType = 7
            data.todoTb = it
            data.belongTime = DateUtils.getInstance()
                .formatDate(it.begin_time.toLong() * 1000, "yyyy-MM-dd HH:mm:ss")
            list.add(data)
        }
        list.sortWith(kotlin.Comparator { o1, o2 ->
            o1.belongTime.compareTo(o2.belongTime)//升序
        })
        return list
    }

    /**
     * 获取对应KR的日历事件列表
     */
    fun selectCalendarEventListByKrUuid(krUUid: String): List<CalendarEventTb>{
       // Returns raw rows, which selectCalendarEventByKrUuid then wraps.
       return OKRDataBase.getInstance().calendarEventDao().selectCalendarEventByKrUuid(krUUid)
    }

}
