package com.rallarex.okrandroid.db.tool

import androidx.sqlite.db.SimpleSQLiteQuery
import app.util.AppPrefs
import com.rallarex.okrandroid.basisframe.http.bean.Null
import com.rallarex.okrandroid.db.OKRDataBase
import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.db.tb.KRScoreBean
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.db.tb.NodeDetailBean
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.db.tb.ReflectTb
import com.rallarex.okrandroid.db.tb.ReplayTb
import com.rallarex.okrandroid.db.tb.ScoreLogTb
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.focus.bean.FocusListBean
import com.rallarex.okrandroid.focus.bean.FocusTargetBean
import com.rallarex.okrandroid.main.bean.CalendarEventBean
import com.rallarex.okrandroid.main.bean.FileTbBean
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.HomeBean
import com.rallarex.okrandroid.main.bean.HomeCalendarBean
import com.rallarex.okrandroid.main.bean.HomeDataBean
import com.rallarex.okrandroid.main.bean.HomeTargetBean
import com.rallarex.okrandroid.main.bean.HomeTaskBean
import com.rallarex.okrandroid.main.bean.SearchBean
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.bean.TopToDayBean
import com.rallarex.okrmanagement.R
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 数据库的查询类. Every read of the screens goes through here; the detail and home-list parts come
 * from the three SelectTool interfaces. Target dates are "yyyy-MM-dd" text, task and event times
 * are Unix seconds as text, and score_log.belong_time is Unix seconds as text.
 */
object DbSelectTool : HomeListSelectTool, KrDetailSelectTool, TargetDetailSelectTool {

    private val db: OKRDataBase
        get() = OKRDataBase.getInstance()

    // ---------------------------------------------------------------- time helpers

