/*
 * Room DAO over the dream table, which also backs a scoring review in which each dream carries a
 * turn count and a score. Review queries skip rows with a negative score and return the
 * least-reviewed dreams first. updateDreamScore writes both values after a round, and
 * updateDreamReset sets both to zero on every row.
 */
package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.rallarex.okrandroid.db.tb.DreamTb

import io.reactivex.Observable

@Dao
interface DreamDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(tb: DreamTb)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(tb: List<DreamTb>)


    @Query("select * from dream where type=:type order by create_time desc")
    fun selectKrListByType(type:Int):List<DreamTb>

    @Query("select * from dream where uuid in (:uuids) ")
    fun selectDreamListByID(uuids:List<String>):List<DreamTb>

    @Query("select * from dream order by create_time desc")
    fun selectDreamList():List<DreamTb>

    @Query("delete from dream where uuid in( :uuid)")
    fun deleteDreamById(uuid:String)

    @Query("delete from dream where uuid in( :uuid)")
    fun deleteDreamById(uuid: List<String>)

    @Query("select COUNT(*) from dream ")
    fun selectDreamNum():Int

    @Query("select * from dream order by score desc, title asc, create_time desc")
    fun selectDreamSortResult():List<DreamTb>

    @Query("update dream set turn=:turn ,score=:score where uuid=:dreamUuid")
    fun updateDreamScore(dreamUuid:String,turn:Int,score:Int)

    @Query("update dream set turn=0 ,score=0 ")
    fun updateDreamReset()

    /**
     * Only dreams whose turn is below currentTurn are returned. For example, with currentTurn 3,
     * dreams at turn 1 come before those at turn 2, a dream at turn 3 is left out, and ties go to
     * the oldest.
     */
    @Query("select * from dream where turn<:currentTurn and score>=0 order by turn asc, create_time asc")
    fun selectReViewDream(currentTurn: Int):List<DreamTb>

    @Query("select * from dream where  score>=0 order by turn asc, create_time asc")
    fun selectReViewDream():List<DreamTb>

    @Query("select min(turn) as turn from dream where score>=0")
    fun selectMinTurn():Int

    @Query("select max(turn) as turn from dream where score>=0")
    fun selectMaxTurn():Int

    /**
     * Uses the same order as selectDreamSortResult, but Room re-emits the list whenever the dream
     * table changes.
     */
    @Query("select * from dream order by score desc, title asc, create_time desc")
    fun selectReViewDreamResult():Observable<List<DreamTb>>
}
