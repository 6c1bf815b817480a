/*
 * Room data access for reflect_image rows, which are stored and removed by the reflect_uuid they
 * belong to.
 */
package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallarex.okrandroid.db.tb.ReflectImageTb

@Dao
interface ReflectImageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(reflectImageTb: ReflectImageTb): Unit

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(reflectImageTbs: List<ReflectImageTb>): Unit

    /**
     * Deletes every image row for the reflection, whatever the number of images.
     */
    @Query("delete from reflect_image where reflect_uuid=:reflectUuid ")
    fun deleteReflectImgByReflectUuid(reflectUuid: String): Unit

    /**
     * The list form does the same for several reflections in one statement.
     */
    @Query("delete from reflect_image where reflect_uuid in (:reflectUuid) ")
    fun deleteReflectImgByReflectUuid(reflectUuid: List<String>): Unit
}
