/*
 * Implements the score log data access object over Room, where each row links a score to an owning
 * item (belong_uuid), a key result (kr_uuid), a type and two time strings. Writes use either a
 * prebuilt insertion adapter, a reusable shared statement, or, for list arguments, a statement
 * compiled per call with one placeholder per element, and each runs inside its own transaction.
 * Reads bind their arguments into a pooled RoomSQLiteQuery and read the cursor by column position
 * into ints, strings, ScoreLogTb rows or partly filled KRScoreBean objects. One read is wrapped as
 * an RxJava Observable that re-runs when the score_log table changes.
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

import com.rallarex.okrandroid.db.dao.ScoreLogDao;
import com.rallarex.okrandroid.db.tb.KRScoreBean;
import com.rallarex.okrandroid.db.tb.ScoreLogTb;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method calls database.assertNotSuspendingTransaction() before touching the database, and
 * every cursor and pooled statement is closed or released in a finally block, so an exception
 * during a query does not leak them.
 */
public final class ScoreLogDaoImpl implements ScoreLogDao {
  /**
   * The Room database that all statements are compiled against and whose transactions wrap every
   * write here.
   */
  public final RoomDatabase database;

  /**
   * Builds and binds the insert statement for ScoreLogTb rows; its insert methods reuse one
   * compiled statement across calls.
   */
  public final EntityInsertionAdapter<ScoreLogTb> insertAdapter;

  /**
   * Shared statements hold one compiled query each and hand it out through acquire/release, so
   * repeated single-value deletes do not recompile SQL.
   */
  public final SharedSQLiteStatement deleteByScoreStatement;

  public final SharedSQLiteStatement deleteByTodoStatement;

  public final SharedSQLiteStatement deleteByKrStatement;

  /**
   * Rewrites kr_uuid on every row of one owner; its SQL binds the new kr_uuid as parameter 1 and
   * the owner id as parameter 2.
   */
  public final SharedSQLiteStatement updateKrStatement;

