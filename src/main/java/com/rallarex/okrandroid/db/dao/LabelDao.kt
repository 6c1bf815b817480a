/*
 * Room data access for the label table. Inserts replace rows with the same key, reads serve the
 * home page, the full list and the filter picker, and updates toggle the home page flag.
 */
package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.main.bean.FilterBean
import io.reactivex.Observable

@Dao
interface LabelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(labelTb: LabelTb): Unit

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(labelTbs: List<LabelTb?>): Unit

    /**
     * Returns only labels flagged with is_first_page=1, oldest first; updateIsFirstPage sets that
     * flag.
     */
    @Query("select * from label where is_first_page=1 order by create_time")
    fun selectLabelByHome(): List<LabelTb>

    /**
     * Room's RxJava support re-emits the list whenever the label table changes, newest first.
     */
    @Query("select * from label order by create_time desc")
    fun selectLabelAll(): Observable<List<LabelTb>?>

    /**
     * Label rows are reshaped into FilterBean with name as title and the constant type 4.
     */
    @Query("select label_uuid uuid,name title,4 as type from label order by create_time")
    fun selectLabelListByFilter(): List<FilterBean>
    @Query("update  label set is_first_page=:isFirstPage where label_uuid=:labelUUid")
    fun updateIsFirstPage(isFirstPage: Int, labelUUid: String)
    @Query("delete from label where label_uuid=:labelUUid")
    fun deleteLabelById(labelUUid: String)

    /**
     * The list overload removes every label whose uuid is in the list; uuids not present are
     * simply ignored.
     */
    @Query("delete from label where label_uuid in (:labelUUids)")
    fun deleteLabelById(labelUUids: List<String?>)
}
