/*
 * Implements KrDao over the key_result table of one RoomDatabase, left-joining the target table
 * for names and user_type. The constructor builds reusable insert and update adapters and shared
 * statements. The write methods drive those, and every full-row write lays out the eleven columns
 * through bindKRTb. Reads bind their arguments into a pooled RoomSQLiteQuery and hand the cursor
 * to readKRTbList, queryStringList or queryFilterList, or map a single row inline. Methods that
 * take a list build their SQL per call, with one placeholder per element.
 */
package app.db.filedao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallarex.okrandroid.db.dao.KrDao;
import com.rallarex.okrandroid.db.tb.KRTb;
import com.rallarex.okrandroid.kr.bean.KrTargetNameBean;
import com.rallarex.okrandroid.main.bean.FilterBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the key_result table for KrDao. Every write runs in its own transaction, and
 * every read closes its cursor and releases its query in a finally block.
 */
public final class KrDaoImpl implements KrDao {
  /**
   * The database behind every adapter, statement and transaction here; all SQL this class compiles
   * runs on it.
   */
  public final RoomDatabase __db;

  /**
   * Used by both insert overloads. A row with the same kr_uuid is replaced in full.
   */
  public final EntityInsertionAdapter<KRTb> __insertionAdapterOfKRTb;

  /**
   * Used by update(KRTb). A constraint conflict aborts the statement.
   */
  public final EntityDeletionOrUpdateAdapter<KRTb> __updateAdapterOfKRTb;

  /**
   * Used by update(List). A row whose update breaks a constraint is skipped.
   */
  public final EntityDeletionOrUpdateAdapter<KRTb> __updateAdapterOfKRTb_1;

