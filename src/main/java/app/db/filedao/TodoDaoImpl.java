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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallarex.okrandroid.db.dao.TodoDao;
import com.rallarex.okrandroid.db.tb.TodoTb;
import com.rallarex.okrandroid.main.bean.TaskBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TodoDaoImpl implements TodoDao {
  /**
   * The database every method reads and writes through. Transactions are begun on it, list
   * statements are compiled from it, and the suspending-transaction check runs against it at the
   * top of each method that executes SQL on the calling thread.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TodoTb> __insertionAdapterOfTodoTb;

  /**
   * Finish-state update statement, kept for the object's lifetime and lent out per call through
   * acquire() and release().
   */
  public final SharedSQLiteStatement __updateFinishStatement;

  public final SharedSQLiteStatement __updateKrStatement;

  /**
   * Single-id delete statement. It is reused across calls, unlike the list delete, which compiles
   * its own statement each time.
   */
  public final SharedSQLiteStatement __deleteByIdStatement;

  public final SharedSQLiteStatement __deleteByKrStatement;

  /**
   * Builds the insertion adapter and the four shared statements before any method can run. Each
   * anonymous subclass supplies only its SQL text through createQuery. The same __db is used both
   * for these objects and for the transactions the methods open around them.
   */
  public TodoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTodoTb = new EntityInsertionAdapter<TodoTb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `todo` (`todo_uuid`,`title`,`score`,`kr_uuid`,`is_finish`,`begin_time`,`end_time`,`alarms`,`is_recurrence`,`remark`,`create_time`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodoTb value) {
        // Each nullable String getter is checked before binding. A null becomes SQL NULL through
        // bindNull; any other value is bound as text at the same index as its column in the INSERT
        // list. bind and createQuery must therefore keep the same order.
        if (value.getTodo_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTodo_uuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        // score, is_finish and is_recurrence are bound with bindLong and have no null branch, so
        // these three columns always receive a number from the entity, zero included.
        stmt.bindLong(3, value.getScore());
        if (value.getKr_uuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKr_uuid());
        }
        stmt.bindLong(5, value.is_finish());
        if (value.getBegin_time() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBegin_time());
        }
        if (value.getEnd_time() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEnd_time());
        }
        if (value.getAlarms() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAlarms());
        }
        stmt.bindLong(9, value.is_recurrence());
        if (value.getRemark() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRemark());
        }
        if (value.getCreate_time() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCreate_time());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUpdate_time());
        }
      }
    };
    // Only the SQL text is given here. updateTodoFinishStatus acquires this statement, binds the
    // status and then the id, runs it inside a transaction and releases it in finally.
    this.__updateFinishStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update todo set is_finish=? where todo_uuid=?";
        return _query;
      }
    };
    this.__updateKrStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update todo set kr_uuid=? where todo_uuid=?";
        return _query;
      }
    };
    // The trailing space in the SQL has no effect. deleteTodoById(String) binds the single id at
    // index 1 of this statement.
    this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from todo where todo_uuid=? ";
        return _query;
      }
    };
    // deleteTodoByKrId(String) uses this statement. The list overload builds an IN statement
    // instead, because its placeholder count depends on the list size.
    this.__deleteByKrStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from todo where kr_uuid=? ";
        return _query;
      }
    };
  }

  @Override
  public void deleteTodoById(final String ids) {
    // Room's guard against running this blocking call inside a suspending transaction. The same
    // check opens each method that runs SQL on the calling thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteByIdStatement.acquire();
    int _argIndex = 1;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ids);
    }
    // executeUpdateDelete runs between begin and end. setTransactionSuccessful is reached only if
    // it returns, so a thrown error makes endTransaction roll the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release, so the statement goes back only after the transaction
      // it ran in is closed, on both the success path and the error path.
      __db.endTransaction();
      __deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteTodoByKrId(final String ids) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteByKrStatement.acquire();
    int _argIndex = 1;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ids);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteByKrStatement.release(_stmt);
    }
  }

  @Override
  public void insert(final TodoTb tb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTodoTb.insert(tb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<TaskBean>> selectAllTodoByRangeDate(final String strDate,
          final String endDate) {
    final String _sql = "select t.*,t.begin_time as taskShowTime,k.title as kr_title,tg.title as kr_target_title ,tg.target_uuid as kr_target_uuid,tg.color as kr_target_color,tg.begin_date as kr_target_begin_date,tg.end_date as kr_target_end_date,tg.user_type from todo t left join key_result k on t.kr_uuid=k.kr_uuid  left join target tg on k.target_uuid=tg.target_uuid  where tg.user_type=1 and (  (t.is_recurrence=0 and  t.begin_time>=? and t.begin_time<?) or  (t.is_recurrence=1 and (( t.begin_time>=? and t.end_time<?)  or (t.begin_time<=? and t.end_time>=?)  or (t.begin_time<=? and t.end_time>=?)   or (t.begin_time<=? and t.end_time>=?))))";
    // Takes a pooled query object sized for ten arguments. This count must equal the number of '?'
    // in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    // The ten placeholders take strDate, endDate, strDate, endDate, strDate, endDate, strDate,
    // strDate, endDate, endDate, left to right in the SQL. Indexes 7 and 8 both take strDate, and
    // 9 and 10 both take endDate, because each pair tests one boundary against begin_time and
    // end_time. A null date makes every test that uses it fail to be true, so only tests on the
    // other date can still admit a row.
    int _argIndex = 1;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 3;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 4;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 5;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 6;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 7;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 8;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 9;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 10;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    return RxRoom.createObservable(__db, false, new String[]{"todo","key_result","target"}, new Callable<List<TaskBean>>() {
      @Override
      public List<TaskBean> call() throws Exception {
        // The bound _statement is executed afresh on each invocation, and the cursor is closed in
        // finally each time. The statement is not released here because later invalidations run
        // this callable again with it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the row loop, so the order
          // produced by t.* and the aliases does not matter. getColumnIndexOrThrow throws when a
          // name is absent, so renaming an alias in the SQL without updating its lookup fails at
          // runtime instead of producing null fields.
          final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
          final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
          final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
          final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          // taskShowTime is an alias of t.begin_time, so it carries the same value as begin_time
          // for these rows. kr_title and the kr_target_* names are aliases of key_result and
          // target columns.
          final int _cursorIndexOfTaskShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "taskShowTime");
          final int _cursorIndexOfKrTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_title");
          final int _cursorIndexOfKrTargetTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_title");
          final int _cursorIndexOfKrTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_uuid");
          final int _cursorIndexOfKrTargetColor = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_color");
          final int _cursorIndexOfKrTargetBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_begin_date");
          final int _cursorIndexOfKrTargetEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_end_date");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
          // Presized to the cursor's row count. An empty cursor yields an empty list, never null.
          final List<TaskBean> _result = new ArrayList<TaskBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item_todo_uuid;
            if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
              _item_todo_uuid = null;
            } else {
              _item_todo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
            }
            final String _item_title;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item_title = null;
            } else {
              _item_title = _cursor.getString(_cursorIndexOfTitle);
            }
            final int _item_score;
            // score is read with getInt and no isNull test, unlike the String columns, so a NULL
            // score arrives as the cursor's integer conversion of NULL rather than as null.
            // is_finish and is_recurrence are read the same way.
            _item_score = _cursor.getInt(_cursorIndexOfScore);
            final String _item_kr_uuid;
            if (_cursor.isNull(_cursorIndexOfKrUuid)) {
              _item_kr_uuid = null;
            } else {
              _item_kr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
            }
            final int _item_is_finish;
            _item_is_finish = _cursor.getInt(_cursorIndexOfIsFinish);
            final String _item_begin_time;
            if (_cursor.isNull(_cursorIndexOfBeginTime)) {
              _item_begin_time = null;
            } else {
              _item_begin_time = _cursor.getString(_cursorIndexOfBeginTime);
            }
            final String _item_end_time;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _item_end_time = null;
            } else {
              _item_end_time = _cursor.getString(_cursorIndexOfEndTime);
            }
            final String _item_alarms;
            if (_cursor.isNull(_cursorIndexOfAlarms)) {
              _item_alarms = null;
            } else {
              _item_alarms = _cursor.getString(_cursorIndexOfAlarms);
            }
            final int _item_is_recurrence;
            _item_is_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
            final String _item_remark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _item_remark = null;
            } else {
              _item_remark = _cursor.getString(_cursorIndexOfRemark);
            }
            final String _item_create_time;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _item_create_time = null;
            } else {
              _item_create_time = _cursor.getString(_cursorIndexOfCreateTime);
            }
            final String _item_update_time;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _item_update_time = null;
            } else {
              _item_update_time = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            final String _item_kr_title;
            if (_cursor.isNull(_cursorIndexOfKrTitle)) {
              _item_kr_title = null;
            } else {
              _item_kr_title = _cursor.getString(_cursorIndexOfKrTitle);
            }
            final String _item_kr_target_title;
            if (_cursor.isNull(_cursorIndexOfKrTargetTitle)) {
              _item_kr_target_title = null;
            } else {
              _item_kr_target_title = _cursor.getString(_cursorIndexOfKrTargetTitle);
            }
            final String _item_kr_target_uuid;
            if (_cursor.isNull(_cursorIndexOfKrTargetUuid)) {
              _item_kr_target_uuid = null;
            } else {
              _item_kr_target_uuid = _cursor.getString(_cursorIndexOfKrTargetUuid);
            }
            final String _item_kr_target_color;
            if (_cursor.isNull(_cursorIndexOfKrTargetColor)) {
              _item_kr_target_color = null;
            } else {
              _item_kr_target_color = _cursor.getString(_cursorIndexOfKrTargetColor);
            }
            final String _item_kr_target_begin_date;
            if (_cursor.isNull(_cursorIndexOfKrTargetBeginDate)) {
              _item_kr_target_begin_date = null;
            } else {
              _item_kr_target_begin_date = _cursor.getString(_cursorIndexOfKrTargetBeginDate);
            }
            final String _item_kr_target_end_date;
            if (_cursor.isNull(_cursorIndexOfKrTargetEndDate)) {
              _item_kr_target_end_date = null;
            } else {
              _item_kr_target_end_date = _cursor.getString(_cursorIndexOfKrTargetEndDate);
            }
            // user_type is read into an Integer so that NULL survives as null. Under this method's
            // tg.user_type=1 filter, every returned row holds 1.
            final Integer _item_user_type;
            if (_cursor.isNull(_cursorIndexOfUserType)) {
              _item_user_type = null;
            } else {
              _item_user_type = _cursor.getInt(_cursorIndexOfUserType);
            }
            // The TaskBean constructor takes kr_target_uuid before kr_target_title, the reverse of
            // the select list. Values are matched by variable, not by cursor position, so only the
            // argument order of this call matters.
            final TaskBean _item = new TaskBean(_item_todo_uuid,_item_title,_item_score,_item_kr_uuid,_item_is_finish,_item_begin_time,_item_end_time,_item_alarms,_item_is_recurrence,_item_remark,_item_create_time,_item_update_time,_item_kr_title,_item_kr_target_uuid,_item_kr_target_title,_item_kr_target_color,_item_kr_target_begin_date,_item_kr_target_end_date,_item_user_type);
            final String _tmpTaskShowTime;
            if (_cursor.isNull(_cursorIndexOfTaskShowTime)) {
              _tmpTaskShowTime = null;
            } else {
              _tmpTaskShowTime = _cursor.getString(_cursorIndexOfTaskShowTime);
            }
            // taskShowTime is not a constructor parameter, so it is applied through the setter
            // after the bean is built.
            _item.setTaskShowTime(_tmpTaskShowTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled RoomSQLiteQuery is returned in finalize. That runs only when the callable is
      // garbage collected, after the Observable and its subscriptions are gone. Every re-run
      // before then still needs the bound statement, which is why the call's finally block closes
      // only the cursor.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<TodoTb> selectFinishTodoListByDay(String strDate, String endDate,
          List<String> parentKrUuidList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select t.* from todo t left join score_log s on t.todo_uuid=s.belong_uuid where t.kr_uuid not in(");
    final int _inputSize = parentKrUuidList.size();
    // appendPlaceholders writes one '?' per list element, separated by commas, so three ids give
    // "not in(?,?,?)". The count comes from the size read just above, so the list must not change
    // before the binding loop.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")  and t.kr_uuid !='' and  t.is_finish=1 and  t.begin_time>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and t.begin_time<");
    _stringBuilder.append("?");
    _stringBuilder.append(" order by s.belong_time desc");
    final String _sql = _stringBuilder.toString();
    // With n list elements there are n+2 parameters: indexes 1..n for the ids, n+1 for strDate and
    // n+2 for endDate. For n = 3, the ids take 1, 2 and 3, strDate takes 4 and endDate takes 5.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : parentKrUuidList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The index is recomputed from the list size rather than taken from the loop counter. Both
    // equal 1 + n once the loop has bound every element.
    _argIndex = 1 + _inputSize;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 1 + _inputSize + 1;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    // The guard runs after binding, just before the query. Building and binding the statement do
    // not touch the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TodoTb> _result = new ArrayList<TodoTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoTb _item_1;
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _item_1 = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally. An exception from a column
      // lookup or a constructor therefore still returns the query object.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TodoTb> selectFinishTodoListByKrUuid(String parentKrUuid) {
    final String _sql = "select t.* from todo t left join score_log s on t.todo_uuid=s.belong_uuid where t.kr_uuid =? and  t.is_finish=1 order by s.belong_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentKrUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentKrUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TodoTb> _result = new ArrayList<TodoTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoTb _item;
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _item = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Synchronous counterpart of selectAllTodoByRangeDate. It uses the same joins, the same
   * user_type filter and the same ten bindings in the same order, but returns the list directly
   * and adds an ordering. The statement is released in finally because it is used only once.
   */
  @Override
  public List<TaskBean> selectTaskByCalendar(final String strDate, final String endDate) {
    final String _sql = "select t.*,t.begin_time as taskShowTime,k.title as kr_title,tg.title as kr_target_title ,tg.target_uuid as kr_target_uuid,tg.color as kr_target_color,tg.begin_date as kr_target_begin_date,tg.end_date as kr_target_end_date,tg.user_type from todo t left join key_result k on t.kr_uuid=k.kr_uuid  left join target tg on k.target_uuid=tg.target_uuid  where tg.user_type=1 and (  (t.is_recurrence=0 and  t.begin_time>=? and t.begin_time<?) or  (t.is_recurrence=1 and (( t.begin_time>=? and t.end_time<?)  or (t.begin_time<=? and t.end_time>=?)  or (t.begin_time<=? and t.end_time>=?)   or (t.begin_time<=? and t.end_time>=?))))  order by t.begin_time asc ,t.end_time asc ,t.create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 3;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 4;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 5;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 6;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 7;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 8;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 9;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 10;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfTaskShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "taskShowTime");
      final int _cursorIndexOfKrTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_title");
      final int _cursorIndexOfKrTargetTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_title");
      final int _cursorIndexOfKrTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_uuid");
      final int _cursorIndexOfKrTargetColor = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_color");
      final int _cursorIndexOfKrTargetBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_begin_date");
      final int _cursorIndexOfKrTargetEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_end_date");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final List<TaskBean> _result = new ArrayList<TaskBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_todo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _item_todo_uuid = null;
        } else {
          _item_todo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _item_title;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item_title = null;
        } else {
          _item_title = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _item_score;
        _item_score = _cursor.getInt(_cursorIndexOfScore);
        final String _item_kr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _item_kr_uuid = null;
        } else {
          _item_kr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _item_is_finish;
        _item_is_finish = _cursor.getInt(_cursorIndexOfIsFinish);
        final String _item_begin_time;
        if (_cursor.isNull(_cursorIndexOfBeginTime)) {
          _item_begin_time = null;
        } else {
          _item_begin_time = _cursor.getString(_cursorIndexOfBeginTime);
        }
        final String _item_end_time;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _item_end_time = null;
        } else {
          _item_end_time = _cursor.getString(_cursorIndexOfEndTime);
        }
        final String _item_alarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _item_alarms = null;
        } else {
          _item_alarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _item_is_recurrence;
        _item_is_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _item_remark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _item_remark = null;
        } else {
          _item_remark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _item_create_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _item_create_time = null;
        } else {
          _item_create_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _item_update_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _item_update_time = null;
        } else {
          _item_update_time = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        final String _item_kr_title;
        if (_cursor.isNull(_cursorIndexOfKrTitle)) {
          _item_kr_title = null;
        } else {
          _item_kr_title = _cursor.getString(_cursorIndexOfKrTitle);
        }
        final String _item_kr_target_title;
        if (_cursor.isNull(_cursorIndexOfKrTargetTitle)) {
          _item_kr_target_title = null;
        } else {
          _item_kr_target_title = _cursor.getString(_cursorIndexOfKrTargetTitle);
        }
        final String _item_kr_target_uuid;
        if (_cursor.isNull(_cursorIndexOfKrTargetUuid)) {
          _item_kr_target_uuid = null;
        } else {
          _item_kr_target_uuid = _cursor.getString(_cursorIndexOfKrTargetUuid);
        }
        final String _item_kr_target_color;
        if (_cursor.isNull(_cursorIndexOfKrTargetColor)) {
          _item_kr_target_color = null;
        } else {
          _item_kr_target_color = _cursor.getString(_cursorIndexOfKrTargetColor);
        }
        final String _item_kr_target_begin_date;
        if (_cursor.isNull(_cursorIndexOfKrTargetBeginDate)) {
          _item_kr_target_begin_date = null;
        } else {
          _item_kr_target_begin_date = _cursor.getString(_cursorIndexOfKrTargetBeginDate);
        }
        final String _item_kr_target_end_date;
        if (_cursor.isNull(_cursorIndexOfKrTargetEndDate)) {
          _item_kr_target_end_date = null;
        } else {
          _item_kr_target_end_date = _cursor.getString(_cursorIndexOfKrTargetEndDate);
        }
        final Integer _item_user_type;
        if (_cursor.isNull(_cursorIndexOfUserType)) {
          _item_user_type = null;
        } else {
          _item_user_type = _cursor.getInt(_cursorIndexOfUserType);
        }
        final TaskBean _item = new TaskBean(_item_todo_uuid,_item_title,_item_score,_item_kr_uuid,_item_is_finish,_item_begin_time,_item_end_time,_item_alarms,_item_is_recurrence,_item_remark,_item_create_time,_item_update_time,_item_kr_title,_item_kr_target_uuid,_item_kr_target_title,_item_kr_target_color,_item_kr_target_begin_date,_item_kr_target_end_date,_item_user_type);
        final String _tmpTaskShowTime;
        if (_cursor.isNull(_cursorIndexOfTaskShowTime)) {
          _tmpTaskShowTime = null;
        } else {
          _tmpTaskShowTime = _cursor.getString(_cursorIndexOfTaskShowTime);
        }
        _item.setTaskShowTime(_tmpTaskShowTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TodoTb> selectTaskByKrUuid(final String parentKrUuid) {
    final String _sql = "select * from todo where  kr_uuid=? order by create_time desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentKrUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentKrUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TodoTb> _result = new ArrayList<TodoTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoTb _item;
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _item = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<TaskBean>> selectTaskByLabelUuid(final String labelUuid) {
    final String _sql = "select t.*,t.begin_time as taskShowTime,k.title as kr_title,tg.title as kr_target_title ,tg.target_uuid as kr_target_uuid,tg.color as kr_target_color,tg.begin_date as kr_target_begin_date,tg.end_date as kr_target_end_date,tg.user_type from todo t left join key_result k on t.kr_uuid=k.kr_uuid  left join target tg on k.target_uuid=tg.target_uuid  left join todo_label_ref tlref on t.todo_uuid=tlref.todo_uuid  where tlref.label_uuid=?  order by t.begin_time asc ,t.end_time asc ,t.create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (labelUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, labelUuid);
    }
    return RxRoom.createObservable(__db, false, new String[]{"todo","key_result","target","todo_label_ref"}, new Callable<List<TaskBean>>() {
      @Override
      public List<TaskBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
          final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
          final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
          final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfTaskShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "taskShowTime");
          final int _cursorIndexOfKrTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_title");
          final int _cursorIndexOfKrTargetTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_title");
          final int _cursorIndexOfKrTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_uuid");
          final int _cursorIndexOfKrTargetColor = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_color");
          final int _cursorIndexOfKrTargetBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_begin_date");
          final int _cursorIndexOfKrTargetEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_end_date");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
          final List<TaskBean> _result = new ArrayList<TaskBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item_todo_uuid;
            if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
              _item_todo_uuid = null;
            } else {
              _item_todo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
            }
            final String _item_title;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item_title = null;
            } else {
              _item_title = _cursor.getString(_cursorIndexOfTitle);
            }
            final int _item_score;
            _item_score = _cursor.getInt(_cursorIndexOfScore);
            final String _item_kr_uuid;
            if (_cursor.isNull(_cursorIndexOfKrUuid)) {
              _item_kr_uuid = null;
            } else {
              _item_kr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
            }
            final int _item_is_finish;
            _item_is_finish = _cursor.getInt(_cursorIndexOfIsFinish);
            final String _item_begin_time;
            if (_cursor.isNull(_cursorIndexOfBeginTime)) {
              _item_begin_time = null;
            } else {
              _item_begin_time = _cursor.getString(_cursorIndexOfBeginTime);
            }
            final String _item_end_time;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _item_end_time = null;
            } else {
              _item_end_time = _cursor.getString(_cursorIndexOfEndTime);
            }
            final String _item_alarms;
            if (_cursor.isNull(_cursorIndexOfAlarms)) {
              _item_alarms = null;
            } else {
              _item_alarms = _cursor.getString(_cursorIndexOfAlarms);
            }
            final int _item_is_recurrence;
            _item_is_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
            final String _item_remark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _item_remark = null;
            } else {
              _item_remark = _cursor.getString(_cursorIndexOfRemark);
            }
            final String _item_create_time;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _item_create_time = null;
            } else {
              _item_create_time = _cursor.getString(_cursorIndexOfCreateTime);
            }
            final String _item_update_time;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _item_update_time = null;
            } else {
              _item_update_time = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            final String _item_kr_title;
            if (_cursor.isNull(_cursorIndexOfKrTitle)) {
              _item_kr_title = null;
            } else {
              _item_kr_title = _cursor.getString(_cursorIndexOfKrTitle);
            }
            final String _item_kr_target_title;
            if (_cursor.isNull(_cursorIndexOfKrTargetTitle)) {
              _item_kr_target_title = null;
            } else {
              _item_kr_target_title = _cursor.getString(_cursorIndexOfKrTargetTitle);
            }
            final String _item_kr_target_uuid;
            if (_cursor.isNull(_cursorIndexOfKrTargetUuid)) {
              _item_kr_target_uuid = null;
            } else {
              _item_kr_target_uuid = _cursor.getString(_cursorIndexOfKrTargetUuid);
            }
            final String _item_kr_target_color;
            if (_cursor.isNull(_cursorIndexOfKrTargetColor)) {
              _item_kr_target_color = null;
            } else {
              _item_kr_target_color = _cursor.getString(_cursorIndexOfKrTargetColor);
            }
            final String _item_kr_target_begin_date;
            if (_cursor.isNull(_cursorIndexOfKrTargetBeginDate)) {
              _item_kr_target_begin_date = null;
            } else {
              _item_kr_target_begin_date = _cursor.getString(_cursorIndexOfKrTargetBeginDate);
            }
            final String _item_kr_target_end_date;
            if (_cursor.isNull(_cursorIndexOfKrTargetEndDate)) {
              _item_kr_target_end_date = null;
            } else {
              _item_kr_target_end_date = _cursor.getString(_cursorIndexOfKrTargetEndDate);
            }
            final Integer _item_user_type;
            if (_cursor.isNull(_cursorIndexOfUserType)) {
              _item_user_type = null;
            } else {
              _item_user_type = _cursor.getInt(_cursorIndexOfUserType);
            }
            final TaskBean _item = new TaskBean(_item_todo_uuid,_item_title,_item_score,_item_kr_uuid,_item_is_finish,_item_begin_time,_item_end_time,_item_alarms,_item_is_recurrence,_item_remark,_item_create_time,_item_update_time,_item_kr_title,_item_kr_target_uuid,_item_kr_target_title,_item_kr_target_color,_item_kr_target_begin_date,_item_kr_target_end_date,_item_user_type);
            final String _tmpTaskShowTime;
            if (_cursor.isNull(_cursorIndexOfTaskShowTime)) {
              _tmpTaskShowTime = null;
            } else {
              _tmpTaskShowTime = _cursor.getString(_cursorIndexOfTaskShowTime);
            }
            _item.setTaskShowTime(_tmpTaskShowTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the other live query, the pooled statement is released only when the callable is
      // finalized, since every re-run reuses the bindings made before the Observable was built.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<TodoTb> selectTaskByNoKr() {
    final String _sql = "select * from todo where kr_uuid is null or kr_uuid='' order by create_time desc ";
    // The SQL has no placeholders, so the query is acquired with an argument count of zero and
    // nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TodoTb> _result = new ArrayList<TodoTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoTb _item;
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _item = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Title search. searchStr is bound unchanged as the LIKE pattern, so the caller supplies any
   * wildcards: "%plan%" finds titles containing plan, while "plan" alone matches only a title
   * equal to it. SQLite's default LIKE ignores ASCII case. A null pattern matches nothing.
   */
  @Override
  public List<TodoTb> selectTaskBySearch(final String searchStr) {
    final String _sql = "select * from todo where title like ?  order by create_time desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TodoTb> _result = new ArrayList<TodoTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoTb _item;
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _item = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs a caller-built SupportSQLiteQuery and maps each row to a TaskBean, tolerating result sets
   * that lack any of the expected columns. The caller owns the query object, so it is neither
   * acquired nor released here and is not watched for changes; only the cursor is closed.
   */
  @Override
  public List<TaskBean> selectTaskList(final SupportSQLiteQuery supportSQLiteQuery) {
    __db.assertNotSuspendingTransaction();
    // Passing false and null runs the query directly, with no cursor copy and no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, supportSQLiteQuery, false, null);
    try {
      // getColumnIndex returns -1 for a missing column instead of throwing, and each read below
      // tests for -1 first. A missing text column becomes null, a missing score, is_finish or
      // is_recurrence becomes 0, and a missing user_type becomes null. Names must match exactly,
      // so a query must alias joined columns as kr_title, kr_target_uuid and so on to fill those
      // fields.
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndex(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndex(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndex(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndex(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndex(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndex(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndex(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndex(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndex(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(_cursor, "update_time");
      final int _cursorIndexOfKrTitle = CursorUtil.getColumnIndex(_cursor, "kr_title");
      final int _cursorIndexOfKrTargetUuid = CursorUtil.getColumnIndex(_cursor, "kr_target_uuid");
      final int _cursorIndexOfKrTargetTitle = CursorUtil.getColumnIndex(_cursor, "kr_target_title");
      final int _cursorIndexOfKrTargetColor = CursorUtil.getColumnIndex(_cursor, "kr_target_color");
      final int _cursorIndexOfKrTargetBeginDate = CursorUtil.getColumnIndex(_cursor, "kr_target_begin_date");
      final int _cursorIndexOfKrTargetEndDate = CursorUtil.getColumnIndex(_cursor, "kr_target_end_date");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndex(_cursor, "user_type");
      final int _cursorIndexOfTaskShowTime = CursorUtil.getColumnIndex(_cursor, "taskShowTime");
      final List<TaskBean> _result = new ArrayList<TaskBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskBean _item;
        final String _tmpTodo_uuid;
        if (_cursorIndexOfTodoUuid == -1 || _cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursorIndexOfTitle == -1 || _cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        // The 0 default applies only when the column is absent. A column that is present but NULL
        // is still read with getInt, as in the other queries.
        if (_cursorIndexOfScore == -1) {
          _tmpScore = 0;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        final String _tmpKr_uuid;
        if (_cursorIndexOfKrUuid == -1 || _cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        if (_cursorIndexOfIsFinish == -1) {
          _tmpIs_finish = 0;
        } else {
          _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursorIndexOfAlarms == -1 || _cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        if (_cursorIndexOfIsRecurrence == -1) {
          _tmpIs_recurrence = 0;
        } else {
          _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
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
        final Integer _tmpUser_type;
        if (_cursorIndexOfUserType == -1 || _cursor.isNull(_cursorIndexOfUserType)) {
          _tmpUser_type = null;
        } else {
          _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        }
        _item = new TaskBean(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time,_tmpKr_title,_tmpKr_target_uuid,_tmpKr_target_title,_tmpKr_target_color,_tmpKr_target_begin_date,_tmpKr_target_end_date,_tmpUser_type);
        // taskShowTime is set only when the query supplies that column. Otherwise the setter is
        // not called and the bean keeps its own value for that field, whereas every other field
        // always goes through the constructor.
        if (_cursorIndexOfTaskShowTime != -1) {
          final String _tmpTaskShowTime;
          if (_cursor.isNull(_cursorIndexOfTaskShowTime)) {
            _tmpTaskShowTime = null;
          } else {
            _tmpTaskShowTime = _cursor.getString(_cursorIndexOfTaskShowTime);
          }
          _item.setTaskShowTime(_tmpTaskShowTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int selectTaskNumByKrUuid(final String parentKrUuid) {
    final String _sql = "select count(todo_uuid) from todo where kr_uuid=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentKrUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentKrUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query yields one row, so moveToFirst normally succeeds. The else branch
      // returns 0 for an empty cursor rather than reading from it.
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
  public TodoTb selectTodoById(String ids) {
    final String _sql = "select * from todo where todo_uuid=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ids == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ids);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final TodoTb _result;
      if(_cursor.moveToFirst()) {
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _result = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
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
  public int selectTodoCountByKrUuid(String parentKrUuid, int isFinish) {
    final String _sql = "select  count(todo_uuid) as num  from todo where kr_uuid=? and is_finish= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (parentKrUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentKrUuid);
    }
    _argIndex = 2;
    // isFinish is a primitive int and is bound with bindLong, with no null branch. It takes index
    // 2, after the key at index 1, matching the placeholder order in the SQL.
    _statement.bindLong(_argIndex, isFinish);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
  public List<TodoTb> selectTodoListByHomeDay(String strDate, String endDate,
          List<String> parentKrUuidList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from todo where kr_uuid not in(");
    final int _inputSize = parentKrUuidList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and kr_uuid !='' and  is_finish=0 and(( is_recurrence==1  and end_time>");
    _stringBuilder.append("?");
    _stringBuilder.append(" and begin_time<");
    _stringBuilder.append("?");
    _stringBuilder.append("   ) or (is_recurrence==0 and begin_time>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and begin_time<");
    _stringBuilder.append("?");
    _stringBuilder.append(")) order by is_finish,begin_time asc,create_time asc");
    final String _sql = _stringBuilder.toString();
    // Four date parameters follow the n ids. For the recurring test, n+1 takes strDate and n+2
    // takes endDate. For the non-recurring test, n+3 takes strDate and n+4 takes endDate. With two
    // ids, indexes 1 and 2 hold the ids and 3 to 6 hold the dates.
    final int _argCount = _inputSize + 4;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : parentKrUuidList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 1 + _inputSize + 1;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 1 + _inputSize + 2;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 1 + _inputSize + 3;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TodoTb> _result = new ArrayList<TodoTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoTb _item_1;
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _item_1 = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds the same SQL, argument count and bindings as selectTodoListByHomeDay and maps rows the
   * same way. For equal arguments, both methods return the same rows in the same order.
   */
  @Override
  public List<TodoTb> selectUnFinishTodoListByDay(String strDate, String endDate,
          List<String> parentKrUuidList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from todo where kr_uuid not in(");
    final int _inputSize = parentKrUuidList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and kr_uuid !='' and  is_finish=0 and(( is_recurrence==1  and end_time>");
    _stringBuilder.append("?");
    _stringBuilder.append(" and begin_time<");
    _stringBuilder.append("?");
    _stringBuilder.append("   ) or (is_recurrence==0 and begin_time>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and begin_time<");
    _stringBuilder.append("?");
    _stringBuilder.append(")) order by is_finish,begin_time asc,create_time asc");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize + 4;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : parentKrUuidList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 1 + _inputSize + 1;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 1 + _inputSize + 2;
    if (strDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strDate);
    }
    _argIndex = 1 + _inputSize + 3;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TodoTb> _result = new ArrayList<TodoTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoTb _item_1;
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _item_1 = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TodoTb> selectUnFinishTodoListByKrUuid(String parentKrUuid) {
    final String _sql = "select t.* from todo t  where t.kr_uuid =? and  t.is_finish=0 order by begin_time asc ,create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentKrUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentKrUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TodoTb> _result = new ArrayList<TodoTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoTb _item;
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _item = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateTodoFinishStatus(String ids, int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateFinishStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ids);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateFinishStatement.release(_stmt);
    }
  }

  @Override
  public void updateTodoKrById(final String ids, final String krId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateKrStatement.acquire();
    int _argIndex = 1;
    if (krId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, krId);
    }
    _argIndex = 2;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ids);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateKrStatement.release(_stmt);
    }
  }

  /**
   * Inserts the whole list in one transaction through the same adapter as the single insert.
   * Either every row is written, replacing any conflicting rows, or a failure rolls all of them
   * back.
   */
  @Override
  public void insert(final List<TodoTb> the_tasks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTodoTb.insert(the_tasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTodoById(List<String> todoUuid) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from todo where todo_uuid in (");
    // The size is read once here, so the placeholder count and the number of values bound below
    // agree only if the list is not modified in between.
    final int _inputSize = todoUuid.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // compileStatement creates a statement for this call only. Nothing releases it to a pool,
    // unlike the statement used by the single-id delete.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : todoUuid) {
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
  public void deleteTodoByKrId(List<String> krUuid) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from todo where kr_uuid in (");
    final int _inputSize = krUuid.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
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
  public int selectTodoCountByKrUuid(String parentKrUuid) {
    final String _sql = "select  count(todo_uuid) as num  from todo where kr_uuid=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentKrUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentKrUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
  public List<TodoTb> selectTaskByNoKr(String searchStr) {
    final String _sql = "select * from todo where title like ? and  (kr_uuid is null or kr_uuid='') order by create_time desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TodoTb> _result = new ArrayList<TodoTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoTb _item;
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _item = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TodoTb> selectFinishTodoListByKrUuid(List<String> parentKrUuidList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select t.* from todo t left join score_log s on t.todo_uuid=s.belong_uuid where t.kr_uuid in (");
    final int _inputSize = parentKrUuidList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and  t.is_finish=1 order by s.belong_time desc");
    final String _sql = _stringBuilder.toString();
    // The leading 0 counts the parameters placed before the list. None precede it here, so the
    // total is just the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : parentKrUuidList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TodoTb> _result = new ArrayList<TodoTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoTb _item_1;
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _item_1 = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TodoTb> selectTaskByKrUuid(List<String> parentKrUuidList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from todo where  kr_uuid in (");
    final int _inputSize = parentKrUuidList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by create_time desc ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : parentKrUuidList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TodoTb> _result = new ArrayList<TodoTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoTb _item_1;
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _item_1 = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * List form of selectUnFinishTodoListByKrUuid(String), ordered by begin_time and then
   * create_time, both ascending. Elements bind to indexes 1..n in list order. A null element binds
   * NULL, which matches no row.
   */
  @Override
  public List<TodoTb> selectUnFinishTodoListByKrUuid(List<String> parentKrUuidList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select t.* from todo t  where t.kr_uuid in (");
    final int _inputSize = parentKrUuidList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and  t.is_finish=0 order by begin_time asc ,create_time asc");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : parentKrUuidList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodoUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "alarms");
      final int _cursorIndexOfIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurrence");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TodoTb> _result = new ArrayList<TodoTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoTb _item_1;
        final String _tmpTodo_uuid;
        if (_cursor.isNull(_cursorIndexOfTodoUuid)) {
          _tmpTodo_uuid = null;
        } else {
          _tmpTodo_uuid = _cursor.getString(_cursorIndexOfTodoUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpIs_finish;
        _tmpIs_finish = _cursor.getInt(_cursorIndexOfIsFinish);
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
        final String _tmpAlarms;
        if (_cursor.isNull(_cursorIndexOfAlarms)) {
          _tmpAlarms = null;
        } else {
          _tmpAlarms = _cursor.getString(_cursorIndexOfAlarms);
        }
        final int _tmpIs_recurrence;
        _tmpIs_recurrence = _cursor.getInt(_cursorIndexOfIsRecurrence);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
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
        _item_1 = new TodoTb(_tmpTodo_uuid,_tmpTitle,_tmpScore,_tmpKr_uuid,_tmpIs_finish,_tmpBegin_time,_tmpEnd_time,_tmpAlarms,_tmpIs_recurrence,_tmpRemark,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that no type converters are required, since every column here maps directly to a
   * String or an integer value. Collections.emptyList is immutable, so callers cannot add to the
   * returned list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
