/*
 * Room data access for the reflect table, keyed by reflect_uuid and grouped by target_uuid. Reads
 * list a target's reflections or their ids; deletes work by id or by target, singly or in bulk.
 */
package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallarex.okrandroid.db.tb.ReflectTb
import io.reactivex.Observable

@Dao
interface ReflectDao {
    /**
     * Emits again whenever the reflect table changes, ordered with the latest belong_time first.
     */
    @Query("select * from reflect where target_uuid=:targetUuid order by belong_time desc")
    fun selectReflectListByTargetId(targetUuid: String): Observable<List<ReflectTb>>

    /**
     * The returned ids match the parameter type of ReflectImageDao.deleteReflectImgByReflectUuid,
     * so a target's reflection images can be removed by reflection id.
     */
    @Query("select reflect_uuid from reflect where target_uuid=:targetUuid  ")
    fun selectReflectIdsByTarget(targetUuid: String): List<String>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(reflectTb: ReflectTb): Unit

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(reflectTbs: List<ReflectTb?>): Unit

    @Query("delete from reflect where reflect_uuid=:reflectUuid ")
    fun deleteReflectById(reflectUuid: String): Unit

    @Query("delete from reflect where reflect_uuid in (:reflectUuid) ")
    fun deleteReflectById(reflectUuid: List<String>): Unit

    /**
     * Removes only reflect rows; images in reflect_image keyed by these reflections are not
     * touched by this query.
     */
    @Query("delete from reflect where target_uuid=:targetUuid ")
    fun deleteReflectByTargetId(targetUuid: String): Unit

    @Query("delete from reflect where target_uuid in (:targetUuid) ")
    fun deleteReflectByTargetId(targetUuid: List<String>): Unit
}