  /**
   * Shared statement for deleteKrByTargetId, reused between calls and handed back through release
   * after each one.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteKrByTargetId;

  /**
   * Same reuse pattern, for deleteKrById.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteKrById;

  /**
   * Shared statement for updateKrFiles, which writes only the files column.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateKrFiles;

  /**
   * Only creates the helper objects; each statement is compiled from createQuery when it is first
   * acquired, not here.
   */
  public KrDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKRTb = new EntityInsertionAdapter<KRTb>(__db) {
      @Override
      public String createQuery() {
        // REPLACE deletes the stored row before inserting, so fields left null in value overwrite
        // stored data instead of keeping it.
        return "INSERT OR REPLACE INTO `key_result` (`kr_uuid`,`target_uuid`,`title`,`start_score`,`end_score`,`remark`,`files`,`weight`,`evalu_type`,`create_time`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KRTb value) {
        bindKRTb(stmt, value);
      }
    };
    this.__updateAdapterOfKRTb = new EntityDeletionOrUpdateAdapter<KRTb>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 11 are the SET values and 12 is the key.
        return "UPDATE OR ABORT `key_result` SET `kr_uuid` = ?,`target_uuid` = ?,`title` = ?,`start_score` = ?,`end_score` = ?,`remark` = ?,`files` = ?,`weight` = ?,`evalu_type` = ?,`create_time` = ?,`update_time` = ? WHERE `kr_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KRTb value) {
        bindKRTb(stmt, value);
        // The key placeholder gets the same kr_uuid as the first SET value, so an update never
        // changes a row's key. A null kr_uuid binds NULL, and kr_uuid = NULL matches no row, so
        // nothing is updated.
        if (value.getKr_uuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getKr_uuid());
        }
      }
    };
    this.__updateAdapterOfKRTb_1 = new EntityDeletionOrUpdateAdapter<KRTb>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `key_result` SET `kr_uuid` = ?,`target_uuid` = ?,`title` = ?,`start_score` = ?,`end_score` = ?,`remark` = ?,`files` = ?,`weight` = ?,`evalu_type` = ?,`create_time` = ?,`update_time` = ? WHERE `kr_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KRTb value) {
        bindKRTb(stmt, value);
        // Same key binding as the single-row update adapter.
        if (value.getKr_uuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getKr_uuid());
        }
      }
    };
    this.__preparedStmtOfDeleteKrByTargetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from key_result where target_uuid=? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteKrById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from key_result where kr_uuid=? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateKrFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update key_result set files=? where kr_uuid=? ";
        return _query;
      }
    };
  }

  /**
   * Binds the eleven columns at indexes 1 to 11, in the column order of the insert and update SQL.
   */
  static void bindKRTb(SupportSQLiteStatement stmt, KRTb value) {
    // Each nullable String goes through bindNull, because bindString does not accept null.
    if (value.getKr_uuid() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getKr_uuid());
    }
    if (value.getTarget_uuid() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTarget_uuid());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getTitle());
    }
    // Scores, weight and evalu_type are ints, so they are bound as longs with no null case.
    stmt.bindLong(4, value.getStart_score());
    stmt.bindLong(5, value.getEnd_score());
    if (value.getRemark() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getRemark());
    }
    if (value.getFiles() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getFiles());
    }
    stmt.bindLong(8, value.getWeight());
    stmt.bindLong(9, value.getEvalu_type());
    if (value.getCreate_time() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getCreate_time());
    }
    if (value.getUpdate_time() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getUpdate_time());
    }
  }

  @Override
  public void insert(final KRTb krTb) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // if that is the case.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the work
    // back. Inside an outer transaction, this one joins it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfKRTb.insert(krTb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<KRTb> krTbs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction: either every row is written or, on an
      // exception, none is. An empty list writes nothing.
      __insertionAdapterOfKRTb.insert(krTbs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final KRTb krTb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the UPDATE once. A value with no matching row changes nothing and
      // raises no error.
      __updateAdapterOfKRTb.handle(krTb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<KRTb> krTbs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the statement once per element, all inside this transaction.
      __updateAdapterOfKRTb_1.handleMultiple(krTbs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteKrByTargetId(final String targetUuid) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement if it is free, otherwise a new one; release
    // in the finally gives it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKrByTargetId.acquire();
    int _argIndex = 1;
    // A null targetUuid binds NULL. target_uuid = NULL is never true in SQL, so such a call
    // deletes nothing.
    if (targetUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, targetUuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement is not handed out again while its
      // transaction is still open.
      __preparedStmtOfDeleteKrByTargetId.release(_stmt);
    }
  }

  @Override
  public void deleteKrById(final String krUuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKrById.acquire();
    int _argIndex = 1;
    if (krUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, krUuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteKrById.release(_stmt);
    }
  }

  @Override
  public void deleteKrByIds(final List<String> krUuid) {
    __db.assertNotSuspendingTransaction();
    // One placeholder per id. An empty list gives "in () ", which deletes nothing.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from key_result where kr_uuid in (");
    // A null list throws NullPointerException here, before any SQL runs. For ["a", "b"] the SQL
    // becomes "delete from key_result where kr_uuid in (?,?) ", with "a" bound at 1 and "b" at 2.
    final int _inputSize = krUuid.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // Compiled on every call, because the placeholder count follows the list size, so one shared
    // statement cannot serve all sizes.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : krUuid) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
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
  public void updateKrFiles(final String krUuid, final String files) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKrFiles.acquire();
    // The first placeholder is the new value and the second the key.
    int _argIndex = 1;
    if (files == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, files);
    }
    _argIndex = 2;
    if (krUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, krUuid);
    }
    __db.beginTransaction();
    try {
      // A krUuid with no row leaves the table unchanged; no row is created.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateKrFiles.release(_stmt);
    }
  }

  @Override
  public KRTb selectKrById(final String krUuid) {
    final String _sql = "select * from key_result where kr_uuid=?";
    // Takes a pooled query sized for one argument. After release returns it to the pool, it must
    // not be used again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (krUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, krUuid);
    }
    __db.assertNotSuspendingTransaction();
    // Reads the cursor directly, without copying it first, and passes no cancellation signal, so
    // the query cannot be cancelled part way.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is read. No match gives null.
      final List<KRTb> _list = readKRTbList(_cursor, 1);
      return _list.isEmpty() ? null : _list.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String selectKrNameById(final String krUuid) {
    // Selects only the title column instead of mapping the whole row.
    final String _sql = "select title from key_result where kr_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (krUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, krUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // null comes back both when no row matches and when the row's title is NULL, so callers
        // cannot tell the two apart.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KRTb> selectKrListByTargetId(final String targetUuid) {
    final String _sql = "select * from key_result where target_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Integer.MAX_VALUE lifts the row cap, so every match is returned. There is no ORDER BY, so
      // the order is whatever SQLite yields.
      return readKRTbList(_cursor, Integer.MAX_VALUE);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> selectKrUuidListByTargetId(final String targetUuid) {
    final String _sql = "select kr_uuid from key_result where target_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetUuid);
    }
    // One kr_uuid string per matching row, in the order SQLite returns them.
    return queryStringList(_statement);
  }

  /**
   * Overload for many targets. ["t1", "t2"] gives "... where target_uuid in (?,?)" with t1 at 1
   * and t2 at 2. An empty list matches nothing and yields an empty list.
   */
  @Override
  public List<String> selectKrUuidListByTargetId(final List<String> targetUuid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select kr_uuid from key_result where target_uuid in (");
    final int _inputSize = targetUuid.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is exactly the list size; the "+ 0" means there are no fixed arguments
    // beside the list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    bindStringList(_statement, 1, targetUuid);
    return queryStringList(_statement);
  }

  @Override
  public List<FilterBean> selectKrListByFilter(final String targetUuid) {
    // kr_uuid is aliased to uuid and a constant 2 fills type, so each row has the column order
    // that queryFilterList reads by position.
    final String _sql = "select kr_uuid uuid,title,2 as type from key_result where target_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetUuid);
    }
    return queryFilterList(_statement);
  }

  @Override
  public List<FilterBean> selectKrListByFilter(final List<String> targetUuids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select kr_uuid uuid,title,2 as type from key_result where target_uuid in( ");
    final int _inputSize = targetUuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Sorting by target_uuid keeps each target's KRs next to each other in the result.
    _stringBuilder.append(") order by target_uuid");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    bindStringList(_statement, 1, targetUuids);
    return queryFilterList(_statement);
  }

  @Override
  public KrTargetNameBean selectKrTargetNameById(final String krUuid) {
    // With a left join, a KR whose target row is missing still comes back, with target_uuid and
    // targetName null.
    final String _sql = "select k.kr_uuid,k.title as krName,t.target_uuid,t.title as targetName from key_result k left join target t on k.target_uuid=t.target_uuid  where kr_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (krUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, krUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes follow the select list: kr_uuid, krName, target_uuid, targetName.
      final KrTargetNameBean _result;
      // Only the first row is mapped; if no row matches, the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpKr_uuid;
        if (_cursor.isNull(0)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(0);
        }
        _result = new KrTargetNameBean(_tmpKr_uuid);
        _result.setKrName(_cursor.isNull(1) ? null : _cursor.getString(1));
        _result.setTarget_uuid(_cursor.isNull(2) ? null : _cursor.getString(2));
        _result.setTargetName(_cursor.isNull(3) ? null : _cursor.getString(3));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KRTb> selectKrDataBySearch(final String searchContent) {
    // The argument is bound as given, so the caller must add any % or _ wildcards; without them,
    // LIKE only matches the whole title. Results come newest create_time first, compared as text.
    final String _sql = "select * from key_result where title like ?  order by create_time desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readKRTbList(_cursor, Integer.MAX_VALUE);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> selectKrUuidListByAll() {
    // Every kr_uuid in the table, with no filter applied.
    final String _sql = "select k.kr_uuid from key_result k ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryStringList(_statement);
  }

  @Override
  public List<String> selectKrUuidListByNoShared() {
    // Rows whose user_type is NULL match neither this query nor the user_type=2 query in
    // selectKrUuidListByIsShared.
    final String _sql = "select k.kr_uuid from key_result k left join target t on k.target_uuid=t.target_uuid where user_type=1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryStringList(_statement);
  }

  @Override
  public List<String> selectKrUuidListByIsShared() {
    // Same join as selectKrUuidListByNoShared, filtered on user_type 2 instead of 1.
    final String _sql = "select k.kr_uuid from key_result k left join target t on k.target_uuid=t.target_uuid where user_type=2 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryStringList(_statement);
  }

  @Override
  public List<KRTb> selectKrTbListByKRIds(final List<String> krUuids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from key_result where kr_uuid in (");
    final int _inputSize = krUuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by target_uuid");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    // Binds the ids from index 1 on, in list order, so the placeholders line up with krUuids.
    bindStringList(_statement, 1, krUuids);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readKRTbList(_cursor, Integer.MAX_VALUE);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> selectTargetIdByKrUuidList(final List<String> krUuids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select target_uuid from key_result where kr_uuid in (");
    final int _inputSize = krUuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // group by collapses duplicates: three KRs under two targets give two target_uuid values.
    _stringBuilder.append(") group by target_uuid");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    bindStringList(_statement, 1, krUuids);
    return queryStringList(_statement);
  }

  /**
   * Binds the ids from startIndex on, in list order. A null id binds NULL, which matches no row.
   */
  private static void bindStringList(RoomSQLiteQuery _statement, int startIndex, List<String> items) {
    // Example: startIndex 1 with ["x", null] binds "x" at 1 and NULL at 2.
    int _argIndex = startIndex;
    for (String _item : items) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
  }

  /**
   * Runs a one-column query and returns its values in row order, releasing the query afterwards.
   */
  private List<String> queryStringList(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front, and the loop walks the cursor from before the first row
      // to the end.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps uuid, title and type. KR rows carry no kr_order_by or is_mark, so both stay null.
   */
  private List<FilterBean> queryFilterList(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These fixed positions follow the select list of both filter queries; reordering that list
      // breaks the mapping.
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfTitle = 1;
      final int _cursorIndexOfType = 2;
      final List<FilterBean> _result = new ArrayList<FilterBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        // The constant type column is read as an int, which is 2 for every row of both filter
        // queries.
        final int _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.add(new FilterBean(_tmpUuid, _tmpTitle, _tmpType, null, null));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads up to max rows of "select *" into KRTb. Columns are looked up by name, so a missing one
   * throws.
   */
  private static List<KRTb> readKRTbList(Cursor _cursor, int max) {
    // All eleven lookups run before the loop, so a cursor missing any of these columns throws even
    // when it holds no rows.
    final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
    final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfStartScore = CursorUtil.getColumnIndexOrThrow(_cursor, "start_score");
    final int _cursorIndexOfEndScore = CursorUtil.getColumnIndexOrThrow(_cursor, "end_score");
    final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
    final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
    final int _cursorIndexOfEvaluType = CursorUtil.getColumnIndexOrThrow(_cursor, "evalu_type");
    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
    // The capacity is the smaller of the row count and max, so Integer.MAX_VALUE does not cause a
    // huge allocation.
    final List<KRTb> _result = new ArrayList<KRTb>(Math.min(_cursor.getCount(), max));
    // The size check runs before moveToNext, so the cursor never moves past max rows. With max 1,
    // the loop stops after one row, which is what selectKrById relies on.
    while (_result.size() < max && _cursor.moveToNext()) {
      final String _tmpKr_uuid = _cursor.isNull(_cursorIndexOfKrUuid) ? null : _cursor.getString(_cursorIndexOfKrUuid);
      final String _tmpTarget_uuid = _cursor.isNull(_cursorIndexOfTargetUuid) ? null : _cursor.getString(_cursorIndexOfTargetUuid);
      final String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
      final int _tmpStart_score = _cursor.getInt(_cursorIndexOfStartScore);
      final int _tmpEnd_score = _cursor.getInt(_cursorIndexOfEndScore);
      final String _tmpRemark = _cursor.isNull(_cursorIndexOfRemark) ? null : _cursor.getString(_cursorIndexOfRemark);
      final String _tmpFiles = _cursor.isNull(_cursorIndexOfFiles) ? null : _cursor.getString(_cursorIndexOfFiles);
      final int _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
      final int _tmpEvalu_type = _cursor.getInt(_cursorIndexOfEvaluType);
      final String _tmpCreate_time = _cursor.isNull(_cursorIndexOfCreateTime) ? null : _cursor.getString(_cursorIndexOfCreateTime);
      final String _tmpUpdate_time = _cursor.isNull(_cursorIndexOfUpdateTime) ? null : _cursor.getString(_cursorIndexOfUpdateTime);
      _result.add(new KRTb(_tmpKr_uuid,_tmpTarget_uuid,_tmpTitle,_tmpStart_score,_tmpEnd_score,_tmpRemark,_tmpFiles,_tmpWeight,_tmpEvalu_type,_tmpCreate_time,_tmpUpdate_time));
    }
    return _result;
  }

  /**
   * No type converters are needed: every column maps to a String or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
