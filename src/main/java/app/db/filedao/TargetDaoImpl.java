/*
 * Maps rows of the SQLite table target to and from TargetTb objects, and to the TargetListBean and
 * FilterBean views used for lists, through the Room runtime over the RoomDatabase given to the
 * constructor. Writes use an insert adapter, an update adapter or a shared one-row statement, and
 * each runs in its own transaction that commits only if the statement returns normally. Reads take
 * a pooled RoomSQLiteQuery, bind any arguments, walk the cursor and copy every column into a new
 * object. A finally block then closes the cursor and returns the query to its pool. Dates, times
 * and uuids are stored and compared as text, so sorting and range filters follow string order.
 * Several reads left join node, and the replay reads also join replay, which adds display fields
 * without dropping targets that have no match.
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

import com.rallarex.okrandroid.db.dao.TargetDao;
import com.rallarex.okrandroid.db.tb.TargetListBean;
import com.rallarex.okrandroid.db.tb.TargetTb;
import com.rallarex.okrandroid.main.bean.FilterBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements TargetDao over a single database handle. The adapters and shared statements in the
 * final fields are built once in the constructor and reused by every call on this instance. Each
 * public method still opens and ends its own transaction or query, so callers never have to call
 * the methods in any particular order. A caller that wants several methods to succeed or fail
 * together must wrap them in its own transaction on the same database.
 */
public final class TargetDaoImpl implements TargetDao {
  /**
   * The database every statement here runs against. It supplies transactions, compiles statements
   * and runs queries. The same object is handed to each adapter and shared statement, so writes
   * made through any of them go to the same database.
   */
  public final RoomDatabase __db;

  /**
   * Binds a TargetTb to the 18-column INSERT OR REPLACE. Both insert overloads use it and differ
   * only in whether they pass one entity or a list. The adapter handles compiling the statement
   * and running it for each element.
   */
  public final EntityInsertionAdapter<TargetTb> __insertionAdapterOfTargetTb;

  /**
   * Binds a TargetTb to the full-row UPDATE keyed by target_uuid. The update method calls handle
   * for one entity and handleMultiple for a list, and both calls run inside the transaction that
   * update opens.
   */
  public final EntityDeletionOrUpdateAdapter<TargetTb> __updateAdapterOfTargetTb;

