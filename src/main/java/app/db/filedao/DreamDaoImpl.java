/*
 * Stores and reads DreamTb rows in the SQLite table dream through Room. It inserts or replaces
 * rows, deletes them by uuid, rewrites turn and score, and reads lists, a row count and the lowest
 * and highest turn. Each write runs in its own transaction. Fixed write statements are built once
 * in the constructor and reused through acquire and release, while list-sized statements are built
 * on each call. Each list read binds its arguments, opens a cursor, maps every row to a DreamTb
 * with the same seven-column mapping, then closes the cursor and releases the query in finally.
 * One read instead returns an RxJava Observable that re-runs its sorted query whenever the dream
 * table changes.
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

import com.rallarex.okrandroid.db.dao.DreamDao;
import com.rallarex.okrandroid.db.tb.DreamTb;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance serves one database; the shared statements held below are reused by every call to
 * their methods.
 */
public final class DreamDaoImpl implements DreamDao {
    /**
     * Every statement, query and transaction here runs against this database, and getDatabase
     * hands it to the Observable's callable.
     */
    public final RoomDatabase __db;
    /**
     * Its bind fills the seven placeholders of its INSERT from one DreamTb; insert calls reuse it
     * for single rows and lists.
     */
    public final EntityInsertionAdapter<DreamTb> __insertionAdapterOfDreamTb;
    /**
     * Reusable single-uuid delete; callers must acquire it before binding and release it after
     * use.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteDreamById;
    /**
     * Reusable statement that writes turn and score for one uuid.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateDreamScore;
    /**
     * Reusable statement that zeroes turn and score on every row.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateDreamReset;

    public DreamDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDreamTb = new EntityInsertionAdapter<DreamTb>(__db){
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DreamTb dreamTb) {
                // Bind positions follow the column list in createQuery: 1 uuid, 2 create_time, 3
                // update_time, 4 title, 5 type, 6 turn, 7 score. Null text fields are bound as SQL
                // NULL instead of being passed to bindString.
                if (dreamTb.getUuid() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, dreamTb.getUuid());
                }
                if (dreamTb.getCreate_time() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, dreamTb.getCreate_time());
                }
                if (dreamTb.getUpdate_time() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, dreamTb.getUpdate_time());
                }
                if (dreamTb.getTitle() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, dreamTb.getTitle());
                }
                // type, turn and score are bound as integers with no null branch, unlike the four
                // text fields above.
                supportSQLiteStatement.bindLong(5, dreamTb.getType());
                supportSQLiteStatement.bindLong(6, dreamTb.getTurn());
                supportSQLiteStatement.bindLong(7, dreamTb.getScore());
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that breaks a uniqueness constraint delete the
                // clashing row and write the new one, so the row is overwritten rather than the
                // call failing.
                return "INSERT OR REPLACE INTO `dream` (`uuid`,`create_time`,`update_time`,`title`,`type`,`turn`,`score`) VALUES (?,?,?,?,?,?,?)";
            }
        };

        this.__preparedStmtOfDeleteDreamById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With a single placeholder, the IN list acts as an equality test on uuid.
                return "delete from dream where uuid in( ?)";
            }
        };

        this.__preparedStmtOfUpdateDreamScore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is turn, score, uuid, which differs from the method's
                // parameter order, so updateDreamScore binds positions 1, 2, 3 in that SQL order.
                return "update dream set turn=? ,score=? where uuid=?";
            }
        };

        this.__preparedStmtOfUpdateDreamReset = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so the update touches every row in dream.
                return "update dream set turn=0 ,score=0 ";
            }
        };
    }



    @Override
    public void insert(final DreamTb dreamTb) {
        // Room throws here if the call is made from inside a coroutine-based transaction, before
        // any transaction is opened.
        this.__db.assertNotSuspendingTransaction();
        // The write is wrapped so that endTransaction commits only when setTransactionSuccessful
        // was reached; an exception skips it and the change is rolled back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDreamTb.insert(dreamTb);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(List<DreamTb> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All rows go in one transaction: if the third of three rows throws, the first two are
            // rolled back too.
            this.__insertionAdapterOfDreamTb.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.rallarex.okrandroid.db.dao.DreamDao
    public void deleteDreamById(String uuid) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is taken before binding, and the finally block below releases it
        // even when the delete throws, so later calls can reuse it.
        SupportSQLiteStatement supportSQLiteStatement = this.__preparedStmtOfDeleteDreamById.acquire();
        // A null uuid becomes SQL NULL, and `uuid in (NULL)` is never true in SQL, so such a call
        // deletes nothing.
        if (uuid == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, uuid);
        }
        this.__db.beginTransaction();
        try {
            supportSQLiteStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteDreamById.release(supportSQLiteStatement);
        }
    }


    @Override
    public void deleteDreamById(List<String> list) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("delete from dream where uuid in( ");
        // appendPlaceholders writes one comma-separated "?" per element, e.g. three uuids give
        // "delete from dream where uuid in( ?,?,?)".
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        // Unlike the single-uuid form, this statement is compiled fresh on each call because its
        // placeholder count depends on the list size.
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        Iterator<String> it = list.iterator();
        // SQLite parameters start at 1, so the element at list index k goes to position k+1; ["a",
        // null, "c"] binds 1="a", 2=NULL, 3="c".
        int i = 1;
        while (it.hasNext()) {
            String next = it.next();
            if (next == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindString(i, next);
            }
            i++;
        }
        // Binding is finished before the transaction opens; only executing the delete runs inside
        // it.
        this.__db.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.rallarex.okrandroid.db.dao.DreamDao
    public void updateDreamScore(String uuid, int turn, int score) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.__preparedStmtOfUpdateDreamScore.acquire();
        // Positions follow the SQL text: turn at 1, score at 2, uuid at 3. For example ("u1", 2,
        // 5) writes turn=2, score=5 where uuid="u1".
        supportSQLiteStatement.bindLong(1, turn);
        supportSQLiteStatement.bindLong(2, score);
        // A null uuid is bound as NULL, and `uuid=NULL` matches no row, so nothing is updated.
        if (uuid == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, uuid);
        }
        this.__db.beginTransaction();
        try {
            supportSQLiteStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateDreamScore.release(supportSQLiteStatement);
        }
    }

    @Override // com.rallarex.okrandroid.db.dao.DreamDao
    public void updateDreamReset() {
        this.__db.assertNotSuspendingTransaction();
        // No arguments to bind; the statement is acquired and released around a single execute.
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateDreamReset.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateDreamReset.release(acquire);
        }
    }

    @Override // com.rallarex.okrandroid.db.dao.DreamDao
    public List<DreamTb> selectDreamList() {
        // The second argument is the number of bind arguments, zero here because the SQL has no
        // placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from dream order by create_time desc", 0);
        this.__db.assertNotSuspendingTransaction();
        // The cursor is read directly, not copied into memory first, and no cancellation signal is
        // passed.
        Cursor query2 = DBUtil.query(this.__db, query, false, null);
        try {
            // Column positions are looked up once before the loop; a missing column throws here
            // instead of producing wrong values later.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "uuid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "create_time");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "update_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "title");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "type");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "turn");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "score");
            // Capacity is the row count, so the list does not grow while rows are added.
            ArrayList<DreamTb> arrayList = new ArrayList<>(query2.getCount());
            while (query2.moveToNext()) {
                // Each text column becomes null when the stored value is SQL NULL; type, turn and
                // score are read with getInt, in the same order as the DreamTb constructor
                // arguments.
                arrayList.add(new DreamTb(query2.isNull(columnIndexOrThrow) ? null : query2.getString(columnIndexOrThrow), query2.isNull(columnIndexOrThrow2) ? null : query2.getString(columnIndexOrThrow2), query2.isNull(columnIndexOrThrow3) ? null : query2.getString(columnIndexOrThrow3), query2.isNull(columnIndexOrThrow4) ? null : query2.getString(columnIndexOrThrow4), query2.getInt(columnIndexOrThrow5), query2.getInt(columnIndexOrThrow6), query2.getInt(columnIndexOrThrow7)));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query object is released, on both the normal return
            // and an exception.
            query2.close();
            query.release();
        }
    }

    @Override
    public List<DreamTb> selectDreamListByID(List<String> uuids) {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("select * from dream where uuid in (");
        // An empty list adds no placeholders, giving "in ()" with zero arguments.
        int size = uuids.size();
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(") ");
        // The argument count equals the number of placeholders just appended, one per uuid.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size + 0);
        int i = 1;
        // Positions start at 1, as in the list delete, and null elements are bound as NULL and so
        // match no row.
        for (String next : uuids) {
            if (next == null) {
                acquire.bindNull(i);
            } else {
                acquire.bindString(i, next);
            }
            i++;
        }
        // The check comes after binding but before the query runs, so a call from a suspending
        // transaction fails before touching the database.
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uuid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "create_time");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "update_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "turn");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "score");
            ArrayList<DreamTb> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new DreamTb(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // com.rallarex.okrandroid.db.dao.DreamDao
    public List<DreamTb> selectDreamSortResult() {
        // Highest score first, ties broken by title A to Z, then newest create_time. Scores 5 "b",
        // 5 "a", 3 "c" come back as a, b, c.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from dream order by score desc, title asc, create_time desc", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query2 = DBUtil.query(this.__db, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "uuid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "create_time");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "update_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "title");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "type");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "turn");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "score");
            ArrayList<DreamTb> arrayList = new ArrayList<>(query2.getCount());
            while (query2.moveToNext()) {
                arrayList.add(new DreamTb(query2.isNull(columnIndexOrThrow) ? null : query2.getString(columnIndexOrThrow), query2.isNull(columnIndexOrThrow2) ? null : query2.getString(columnIndexOrThrow2), query2.isNull(columnIndexOrThrow3) ? null : query2.getString(columnIndexOrThrow3), query2.isNull(columnIndexOrThrow4) ? null : query2.getString(columnIndexOrThrow4), query2.getInt(columnIndexOrThrow5), query2.getInt(columnIndexOrThrow6), query2.getInt(columnIndexOrThrow7)));
            }
            return arrayList;
        } finally {
            query2.close();
            query.release();
        }
    }

    @Override
    public List<DreamTb> selectReViewDream() {
        // Rows with a negative score are left out; the rest come back lowest turn first, and
        // within a turn by oldest create_time.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from dream where  score>=0 order by turn asc, create_time asc", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query2 = DBUtil.query(this.__db, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "uuid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "create_time");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "update_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "title");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "type");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "turn");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "score");
            ArrayList<DreamTb> arrayList = new ArrayList<>(query2.getCount());
            while (query2.moveToNext()) {
                arrayList.add(new DreamTb(query2.isNull(columnIndexOrThrow) ? null : query2.getString(columnIndexOrThrow), query2.isNull(columnIndexOrThrow2) ? null : query2.getString(columnIndexOrThrow2), query2.isNull(columnIndexOrThrow3) ? null : query2.getString(columnIndexOrThrow3), query2.isNull(columnIndexOrThrow4) ? null : query2.getString(columnIndexOrThrow4), query2.getInt(columnIndexOrThrow5), query2.getInt(columnIndexOrThrow6), query2.getInt(columnIndexOrThrow7)));
            }
            return arrayList;
        } finally {
            query2.close();
            query.release();
        }
    }

    @Override // com.rallarex.okrandroid.db.dao.DreamDao
    public List<DreamTb> selectReViewDream(int turn) {
        // The turn test is strict: turn=3 returns rows with turn 0, 1 or 2 (and score at least 0),
        // never turn 3.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from dream where turn<? and score>=0 order by turn asc, create_time asc", 1);
        query.bindLong(1, turn);
        this.__db.assertNotSuspendingTransaction();
        Cursor query2 = DBUtil.query(this.__db, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "uuid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "create_time");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "update_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "title");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "type");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "turn");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "score");
            ArrayList<DreamTb> arrayList = new ArrayList<>(query2.getCount());
            while (query2.moveToNext()) {
                arrayList.add(new DreamTb(query2.isNull(columnIndexOrThrow) ? null : query2.getString(columnIndexOrThrow), query2.isNull(columnIndexOrThrow2) ? null : query2.getString(columnIndexOrThrow2), query2.isNull(columnIndexOrThrow3) ? null : query2.getString(columnIndexOrThrow3), query2.isNull(columnIndexOrThrow4) ? null : query2.getString(columnIndexOrThrow4), query2.getInt(columnIndexOrThrow5), query2.getInt(columnIndexOrThrow6), query2.getInt(columnIndexOrThrow7)));
            }
            return arrayList;
        } finally {
            query2.close();
            query.release();
        }
    }

    @Override // com.rallarex.okrandroid.db.dao.DreamDao
    public Observable<List<DreamTb>> selectReViewDreamResult() {
        // This query object is created once and reused by every run of the callable, so call()
        // does not release it.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from dream order by score desc, title asc, create_time desc", 0);
        // RxRoom runs the callable and emits its list, then runs it again and emits a new list
        // each time the dream table is invalidated; false means the query is not wrapped in a
        // transaction.
        return RxRoom.createObservable(this.__db, false, new String[]{"dream"}, new Callable<List<DreamTb>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<DreamTb> call() throws Exception {
                // The database is reached through the static accessor rather than the field
                // directly; the same sort order as selectDreamSortResult applies.
                Cursor cursor = DBUtil.query(DreamDaoImpl.getDatabase(DreamDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "turn");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "score");
                    ArrayList<DreamTb> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new DreamTb(cursor.isNull(columnIndexOrThrow) ? null : cursor.getString(columnIndexOrThrow), cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2), cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3), cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4), cursor.getInt(columnIndexOrThrow5), cursor.getInt(columnIndexOrThrow6), cursor.getInt(columnIndexOrThrow7)));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed per run; the query stays bound for the next
                    // re-run.
                    cursor.close();
                }
            }
        });
    }

    @Override // com.rallarex.okrandroid.db.dao.DreamDao
    public List<DreamTb> selectKrListByType(int type) {
        // Only rows whose type equals the argument are returned, newest create_time first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from dream where type=? order by create_time desc", 1);
        query.bindLong(1, type);
        this.__db.assertNotSuspendingTransaction();
        Cursor query2 = DBUtil.query(this.__db, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "uuid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "create_time");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "update_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "title");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "type");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "turn");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "score");
            ArrayList<DreamTb> arrayList = new ArrayList<>(query2.getCount());
            while (query2.moveToNext()) {
                arrayList.add(new DreamTb(query2.isNull(columnIndexOrThrow) ? null : query2.getString(columnIndexOrThrow), query2.isNull(columnIndexOrThrow2) ? null : query2.getString(columnIndexOrThrow2), query2.isNull(columnIndexOrThrow3) ? null : query2.getString(columnIndexOrThrow3), query2.isNull(columnIndexOrThrow4) ? null : query2.getString(columnIndexOrThrow4), query2.getInt(columnIndexOrThrow5), query2.getInt(columnIndexOrThrow6), query2.getInt(columnIndexOrThrow7)));
            }
            return arrayList;
        } finally {
            query2.close();
            query.release();
        }
    }

    @Override // com.rallarex.okrandroid.db.dao.DreamDao
    public int selectMaxTurn() {
        // max ignores rows with a negative score, the same filter the review lists use, so the
        // result bounds the turns those lists can return.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select max(turn) as turn from dream where score>=0", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query2 = DBUtil.query(this.__db, query, false, null);
        try {
            // Column 0 is the single aggregate value; if the cursor has no first row the method
            // returns 0.
            if (query2.moveToFirst()) {
                return query2.getInt(0);
            }
            return 0;
        } finally {
            query2.close();
            query.release();
        }
    }

    @Override // com.rallarex.okrandroid.db.dao.DreamDao
    public int selectMinTurn() {
        // Mirrors selectMaxTurn with min over the same score>=0 rows.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select min(turn) as turn from dream where score>=0", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query2 = DBUtil.query(this.__db, query, false, null);
        try {
            if (query2.moveToFirst()) {
                return query2.getInt(0);
            }
            return 0;
        } finally {
            query2.close();
            query.release();
        }
    }

    @Override // com.rallarex.okrandroid.db.dao.DreamDao
    public int selectDreamNum() {
        // Counts every row, including those with a negative score that the turn queries skip.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select COUNT(*) from dream ", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query2 = DBUtil.query(this.__db, query, false, null);
        try {
            if (query2.moveToFirst()) {
                return query2.getInt(0);
            }
            return 0;
        } finally {
            query2.close();
            query.release();
        }
    }

    // Gives the observable's query callable access to the database.
    public static RoomDatabase getDatabase(DreamDaoImpl dao) {
        return dao.__db;
    }

    /**
     * All mapped fields are strings or ints bound directly, so no type converters are listed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
