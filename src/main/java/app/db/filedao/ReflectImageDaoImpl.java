/*
 * Implements the ReflectImageDao operations on the `reflect_image` table: upserting image rows and
 * deleting every image row for one reflect uuid or a list of them. Writes follow the same pattern
 * as the reflect table's access code. The constructor prepares one insertion adapter and one
 * reusable delete statement shared by all calls, and each write runs in its own transaction on the
 * calling thread.
 */
package app.db.filedao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallarex.okrandroid.db.dao.ReflectImageDao;
import com.rallarex.okrandroid.db.tb.ReflectImageTb;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReflectImageDaoImpl implements ReflectImageDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ReflectImageTb> __insertionAdapterOfReflectImageTb;

  public final SharedSQLiteStatement __preparedStmtOfDeleteReflectImgByReflectUuid;

  public ReflectImageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReflectImageTb = new EntityInsertionAdapter<ReflectImageTb>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE turns a conflicting row into a replacement, so inserting the same
        // image again overwrites it. The bind indexes 1 to 6 follow this column list.
        return "INSERT OR REPLACE INTO `reflect_image` (`reflect_uuid`,`order_by`,`image_url`,`create_time`,`update_time`,`image_size`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReflectImageTb value) {
        if (value.getReflect_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReflect_uuid());
        }
        // order_by and image_size are bound with bindLong and have no null branch, unlike the
        // string columns, so each value is stored as an integer.
        stmt.bindLong(2, value.getOrder_by());
        if (value.getImage_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage_url());
        }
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
        stmt.bindLong(6, value.getImage_size());
      }
    };
    // A shared delete statement is compiled once and reused through acquire and release for every
    // single-uuid delete.
    this.__preparedStmtOfDeleteReflectImgByReflectUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from reflect_image where reflect_uuid=? ";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ReflectImageTb image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReflectImageTb.insert(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ReflectImageTb> imageList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All images in the list are inserted in one transaction, so one failing row rolls back the
      // whole batch.
      __insertionAdapterOfReflectImageTb.insert(imageList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteReflectImgByReflectUuid(final String reflectUuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReflectImgByReflectUuid.acquire();
    int _argIndex = 1;
    // A null uuid binds NULL, which `reflect_uuid = NULL` never matches, so nothing is deleted.
    if (reflectUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, reflectUuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after the transaction ends, so the shared statement is freed even when
      // the delete throws.
      __preparedStmtOfDeleteReflectImgByReflectUuid.release(_stmt);
    }
  }

  @Override
  public void deleteReflectImgByReflectUuid(final List<String> reflectUuidList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from reflect_image where reflect_uuid in (");
    final int _inputSize = reflectUuidList.size();
    // One placeholder per uuid, e.g. two uuids give "in (?,?)". The statement is compiled per call
    // and is not kept for reuse.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding starts at index 1 and advances once per element, keeping the list order aligned with
    // the placeholders.
    for (String _item : reflectUuidList) {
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

  // An empty list, since this table's values need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
