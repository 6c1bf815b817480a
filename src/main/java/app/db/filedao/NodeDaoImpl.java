/*
 * Maps node rows to and from NodeTb and NodeDetailBean. The constructor builds one insertion
 * adapter and one shared delete statement against __db, and the write methods reuse them. Each
 * NodeTb select binds a pooled query and hands it to queryNodeList, which maps the rows and
 * releases the query. selectNodeDetailById has its own mapping because its self-join adds two
 * parent columns. Each method first has Room check that it is not called from inside a suspending
 * transaction.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallarex.okrandroid.db.dao.NodeDao;
import com.rallarex.okrandroid.db.tb.NodeDetailBean;
import com.rallarex.okrandroid.db.tb.NodeTb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the node table for NodeDao. Every write runs in its own transaction, and every
 * read closes its cursor and releases its query in a finally block.
 */
public final class NodeDaoImpl implements NodeDao {
  /**
   * The database that every statement, query and transaction here runs against; the adapter and
   * shared statement are bound to it in the constructor.
   */
  public final RoomDatabase __db;

  /**
   * Used by both insert overloads. A row with the same node_uuid is replaced in full.
   */
  public final EntityInsertionAdapter<NodeTb> __insertionAdapterOfNodeTb;

  /**
   * Deletes the node and its direct children; the id is bound twice.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteNodeById;

  /**
   * Builds the insert adapter and the shared delete statement once, so each call reuses them
   * instead of rebuilding the SQL.
   */
  public NodeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNodeTb = new EntityInsertionAdapter<NodeTb>(__db) {
      @Override
      public String createQuery() {
        // The ten column names fix placeholder positions 1 to 10, and bind below must use the same
        // order, so adding a column means changing both.
        return "INSERT OR REPLACE INTO `node` (`node_uuid`,`title`,`image_url`,`p_node_uuid`,`create_time`,`update_time`,`is_share`,`permissions`,`user_type`,`can_quit_share`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NodeTb value) {
        // Each text field binds SQL NULL when its getter returns null rather than passing null to
        // bindString; position 1 is node_uuid.
        if (value.getNode_uuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNode_uuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getImage_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage_url());
        }
        if (value.getP_node_uuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getP_node_uuid());
        }
        if (value.getCreate_time() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreate_time());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUpdate_time());
        }
        // The four int fields are always bound, widened to long; they have no null case.
        stmt.bindLong(7, value.is_share());
        stmt.bindLong(8, value.getPermissions());
        stmt.bindLong(9, value.getUser_type());
        stmt.bindLong(10, value.getCan_quit_share());
      }
    };
    this.__preparedStmtOfDeleteNodeById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from node where node_uuid=? or p_node_uuid=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NodeTb contactTb) {
    // Room throws IllegalStateException here when this is called from within a suspending
    // transaction's coroutine context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfNodeTb.insert(contactTb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<NodeTb> contactTbs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction: if any row fails, none of the list is kept. An empty
      // list writes nothing.
      __insertionAdapterOfNodeTb.insert(contactTbs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNodeById(final String nodeUuid) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it is handed back in the finally block so the next
    // call can reuse it, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNodeById.acquire();
    // The same id goes to both placeholders: the node itself and its direct children.
    for (int _argIndex = 1; _argIndex <= 2; _argIndex++) {
      // A null id binds NULL to both slots, and since node_uuid=NULL is never true in SQL, nothing
      // is deleted.
      if (nodeUuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, nodeUuid);
      }
    }
    __db.beginTransaction();
    try {
      // The deleted-row count that executeUpdateDelete returns is not used. For example, a node
      // with two children removes three rows, and grandchildren stay.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNodeById.release(_stmt);
    }
  }

  @Override
  public void deleteNodeById(final List<String> nodeUuids) {
    __db.assertNotSuspendingTransaction();
    // One placeholder per id. An empty list gives "in( )", which deletes nothing.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from node where node_uuid in( ");
    final int _inputSize = nodeUuids.size();
    // For example, three ids produce "delete from node where node_uuid in( ?,?,?)". Unlike the
    // single-id overload, this matches only node_uuid, so children of the listed nodes are kept.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call because the placeholder count depends on the list size, so it
    // cannot use a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in list order; a null entry binds NULL and matches no row.
    for (String _item : nodeUuids) {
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
  public NodeTb selectNodeById(final String nodeUuid) {
    final String _sql = "select *  from node where node_uuid=?";
    // A pooled query with one argument slot; ownership passes to queryNodeList, which releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nodeUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nodeUuid);
    }
    // Only the first row is read. No match gives null.
    final List<NodeTb> _list = queryNodeList(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public NodeDetailBean selectNodeDetailById(final String nodeUuid) {
    // The left join keeps the node even when p_node_uuid is null or points at no row; the parent's
    // title and image_url are renamed so they do not collide with the node's own columns.
    final String _sql = "select n.*,pn.title as p_node_title,pn.image_url as p_node_img  from node n left join node pn on n.p_node_uuid=pn.node_uuid where n.node_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nodeUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nodeUuid);
    }
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // n.* comes first, so its columns are found by name before the two parent aliases.
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfPNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "p_node_uuid");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfPNodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "p_node_title");
      final int _cursorIndexOfPNodeImg = CursorUtil.getColumnIndexOrThrow(_cursor, "p_node_img");
      final NodeDetailBean _result;
      if (_cursor.moveToFirst()) {
        final String _tmpNode_uuid = _cursor.isNull(_cursorIndexOfNodeUuid) ? null : _cursor.getString(_cursorIndexOfNodeUuid);
        final String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
        final String _tmpImage_url = _cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpP_node_uuid = _cursor.isNull(_cursorIndexOfPNodeUuid) ? null : _cursor.getString(_cursorIndexOfPNodeUuid);
        // Unlike queryNodeList, the int columns are read into Integer, so a NULL in the row stays
        // null instead of going through getInt.
        final Integer _tmpIs_share = _cursor.isNull(_cursorIndexOfIsShare) ? null : _cursor.getInt(_cursorIndexOfIsShare);
        final Integer _tmpPermissions = _cursor.isNull(_cursorIndexOfPermissions) ? null : _cursor.getInt(_cursorIndexOfPermissions);
        final Integer _tmpUser_type = _cursor.isNull(_cursorIndexOfUserType) ? null : _cursor.getInt(_cursorIndexOfUserType);
        final Integer _tmpCan_quit_share = _cursor.isNull(_cursorIndexOfCanQuitShare) ? null : _cursor.getInt(_cursorIndexOfCanQuitShare);
        final String _tmpCreate_time = _cursor.isNull(_cursorIndexOfCreateTime) ? null : _cursor.getString(_cursorIndexOfCreateTime);
        final String _tmpUpdate_time = _cursor.isNull(_cursorIndexOfUpdateTime) ? null : _cursor.getString(_cursorIndexOfUpdateTime);
        // The parent columns are null when the node has no parent row.
        final String _tmpP_node_title = _cursor.isNull(_cursorIndexOfPNodeTitle) ? null : _cursor.getString(_cursorIndexOfPNodeTitle);
        final String _tmpP_node_img = _cursor.isNull(_cursorIndexOfPNodeImg) ? null : _cursor.getString(_cursorIndexOfPNodeImg);
        // NodeDetailBean takes the four int fields before the two times, while NodeTb's
        // constructor takes the times first; keep this argument order in step with that
        // constructor.
        _result = new NodeDetailBean(_tmpNode_uuid,_tmpTitle,_tmpImage_url,_tmpP_node_uuid,_tmpIs_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share,_tmpCreate_time,_tmpUpdate_time,_tmpP_node_title,_tmpP_node_img);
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
  public List<NodeTb> selectNodeListAll() {
    // create_time is bound and stored as text, so the ordering follows string comparison of the
    // stored values.
    final String _sql = "select * from node order by create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryNodeList(_statement);
  }

  @Override
  public List<NodeTb> selectNodeListAllByNoShared() {
    // Only rows whose user_type is exactly 1 are returned; any other value, 0 included, is left
    // out.
    final String _sql = "select * from node where user_type=1 order by create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryNodeList(_statement);
  }

  @Override
  public List<NodeTb> selectNodeDataBySearch(final String searchContent) {
    // The text is bound as given, so the caller must add any % or _ wildcards; without them, only
    // titles equal to it (ignoring ASCII case) match. Results come newest first.
    final String _sql = "select * from node where title like ?  order by create_time desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    return queryNodeList(_statement);
  }

  /**
   * Runs a "select *" over node and maps every row to NodeTb, releasing the query afterwards.
   */
  private List<NodeTb> queryNodeList(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop; a missing column throws, so the
      // query must return all ten node columns.
      final int _cursorIndexOfNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "node_uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfPNodeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "p_node_uuid");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfCanQuitShare = CursorUtil.getColumnIndexOrThrow(_cursor, "can_quit_share");
      // Presized to the row count; an empty result gives an empty list, never null.
      final List<NodeTb> _result = new ArrayList<NodeTb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpNode_uuid = _cursor.isNull(_cursorIndexOfNodeUuid) ? null : _cursor.getString(_cursorIndexOfNodeUuid);
        final String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
        final String _tmpImage_url = _cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpP_node_uuid = _cursor.isNull(_cursorIndexOfPNodeUuid) ? null : _cursor.getString(_cursorIndexOfPNodeUuid);
        final String _tmpCreate_time = _cursor.isNull(_cursorIndexOfCreateTime) ? null : _cursor.getString(_cursorIndexOfCreateTime);
        final String _tmpUpdate_time = _cursor.isNull(_cursorIndexOfUpdateTime) ? null : _cursor.getString(_cursorIndexOfUpdateTime);
        // These columns are read with getInt directly, so the NodeTb int fields get no null case.
        final int _tmpIs_share = _cursor.getInt(_cursorIndexOfIsShare);
        final int _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
        final int _tmpUser_type = _cursor.getInt(_cursorIndexOfUserType);
        final int _tmpCan_quit_share = _cursor.getInt(_cursorIndexOfCanQuitShare);
        // Argument order is uuid, title, image, parent, the two times, then the four ints,
        // matching the insert column order.
        _result.add(new NodeTb(_tmpNode_uuid,_tmpTitle,_tmpImage_url,_tmpP_node_uuid,_tmpCreate_time,_tmpUpdate_time,_tmpIs_share,_tmpPermissions,_tmpUser_type,_tmpCan_quit_share));
      }
      return _result;
    } finally {
      _cursor.close();
      // The query was acquired by the caller; releasing it here returns it to Room's pool, so
      // callers must not touch it afterwards.
      _statement.release();
    }
  }

  /**
   * No type converters are needed: every column maps to a String or an int.
   */
  public static List<Class<?>> emptyClasses() {
    return Collections.emptyList();
  }
}
