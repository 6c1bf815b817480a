/*
 * Stores and reads rows of the files table through a RoomDatabase, taking FileTb objects in and
 * handing FileTbBean objects out. The constructor builds one insertion adapter and four shared
 * update or delete statements, and later calls reuse them against the same database. Variants that
 * take a list build their SQL on each call, with one placeholder per element. Each write runs in
 * its own transaction, which commits only if setTransactionSuccessful is reached before
 * endTransaction. Each read opens a cursor, maps rows to beans by column name and closes the
 * cursor in finally. Some queries left-join key_result and target so a file carries its linked
 * record's title, color and dates; the others read files alone and leave those fields null.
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

import com.rallarex.okrandroid.db.dao.FileDao;
import com.rallarex.okrandroid.db.tb.FileTb;
import com.rallarex.okrandroid.main.bean.FileTbBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileDaoImpl implements FileDao {
  /**
   * The one database used by every statement and query in this class. The adapter and shared
   * statements below are created against this instance, so their compiled statements belong to it.
   */
  public final RoomDatabase __db;

  /**
   * Writes one or many FileTb rows with INSERT OR REPLACE. A row that conflicts on a unique or
   * primary key is replaced instead of raising a constraint error, so re-inserting a known file
   * updates it in place.
   */
  public final EntityInsertionAdapter<FileTb> __insertionAdapterOfFileTb;

  /**
   * Reusable statement for deleting a single row by file_uuid. Each use follows the same cycle:
   * acquire, bind, execute inside a transaction, then release in finally.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteFileById;

  /**
   * Reusable statement that deletes every row carrying a given kr_uuid, which may be many rows or
   * none.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteFileByKrId;

  /**
   * Reusable statement that blanks the kr_uuid of every row carrying a given kr_uuid. The files
   * themselves are kept.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateFileKrByKrId;

  /**
   * Reusable statement that sets the kr_uuid of one row, chosen by file_uuid.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateFileKrById;

  /**
   * Only creates the adapter and statement wrappers. The SQL text comes from each createQuery and
   * is compiled later, when a statement is first acquired, so building this object runs no SQL.
   */
  public FileDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileTb = new EntityInsertionAdapter<FileTb>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list sets the bind indexes 1 to 8 used in bind below. Adding or
        // reordering a column means changing both places together, or values land in the wrong
        // columns.
        return "INSERT OR REPLACE INTO `files` (`file_uuid`,`kr_uuid`,`file_type`,`url`,`filename`,`file_size`,`create_time`,`update_time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileTb value) {
        // Each nullable string field binds an explicit SQL NULL when absent. A statement reused
        // from an earlier row must not keep that row's value, and bindString cannot take null.
        if (value.getFile_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFile_uuid());
        }
        if (value.getKr_uuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKr_uuid());
        }
        // file_type at index 3 and file_size at index 6 are bound with bindLong and no null check,
        // so this path always writes a number for both columns.
        stmt.bindLong(3, value.getFile_type());
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilename());
        }
        stmt.bindLong(6, value.getFile_size());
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
    this.__preparedStmtOfDeleteFileById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from files where file_uuid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFileByKrId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from files where kr_uuid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileKrByKrId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes an empty string, not NULL, into kr_uuid. Rows cleared this way are still found by
        // selectFileDataByNoKr, because that query accepts both NULL and an empty string.
        final String _query = "update  files set kr_uuid=''  where kr_uuid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileKrById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new kr_uuid is placeholder 1 and the target file_uuid is placeholder 2. This is the
        // reverse of updateFileKrById's parameter order, and the binding there has to follow the
        // SQL, not the signature.
        final String _query = "update  files set kr_uuid=? where file_uuid=?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces a single file row inside its own transaction.
   */
  @Override
  public void insert(final FileTb d) {
    // Room's precondition check runs first, before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the insert back.
      __insertionAdapterOfFileTb.insert(d);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, so a failure partway leaves none of it stored. For
   * example, if the third of three rows fails, the first two are rolled back as well.
   */
  @Override
  public void insert(final List<FileTb> d) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFileTb.insert(d);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose file_uuid matches. A null argument binds NULL, and because file_uuid =
   * NULL is never true in SQL, nothing is deleted.
   */
  @Override
  public void deleteFileById(final String file_uuid) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction opens. The acquired statement is handed back in
    // finally whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFileById.acquire();
    int _argIndex = 1;
    if (file_uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, file_uuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and still runs when executeUpdateDelete throws, so the
      // shared statement is freed for the next caller on every path.
      __preparedStmtOfDeleteFileById.release(_stmt);
    }
  }

  /**
   * Deletes every file row linked to kr_uuid, which can be zero rows or many. A null argument
   * matches nothing, for the same reason as in deleteFileById.
   */
  @Override
  public void deleteFileByKrId(final String kr_uuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFileByKrId.acquire();
    int _argIndex = 1;
    if (kr_uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, kr_uuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFileByKrId.release(_stmt);
    }
  }

  /**
   * Deletes rows whose file_uuid is any element of the list. For ["a","b","c"] the SQL becomes
   * "delete from files where file_uuid in (?,?,?)" with a, b and c bound to 1, 2 and 3. A null
   * element binds NULL, which IN never matches. A null list fails at size() before any SQL is
   * built.
   */
  @Override
  public void deleteFileById(final List<String> file_uuid) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from files where file_uuid in (");
    final int _inputSize = file_uuid.size();
    // Appends one comma-separated "?" per element. An empty list gives "in ()", which SQLite
    // treats as an empty set, so nothing is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The placeholder count changes from call to call, so this statement is compiled fresh each
    // time instead of using a shared one.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : file_uuid) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      // Moves the bind index forward for every element, including null ones, so positions stay
      // lined up with the placeholders.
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
   * Deletes every row whose kr_uuid is in the list. The SQL is built the same way as in the list
   * form of deleteFileById: ["k1","k2"] gives "in (?,?)". An empty list deletes nothing.
   */
  @Override
  public void deleteFileByKrId(final List<String> kr_uuid) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from files where kr_uuid in (");
    final int _inputSize = kr_uuid.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : kr_uuid) {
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
   * Detaches all files from one kr_uuid without deleting them. Their kr_uuid becomes an empty
   * string, so they appear afterwards in selectFileDataByNoKr. A null argument detaches nothing.
   */
  @Override
  public void updateFileKrByKrId(final String kr_uuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileKrByKrId.acquire();
    int _argIndex = 1;
    if (kr_uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, kr_uuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFileKrByKrId.release(_stmt);
    }
  }

  /**
   * The list form of the detach. Every row whose kr_uuid is among the elements gets an empty
   * kr_uuid, all in one transaction. For ["k1","k2"] the SQL ends "in (?,?)". An empty list
   * changes nothing.
   */
  @Override
  public void updateFileKrByKrId(final List<String> kr_uuid) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update  files set kr_uuid=''  where kr_uuid in (");
    final int _inputSize = kr_uuid.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : kr_uuid) {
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
   * Links one file to a kr_uuid. For example, updateFileKrById("f1","k9") binds "k9" at 1 and "f1"
   * at 2, which runs "set kr_uuid='k9' where file_uuid='f1'". A null kr_uuid stores NULL. A null
   * file_uuid updates no row.
   */
  @Override
  public void updateFileKrById(final String file_uuid, final String kr_uuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileKrById.acquire();
    int _argIndex = 1;
    if (kr_uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, kr_uuid);
    }
    // Index 2 is set directly, because kr_uuid has already taken index 1 even though it is the
    // second parameter.
    _argIndex = 2;
    if (file_uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, file_uuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFileKrById.release(_stmt);
    }
  }

  /**
   * Runs a query built by the caller and maps each row to a FileTbBean. Columns are found with
   * getColumnIndex, which returns -1 when the query does not select that name. The caller's column
   * names or aliases must match exactly, for example "k.title as kr_title", or the field comes
   * back empty.
   */
  @Override
  public List<FileTbBean> selectFileList(final SupportSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    // The caller's query is run as given. This method binds nothing and does not release the query
    // object.
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      final int _cursorIndexOfFileUuid = CursorUtil.getColumnIndex(_cursor, "file_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndex(_cursor, "kr_uuid");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndex(_cursor, "file_type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndex(_cursor, "filename");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(_cursor, "file_size");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(_cursor, "update_time");
      final int _cursorIndexOfKrTitle = CursorUtil.getColumnIndex(_cursor, "kr_title");
      final int _cursorIndexOfKrTargetUuid = CursorUtil.getColumnIndex(_cursor, "kr_target_uuid");
      final int _cursorIndexOfKrTargetTitle = CursorUtil.getColumnIndex(_cursor, "kr_target_title");
      final int _cursorIndexOfKrTargetColor = CursorUtil.getColumnIndex(_cursor, "kr_target_color");
      final int _cursorIndexOfKrTargetBeginDate = CursorUtil.getColumnIndex(_cursor, "kr_target_begin_date");
      final int _cursorIndexOfKrTargetEndDate = CursorUtil.getColumnIndex(_cursor, "kr_target_end_date");
      // getCount only pre-sizes the list. The rows themselves are added one by one as the cursor
      // advances.
      final List<FileTbBean> _result = new ArrayList<FileTbBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileTbBean _item;
        final String _tmpFile_uuid;
        // The -1 test comes first and short-circuits, so isNull is never called with a missing
        // index. A missing column and a NULL value both give null.
        if (_cursorIndexOfFileUuid == -1 || _cursor.isNull(_cursorIndexOfFileUuid)) {
          _tmpFile_uuid = null;
        } else {
          _tmpFile_uuid = _cursor.getString(_cursorIndexOfFileUuid);
        }
        final String _tmpKr_uuid;
        if (_cursorIndexOfKrUuid == -1 || _cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpFile_type;
        // file_type and file_size have no isNull check. A missing column gives 0, and a present
        // one is read with getInt or getLong.
        if (_cursorIndexOfFileType == -1) {
          _tmpFile_type = 0;
        } else {
          _tmpFile_type = _cursor.getInt(_cursorIndexOfFileType);
        }
        final String _tmpUrl;
        if (_cursorIndexOfUrl == -1 || _cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpFilename;
        if (_cursorIndexOfFilename == -1 || _cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpFile_size;
        if (_cursorIndexOfFileSize == -1) {
          _tmpFile_size = 0;
        } else {
          _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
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
        // The constructor takes fourteen values in a fixed order. The index variables are matched
        // by column name, so where a column sits in the caller's SELECT does not matter.
        _item = new FileTbBean(_tmpFile_uuid,_tmpKr_uuid,_tmpFile_type,_tmpUrl,_tmpFilename,_tmpFile_size,_tmpCreate_time,_tmpUpdate_time,_tmpKr_title,_tmpKr_target_uuid,_tmpKr_target_title,_tmpKr_target_color,_tmpKr_target_begin_date,_tmpKr_target_end_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally releases the cursor even if a getString call throws midway.
      _cursor.close();
    }
  }

  /**
   * Returns files linked to kr_uuid, oldest create_time first, each with its key_result title and
   * the target's uuid, title, color, begin_date and end_date. The left joins keep a file even when
   * no key_result or target row matches; those fields are then null. A null kr_uuid matches no
   * row.
   */
  @Override
  public List<FileTbBean> selectFileDataByKrUuid(final String kr_uuid) {
    final String _sql = "select f.*,k.title as kr_title,tg.title as kr_target_title ,tg.target_uuid as kr_target_uuid,tg.color as kr_target_color,tg.begin_date as kr_target_begin_date,tg.end_date as kr_target_end_date from files f  left join key_result k on f.kr_uuid=k.kr_uuid  left join target tg on k.target_uuid=tg.target_uuid  where f.kr_uuid=?  order by f.create_time asc ";
    // Takes a pooled query object sized for one argument. release in finally returns it to the
    // pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (kr_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, kr_uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The fixed SELECT produces every one of these columns, so a lookup that fails throws
      // instead of quietly defaulting as in selectFileList.
      final int _cursorIndexOfFileUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "file_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // The alias lookups here come in a different order from the constructor's parameters. That
      // is harmless, because each value is passed to the constructor by its own variable.
      final int _cursorIndexOfKrTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_title");
      final int _cursorIndexOfKrTargetTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_title");
      final int _cursorIndexOfKrTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_uuid");
      final int _cursorIndexOfKrTargetColor = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_color");
      final int _cursorIndexOfKrTargetBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_begin_date");
      final int _cursorIndexOfKrTargetEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_end_date");
      final List<FileTbBean> _result = new ArrayList<FileTbBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileTbBean _item;
        final String _tmpFile_uuid;
        if (_cursor.isNull(_cursorIndexOfFileUuid)) {
          _tmpFile_uuid = null;
        } else {
          _tmpFile_uuid = _cursor.getString(_cursorIndexOfFileUuid);
        }
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpFile_type;
        // No null check is made for file_type and file_size. Whatever getInt and getLong return is
        // stored directly.
        _tmpFile_type = _cursor.getInt(_cursorIndexOfFileType);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpFile_size;
        _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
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
        final String _tmpKr_title;
        if (_cursor.isNull(_cursorIndexOfKrTitle)) {
          _tmpKr_title = null;
        } else {
          _tmpKr_title = _cursor.getString(_cursorIndexOfKrTitle);
        }
        final String _tmpKr_target_uuid;
        if (_cursor.isNull(_cursorIndexOfKrTargetUuid)) {
          _tmpKr_target_uuid = null;
        } else {
          _tmpKr_target_uuid = _cursor.getString(_cursorIndexOfKrTargetUuid);
        }
        final String _tmpKr_target_title;
        if (_cursor.isNull(_cursorIndexOfKrTargetTitle)) {
          _tmpKr_target_title = null;
        } else {
          _tmpKr_target_title = _cursor.getString(_cursorIndexOfKrTargetTitle);
        }
        final String _tmpKr_target_color;
        if (_cursor.isNull(_cursorIndexOfKrTargetColor)) {
          _tmpKr_target_color = null;
        } else {
          _tmpKr_target_color = _cursor.getString(_cursorIndexOfKrTargetColor);
        }
        final String _tmpKr_target_begin_date;
        if (_cursor.isNull(_cursorIndexOfKrTargetBeginDate)) {
          _tmpKr_target_begin_date = null;
        } else {
          _tmpKr_target_begin_date = _cursor.getString(_cursorIndexOfKrTargetBeginDate);
        }
        final String _tmpKr_target_end_date;
        if (_cursor.isNull(_cursorIndexOfKrTargetEndDate)) {
          _tmpKr_target_end_date = null;
        } else {
          _tmpKr_target_end_date = _cursor.getString(_cursorIndexOfKrTargetEndDate);
        }
        // All fourteen fields are filled here, unlike the files-only queries below, which pass
        // null for the six joined fields.
        _item = new FileTbBean(_tmpFile_uuid,_tmpKr_uuid,_tmpFile_type,_tmpUrl,_tmpFilename,_tmpFile_size,_tmpCreate_time,_tmpUpdate_time,_tmpKr_title,_tmpKr_target_uuid,_tmpKr_target_title,_tmpKr_target_color,_tmpKr_target_begin_date,_tmpKr_target_end_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The list form of the joined query. For ["k1","k2"] the WHERE becomes "f.kr_uuid in(?,?)",
   * _argCount is 2, and the values are bound at 1 and 2. Rows still come oldest first. An empty
   * list gives "in()" and an empty result.
   */
  @Override
  public List<FileTbBean> selectFileDataByKrUuid(final List<String> kr_uuid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select f.*,k.title as kr_title,tg.title as kr_target_title ,tg.target_uuid as kr_target_uuid,tg.color as kr_target_color,tg.begin_date as kr_target_begin_date,tg.end_date as kr_target_end_date from files f  left join key_result k on f.kr_uuid=k.kr_uuid  left join target tg on k.target_uuid=tg.target_uuid  where f.kr_uuid in(");
    final int _inputSize = kr_uuid.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The ORDER BY is appended after the closing parenthesis so it applies to the whole result,
    // not inside the IN list.
    _stringBuilder.append(")  order by f.create_time asc ");
    final String _sql = _stringBuilder.toString();
    // The pooled query is sized to the element count, because its argument slots must cover every
    // placeholder.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : kr_uuid) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding is finished before the check and the query. Only the cursor work happens inside the
    // try.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "file_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfKrTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_title");
      final int _cursorIndexOfKrTargetTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_title");
      final int _cursorIndexOfKrTargetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_uuid");
      final int _cursorIndexOfKrTargetColor = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_color");
      final int _cursorIndexOfKrTargetBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_begin_date");
      final int _cursorIndexOfKrTargetEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_target_end_date");
      final List<FileTbBean> _result = new ArrayList<FileTbBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileTbBean _item_1;
        final String _tmpFile_uuid;
        if (_cursor.isNull(_cursorIndexOfFileUuid)) {
          _tmpFile_uuid = null;
        } else {
          _tmpFile_uuid = _cursor.getString(_cursorIndexOfFileUuid);
        }
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpFile_type;
        _tmpFile_type = _cursor.getInt(_cursorIndexOfFileType);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpFile_size;
        _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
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
        final String _tmpKr_title;
        if (_cursor.isNull(_cursorIndexOfKrTitle)) {
          _tmpKr_title = null;
        } else {
          _tmpKr_title = _cursor.getString(_cursorIndexOfKrTitle);
        }
        final String _tmpKr_target_uuid;
        if (_cursor.isNull(_cursorIndexOfKrTargetUuid)) {
          _tmpKr_target_uuid = null;
        } else {
          _tmpKr_target_uuid = _cursor.getString(_cursorIndexOfKrTargetUuid);
        }
        final String _tmpKr_target_title;
        if (_cursor.isNull(_cursorIndexOfKrTargetTitle)) {
          _tmpKr_target_title = null;
        } else {
          _tmpKr_target_title = _cursor.getString(_cursorIndexOfKrTargetTitle);
        }
        final String _tmpKr_target_color;
        if (_cursor.isNull(_cursorIndexOfKrTargetColor)) {
          _tmpKr_target_color = null;
        } else {
          _tmpKr_target_color = _cursor.getString(_cursorIndexOfKrTargetColor);
        }
        final String _tmpKr_target_begin_date;
        if (_cursor.isNull(_cursorIndexOfKrTargetBeginDate)) {
          _tmpKr_target_begin_date = null;
        } else {
          _tmpKr_target_begin_date = _cursor.getString(_cursorIndexOfKrTargetBeginDate);
        }
        final String _tmpKr_target_end_date;
        if (_cursor.isNull(_cursorIndexOfKrTargetEndDate)) {
          _tmpKr_target_end_date = null;
        } else {
          _tmpKr_target_end_date = _cursor.getString(_cursorIndexOfKrTargetEndDate);
        }
        _item_1 = new FileTbBean(_tmpFile_uuid,_tmpKr_uuid,_tmpFile_type,_tmpUrl,_tmpFilename,_tmpFile_size,_tmpCreate_time,_tmpUpdate_time,_tmpKr_title,_tmpKr_target_uuid,_tmpKr_target_title,_tmpKr_target_color,_tmpKr_target_begin_date,_tmpKr_target_end_date);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists files with no link: kr_uuid either NULL or an empty string, newest create_time first.
   * Both are tested because rows can be inserted with a null kr_uuid, while the detach updates
   * write an empty string.
   */
  @Override
  public List<FileTbBean> selectFileDataByNoKr() {
    final String _sql = "select * from files where kr_uuid is null or kr_uuid='' order by create_time desc ";
    // Zero arguments are reserved because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "file_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<FileTbBean> _result = new ArrayList<FileTbBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileTbBean _item;
        final String _tmpFile_uuid;
        if (_cursor.isNull(_cursorIndexOfFileUuid)) {
          _tmpFile_uuid = null;
        } else {
          _tmpFile_uuid = _cursor.getString(_cursorIndexOfFileUuid);
        }
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpFile_type;
        _tmpFile_type = _cursor.getInt(_cursorIndexOfFileType);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpFile_size;
        _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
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
        // Only files columns are selected, so the six key_result and target fields are passed as
        // null.
        _item = new FileTbBean(_tmpFile_uuid,_tmpKr_uuid,_tmpFile_type,_tmpUrl,_tmpFilename,_tmpFile_size,_tmpCreate_time,_tmpUpdate_time,null,null,null,null,null,null);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Searches files with no link by filename. The argument goes to LIKE unchanged, so the caller
   * supplies any wildcards. For example, "%plan%" matches any name containing plan, while "plan"
   * matches only that exact name, case-insensitively for ASCII under SQLite's default LIKE.
   */
  @Override
  public List<FileTbBean> selectFileDataByNoKr(final String filename) {
    // The parentheses make the LIKE test apply to both alternatives. Without them, the query would
    // read (LIKE and NULL) or empty, and every row with an empty kr_uuid would be returned
    // whatever its name.
    final String _sql = "select * from files where filename like ? and (kr_uuid is null or kr_uuid='') order by create_time desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null filename binds NULL, and LIKE NULL is never true, so the result is an empty list.
    if (filename == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filename);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "file_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<FileTbBean> _result = new ArrayList<FileTbBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileTbBean _item;
        final String _tmpFile_uuid;
        if (_cursor.isNull(_cursorIndexOfFileUuid)) {
          _tmpFile_uuid = null;
        } else {
          _tmpFile_uuid = _cursor.getString(_cursorIndexOfFileUuid);
        }
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpFile_type;
        _tmpFile_type = _cursor.getInt(_cursorIndexOfFileType);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpFile_size;
        _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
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
        // The linked-record fields stay null here, even though this query returns only files that
        // have no link.
        _item = new FileTbBean(_tmpFile_uuid,_tmpKr_uuid,_tmpFile_type,_tmpUrl,_tmpFilename,_tmpFile_size,_tmpCreate_time,_tmpUpdate_time,null,null,null,null,null,null);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Searches every file by filename, linked or not, newest first. It uses the same LIKE rules as
   * selectFileDataByNoKr(String).
   */
  @Override
  public List<FileTbBean> selectFileDataBySearch(final String filename) {
    // Only files columns are read, so a matching file that is linked still comes back without its
    // key_result or target details.
    final String _sql = "select * from files where filename like ?  order by create_time desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filename == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filename);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "file_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "kr_uuid");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<FileTbBean> _result = new ArrayList<FileTbBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileTbBean _item;
        final String _tmpFile_uuid;
        if (_cursor.isNull(_cursorIndexOfFileUuid)) {
          _tmpFile_uuid = null;
        } else {
          _tmpFile_uuid = _cursor.getString(_cursorIndexOfFileUuid);
        }
        final String _tmpKr_uuid;
        if (_cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpFile_type;
        _tmpFile_type = _cursor.getInt(_cursorIndexOfFileType);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpFile_size;
        _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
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
        // kr_uuid is filled from the row, so a caller can still tell linked from unlinked results,
        // even though titles and dates are null.
        _item = new FileTbBean(_tmpFile_uuid,_tmpKr_uuid,_tmpFile_type,_tmpUrl,_tmpFilename,_tmpFile_size,_tmpCreate_time,_tmpUpdate_time,null,null,null,null,null,null);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts files whose file_type is 1 and which either have an empty-string kr_uuid or reach,
   * through key_result, a target with user_type 1 and is_init 0. A file with a NULL kr_uuid fails
   * both tests, because NULL = '' is not true and its join finds no target.
   */
  @Override
  public int selectImgNum() {
    // count(f.file_uuid) skips rows whose file_uuid is NULL. Filtering on t.user_type in WHERE
    // drops linked files whose target row is missing.
    final String _sql = "select count(f.file_uuid) from files f left join key_result k on f.kr_uuid=k.kr_uuid left join target t on k.target_uuid =t.target_uuid where f.file_type=1 and ( f.kr_uuid ='' or (t.user_type=1 and t.is_init=0) )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY yields exactly one row, so moveToFirst normally succeeds.
      // The 0 branch covers only a cursor that has no row.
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

  /**
   * Applies the same link conditions as selectImgNum but counts file_type other than 1. Together
   * the two counts cover every row with a non-NULL file_type that passes the link test. A NULL
   * file_type would be counted by neither, since != 1 is not true for NULL.
   */
  @Override
  public int selectFileNum() {
    final String _sql = "select count(f.file_uuid) from files f left join key_result k on f.kr_uuid=k.kr_uuid left join target t on k.target_uuid =t.target_uuid where f.file_type!=1 and ( f.kr_uuid ='' or (t.user_type=1 and t.is_init=0) )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column the count query returns.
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
   * Maps a caller-built query in exactly the same way as selectFileList. Missing columns become
   * null, or 0 for file_type and file_size, so a files-only SELECT returns beans with the joined
   * fields empty.
   */
  @Override
  public List<FileTbBean> selectFileTbList(final SupportSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    // As in selectFileList, the query object belongs to the caller and is neither bound nor
    // released here.
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      final int _cursorIndexOfFileUuid = CursorUtil.getColumnIndex(_cursor, "file_uuid");
      final int _cursorIndexOfKrUuid = CursorUtil.getColumnIndex(_cursor, "kr_uuid");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndex(_cursor, "file_type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndex(_cursor, "filename");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(_cursor, "file_size");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(_cursor, "update_time");
      final int _cursorIndexOfKrTitle = CursorUtil.getColumnIndex(_cursor, "kr_title");
      final int _cursorIndexOfKrTargetUuid = CursorUtil.getColumnIndex(_cursor, "kr_target_uuid");
      final int _cursorIndexOfKrTargetTitle = CursorUtil.getColumnIndex(_cursor, "kr_target_title");
      final int _cursorIndexOfKrTargetColor = CursorUtil.getColumnIndex(_cursor, "kr_target_color");
      final int _cursorIndexOfKrTargetBeginDate = CursorUtil.getColumnIndex(_cursor, "kr_target_begin_date");
      final int _cursorIndexOfKrTargetEndDate = CursorUtil.getColumnIndex(_cursor, "kr_target_end_date");
      final List<FileTbBean> _result = new ArrayList<FileTbBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileTbBean _item;
        final String _tmpFile_uuid;
        // A -1 index means the caller's query left out this column. The isNull call after it is
        // skipped.
        if (_cursorIndexOfFileUuid == -1 || _cursor.isNull(_cursorIndexOfFileUuid)) {
          _tmpFile_uuid = null;
        } else {
          _tmpFile_uuid = _cursor.getString(_cursorIndexOfFileUuid);
        }
        final String _tmpKr_uuid;
        if (_cursorIndexOfKrUuid == -1 || _cursor.isNull(_cursorIndexOfKrUuid)) {
          _tmpKr_uuid = null;
        } else {
          _tmpKr_uuid = _cursor.getString(_cursorIndexOfKrUuid);
        }
        final int _tmpFile_type;
        if (_cursorIndexOfFileType == -1) {
          _tmpFile_type = 0;
        } else {
          _tmpFile_type = _cursor.getInt(_cursorIndexOfFileType);
        }
        final String _tmpUrl;
        if (_cursorIndexOfUrl == -1 || _cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpFilename;
        if (_cursorIndexOfFilename == -1 || _cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpFile_size;
        if (_cursorIndexOfFileSize == -1) {
          _tmpFile_size = 0;
        } else {
          _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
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
        // Every field goes through the same by-name lookup, so a caller can select any subset of
        // these fourteen columns.
        _item = new FileTbBean(_tmpFile_uuid,_tmpKr_uuid,_tmpFile_type,_tmpUrl,_tmpFilename,_tmpFile_size,_tmpCreate_time,_tmpUpdate_time,_tmpKr_title,_tmpKr_target_uuid,_tmpKr_target_title,_tmpKr_target_color,_tmpKr_target_begin_date,_tmpKr_target_end_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here, since this method did not acquire the query itself.
      _cursor.close();
    }
  }

  /**
   * Returns an empty list, telling Room that this DAO's columns need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
