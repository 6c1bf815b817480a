/*
 * Implements the ReflectDao operations on the `reflect` table of a Room database: upserting rows,
 * deleting rows by reflect uuid or target uuid (one or a list), and reading the rows of a target.
 * The constructor builds one insertion adapter and two reusable delete statements, which every
 * later call on the instance shares. Each write runs in its own transaction on the calling thread.
 * The list query returns an RxJava Observable that Room re-runs whenever `reflect` changes, while
 * the id query runs once. Null string fields are written and read as SQL NULL, never skipped.
 */
package app.db.filedao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallarex.okrandroid.db.dao.ReflectDao;
import com.rallarex.okrandroid.db.tb.ReflectTb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReflectDaoImpl implements ReflectDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ReflectTb> __insertionAdapterOfReflectTb;

  public final SharedSQLiteStatement __preparedStmtOfDeleteReflectById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteReflectByTargetId;

  public ReflectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes insert an upsert: a row that conflicts with an existing row on a
    // unique constraint replaces it. The bind indexes 1 to 8 below must follow the column order
    // written in this statement text.
    this.__insertionAdapterOfReflectTb = new EntityInsertionAdapter<ReflectTb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `reflect` (`reflect_uuid`,`target_uuid`,`content`,`content_h5`,`content_h5_noimg`,`belong_time`,`create_time`,`update_time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReflectTb value) {
        // Each getter is null-checked because bindString does not accept null; the null branch
        // stores SQL NULL at the same index instead.
        if (value.getReflect_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReflect_uuid());
        }
        if (value.getTarget_uuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTarget_uuid());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getContent_h5() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent_h5());
        }
        if (value.getContent_h5_noimg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent_h5_noimg());
        }
        if (value.getBelong_time() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBelong_time());
        }
        if (value.getCreate_time() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreate_time());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdate_time());
        }
      }
    };
    // A shared statement is compiled once and handed out through acquire and release. A caller
    // that never releases it forces later callers to compile a new copy each time.
    this.__preparedStmtOfDeleteReflectById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from reflect where reflect_uuid=? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReflectByTargetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from reflect where target_uuid=? ";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ReflectTb reflect) {
    // Room's check that the thread is not inside a suspending transaction, since the blocking
    // transaction below cannot join one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReflectTb.insert(reflect);
      // Only this mark makes endTransaction commit. An exception from insert skips it, so
      // endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ReflectTb> reflectList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any row rolls back every row of
      // the list.
      __insertionAdapterOfReflectTb.insert(reflectList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteReflectById(final String reflectId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReflectById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and `reflect_uuid = NULL` is never true in SQL, so the call deletes
    // nothing.
    if (reflectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, reflectId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released in finally, after the transaction ends, so the shared slot is
      // freed even when the delete throws.
      __preparedStmtOfDeleteReflectById.release(_stmt);
    }
  }

  @Override
  public void deleteReflectById(final List<String> reflectIdList) {
    __db.assertNotSuspendingTransaction();
    // One placeholder is written per id, e.g. three ids give "delete from reflect where
    // reflect_uuid in (?,?,?) ". Because the count varies, the statement is compiled fresh on each
    // call and is not returned to a shared slot.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from reflect where reflect_uuid in (");
    final int _inputSize = reflectIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The index starts at 1 and advances once per element, so the nth id binds to the nth
    // placeholder. A null element binds NULL, which an IN test never matches.
    for (String _item : reflectIdList) {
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
  public void deleteReflectByTargetId(final String targetId) {
    __db.assertNotSuspendingTransaction();
    // Same flow as deleting by id, but keyed on target_uuid, so every reflect row of that target
    // is removed at once.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReflectByTargetId.acquire();
    int _argIndex = 1;
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, targetId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteReflectByTargetId.release(_stmt);
    }
  }

  @Override
  public void deleteReflectByTargetId(final List<String> targetIds) {
    __db.assertNotSuspendingTransaction();
    // Built the same way as the list delete by id, with one placeholder per target id in list
    // order.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from reflect where target_uuid in (");
    final int _inputSize = targetIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : targetIds) {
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
  public io.reactivex.Observable<List<ReflectTb>> selectReflectListByTargetId(final String targetId) {
    final String _sql = "select * from reflect where target_uuid=? order by belong_time desc";
    // The query is acquired with room for one argument, matching its single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    // With inTransaction false and the table name `reflect`, the callable runs once per
    // subscription. It runs again each time Room marks `reflect` as changed, including after the
    // inserts and deletes in this class. The bound statement is captured here and reused for every
    // run.
    return RxRoom.createObservable(__db, false, new String[]{"reflect"}, new Callable<List<ReflectTb>>() {
      @Override
      public List<ReflectTb> call() throws Exception {
        // The false and null arguments mean the cursor is not copied into memory and no
        // cancellation signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so `select *` column order does not
          // matter. A missing column throws instead of reading the wrong field.
          final int _cursorIndexOfReflectUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reflect_uuid");
          final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentH5 = CursorUtil.getColumnIndexOrThrow(_cursor, "content_h5");
          final int _cursorIndexOfContentH5Noimg = CursorUtil.getColumnIndexOrThrow(_cursor, "content_h5_noimg");
          final int _cursorIndexOfBelongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "belong_time");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          // The list is pre-sized to the cursor's row count, so adding rows never grows it.
          final List<ReflectTb> _result = new ArrayList<ReflectTb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReflectTb _item;
            final String _tmpReflect_uuid;
            // Each column is checked with isNull first, so a SQL NULL becomes a Java null instead
            // of going through getString.
            if (_cursor.isNull(_cursorIndexOfReflectUuid)) {
              _tmpReflect_uuid = null;
            } else {
              _tmpReflect_uuid = _cursor.getString(_cursorIndexOfReflectUuid);
            }
            final String _tmpTarget_uuid;
            if (_cursor.isNull(_cursorIndexOfTargetUuid)) {
              _tmpTarget_uuid = null;
            } else {
              _tmpTarget_uuid = _cursor.getString(_cursorIndexOfTargetUuid);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpContent_h5;
            if (_cursor.isNull(_cursorIndexOfContentH5)) {
              _tmpContent_h5 = null;
            } else {
              _tmpContent_h5 = _cursor.getString(_cursorIndexOfContentH5);
            }
            final String _tmpContent_h5_noimg;
            if (_cursor.isNull(_cursorIndexOfContentH5Noimg)) {
              _tmpContent_h5_noimg = null;
            } else {
              _tmpContent_h5_noimg = _cursor.getString(_cursorIndexOfContentH5Noimg);
            }
            final String _tmpBelong_time;
            if (_cursor.isNull(_cursorIndexOfBelongTime)) {
              _tmpBelong_time = null;
            } else {
              _tmpBelong_time = _cursor.getString(_cursorIndexOfBelongTime);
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
            // The arguments must follow the order of the ReflectTb constructor's parameters. A
            // swap would compile but put values in the wrong fields.
            _item = new ReflectTb(_tmpReflect_uuid,_tmpTarget_uuid,_tmpContent,_tmpContent_h5,_tmpContent_h5_noimg,_tmpBelong_time,_tmpCreate_time,_tmpUpdate_time);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays bound for the next
          // emission.
          _cursor.close();
        }
      }

      // The query is shared by every emission, so it is released only when the callable is collected
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<String> selectReflectIdsByTarget(final String targetId) {
    // Unlike the list query, this runs once, synchronously on the caller's thread, and reads the
    // single selected column at index 0.
    final String _sql = "select reflect_uuid from reflect where target_uuid=?  ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
      // The statement is used only once here, so it is released with the cursor, even if reading
      // fails.
      _statement.release();
    }
  }

  // Returns an empty list because every column here is bound and read as a plain string, so no
  // type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
