/*
 * Room DAO over the files table, built like the calendar event DAO: single and list variants,
 * REPLACE inserts, and unlinking by setting kr_uuid to ''. The joined selects add the owning key
 * result's title, plus its target's title, id, color and dates, under kr_ aliases so FileTbBean
 * can show where a file belongs. The plain selects return no kr_ columns.
 */
package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.main.bean.FileTbBean

@Dao
interface FileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list:List<FileTb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list:FileTb)

    @Query("delete from files where file_uuid in (:fileUUids)")
    fun deleteFileById(fileUUids:List<String>)

    @Query("delete from files where file_uuid=:fileUUid")
    fun deleteFileById(fileUUid:String)

    @Query("delete from files where kr_uuid in (:krUUids)")
    fun deleteFileByKrId(krUUids:List<String>)

    @Query("delete from files where kr_uuid=:krUUid")
    fun deleteFileByKrId(krUUid:String)

    @Query("update  files set kr_uuid=''  where kr_uuid in (:krUUids)")
    fun updateFileKrByKrId(krUUids:List<String>)

    @Query("update  files set kr_uuid=''  where kr_uuid=:krUUid")
    fun updateFileKrByKrId(krUUid:String)

    @Query("update  files set kr_uuid=:krUUid where file_uuid=:fileUUid")
    fun updateFileKrById(fileUUid:String,krUUid:String)

    /**
     * Left joins keep a file whose key result or target row is gone, and its kr_ columns come back
     * NULL. Files are returned oldest first.
     */
    @Query("select f.*,k.title as kr_title,tg.title as kr_target_title ,tg.target_uuid as kr_target_uuid,tg.color as kr_target_color,tg.begin_date as kr_target_begin_date,tg.end_date as kr_target_end_date from files f  left join key_result k on f.kr_uuid=k.kr_uuid  left join target tg on k.target_uuid=tg.target_uuid  where f.kr_uuid in(:krUuids)  order by f.create_time asc ")
    fun selectFileDataByKrUuid(krUuids:List<String>):List<FileTbBean>

    @Query("select f.*,k.title as kr_title,tg.title as kr_target_title ,tg.target_uuid as kr_target_uuid,tg.color as kr_target_color,tg.begin_date as kr_target_begin_date,tg.end_date as kr_target_end_date from files f  left join key_result k on f.kr_uuid=k.kr_uuid  left join target tg on k.target_uuid=tg.target_uuid  where f.kr_uuid=:krUUid  order by f.create_time asc ")
    fun selectFileDataByKrUuid(krUUid:String):List<FileTbBean>

    @Query("select * from files where filename like :searchContent and (kr_uuid is null or kr_uuid='') order by create_time desc ")
    fun selectFileDataByNoKr(searchContent: String):List<FileTbBean>

    @Query("select * from files where filename like :searchContent  order by create_time desc ")
    fun selectFileDataBySearch(searchContent: String):List<FileTbBean>

    @Query("select * from files where kr_uuid is null or kr_uuid='' order by create_time desc ")
    fun selectFileDataByNoKr():List<FileTbBean>

    /**
     * Both raw queries map rows to FileTbBean in the same way, and the caller's SQL decides the
     * columns and the order.
     */
    @RawQuery
    fun selectFileTbList(target: SupportSQLiteQuery):List<FileTbBean>

    @RawQuery
    fun selectFileList(target: SupportSQLiteQuery):List<FileTbBean>

    /**
     * Counts rows with file_type 1 that are either unlinked ('') or belong to a target with
     * user_type 1 and is_init 0. selectFileNum applies the same test to every other file_type. A
     * NULL kr_uuid doesn't equal '' and joins to no target, so such files are not counted.
     */
    @Query("select count(f.file_uuid) from files f left join key_result k on f.kr_uuid=k.kr_uuid left join target t on k.target_uuid =t.target_uuid where f.file_type=1 and ( f.kr_uuid ='' or (t.user_type=1 and t.is_init=0) )")
    fun selectImgNum():Int

    @Query("select count(f.file_uuid) from files f left join key_result k on f.kr_uuid=k.kr_uuid left join target t on k.target_uuid =t.target_uuid where f.file_type!=1 and ( f.kr_uuid ='' or (t.user_type=1 and t.is_init=0) )")
    fun selectFileNum():Int

}