  /**
   * Reusable DELETE for one uuid. acquire hands out the cached compiled statement when no other
   * caller holds it, and otherwise builds a new one. release must follow in a finally block so the
   * cached statement becomes free again for the next caller.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteTargetById;

  /**
   * Writes only the kr_order_by column of one target and leaves every other column as stored.
   * Placeholder 1 is the new value and placeholder 2 is the uuid that selects the row.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateTargetKrOrderBy;

  /**
   * Sets is_mark on one target. selectTargetByMark later returns only the rows where this column
   * holds exactly 1.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateTargetIsMark;

  /**
   * Replaces the files text of one target. The value is stored as given, so whatever format
   * callers use inside that string is kept unchanged.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateTargetFiles;

  /**
   * Creates the adapters and shared statements as anonymous subclasses that only supply SQL text
   * and binding logic. Nothing is compiled here, because each statement is prepared the first time
   * it is acquired. Building this object therefore does not run any SQL against the database.
   */
  public TargetDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter. createQuery supplies the SQL and bind copies one entity into it, and the
    // adapter calls bind once for each entity it inserts.
    this.__insertionAdapterOfTargetTb = new EntityInsertionAdapter<TargetTb>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that collides with a stored row on a unique or primary
        // key makes SQLite delete the old row and insert this one. Inserting a target whose key
        // already exists therefore overwrites every column instead of failing. The column order in
        // this string fixes the parameter indexes 1 to 18 that bind must follow.
        return "INSERT OR REPLACE INTO `target` (`target_uuid`,`title`,`node_uuid`,`begin_date`,`end_date`,`remark`,`files`,`is_weight`,`color`,`is_share`,`permissions`,`user_type`,`can_quit_share`,`is_mark`,`kr_order_by`,`create_time`,`update_time`,`is_init`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 18 placeholders in the column order of createQuery. Text fields are null-checked
      // because Android's bindString throws IllegalArgumentException for null, so a null Java
      // field has to be sent as SQL NULL through bindNull. Int fields are bound with bindLong and
      // are never NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, TargetTb value) {
        // Index 1 is target_uuid. If the key column rejects NULL, a null uuid makes the insert
        // fail, and the caller's transaction is then rolled back.
        if (value.getTarget_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTarget_uuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getNode_uuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNode_uuid());
        }
        if (value.getBegin_date() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBegin_date());
        }
        if (value.getEnd_date() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEnd_date());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRemark());
        }
        // files is stored as one opaque string, and updateTargetFiles can later replace it alone
        // without rewriting the rest of the row.
        if (value.getFiles() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFiles());
        }
        // Index 8 is is_weight, an int, so it is bound directly. The same applies to indexes 10 to
        // 14 and to index 18. If a column moves in the query string but its bind call does not,
        // values end up in the wrong column without any error.
        stmt.bindLong(8, value.is_weight());
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
        stmt.bindLong(10, value.is_share());
        stmt.bindLong(11, value.getPermissions());
        stmt.bindLong(12, value.getUser_type());
        stmt.bindLong(13, value.getCan_quit_share());
        stmt.bindLong(14, value.is_mark());
        // Index 15 is kr_order_by, kept as text. updateTargetKrOrderBy can also change it on its
        // own.
        if (value.getKr_order_by() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getKr_order_by());
        }
        if (value.getCreate_time() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreate_time());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUpdate_time());
        }
        // is_init is the last column, at index 18. The number of ? marks in createQuery must equal
        // the highest index bound here. A mismatch makes SQLite reject the binding.
        stmt.bindLong(18, value.is_init());
      }
    };
    // Update adapter. Its bind writes the same 18 values as the insertion adapter and then repeats
    // the key for the WHERE clause.
    this.__updateAdapterOfTargetTb = new EntityDeletionOrUpdateAdapter<TargetTb>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT rewrites all 18 columns of the row whose target_uuid equals the 19th
        // argument. On a constraint violation SQLite aborts this statement and throws. The update
        // method then ends its transaction without marking it successful, so rows already changed
        // earlier in the same list call are rolled back as well.
        return "UPDATE OR ABORT `target` SET `target_uuid` = ?,`title` = ?,`node_uuid` = ?,`begin_date` = ?,`end_date` = ?,`remark` = ?,`files` = ?,`is_weight` = ?,`color` = ?,`is_share` = ?,`permissions` = ?,`user_type` = ?,`can_quit_share` = ?,`is_mark` = ?,`kr_order_by` = ?,`create_time` = ?,`update_time` = ?,`is_init` = ? WHERE `target_uuid` = ?";
      }

      // Binds indexes 1 to 18 exactly as the insertion adapter does, so both adapters agree on
      // which value goes into which column.
      @Override
      public void bind(SupportSQLiteStatement stmt, TargetTb value) {
        if (value.getTarget_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTarget_uuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getNode_uuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNode_uuid());
        }
        if (value.getBegin_date() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBegin_date());
        }
        if (value.getEnd_date() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEnd_date());
        }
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
        stmt.bindLong(8, value.is_weight());
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
        stmt.bindLong(10, value.is_share());
        stmt.bindLong(11, value.getPermissions());
        stmt.bindLong(12, value.getUser_type());
        stmt.bindLong(13, value.getCan_quit_share());
        stmt.bindLong(14, value.is_mark());
        if (value.getKr_order_by() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getKr_order_by());
        }
        if (value.getCreate_time() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreate_time());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUpdate_time());
        }
        stmt.bindLong(18, value.is_init());
        // The WHERE key comes from the same object as the SET value at index 1, so this path
        // cannot change a target's uuid. If the object holds a new uuid, no stored row has it and
        // nothing is updated. For example, a stored row 'a' and an object with uuid 'b' give SET
        // target_uuid='b' WHERE target_uuid='b', which touches no row unless 'b' already exists.
        if (value.getTarget_uuid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTarget_uuid());
        }
      }
    };
    // Delete by key. Its single placeholder is bound by deleteTargetById(String) before each run.
    this.__preparedStmtOfDeleteTargetById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null uuid binds NULL, and target_uuid=NULL is never true in SQL. Deleting with null
        // therefore removes nothing; it does not remove rows that have a null key.
        final String _query = "delete from target where target_uuid=? ";
        return _query;
      }
    };
    // Single-column update. The caller binds the new value first and the key second.
    this.__preparedStmtOfUpdateTargetKrOrderBy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new kr_order_by and placeholder 2 is the key. updateTargetKrOrderBy
        // binds them in that order.
        final String _query = "update target set kr_order_by=? where target_uuid= ? ";
        return _query;
      }
    };
    // Single-column update of is_mark, where placeholder 1 takes an integer rather than text.
    this.__preparedStmtOfUpdateTargetIsMark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Because is_mark is bound with bindLong, the stored value is an integer. That is what
        // lets the integer test is_mark=1 in selectTargetByMark match it.
        final String _query = "update target set is_mark=? where target_uuid= ? ";
        return _query;
      }
    };
    // Single-column update of files, with the same value-then-key placeholder order as the
    // kr_order_by statement.
    this.__preparedStmtOfUpdateTargetFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null files argument stores SQL NULL, and read paths then return it as a null Java
        // string.
        final String _query = "update target set files=? where target_uuid= ? ";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one target inside its own transaction. setTransactionSuccessful runs only
   * if the insert returns, so when an exception is thrown, endTransaction rolls the change back.
   */
  @Override
  public void insert(final TargetTb target) {
    // Room throws here if this blocking call is reached from a coroutine context that inherited a
    // suspending transaction. Every method in this class starts with the same check.
    __db.assertNotSuspendingTransaction();
    // beginTransaction must be paired with endTransaction. The try/finally below guarantees that
    // pairing even when the insert throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTargetTb.insert(target);
      // Marks the transaction for commit. It is skipped when insert throws, which is what makes
      // endTransaction discard the write.
      __db.setTransactionSuccessful();
    } finally {
      // Commits if the transaction was marked successful and rolls back otherwise. Because it sits
      // in finally, it runs on every exit path.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction, so either every element is written or, if one
   * insert throws, none are. An empty list commits a transaction that changed nothing. When two
   * elements collide on a unique key, the later one wins, because each replace deletes the row
   * written before it.
   */
  @Override
  public void insert(final List<TargetTb> targets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs the same compiled statement once per element, in list order.
      __insertionAdapterOfTargetTb.insert(targets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of the stored row that has this target's uuid. A target with no stored
   * row is silently ignored and is not inserted. insert, with its REPLACE rule, is the path that
   * creates or overwrites a row.
   */
  @Override
  public void update(final TargetTb target) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 or 1 here, but the value is not
      // passed back to the caller.
      __updateAdapterOfTargetTb.handle(target);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each element in turn inside one transaction, so a failure partway through rolls back
   * the elements already updated. The row count from handleMultiple is discarded, so a caller
   * cannot tell how many of the targets actually matched a stored row.
   */
  @Override
  public void update(final List<TargetTb> targets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list runs no statement and commits an empty transaction.
      __updateAdapterOfTargetTb.handleMultiple(targets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with this uuid using the shared statement. Arguments are bound before
   * beginTransaction. release sits in the finally after endTransaction, so the statement is
   * returned whether the delete succeeds or throws.
   */
  @Override
  public void deleteTargetById(final String targetId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns a compiled statement reserved for this call. It must be released, or later
    // callers will keep compiling new copies.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTargetById.acquire();
    int _argIndex = 1;
    // Null is bound explicitly as SQL NULL because bindString would throw on null. The delete then
    // simply matches nothing.
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, targetId);
    }
    // The transaction starts only after binding, so a failure while binding leaves no open
    // transaction. That case happens before the try block, however, so release is not reached.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release clears the reservation taken by acquire, so the cached statement can be handed to
      // the next deleteTargetById call.
      __preparedStmtOfDeleteTargetById.release(_stmt);
    }
  }

  /**
   * Deletes every row whose uuid appears in targetIds, using one statement. The SQL text depends
   * on the list size, so it is built and compiled on each call instead of being shared. For
   * example, three ids give "delete from target where target_uuid in (?,?,?) " with the ids bound
   * at indexes 1, 2 and 3.
   */
  @Override
  public void deleteTargetById(final List<String> targetIds) {
    __db.assertNotSuspendingTransaction();
    // StringUtil builds the IN list as comma-separated ? marks, so uuid values never become part
    // of the SQL text; they are always bound as parameters.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from target where target_uuid in (");
    // The list size fixes the number of placeholders. A null list throws NullPointerException here
    // before any SQL runs. An empty list produces "in ()", which SQLite accepts as an empty set,
    // so nothing is deleted.
    final int _inputSize = targetIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled for this exact placeholder count, since a cached statement
    // only fits one size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds the ids in iteration order starting at index 1. A null element binds NULL, which never
    // equals a stored uuid, so it deletes nothing, while the other elements still apply.
    for (String _item : targetIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // All matching rows are removed by one statement inside one transaction, so a failure leaves
    // every row in place.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores krOrderBy for one target. Passing null sets the column to NULL. If no row has
   * targetUuid, nothing changes and no error is raised, because executeUpdateDelete only reports a
   * count, and that count is discarded.
   */
  @Override
  public void updateTargetKrOrderBy(final String targetUuid, final String krOrderBy) {
    __db.assertNotSuspendingTransaction();
    // Shares the compiled statement across calls. The finally block below releases it after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTargetKrOrderBy.acquire();
    int _argIndex = 1;
    if (krOrderBy == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, krOrderBy);
    }
    // The index is set to 2 explicitly because the placeholders have a fixed order: the value
    // first, then the key.
    _argIndex = 2;
    if (targetUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, targetUuid);
    }
    // Wrapping a single UPDATE in a transaction makes it commit or roll back as one unit, the same
    // way as the other writes in this class.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTargetKrOrderBy.release(_stmt);
    }
  }

  /**
   * Sets is_mark to any int, without checking the range. Only the value 1 passes
   * selectTargetByMark's filter, so for example 2 is stored without error but leaves the target
   * out of that list.
   */
  @Override
  public void updateTargetIsMark(final String targetUuid, final int isMark) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTargetIsMark.acquire();
    int _argIndex = 1;
    // The int goes through bindLong, widened to long, so every int value is stored exactly.
    _stmt.bindLong(_argIndex, isMark);
    _argIndex = 2;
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
      __preparedStmtOfUpdateTargetIsMark.release(_stmt);
    }
  }

  /**
   * Replaces the files column of one target and leaves the other columns untouched. This avoids a
   * full-row update when only this column changes. A null files value clears the column to NULL.
   */
  @Override
  public void updateTargetFiles(final String targetUuid, final String files) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, run and release pattern as the other shared statements: value at index
    // 1, key at index 2.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTargetFiles.acquire();
    int _argIndex = 1;
    if (files == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, files);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateTargetFiles.release(_stmt);
    }
  }

  /**
   * Returns every target together with its node's title and image_url, sorted by begin_date, then
   * end_date, then create_time, all compared as text. The left join keeps targets whose node_uuid
   * is null, empty or unknown, and for those node_title and node_img come back null.
   */
  @Override
  public List<TargetListBean> selectTargetByAll() {
    // n.title is aliased to node_title so it does not clash with the target's own title from t.*.
    // Without the alias the cursor would carry two columns named title, and the lookup by name
    // below would have two candidates.
    final String _sql = "select t.*,n.title as node_title,n.image_url as node_img from target t " 
            + " left join node n on t.node_uuid=n.node_uuid " 
            + "  order by t.begin_date asc, t.end_date asc, t.create_time asc";
    // No arguments. acquire takes a pooled query object sized for the bind count. It must be
    // released only after the cursor is closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // With maybeCopy false and a null cancellation signal, the cursor is read directly and the
    // query cannot be cancelled partway.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result set lacks a named column, for example when the
      // target table's columns change but these lookups do not.
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      // node_title and node_img exist only through the aliases in the SQL above. Renaming either
      // alias breaks these two lookups.
      final int _cursorIndexOfNodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "node_title");
      final int _cursorIndexOfNodeImg = CursorUtil.getColumnIndexOrThrow(_cursor, "node_img");
      // The list is presized to the row count. An empty table gives an empty list, never null.
      final List<TargetListBean> _result = new ArrayList<TargetListBean>(_cursor.getCount());
      // moveToNext starts before the first row, so the first call lands on row 0. The loop ends
      // once the cursor moves past the last row.
      while(_cursor.moveToNext()) {
        final TargetListBean _item;
        final String _tmpTarget_uuid;
        // Each text column is checked with isNull first, so SQL NULL becomes a Java null. The same
        // pattern applies to every string field below.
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        // Int columns are read without a null check. Android's cursor returns 0 for a NULL
        // integer, so a NULL is_weight reads as 0, and the same holds for the other int fields.
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        final String _tmpNode_title;
        if (_cursor.isNull(_cursorIndexOfNodeTitle)) {
          _tmpNode_title = null;
        } else {
          _tmpNode_title = _cursor.getString(_cursorIndexOfNodeTitle);
        }
        final String _tmpNode_img;
        if (_cursor.isNull(_cursorIndexOfNodeImg)) {
          _tmpNode_img = null;
        } else {
          _tmpNode_img = _cursor.getString(_cursorIndexOfNodeImg);
        }
        // Argument 20 is the replay uuid, which is null here because this query does not join
        // replay. TargetListBean takes is_init last, after the node fields, whereas TargetTb takes
        // it right after update_time.
        _item = new TargetListBean(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmpNode_title,_tmpNode_img,null,_tmp_is_init);
        _result.add(_item);
      }
      // The list is returned before the finally runs. The objects in it were copied out of the
      // cursor, so they stay valid after the cursor is closed.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, because release returns the query
      // object to a shared pool where another call may rebind it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same projection, join and order as selectTargetByAll, but limited to rows where is_mark equals
   * exactly 1. updateTargetIsMark is the write that sets that column.
   */
  @Override
  public List<TargetListBean> selectTargetByMark() {
    // is_mark=1 is an integer comparison, so a row whose mark holds any other number, or NULL, is
    // left out of this list.
    final String _sql = "select t.*,n.title as node_title,n.image_url as node_img from target t " 
            + " left join node n on t.node_uuid=n.node_uuid " 
            + "  where t.is_mark=1 " 
            + " order by t.begin_date asc, t.end_date asc, t.create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final int _cursorIndexOfNodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "node_title");
      final int _cursorIndexOfNodeImg = CursorUtil.getColumnIndexOrThrow(_cursor, "node_img");
      final List<TargetListBean> _result = new ArrayList<TargetListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetListBean _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        final String _tmpNode_title;
        if (_cursor.isNull(_cursorIndexOfNodeTitle)) {
          _tmpNode_title = null;
        } else {
          _tmpNode_title = _cursor.getString(_cursorIndexOfNodeTitle);
        }
        final String _tmpNode_img;
        if (_cursor.isNull(_cursorIndexOfNodeImg)) {
          _tmpNode_img = null;
        } else {
          _tmpNode_img = _cursor.getString(_cursorIndexOfNodeImg);
        }
        _item = new TargetListBean(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmpNode_title,_tmpNode_img,null,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads one TargetTb by uuid, or returns null when no row matches. Only the first row is read.
   * The query has no ORDER BY, so if several rows shared the uuid, the one returned would be
   * whichever SQLite yields first.
   */
  @Override
  public TargetTb selectTargetById(final String targetUuid) {
    final String _sql = "select * from target where target_uuid=?";
    // One argument, the uuid. A null uuid binds NULL, which matches no row, so the method returns
    // null.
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
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final TargetTb _result;
      // moveToFirst returns false on an empty cursor, which leads to the null result in the else
      // branch.
      if(_cursor.moveToFirst()) {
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        // TargetTb takes 18 values in table-column order, ending with is_init. There are no node
        // or replay fields here.
        _result = new TargetTb(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmp_is_init);
      } else {
        // Callers must handle null; no placeholder object is returned for a missing target.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists targets whose end_date sorts strictly before date, each with its node fields and one
   * replay_uuid. The order is end_date first, then begin_date, then create_time. A target with no
   * replay row still appears, with a null replay_uuid, because of the left join.
   */
  @Override
  public List<TargetListBean> selectTargetByReplay(final String date) {
    // Joining replay can produce one row per replay for the same target. group by t.target_uuid
    // folds them back into one row per target, and SQLite takes the bare r.replay_uuid from one of
    // the grouped rows. For example, a target with two replays yields one row carrying one of the
    // two replay uuids.
    final String _sql = "select t.*,n.title as node_title,n.image_url as node_img,r.replay_uuid from target t " 
            + " left join node n on t.node_uuid=n.node_uuid " 
            + "  left join replay r on t.target_uuid=r.target_uuid" 
            + " where end_date<?" 
            + "  group by t.target_uuid order by t.end_date asc,t.begin_date asc," 
            + "  t.create_time asc" 
            + "";
    // One argument. With date bound to 'M', a target ending 'L' is included and one ending 'M' is
    // not, because the comparison is strict and made on text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // t.* contributes target_uuid exactly once, since only r.replay_uuid is taken from replay.
      // That keeps the name lookup for target_uuid unambiguous.
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final int _cursorIndexOfNodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "node_title");
      final int _cursorIndexOfNodeImg = CursorUtil.getColumnIndexOrThrow(_cursor, "node_img");
      // The extra lookup for replay_uuid is what separates the three replay queries from the other
      // TargetListBean readers.
      final int _cursorIndexOfReplayUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "replay_uuid");
      // The size comes from the grouped result, so a target with several replays counts only once.
      final List<TargetListBean> _result = new ArrayList<TargetListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetListBean _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        final String _tmpNode_title;
        if (_cursor.isNull(_cursorIndexOfNodeTitle)) {
          _tmpNode_title = null;
        } else {
          _tmpNode_title = _cursor.getString(_cursorIndexOfNodeTitle);
        }
        final String _tmpNode_img;
        if (_cursor.isNull(_cursorIndexOfNodeImg)) {
          _tmpNode_img = null;
        } else {
          _tmpNode_img = _cursor.getString(_cursorIndexOfNodeImg);
        }
        final String _tmpReplay_uuid;
        if (_cursor.isNull(_cursorIndexOfReplayUuid)) {
          _tmpReplay_uuid = null;
        } else {
          _tmpReplay_uuid = _cursor.getString(_cursorIndexOfReplayUuid);
        }
        // Argument 20 here carries the replay uuid read above, where the reads without replay pass
        // null.
        _item = new TargetListBean(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmpNode_title,_tmpNode_img,_tmpReplay_uuid,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filter, joins and grouping as selectTargetByReplay; only the sort differs, with
   * begin_date ahead of end_date. For example, targets (begin 'B', end 'E') and (begin 'A', end
   * 'F') come out second then first here, but first then second from selectTargetByReplay.
   */
  @Override
  public List<TargetListBean> selectTargetByReplayByGantt(final String date) {
    // The strict end_date<? test and the group by match selectTargetByReplay, so both methods
    // return the same set of rows.
    final String _sql = "select t.*,n.title as node_title,n.image_url as node_img,r.replay_uuid from target t " 
            + " left join node n on t.node_uuid=n.node_uuid " 
            + "  left join replay r on t.target_uuid=r.target_uuid" 
            + " where end_date<?" 
            + "  group by t.target_uuid order by t.begin_date asc,t.end_date asc," 
            + "  t.create_time asc" 
            + "";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final int _cursorIndexOfNodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "node_title");
      final int _cursorIndexOfNodeImg = CursorUtil.getColumnIndexOrThrow(_cursor, "node_img");
      final int _cursorIndexOfReplayUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "replay_uuid");
      final List<TargetListBean> _result = new ArrayList<TargetListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetListBean _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        final String _tmpNode_title;
        if (_cursor.isNull(_cursorIndexOfNodeTitle)) {
          _tmpNode_title = null;
        } else {
          _tmpNode_title = _cursor.getString(_cursorIndexOfNodeTitle);
        }
        final String _tmpNode_img;
        if (_cursor.isNull(_cursorIndexOfNodeImg)) {
          _tmpNode_img = null;
        } else {
          _tmpNode_img = _cursor.getString(_cursorIndexOfNodeImg);
        }
        final String _tmpReplay_uuid;
        if (_cursor.isNull(_cursorIndexOfReplayUuid)) {
          _tmpReplay_uuid = null;
        } else {
          _tmpReplay_uuid = _cursor.getString(_cursorIndexOfReplayUuid);
        }
        _item = new TargetListBean(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmpNode_title,_tmpNode_img,_tmpReplay_uuid,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Keeps only rows with user_type equal to 1 and uses end_date<=?, so a target that ends exactly
   * on date is included here but not in the other two replay queries. For example, with date 'M',
   * a target ending 'M' passes here and fails in selectTargetByReplay.
   */
  @Override
  public List<TargetListBean> selectTargetByReplayNoShared(final String date) {
    // user_type=1 is the same filter applied by selectTargetList, selectTargetNum and
    // selectTargetCountByDay, so rows with any other user_type never appear in these results.
    final String _sql = "select t.*,n.title as node_title,n.image_url as node_img,r.replay_uuid from target t " 
            + " left join node n on t.node_uuid=n.node_uuid " 
            + "  left join replay r on t.target_uuid=r.target_uuid" 
            + " where t.user_type=1 and " 
            + " end_date<=?" 
            + "  group by t.target_uuid order by end_date asc,t.begin_date asc," 
            + "  t.create_time asc" 
            + "";
    // A null date binds NULL, and end_date<=NULL is never true, so the result is an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final int _cursorIndexOfNodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "node_title");
      final int _cursorIndexOfNodeImg = CursorUtil.getColumnIndexOrThrow(_cursor, "node_img");
      final int _cursorIndexOfReplayUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "replay_uuid");
      final List<TargetListBean> _result = new ArrayList<TargetListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetListBean _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        final String _tmpNode_title;
        if (_cursor.isNull(_cursorIndexOfNodeTitle)) {
          _tmpNode_title = null;
        } else {
          _tmpNode_title = _cursor.getString(_cursorIndexOfNodeTitle);
        }
        final String _tmpNode_img;
        if (_cursor.isNull(_cursorIndexOfNodeImg)) {
          _tmpNode_img = null;
        } else {
          _tmpNode_img = _cursor.getString(_cursorIndexOfNodeImg);
        }
        final String _tmpReplay_uuid;
        if (_cursor.isNull(_cursorIndexOfReplayUuid)) {
          _tmpReplay_uuid = null;
        } else {
          _tmpReplay_uuid = _cursor.getString(_cursorIndexOfReplayUuid);
        }
        _item = new TargetListBean(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmpNode_title,_tmpNode_img,_tmpReplay_uuid,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists targets whose end_date is on or after date, with their node fields, sorted by
   * begin_date. There is no bound on begin_date, so targets that start after date are included
   * too, unlike in selectTargetByStarting.
   */
  @Override
  public List<TargetListBean> selectTargetByStart(final String date) {
    // For example, with date 'M', a target ending 'M' or 'P' is included and one ending 'L' is
    // not. A row with NULL end_date never passes.
    final String _sql = "select t.*,n.title as node_title,n.image_url as node_img from target t " 
            + " left join node n on t.node_uuid=n.node_uuid " 
            + "  where t.end_date>=? " 
            + " order by t.begin_date asc, t.end_date asc, t.create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date binds NULL, end_date>=NULL is never true, and the result is empty.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final int _cursorIndexOfNodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "node_title");
      final int _cursorIndexOfNodeImg = CursorUtil.getColumnIndexOrThrow(_cursor, "node_img");
      final List<TargetListBean> _result = new ArrayList<TargetListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetListBean _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        final String _tmpNode_title;
        if (_cursor.isNull(_cursorIndexOfNodeTitle)) {
          _tmpNode_title = null;
        } else {
          _tmpNode_title = _cursor.getString(_cursorIndexOfNodeTitle);
        }
        final String _tmpNode_img;
        if (_cursor.isNull(_cursorIndexOfNodeImg)) {
          _tmpNode_img = null;
        } else {
          _tmpNode_img = _cursor.getString(_cursorIndexOfNodeImg);
        }
        _item = new TargetListBean(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmpNode_title,_tmpNode_img,null,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists targets whose range covers date, meaning end_date>=date and begin_date<=date, with their
   * node fields. For example, with date 'M', begin 'K' end 'P' is included, begin 'N' end 'P'
   * starts later and is excluded, and begin 'A' end 'L' ended earlier and is excluded.
   */
  @Override
  public List<TargetListBean> selectTargetByStarting(final String date) {
    // Ranges are inclusive at both ends, so a target that starts or ends exactly on date counts as
    // covering it.
    final String _sql = "select t.*,n.title as node_title,n.image_url as node_img from target t " 
            + " left join node n on t.node_uuid=n.node_uuid " 
            + "  where end_date>=? and begin_date <=? order by t.begin_date asc, end_date asc, t.create_time asc";
    // There are two placeholders that both take the same date. The query uses two separate ? marks
    // rather than one named parameter, so each must be bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    // Index 2 is bound from the same argument as index 1. If the two ever need different values,
    // the method signature has to change as well.
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final int _cursorIndexOfNodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "node_title");
      final int _cursorIndexOfNodeImg = CursorUtil.getColumnIndexOrThrow(_cursor, "node_img");
      final List<TargetListBean> _result = new ArrayList<TargetListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetListBean _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        final String _tmpNode_title;
        if (_cursor.isNull(_cursorIndexOfNodeTitle)) {
          _tmpNode_title = null;
        } else {
          _tmpNode_title = _cursor.getString(_cursorIndexOfNodeTitle);
        }
        final String _tmpNode_img;
        if (_cursor.isNull(_cursorIndexOfNodeImg)) {
          _tmpNode_img = null;
        } else {
          _tmpNode_img = _cursor.getString(_cursorIndexOfNodeImg);
        }
        _item = new TargetListBean(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmpNode_title,_tmpNode_img,null,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same range filter and order as selectTargetByStarting, but it reads the target table alone and
   * returns TargetTb. There is no node join and no node_title or node_img lookup.
   */
  @Override
  public List<TargetTb> selectTargetTbByStarting(final String date) {
    // The end_date and begin_date names in the filter need no table prefix because only one table
    // is read.
    final String _sql = "select t.* from target t " 
            + " where end_date>=? and begin_date <=? order by t.begin_date asc, end_date asc, t.create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final List<TargetTb> _result = new ArrayList<TargetTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetTb _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        _item = new TargetTb(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists targets whose user_type equals 1 as plain TargetTb, sorted by begin_date, end_date and
   * create_time, without node fields.
   */
  @Override
  public List<TargetTb> selectTargetList() {
    // Rows with any other user_type, or a NULL one, are excluded, the same set that
    // selectTargetNum counts before its is_init test.
    final String _sql = "select * from target where user_type=1 order by begin_date asc, end_date asc, create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final List<TargetTb> _result = new ArrayList<TargetTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetTb _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        _item = new TargetTb(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the targets whose uuids appear in uuids, sorted by target_uuid rather than by input
   * order. Each stored row appears at most once, however often its uuid is repeated. Uuids with no
   * row are simply missing, so the result can be shorter than the input.
   */
  @Override
  public List<TargetTb> selectTargetById(final List<String> uuids) {
    // The SQL is assembled per call because the number of placeholders follows the list size.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from target where target_uuid in (");
    final int _inputSize = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The ORDER BY gives a stable, text-sorted order that callers can rely on.
    _stringBuilder.append(") order by target_uuid");
    final String _sql = _stringBuilder.toString();
    // The bind count is the placeholder count, so a list of n uuids needs n bind slots, numbered 1
    // to n. A null list has already thrown NullPointerException at size().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    // A null element binds NULL and matches nothing. The other elements are still looked up.
    for (String _item : uuids) {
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
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      // An empty input list gives "in ()", which SQLite treats as an empty set, so the cursor and
      // the returned list are both empty.
      final List<TargetTb> _result = new ArrayList<TargetTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetTb _item_1;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        _item_1 = new TargetTb(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmp_is_init);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every stored target with no filter and no ORDER BY. The row order is whatever SQLite
   * produces, so callers must sort the list themselves if order matters.
   */
  @Override
  public List<TargetTb> selectTargetListAll() {
    // No join and no arguments, so the pooled query is acquired with a bind count of 0.
    final String _sql = "select * from target ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final List<TargetTb> _result = new ArrayList<TargetTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetTb _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        _item = new TargetTb(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one target with its node fields, or null if the uuid matches nothing. With a
   * single-key filter the ORDER BY only decides which row comes first if several rows share the
   * uuid. The replay field is always null here.
   */
  @Override
  public TargetListBean selectTargetListBeanById(final String targetUuid) {
    // Uses the same left join and aliases as selectTargetByAll, so a target whose node is missing
    // still comes back, with null node fields.
    final String _sql = "select t.*,n.title as node_title,n.image_url as node_img from target t " 
            + " left join node n on t.node_uuid=n.node_uuid " 
            + "  where t.target_uuid=?" 
            + " order by t.begin_date asc, end_date asc, t.create_time asc";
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
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final int _cursorIndexOfNodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "node_title");
      final int _cursorIndexOfNodeImg = CursorUtil.getColumnIndexOrThrow(_cursor, "node_img");
      final TargetListBean _result;
      // Only the first row is used, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        final String _tmpNode_title;
        if (_cursor.isNull(_cursorIndexOfNodeTitle)) {
          _tmpNode_title = null;
        } else {
          _tmpNode_title = _cursor.getString(_cursorIndexOfNodeTitle);
        }
        final String _tmpNode_img;
        if (_cursor.isNull(_cursorIndexOfNodeImg)) {
          _tmpNode_img = null;
        } else {
          _tmpNode_img = _cursor.getString(_cursorIndexOfNodeImg);
        }
        _result = new TargetListBean(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmpNode_title,_tmpNode_img,null,_tmp_is_init);
      } else {
        // A null result means no target has this uuid. It is also the result for a null argument,
        // because NULL never matches.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the targets attached to nodeUuid, with their node fields. Since the join key equals the
   * filter value, node_title and node_img are the same on every row, or null on all rows if no
   * node has that uuid. Passing null returns nothing, even for targets whose node_uuid is NULL;
   * selectTargetListByNoNode returns those.
   */
  @Override
  public List<TargetListBean> selectTargetListByNodeUuid(final String nodeUuid) {
    // An empty-string nodeUuid matches the targets that updateTargetBelongNode detached, and their
    // node fields come back null.
    final String _sql = "select t.*,n.title as node_title,n.image_url as node_img from target t " 
            + " left join node n on t.node_uuid=n.node_uuid " 
            + "  where t.node_uuid=? " 
            + " order by t.begin_date asc, end_date asc, t.create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null nodeUuid is bound as SQL NULL rather than rejected, so the call succeeds and returns
    // an empty list.
    if (nodeUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nodeUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final int _cursorIndexOfNodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "node_title");
      final int _cursorIndexOfNodeImg = CursorUtil.getColumnIndexOrThrow(_cursor, "node_img");
      final List<TargetListBean> _result = new ArrayList<TargetListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetListBean _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        final String _tmpNode_title;
        if (_cursor.isNull(_cursorIndexOfNodeTitle)) {
          _tmpNode_title = null;
        } else {
          _tmpNode_title = _cursor.getString(_cursorIndexOfNodeTitle);
        }
        final String _tmpNode_img;
        if (_cursor.isNull(_cursorIndexOfNodeImg)) {
          _tmpNode_img = null;
        } else {
          _tmpNode_img = _cursor.getString(_cursorIndexOfNodeImg);
        }
        _item = new TargetListBean(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmpNode_title,_tmpNode_img,null,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Takes no argument and returns every target with its node fields, sorted by begin_date,
   * end_date and create_time. That is the same rows in the same order as selectTargetByAll.
   */
  @Override
  public List<TargetListBean> selectTargetListByUuids() {
    // The unqualified end_date in ORDER BY resolves to the target column, because only one table
    // in the join is read for it.
    final String _sql = "select t.*,n.title as node_title,n.image_url as node_img from target t " 
            + " left join node n on t.node_uuid=n.node_uuid " 
            + " order by t.begin_date asc, end_date asc, t.create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final int _cursorIndexOfNodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "node_title");
      final int _cursorIndexOfNodeImg = CursorUtil.getColumnIndexOrThrow(_cursor, "node_img");
      final List<TargetListBean> _result = new ArrayList<TargetListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetListBean _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        final String _tmpNode_title;
        if (_cursor.isNull(_cursorIndexOfNodeTitle)) {
          _tmpNode_title = null;
        } else {
          _tmpNode_title = _cursor.getString(_cursorIndexOfNodeTitle);
        }
        final String _tmpNode_img;
        if (_cursor.isNull(_cursorIndexOfNodeImg)) {
          _tmpNode_img = null;
        } else {
          _tmpNode_img = _cursor.getString(_cursorIndexOfNodeImg);
        }
        _item = new TargetListBean(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmpNode_title,_tmpNode_img,null,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the targets whose uuid is in uuids, with their node fields, in begin, end and create
   * order rather than input order. The SQL is built per call with one placeholder for each list
   * element.
   */
  @Override
  public List<TargetListBean> selectTargetListByUuids(final List<String> uuids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The statement text is appended in pieces, and the IN list is inserted between the WHERE and
    // the ORDER BY.
    _stringBuilder.append("select t.*,n.title as node_title,n.image_url as node_img from target t ");
    _stringBuilder.append(" left join node n on t.node_uuid=n.node_uuid ");
    _stringBuilder.append("  where t.target_uuid in(");
    // A null list throws NullPointerException here. An empty list produces "in()", which SQLite
    // treats as an empty set, so the result is empty.
    final int _inputSize = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The closing parenthesis and the sort order are appended after the placeholders, so the ORDER
    // BY always comes last.
    _stringBuilder.append(") order by t.begin_date asc, end_date asc, t.create_time asc");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (String _item : uuids) {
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
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final int _cursorIndexOfNodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "node_title");
      final int _cursorIndexOfNodeImg = CursorUtil.getColumnIndexOrThrow(_cursor, "node_img");
      final List<TargetListBean> _result = new ArrayList<TargetListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetListBean _item_1;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        final String _tmpNode_title;
        if (_cursor.isNull(_cursorIndexOfNodeTitle)) {
          _tmpNode_title = null;
        } else {
          _tmpNode_title = _cursor.getString(_cursorIndexOfNodeTitle);
        }
        final String _tmpNode_img;
        if (_cursor.isNull(_cursorIndexOfNodeImg)) {
          _tmpNode_img = null;
        } else {
          _tmpNode_img = _cursor.getString(_cursorIndexOfNodeImg);
        }
        _item_1 = new TargetListBean(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmpNode_title,_tmpNode_img,null,_tmp_is_init);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds a lightweight list of every target: uuid, title, kr_order_by, a constant type of 1 and
   * is_mark, sorted by begin, end and create order. It reads no node or replay data.
   */
  @Override
  public List<FilterBean> selectTargetListByFilter() {
    // The select list fixes column positions 0 to 4, and the loop reads them by index instead of
    // by name, so reordering or inserting a column here shifts every read below. The literal 1 as
    // type means every FilterBean built here has type 1.
    final String _sql = "select target_uuid uuid,title,kr_order_by,1 as type,is_mark from target " 
            + " order by begin_date asc, end_date asc, create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No column lookups are done by name, because the positions are fixed by the select list
      // above.
      final List<FilterBean> _result = new ArrayList<FilterBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FilterBean _item;
        final String _tmpUuid;
        // Position 0 is target_uuid, renamed to uuid in the SQL. A NULL key becomes a null Java
        // string.
        if (_cursor.isNull(0)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(0);
        }
        final String _tmpTitle;
        if (_cursor.isNull(1)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(1);
        }
        final String _tmpKr_order_by;
        if (_cursor.isNull(2)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(2);
        }
        // type is read from position 3 without a null check, because the literal 1 is never NULL.
        final int _tmpType;
        _tmpType = _cursor.getInt(3);
        // is_mark is read into an Integer with a null check, so a NULL is_mark stays null here
        // instead of becoming 0 as it does in the TargetTb readers.
        final Integer _tmpIs_mark;
        if (_cursor.isNull(4)) {
          _tmpIs_mark = null;
        } else {
          _tmpIs_mark = _cursor.getInt(4);
        }
        // The constructor takes type before kr_order_by, the reverse of their cursor positions 3
        // and 2. If either side changes, that swap must be kept.
        _item = new FilterBean(_tmpUuid,_tmpTitle,_tmpType,_tmpKr_order_by,_tmpIs_mark);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts targets with user_type 1 and is_init 0. count returns exactly one row even on an empty
   * table, so moveToFirst succeeds and the result is 0 in that case. The else branch only covers a
   * cursor that has no rows at all.
   */
  @Override
  public int selectTargetNum() {
    // count(t.target_uuid) skips rows whose target_uuid is NULL, unlike count(*). is_init=0 also
    // excludes rows where is_init is NULL.
    final String _sql = "select count(t.target_uuid) from target t where  t.user_type=1 and t.is_init=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // getInt reads the count from column 0. The count of a table small enough for this app fits
      // in an int.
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
   * Counts user_type 1 targets whose range covers date, using the same two-sided test as
   * selectTargetByStarting. For example, with date 'M' and three rows spanning K to P, M to M, and
   * N to P, the first two count and the third does not, giving 2.
   */
  @Override
  public int selectTargetCountByDay(final String date) {
    // The column alias num is not used when reading, because the result is read from position 0.
    final String _sql = "select count(target_uuid) as num from target " 
            + " where user_type=1 and end_date>=? and begin_date<=? ";
    // Two placeholders, both bound to date. A null date makes both comparisons false, so the count
    // is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
   * Counts targets attached to nodeUuid. A null argument counts 0 because node_uuid = NULL never
   * holds. An empty string counts the targets detached by updateTargetBelongNode.
   */
  @Override
  public int selectCountByNode(final String nodeUuid) {
    // The single count row is read by position 0, and an empty cursor falls back to 0.
    final String _sql = "select count(target_uuid) from target where node_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nodeUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nodeUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
   * Returns the uuids of all targets attached to any node in nodeUuids, in no defined order. Each
   * matching target appears once, even if its node is listed twice. A row with a NULL target_uuid
   * would add a null element to the list.
   */
  @Override
  public List<String> selectTargetIdByNodeId(final List<String> nodeUuids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list is built from ? marks only. The node ids are bound below and never placed into
    // the SQL text.
    _stringBuilder.append("select target_uuid from target where node_uuid in (");
    final int _inputSize = nodeUuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (String _item : nodeUuids) {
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
      // An empty nodeUuids list yields "in ()" and therefore an empty result. A null list has
      // already thrown at size().
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        // Nulls are kept as list elements rather than skipped, so the result has one entry per
        // matching row.
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Detaches targets from the given nodes by setting node_uuid to the empty string, not NULL,
   * inside one transaction. Afterwards these targets appear in selectTargetListByNoNode, which
   * accepts both forms, and drop out of selectTargetListByNode.
   */
  @Override
  public void updateTargetBelongNode(final List<String> nodeIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The literal '' is part of the SQL text, so only the node ids are bound. For n ids the
    // placeholders occupy indexes 1 to n.
    _stringBuilder.append("update target set node_uuid='' where node_uuid in( ");
    final int _inputSize = nodeIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // Compiled on every call because the placeholder count varies with the list. No shared
    // statement is involved, so there is nothing to release.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : nodeIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // One UPDATE moves every affected target at once, so either all of them are detached or, on
    // failure, none are.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Lists targets not attached to any node, treating a NULL and an empty node_uuid alike, as
   * TargetTb in begin, end and create order. isnull is SQLite's postfix form of IS NULL.
   */
  @Override
  public List<TargetTb> selectTargetListByNoNode() {
    // Both tests are needed. updateTargetBelongNode writes '', while a target inserted with a null
    // node_uuid holds NULL, and NULL='' is never true.
    final String _sql = "select t.* from target t " 
            + " where t.node_uuid  isnull or t.node_uuid=''" 
            + "  order by t.begin_date asc, end_date asc, t.create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final List<TargetTb> _result = new ArrayList<TargetTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetTb _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        _item = new TargetTb(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The complement of selectTargetListByNoNode: it keeps rows whose node_uuid is neither NULL nor
   * empty, so each target appears in exactly one of the two lists. It does not check that the
   * referenced node row exists.
   */
  @Override
  public List<TargetTb> selectTargetListByNode() {
    // The is not null test and the !='' test together exclude both detached forms, in the same
    // order as the other node queries.
    final String _sql = "select t.* from target t " 
            + " where t.node_uuid is not null " 
            + " and t.node_uuid !='' order by t.begin_date asc, end_date asc, t.create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      final List<TargetTb> _result = new ArrayList<TargetTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetTb _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        _item = new TargetTb(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns targets whose title matches the LIKE pattern in title, with the newest create_time
   * first. The argument is the whole pattern, so callers add the % or _ wildcards themselves. For
   * example, 'plan' matches only a title equal to plan, ignoring ASCII case, while '%plan%'
   * matches any title that contains it.
   */
  @Override
  public List<TargetTb> selectTargetDataBySearch(final String title) {
    // The sort uses create_time descending, unlike the other lists here, which sort ascending by
    // begin_date.
    final String _sql = "select * from target where title like ?" 
            + " " 
            + " order by create_time desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, LIKE NULL is never true, and the result is an empty list. Rows
    // with a NULL title never match either.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "target_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfIsWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "is_weight");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mark");
      final int _cursorIndexOfKrOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_order_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_init");
      // The result keeps every matching target, with no limit on how many rows are returned.
      final List<TargetTb> _result = new ArrayList<TargetTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TargetTb _item;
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
        final String _tmpNode_uuid;
        if (_cursor.isNull(_cursorIndexOfNodeUuid)) {
          _tmpNode_uuid = null;
        } else {
          _tmpNode_uuid = _cursor.getString(_cursorIndexOfNodeUuid);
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
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpFiles;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmpFiles = null;
        } else {
          _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        }
        final int _tmp_is_weight;
        _tmp_is_weight = _cursor.getInt(_cursorIndexOfIsWeight);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final int _tmp_is_share;
        _tmp_is_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions;
        _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type;
        _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share;
        _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        final int _tmp_is_mark;
        _tmp_is_mark = _cursor.getInt(_cursorIndexOfIsMark);
        final String _tmpKr_order_by;
        if (_cursor.isNull(_cursorIndexOfKrOrderBy)) {
          _tmpKr_order_by = null;
        } else {
          _tmpKr_order_by = _cursor.getString(_cursorIndexOfKrOrderBy);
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
        final int _tmp_is_init;
        _tmp_is_init = _cursor.getInt(_cursorIndexOfIsInit);
        _item = new TargetTb(_tmpTarget_uuid,_tmpTitle,_tmpNode_uuid,_tmpBegin_date,_tmpEnd_date,_tmpRemark,_tmpFiles,_tmp_is_weight,_tmpColor,_tmp_is_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmp_is_mark,_tmpKr_order_by,_tmpCreate_time,_tmpUpdate_time,_tmp_is_init);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, because every column here maps directly to String or int and no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
