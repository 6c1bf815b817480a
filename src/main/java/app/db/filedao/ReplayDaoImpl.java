/*
 * Stores, deletes and reads rows of the SQLite table replay through Room, mapping each row to a
 * ReplayTb with eleven columns. Writes go through one insertion adapter that upserts, or through
 * delete statements that match on replay_uuid or target_uuid, either for one id or for a list of
 * ids. Reads return every row with a given target_uuid, newest belong_time first, either once or
 * as an RxJava Observable that re-queries whenever Room reports the replay table changed. Every
 * write runs inside its own database transaction, and the single-id delete statements are shared
 * objects created once in the constructor and borrowed per call.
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

import com.rallarex.okrandroid.db.dao.ReplayDao;
import com.rallarex.okrandroid.db.tb.ReplayTb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReplayDaoImpl implements ReplayDao {
  /**
   * Database handle shared by every method; it owns the transactions, compiles statements and
   * issues the change notifications that drive the Observable query.
   */
  public final RoomDatabase __db;

  /**
   * Turns a ReplayTb into one bound INSERT OR REPLACE; used for both the single and the list
   * insert, so the column order below is the only place the mapping is defined.
   */
  public final EntityInsertionAdapter<ReplayTb> __insertionAdapterOfReplayTb;

  /**
   * Single-id delete by replay_uuid, compiled once and reused; acquire and release must pair so
   * the statement can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteReplayById;

  /**
   * Single-id delete by target_uuid, kept and borrowed in the same way as the replay_uuid delete.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteReplayByTargetId;

  /**
   * All three statement holders are built here against the same database, so nothing is compiled
   * until a method first acquires or inserts.
   */
  public ReplayDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReplayTb = new EntityInsertionAdapter<ReplayTb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a primary or unique key is deleted and the new
        // one written, so inserting an existing record updates it instead of failing.
        return "INSERT OR REPLACE INTO `replay` (`replay_uuid`,`target_uuid`,`stars`,`kr_score`,`brightened_dot`,`deficiency`,`law`,`action`,`belong_time`,`create_time`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReplayTb value) {
        // Placeholder numbers are 1-based and follow the column list of the query above; adding or
        // moving a column means changing both the query and these indices together. Null strings
        // are bound as SQL NULL rather than passed to bindString.
        if (value.getReplay_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReplay_uuid());
        }
        if (value.getTarget_uuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTarget_uuid());
        }
        // stars is a primitive int, so it has no null branch and is always bound as a number.
        stmt.bindLong(3, value.getStars());
        if (value.getKr_score() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKr_score());
        }
        if (value.getBrightened_dot() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBrightened_dot());
        }
        if (value.getDeficiency() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeficiency());
        }
        if (value.getLaw() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLaw());
        }
        if (value.getAction() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAction());
        }
        if (value.getBelong_time() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBelong_time());
        }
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
    };
    this.__preparedStmtOfDeleteReplayById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from replay where replay_uuid=? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReplayByTargetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from replay where target_uuid=? ";
        return _query;
      }
    };
  }

  /**
   * Upserts one record atomically; if the insert throws, setTransactionSuccessful is skipped and
   * endTransaction rolls the write back.
   */
  @Override
  public void insert(final ReplayTb replayTb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Must stay between beginTransaction and setTransactionSuccessful so a failure leaves the
      // table unchanged.
      __insertionAdapterOfReplayTb.insert(replayTb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Upserts the whole list inside a single transaction, so either every element is written or, if
   * one bind or insert fails, none are; an empty list commits an empty transaction.
   */
  @Override
  public void insert(final List<ReplayTb> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement and binds each element in list order, so a later
      // element with the same key replaces an earlier one.
      __insertionAdapterOfReplayTb.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes rows whose replay_uuid equals id; a null id binds NULL, and since = never matches NULL
   * in SQL, nothing is deleted in that case.
   */
  @Override
  public void deleteReplayById(final String id) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released only in the finally block, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReplayById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Binding happens outside the transaction; only the execution itself is wrapped and committed.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is not handed to another caller while this
      // transaction is still open.
      __preparedStmtOfDeleteReplayById.release(_stmt);
    }
  }

  /**
   * Same flow as the single-id delete above but matches target_uuid, removing every row linked to
   * that target; a null id deletes nothing for the same reason.
   */
  @Override
  public void deleteReplayByTargetId(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReplayByTargetId.acquire();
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
      __preparedStmtOfDeleteReplayByTargetId.release(_stmt);
    }
  }

  /**
   * Builds a fresh statement sized to the list, so a list of three ids gives delete from replay
   * where replay_uuid in ( ?,?,?) with ids bound to positions 1, 2 and 3; a null list throws at
   * size().
   */
  @Override
  public void deleteReplayById(final List<String> idList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from replay where replay_uuid in ( ");
    final int _inputSize = idList.size();
    // An empty list adds no placeholders, leaving an empty IN list, which SQLite accepts and which
    // matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // Compiled per call instead of shared, since the placeholder count changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The binding index must advance once per element so each id lands on its own placeholder; a
    // null element binds NULL and matches no row.
    for (String _item : idList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Every listed id is removed in one transaction, so the delete is all or nothing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as the list delete by replay_uuid but on target_uuid, removing every row belonging to any
   * of the given targets; list size sets the placeholder count, as above.
   */
  @Override
  public void deleteReplayByTargetId(final List<String> idList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from replay where target_uuid in (");
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : idList) {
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

  /**
   * Returns an Observable that runs the query on subscription and again after each committed write
   * to the replay table, emitting a new list each time; the bound target_uuid stays fixed for the
   * Observable's whole life.
   */
  @Override
  public io.reactivex.Observable<List<ReplayTb>> selectReflectListByTargetId(final String target_uuid) {
    final String _sql = "select * from replay where target_uuid=? order by belong_time desc";
    // The query object comes from Room's shared pool with room for one argument; it is bound once
    // here and reused by every re-run of call().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (target_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target_uuid);
    }
    // The table name array tells Room which invalidations should trigger a re-query; false marks
    // the query as not running inside a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"replay"}, new Callable<List<ReplayTb>>() {
      @Override
      public List<ReplayTb> call() throws Exception {
        // A new cursor is opened on each emission and closed in the finally block, while the bound
        // statement itself stays alive.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReplayUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "replay_uuid");
          final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
          final int _cursorIndexOfStars = CursorUtil.getColumnIndexOrThrow(_cursor, "stars");
          final int _cursorIndexOfKrScore = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_score");
          final int _cursorIndexOfBrightenedDot = CursorUtil.getColumnIndexOrThrow(_cursor, "brightened_dot");
          final int _cursorIndexOfDeficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "deficiency");
          final int _cursorIndexOfLaw = CursorUtil.getColumnIndexOrThrow(_cursor, "law");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfBelongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "belong_time");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          // The list is sized to the row count up front; with no matching rows the Observable
          // emits an empty list rather than nothing.
          final List<ReplayTb> _result = new ArrayList<ReplayTb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReplayTb _item;
            final String _tmpReplay_uuid;
            if (_cursor.isNull(_cursorIndexOfReplayUuid)) {
              _tmpReplay_uuid = null;
            } else {
              _tmpReplay_uuid = _cursor.getString(_cursorIndexOfReplayUuid);
            }
            final String _tmpTarget_uuid;
            if (_cursor.isNull(_cursorIndexOfTargetUuid)) {
              _tmpTarget_uuid = null;
            } else {
              _tmpTarget_uuid = _cursor.getString(_cursorIndexOfTargetUuid);
            }
            final int _tmpStars;
            // stars is read with getInt without a null check because the entity field is a
            // primitive int.
            _tmpStars = _cursor.getInt(_cursorIndexOfStars);
            final String _tmpKr_score;
            if (_cursor.isNull(_cursorIndexOfKrScore)) {
              _tmpKr_score = null;
            } else {
              _tmpKr_score = _cursor.getString(_cursorIndexOfKrScore);
            }
            final String _tmpBrightened_dot;
            if (_cursor.isNull(_cursorIndexOfBrightenedDot)) {
              _tmpBrightened_dot = null;
            } else {
              _tmpBrightened_dot = _cursor.getString(_cursorIndexOfBrightenedDot);
            }
            final String _tmpDeficiency;
            if (_cursor.isNull(_cursorIndexOfDeficiency)) {
              _tmpDeficiency = null;
            } else {
              _tmpDeficiency = _cursor.getString(_cursorIndexOfDeficiency);
            }
            final String _tmpLaw;
            if (_cursor.isNull(_cursorIndexOfLaw)) {
              _tmpLaw = null;
            } else {
              _tmpLaw = _cursor.getString(_cursorIndexOfLaw);
            }
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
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
            // Constructor arguments follow the same order as the insert columns, so the field
            // mapping in both directions must be kept in step.
            _item = new ReplayTb(_tmpReplay_uuid,_tmpTarget_uuid,_tmpStars,_tmpKr_score,_tmpBrightened_dot,_tmpDeficiency,_tmpLaw,_tmpAction,_tmpBelong_time,_tmpCreate_time,_tmpUpdate_time);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking variant of the Observable query: runs the same select once on the calling thread and
   * returns the rows sorted by belong_time descending.
   */
  @Override
  public List<ReplayTb> selectReplayByTargetId(final String target_uuid) {
    final String _sql = "select * from replay where target_uuid=? order by belong_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (target_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target_uuid);
    }
    // Checked only before the query runs; binding the argument beforehand touches only the pooled
    // query object, not the database.
    __db.assertNotSuspendingTransaction();
    // Passing false for the cancellation flag and null for the signal means the query runs to
    // completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReplayUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "replay_uuid");
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfStars = CursorUtil.getColumnIndexOrThrow(_cursor, "stars");
      final int _cursorIndexOfKrScore = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_score");
      final int _cursorIndexOfBrightenedDot = CursorUtil.getColumnIndexOrThrow(_cursor, "brightened_dot");
      final int _cursorIndexOfDeficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "deficiency");
      final int _cursorIndexOfLaw = CursorUtil.getColumnIndexOrThrow(_cursor, "law");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfBelongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "belong_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<ReplayTb> _result = new ArrayList<ReplayTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReplayTb _item;
        final String _tmpReplay_uuid;
        if (_cursor.isNull(_cursorIndexOfReplayUuid)) {
          _tmpReplay_uuid = null;
        } else {
          _tmpReplay_uuid = _cursor.getString(_cursorIndexOfReplayUuid);
        }
        final String _tmpTarget_uuid;
        if (_cursor.isNull(_cursorIndexOfTargetUuid)) {
          _tmpTarget_uuid = null;
        } else {
          _tmpTarget_uuid = _cursor.getString(_cursorIndexOfTargetUuid);
        }
        final int _tmpStars;
        _tmpStars = _cursor.getInt(_cursorIndexOfStars);
        final String _tmpKr_score;
        if (_cursor.isNull(_cursorIndexOfKrScore)) {
          _tmpKr_score = null;
        } else {
          _tmpKr_score = _cursor.getString(_cursorIndexOfKrScore);
        }
        final String _tmpBrightened_dot;
        if (_cursor.isNull(_cursorIndexOfBrightenedDot)) {
          _tmpBrightened_dot = null;
        } else {
          _tmpBrightened_dot = _cursor.getString(_cursorIndexOfBrightenedDot);
        }
        final String _tmpDeficiency;
        if (_cursor.isNull(_cursorIndexOfDeficiency)) {
          _tmpDeficiency = null;
        } else {
          _tmpDeficiency = _cursor.getString(_cursorIndexOfDeficiency);
        }
        final String _tmpLaw;
        if (_cursor.isNull(_cursorIndexOfLaw)) {
          _tmpLaw = null;
        } else {
          _tmpLaw = _cursor.getString(_cursorIndexOfLaw);
        }
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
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
        _item = new ReplayTb(_tmpReplay_uuid,_tmpTarget_uuid,_tmpStars,_tmpKr_score,_tmpBrightened_dot,_tmpDeficiency,_tmpLaw,_tmpAction,_tmpBelong_time,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released right after the cursor closes, since a one-shot read never
      // re-runs it; it must not be used after this point.
      _statement.release();
    }
  }

  // This DAO needs no extra classes.
  public static List<Class<?>> getRequiredClasses() {
    // The returned empty list is immutable, so callers must not try to add to it.
    return Collections.emptyList();
  }
}
