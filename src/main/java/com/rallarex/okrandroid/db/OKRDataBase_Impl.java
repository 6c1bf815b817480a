/*
 * Implements the app's Room database: it declares fifteen SQLite tables, checks an existing
 * database file against that schema, and hands out fifteen lazily built DAO objects.
 * createOpenHelper wraps a set of schema callbacks in a RoomOpenHelper, and the resulting helper
 * is what RoomDatabase uses to reach the file; those callbacks create, drop, validate and open the
 * tables. The same fifteen table names recur in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so a table added or renamed in one place has to
 * change in all five. Each DAO getter caches its instance in a volatile field shared by every
 * thread using this database object.
 */
package com.rallarex.okrandroid.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.rallarex.okrandroid.db.dao.CalendarEventDao;
import com.rallarex.okrandroid.db.dao.DreamDao;
import com.rallarex.okrandroid.db.dao.FileDao;
import com.rallarex.okrandroid.db.dao.FocusChildDao;
import com.rallarex.okrandroid.db.dao.FocusDao;
import com.rallarex.okrandroid.db.dao.KrDao;
import com.rallarex.okrandroid.db.dao.LabelDao;
import com.rallarex.okrandroid.db.dao.NodeDao;
import com.rallarex.okrandroid.db.dao.ReflectDao;
import com.rallarex.okrandroid.db.dao.ReflectImageDao;
import com.rallarex.okrandroid.db.dao.ReplayDao;
import com.rallarex.okrandroid.db.dao.ScoreLogDao;
import com.rallarex.okrandroid.db.dao.TargetDao;
import com.rallarex.okrandroid.db.dao.TodoDao;
import com.rallarex.okrandroid.db.dao.TodoLabelRefDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.filedao.CalendarEventDaoImpl;
import app.db.filedao.DreamDaoImpl;
import app.db.filedao.FileDaoImpl;
import app.db.filedao.FocusChildDaoImpl;
import app.db.filedao.FocusDaoImpl;
import app.db.filedao.KrDaoImpl;
import app.db.filedao.LabelDaoImpl;
import app.db.filedao.NodeDaoImpl;
import app.db.filedao.ReflectDaoImpl;
import app.db.filedao.ReflectImageDaoImpl;
import app.db.filedao.ReplayDaoImpl;
import app.db.filedao.ScoreLogDaoImpl;
import app.db.filedao.TargetDaoImpl;
import app.db.filedao.TodoDaoImpl;
import app.db.filedao.TodoLabelRefDaoImpl;

