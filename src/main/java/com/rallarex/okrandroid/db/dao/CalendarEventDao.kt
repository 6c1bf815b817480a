/*
 * Room DAO over the calendar_event table, with each operation offered for one id and for a list of
 * ids. Events are tied to a key result through kr_uuid. The unlink updates blank that column
 * instead of deleting rows, and the no-KR queries treat both NULL and '' as unlinked, so unlinked
 * events show up there. Inserts use REPLACE, so a row with the same primary key is overwritten.
 */
package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.main.bean.CalendarEventBean

@Dao
interface CalendarEventDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list:List<CalendarEventTb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list:CalendarEventTb)

    @Query("delete from calendar_event where event_uuid in (:eventUUids)")
    fun deleteCalendarEventById(eventUUids:List<String>)

    @Query("delete from calendar_event where event_uuid=:eventUUid")
    fun deleteCalendarEventById(eventUUid:String)

    /**
     * Removes the events themselves. To keep the events and clear only the link, use
     * updateCalendarEventKrByKrId.
     */
    @Query("delete from calendar_event where kr_uuid in (:krUUids)")
    fun deleteCalendarEventByKrId(krUUids:List<String>)

    @Query("delete from calendar_event where kr_uuid=:krUUid")
    fun deleteCalendarEventByKrId(krUUid:String)

    @Query("update  calendar_event set kr_uuid=''  where kr_uuid in (:krUUids)")
    fun updateCalendarEventKrByKrId(krUUids:List<String>)

    @Query("update  calendar_event set kr_uuid=''  where kr_uuid=:krUUid")
    fun updateCalendarEventKrByKrId(krUUid:String)

    @Query("update  calendar_event set kr_uuid=:krUUid where event_uuid=:eventUUid")
    fun updateCalendarEventKrById(eventUUid:String,krUUid:String)

    @Query("select * from calendar_event where kr_uuid in (:krUuids) order by begin_time asc ")
    fun selectCalendarEventByKrUuid(krUuids:List<String>):List<CalendarEventTb>

    @Query("select * from calendar_event where kr_uuid=:krUUid order by begin_time asc ")
    fun selectCalendarEventByKrUuid(krUUid:String):List<CalendarEventTb>

    /**
     * searchContent goes to LIKE as given, so the caller adds any wildcards; for example, %run%
     * matches "Morning run". The parentheses keep the OR inside the unlinked test, so it can't
     * override the title filter.
     */
    @Query("select * from calendar_event where  title like :searchContent and  (kr_uuid is null or kr_uuid='') order by create_time desc ")
    fun selectCalendarEventByNoKr(searchContent: String):List<CalendarEventTb>

    @Query("select * from calendar_event where  title like :searchContent  order by create_time desc ")
    fun selectCalendarEventBySearch(searchContent: String):List<CalendarEventTb>

    @Query("select * from calendar_event where kr_uuid is null or kr_uuid='' order by create_time desc ")
    fun selectCalendarEventByNoKr():List<CalendarEventTb>

    /**
     * Room can't check a raw query at compile time, so the caller's SQL must return columns named
     * as CalendarEventBean's fields.
     */
    @RawQuery
    fun selectCalendarEventList(target: SupportSQLiteQuery):List<CalendarEventBean>
}
