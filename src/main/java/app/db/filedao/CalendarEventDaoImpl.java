/*
 * Stores and reads calendar event rows in the SQLite table calendar_event through a Room database.
 * Writes run inside a transaction that is begun, marked successful and then ended, so a statement
 * that throws leaves the table unchanged. Fixed-SQL writes reuse one shared statement per query.
 * The list variants build an IN (...) clause sized to the list and compile it on each call. Reads
 * bind their arguments into a pooled RoomSQLiteQuery, walk the cursor row by row, and copy each
 * row into a CalendarEventTb, or into a CalendarEventBean for the caller's raw query, where any
 * column may be absent; both NULL and '' in kr_uuid count as unlinked.
 */
package app.db.filedao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallarex.okrandroid.db.dao.CalendarEventDao;
import com.rallarex.okrandroid.db.tb.CalendarEventTb;
import com.rallarex.okrandroid.main.bean.CalendarEventBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each operation of CalendarEventDao here runs synchronously on the calling thread. No write
 * returns a count of affected rows, so callers can't tell from the result whether any row matched.
 */
public final class CalendarEventDaoImpl implements CalendarEventDao {
  /**
   * The database that every statement, query and transaction in this class runs against; each
   * write pairs its beginTransaction with an endTransaction in a finally block.
   */
  public final RoomDatabase __db;

  /**
   * Turns one CalendarEventTb into one executed INSERT OR REPLACE. It is built once in the
   * constructor and reused by both insert overloads.
   */
  public final EntityInsertionAdapter<CalendarEventTb> __insertionAdapterOfCalendarEventTb;

