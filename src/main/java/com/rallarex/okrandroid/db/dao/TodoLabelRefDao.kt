package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.db.tb.TodoLabelRefTb

@Dao
interface TodoLabelRefDao {

    @Query("select IFNULL(count (todo_uuid),0) as num from todo_label_ref where label_uuid =:labelUUid")
    fun selectLabelTaskNum(labelUUid: String): Int


    /**
     * The inner join drops references whose label row no longer exists.
     */
    @Query("select l.* from todo_label_ref tl inner join label l on tl.label_uuid=l.label_uuid where tl.todo_uuid=:taskUUid")
    fun selectLabelByTask(taskUUid: String): List<LabelTb>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(todoLabelRefTbs: List<TodoLabelRefTb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(todoLabelRefTb: TodoLabelRefTb)


    @Query("delete from todo_label_ref where todo_uuid=:taskUUid")
    fun deleteTodoLabelByTodoId(taskUUid: String)

    @Query("delete from todo_label_ref where todo_uuid in (:taskUUid)")
    fun deleteTodoLabelByTodoId(taskUUid: List<String>)


    @Query("delete from todo_label_ref where label_uuid=:labelUUid")
    fun deleteTodoLabelByLabelId(labelUUid: String)

    @Query("delete from todo_label_ref where label_uuid in (:labelUUids)")
    fun deleteTodoLabelByLabelId(labelUUids: List<String>)


}
