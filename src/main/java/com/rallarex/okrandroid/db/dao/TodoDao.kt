package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.main.bean.TaskBean
import io.reactivex.Observable

@Dao
interface TodoDao {

    @Query("select t.* from todo t left join score_log s on t.todo_uuid=s.belong_uuid where t.kr_uuid not in(:shareKrIdList)  and t.kr_uuid !='' and  t.is_finish=1 and  t.begin_time>=:startTime and t.begin_time<:endTime order by s.belong_time desc")
    fun selectFinishTodoListByDay(
        startTime: String,
        endTime: String, shareKrIdList: List<String>,
    ): List<TodoTb>


    /**
     * Earliest begin_time first, with create_time breaking ties. The list overload below sorts the
     * same way across several key results.
     */
    @Query("select t.* from todo t  where t.kr_uuid =:krUuid and  t.is_finish=0 order by begin_time asc ,create_time asc")
    fun selectUnFinishTodoListByKrUuid(krUuid: String): List<TodoTb>


    @Query("select t.* from todo t  where t.kr_uuid in (:krUuid) and  t.is_finish=0 order by begin_time asc ,create_time asc")
    fun selectUnFinishTodoListByKrUuid(krUuid: List<String>): List<TodoTb>


    @Query("select t.* from todo t left join score_log s on t.todo_uuid=s.belong_uuid where t.kr_uuid =:krUuid and  t.is_finish=1 order by s.belong_time desc")
    fun selectFinishTodoListByKrUuid(krUuid: String): List<TodoTb>


    @Query("select t.* from todo t left join score_log s on t.todo_uuid=s.belong_uuid where t.kr_uuid in (:krUuid) and  t.is_finish=1 order by s.belong_time desc")
    fun selectFinishTodoListByKrUuid(krUuid: List<String>): List<TodoTb>


    @Query("delete from todo where todo_uuid=:todoId ")
    fun deleteTodoById(todoId: String)


    @Query("delete from todo where todo_uuid in (:todoId) ")
    fun deleteTodoById(todoId: List<String>)


    @Query("select * from todo where todo_uuid=:todoUuid ")
    fun selectTodoById(todoUuid: String): TodoTb?


    @Query("update todo set is_finish=:isFinish where todo_uuid=:todoId")
    fun updateTodoFinishStatus(todoId: String, isFinish: Int)


    @Query("select * from todo where  kr_uuid=:krUUid order by create_time desc ")
    fun selectTaskByKrUuid(krUUid: String): List<TodoTb>

    @Query("select * from todo where  kr_uuid in (:krUuids) order by create_time desc ")
    fun selectTaskByKrUuid(krUuids: List<String>): List<TodoTb>

    /**
     * searchContent is bound to LIKE as given, so callers add their own % wildcards. Without them,
     * only a whole-title match is found.
     */
    @Query("select * from todo where title like :searchContent  order by create_time desc ")
    fun selectTaskBySearch(searchContent: String): List<TodoTb>

    @Query("select * from todo where title like :searchContent and  (kr_uuid is null or kr_uuid='') order by create_time desc ")
    fun selectTaskByNoKr(searchContent: String): List<TodoTb>