  /**
   * Only creates the adapter and shared statements; no SQL is compiled until they are first
   * acquired or used.
   */
  public ScoreLogDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<ScoreLogTb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique or primary key replaces the stored row
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `score_log` (`score_uuid`,`belong_uuid`,`kr_uuid`,`score`,`type`,`belong_time`,`create_time`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScoreLogTb value) {
        if (value.getScore_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getScore_uuid());
        }
        if (value.getBelong_uuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBelong_uuid());
        }
        if (value.getKr_uuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKr_uuid());
        }
        // Score and type are bound as numbers with no null branch, unlike the string fields, which
        // bind SQL NULL when the getter returns null.
        stmt.bindLong(4, value.getScore());
        stmt.bindLong(5, value.getType());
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
      }
    };
    this.deleteByScoreStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from  score_log where score_uuid=?";
        return _query;
      }
    };
    this.deleteByTodoStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from  score_log where belong_uuid=?";
        return _query;
      }
    };
    this.deleteByKrStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from  score_log where kr_uuid=?";
        return _query;
      }
    };
    this.updateKrStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update score_log set kr_uuid=?  where belong_uuid=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(ScoreLogTb log) {
    database.assertNotSuspendingTransaction();
    // If insertAdapter.insert throws, setTransactionSuccessful is skipped and endTransaction in
    // the finally block rolls the insert back.
    database.beginTransaction();
    try {
      insertAdapter.insert(log);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(List<ScoreLogTb> list) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(list);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByScoreId(String score_uuid) {
    database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; it must be paired with the release in the
    // finally block below, or later callers cannot reuse it.
    final SupportSQLiteStatement _stmt = deleteByScoreStatement.acquire();
    int _argIndex = 1;
    if (score_uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, score_uuid);
    }
    // Binding happens before the transaction opens; only executeUpdateDelete runs inside it.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after endTransaction, so the statement is returned for reuse whether the delete
      // committed or rolled back.
      deleteByScoreStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByScoreId(List<String> scores) {
    database.assertNotSuspendingTransaction();
    // The placeholder count depends on the list size, so this SQL cannot live in a
    // SharedSQLiteStatement and is built and compiled on each call.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from  score_log where score_uuid in (");
    final int _inputSize = scores.size();
    // For a list of three ids this appends "?,?,?", giving "... in (?,?,?)"; for an empty list, no
    // placeholders are appended.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in list order, so ids [a, b, c] bind to parameters 1, 2 and
    // 3; null elements bind SQL NULL and match no row.
    for (String _item : scores) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByTodoId(String todo_id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByTodoStatement.acquire();
    int _argIndex = 1;
    if (todo_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, todo_id);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByTodoStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByKrId(String kr_uuid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByKrStatement.acquire();
    int _argIndex = 1;
    if (kr_uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, kr_uuid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByKrStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByKrId(List<String> krIds) {
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from  score_log where kr_uuid in (");
    final int _inputSize = krIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : krIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateKrIdByBelongId(String belong_uuid, String kr_uuid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateKrStatement.acquire();
    int _argIndex = 1;
    // kr_uuid is bound first because the SET clause's placeholder comes before the WHERE clause's
    // in the SQL text.
    if (kr_uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, kr_uuid);
    }
    _argIndex = 2;
    if (belong_uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, belong_uuid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateKrStatement.release(_stmt);
    }
  }

  @Override
  public int selectScoreCountByDay(String strartTime, String endTime, List<String> krIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select sum(score) as num  from score_log where kr_uuid not in (");
    final int _inputSize = krIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The time placeholders follow the list placeholders, so the IN list is always bound first.
    final String _sql = _stringBuilder.append(") and belong_time >=").append("?").append(" and belong_time<").append("?").toString();
    // One parameter per excluded id plus the two bounds; with three ids, argCount is 5.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : krIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Continuing that example, ids take parameters 1 to 3, strartTime takes 1 + 3 = 4 and endTime
    // takes 2 + 3 = 5.
    _argIndex = 1 + _inputSize;
    if (strartTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strartTime);
    }
    _argIndex = 2 + _inputSize;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    // The check runs just before the query, after all binding is done.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // An aggregate query without GROUP BY yields one row; the 0 branch covers a cursor that
      // comes back empty.
      if(_cursor.moveToFirst()) {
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
  public List<KRScoreBean> selectScoreListByByDay(String strartTime, String endTime,
      List<String> krIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select s.score, s.type, s.kr_uuid,k.title as krTitle,k.target_uuid,t.title as todoTitle  from score_log s left join key_result k on s.kr_uuid=k.kr_uuid left join todo t on s.belong_uuid=t.todo_uuid where s.kr_uuid not in (");
    final int _inputSize = krIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    final String _sql = _stringBuilder.append(") and   s.belong_time >=").append("?").append(" and  s.belong_time<").append("?").append(" ").toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : krIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (strartTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strartTime);
    }
    _argIndex = 2 + _inputSize;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<KRScoreBean> _result = new ArrayList<KRScoreBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KRScoreBean _item;
        final int _tmpScore;
        // Score is read without a null check, while type is read as a nullable Integer.
        _tmpScore = _cursor.getInt(0);
        final Integer _tmpType;
        if (_cursor.isNull(1)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(1);
        }
        final String _tmpKr_uuid;
        if (_cursor.isNull(2)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(2);
        }
        final String _tmpKr_title;
        if (_cursor.isNull(3)) {
          _tmpKr_title = null;
        } else {
          _tmpKr_title = _cursor.getString(3);
        }
        final String _tmpTarget_uuid;
        if (_cursor.isNull(4)) {
          _tmpTarget_uuid = null;
        } else {
          _tmpTarget_uuid = _cursor.getString(4);
        }
        final String _tmpTodo_title;
        if (_cursor.isNull(5)) {
          _tmpTodo_title = null;
        } else {
          _tmpTodo_title = _cursor.getString(5);
        }
        // The constructor's fourth and sixth arguments are left null here; only score, type,
        // kr_uuid, the two titles and the target id are filled.
        _item = new KRScoreBean(_tmpKr_uuid,_tmpKr_title,_tmpTarget_uuid,null,_tmpTodo_title,null,_tmpType,_tmpScore);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KRScoreBean> selectKRScoreCountByDay(String strartTime, String endTime,
      List<String> krIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select sum(score) as score,kr_uuid  from score_log where kr_uuid not in (");
    final int _inputSize = krIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Grouping by kr_uuid makes one row per key result; for example, logs of 2 and 3 on one key
    // result and 5 on another produce two rows, with 5 and 5.
    final String _sql = _stringBuilder.append(") and  belong_time >=").append("?").append(" and belong_time<").append("?").append(" group by kr_uuid").toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : krIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (strartTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strartTime);
    }
    _argIndex = 2 + _inputSize;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Only kr_uuid and score are set on each bean; every other constructor argument is null.
      final List<KRScoreBean> _result = new ArrayList<KRScoreBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KRScoreBean _item;
        final int _tmpScore;
        _tmpScore = _cursor.getInt(0);
        final String _tmpKr_uuid;
        if (_cursor.isNull(1)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(1);
        }
        _item = new KRScoreBean(_tmpKr_uuid,null,null,null,null,null,null,_tmpScore);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KRScoreBean> selectScoreByTargetId(String target_id) {
    // The subquery collects the kr_uuid values of key_result rows with the given target_uuid, and
    // the outer query sums score_log rows per kr_uuid among them; key results with no log rows
    // produce no entry.
    final String _sql = "select sum(score) as score, kr_uuid from score_log where kr_uuid in (select distinct(kr_uuid) from key_result where target_uuid = ?) group by kr_uuid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (target_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target_id);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<KRScoreBean> _result = new ArrayList<KRScoreBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KRScoreBean _item;
        final int _tmpScore;
        _tmpScore = _cursor.getInt(0);
        final String _tmpKr_uuid;
        if (_cursor.isNull(1)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(1);
        }
        _item = new KRScoreBean(_tmpKr_uuid,null,null,null,null,null,null,_tmpScore);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int selectScoreByKr(String krId) {
    final String _sql = "select sum(score) as score  from score_log where kr_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (krId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, krId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  public int selectScoreByAvg(String krId) {
    final String _sql = "select avg(score) as score  from score_log where kr_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (krId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, krId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  public int selectScoreByMax(String krId) {
    final String _sql = "select max(score) as score  from score_log where kr_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (krId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, krId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  public int selectScoreByLastTime(String krId) {
    final String _sql = "select  score  from score_log where kr_uuid=? order by create_time desc limit 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (krId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, krId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  public List<KRScoreBean> selectScoreByBetweenDate(String start, String end, List<String> krIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // strftime with 'unixepoch' reads belong_time as seconds since the epoch and formats it as a
    // local date such as 2000-01-31; that day string is what is compared and grouped.
    _stringBuilder.append("select sum(score) as score ,strftime('%Y-%m-%d',belong_time, 'unixepoch', 'localtime') as day  from score_log where kr_uuid not in (");
    final int _inputSize = krIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Both bounds use the same day alias and are compared as text, so start and end need the same
    // year-month-day format for the range to work.
    final String _sql = _stringBuilder.append(") and day>=").append("?").append(" and day<=").append("?").append("  group by day").toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : krIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, start);
    }
    _argIndex = 2 + _inputSize;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, end);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<KRScoreBean> _result = new ArrayList<KRScoreBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KRScoreBean _item;
        final int _tmpScore;
        _tmpScore = _cursor.getInt(0);
        final String _tmpDate;
        if (_cursor.isNull(1)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(1);
        }
        // Only the day string and summed score are set on each bean; the day goes in the sixth
        // constructor argument.
        _item = new KRScoreBean(null,null,null,null,null,_tmpDate,null,_tmpScore);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<ScoreLogTb>> selectHandScoreListByKrId(String krId) {
    final String _sql = "select *  from score_log where type=2 and kr_uuid=?";
    // The statement is bound once here and reused by every re-run of the callable below; it is
    // released only in finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (krId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, krId);
    }
    // RxRoom runs the callable on subscription and again each time Room invalidates the score_log
    // table; the false argument runs each query outside a transaction.
    return RxRoom.createObservable(database, false, new String[]{"score_log"}, new Callable<List<ScoreLogTb>>() {
      @Override
      public List<ScoreLogTb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Unlike the other reads, which use positions, columns here are looked up by name,
          // because SELECT * does not fix the column order; a missing column throws.
          final int _cursorIndexOfScoreUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "score_uuid");
          final int _cursorIndexOfBelongUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "belong_uuid");
          final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfBelongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "belong_time");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final List<ScoreLogTb> _result = new ArrayList<ScoreLogTb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScoreLogTb _item;
            final String _tmpScore_uuid;
            if (_cursor.isNull(_cursorIndexOfScoreUuid)) {
              _tmpScore_uuid = null;
            } else {
              _tmpScore_uuid = _cursor.getString(_cursorIndexOfScoreUuid);
            }
            final String _tmpBelong_uuid;
            if (_cursor.isNull(_cursorIndexOfBelongUuid)) {
              _tmpBelong_uuid = null;
            } else {
              _tmpBelong_uuid = _cursor.getString(_cursorIndexOfBelongUuid);
            }
            final String _tmpKr_uuid;
            if (_cursor.isNull(_cursorIndexOfKrUuid)) {
              _tmpKr_uuid = null;
            } else {
              _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
            }
            final int _tmpScore;
            // Score and type are read without null checks, matching their unconditional numeric
            // binding in the insert adapter.
            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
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
            _item = new ScoreLogTb(_tmpScore_uuid,_tmpBelong_uuid,_tmpKr_uuid,_tmpScore,_tmpType,_tmpBelong_time,_tmpCreate_time);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when the callable object is finalized, so the query stays
      // held for as long as the Observable can still run it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int selectTodoRepeatCount(String todoId) {
    final String _sql = "select count(score_uuid) as num  from score_log where belong_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (todoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, todoId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  public String selectScoreUuidByTodoId(String todoId) {
    final String _sql = "select score_uuid  from score_log where belong_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (todoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, todoId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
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
  public int selectHandScoreCount(String kr_uuid) {
    final String _sql = "select count(score_uuid) as num  from score_log where type=2 and kr_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (kr_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, kr_uuid);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  /**
   * Reports that none of these queries needs a Room type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