  /**
   * Holds one compiled statement that acquire hands out and release takes back. Each acquire must
   * be paired with a release, which the single-value methods do in their finally blocks.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteCalendarEventById;

  /**
   * Used only by deleteCalendarEventByKrId(String); the list overload builds its own SQL instead.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteCalendarEventByKrId;

  /**
   * Used by updateCalendarEventKrByKrId(String) to clear the link on all rows that point at one
   * kr_uuid.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateCalendarEventKrByKrId;

  /**
   * Used by updateCalendarEventKrById to relink a single event. Its first placeholder is the new
   * value and its second is the event_uuid.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateCalendarEventKrById;

  /**
   * Only stores the database and creates the adapter and shared statements. Their SQL text is
   * supplied through createQuery when each is first used, so construction runs no SQL.
   */
  public CalendarEventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCalendarEventTb = new EntityInsertionAdapter<CalendarEventTb>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing row on a uniqueness constraint
        // replaces that row instead of failing, so inserting an event again acts as an overwrite.
        // The thirteen column names fix the placeholder order that bind below must follow.
        return "INSERT OR REPLACE INTO `calendar_event` (`event_uuid`,`kr_uuid`,`title`,`begin_time`,`end_time`,`recurrence_rule`,`r_rule`,`remark`,`is_all_day`,`begin_date`,`end_date`,`create_time`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarEventTb value) {
        // Each nullable string is bound as SQL NULL rather than skipped, so every one of the
        // thirteen placeholders gets a value for every row. Position 1 matches event_uuid, the
        // first column in the list above.
        if (value.getEvent_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEvent_uuid());
        }
        if (value.getKr_uuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKr_uuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getBegin_time() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBegin_time());
        }
        if (value.getEnd_time() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEnd_time());
        }
        if (value.getRecurrence_rule() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRecurrence_rule());
        }
        if (value.getR_rule() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getR_rule());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRemark());
        }
        // is_all_day is a primitive int, so it has no null case and is widened to long for
        // bindLong. Position 9 matches the ninth column, is_all_day.
        stmt.bindLong(9, value.is_all_day());
        if (value.getBegin_date() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBegin_date());
        }
        if (value.getEnd_date() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEnd_date());
        }
        if (value.getCreate_time() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreate_time());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUpdate_time());
        }
      }
    };
    // Deletes only rows whose event_uuid equals the bound value. A NULL argument matches nothing,
    // since NULL = NULL is not true in SQL.
    this.__preparedStmtOfDeleteCalendarEventById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from calendar_event where event_uuid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCalendarEventByKrId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from calendar_event where kr_uuid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCalendarEventKrByKrId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the empty string, not NULL, into kr_uuid. The NoKr selects below test for both
        // values, so unlinked rows are found whichever way they were unlinked.
        final String _query = "update  calendar_event set kr_uuid=''  where kr_uuid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCalendarEventKrById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new kr_uuid value and the second is the event_uuid filter;
        // updateCalendarEventKrById binds them in that order.
        final String _query = "update  calendar_event set kr_uuid=? where event_uuid=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CalendarEventTb calendarEventTb) {
    // This guard throws if the blocking call is made while a suspending (coroutine) transaction is
    // open on the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCalendarEventTb.insert(calendarEventTb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<CalendarEventTb> calendarEventTbs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCalendarEventTb.insert(calendarEventTbs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCalendarEventById(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding and handed back in the finally block after
    // endTransaction. It therefore returns whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCalendarEventById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows, which is discarded here, so
      // deleting an id that doesn't exist is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCalendarEventById.release(_stmt);
    }
  }

  @Override
  public void deleteCalendarEventById(final List<String> id) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from calendar_event where event_uuid in (");
    // The size() call means a null list throws NullPointerException before any SQL runs.
    final int _inputSize = id.size();
    // Appends one "?" per element, separated by commas: a list of three ids gives "event_uuid in
    // (?,?,?)". An empty list appends none, leaving "in ()", which SQLite accepts and which
    // matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text depends on the list length, so it can't use a shared statement and is compiled
    // on every call.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholders are numbered from 1 in list order. A null element binds NULL and matches
    // nothing, and a duplicate id only repeats a value in the IN set, so its row is deleted once.
    int _argIndex = 1;
    for (String _item : id) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCalendarEventByKrId(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCalendarEventByKrId.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCalendarEventByKrId.release(_stmt);
    }
  }

  @Override
  public void deleteCalendarEventByKrId(final List<String> krId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from calendar_event where kr_uuid in (");
    final int _inputSize = krId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Like the other IN-clause methods, this compiles a new statement per call because the
    // placeholder count varies.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : krId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCalendarEventKrByKrId(final String krId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCalendarEventKrByKrId.acquire();
    int _argIndex = 1;
    if (krId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, krId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCalendarEventKrByKrId.release(_stmt);
    }
  }

  @Override
  public void updateCalendarEventKrByKrId(final List<String> krId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Writes the same '' marker as the single-value statement, so both forms leave rows that the
    // NoKr queries can find.
    _stringBuilder.append("update  calendar_event set kr_uuid=''  where kr_uuid in (");
    final int _inputSize = krId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : krId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCalendarEventKrById(final String id, final String calendarEventStr) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCalendarEventKrById.acquire();
    int _argIndex = 1;
    // calendarEventStr fills placeholder 1, the SET value, and id fills placeholder 2, the WHERE
    // value. Swapping them would write the event id into kr_uuid on whatever row matched the link
    // value.
    if (calendarEventStr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, calendarEventStr);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The update count is discarded, so an id with no matching row leaves the table untouched
      // and raises nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCalendarEventKrById.release(_stmt);
    }
  }

  @Override
  public List<CalendarEventTb> selectCalendarEventByKrUuid(final String krUuid) {
    final String _sql = "select * from calendar_event where kr_uuid=? order by begin_time asc ";
    // Takes a pooled query with room for one argument. It is released in the finally block after
    // the cursor closes and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (krUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, krUuid);
    }
    __db.assertNotSuspendingTransaction();
    // Reads run without an explicit transaction, and the false argument tells DBUtil not to copy
    // the cursor into memory.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column of the table is required here. getColumnIndexOrThrow raises
      // IllegalArgumentException if the result lacks one, for instance after a schema change that
      // dropped a column.
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfRecurrenceRule = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence_rule");
      final int _cursorIndexOfRRule = CursorUtil.getColumnIndexOrThrow(_cursor, "r_rule");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_day");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // getCount sizes the list up front so it doesn't grow while rows are copied.
      final List<CalendarEventTb> _result = new ArrayList<CalendarEventTb>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once in the query's
      // order. An empty result skips the loop and returns an empty list.
      while(_cursor.moveToNext()) {
        final CalendarEventTb _item;
        final String _tmpEvent_uuid;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _tmpEvent_uuid = null;
        } else {
          _tmpEvent_uuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpBegin_time;
        if (_cursor.isNull(_cursorIndexOfBeginTime)) {
          _tmpBegin_time = null;
        } else {
          _tmpBegin_time = _cursor.getString(_cursorIndexOfBeginTime);
        }
        final String _tmpEnd_time;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEnd_time = null;
        } else {
          _tmpEnd_time = _cursor.getString(_cursorIndexOfEndTime);
        }
        final String _tmpRecurrence_rule;
        if (_cursor.isNull(_cursorIndexOfRecurrenceRule)) {
          _tmpRecurrence_rule = null;
        } else {
          _tmpRecurrence_rule = _cursor.getString(_cursorIndexOfRecurrenceRule);
        }
        final String _tmpR_rule;
        if (_cursor.isNull(_cursorIndexOfRRule)) {
          _tmpR_rule = null;
        } else {
          _tmpR_rule = _cursor.getString(_cursorIndexOfRRule);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final int _tmpIs_all_day;
        // is_all_day is read with no null check because the entity field is a primitive int.
        _tmpIs_all_day = _cursor.getInt(_cursorIndexOfIsAllDay);
        final String _tmpBegin_date;
        if (_cursor.isNull(_cursorIndexOfBeginDate)) {
          _tmpBegin_date = null;
        } else {
          _tmpBegin_date = _cursor.getString(_cursorIndexOfBeginDate);
        }
        final String _tmpEnd_date;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEnd_date = null;
        } else {
          _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        }
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        // Arguments follow the CalendarEventTb constructor order, which puts remark before
        // is_all_day. CalendarEventBean below uses a different order, so argument lists can't be
        // copied between the two.
        _item = new CalendarEventTb(_tmpEvent_uuid,_tmpKr_uuid,_tmpTitle,_tmpBegin_time,_tmpEnd_time,_tmpRecurrence_rule,_tmpR_rule,_tmpRemark,_tmpIs_all_day,_tmpBegin_date,_tmpEnd_date,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run even when reading a row throws, so the cursor is closed and the pooled
      // query returned on every path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CalendarEventTb> selectCalendarEventByKrUuid(final List<String> krUuid) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from calendar_event where kr_uuid in (");
    final int _inputSize = krUuid.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The ORDER BY follows the closing parenthesis, so it applies to the whole result.
    _stringBuilder.append(") order by begin_time asc ");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of placeholders: no fixed arguments plus one per list
    // element. A list of four ids therefore acquires a query with four slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Positions run from 1 to size in list order, matching the placeholders appended above.
    for (String _item : krUuid) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfRecurrenceRule = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence_rule");
      final int _cursorIndexOfRRule = CursorUtil.getColumnIndexOrThrow(_cursor, "r_rule");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_day");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<CalendarEventTb> _result = new ArrayList<CalendarEventTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named _item_1 because _item is already the loop variable over krUuid in this method.
        final CalendarEventTb _item_1;
        final String _tmpEvent_uuid;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _tmpEvent_uuid = null;
        } else {
          _tmpEvent_uuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpBegin_time;
        if (_cursor.isNull(_cursorIndexOfBeginTime)) {
          _tmpBegin_time = null;
        } else {
          _tmpBegin_time = _cursor.getString(_cursorIndexOfBeginTime);
        }
        final String _tmpEnd_time;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEnd_time = null;
        } else {
          _tmpEnd_time = _cursor.getString(_cursorIndexOfEndTime);
        }
        final String _tmpRecurrence_rule;
        if (_cursor.isNull(_cursorIndexOfRecurrenceRule)) {
          _tmpRecurrence_rule = null;
        } else {
          _tmpRecurrence_rule = _cursor.getString(_cursorIndexOfRecurrenceRule);
        }
        final String _tmpR_rule;
        if (_cursor.isNull(_cursorIndexOfRRule)) {
          _tmpR_rule = null;
        } else {
          _tmpR_rule = _cursor.getString(_cursorIndexOfRRule);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final int _tmpIs_all_day;
        _tmpIs_all_day = _cursor.getInt(_cursorIndexOfIsAllDay);
        final String _tmpBegin_date;
        if (_cursor.isNull(_cursorIndexOfBeginDate)) {
          _tmpBegin_date = null;
        } else {
          _tmpBegin_date = _cursor.getString(_cursorIndexOfBeginDate);
        }
        final String _tmpEnd_date;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEnd_date = null;
        } else {
          _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        }
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _item_1 = new CalendarEventTb(_tmpEvent_uuid,_tmpKr_uuid,_tmpTitle,_tmpBegin_time,_tmpEnd_time,_tmpRecurrence_rule,_tmpR_rule,_tmpRemark,_tmpIs_all_day,_tmpBegin_date,_tmpEnd_date,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CalendarEventTb> selectCalendarEventByNoKr() {
    final String _sql = "select * from calendar_event where kr_uuid is null or kr_uuid='' order by create_time desc ";
    // Zero arguments: the query has no placeholders, but it still comes from the pool and goes
    // back to it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The row mapping is the same as in selectCalendarEventByKrUuid; only the filter and the
    // create_time descending order differ.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfRecurrenceRule = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence_rule");
      final int _cursorIndexOfRRule = CursorUtil.getColumnIndexOrThrow(_cursor, "r_rule");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_day");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<CalendarEventTb> _result = new ArrayList<CalendarEventTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalendarEventTb _item;
        final String _tmpEvent_uuid;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _tmpEvent_uuid = null;
        } else {
          _tmpEvent_uuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpBegin_time;
        if (_cursor.isNull(_cursorIndexOfBeginTime)) {
          _tmpBegin_time = null;
        } else {
          _tmpBegin_time = _cursor.getString(_cursorIndexOfBeginTime);
        }
        final String _tmpEnd_time;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEnd_time = null;
        } else {
          _tmpEnd_time = _cursor.getString(_cursorIndexOfEndTime);
        }
        final String _tmpRecurrence_rule;
        if (_cursor.isNull(_cursorIndexOfRecurrenceRule)) {
          _tmpRecurrence_rule = null;
        } else {
          _tmpRecurrence_rule = _cursor.getString(_cursorIndexOfRecurrenceRule);
        }
        final String _tmpR_rule;
        if (_cursor.isNull(_cursorIndexOfRRule)) {
          _tmpR_rule = null;
        } else {
          _tmpR_rule = _cursor.getString(_cursorIndexOfRRule);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final int _tmpIs_all_day;
        _tmpIs_all_day = _cursor.getInt(_cursorIndexOfIsAllDay);
        final String _tmpBegin_date;
        if (_cursor.isNull(_cursorIndexOfBeginDate)) {
          _tmpBegin_date = null;
        } else {
          _tmpBegin_date = _cursor.getString(_cursorIndexOfBeginDate);
        }
        final String _tmpEnd_date;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEnd_date = null;
        } else {
          _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        }
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _item = new CalendarEventTb(_tmpEvent_uuid,_tmpKr_uuid,_tmpTitle,_tmpBegin_time,_tmpEnd_time,_tmpRecurrence_rule,_tmpR_rule,_tmpRemark,_tmpIs_all_day,_tmpBegin_date,_tmpEnd_date,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CalendarEventTb> selectCalendarEventByNoKr(final String search) {
    // The parentheses keep the OR inside the unlinked test. Without them AND would bind tighter,
    // and every row with a '' kr_uuid would match whatever its title.
    final String _sql = "select * from calendar_event where  title like ? and  (kr_uuid is null or kr_uuid='') order by create_time desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null search binds NULL, and LIKE against NULL is never true, so the result is empty.
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfRecurrenceRule = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence_rule");
      final int _cursorIndexOfRRule = CursorUtil.getColumnIndexOrThrow(_cursor, "r_rule");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_day");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<CalendarEventTb> _result = new ArrayList<CalendarEventTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalendarEventTb _item;
        final String _tmpEvent_uuid;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _tmpEvent_uuid = null;
        } else {
          _tmpEvent_uuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpBegin_time;
        if (_cursor.isNull(_cursorIndexOfBeginTime)) {
          _tmpBegin_time = null;
        } else {
          _tmpBegin_time = _cursor.getString(_cursorIndexOfBeginTime);
        }
        final String _tmpEnd_time;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEnd_time = null;
        } else {
          _tmpEnd_time = _cursor.getString(_cursorIndexOfEndTime);
        }
        final String _tmpRecurrence_rule;
        if (_cursor.isNull(_cursorIndexOfRecurrenceRule)) {
          _tmpRecurrence_rule = null;
        } else {
          _tmpRecurrence_rule = _cursor.getString(_cursorIndexOfRecurrenceRule);
        }
        final String _tmpR_rule;
        if (_cursor.isNull(_cursorIndexOfRRule)) {
          _tmpR_rule = null;
        } else {
          _tmpR_rule = _cursor.getString(_cursorIndexOfRRule);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final int _tmpIs_all_day;
        _tmpIs_all_day = _cursor.getInt(_cursorIndexOfIsAllDay);
        final String _tmpBegin_date;
        if (_cursor.isNull(_cursorIndexOfBeginDate)) {
          _tmpBegin_date = null;
        } else {
          _tmpBegin_date = _cursor.getString(_cursorIndexOfBeginDate);
        }
        final String _tmpEnd_date;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEnd_date = null;
        } else {
          _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        }
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _item = new CalendarEventTb(_tmpEvent_uuid,_tmpKr_uuid,_tmpTitle,_tmpBegin_time,_tmpEnd_time,_tmpRecurrence_rule,_tmpR_rule,_tmpRemark,_tmpIs_all_day,_tmpBegin_date,_tmpEnd_date,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CalendarEventTb> selectCalendarEventBySearch(final String search) {
    // SQLite's LIKE ignores case only for ASCII letters by default, so "%Meet%" finds "meeting"
    // but case is not folded for other scripts.
    final String _sql = "select * from calendar_event where  title like ?  order by create_time desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfRecurrenceRule = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence_rule");
      final int _cursorIndexOfRRule = CursorUtil.getColumnIndexOrThrow(_cursor, "r_rule");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_day");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<CalendarEventTb> _result = new ArrayList<CalendarEventTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalendarEventTb _item;
        final String _tmpEvent_uuid;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _tmpEvent_uuid = null;
        } else {
          _tmpEvent_uuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpBegin_time;
        if (_cursor.isNull(_cursorIndexOfBeginTime)) {
          _tmpBegin_time = null;
        } else {
          _tmpBegin_time = _cursor.getString(_cursorIndexOfBeginTime);
        }
        final String _tmpEnd_time;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEnd_time = null;
        } else {
          _tmpEnd_time = _cursor.getString(_cursorIndexOfEndTime);
        }
        final String _tmpRecurrence_rule;
        if (_cursor.isNull(_cursorIndexOfRecurrenceRule)) {
          _tmpRecurrence_rule = null;
        } else {
          _tmpRecurrence_rule = _cursor.getString(_cursorIndexOfRecurrenceRule);
        }
        final String _tmpR_rule;
        if (_cursor.isNull(_cursorIndexOfRRule)) {
          _tmpR_rule = null;
        } else {
          _tmpR_rule = _cursor.getString(_cursorIndexOfRRule);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final int _tmpIs_all_day;
        _tmpIs_all_day = _cursor.getInt(_cursorIndexOfIsAllDay);
        final String _tmpBegin_date;
        if (_cursor.isNull(_cursorIndexOfBeginDate)) {
          _tmpBegin_date = null;
        } else {
          _tmpBegin_date = _cursor.getString(_cursorIndexOfBeginDate);
        }
        final String _tmpEnd_date;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEnd_date = null;
        } else {
          _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        }
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _item = new CalendarEventTb(_tmpEvent_uuid,_tmpKr_uuid,_tmpTitle,_tmpBegin_time,_tmpEnd_time,_tmpRecurrence_rule,_tmpR_rule,_tmpRemark,_tmpIs_all_day,_tmpBegin_date,_tmpEnd_date,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CalendarEventBean> selectCalendarEventList(final SupportSQLiteQuery inSql) {
    __db.assertNotSuspendingTransaction();
    // The caller owns inSql, so only the cursor is closed here and no pooled query is released.
    final Cursor _cursor = DBUtil.query(__db, inSql, false, null);
    try {
      // Raw query: any column may be absent, in which case the index is -1
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndex(_cursor, "event_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndex(_cursor, "kr_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndex(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndex(_cursor, "end_time");
      final int _cursorIndexOfRecurrenceRule = CursorUtil.getColumnIndex(_cursor, "recurrence_rule");
      final int _cursorIndexOfRRule = CursorUtil.getColumnIndex(_cursor, "r_rule");
      final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndex(_cursor, "is_all_day");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndex(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndex(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(_cursor, "update_time");
      final int _cursorIndexOfKrTitle = CursorUtil.getColumnIndex(_cursor, "kr_title");
      final int _cursorIndexOfKrTargetUuid = CursorUtil.getColumnIndex(_cursor, "kr_target_uuid");
      final int _cursorIndexOfKrTargetTitle = CursorUtil.getColumnIndex(_cursor, "kr_target_title");
      final int _cursorIndexOfKrTargetColor = CursorUtil.getColumnIndex(_cursor, "kr_target_color");
      final int _cursorIndexOfKrTargetBeginDate = CursorUtil.getColumnIndex(_cursor, "kr_target_begin_date");
      final int _cursorIndexOfKrTargetEndDate = CursorUtil.getColumnIndex(_cursor, "kr_target_end_date");
      // user_type, like is_all_day, is a primitive int and falls back to 0 when the query doesn't
      // return that column.
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndex(_cursor, "user_type");
      // taskShowTime, startTime and endTime are not constructor arguments. They are set through
      // setters after construction, and only when their column is present.
      final int _cursorIndexOfTaskShowTime = CursorUtil.getColumnIndex(_cursor, "taskShowTime");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(_cursor, "startTime");
      // endTime is a separate column from end_time, hence the _1 suffix on its index; the two fill
      // different bean fields.
      final int _cursorIndexOfEndTime_1 = CursorUtil.getColumnIndex(_cursor, "endTime");
      // As in the fixed queries, the list is presized from getCount. If the caller's query returns
      // no rows, an empty list comes back.
      final List<CalendarEventBean> _result = new ArrayList<CalendarEventBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalendarEventBean _item;
        final String _tmpEvent_uuid;
        // The -1 test comes first, so isNull is never called with a missing column's index.
        if (_cursorIndexOfEventUuid == -1 || _cursor.isNull(_cursorIndexOfEventUuid)) {
          _tmpEvent_uuid = null;
        } else {
          _tmpEvent_uuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        final String _tmpKr_uuid;
        if (_cursorIndexOfKrUuid == -1 || _cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final String _tmpTitle;
        if (_cursorIndexOfTitle == -1 || _cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpBegin_time;
        if (_cursorIndexOfBeginTime == -1 || _cursor.isNull(_cursorIndexOfBeginTime)) {
          _tmpBegin_time = null;
        } else {
          _tmpBegin_time = _cursor.getString(_cursorIndexOfBeginTime);
        }
        final String _tmpEnd_time;
        if (_cursorIndexOfEndTime == -1 || _cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEnd_time = null;
        } else {
          _tmpEnd_time = _cursor.getString(_cursorIndexOfEndTime);
        }
        final String _tmpRecurrence_rule;
        if (_cursorIndexOfRecurrenceRule == -1 || _cursor.isNull(_cursorIndexOfRecurrenceRule)) {
          _tmpRecurrence_rule = null;
        } else {
          _tmpRecurrence_rule = _cursor.getString(_cursorIndexOfRecurrenceRule);
        }
        final String _tmpR_rule;
        if (_cursorIndexOfRRule == -1 || _cursor.isNull(_cursorIndexOfRRule)) {
          _tmpR_rule = null;
        } else {
          _tmpR_rule = _cursor.getString(_cursorIndexOfRRule);
        }
        final int _tmpIs_all_day;
        // Only absence is checked for is_all_day; a present column is read with getInt whether or
        // not the cell is NULL.
        if (_cursorIndexOfIsAllDay == -1) {
          _tmpIs_all_day = 0;
        } else {
          _tmpIs_all_day = _cursor.getInt(_cursorIndexOfIsAllDay);
        }
        final String _tmpBegin_date;
        if (_cursorIndexOfBeginDate == -1 || _cursor.isNull(_cursorIndexOfBeginDate)) {
          _tmpBegin_date = null;
        } else {
          _tmpBegin_date = _cursor.getString(_cursorIndexOfBeginDate);
        }
        final String _tmpEnd_date;
        if (_cursorIndexOfEndDate == -1 || _cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEnd_date = null;
        } else {
          _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        }
        final String _tmpRemark;
        if (_cursorIndexOfRemark == -1 || _cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpCreate_time;
        if (_cursorIndexOfCreateTime == -1 || _cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpUpdate_time;
        if (_cursorIndexOfUpdateTime == -1 || _cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        final String _tmpKr_title;
        if (_cursorIndexOfKrTitle == -1 || _cursor.isNull(_cursorIndexOfKrTitle)) {
          _tmpKr_title = null;
        } else {
          _tmpKr_title = _cursor.getString(_cursorIndexOfKrTitle);
        }
        final String _tmpKr_target_uuid;
        if (_cursorIndexOfKrTargetUuid == -1 || _cursor.isNull(_cursorIndexOfKrTargetUuid)) {
          _tmpKr_target_uuid = null;
        } else {
          _tmpKr_target_uuid = _cursor.getString(_cursorIndexOfKrTargetUuid);
        }
        final String _tmpKr_target_title;
        if (_cursorIndexOfKrTargetTitle == -1 || _cursor.isNull(_cursorIndexOfKrTargetTitle)) {
          _tmpKr_target_title = null;
        } else {
          _tmpKr_target_title = _cursor.getString(_cursorIndexOfKrTargetTitle);
        }
        final String _tmpKr_target_color;
        if (_cursorIndexOfKrTargetColor == -1 || _cursor.isNull(_cursorIndexOfKrTargetColor)) {
          _tmpKr_target_color = null;
        } else {
          _tmpKr_target_color = _cursor.getString(_cursorIndexOfKrTargetColor);
        }
        final String _tmpKr_target_begin_date;
        if (_cursorIndexOfKrTargetBeginDate == -1 || _cursor.isNull(_cursorIndexOfKrTargetBeginDate)) {
          _tmpKr_target_begin_date = null;
        } else {
          _tmpKr_target_begin_date = _cursor.getString(_cursorIndexOfKrTargetBeginDate);
        }
        final String _tmpKr_target_end_date;
        if (_cursorIndexOfKrTargetEndDate == -1 || _cursor.isNull(_cursorIndexOfKrTargetEndDate)) {
          _tmpKr_target_end_date = null;
        } else {
          _tmpKr_target_end_date = _cursor.getString(_cursorIndexOfKrTargetEndDate);
        }
        final int _tmpUser_type;
        if (_cursorIndexOfUserType == -1) {
          _tmpUser_type = 0;
        } else {
          _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        }
        // The bean's constructor takes remark after end_date, unlike CalendarEventTb, so this list
        // must follow the bean's own order. Swapping two String positions would still compile and
        // would silently exchange the fields.
        final CalendarEventBean _item_1 = new CalendarEventBean(_tmpEvent_uuid,_tmpKr_uuid,_tmpTitle,_tmpBegin_time,_tmpEnd_time,_tmpRecurrence_rule,_tmpR_rule,_tmpIs_all_day,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpCreate_time,_tmpUpdate_time,_tmpKr_title,_tmpKr_target_uuid,_tmpKr_target_title,_tmpKr_target_color,_tmpKr_target_begin_date,_tmpKr_target_end_date,_tmpUser_type);
        // When the query lacks taskShowTime, the setter is skipped and the field keeps whatever
        // value the constructor left, rather than being set to null.
        if (_cursorIndexOfTaskShowTime != -1) {
          final String _tmpTaskShowTime;
          if (_cursor.isNull(_cursorIndexOfTaskShowTime)) {
            _tmpTaskShowTime = null;
          } else {
            _tmpTaskShowTime = _cursor.getString(_cursorIndexOfTaskShowTime);
          }
          _item_1.setTaskShowTime(_tmpTaskShowTime);
        }
        if (_cursorIndexOfStartTime != -1) {
          final String _tmpStartTime;
          if (_cursor.isNull(_cursorIndexOfStartTime)) {
            _tmpStartTime = null;
          } else {
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
          }
          _item_1.setStartTime(_tmpStartTime);
        }
        if (_cursorIndexOfEndTime_1 != -1) {
          final String _tmpEndTime;
          if (_cursor.isNull(_cursorIndexOfEndTime_1)) {
            _tmpEndTime = null;
          } else {
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime_1);
          }
          _item_1.setEndTime(_tmpEndTime);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closes the cursor on every path, including when a row fails to map.
      _cursor.close();
    }
  }

  // This DAO uses no type converters
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
