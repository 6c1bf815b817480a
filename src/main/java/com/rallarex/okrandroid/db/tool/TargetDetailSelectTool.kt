/*
 * Builds a target's timeline by running the KR-level file, task and event queries over every KR
 * under that target. Each String overload fetches the target's KR uuids through krDao and hands
 * them to the List overload of the same name. selectAllDataByTargetUuid fetches them once and
 * passes that list to all three List overloads. The task and event builders also copy each row's
 * KR title from a uuid-to-title map built from krDao.
 */
package com.rallarex.okrandroid.db.tool

import app.util.DateUtils
import com.rallarex.okrandroid.db.OKRDataBase
import com.rallarex.okrandroid.main.bean.FileTbBean
import com.rallarex.okrandroid.main.bean.HomeDataBean

interface TargetDetailSelectTool {
    /**
     * 根据目标id获取文件、任务、日历事件的列表数据
     */
    fun selectAllDataByTargetUuid(targetUUid: String): MutableList<HomeDataBean> {
        // The KR uuid list is fetched once for all three parts. The final descending text sort on
        // belongTime then overrides each part's ascending order.
        val list = arrayListOf<HomeDataBean>()
        val krList = OKRDataBase.getInstance().krDao().selectKrUuidListByTargetId(targetUUid)
        //照片和文件
        val files = selectFileDataByTargetUuid(krList)
        list.addAll(files)
        //任务
        val taskList = selectTaskByTargetUuid(krList)
        list.addAll(taskList)
        //日历事件
        val eventList = selectCalendarEventByTargetUuid(krList)
        list.addAll(eventList)
        //排序
        list.sortWith(kotlin.Comparator { o1, o2 ->
            o2.belongTime.compareTo(o1.belongTime)//降序
        })
        return list
    }

    /**
     * 获取目标下的日历事件列表数据
     */
    fun selectCalendarEventByTargetUuid(targetUUid: String): MutableList<HomeDataBean> {
        val krList = OKRDataBase.getInstance().krDao().selectKrUuidListByTargetId(targetUUid)
        return selectCalendarEventByTargetUuid(krList)
    }
    /**
     * 获取目标下的文件列表数据
     */
    fun selectFileDataByTargetUuid(targetUUid: String): MutableList<HomeDataBean> {
        val krList = OKRDataBase.getInstance().krDao().selectKrUuidListByTargetId(targetUUid)
        return selectFileDataByTargetUuid(krList)
    }
    /**
     * 获取目标下的任务列表数据
     */
    fun selectTaskByTargetUuid(targetUUid: String): MutableList<HomeDataBean> {
        val krList = OKRDataBase.getInstance().krDao().selectKrUuidListByTargetId(targetUUid)
        return selectTaskByTargetUuid(krList)
    }

    //需要根据kr获取列表数据的方法按以下方法
    /**
     * 根据krid列表获取文件列表数据
     */
    fun selectFileDataByTargetUuid(krIdList: List<String>): MutableList<HomeDataBean> {
        val fileList = OKRDataBase.getInstance().fileDao().selectFileDataByKrUuid(krIdList)
        val list = arrayListOf<HomeDataBean>()
        var imageList: ArrayList<FileTbBean>? = null
        var createTime: String? = ""
        // krUuid records the previous row's KR, so an image run never spans two KRs.
        var krUuid: String? = ""
        // Images merge only while adjacent rows share both the day, which is the first 10
        // characters of create_time, and the KR. Two same-day images from different KRs therefore
        // become two one-image groups.
        fileList.forEachIndexed { index, it ->
            val date = it.create_time.substring(0, 10)
            if (it.file_type == 1) {
                // A change of day or KR, or no open run, closes any non-empty run, stamped with
                // its first image's time, and starts a new one.
                if (imageList == null || date != createTime || krUuid != it.kr_uuid) {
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
                // A run that ends on the last row is emitted here, because no later row would
                // flush it.
                if (index + 1 == fileList.size) {
                    val data = HomeDataBean()
                    data.multiType = 1
                    data.imageList = imageList
                    data.belongTime = imageList?.get(0)?.create_time ?: ""
                    list.add(data)
                    imageList = null
                }
            } else {
                // A non-image row ends the open image run before it is added as its own multiType
                // 2 entry.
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
            krUuid = it.kr_uuid
            createTime = date
        }
        //排序
        list.sortWith(kotlin.Comparator { o1, o2 ->
            o1.belongTime.compareTo(o2.belongTime)//升序
        })
        return list
    }

    /**
     * 根据krid列表获取任务列表数据
     */
    fun selectTaskByTargetUuid(krIdList: List<String>): MutableList<HomeDataBean> {
        val list = arrayListOf<HomeDataBean>()
        val dao = OKRDataBase.getInstance()
        val taskList = dao.todoDao().selectTaskByKrUuid(krIdList)
        // KR rows are fetched once and indexed by uuid, so each task's title comes from a map
        // lookup, not a query per task.
        val krList = dao.krDao().selectKrTbListByKRIds(krIdList)
        val map = mutableMapOf<String, String?>()//key krUUid、value krTitle
        krList.forEach {
            // If krList repeats a uuid, the later title wins.
            map[it.kr_uuid] = it.title
        }
        taskList.forEach {
            // A task whose kr_uuid has no matching KR row gets a null krTitle.
            it.krTitle = map[it.kr_uuid]
            // Each recurring task runs one extra scoreDao query to fill repeatCount.
            if (it.is_recurrence == 1) {
                //查重复次数
                it.repeatCount = OKRDataBase.getInstance().scoreDao().selectTodoRepeatCount(it.todo_uuid)
            }
            val data = HomeDataBean()
            data.multiType = 7
            data.todoTb = it
            // begin_time is scaled by 1000, so it is read as seconds, and formatted like timed
            // events so the two kinds compare as text.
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
     * 根据krid列表获取日历事件列表数据
     */
    fun selectCalendarEventByTargetUuid(krIdList: List<String>): MutableList<HomeDataBean> {
        val list = arrayListOf<HomeDataBean>()
        val dao = OKRDataBase.getInstance()
        val eventList = dao.calendarEventDao().selectCalendarEventByKrUuid(krIdList)
        // The title lookup works as in the task builder, and an event whose KR is not found gets a
        // null title.
        val krList = dao.krDao().selectKrTbListByKRIds(krIdList)
        val map = mutableMapOf<String, String?>()//key krUUid、value krTitle
        krList.forEach {
            map[it.kr_uuid] = it.title
        }
        eventList.forEach {
            it.krTitle = map[it.kr_uuid]
            val data = HomeDataBean()
            data.multiType = 5
            data.calendarEventTb = it
            // All-day events use begin_date unchanged, while the others turn begin_time seconds
            // into a yyyy-MM-dd HH:mm:ss string.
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
}
