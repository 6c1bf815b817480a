/*
 * Room data access for the replay table, keyed by replay_uuid and grouped by target_uuid. Deletes
 * work by id or by target, and reads return a target's replays newest first, either as a stream or
 * as a one-off list.
 */
package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallarex.okrandroid.db.tb.ReplayTb
import io.reactivex.Observable

@Dao
interface ReplayDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(replayTb: ReplayTb): Unit

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(replayTbs: List<ReplayTb?>): Unit

    @Query("delete from replay where replay_uuid=:replayUuid ")
    fun deleteReplayById(replayUuid: String): Unit

    @Query("delete from replay where replay_uuid in ( :replayUuid) ")
    fun deleteReplayById(replayUuid: List<String>): Unit

    @Query("delete from replay where target_uuid=:targetUuid ")
    fun deleteReplayByTargetId(targetUuid: String): Unit

    /**
     * A null entry in the list matches no row, since target_uuid = NULL is never true in SQL.
     */
    @Query("delete from replay where target_uuid in (:targetUuid) ")
    fun deleteReplayByTargetId(targetUuid: List<String?>): Unit


    /**
     * Observable form: Room emits the list again each time the replay table changes.
     */
    @Query("select * from replay where target_uuid=:targetUuid order by belong_time desc")
    fun selectReflectListByTargetId(targetUuid: String): Observable<List<ReplayTb>>

    /**
     * Same rows and order as the stream above, read once.
     */
    @Query("select * from replay where target_uuid=:targetUuid order by belong_time desc")
    fun selectReplayByTargetId(targetUuid: String): List<ReplayTb?>
}
