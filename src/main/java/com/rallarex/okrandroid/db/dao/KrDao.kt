/*
 * Room data access for the key_result table: upserts, lookups by kr_uuid or target_uuid, deletes
 * and partial updates. Several reads alias columns into FilterBean or KrTargetNameBean, and joins
 * against target supply the target title or a user_type filter. Many methods come in same-named
 * pairs, one taking a single uuid and one taking a list that Room expands into an IN clause.
 */
package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.kr.bean.KrTargetNameBean
import com.rallarex.okrandroid.main.bean.FilterBean

@Dao
interface KrDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(krTb: KRTb)

    /**
     * REPLACE means a row whose kr_uuid already exists is removed and rewritten, so a stale copy
     * fully overwrites the stored row rather than merging.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(krTbs: List<KRTb>)

    @Query("select * from key_result where kr_uuid=:krUuid")
    fun selectKrById(krUuid: String): KRTb

    @Query("select title from key_result where kr_uuid=:krUuid")
    fun selectKrNameById(krUuid: String): String

    @Query("select * from key_result where target_uuid=:targetUuid")
    fun selectKrListByTargetId(targetUuid: String): List<KRTb>

    @Query("select kr_uuid from key_result where target_uuid=:targetUuid")
    fun selectKrUuidListByTargetId(targetUuid: String): List<String>

    @Query("select kr_uuid from key_result where target_uuid in (:targetUuid)")
    fun selectKrUuidListByTargetId(targetUuid: List<String?>): List<String?>

    /**
     * Aliases kr_uuid to uuid and adds the constant 2 as type so FilterBean rows from key results
     * can be told apart from targets (type 1) and labels (type 4).
     */
    @Query("select kr_uuid uuid,title,2 as type from key_result where target_uuid=:targetUuid")
    fun selectKrListByFilter(targetUuid: String): List<FilterBean>

    /**
     * Ordering by target_uuid keeps the key results of one target next to each other when several
     * targets are passed.
     */
    @Query("select kr_uuid uuid,title,2 as type from key_result where target_uuid in( :targetUuids) order by target_uuid")
    fun selectKrListByFilter(targetUuids: List<String?>): List<FilterBean>

    /**
     * The left join keeps the key result even when its target row is gone; targetName and
     * target_uuid then come back null.
     */
    @Query("select k.kr_uuid,k.title as krName,t.target_uuid,t.title as targetName from key_result k left join target t on k.target_uuid=t.target_uuid  where kr_uuid=:krUuid")
    fun selectKrTargetNameById(krUuid: String): KrTargetNameBean

    @Query("delete from key_result where target_uuid=:targetUuid ")
    fun deleteKrByTargetId(targetUuid: String): Unit

    @Query("delete from key_result where kr_uuid=:krUuid ")
    fun deleteKrById(krUuid: String): Unit

    @Query("delete from key_result where kr_uuid in (:krUuid) ")
    fun deleteKrByIds(krUuid: List<String?>): Unit

    /**
     * Rewrites only the files column, leaving every other field of the row as stored.
     */
    @Query("update key_result set files=:files where kr_uuid=:krUuid ")
    fun updateKrFiles(krUuid: String, files: String): Unit

    @Update
    fun update(krTb: KRTb)

    /**
     * With IGNORE, a row whose update would break a constraint is skipped and the rest of the list
     * is still updated.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(krTbs: List<KRTb>): Unit

    /**
     * The pattern is used as given, so the caller must add any % wildcards; results are newest
     * first by create_time.
     */
    @Query("select * from key_result where title like :searchContent  order by create_time desc ")
    fun selectKrDataBySearch(searchContent: String): List<KRTb>

    @Query("select k.kr_uuid from key_result k ")
    fun selectKrUuidListByAll(): List<String?>

    /**
     * This and the next query differ only in the user_type value, 1 here and 2 there; unqualified,
     * the column is resolved from whichever joined table defines it.
     */
    @Query("select k.kr_uuid from key_result k left join target t on k.target_uuid=t.target_uuid where user_type=1 ")
    fun selectKrUuidListByNoShared(): List<String?>

    @Query("select k.kr_uuid from key_result k left join target t on k.target_uuid=t.target_uuid where user_type=2 ")
    fun selectKrUuidListByIsShared(): List<String?>
    @Query("select * from key_result where kr_uuid in (:krUuids) order by target_uuid")
    fun selectKrTbListByKRIds(krUuids: List<String?>): List<KRTb>

    /**
     * Grouping by target_uuid returns each target once even when several of the given key results
     * belong to it.
     */
    @Query("select target_uuid from key_result where kr_uuid in (:krUuids) group by target_uuid")
    fun selectTargetIdByKrUuidList(krUuids: List<String?>): List<String>
}