    @Query("select * from todo where kr_uuid is null or kr_uuid='' order by create_time desc ")
    fun selectTaskByNoKr(): List<TodoTb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(todoTbs: List<TodoTb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(todoTb: TodoTb)


    @Query("delete from todo where kr_uuid=:krUuid ")
    fun deleteTodoByKrId(krUuid: String)


    @Query("delete from todo where kr_uuid in (:krUuid)")
    fun deleteTodoByKrId(krUuid: List<String>)

    @Query("select  count(todo_uuid) as num  from todo where kr_uuid=:krUuid ")
    fun selectTodoCountByKrUuid(krUuid: String): Int


    @Query("select  count(todo_uuid) as num  from todo where kr_uuid=:krUuid and is_finish= :isFinish")
    fun selectTodoCountByKrUuid(krUuid: String, isFinish: Int): Int


    @Query("update todo set kr_uuid=:krUuid where todo_uuid=:todoId")
    fun updateTodoKrById(todoId: String, krUuid: String)



    @Query("select count(todo_uuid) from todo where kr_uuid=:krUuid ")
    fun selectTaskNumByKrUuid(krUuid: String): Int


    @Query("select t.*,t.begin_time as taskShowTime,k.title as kr_title,tg.title as kr_target_title ,tg.target_uuid as kr_target_uuid,tg.color as kr_target_color,tg.begin_date as kr_target_begin_date,tg.end_date as kr_target_end_date,tg.user_type from todo t left join key_result k on t.kr_uuid=k.kr_uuid  left join target tg on k.target_uuid=tg.target_uuid  where tg.user_type=1 and (  (t.is_recurrence=0 and  t.begin_time>=:startTime and t.begin_time<:endTime) or  (t.is_recurrence=1 and (( t.begin_time>=:startTime and t.end_time<:endTime)  or (t.begin_time<=:startTime and t.end_time>=:endTime)  or (t.begin_time<=:startTime and t.end_time>=:startTime)   or (t.begin_time<=:endTime and t.end_time>=:endTime))))")
    fun selectAllTodoByRangeDate(startTime: String, endTime: String): Observable<List<TaskBean>>


    /**
     * The caller builds the SQL, and its result columns must use the names TaskBean expects, as in
     * the queries around it.
     */
    @RawQuery()
    fun selectTaskList(query: SupportSQLiteQuery): List<TaskBean>


    //按日期查询todo
    @Query("select t.*,t.begin_time as taskShowTime,k.title as kr_title,tg.title as kr_target_title ,tg.target_uuid as kr_target_uuid,tg.color as kr_target_color,tg.begin_date as kr_target_begin_date,tg.end_date as kr_target_end_date,tg.user_type from todo t left join key_result k on t.kr_uuid=k.kr_uuid  left join target tg on k.target_uuid=tg.target_uuid  where tg.user_type=1 and (  (t.is_recurrence=0 and  t.begin_time>=:startTime and t.begin_time<:endTime) or  (t.is_recurrence=1 and (( t.begin_time>=:startTime and t.end_time<:endTime)  or (t.begin_time<=:startTime and t.end_time>=:endTime)  or (t.begin_time<=:startTime and t.end_time>=:startTime)   or (t.begin_time<=:endTime and t.end_time>=:endTime))))  order by t.begin_time asc ,t.end_time asc ,t.create_time asc")
    fun selectTaskByCalendar(startTime: String, endTime: String): List<TaskBean>


    @Query("select t.*,t.begin_time as taskShowTime,k.title as kr_title,tg.title as kr_target_title ,tg.target_uuid as kr_target_uuid,tg.color as kr_target_color,tg.begin_date as kr_target_begin_date,tg.end_date as kr_target_end_date,tg.user_type from todo t left join key_result k on t.kr_uuid=k.kr_uuid  left join target tg on k.target_uuid=tg.target_uuid  left join todo_label_ref tlref on t.todo_uuid=tlref.todo_uuid  where tlref.label_uuid=:labelUuid  order by t.begin_time asc ,t.end_time asc ,t.create_time asc")
    fun selectTaskByLabelUuid(labelUuid: String): Observable<List<TaskBean>>




    //按日期查询未完成todo
    @Query("select * from todo where kr_uuid not in(:shareKrIdList) and kr_uuid !='' and  is_finish=0 and(( is_recurrence==1  and end_time>:startTime and begin_time<:endTime   ) or (is_recurrence==0 and begin_time>=:startTime and begin_time<:endTime)) order by is_finish,begin_time asc,create_time asc")
    fun selectTodoListByHomeDay(
        startTime: String,
        endTime: String,
        shareKrIdList: List<String>
    ): List<TodoTb>


    //按日期查询未完成todo
    @Query("select * from todo where kr_uuid not in(:shareKrIdList) and kr_uuid !='' and  is_finish=0 and(( is_recurrence==1  and end_time>:startTime and begin_time<:endTime   ) or (is_recurrence==0 and begin_time>=:startTime and begin_time<:endTime)) order by is_finish,begin_time asc,create_time asc")
    fun selectUnFinishTodoListByDay(
        startTime: String,
        endTime: String,
        shareKrIdList: List<String>
    ): List<TodoTb>


}
