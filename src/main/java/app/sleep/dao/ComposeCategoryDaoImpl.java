/*
 * Stores and reads compose categories in sleep_compose_category through one Room database. Inserts
 * and the delete-all use the adapter and shared statement held in public fields, which the insert
 * and delete-all task classes use. getAll maps each row to a DBComposeCategoryVO by column name.
 * insertAll runs the interface's default body inside a Room transaction by way of
 * ComposeCategoryInsertFunction.
 */
package app.sleep.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import com.zentaro.sleep.first.db.vo.DBComposeCategoryVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;

public final class ComposeCategoryDaoImpl implements ComposeCategoryDao {
    public final RoomDatabase __db;
    public final ComposeCategoryInsertAdapter __insertionAdapterOfDBComposeCategoryVO;
    public final ComposeCategoryDeleteAllStatement __preparedStmtOfDeleteAll;

    public ComposeCategoryDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDBComposeCategoryVO = new ComposeCategoryInsertAdapter(roomDatabase);
        this.__preparedStmtOfDeleteAll = new ComposeCategoryDeleteAllStatement(roomDatabase);
    }

    @Override // app.sleep.dao.ComposeCategoryDao
    public final Object insertAll(List<DBComposeCategoryVO> list, Continuation<? super Unit> continuation) {
        // ComposeCategoryInsertFunction calls back into the interface's default insertAll, so that
        // body runs while this transaction is open.
        return RoomDatabaseKt.withTransaction(this.__db, new ComposeCategoryInsertFunction(this, list), continuation);
    }

    @Override // app.sleep.dao.ComposeCategoryDao
    public final Object insert(List<DBComposeCategoryVO> list, Continuation<? super Unit> continuation) {
        // Runs ComposeCategoryInsertTask on Room's transaction dispatcher; the task opens its own
        // transaction around the list insert.
        return CoroutinesRoom.execute(this.__db, true, new ComposeCategoryInsertTask(this, list), continuation);
    }

    public final Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new ComposeCategoryDeleteAllTask(this), continuation);
    }

    @Override // app.sleep.dao.ComposeCategoryDao
    public final Object getAll(Continuation<? super List<DBComposeCategoryVO>> continuation) {
        // Takes no bind arguments; the pooled query is released in the callable's finally block.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM sleep_compose_category", 0);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<DBComposeCategoryVO>>() {
            @Override // java.util.concurrent.Callable
            public final List<DBComposeCategoryVO> call() throws Exception {
                String categoryName;
                Cursor cursor = ComposeCategoryDaoImpl.this.__db.query(statement);
                try {
                    // Columns are looked up by name rather than position, so a change in the
                    // table's column order does not shift values; a missing column throws here.
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int categoryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_name");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    // Sized from the row count, so an empty table gives an empty list rather than
                    // null.
                    ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int categoryId = cursor.getInt(categoryIdIndex);
                        if (cursor.isNull(categoryNameIndex)) {
                            categoryName = null;
                        } else {
                            categoryName = cursor.getString(categoryNameIndex);
                        }
                        // position is read without a null check, so NULL becomes 0.
                        result.add(new DBComposeCategoryVO(categoryId, categoryName, cursor.getInt(positionIndex)));
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
