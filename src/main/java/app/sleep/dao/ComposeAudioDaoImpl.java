package app.sleep.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;

import com.zentaro.sleep.first.db.vo.DBComposeAudioVO;
import com.zentaro.sleep.first.player.vo.PlayAudioVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;

/**
 * Room DAO for sleep_compose_audio. insertAll runs the default body in one suspending transaction,
 * while insert writes the list directly through the insertion adapter.
 */
public final class ComposeAudioDaoImpl implements ComposeAudioDao {
    public final RoomDatabase __db;
    public final ComposeAudioInsertAdapter __insertionAdapterOfDBComposeAudioVO;
    public final ComposeAudioDeleteAllStatement __preparedStmtOfDeleteAll;

    public ComposeAudioDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDBComposeAudioVO = new ComposeAudioInsertAdapter(roomDatabase);
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteAll = new ComposeAudioDeleteAllStatement(roomDatabase);
    }

    @Override // app.sleep.dao.ComposeAudioDao
    public final Object insertAll(List<DBComposeAudioVO> list, Continuation<? super Unit> continuation) {
        // Kind 0 selects the compose audio body in SuspendTransactionFunction.
        return RoomDatabaseKt.withTransaction(this.__db, new SuspendTransactionFunction(this, list, 0), continuation);
    }

    @Override // app.sleep.dao.ComposeAudioDao
    public final Object insert(List<DBComposeAudioVO> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new ComposeAudioInsertTask(this, list), continuation);
    }

    public final Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new ComposeAudioDeleteAllTask(this), continuation);
    }

    @Override // app.sleep.dao.ComposeAudioDao
    public final Object getAudiosForCompose(int i, Continuation<? super List<PlayAudioVO>> continuation) {
        // Columns are read by position, so the SELECT order (audio_id, audio_volume, audio_title,
        // audio_url) must match the reads below. The inner join drops compose rows whose audio_id
        // has no sleep_audio row.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT ca.audio_id, ca.audio_volume, a.audio_title, a.audio_url FROM sleep_compose_audio as ca INNER JOIN sleep_audio as a ON ca.audio_id = a.audio_id WHERE ca.compose_id = ?", 1);
        acquire.bindLong(1, i);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<PlayAudioVO>>() {
            @Override // java.util.concurrent.Callable
            public final List<PlayAudioVO> call() throws Exception {
                String string;
                int i2;
                Cursor query = ComposeAudioDaoImpl.this.__db.query(acquire);
                try {
                    // An empty result gives an empty list, never null.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String str = null;
                        // audio_id is read as text even though it is written as a long. Android
                        // cursors return an integer column in decimal form, so 12 becomes "12".
                        String string2 = query.isNull(0) ? null : query.getString(0);
                        int i3 = query.getInt(1);
                        if (query.isNull(2)) {
                            i2 = 3;
                            string = null;
                        } else {
                            string = query.getString(2);
                            i2 = 3;
                        }
                        if (!query.isNull(i2)) {
                            str = query.getString(i2);
                        }
                        // Argument order is volume, id, title, url, which differs from the column
                        // order.
                        arrayList.add(new PlayAudioVO(i3, string2, string, str));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }
}
