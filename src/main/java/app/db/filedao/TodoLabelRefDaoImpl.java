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

import com.rallarex.okrandroid.db.dao.TodoLabelRefDao;
import com.rallarex.okrandroid.db.tb.LabelTb;
import com.rallarex.okrandroid.db.tb.TodoLabelRefTb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the todo_label_ref link table for TodoLabelRefDao. Every write runs in its own
 * transaction, and every read closes its cursor and releases its query in a finally block.
 */
public final class TodoLabelRefDaoImpl implements TodoLabelRefDao {
  /**
   * The database for every statement and transaction below; the adapter and both shared statements
   * are built against it.
   */
  public final RoomDatabase __db;

  /**
   * Used by both insert overloads. The key is the (todo_uuid, label_uuid) pair, so a repeated link
   * replaces itself.
   */
  public final EntityInsertionAdapter<TodoLabelRefTb> __insertionAdapterOfTodoLabelRefTb;

  public final SharedSQLiteStatement __preparedStmtOfDeleteTodoLabelByTodoId;

  /**
   * Shared delete of every link of one label, reused the same way.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteTodoLabelByLabelId;

  public TodoLabelRefDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTodoLabelRefTb = new EntityInsertionAdapter<TodoLabelRefTb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `todo_label_ref` (`todo_uuid`,`label_uuid`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodoLabelRefTb value) {
        // A null id binds SQL NULL rather than passing null to bindString.
        if (value.getTodo_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTodo_uuid());
        }
        if (value.getLabel_uuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel_uuid());
        }
      }
    };
    this.__preparedStmtOfDeleteTodoLabelByTodoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from todo_label_ref where todo_uuid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTodoLabelByLabelId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from todo_label_ref where label_uuid=?";
        return _query;
      }
    };
  }

  @Override
  public int selectLabelTaskNum(final String labelUUid) {
    final String _sql = "select IFNULL(count (todo_uuid),0) as num from todo_label_ref where label_uuid =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (labelUUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, labelUUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // count always yields one row; the fallback 0 is only reached with no row at all.
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LabelTb> selectLabelByTask(final String taskUUid) {
    // Inner join: a link whose label_uuid has no row in label is left out. There is no order by,
    // so rows come back in whatever order SQLite picks.
    final String _sql = "select l.* from todo_label_ref tl inner join label l on tl.label_uuid=l.label_uuid where tl.todo_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (taskUUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskUUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column names are looked up once; the label table must supply all five, or this throws.
      final int _cursorIndexOfLabelUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "label_uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsFirstPage = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_page");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<LabelTb> _result = new ArrayList<LabelTb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpLabel_uuid = _cursor.isNull(_cursorIndexOfLabelUuid) ? null : _cursor.getString(_cursorIndexOfLabelUuid);
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        // is_first_page is read with getInt, so the field has no null case.
        final int _tmpIs_first_page = _cursor.getInt(_cursorIndexOfIsFirstPage);
        final String _tmpCreate_time = _cursor.isNull(_cursorIndexOfCreateTime) ? null : _cursor.getString(_cursorIndexOfCreateTime);
        final String _tmpUpdate_time = _cursor.isNull(_cursorIndexOfUpdateTime) ? null : _cursor.getString(_cursorIndexOfUpdateTime);
        // Argument order is uuid, name, is_first_page, then the two times.
        _result.add(new LabelTb(_tmpLabel_uuid,_tmpName,_tmpIs_first_page,_tmpCreate_time,_tmpUpdate_time));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final List<TodoLabelRefTb> todoLabelRefTbs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list: a failing row rolls back every row of the call.
      __insertionAdapterOfTodoLabelRefTb.insert(todoLabelRefTbs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final TodoLabelRefTb todoLabelRefTb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The same transaction wrap for a single link; a failure leaves the table unchanged.
      __insertionAdapterOfTodoLabelRefTb.insert(todoLabelRefTb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTodoLabelByTodoId(final String taskUUid) {
    executeSharedDelete(__preparedStmtOfDeleteTodoLabelByTodoId, taskUUid);
  }

  @Override
  public void deleteTodoLabelByTodoId(final List<String> taskUUid) {
    executeInDelete("delete from todo_label_ref where todo_uuid in (", taskUUid);
  }

  @Override
  public void deleteTodoLabelByLabelId(final String labelUUid) {
    executeSharedDelete(__preparedStmtOfDeleteTodoLabelByLabelId, labelUUid);
  }

  @Override
  public void deleteTodoLabelByLabelId(final List<String> labelUUids) {
    executeInDelete("delete from todo_label_ref where label_uuid in (", labelUUids);
  }

  /**
   * Binds the id to the shared statement's only placeholder and runs it in a transaction. A null id
   * binds NULL and deletes nothing.
   */
  private void executeSharedDelete(SharedSQLiteStatement statement, String id) {
    __db.assertNotSuspendingTransaction();
    // The borrowed statement is released in the finally block, after the transaction ends, so it
    // goes back for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = statement.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  /**
   * Appends one placeholder per id to the given "... in (" prefix and runs the delete. An empty
   * list gives "in ()", which deletes nothing.
   */
  private void executeInDelete(String prefix, List<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(prefix);
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled per call rather than shared, because the placeholder count changes with the list
    // size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids bind from index 1 in list order; a null entry binds NULL, which matches no row.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // A failure here skips setTransactionSuccessful, so endTransaction rolls the delete back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No type converters are needed: both columns are text.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
