/*
 * Serves the label table (uuid, name, an is_first_page flag, create time and update time) for the
 * LabelDao interface on one RoomDatabase. Writes use an INSERT OR REPLACE adapter, cached
 * statements for single deletes and for setting is_first_page, and an IN delete built per call,
 * each in its own transaction. Most reads return a list at once. selectLabelAll instead returns an
 * RxJava Observable that re-runs its query whenever Room reports that the label table changed, so
 * writes to label through this database make its observers receive a fresh list.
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

import com.rallarex.okrandroid.db.dao.LabelDao;
import com.rallarex.okrandroid.db.tb.LabelTb;
import com.rallarex.okrandroid.main.bean.FilterBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public final class LabelDaoImpl implements LabelDao {
  public final RoomDatabase database;

  /**
   * Reused by both insert overloads. A row that clashes on a uniqueness constraint is replaced
   * instead of causing an error.
   */
  public final EntityInsertionAdapter<LabelTb> __insertionAdapterOfLabelTb;

  public final SharedSQLiteStatement __preparedStmtOfDeleteLabel;

  /**
   * A cached update with two parameters: the flag first, then the label uuid.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateIsFirstPage;

  public LabelDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfLabelTb = new EntityInsertionAdapter<LabelTb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `label` (`label_uuid`,`name`,`is_first_page`,`create_time`,`update_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LabelTb value) {
        // Binds in the order of the INSERT column list. is_first_page goes to position 3 as an
        // integer and is never NULL, while null strings become SQL NULL.
        if (value.getLabel_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLabel_uuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.is_first_page());
        if (value.getCreate_time() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreate_time());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdate_time());
        }
      }
    };
    this.__preparedStmtOfDeleteLabel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from label where label_uuid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsFirstPage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the flag and parameter 2 is the uuid, matching the two bind positions in
        // updateIsFirstPage.
        final String _query = "update  label set is_first_page=? where label_uuid=?";
        return _query;
      }
    };
  }

  @Override
  public void deleteLabelById(String labelId) {
    // Room's guard against making this blocking call inside a suspending transaction.
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLabel.acquire();
    int _argIndex = 1;
    // A null id binds NULL and matches no row, so nothing is deleted.
    if (labelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, labelId);
    }
    // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls back. The
    // statement is released either way.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      __preparedStmtOfDeleteLabel.release(_stmt);
    }
  }

  @Override
  public void insert(LabelTb labelTb) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.__insertionAdapterOfLabelTb.insert(labelTb);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public Observable<List<LabelTb>> selectLabelAll() {
    // Sorted by create_time descending. The column is text, so the order follows string
    // comparison.
    final String _sql = "select * from label order by create_time desc";
    // The query object is acquired once and reused for every emission, which is why it is released
    // in finalize rather than after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the "label" table and calls the Callable again after each change. No
    // transaction is opened around the read.
    return RxRoom.createObservable(database,false,new String[]{"label"},new Callable<List<LabelTb>>() {
      @Override
      public List<LabelTb> call() throws Exception {
        // Runs once per emission, reusing the same bound query, with no
        // assertNotSuspendingTransaction check on this path.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name on every run. A missing column throws instead
          // of mapping the wrong value.
          final int _cursorIndexOfLabelUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "label_uuid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsFirstPage = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_page");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<LabelTb> _result = new ArrayList<LabelTb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LabelTb _item;
            final String _tmpLabel_uuid;
            if (_cursor.isNull(_cursorIndexOfLabelUuid)) {
              _tmpLabel_uuid = null;
            } else {
              _tmpLabel_uuid = _cursor.getString(_cursorIndexOfLabelUuid);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpIs_first_page;
            _tmpIs_first_page = _cursor.getInt(_cursorIndexOfIsFirstPage);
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
            _item = new LabelTb(_tmpLabel_uuid,_tmpName,_tmpIs_first_page,_tmpCreate_time,_tmpUpdate_time);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run, because the statement must survive for the next
          // emission.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // finalize runs only when the Callable is garbage-collected, so the pooled query returns
        // after the Observable and its Callable are no longer referenced.
        _statement.release();
      }
    });
  }

  @Override
  public List<LabelTb> selectLabelByHome() {
    // Keeps only rows whose is_first_page equals exactly 1, so rows set to 0 or any other value
    // through updateIsFirstPage are left out. The result is ordered by create_time ascending.
    final String _sql = "select * from label where is_first_page=1 order by create_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // The cursor is read immediately and closed in finally together with the query, unlike the
    // Observable path.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfLabelUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "label_uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsFirstPage = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_page");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<LabelTb> _result = new ArrayList<LabelTb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LabelTb _item;
        final String _tmpLabel_uuid;
        if (_cursor.isNull(_cursorIndexOfLabelUuid)) {
          _tmpLabel_uuid = null;
        } else {
          _tmpLabel_uuid = _cursor.getString(_cursorIndexOfLabelUuid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpIs_first_page;
        _tmpIs_first_page = _cursor.getInt(_cursorIndexOfIsFirstPage);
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
        _item = new LabelTb(_tmpLabel_uuid,_tmpName,_tmpIs_first_page,_tmpCreate_time,_tmpUpdate_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FilterBean> selectLabelListByFilter() {
    // The aliases rename label_uuid and name to uuid and title, and every row carries the constant
    // 4 as type.
    final String _sql = "select label_uuid uuid,name title,4 as type from label order by create_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // The indexes are fixed at 0, 1 and 2 because the select lists exactly these three columns.
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfTitle = 1;
      final int _cursorIndexOfType = 2;
      final List<FilterBean> _result = new ArrayList<FilterBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FilterBean _item;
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
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // The last two FilterBean arguments are always null for rows from this query.
        _item = new FilterBean(_tmpUuid,_tmpTitle,_tmpType,null,null);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateIsFirstPage(int is_first_page, String labelId) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsFirstPage.acquire();
    int _argIndex = 1;
    // The flag is bound exactly as given, with no range check, so any int is stored. Only rows set
    // to 1 show up in selectLabelByHome.
    _stmt.bindLong(_argIndex, is_first_page);
    _argIndex = 2;
    // A null labelId binds NULL and updates no row.
    if (labelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, labelId);
    }
    // The update commits only if executeUpdateDelete returns without throwing. The shared
    // statement is released in finally.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      __preparedStmtOfUpdateIsFirstPage.release(_stmt);
    }
  }

  @Override
  public void insert(List<LabelTb> labelTbList) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any row rolls back the earlier
      // rows of the same call.
      this.__insertionAdapterOfLabelTb.insert(labelTbList);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteLabelById(List<String> labelId) {
    this.database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Built per call with one placeholder per id: three ids give "in (?,?,?)". An empty list gives
    // "in ()", which SQLite treats as matching nothing.
    _stringBuilder.append("delete from label where label_uuid in (");
    final int _inputSize = labelId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound from position 1 in list order. A null id binds NULL and matches no row.
    for (String _item : labelId) {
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
   * Returns no type converters, since every label column is bound as text or an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
