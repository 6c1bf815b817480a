/*
 * Maps the focus_child table, which links a focus uuid to a target uuid with an integer weight,
 * onto the FocusChildDao interface through Room's runtime helpers on one RoomDatabase. Inserts go
 * through a single insertion adapter. Single-id deletes reuse two cached statements, while list
 * deletes build an IN clause sized to the list. The one read joins focus_child to target and
 * returns FocusTargetBean rows. Every write runs inside its own transaction, which commits only if
 * the statement finishes without throwing.
 */
package app.db.filedao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallarex.okrandroid.db.dao.FocusChildDao;
import com.rallarex.okrandroid.db.tb.FocusChildTb;
import com.rallarex.okrandroid.focus.bean.FocusTargetBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FocusChildDaoImpl implements FocusChildDao {
  public final RoomDatabase database;

  /**
   * Built once per DAO. Its INSERT OR REPLACE means a new row that clashes with an existing row on
   * a uniqueness constraint replaces that row instead of failing.
   */
  public final EntityInsertionAdapter<FocusChildTb> __insertionAdapterOfFocusChildTb;

  /**
   * A compiled statement cached and shared across calls. acquire hands it out, and release must
   * follow so that later calls reuse it instead of compiling it again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteFocusChildByFocusId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteFocusChildByTargetId;

  public FocusChildDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfFocusChildTb = new EntityInsertionAdapter<FocusChildTb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `focus_child` (`focus_uuid`,`target_uuid`,`weight`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FocusChildTb value) {
        if (value.getFocus_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFocus_uuid());
        }
        if (value.getTarget_uuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTarget_uuid());
        }
        stmt.bindLong(3, value.getWeight());
      }
    };
    this.__preparedStmtOfDeleteFocusChildByFocusId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from focus_child where focus_uuid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFocusChildByTargetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from focus_child where target_uuid=?";
        return _query;
      }
    };
  }

  @Override
  public void deleteFocusChildByFocusId(String focusId) {
    // Room's guard against making this blocking call inside a suspending transaction.
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFocusChildByFocusId.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and focus_uuid=NULL is never true in SQL, so a null focusId deletes
    // nothing.
    if (focusId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, focusId);
    }
    // Binding happens before the transaction opens. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Released in finally so the shared statement goes back to the cache even when the delete
      // throws.
      __preparedStmtOfDeleteFocusChildByFocusId.release(_stmt);
    }
  }

  @Override
  public void deleteFocusChildByTargetId(String targetId) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFocusChildByTargetId.acquire();
    int _argIndex = 1;
    // Same null rule as the focus-id delete: a null targetId matches no row.
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, targetId);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      __preparedStmtOfDeleteFocusChildByTargetId.release(_stmt);
    }
  }

  @Override
  public void insert(FocusChildTb focusChild) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Uses the same adapter as the list overload, so a replaced conflicting row counts as
      // success.
      this.__insertionAdapterOfFocusChildTb.insert(focusChild);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<FocusTargetBean> selectFocusChildById(String id) {
    // The left join keeps every focus_child row even when no target row matches. In that case
    // every t.* column comes back NULL, so target_uuid, title, both dates and color read as null.
    final String _sql = "select t.target_uuid,t.title,t.begin_date,t.end_date,t.is_weight,t.color,f.focus_uuid,f.weight from focus_child f left join target t on f.target_uuid=t.target_uuid where f.focus_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    this.database.assertNotSuspendingTransaction();
    // The cursor is not copied and no cancellation signal is passed. It is closed in the finally
    // below, together with the pooled query.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // The indexes are fixed because the select lists its columns explicitly: positions 0 to 5
      // come from target, and 6 and 7 come from focus_child.
      final int _cursorIndexOfTargetUuid = 0;
      final int _cursorIndexOfTitle = 1;
      final int _cursorIndexOfBeginDate = 2;
      final int _cursorIndexOfEndDate = 3;
      final int _cursorIndexOfIsWeight = 4;
      final int _cursorIndexOfColor = 5;
      final int _cursorIndexOfFocusUuid = 6;
      final int _cursorIndexOfWeight = 7;
      // Sized from the row count so the list never needs to grow. An id with no rows gives an
      // empty list, never null.
      final List<FocusTargetBean> _result = new ArrayList<FocusTargetBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FocusTargetBean _item;
        final String _tmpTarget_uuid;
        if (_cursor.isNull(_cursorIndexOfTargetUuid)) {
          _tmpTarget_uuid = null;
        } else {
          _tmpTarget_uuid = _cursor.getString(_cursorIndexOfTargetUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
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
        final int _tmpIs_weight;
        // is_weight and weight are read with getInt and no null check, unlike the string columns.
        _tmpIs_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final String _tmpFocus_uuid;
        if (_cursor.isNull(_cursorIndexOfFocusUuid)) {
          _tmpFocus_uuid = null;
        } else {
          _tmpFocus_uuid = _cursor.getString(_cursorIndexOfFocusUuid);
        }
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        // The argument order differs from the column order: focus_uuid and weight come before
        // is_weight and color.
        _item = new FocusTargetBean(_tmpTarget_uuid,_tmpTitle,_tmpBegin_date,_tmpEnd_date,_tmpFocus_uuid,_tmpWeight,_tmpIs_weight,_tmpColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(List<FocusChildTb> focusChildlist) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.__insertionAdapterOfFocusChildTb.insert(focusChildlist);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteFocusChildByFocusId(List<String> uuids) {
    this.database.assertNotSuspendingTransaction();
    // The IN list is built on each call because its length depends on the input, so this statement
    // is not cached like the single-id one. For three ids the text ends in "in (?,?,?)". An empty
    // list gives "in ()", which SQLite treats as matching no rows.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from focus_child where focus_uuid in (");
    final int _inputSize = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in list order. A null entry binds NULL and matches nothing,
    // and a duplicate just repeats a match.
    for (String _item : uuids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteFocusChildByTargetId(List<String> uuids) {
    this.database.assertNotSuspendingTransaction();
    // Same construction as the focus-id list delete, but matched against target_uuid.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from focus_child where target_uuid in (");
    final int _inputSize = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : uuids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns no type converters, since every column is bound directly as text or an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
