/*
 * Room DAO over focus_child, the table that links a focus to targets with a weight. Rows can be
 * deleted by focus or by target. The migration creates the table without foreign keys, so removing
 * a focus or a target leaves its links in place until these deletes run.
 */
package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.rallarex.okrandroid.db.tb.FocusChildTb
import com.rallarex.okrandroid.focus.bean.FocusTargetBean

@Dao
interface FocusChildDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<FocusChildTb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(focusChildTb: FocusChildTb)

    @Query("delete from focus_child where focus_uuid in (:focusId)")
    fun deleteFocusChildByFocusId(focusId: List<String>)

    @Query("delete from focus_child where focus_uuid=:focusId")
    fun deleteFocusChildByFocusId(focusId: String)

    @Query("delete from focus_child where target_uuid in (:targetId)")
    fun deleteFocusChildByTargetId(targetId: List<String>)

    @Query("delete from focus_child where target_uuid=:targetId")
    fun deleteFocusChildByTargetId(targetId: String)

    /**
     * Because of the left join, a link whose target row is missing still returns focus_uuid and
     * weight, with NULL target columns.
     */
    @Query("select t.target_uuid,t.title,t.begin_date,t.end_date,t.is_weight,t.color,f.focus_uuid,f.weight from focus_child f left join target t on f.target_uuid=t.target_uuid where f.focus_uuid=:focusUUid")
    fun selectFocusChildById(focusUUid: String): List<FocusTargetBean>


}