/**
 * The unchecked and deprecation warnings are silenced for the whole class. The class is final, so
 * the table lists and DAO caches below cannot be changed through a subclass.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OKRDataBase_Impl extends OKRDataBase {
  // Holds the KrDao returned by krDao(). It is null until that getter first runs, and it is
  // volatile so that a value written under the lock is seen by other threads that read it without
  // locking.
  public volatile KrDao krDao;

  // Cache behind nodeDao(), filled with a NodeDaoImpl on the first call. Reading this public field
  // directly instead of calling the getter can yield null.
  public volatile NodeDao nodeDao;

  // Cache behind reflectDao(). It is set once to a ReflectDaoImpl and then returned unchanged for
  // the life of this database object.
  public volatile ReflectDao reflectDao;

  // Cache behind reflectImgDao(), whose name differs from this field's. It holds a
  // ReflectImageDaoImpl once that getter has run.
  public volatile ReflectImageDao reflectImageDao;

  // Cache behind replayDao(). It holds a ReplayDaoImpl after the first request and is never reset.
  public volatile ReplayDao replayDao;

  // Cache behind scoreDao(), not behind a method named after this field. It holds a
  // ScoreLogDaoImpl once built.
  public volatile ScoreLogDao scoreLogDao;

  // Cache behind targetDao(). It holds a TargetDaoImpl constructed with this database as its
  // argument.
  public volatile TargetDao targetDao;

  public volatile TodoDao todoDao;

  // Cache behind dreamDao(). It holds a DreamDaoImpl after the first call.
  public volatile DreamDao dreamDao;

  // Cache behind labelDao(). It holds a LabelDaoImpl after the first call.
  public volatile LabelDao labelDao;

  public volatile TodoLabelRefDao todoLabelRefDao;

  // Cache behind fileDao(). It holds a FileDaoImpl once built.
  public volatile FileDao fileDao;

  // Cache behind calendarEventDao(). It holds a CalendarEventDaoImpl once built.
  public volatile CalendarEventDao calendarEventDao;

  // Cache behind focusDao(). It holds a FocusDaoImpl once built.
  public volatile FocusDao focusDao;

  // Cache behind focusChildDao(). It holds a FocusChildDaoImpl once built.
  public volatile FocusChildDao focusChildDao;

  // Builds the SupportSQLiteOpenHelper that Room uses for every connection. The schema callbacks
  // are wrapped in a RoomOpenHelper, placed in a configuration with the caller's context and
  // database name, and passed to the factory carried by the DatabaseConfiguration. Which SQLite
  // implementation is used is therefore decided by the builder's factory, not by this class.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(5) declares schema version 5. RoomOpenHelper compares that version, and the first
    // of the two hash strings passed after the delegate, with what the file stores, and then runs
    // createAllTables, migrations or dropAllTables as needed. That first hash is the same literal
    // that createAllTables writes into room_master_table, so the two must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Runs on a fresh file and again after a destructive reset. Each statement uses IF NOT
      // EXISTS, so a table that already exists is left alone instead of raising an error. Types,
      // NOT NULL flags, keys and defaults here must match the TableInfo built in onValidateSchema,
      // or validation fails right after creation.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only weight and evalu_type have DEFAULT 1; the "1" defaults in the key_result validation
        // entries mirror this. All other columns are NOT NULL with no default, so an insert must
        // supply each of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `key_result` (`kr_uuid` TEXT NOT NULL, `target_uuid` TEXT NOT NULL, `title` TEXT NOT NULL, `start_score` INTEGER NOT NULL, `end_score` INTEGER NOT NULL, `remark` TEXT NOT NULL, `files` TEXT NOT NULL, `weight` INTEGER NOT NULL DEFAULT 1, `evalu_type` INTEGER NOT NULL DEFAULT 1, `create_time` TEXT NOT NULL, `update_time` TEXT NOT NULL, PRIMARY KEY(`kr_uuid`))");
        // Keyed by node_uuid. p_node_uuid is a plain TEXT column with no foreign key, so SQLite
        // itself does not check that it names an existing node row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `node` (`node_uuid` TEXT NOT NULL, `title` TEXT NOT NULL, `image_url` TEXT NOT NULL, `p_node_uuid` TEXT NOT NULL, `create_time` TEXT NOT NULL, `update_time` TEXT NOT NULL, `is_share` INTEGER NOT NULL, `permissions` INTEGER NOT NULL, `user_type` INTEGER NOT NULL, `can_quit_share` INTEGER NOT NULL, PRIMARY KEY(`node_uuid`))");
        // All three content columns are NOT NULL, so each must be written as a non-null string
        // even when one variant is not needed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reflect` (`reflect_uuid` TEXT NOT NULL, `target_uuid` TEXT NOT NULL, `content` TEXT NOT NULL, `content_h5` TEXT NOT NULL, `content_h5_noimg` TEXT NOT NULL, `belong_time` TEXT NOT NULL, `create_time` TEXT NOT NULL, `update_time` TEXT NOT NULL, PRIMARY KEY(`reflect_uuid`))");
        // Composite key (reflect_uuid, order_by): one reflect_uuid can own many rows with
        // different order_by values, but inserting the same pair twice, for example ('r1', 0) and
        // ('r1', 0), is a primary-key conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reflect_image` (`reflect_uuid` TEXT NOT NULL, `order_by` INTEGER NOT NULL, `image_url` TEXT NOT NULL, `create_time` TEXT NOT NULL, `update_time` TEXT NOT NULL, `image_size` INTEGER NOT NULL, PRIMARY KEY(`reflect_uuid`, `order_by`))");
        // kr_score is declared TEXT, unlike the INTEGER score columns in other tables, so whatever
        // it holds is stored and validated as a string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `replay` (`replay_uuid` TEXT NOT NULL, `target_uuid` TEXT NOT NULL, `stars` INTEGER NOT NULL, `kr_score` TEXT NOT NULL, `brightened_dot` TEXT NOT NULL, `deficiency` TEXT NOT NULL, `law` TEXT NOT NULL, `action` TEXT NOT NULL, `belong_time` TEXT NOT NULL, `create_time` TEXT NOT NULL, `update_time` TEXT NOT NULL, PRIMARY KEY(`replay_uuid`))");
        // Each row is keyed by its own score_uuid, so any number of rows may share a kr_uuid or
        // belong_uuid. score and type are SQLite INTEGERs, which hold up to 64-bit values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `score_log` (`score_uuid` TEXT NOT NULL, `belong_uuid` TEXT NOT NULL, `kr_uuid` TEXT NOT NULL, `score` INTEGER NOT NULL, `type` INTEGER NOT NULL, `belong_time` TEXT NOT NULL, `create_time` TEXT NOT NULL, PRIMARY KEY(`score_uuid`))");
        // The widest table, with 18 columns, all NOT NULL and none with a default. The flag-like
        // is_* columns and permissions are stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `target` (`target_uuid` TEXT NOT NULL, `title` TEXT NOT NULL, `node_uuid` TEXT NOT NULL, `begin_date` TEXT NOT NULL, `end_date` TEXT NOT NULL, `remark` TEXT NOT NULL, `files` TEXT NOT NULL, `is_weight` INTEGER NOT NULL, `color` TEXT NOT NULL, `is_share` INTEGER NOT NULL, `permissions` INTEGER NOT NULL, `user_type` INTEGER NOT NULL, `can_quit_share` INTEGER NOT NULL, `is_mark` INTEGER NOT NULL, `kr_order_by` TEXT NOT NULL, `create_time` TEXT NOT NULL, `update_time` TEXT NOT NULL, `is_init` INTEGER NOT NULL, PRIMARY KEY(`target_uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `todo` (`todo_uuid` TEXT NOT NULL, `title` TEXT NOT NULL, `score` INTEGER NOT NULL, `kr_uuid` TEXT NOT NULL, `is_finish` INTEGER NOT NULL, `begin_time` TEXT NOT NULL, `end_time` TEXT NOT NULL, `alarms` TEXT NOT NULL, `is_recurrence` INTEGER NOT NULL, `remark` TEXT NOT NULL, `create_time` TEXT NOT NULL, `update_time` TEXT NOT NULL, PRIMARY KEY(`todo_uuid`))");
        // update_time here is the only column in the whole schema that accepts NULL; its
        // validation entry carries notNull=false to match. The key column is named uuid rather
        // than following the *_uuid naming of the other tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dream` (`uuid` TEXT NOT NULL, `create_time` TEXT NOT NULL, `update_time` TEXT, `title` TEXT NOT NULL, `type` INTEGER NOT NULL, `turn` INTEGER NOT NULL, `score` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Keyed by label_uuid. Nothing here makes name unique, so two labels may share a name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `label` (`label_uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `is_first_page` INTEGER NOT NULL, `create_time` TEXT NOT NULL, `update_time` TEXT NOT NULL, PRIMARY KEY(`label_uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `todo_label_ref` (`todo_uuid` TEXT NOT NULL, `label_uuid` TEXT NOT NULL, PRIMARY KEY(`todo_uuid`, `label_uuid`))");
        // The table is named `files`, which is also the name of a TEXT column in key_result and
        // target. The backticks quote the identifier, so each use is read as intended.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`file_uuid` TEXT NOT NULL, `kr_uuid` TEXT NOT NULL, `file_type` INTEGER NOT NULL, `url` TEXT NOT NULL, `filename` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `create_time` TEXT NOT NULL, `update_time` TEXT NOT NULL, PRIMARY KEY(`file_uuid`))");
        // Holds both begin_time/end_time and begin_date/end_date, plus two separate rule columns.
        // All thirteen columns are NOT NULL, including the rule columns, which must therefore hold
        // a non-null string even for a non-recurring event.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendar_event` (`event_uuid` TEXT NOT NULL, `kr_uuid` TEXT NOT NULL, `title` TEXT NOT NULL, `begin_time` TEXT NOT NULL, `end_time` TEXT NOT NULL, `recurrence_rule` TEXT NOT NULL, `r_rule` TEXT NOT NULL, `remark` TEXT NOT NULL, `is_all_day` INTEGER NOT NULL, `begin_date` TEXT NOT NULL, `end_date` TEXT NOT NULL, `create_time` TEXT NOT NULL, `update_time` TEXT NOT NULL, PRIMARY KEY(`event_uuid`))");
        // The smallest entity table: a key, a title and two timestamps.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `focus` (`focus_uuid` TEXT NOT NULL, `title` TEXT NOT NULL, `create_time` TEXT NOT NULL, `update_time` TEXT NOT NULL, PRIMARY KEY(`focus_uuid`))");
        // Composite key (focus_uuid, target_uuid) with a per-pair weight. A target can be in many
        // focus groups, but only once in each.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `focus_child` (`focus_uuid` TEXT NOT NULL, `target_uuid` TEXT NOT NULL, `weight` INTEGER NOT NULL, PRIMARY KEY(`focus_uuid`, `target_uuid`))");
        // Room's bookkeeping table. It is absent from the drop, clear and invalidation lists, so
        // it survives both dropAllTables and clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, overwriting any stored hash
        // instead of adding a second.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e44f71f714c7bc36d1af915017a1d2a3')");
      }

      // Drops all fifteen entity tables, then calls onDestructiveMigration on each registered
      // callback, so listeners run after the tables are gone. Room calls this when it falls back
      // to wiping the schema, and createAllTables then rebuilds it.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `key_result`");
        _db.execSQL("DROP TABLE IF EXISTS `node`");
        _db.execSQL("DROP TABLE IF EXISTS `reflect`");
        _db.execSQL("DROP TABLE IF EXISTS `reflect_image`");
        _db.execSQL("DROP TABLE IF EXISTS `replay`");
        _db.execSQL("DROP TABLE IF EXISTS `score_log`");
        _db.execSQL("DROP TABLE IF EXISTS `target`");
        _db.execSQL("DROP TABLE IF EXISTS `todo`");
        _db.execSQL("DROP TABLE IF EXISTS `dream`");
        _db.execSQL("DROP TABLE IF EXISTS `label`");
        _db.execSQL("DROP TABLE IF EXISTS `todo_label_ref`");
        _db.execSQL("DROP TABLE IF EXISTS `files`");
        _db.execSQL("DROP TABLE IF EXISTS `calendar_event`");
        _db.execSQL("DROP TABLE IF EXISTS `focus`");
        _db.execSQL("DROP TABLE IF EXISTS `focus_child`");
        // mCallbacks may be null; the check skips notification in that case instead of throwing.
        if (mCallbacks != null) {
          // The size is read once, and each callback is called in list order by index.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file. Here it only forwards to each registered
      // callback's onCreate, so those callbacks can act on the freshly created tables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker is set up and before any callback runs, so code
        // reached from either step sees the open database.
        mDatabase = _db;
        // Prepares change tracking on this connection before user callbacks run, so writes made
        // inside an onOpen callback are already tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration runs, DBUtil removes Room's FTS content-sync triggers so they do not
      // fire while migrations alter tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty. createInvalidationTracker declares no shadow (FTS) tables and no views, so
      // nothing needs recreating after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the open file table by table, in the same order as createAllTables, and returns at
      // the first mismatch. The failure message names the table and its entity class and prints
      // both the expected and the found TableInfo. Only when all fifteen tables match does it
      // return a valid result; a false result makes RoomOpenHelper reject the file.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity of 11 equals the column count. Each Column takes the name, SQL
        // type, notNull, primary-key position and default value. Position 0 means the column is
        // not part of the key; 1 and up give its order inside the key. kr_uuid, at position 1, is
        // this table's only key column.
        final HashMap<String, TableInfo.Column> _columnsKeyResult = new HashMap<String, TableInfo.Column>(11);
        _columnsKeyResult.put("kr_uuid", new TableInfo.Column("kr_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyResult.put("target_uuid", new TableInfo.Column("target_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyResult.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyResult.put("start_score", new TableInfo.Column("start_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyResult.put("end_score", new TableInfo.Column("end_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyResult.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyResult.put("files", new TableInfo.Column("files", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is given as the SQL text "1", a string rather than an int, and must match
        // DEFAULT 1 in the CREATE statement.
        _columnsKeyResult.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyResult.put("evalu_type", new TableInfo.Column("evalu_type", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyResult.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyResult.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty: the schema declares no foreign keys and no indices for this table,
        // and the same holds for every table below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeyResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeyResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKeyResult = new TableInfo("key_result", _columnsKeyResult, _foreignKeysKeyResult, _indicesKeyResult);
        // TableInfo.read takes the actual table definition from SQLite for comparison. A table
        // that is missing from the file comes back with no columns, so equals fails and the Found
        // part of the message shows it empty.
        final TableInfo _existingKeyResult = TableInfo.read(_db, "key_result");
        // Example: if key_result had been created without the title column, the expected map holds
        // 11 columns and the found one 10, so this branch returns false and names KRTb.
        if (!_infoKeyResult.equals(_existingKeyResult)) {
          return new RoomOpenHelper.ValidationResult(false, "key_result(com.rallarex.okrandroid.db.tb.KRTb).\n"
                  + " Expected:\n" + _infoKeyResult + "\n"
                  + " Found:\n" + _existingKeyResult);
        }
        // Same check for node: 10 columns, with node_uuid the only key column and every column NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsNode = new HashMap<String, TableInfo.Column>(10);
        _columnsNode.put("node_uuid", new TableInfo.Column("node_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNode.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNode.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNode.put("p_node_uuid", new TableInfo.Column("p_node_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNode.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNode.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNode.put("is_share", new TableInfo.Column("is_share", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNode.put("permissions", new TableInfo.Column("permissions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNode.put("user_type", new TableInfo.Column("user_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNode.put("can_quit_share", new TableInfo.Column("can_quit_share", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNode = new TableInfo("node", _columnsNode, _foreignKeysNode, _indicesNode);
        final TableInfo _existingNode = TableInfo.read(_db, "node");
        if (!_infoNode.equals(_existingNode)) {
          return new RoomOpenHelper.ValidationResult(false, "node(com.rallarex.okrandroid.db.tb.NodeTb).\n"
                  + " Expected:\n" + _infoNode + "\n"
                  + " Found:\n" + _existingNode);
        }
        // Same check for reflect: 8 columns, with reflect_uuid as the single key.
        final HashMap<String, TableInfo.Column> _columnsReflect = new HashMap<String, TableInfo.Column>(8);
        _columnsReflect.put("reflect_uuid", new TableInfo.Column("reflect_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReflect.put("target_uuid", new TableInfo.Column("target_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReflect.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReflect.put("content_h5", new TableInfo.Column("content_h5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReflect.put("content_h5_noimg", new TableInfo.Column("content_h5_noimg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReflect.put("belong_time", new TableInfo.Column("belong_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReflect.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReflect.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReflect = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReflect = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReflect = new TableInfo("reflect", _columnsReflect, _foreignKeysReflect, _indicesReflect);
        final TableInfo _existingReflect = TableInfo.read(_db, "reflect");
        if (!_infoReflect.equals(_existingReflect)) {
          return new RoomOpenHelper.ValidationResult(false, "reflect(com.rallarex.okrandroid.db.tb.ReflectTb).\n"
                  + " Expected:\n" + _infoReflect + "\n"
                  + " Found:\n" + _existingReflect);
        }
        // Positions 1 and 2 make reflect_uuid and order_by the first and second parts of the
        // composite key, matching PRIMARY KEY(`reflect_uuid`, `order_by`) in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsReflectImage = new HashMap<String, TableInfo.Column>(6);
        _columnsReflectImage.put("reflect_uuid", new TableInfo.Column("reflect_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReflectImage.put("order_by", new TableInfo.Column("order_by", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReflectImage.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReflectImage.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReflectImage.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReflectImage.put("image_size", new TableInfo.Column("image_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReflectImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReflectImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReflectImage = new TableInfo("reflect_image", _columnsReflectImage, _foreignKeysReflectImage, _indicesReflectImage);
        final TableInfo _existingReflectImage = TableInfo.read(_db, "reflect_image");
        if (!_infoReflectImage.equals(_existingReflectImage)) {
          return new RoomOpenHelper.ValidationResult(false, "reflect_image(com.rallarex.okrandroid.db.tb.ReflectImageTb).\n"
                  + " Expected:\n" + _infoReflectImage + "\n"
                  + " Found:\n" + _existingReflectImage);
        }
        // Same check for replay: 11 columns. kr_score is expected as TEXT, so a file holding it as
        // INTEGER fails here.
        final HashMap<String, TableInfo.Column> _columnsReplay = new HashMap<String, TableInfo.Column>(11);
        _columnsReplay.put("replay_uuid", new TableInfo.Column("replay_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplay.put("target_uuid", new TableInfo.Column("target_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplay.put("stars", new TableInfo.Column("stars", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplay.put("kr_score", new TableInfo.Column("kr_score", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplay.put("brightened_dot", new TableInfo.Column("brightened_dot", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplay.put("deficiency", new TableInfo.Column("deficiency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplay.put("law", new TableInfo.Column("law", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplay.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplay.put("belong_time", new TableInfo.Column("belong_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplay.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplay.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReplay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReplay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReplay = new TableInfo("replay", _columnsReplay, _foreignKeysReplay, _indicesReplay);
        final TableInfo _existingReplay = TableInfo.read(_db, "replay");
        if (!_infoReplay.equals(_existingReplay)) {
          return new RoomOpenHelper.ValidationResult(false, "replay(com.rallarex.okrandroid.db.tb.ReplayTb).\n"
                  + " Expected:\n" + _infoReplay + "\n"
                  + " Found:\n" + _existingReplay);
        }
        // Same check for score_log: 7 columns, keyed by score_uuid alone.
        final HashMap<String, TableInfo.Column> _columnsScoreLog = new HashMap<String, TableInfo.Column>(7);
        _columnsScoreLog.put("score_uuid", new TableInfo.Column("score_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreLog.put("belong_uuid", new TableInfo.Column("belong_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreLog.put("kr_uuid", new TableInfo.Column("kr_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreLog.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreLog.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreLog.put("belong_time", new TableInfo.Column("belong_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreLog.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScoreLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScoreLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScoreLog = new TableInfo("score_log", _columnsScoreLog, _foreignKeysScoreLog, _indicesScoreLog);
        final TableInfo _existingScoreLog = TableInfo.read(_db, "score_log");
        if (!_infoScoreLog.equals(_existingScoreLog)) {
          return new RoomOpenHelper.ValidationResult(false, "score_log(com.rallarex.okrandroid.db.tb.ScoreLogTb).\n"
                  + " Expected:\n" + _infoScoreLog + "\n"
                  + " Found:\n" + _existingScoreLog);
        }
        // Same check for target: 18 columns, the largest map in this method, with no defaults and
        // no nullable columns.
        final HashMap<String, TableInfo.Column> _columnsTarget = new HashMap<String, TableInfo.Column>(18);
        _columnsTarget.put("target_uuid", new TableInfo.Column("target_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("node_uuid", new TableInfo.Column("node_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("begin_date", new TableInfo.Column("begin_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("end_date", new TableInfo.Column("end_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("files", new TableInfo.Column("files", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("is_weight", new TableInfo.Column("is_weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("is_share", new TableInfo.Column("is_share", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("permissions", new TableInfo.Column("permissions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("user_type", new TableInfo.Column("user_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("can_quit_share", new TableInfo.Column("can_quit_share", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("is_mark", new TableInfo.Column("is_mark", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("kr_order_by", new TableInfo.Column("kr_order_by", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTarget.put("is_init", new TableInfo.Column("is_init", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTarget = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTarget = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTarget = new TableInfo("target", _columnsTarget, _foreignKeysTarget, _indicesTarget);
        final TableInfo _existingTarget = TableInfo.read(_db, "target");
        if (!_infoTarget.equals(_existingTarget)) {
          return new RoomOpenHelper.ValidationResult(false, "target(com.rallarex.okrandroid.db.tb.TargetTb).\n"
                  + " Expected:\n" + _infoTarget + "\n"
                  + " Found:\n" + _existingTarget);
        }
        final HashMap<String, TableInfo.Column> _columnsTodo = new HashMap<String, TableInfo.Column>(12);
        _columnsTodo.put("todo_uuid", new TableInfo.Column("todo_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodo.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodo.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodo.put("kr_uuid", new TableInfo.Column("kr_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodo.put("is_finish", new TableInfo.Column("is_finish", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodo.put("begin_time", new TableInfo.Column("begin_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodo.put("end_time", new TableInfo.Column("end_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodo.put("alarms", new TableInfo.Column("alarms", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodo.put("is_recurrence", new TableInfo.Column("is_recurrence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodo.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodo.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodo.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTodo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTodo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTodo = new TableInfo("todo", _columnsTodo, _foreignKeysTodo, _indicesTodo);
        final TableInfo _existingTodo = TableInfo.read(_db, "todo");
        if (!_infoTodo.equals(_existingTodo)) {
          return new RoomOpenHelper.ValidationResult(false, "todo(com.rallarex.okrandroid.db.tb.TodoTb).\n"
                  + " Expected:\n" + _infoTodo + "\n"
                  + " Found:\n" + _existingTodo);
        }
        // Same check for dream: 7 columns, keyed by the column named uuid.
        final HashMap<String, TableInfo.Column> _columnsDream = new HashMap<String, TableInfo.Column>(7);
        _columnsDream.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDream.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false only here, matching the CREATE statement. If the file had this column
        // as NOT NULL, the comparison would fail and the message would name DreamTb.
        _columnsDream.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDream.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDream.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDream.put("turn", new TableInfo.Column("turn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDream.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDream = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDream = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDream = new TableInfo("dream", _columnsDream, _foreignKeysDream, _indicesDream);
        final TableInfo _existingDream = TableInfo.read(_db, "dream");
        if (!_infoDream.equals(_existingDream)) {
          return new RoomOpenHelper.ValidationResult(false, "dream(com.rallarex.okrandroid.db.tb.DreamTb).\n"
                  + " Expected:\n" + _infoDream + "\n"
                  + " Found:\n" + _existingDream);
        }
        // Same check for label: 5 columns.
        final HashMap<String, TableInfo.Column> _columnsLabel = new HashMap<String, TableInfo.Column>(5);
        _columnsLabel.put("label_uuid", new TableInfo.Column("label_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("is_first_page", new TableInfo.Column("is_first_page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLabel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLabel = new TableInfo("label", _columnsLabel, _foreignKeysLabel, _indicesLabel);
        final TableInfo _existingLabel = TableInfo.read(_db, "label");
        if (!_infoLabel.equals(_existingLabel)) {
          return new RoomOpenHelper.ValidationResult(false, "label(com.rallarex.okrandroid.db.tb.LabelTb).\n"
                  + " Expected:\n" + _infoLabel + "\n"
                  + " Found:\n" + _existingLabel);
        }
        final HashMap<String, TableInfo.Column> _columnsTodoLabelRef = new HashMap<String, TableInfo.Column>(2);
        _columnsTodoLabelRef.put("todo_uuid", new TableInfo.Column("todo_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoLabelRef.put("label_uuid", new TableInfo.Column("label_uuid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTodoLabelRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTodoLabelRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTodoLabelRef = new TableInfo("todo_label_ref", _columnsTodoLabelRef, _foreignKeysTodoLabelRef, _indicesTodoLabelRef);
        final TableInfo _existingTodoLabelRef = TableInfo.read(_db, "todo_label_ref");
        if (!_infoTodoLabelRef.equals(_existingTodoLabelRef)) {
          return new RoomOpenHelper.ValidationResult(false, "todo_label_ref(com.rallarex.okrandroid.db.tb.TodoLabelRefTb).\n"
                  + " Expected:\n" + _infoTodoLabelRef + "\n"
                  + " Found:\n" + _existingTodoLabelRef);
        }
        // Same check for the files table. Its failure message names FileTb, not a class named
        // after the table.
        final HashMap<String, TableInfo.Column> _columnsFiles = new HashMap<String, TableInfo.Column>(8);
        _columnsFiles.put("file_uuid", new TableInfo.Column("file_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("kr_uuid", new TableInfo.Column("kr_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("file_type", new TableInfo.Column("file_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFiles = new TableInfo("files", _columnsFiles, _foreignKeysFiles, _indicesFiles);
        final TableInfo _existingFiles = TableInfo.read(_db, "files");
        if (!_infoFiles.equals(_existingFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "files(com.rallarex.okrandroid.db.tb.FileTb).\n"
                  + " Expected:\n" + _infoFiles + "\n"
                  + " Found:\n" + _existingFiles);
        }
        // Same check for calendar_event: 13 columns, all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCalendarEvent = new HashMap<String, TableInfo.Column>(13);
        _columnsCalendarEvent.put("event_uuid", new TableInfo.Column("event_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvent.put("kr_uuid", new TableInfo.Column("kr_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvent.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvent.put("begin_time", new TableInfo.Column("begin_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvent.put("end_time", new TableInfo.Column("end_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvent.put("recurrence_rule", new TableInfo.Column("recurrence_rule", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvent.put("r_rule", new TableInfo.Column("r_rule", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvent.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvent.put("is_all_day", new TableInfo.Column("is_all_day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvent.put("begin_date", new TableInfo.Column("begin_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvent.put("end_date", new TableInfo.Column("end_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvent.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvent.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendarEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalendarEvent = new TableInfo("calendar_event", _columnsCalendarEvent, _foreignKeysCalendarEvent, _indicesCalendarEvent);
        final TableInfo _existingCalendarEvent = TableInfo.read(_db, "calendar_event");
        if (!_infoCalendarEvent.equals(_existingCalendarEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "calendar_event(com.rallarex.okrandroid.db.tb.CalendarEventTb).\n"
                  + " Expected:\n" + _infoCalendarEvent + "\n"
                  + " Found:\n" + _existingCalendarEvent);
        }
        // Same check for focus: 4 columns.
        final HashMap<String, TableInfo.Column> _columnsFocus = new HashMap<String, TableInfo.Column>(4);
        _columnsFocus.put("focus_uuid", new TableInfo.Column("focus_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocus.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocus.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocus.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFocus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFocus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFocus = new TableInfo("focus", _columnsFocus, _foreignKeysFocus, _indicesFocus);
        final TableInfo _existingFocus = TableInfo.read(_db, "focus");
        if (!_infoFocus.equals(_existingFocus)) {
          return new RoomOpenHelper.ValidationResult(false, "focus(com.rallarex.okrandroid.db.tb.FocusTb).\n"
                  + " Expected:\n" + _infoFocus + "\n"
                  + " Found:\n" + _existingFocus);
        }
        // focus_child has two key columns at positions 1 and 2, plus weight at position 0, which
        // is outside the key.
        final HashMap<String, TableInfo.Column> _columnsFocusChild = new HashMap<String, TableInfo.Column>(3);
        _columnsFocusChild.put("focus_uuid", new TableInfo.Column("focus_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocusChild.put("target_uuid", new TableInfo.Column("target_uuid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFocusChild.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFocusChild = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFocusChild = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFocusChild = new TableInfo("focus_child", _columnsFocusChild, _foreignKeysFocusChild, _indicesFocusChild);
        final TableInfo _existingFocusChild = TableInfo.read(_db, "focus_child");
        if (!_infoFocusChild.equals(_existingFocusChild)) {
          return new RoomOpenHelper.ValidationResult(false, "focus_child(com.rallarex.okrandroid.db.tb.FocusChildTb).\n"
                  + " Expected:\n" + _infoFocusChild + "\n"
                  + " Found:\n" + _existingFocusChild);
        }
        // Reached only after all fifteen comparisons pass, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e44f71f714c7bc36d1af915017a1d2a3", "d76ceb7645c554c55372a443316e8bca");
    // The configuration carries the caller's context, the database name taken from the builder's
    // configuration, and the callback above, so the file opened and the lifecycle hooks both come
    // from here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Creating the helper does not by itself open the file. The callbacks above run when a
    // database is first requested from the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the fifteen tables whose changes Room observers are told about, with no shadow tables
  // and no views, so both maps are empty. A table left off this list would not notify observers
  // when its rows change, so the list must follow the tables in createAllTables.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "key_result","node","reflect","reflect_image","replay","score_log","target","todo","dream","label","todo_label_ref","files","calendar_event","focus","focus_child");
  }

  // Deletes every row from all fifteen tables in one transaction while keeping the tables
  // themselves, then checkpoints and compacts the file.
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes, the checkpoint and VACUUM block on
    // disk I/O.
    super.assertNotMainThread();
    // The writable database is obtained before the transaction starts; the same handle is used for
    // the checkpoint and VACUUM in the finally block.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through RoomDatabase rather than on _db directly, so the
      // invalidation tracker syncs its triggers before the deletes and can notify observers once
      // the transaction ends.
      super.beginTransaction();
      // DELETE without WHERE empties the table but keeps its schema. The order of the fifteen
      // deletes does not matter, because no foreign keys link these tables.
      _db.execSQL("DELETE FROM `key_result`");
      _db.execSQL("DELETE FROM `node`");
      _db.execSQL("DELETE FROM `reflect`");
      _db.execSQL("DELETE FROM `reflect_image`");
      _db.execSQL("DELETE FROM `replay`");
      _db.execSQL("DELETE FROM `score_log`");
      _db.execSQL("DELETE FROM `target`");
      _db.execSQL("DELETE FROM `todo`");
      _db.execSQL("DELETE FROM `dream`");
      _db.execSQL("DELETE FROM `label`");
      _db.execSQL("DELETE FROM `todo_label_ref`");
      _db.execSQL("DELETE FROM `files`");
      _db.execSQL("DELETE FROM `calendar_event`");
      _db.execSQL("DELETE FROM `focus`");
      _db.execSQL("DELETE FROM `focus_child`");
      // Without this call, endTransaction rolls back, so an exception in any DELETE leaves every
      // table as it was.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure, closing the transaction before the file maintenance below.
      super.endTransaction();
      // Forces a full WAL checkpoint so the deletions reach the main database file. The returned
      // cursor is closed at once, since only the side effect is wanted. This step also runs when
      // the deletes failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller wrapped clearAllTables in an outer
      // transaction, VACUUM is skipped, the deletes stand or fall with that outer transaction, and
      // the file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports needing, so Room
  // can check, when the database is built, that the supplied type converters cover them. Each list
  // comes from a static method on the matching Impl class, and those method names differ from
  // class to class; they are called as they stand.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(KrDao.class, KrDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NodeDao.class, NodeDaoImpl.emptyClasses());
    _typeConvertersMap.put(ReflectDao.class, ReflectDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ReflectImageDao.class, ReflectImageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ReplayDao.class, ReplayDaoImpl.getRequiredClasses());
    _typeConvertersMap.put(ScoreLogDao.class, ScoreLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TargetDao.class, TargetDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TodoDao.class, TodoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DreamDao.class, DreamDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LabelDao.class, LabelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TodoLabelRefDao.class, TodoLabelRefDaoImpl.emptyClassList());
    _typeConvertersMap.put(FileDao.class, FileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CalendarEventDao.class, CalendarEventDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FocusDao.class, FocusDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FocusChildDao.class, FocusChildDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are declared, so Room gets an empty set to check against any specs
  // given to the builder.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no auto-migrations. Upgrades from older schema versions rely on whatever migrations or
  // fallback settings were given to the builder.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Lazy creation with a double check. The unlocked read returns a DAO that is already built
  // without taking the lock. Otherwise the second check under synchronized(this) makes sure two
  // racing threads build only one KrDaoImpl, and the volatile field makes the finished object
  // visible to later unlocked reads.
  @Override
  public KrDao krDao() {
    if (krDao != null) {
      return krDao;
    } else {
      // Locks on the database object itself, which every DAO getter in this class shares, so first
      // calls to different getters also wait on one another.
      synchronized(this) {
        if(krDao == null) {
          // The DAO is constructed with this database instance. The assignment happens before the
          // return inside the lock, so the getter cannot hand back null.
          krDao = new KrDaoImpl(this);
        }
        return krDao;
      }
    }
  }

  // Same double-checked pattern as krDao(). After the first call, every caller gets the one
  // NodeDaoImpl.
  @Override
  public NodeDao nodeDao() {
    if (nodeDao != null) {
      return nodeDao;
    } else {
      synchronized(this) {
        if(nodeDao == null) {
          nodeDao = new NodeDaoImpl(this);
        }
        return nodeDao;
      }
    }
  }

  // Returns the single ReflectDaoImpl. Only callers that arrive before it exists enter the
  // synchronized block.
  @Override
  public ReflectDao reflectDao() {
    if (reflectDao != null) {
      return reflectDao;
    } else {
      synchronized(this) {
        if(reflectDao == null) {
          reflectDao = new ReflectDaoImpl(this);
        }
        return reflectDao;
      }
    }
  }

  // Getter for the reflectImageDao field. Its name is declared in OKRDataBase, which this method
  // overrides.
  @Override
  public ReflectImageDao reflectImgDao() {
    if (reflectImageDao != null) {
      return reflectImageDao;
    } else {
      synchronized(this) {
        if(reflectImageDao == null) {
          reflectImageDao = new ReflectImageDaoImpl(this);
        }
        return reflectImageDao;
      }
    }
  }

  // Builds the ReplayDaoImpl at most once, even if several threads ask for it at the same time.
  @Override
  public ReplayDao replayDao() {
    if (replayDao != null) {
      return replayDao;
    } else {
      synchronized(this) {
        if(replayDao == null) {
          replayDao = new ReplayDaoImpl(this);
        }
        return replayDao;
      }
    }
  }

  // Overrides scoreDao() but fills the scoreLogDao field; both names refer to the same
  // ScoreLogDaoImpl.
  @Override
  public ScoreLogDao scoreDao() {
    if (scoreLogDao != null) {
      return scoreLogDao;
    } else {
      synchronized(this) {
        if(scoreLogDao == null) {
          scoreLogDao = new ScoreLogDaoImpl(this);
        }
        return scoreLogDao;
      }
    }
  }

  // Returns the cached TargetDaoImpl, creating it under the shared lock on first use.
  @Override
  public TargetDao targetDao() {
    if (targetDao != null) {
      return targetDao;
    } else {
      synchronized(this) {
        if(targetDao == null) {
          targetDao = new TargetDaoImpl(this);
        }
        return targetDao;
      }
    }
  }

  @Override
  public TodoDao todoDao() {
    if (todoDao != null) {
      return todoDao;
    } else {
      synchronized(this) {
        if(todoDao == null) {
          todoDao = new TodoDaoImpl(this);
        }
        return todoDao;
      }
    }
  }

  // Returns the cached DreamDaoImpl, creating it under the shared lock on first use.
  @Override
  public DreamDao dreamDao() {
    if (dreamDao != null) {
      return dreamDao;
    } else {
      synchronized(this) {
        if(dreamDao == null) {
          dreamDao = new DreamDaoImpl(this);
        }
        return dreamDao;
      }
    }
  }

  // Returns the cached LabelDaoImpl, creating it under the shared lock on first use.
  @Override
  public LabelDao labelDao() {
    if (labelDao != null) {
      return labelDao;
    } else {
      synchronized(this) {
        if(labelDao == null) {
          labelDao = new LabelDaoImpl(this);
        }
        return labelDao;
      }
    }
  }

  @Override
  public TodoLabelRefDao todoLabelDao() {
    if (todoLabelRefDao != null) {
      return todoLabelRefDao;
    } else {
      synchronized(this) {
        if(todoLabelRefDao == null) {
          todoLabelRefDao = new TodoLabelRefDaoImpl(this);
        }
        return todoLabelRefDao;
      }
    }
  }

  // Returns the cached FileDaoImpl, creating it under the shared lock on first use.
  @Override
  public FileDao fileDao() {
    if (fileDao != null) {
      return fileDao;
    } else {
      synchronized(this) {
        if(fileDao == null) {
          fileDao = new FileDaoImpl(this);
        }
        return fileDao;
      }
    }
  }

  // Returns the cached CalendarEventDaoImpl, creating it under the shared lock on first use.
  @Override
  public CalendarEventDao calendarEventDao() {
    if (calendarEventDao != null) {
      return calendarEventDao;
    } else {
      synchronized(this) {
        if(calendarEventDao == null) {
          calendarEventDao = new CalendarEventDaoImpl(this);
        }
        return calendarEventDao;
      }
    }
  }

  // Returns the cached FocusDaoImpl, creating it under the shared lock on first use.
  @Override
  public FocusDao focusDao() {
    if (focusDao != null) {
      return focusDao;
    } else {
      synchronized(this) {
        if(focusDao == null) {
          focusDao = new FocusDaoImpl(this);
        }
        return focusDao;
      }
    }
  }

  // Last of the fifteen getters. Like the rest, it assigns the field inside the lock before
  // returning, so it never returns null.
  @Override
  public FocusChildDao focusChildDao() {
    if (focusChildDao != null) {
      return focusChildDao;
    } else {
      synchronized(this) {
        if(focusChildDao == null) {
          focusChildDao = new FocusChildDaoImpl(this);
        }
        return focusChildDao;
      }
    }
  }
}
