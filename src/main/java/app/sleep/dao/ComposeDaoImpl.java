/*
 * Implements the mix queries by hand on Room. Each suspend method hands the Kotlin caller's
 * Continuation to CoroutinesRoom.execute or withTransaction, so the work runs off the calling
 * thread and then resumes the coroutine. The insertion adapter and the shared delete statement are
 * built once and reused by every call, while each read acquires its own query and releases it
 * after the cursor closes.
 */
package app.sleep.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentaro.sleep.first.db.vo.DBComposeVO;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for sleep_compose, the mixes of each category. insertAll runs the default body (delete
 * all, then insert) in one suspending transaction; deleteAll runs ComposeDeleteAllTask over statement.
 */
public final class ComposeDaoImpl implements ComposeDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<DBComposeVO> insertAdapter;
    /**
     * This is one prepared DELETE shared across calls; each use has to acquire it and release it
     * again so later calls can reuse it.
     */
    public final SharedSQLiteStatement statement;

    public ComposeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<DBComposeVO>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row whose compose_id already exists overwrites the old row,
                // so if an id repeats within one list, the last entry wins.
                return "INSERT OR REPLACE INTO `sleep_compose` (`compose_id`,`category_id`,`compose_name`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DBComposeVO entity) {
                statement.bindLong(1, entity.getComposeId());
                statement.bindLong(2, entity.getCategoryId());
                statement.bindString(3, entity.getComposeName());
            }
        };
        this.statement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM sleep_compose";
            }
        };
    }

    /**
     * withTransaction makes the default body's delete and insert atomic: if the insert throws, the
     * delete rolls back and the old mixes stay.
     */
    @Override // app.sleep.dao.ComposeDao
    public Object insertAll(List<DBComposeVO> list, Continuation<? super Unit> continuation) {
        // Kind 1 selects this DAO's body in SuspendTransactionFunction.
        return RoomDatabaseKt.withTransaction(database, new SuspendTransactionFunction(this, list, 1), continuation);
    }

    @Override // app.sleep.dao.ComposeDao
    public Object insert(List<DBComposeVO> list, Continuation<? super Unit> continuation) {
        // true marks this as a write that Room runs in a transaction context.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // When called from insertAll, this transaction nests inside the outer one, and the
                // rows are written only when the outer transaction commits.
                database.beginTransaction();
                try {
                    insertAdapter.insert(list);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.sleep.dao.ComposeDao
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new ComposeDeleteAllTask(this), continuation);
    }

    @Override // app.sleep.dao.ComposeDao
    public Object getRandom(int categoryId, Continuation<? super DBComposeVO> continuation) {
        // ORDER BY RANDOM() with LIMIT 1 picks one of the category's rows, so repeated calls may
        // return the same mix; a category with no rows gives null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sleep_compose WHERE category_id = ? ORDER BY RANDOM() LIMIT 1", 1);
        query.bindLong(1, categoryId);
        return queryFirst(query, continuation);
    }

    @Override // app.sleep.dao.ComposeDao
    public Object getNext(int categoryId, int composeId, Continuation<? super DBComposeVO> continuation) {
        // Mixes after composeId sort first (false before true), then by id: the next one, or the
        // category's first when none follows.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sleep_compose WHERE category_id = ? ORDER BY compose_id <= ?, compose_id LIMIT 1", 2);
        // Example: for mixes 3, 5 and 9 and composeId 5, the keys are 1, 1 and 0, so 9 comes
        // first. For composeId 9 every key is 1, so the id order gives 3. A composeId that is not
        // in the category works the same way.
        query.bindLong(1, categoryId);
        query.bindLong(2, composeId);
        return queryFirst(query, continuation);
    }

    /** The first row of query, or null; the query is released after one run. */
    private Object queryFirst(RoomSQLiteQuery query, Continuation<? super DBComposeVO> continuation) {
        // false means a plain read that is not wrapped in a transaction.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new Callable<DBComposeVO>() {
            @Override
            public DBComposeVO call() {
                Cursor cursor = database.query(query);
                try {
                    // An empty cursor, from a category with no mixes or an unknown id, yields
                    // null.
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    // Columns are looked up by name, so the mapping holds whatever column order
                    // SELECT * returns; a missing column throws.
                    return new DBComposeVO(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "compose_id")),
                            cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "category_id")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "compose_name")));
                } finally {
                    cursor.close();
                    // The released query goes back to Room's shared pool and must not be used
                    // again, which is why each call acquires a fresh one.
                    query.release();
                }
            }
        }, continuation);
    }
}
