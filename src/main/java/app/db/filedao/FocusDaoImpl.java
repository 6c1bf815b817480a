/*
 * Reads and writes the focus table (uuid, title, create time and update time, all text) for the
 * FocusDao interface on one RoomDatabase. Writes use an INSERT OR REPLACE adapter, a cached
 * single-row delete or an IN delete built per call, and each runs in its own transaction. Reads
 * run "select *", find columns by name, and build either FocusTb or FocusListBean from the same
 * four values. Single-row reads return null when no row matches.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallarex.okrandroid.db.dao.FocusDao;
import com.rallarex.okrandroid.db.tb.FocusTb;
import com.rallarex.okrandroid.focus.bean.FocusListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FocusDaoImpl implements FocusDao {
  public final RoomDatabase database;

  /**
   * Created once in the constructor and reused by both insert overloads. A row that clashes on a
   * uniqueness constraint is replaced rather than rejected.
   */
  public final EntityInsertionAdapter<FocusTb> __insertionAdapterOfFocusTb;

  /**
   * A cached compiled delete shared across calls. Each acquire must be paired with release so the
   * next call can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteFocus;

  public FocusDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfFocusTb = new EntityInsertionAdapter<FocusTb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `focus` (`focus_uuid`,`title`,`create_time`,`update_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FocusTb value) {
        // Every column is text. Null fields become SQL NULL at positions 1 to 4, in the order of
        // the INSERT column list.
        if (value.getFocus_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFocus_uuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getCreate_time() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreate_time());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUpdate_time());
        }
      }
    };
    this.__preparedStmtOfDeleteFocus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from focus where focus_uuid=?";
        return _query;
      }
    };
  }

  @Override
  public void deleteFocusByFocusId(String focusId) {
    // Room's guard against making this blocking call inside a suspending transaction.
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFocus.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and focus_uuid=NULL is never true, so nothing is deleted.
    if (focusId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, focusId);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Released in finally so the shared statement returns to the cache even after a failure.
      __preparedStmtOfDeleteFocus.release(_stmt);
    }
  }

  @Override
  public void insert(FocusTb focusTb) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // A single insert still gets its own transaction, so the replace is applied whole or not at
      // all.
      this.__insertionAdapterOfFocusTb.insert(focusTb);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public FocusListBean selectFocusBeanById(String focus_uuid) {
    // selectFocusBeanById and selectFocusById run this same query and differ only in the class
    // they build.
    final String _sql = "select * from focus where focus_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (focus_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, focus_uuid);
    }
    this.database.assertNotSuspendingTransaction();
    // The cursor is not copied and no cancellation signal is passed. Both the cursor and the
    // pooled query are freed in finally.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Because the query is "select *", positions are looked up by name. A missing column makes
      // getColumnIndexOrThrow throw instead of reading the wrong field.
      final int _cursorIndexOfFocusUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "focus_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final FocusListBean _result;
      // Only the first row is read. If focus_uuid is not unique, later rows are ignored, and no
      // row at all gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpFocus_uuid;
        if (_cursor.isNull(_cursorIndexOfFocusUuid)) {
          _tmpFocus_uuid = null;
        } else {
          _tmpFocus_uuid = _cursor.getString(_cursorIndexOfFocusUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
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
        // The constructor takes the four values in table column order.
        _result = new FocusListBean(_tmpFocus_uuid,_tmpTitle,_tmpCreate_time,_tmpUpdate_time);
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
  public FocusTb selectFocusById(String focus_uuid) {
    final String _sql = "select * from focus where focus_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (focus_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, focus_uuid);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Same lookup-by-name as selectFocusBeanById, so the two methods stay in step if the table's
      // column order changes.
      final int _cursorIndexOfFocusUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "focus_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final FocusTb _result;
      if (_cursor.moveToFirst()) {
        final String _tmpFocus_uuid;
        if (_cursor.isNull(_cursorIndexOfFocusUuid)) {
          _tmpFocus_uuid = null;
        } else {
          _tmpFocus_uuid = _cursor.getString(_cursorIndexOfFocusUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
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
        // Builds a FocusTb from the same four values, so a FocusTb can be read back and passed to
        // insert to replace the row.
        _result = new FocusTb(_tmpFocus_uuid,_tmpTitle,_tmpCreate_time,_tmpUpdate_time);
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
  public List<FocusListBean> selectFocusList() {
    // There is no order by, so row order is whatever SQLite returns.
    final String _sql = "select * from focus ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfFocusUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "focus_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // Sized from the row count. An empty table gives an empty list, never null.
      final List<FocusListBean> _result = new ArrayList<FocusListBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FocusListBean _item;
        final String _tmpFocus_uuid;
        if (_cursor.isNull(_cursorIndexOfFocusUuid)) {
          _tmpFocus_uuid = null;
        } else {
          _tmpFocus_uuid = _cursor.getString(_cursorIndexOfFocusUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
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
        _item = new FocusListBean(_tmpFocus_uuid,_tmpTitle,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(List<FocusTb> focusTbList) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The whole list is inserted in one transaction. If any row fails, endTransaction rolls back
      // the rows already written in this call.
      this.__insertionAdapterOfFocusTb.insert(focusTbList);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteFocusByFocusId(List<String> focusIds) {
    this.database.assertNotSuspendingTransaction();
    // Built per call because the placeholder count equals the list size: two ids give "in (?,?)".
    // An empty list gives "in ()", which SQLite treats as matching no rows.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from focus where focus_uuid in (");
    final int _inputSize = focusIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are bound from 1 in list order. A null entry binds NULL and matches no row.
    for (String _item : focusIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // All listed rows are deleted in one statement inside one transaction, so either all matching
    // rows go or none do.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns no type converters, since all four columns are plain text.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
