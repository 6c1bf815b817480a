/*
 * Room DAO over the focus table: REPLACE inserts, lookup by id as a row or as a FocusListBean, and
 * deletes by one id or many. A focus's child links live in focus_child and are removed separately.
 */
package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.rallarex.okrandroid.db.tb.FocusTb
import com.rallarex.okrandroid.focus.bean.FocusListBean

@Dao
interface FocusDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(focusTb: List<FocusTb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(focusTb: FocusTb)

    /**
     * There is no ORDER BY, so SQLite returns the rows in whatever order it chooses.
     */
    @Query("select * from focus ")
    fun selectFocusList(): List<FocusListBean>

    @Query("select * from focus where focus_uuid=:focusUUid")
    fun selectFocusById(focusUUid: String): FocusTb

    @Query("select * from focus where focus_uuid=:focusUUid")
    fun selectFocusBeanById(focusUUid: String): FocusListBean

    @Query("delete from focus where focus_uuid in (:focusUUids)")
    fun deleteFocusByFocusId(focusUUids: List<String>)

    @Query("delete from focus where focus_uuid=:focusUUid")
    fun deleteFocusByFocusId(focusUUid: String)

}