    private fun formatDay(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis))

    private fun today(): String = formatDay(System.currentTimeMillis())

    /** Local midnight of the day holding millis. */
    private fun dayStartMillis(millis: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /** [start, end) of the day holding millis, in seconds as the tables store them. */
    private fun daySeconds(millis: Long): Pair<String, String> {
        val start = dayStartMillis(millis)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = start
        calendar.add(Calendar.DATE, 1)
        return Pair((start / 1000).toString(), (calendar.timeInMillis / 1000).toString())
    }

    private fun dayMillisOf(day: String): Long =
        try {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(day)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }

    private fun placeholders(size: Int): String = List(size) { "?" }.joinToString(",")

    /** KRs of shared targets; the day summaries count only the user's own targets. */
    private fun sharedKrIds(): List<String> = db.krDao().selectKrUuidListByIsShared().filterNotNull()

    // ---------------------------------------------------------------- nodes

    /** Fills targetCount, the number of targets directly under each node. */
    private fun withTargetCount(nodes: List<NodeTb>): MutableList<NodeTb> {
        nodes.forEach { it.targetCount = db.targetDao().selectCountByNode(it.node_uuid) }
        return nodes.toMutableList()
    }

    fun selectNodeListAll(): MutableList<NodeTb> = withTargetCount(db.nodeDao().selectNodeListAll())

    fun selectNodeListAllByNoShared(): MutableList<NodeTb> =
        withTargetCount(db.nodeDao().selectNodeListAllByNoShared())

    fun selectNodeById(nodeUuid: String?): NodeTb? {
        if (nodeUuid.isNullOrEmpty()) return null
        val node: NodeTb? = db.nodeDao().selectNodeById(nodeUuid)
        return node?.also { it.targetCount = db.targetDao().selectCountByNode(it.node_uuid) }
    }

    fun selectNodeDetailById(nodeUuid: String): NodeDetailBean? = db.nodeDao().selectNodeDetailById(nodeUuid)

    /** Uuids of the node and all nodes below it, parents before children. */
    private fun nodeTreeIds(nodeUuid: String, all: List<NodeTb>): List<String> {
        val ids = mutableListOf(nodeUuid)
        var i = 0
        while (i < ids.size) {
            val parent = ids[i]
            all.forEach { if (it.p_node_uuid == parent && !ids.contains(it.node_uuid)) ids.add(it.node_uuid) }
            i++
        }
        return ids
    }

    /**
     * Every node below nodeUuid (children, grandchildren, ...), oldest first; the node itself is
     * not included.
     */
    fun selectNodeListByNodeUuid(nodeUuid: String): MutableList<NodeTb> {
        val all = db.nodeDao().selectNodeListAll()
        val ids = nodeTreeIds(nodeUuid, all).drop(1).toSet()
        return withTargetCount(all.filter { ids.contains(it.node_uuid) })
    }

    // ---------------------------------------------------------------- key results

    /** Orders items by the comma-joined uuids in order; unknown uuids keep their order at the end. */
    private fun <T> sortByOrder(items: List<T>, order: String?, uuidOf: (T) -> String): MutableList<T> {
        if (order.isNullOrEmpty()) return items.toMutableList()
        val index = order.split(",").map { it.trim() }.withIndex().associate { it.value to it.index }
        return items.sortedBy { index[uuidOf(it)] ?: Int.MAX_VALUE }.toMutableList()
    }

    /** Current score (sum of its score log), task counts and punch count of one KR. */
    private fun fillKr(kr: KRTb): KRTb {
        kr.curr_score = db.scoreDao().selectScoreByKr(kr.kr_uuid)
        kr.task_num = db.todoDao().selectTaskNumByKrUuid(kr.kr_uuid)
        kr.finishCount = db.todoDao().selectTodoCountByKrUuid(kr.kr_uuid, 1)
        kr.unfinishCount = db.todoDao().selectTodoCountByKrUuid(kr.kr_uuid, 0)
        kr.handcount = db.scoreDao().selectHandScoreCount(kr.kr_uuid)
        return kr
    }

    /** KRs of a target in its kr_order_by order, with scores and counts, and the target's user_type. */
    private fun krListOf(targetUuid: String, krOrderBy: String?, userType: Int?): MutableList<KRTb> {
        val list = sortByOrder(db.krDao().selectKrListByTargetId(targetUuid), krOrderBy) { it.kr_uuid }
        list.forEach {
            fillKr(it)
            if (userType != null) it.user_type = userType
        }
        return list
    }

    fun selectKrListByTargetId(targetUuid: String): MutableList<KRTb> {
        val target: TargetTb? = db.targetDao().selectTargetById(targetUuid)
        return krListOf(targetUuid, target?.kr_order_by, target?.user_type)
    }

    /** The KRs shown in a target's review, with the counts the review page sums. */
    fun selectReplayKrListByTargetId(targetUuid: String): MutableList<KRTb> = selectKrListByTargetId(targetUuid)

    fun selectKRById(krUuid: String): KRTb {
        // The DAO yields null for an unknown uuid, so the type is widened before checking.
        val found: KRTb? = db.krDao().selectKrById(krUuid)
        val kr = found ?: throw NoSuchElementException("no key result $krUuid")
        val target: TargetTb? = db.targetDao().selectTargetById(kr.target_uuid)
        if (target != null) kr.user_type = target.user_type
        return fillKr(kr)
    }

    fun selectKrNameById(krUuid: String): String? = db.krDao().selectKrNameById(krUuid)

    // ---------------------------------------------------------------- targets

    fun selectTargetById(targetUuid: String): TargetTb? = db.targetDao().selectTargetById(targetUuid)

    fun selectTargetList(): MutableList<TargetTb> = db.targetDao().selectTargetList().toMutableList()

    fun selectTargetListByNode(): MutableList<TargetTb> =
        db.targetDao().selectTargetListByNode().filterNotNull().toMutableList()

    fun selectTargetListByNoNode(): MutableList<TargetTb> =
        db.targetDao().selectTargetListByNoNode().filterNotNull().toMutableList()

    /** Targets running today, for the widget's target picker. */
    fun selectTargetTbByStarting(): MutableList<TargetTb> =
        db.targetDao().selectTargetTbByStarting(today()).filterNotNull().toMutableList()

    /** Own targets not yet initialised; the free plan allows one. */
    fun selectTargetNum(): Int = db.targetDao().selectTargetNum()

    /**
     * Per-KR score gained in [startSeconds, endSeconds); shared KRs are left out as in the day
     * summaries.
     */
    private fun krScoresBetween(startSeconds: String, endSeconds: String): Map<String, Int> =
        db.scoreDao().selectKRScoreCountByDay(startSeconds, endSeconds, sharedKrIds())
            .filterNotNull()
            .associate { (it.kr_uuid ?: "") to it.score }

    /**
     * Fills the KR list and the scores of a target: totalScore is the sum of the KR spans
     * (end - start), currentScore the sum of the KR scores and todayTotalScore the sum of the
     * scores gained on the given day, each clamped to 0..span; each KR counts with its weight when
     * the target is weighted.
     */
    private fun fillTarget(bean: TargetListBean, dayScores: Map<String, Int>): TargetListBean {
        val krList = krListOf(bean.target_uuid, bean.kr_order_by, bean.user_type)
        var total = 0
        var current = 0
        var todayScore = 0
        krList.forEach { kr ->
            val weight = if (bean.is_weight == 1) kr.weight else 1
            val span = kr.end_score - kr.start_score
            total += span * weight
            current += Math.min(Math.max(kr.curr_score, 0), span) * weight
            todayScore += Math.min(Math.max(dayScores[kr.kr_uuid] ?: 0, 0), span) * weight
        }
        bean.krList = krList
        bean.krCount = krList.size
        bean.totalScore = total
        bean.currentScore = current
        bean.todayTotalScore = todayScore
        return bean
    }

    private fun fillTargets(list: List<TargetListBean?>, dayMillis: Long = System.currentTimeMillis()): MutableList<TargetListBean> {
        val day = daySeconds(dayMillis)
        val scores = krScoresBetween(day.first, day.second)
        return list.filterNotNull().map { fillTarget(it, scores) }.toMutableList()
    }

    /** Targets of the target tab, split into running, not started, reviewed and not reviewed. */
    fun selectHomeTargetList(): HomeTargetBean {
        val today = today()
        val all = fillTargets(db.targetDao().selectTargetByAll())
        // replay_uuid is only filled by the replay join, so the ended targets are read through it.
        val reviewed = db.targetDao().selectTargetByReplay(today).filterNotNull()
            .filter { !it.replay_uuid.isNullOrEmpty() }.map { it.target_uuid }.toSet()
        val bean = HomeTargetBean()
        bean.allTarget = all
        bean.startTarget = all.filter { it.begin_date <= today && it.end_date >= today }.toMutableList()
        bean.unstartTarget = all.filter { it.begin_date > today }.toMutableList()
        bean.replayTarget = all.filter { it.end_date < today && reviewed.contains(it.target_uuid) }.toMutableList()
        bean.unReclayTarget = all.filter { it.end_date < today && !reviewed.contains(it.target_uuid) }.toMutableList()
        return bean
    }

    fun selectHomeMarkTargetList(): MutableList<TargetListBean> = fillTargets(db.targetDao().selectTargetByMark())

    /** Targets of the node and of every node below it. */
    fun selectTargetListByNodeUuid(nodeUuid: String): MutableList<TargetListBean> {
        val ids = nodeTreeIds(nodeUuid, db.nodeDao().selectNodeListAll())
        return fillTargets(ids.flatMap { db.targetDao().selectTargetListByNodeUuid(it) })
    }

    /** Running targets with their progress, for the desktop widgets. */
    fun selectStartingTargetList(): MutableList<TargetListBean> =
        fillTargets(db.targetDao().selectTargetByStarting(today()))

    /**
     * The target a single-target widget was bound to, with its progress; a Null instance when none
     * is bound or the target is gone, since the widget's Rx chain cannot carry null.
     */
    fun selectTargetByWidget(widgetId: Int): Any {
        val targetUuid = AppPrefs.getWidgetShowEventId(widgetId)
        if (targetUuid.isNullOrEmpty()) return Null()
        val bean: TargetListBean? = db.targetDao().selectTargetListBeanById(targetUuid)
        return if (bean == null) Null() else fillTargets(listOf(bean)).first()
    }

    /**
     * Targets for the Gantt chart. status: 0 running, 1 not started, 2 reviewed, 3 ended and not
     * reviewed, 4 the node nodeId with its sub-nodes, 5 ended, 6 not ended (running and not
     * started), 7 marked, 8 or null all. A nodeId narrows any status to that node's tree.
     */
    fun selectTargetByStatus(status: Int?, nodeId: String?): MutableList<TargetListBean> {
        val today = today()
        val dao = db.targetDao()
        val list: List<TargetListBean?> = when (status) {
            0 -> dao.selectTargetByStarting(today)
            1 -> dao.selectTargetByAll().filter { it != null && it.begin_date > today }
            2 -> dao.selectTargetByReplay(today).filter { it != null && !it.replay_uuid.isNullOrEmpty() }
            3 -> dao.selectTargetByReplay(today).filter { it != null && it.replay_uuid.isNullOrEmpty() }
            5 -> dao.selectTargetByReplayByGantt(today)
            6 -> dao.selectTargetByStart(today)
            7 -> dao.selectTargetByMark()
            else -> dao.selectTargetByAll()
        }
        var result = list.filterNotNull()
        if (!nodeId.isNullOrEmpty()) {
            val ids = nodeTreeIds(nodeId, db.nodeDao().selectNodeListAll()).toSet()
            result = result.filter { ids.contains(it.node_uuid) }
        }
        return result.toMutableList()
    }

    // ---------------------------------------------------------------- filter lists

    fun selectTargetListByFilter(): MutableList<FilterBean> = db.targetDao().selectTargetListByFilter().toMutableList()

    fun selectLabelListByFilter(): MutableList<FilterBean> = db.labelDao().selectLabelListByFilter().toMutableList()

    /**
     * KRs of the chosen targets. krOrderBy orders them when given; otherwise each target's own
     * kr_order_by orders its KRs, targets following each other as the query returns them.
     */
    fun selectKrListByFilter(targetIdList: List<String?>, krOrderBy: String?): MutableList<FilterBean> {
        if (targetIdList.isEmpty()) return mutableListOf()
        val krList = db.krDao().selectKrListByFilter(targetIdList)
        if (!krOrderBy.isNullOrEmpty()) return sortByOrder(krList, krOrderBy) { it.uuid }
        val order = db.targetDao().selectTargetById(targetIdList).filterNotNull()
            .joinToString(",") { it.kr_order_by }
        val byTarget = db.krDao().selectKrTbListByKRIds(krList.map { it.uuid }).associate { it.kr_uuid to it.target_uuid }
        val index = order.split(",").withIndex().associate { it.value to it.index }
        return krList.sortedWith(compareBy({ byTarget[it.uuid] ?: "" }, { index[it.uuid] ?: Int.MAX_VALUE })).toMutableList()
    }

    // ---------------------------------------------------------------- labels

    /** All labels, newest first, each with the number of tasks carrying it; re-emits on change. */
    fun selectLabelListData(): Observable<MutableList<LabelTb>> =
        db.labelDao().selectLabelAll().map { list ->
            list?.forEach { it.taskNum = db.todoLabelDao().selectLabelTaskNum(it.label_uuid) }
            list?.toMutableList() ?: mutableListOf()
        }

    fun selectLabelListByTask(taskUuid: String): MutableList<LabelTb> =
        db.todoLabelDao().selectLabelByTask(taskUuid).toMutableList()

    /** Tasks carrying the label; repeatable tasks get their finish count. Re-emits on change. */
    fun selectTaskByLabelId(labelUuid: String): Observable<MutableList<TaskBean>> =
        db.todoDao().selectTaskByLabelUuid(labelUuid).map { list ->
            list.forEach { withRepeatCount(it) }
            list.toMutableList()
        }

    // ---------------------------------------------------------------- tasks

    private fun withRepeatCount(todo: TodoTb): TodoTb {
        if (todo.is_recurrence == 1) todo.repeatCount = db.scoreDao().selectTodoRepeatCount(todo.todo_uuid)
        return todo
    }

    private fun withRepeatCount(task: TaskBean): TaskBean {
        if (task.is_recurrence() == 1) task.repeatCount = db.scoreDao().selectTodoRepeatCount(task.todo_uuid)
        return task
    }

    /** Unfinished tasks first, then finished ones, with repeat counts and KR titles. */
    private fun todoList(unfinished: List<TodoTb>, finished: List<TodoTb>): MutableList<TodoTb> {
        val list = (unfinished + finished).toMutableList()
        val titles = db.krDao().selectKrTbListByKRIds(list.map { it.kr_uuid }.distinct())
            .associate { it.kr_uuid to it.title }
        list.forEach {
            withRepeatCount(it)
            it.krTitle = titles[it.kr_uuid]
        }
        return list
    }

    /** Tasks of one KR: isFinish 0 unfinished, 1 finished, null both (unfinished first). */
    fun selectTodoListByKrUuid(krUuid: String, isFinish: Int? = null): MutableList<TodoTb> {
        val dao = db.todoDao()
        return when (isFinish) {
            0 -> todoList(dao.selectUnFinishTodoListByKrUuid(krUuid), emptyList())
            1 -> todoList(emptyList(), dao.selectFinishTodoListByKrUuid(krUuid))
            else -> todoList(dao.selectUnFinishTodoListByKrUuid(krUuid), dao.selectFinishTodoListByKrUuid(krUuid))
        }
    }

    /** Tasks of all KRs of a target, unfinished first. */
    fun selectTodoListByTargetUuid(targetUuid: String): MutableList<TodoTb> {
        val krIds = db.krDao().selectKrUuidListByTargetId(targetUuid)
        if (krIds.isEmpty()) return mutableListOf()
        return todoList(db.todoDao().selectUnFinishTodoListByKrUuid(krIds), db.todoDao().selectFinishTodoListByKrUuid(krIds))
    }

    /** Today's tasks of the user's own KRs, unfinished first. */
    fun selectTodoListByToday(): MutableList<TodoTb> {
        val day = daySeconds(System.currentTimeMillis())
        val shared = sharedKrIds()
        return todoList(
            db.todoDao().selectTodoListByHomeDay(day.first, day.second, shared),
            db.todoDao().selectFinishTodoListByDay(day.first, day.second, shared)
        )
    }

    /** Tasks planned in [startSeconds, endSeconds) under the user's own targets. */
    fun selectTaskListByPlannedRange(startSeconds: String, endSeconds: String): MutableList<TaskBean> =
        db.todoDao().selectTaskByCalendar(startSeconds, endSeconds).onEach { withRepeatCount(it) }.toMutableList()

    /** Adds the target/KR restriction of a filter: chosen KRs, else chosen targets, else marked targets. */
    private fun appendFilter(sql: StringBuilder, args: MutableList<Any>, filterBean: FilterBean?, krColumn: String) {
        filterBean ?: return
        val krIds = filterBean.krList?.map { it.uuid } ?: emptyList()
        val targetIds = filterBean.targetList?.map { it.uuid } ?: emptyList()
        when {
            krIds.isNotEmpty() -> {
                sql.append(" and $krColumn in (${placeholders(krIds.size)})")
                args.addAll(krIds)
            }
            targetIds.isNotEmpty() -> {
                sql.append(" and tg.target_uuid in (${placeholders(targetIds.size)})")
                args.addAll(targetIds)
            }
            filterBean.isStartSelected -> sql.append(" and tg.is_mark=1")
        }
    }

    /**
     * Tasks in [startSeconds, endSeconds): one-off tasks starting in it and repeatable tasks whose
     * span overlaps it. taskType 1 unfinished, 2 repeatable, 3 overdue (unfinished and past its
     * end), 4 finished, anything else all. labelIdList keeps tasks with any of the labels.
     */
    fun selectTaskListByCalendarRange(
        startSeconds: String,
        endSeconds: String,
        filterBean: FilterBean?,
        taskType: Int? = -1,
        labelIdList: List<String?>? = null
    ): MutableList<TaskBean> {
        val start = startSeconds.toLongOrNull() ?: 0L
        val end = endSeconds.toLongOrNull() ?: 0L
        val args = mutableListOf<Any>()
        val sql = StringBuilder()
        sql.append("select t.*,t.begin_time as taskShowTime,k.title as kr_title,tg.title as kr_target_title,")
        sql.append("tg.target_uuid as kr_target_uuid,tg.color as kr_target_color,tg.begin_date as kr_target_begin_date,")
        sql.append("tg.end_date as kr_target_end_date,tg.user_type from todo t ")
        sql.append("left join key_result k on t.kr_uuid=k.kr_uuid left join target tg on k.target_uuid=tg.target_uuid ")
        sql.append("where t.begin_time!='' and ((t.is_recurrence=0 and cast(t.begin_time as integer)>=? and cast(t.begin_time as integer)<?) ")
        sql.append("or (t.is_recurrence=1 and cast(t.begin_time as integer)<? and cast(t.end_time as integer)>=?))")
        args.addAll(listOf(start, end, end, start))
        appendFilter(sql, args, filterBean, "t.kr_uuid")
        when (taskType) {
            1 -> sql.append(" and t.is_finish=0")
            2 -> sql.append(" and t.is_recurrence=1")
            3 -> {
                sql.append(" and t.is_finish=0 and cast(case when t.end_time='' then t.begin_time else t.end_time end as integer)<?")
                args.add(System.currentTimeMillis() / 1000)
            }
            4 -> sql.append(" and t.is_finish=1")
        }
        val labels = labelIdList?.filterNotNull() ?: emptyList()
        if (labels.isNotEmpty()) {
            sql.append(" and t.todo_uuid in (select todo_uuid from todo_label_ref where label_uuid in (${placeholders(labels.size)}))")
            args.addAll(labels)
        }
        sql.append(" order by cast(t.begin_time as integer) asc,t.create_time asc")
        return db.todoDao().selectTaskList(SimpleSQLiteQuery(sql.toString(), args.toTypedArray()))
            .onEach { withRepeatCount(it) }.toMutableList()
    }

    /** Tasks of one day (today when dayMillis is null or negative), filtered like the task list. */
    fun selectTaskListByHome(filterBean: FilterBean?, taskType: Int?, dayMillis: Long?): HomeTaskBean {
        val day = daySeconds(if (dayMillis == null || dayMillis < 0) System.currentTimeMillis() else dayMillis)
        val bean = HomeTaskBean()
        bean.taskList = selectTaskListByCalendarRange(day.first, day.second, filterBean, taskType)
        return bean
    }

    /** All tasks in [startSeconds, endSeconds), whatever their KR. */
    fun selectTaskByTimeRange1(startSeconds: String, endSeconds: String): MutableList<TaskBean> =
        selectTaskListByCalendarRange(startSeconds, endSeconds, null)

    fun selectHandScoreListByKrId(krUuid: String): Observable<MutableList<ScoreLogTb>> =
        db.scoreDao().selectHandScoreListByKrId(krUuid).map { list -> list.filterNotNull().toMutableList() }

    // ---------------------------------------------------------------- calendar events

    /**
     * Events overlapping [startSeconds, endSeconds), plus repeating events that started before its
     * end (the screens expand them into occurrences). Each row carries its KR and target, and
     * taskShowTime/startTime/endTime in seconds (all-day events from their dates).
     */
    private fun selectEventList(startSeconds: String, endSeconds: String, filterBean: FilterBean?): MutableList<CalendarEventBean> {
        val start = startSeconds.toLongOrNull() ?: 0L
        val end = endSeconds.toLongOrNull() ?: 0L
        val startDay = formatDay(start * 1000)
        val endDay = formatDay(end * 1000 - 1)
        val args = mutableListOf<Any>()
        val sql = StringBuilder()
        sql.append("select e.*,ifnull(k.title,'') as kr_title,ifnull(tg.target_uuid,'') as kr_target_uuid,")
        sql.append("ifnull(tg.title,'') as kr_target_title,ifnull(tg.color,'') as kr_target_color,")
        sql.append("ifnull(tg.begin_date,'') as kr_target_begin_date,ifnull(tg.end_date,'') as kr_target_end_date,")
        sql.append("ifnull(tg.user_type,1) as user_type,e.begin_time as taskShowTime,e.begin_time as startTime,e.end_time as endTime ")
        sql.append("from calendar_event e left join key_result k on e.kr_uuid=k.kr_uuid left join target tg on k.target_uuid=tg.target_uuid ")
        sql.append("where ((e.is_all_day=0 and e.begin_time!='' and cast(e.begin_time as integer)<? ")
        sql.append("and cast(case when e.end_time='' then e.begin_time else e.end_time end as integer)>=?) ")
        sql.append("or (e.is_all_day=1 and e.begin_date!='' and e.begin_date<=? and (case when e.end_date='' then e.begin_date else e.end_date end)>=?) ")
        sql.append("or ((e.recurrence_rule='1' or e.r_rule!='') and ((e.is_all_day=0 and e.begin_time!='' and cast(e.begin_time as integer)<?) ")
        sql.append("or (e.is_all_day=1 and e.begin_date!='' and e.begin_date<=?))))")
        args.addAll(listOf(end, start, endDay, startDay, end, endDay))
        appendFilter(sql, args, filterBean, "e.kr_uuid")
        sql.append(" order by e.is_all_day desc,e.begin_date asc,cast(e.begin_time as integer) asc,e.create_time asc")
        val list = db.calendarEventDao().selectCalendarEventList(SimpleSQLiteQuery(sql.toString(), args.toTypedArray()))
        list.forEach {
            if (it.is_all_day == 1) {
                val begin = (dayMillisOf(it.begin_date) / 1000).toString()
                it.taskShowTime = begin
                it.startTime = begin
                it.endTime = (dayMillisOf(it.end_date.ifEmpty { it.begin_date }) / 1000).toString()
            }
            it.allDay = it.is_all_day
        }
        return list.toMutableList()
    }

    fun selectCalendarEventListByPlannedOneDay(startSeconds: String, endSeconds: String): MutableList<CalendarEventBean> =
        selectEventList(startSeconds, endSeconds, null)

    fun selectCalendarEventListByPlannedRange(startSeconds: String, endSeconds: String): MutableList<CalendarEventBean> =
        selectEventList(startSeconds, endSeconds, null)

    fun selectCalendarEventListByCalendarRange(startSeconds: String, endSeconds: String, filterBean: FilterBean?): MutableList<CalendarEventBean> =
        selectEventList(startSeconds, endSeconds, filterBean)

    fun selectCalendarEventListByCalendarMonthView(startSeconds: String, endSeconds: String, filterBean: FilterBean?): MutableList<CalendarEventBean> =
        selectEventList(startSeconds, endSeconds, filterBean)

    // ---------------------------------------------------------------- scores

    /** Score per day ("yyyy-MM-dd") between the two days, both included, of the user's own KRs. */
    fun selectScoreByBetweenDate(startDate: String, endDate: String): MutableList<KRScoreBean> =
        db.scoreDao().selectScoreByBetweenDate(startDate, endDate, sharedKrIds()).toMutableList()

    // ---------------------------------------------------------------- home

    private fun taskItem(todo: TodoTb, belongTime: String): HomeDataBean = HomeDataBean().apply {
        multiType = HomeDataBean.MULTI_TYPE_TASK
        todoTb = todo
        itemName = todo.title
        this.belongTime = belongTime
    }

    private fun eventItem(event: CalendarEventTb): HomeDataBean = HomeDataBean().apply {
        multiType = HomeDataBean.MULTI_TYPE_CALENDAR
        calendarEventTb = event
        itemName = event.title
        belongTime = event.create_time
    }

    /** Consecutive pictures of one day and one KR become one picture group; other files one item each. */
    private fun fileItems(files: List<FileTbBean>): MutableList<HomeDataBean> {
        val list = mutableListOf<HomeDataBean>()
        var images: MutableList<FileTbBean>? = null
        fun closeImages() {
            images?.takeIf { it.isNotEmpty() }?.let { group ->
                list.add(HomeDataBean().apply {
                    multiType = HomeDataBean.MULTI_TYPE_IMAGE
                    imageList = group
                    belongTime = group[0].create_time
                })
            }
            images = null
        }
        files.forEach { file ->
            if (file.file_type == 1) {
                val last = images?.lastOrNull()
                if (last == null || last.create_time.take(10) != file.create_time.take(10) || last.kr_uuid != file.kr_uuid) {
                    closeImages()
                    images = mutableListOf()
                }
                images?.add(file)
            } else {
                closeImages()
                list.add(HomeDataBean().apply {
                    multiType = HomeDataBean.MULTI_TYPE_FILE
                    fileTb = file
                    itemName = file.filename
                    belongTime = file.create_time
                })
            }
        }
        closeImages()
        return list
    }

    /** Saved tasks, events and files not yet linked to a KR, newest first. */
    private fun unlinkedItems(): MutableList<HomeDataBean> {
        val list = mutableListOf<HomeDataBean>()
        db.todoDao().selectTaskByNoKr().forEach { list.add(taskItem(withRepeatCount(it), it.create_time)) }
        db.calendarEventDao().selectCalendarEventByNoKr().forEach { list.add(eventItem(it)) }
        list.addAll(fileItems(db.fileDao().selectFileDataByNoKr()))
        list.sortWith { o1, o2 -> o2.belongTime.compareTo(o1.belongTime) }
        return list
    }

    /** Everything saved without a KR, for the "all saved data" list. */
    fun getHomeAllData(): HomeBean {
        val bean = HomeBean()
        bean.homeDataBeanList = unlinkedItems()
        bean.homeDataCount = bean.homeDataBeanList?.size ?: 0
        return bean
    }

    /**
     * The summary of one day: finished and unfinished tasks, the scores gained, the targets running
     * that day with that day's progress, and four tiles in the order finished, unfinished, score,
     * progress.
     */
    fun selectCalendarDataByDay(dayMillis: Long): HomeBean {
        val day = daySeconds(dayMillis)
        val shared = sharedKrIds()
        val bean = HomeBean()
        val finished = todoList(emptyList(), db.todoDao().selectFinishTodoListByDay(day.first, day.second, shared))
        val unfinished = todoList(db.todoDao().selectUnFinishTodoListByDay(day.first, day.second, shared), emptyList())
        bean.finishEventList = finished
        bean.unFinishEventList = unfinished
        val scores = db.scoreDao().selectScoreListByByDay(day.first, day.second, shared).filterNotNull()
        scores.forEach { score ->
            score.target_uuid?.let { val target: TargetTb? = db.targetDao().selectTargetById(it); score.targetTitle = target?.title }
        }
        bean.todaySoreList = scores.toMutableList()
        bean.todayTargetList = fillTargets(db.targetDao().selectTargetByStarting(formatDay(dayMillis)), dayMillis)
            .filter { it.user_type == 1 }.toMutableList()
        bean.topDataList = mutableListOf(
            TopToDayBean("已完成任务", R.drawable.ic_empty_finished_task, finished.size.toString()),
            TopToDayBean("未完成任务", R.drawable.ic_empty_unfinish_task, unfinished.size.toString()),
            TopToDayBean("目标得分", R.drawable.ic_empty_punch_clock, db.scoreDao().selectScoreCountByDay(day.first, day.second, shared).toString()),
            TopToDayBean("目标进度", R.drawable.ic_empty_target, db.targetDao().selectTargetCountByDay(formatDay(dayMillis)).toString())
        )
        return bean
    }

    /** Monday to Sunday of the current week, each with the score gained that day. */
    private fun weekList(): MutableList<HomeCalendarBean> {
        val names = arrayOf("一", "二", "三", "四", "五", "六", "日")
        val shared = sharedKrIds()
        val todayStart = dayStartMillis(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = todayStart
        // Calendar.MONDAY is 2; Sunday (1) belongs to the week that started six days before.
        val offset = (calendar[Calendar.DAY_OF_WEEK] + 5) % 7
        calendar.add(Calendar.DATE, -offset)
        val list = mutableListOf<HomeCalendarBean>()
        for (i in 0 until 7) {
            val millis = calendar.timeInMillis
            val day = daySeconds(millis)
            list.add(
                HomeCalendarBean(
                    names[i],
                    db.scoreDao().selectScoreCountByDay(day.first, day.second, shared),
                    calendar[Calendar.DAY_OF_MONTH].toString(),
                    formatDay(millis),
                    millis,
                    millis == todayStart,
                    millis == todayStart
                )
            )
            calendar.add(Calendar.DATE, 1)
        }
        return list
    }

    /**
     * The home dashboard: today's summary (tasks, scores, running targets and tiles), the labels
     * shown on the home page, today's events, targets waiting for review, this week's scores and
     * the items saved without a KR.
     */
    fun selectHomeData(): HomeBean {
        val now = System.currentTimeMillis()
        val bean = selectCalendarDataByDay(now)
        val day = daySeconds(now)
        bean.labelList = db.labelDao().selectLabelByHome().toMutableList()
        bean.calendarEventList = selectCalendarEventListByPlannedOneDay(day.first, day.second)
        bean.unReplayTargetList = fillTargets(
            db.targetDao().selectTargetByReplayNoShared(today()).filter { it != null && it.replay_uuid.isNullOrEmpty() }
        )
        bean.weekList = weekList()
        bean.homeDataBeanList = unlinkedItems()
        bean.homeDataCount = bean.homeDataBeanList?.size ?: 0
        return bean
    }

    // ---------------------------------------------------------------- search

    /** Local search over nodes, targets, KRs, events, files and tasks by title or file name. */
    fun selectSearchData(searchContent: String): SearchBean {
        val like = "%$searchContent%"
        val bean = SearchBean()
        bean.nodeList = db.nodeDao().selectNodeDataBySearch(like).map {
            HomeDataBean().apply {
                multiType = HomeDataBean.MULTI_TYPE_NODE
                nodeTb = it
                itemName = it.title
                user_type = it.user_type
                belongTime = it.create_time
            }
        }
        bean.targetList = db.targetDao().selectTargetDataBySearch(like).map {
            HomeDataBean().apply {
                multiType = HomeDataBean.MULTI_TYPE_TARGET
                targetTb = it
                itemName = it.title
                user_type = it.user_type
                belongTime = it.create_time
            }
        }
        bean.krList = db.krDao().selectKrDataBySearch(like).map {
            HomeDataBean().apply {
                multiType = HomeDataBean.MULTI_TYPE_KR
                krTb = it
                itemName = it.title
                belongTime = it.create_time
            }
        }
        bean.eventList = db.calendarEventDao().selectCalendarEventBySearch(like).map { eventItem(it) }
        bean.fileList = db.fileDao().selectFileDataBySearch(like).map {
            HomeDataBean().apply {
                multiType = if (it.file_type == 1) HomeDataBean.MULTI_TYPE_IMAGE else HomeDataBean.MULTI_TYPE_FILE
                if (it.file_type == 1) imageList = mutableListOf(it) else fileTb = it
                itemName = it.filename
                belongTime = it.create_time
            }
        }
        bean.taskList = db.todoDao().selectTaskBySearch(like).map { taskItem(withRepeatCount(it), it.create_time) }
        // Notes live only on the server: SearchPresenter fills them in.
        bean.noteList = emptyList()
        return bean
    }

    // ---------------------------------------------------------------- focus

    /**
     * Fills a focus with its targets and scores. A target's scores are those of the target list
     * (sum of KR spans and of clamped KR scores); the focus itself weighs each target's progress in
     * percent by the target's focus weight, so currentScore / totalScore is the weighted progress.
     * begin_date / end_date span all its targets.
     */
    private fun fillFocus(focus: FocusListBean): FocusListBean {
        val targets: MutableList<FocusTargetBean> = db.focusChildDao().selectFocusChildById(focus.focus_uuid).toMutableList()
        var current = 0
        var total = 0
        var begin = ""
        var end = ""
        targets.forEach { child ->
            // A child whose target row is gone comes back with null target columns.
            val target: TargetTb? = db.targetDao().selectTargetById(child.target_uuid)
            if (target != null) {
                val scored = fillTarget(db.targetDao().selectTargetListBeanById(target.target_uuid), emptyMap())
                child.totalScore = scored.totalScore
                child.currentScore = scored.currentScore
                if (begin.isEmpty() || target.begin_date < begin) begin = target.begin_date
                if (end.isEmpty() || target.end_date > end) end = target.end_date
                if (scored.totalScore > 0) current += scored.currentScore * 100 / scored.totalScore * child.weight
                total += 100 * child.weight
            }
        }
        focus.targetList = targets
        focus.begin_date = begin
        focus.end_date = end
        focus.currentScore = current
        focus.totalScore = total
        return focus
    }

    fun selectFocusList(): MutableList<FocusListBean> = db.focusDao().selectFocusList().map { fillFocus(it) }.toMutableList()

    /** The focus list of the home page, same content as the focus tab. */
    fun selectFocusListByHome(): MutableList<FocusListBean> = selectFocusList()

    fun selectFocusDetailById(focusUuid: String): FocusListBean? {
        val focus: FocusListBean? = db.focusDao().selectFocusBeanById(focusUuid)
        return if (focus == null) null else fillFocus(focus)
    }

    // ---------------------------------------------------------------- reviews and reflections

    fun selectReplayListByTargetId(targetUuid: String): Observable<MutableList<ReplayTb>> =
        db.replayDao().selectReflectListByTargetId(targetUuid).map { it.toMutableList() }

    fun selectReflectListByTargetId(targetUuid: String): Observable<MutableList<ReflectTb>> =
        db.reflectDao().selectReflectListByTargetId(targetUuid).map { it.toMutableList() }

    // ---------------------------------------------------------------- files (free plan limits)

    fun selectImgNum(): Int = db.fileDao().selectImgNum()

    fun selectFileNum(): Int = db.fileDao().selectFileNum()

    // ---------------------------------------------------------------- dreams

    fun getDreamListByType(type: Int): MutableList<DreamTb> = db.dreamDao().selectKrListByType(type).toMutableList()

    fun selectDreamListByID(uuidList: List<String>): MutableList<DreamTb> =
        db.dreamDao().selectDreamListByID(uuidList).toMutableList()

    fun selectAllDreamList(): MutableList<DreamTb> = db.dreamDao().selectDreamList().toMutableList()

    fun getDreamsNum(): Int = db.dreamDao().selectDreamNum()

    /**
     * The review round in progress. Each reviewed dream moves to turn + 1, so the round is the
     * highest turn reached, and 1 before any dream was reviewed.
     */
    fun selectCurrentTurn(): Int = Math.max(db.dreamDao().selectMaxTurn(), 1)

    /** Dreams still to review in round turn: kept dreams (score >= 0) with a lower turn. */
    fun selectDreamDataByTurn(turn: Int = selectCurrentTurn()): MutableList<DreamTb> =
        db.dreamDao().selectReViewDream(turn).toMutableList()

    /** True when no kept dream is left to review in the current round. */
    fun selectTurnIsFinish(): Boolean = selectDreamDataByTurn(selectCurrentTurn()).isEmpty()

    fun selectDreamSortResult(): MutableList<DreamTb> = db.dreamDao().selectDreamSortResult().toMutableList()

    fun selectReViewDreamResult(): Observable<MutableList<DreamTb>> =
        db.dreamDao().selectReViewDreamResult().map { it.toMutableList() }
}
