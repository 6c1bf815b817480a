package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallarex.okrandroid.db.tb.KRScoreBean
import com.rallarex.okrandroid.db.tb.ScoreLogTb
import io.reactivex.Observable

@Dao
interface ScoreLogDao {

    /**
     * 插入kr 活动
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(scoreLogTb: ScoreLogTb): Unit

    /**
     * REPLACE overwrites any existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(scoreLogTbs: List<ScoreLogTb>): Unit

    /**
     * 获取Kr变化的分数
     */
    @Query("select  score  from score_log where kr_uuid=:krUuid order by create_time desc limit 1 ")
    fun selectScoreByLastTime(krUuid: String): Int

    /**
     * The subquery picks the target's key results; a key result with no log rows produces no entry
     * in the result.
     */
    @Query("select sum(score) as score, kr_uuid from score_log where kr_uuid in (select distinct(kr_uuid) from key_result where target_uuid = :targetUuid) group by kr_uuid")
    fun selectScoreByTargetId(targetUuid: String): List<KRScoreBean?>

    /**
     * Adds up every score ever logged for the key result.
     */
    @Query("select sum(score) as score  from score_log where kr_uuid=:krUuid")
    fun selectScoreByKr(krUuid: String): Int

    @Query("select avg(score) as score  from score_log where kr_uuid=:krUuid")
    fun selectScoreByAvg(krUuid: String): Int

    /**
     * Highest single score logged for the key result.
     */
    @Query("select max(score) as score  from score_log where kr_uuid=:krUuid")
    fun selectScoreByMax(krUuid: String): Int

    /**
     * Counts only rows with type=2; selectHandScoreListByKrId returns those same rows.
     */
    @Query("select count(score_uuid) as num  from score_log where type=2 and kr_uuid=:krUuid")
    fun selectHandScoreCount(krUuid: String): Int

    /**
     * The window is half open: a row at exactly dayTime counts, one at exactly endTime does not.
     * If shareKrIdList holds a null, NOT IN is never true and no row is summed.
     */
    @Query("select sum(score) as num  from score_log where kr_uuid not in (:shareKrIdList) and belong_time >=:dayTime and belong_time<:endTime")
    fun selectScoreCountByDay(dayTime: String, endTime: String, shareKrIdList: List<String?>): Int

    @Query("select s.score, s.type, s.kr_uuid,k.title as krTitle,k.target_uuid,t.title as todoTitle  from score_log s left join key_result k on s.kr_uuid=k.kr_uuid left join todo t on s.belong_uuid=t.todo_uuid where s.kr_uuid not in (:shareKrIdList) and   s.belong_time >=:dayTime and  s.belong_time<:endTime ")
    fun selectScoreListByByDay(dayTime: String, endTime: String, shareKrIdList: List<String?>): List<KRScoreBean?>

    /**
     * Observable that re-emits the type 2 rows of one key result when score_log changes.
     */
    @Query("select *  from score_log where type=2 and kr_uuid=:krUuid")
    fun selectHandScoreListByKrId(krUuid: String): Observable<List<ScoreLogTb?>?>

    @Query("select count(score_uuid) as num  from score_log where belong_uuid=:todoUuid")
    fun selectTodoRepeatCount(todoUuid: String): Int

    /**
     * 待办与日志 更换关联的kr
     */
    @Query("update score_log set kr_uuid=:krUuid  where belong_uuid=:todoUuid")
    fun updateKrIdByBelongId(todoUuid: String, krUuid: String): Unit

    @Query("select score_uuid  from score_log where belong_uuid=:todoUuid")
    fun selectScoreUuidByTodoId(todoUuid: String): String?

    @Query("select sum(score) as score ,strftime('%Y-%m-%d',belong_time, 'unixepoch', 'localtime') as day  from score_log where kr_uuid not in (:shareKrIdList) and day>=:startDate and day<=:endDate  group by day")
    fun selectScoreByBetweenDate(startDate: String, endDate:String, shareKrIdList: List<String?>): List<KRScoreBean>

    /**
     * Per key result totals for the same half-open window used by selectScoreCountByDay.
     */
    @Query("select sum(score) as score,kr_uuid  from score_log where kr_uuid not in (:shareKrIdList) and  belong_time >=:dayTime and belong_time<:endTime group by kr_uuid")
    fun selectKRScoreCountByDay(dayTime: String, endTime: String, shareKrIdList: List<String>): List<KRScoreBean?>

    @Query("delete from  score_log where score_uuid=:scoreUuid")
    fun deleteByScoreId(scoreUuid: String)

    @Query("delete from  score_log where score_uuid in (:scoreUuid)")
    fun deleteByScoreId(scoreUuid: List<String?>)

    @Query("delete from  score_log where belong_uuid=:todoUuid")
    fun deleteByTodoId(todoUuid: String)

    @Query("delete from  score_log where kr_uuid=:krUuid")
    fun deleteByKrId(krUuid: String)

    @Query("delete from  score_log where kr_uuid in (:krUuid)")
    fun deleteByKrId(krUuid: List<String?>)

}
