/*
 * Stores and reads the rows that link audio tracks to a compose, all through one Room database.
 * Writes go through the insert adapter and the shared delete statement, which the task classes
 * reach through this object's public fields. Reads join with the audio table to build PlayAudioVO
 * objects. Each suspending method hands its work to Room's coroutine helpers, so callers get the
 * result through the continuation.
 */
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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;

public final class ComposeAudioDaoImpl implements ComposeAudioDao {
    public final RoomDatabase __db;
    /**
     * Shared with ComposeAudioInsertTask, which inserts whole lists through it inside a
     * transaction it opens itself.
     */
    public final ComposeAudioInsertAdapter __insertionAdapterOfDBComposeAudioVO;
    /**
     * Shared with ComposeAudioDeleteAllTask, which acquires the single compiled delete statement
     * and releases it again.
     */
    public final ComposeAudioDeleteAllStatement __preparedStmtOfDeleteAll;

    public ComposeAudioDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDBComposeAudioVO = new ComposeAudioInsertAdapter(roomDatabase);
        this.__preparedStmtOfDeleteAll = new ComposeAudioDeleteAllStatement(roomDatabase);
    }

    /**
     * Wraps the interface's default insertAll body in a Room transaction, so everything that body
     * writes commits or rolls back together. The body is reached through
     * SuspendTransactionFunction with kind 0.
     */
    @Override // app.sleep.dao.ComposeAudioDao
    public final Object insertAll(List<DBComposeAudioVO> list, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new SuspendTransactionFunction(this, list, 0), continuation);
    }

    /**
     * The true flag tells Room the callable writes in a transaction, so it runs on Room's
     * transaction dispatcher rather than on the caller's thread.
     */
    @Override // app.sleep.dao.ComposeAudioDao
    public final Object insert(List<DBComposeAudioVO> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new ComposeAudioInsertTask(this, list), continuation);
    }

    /**
     * Same dispatch as insert, but the task empties the whole table instead of adding rows.
     */
    public final Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new ComposeAudioDeleteAllTask(this), continuation);
    }

    @Override // app.sleep.dao.ComposeAudioDao
    public final Object getAudiosForCompose(int composeId, Continuation<? super List<PlayAudioVO>> continuation) {
        // The inner join drops any link row whose audio_id has no match in sleep_audio. For
        // example, compose 3 linked to audios 5 and 9, where only audio 5 exists, yields one
        // PlayAudioVO.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT ca.audio_id, ca.audio_volume, a.audio_title, a.audio_url FROM sleep_compose_audio as ca INNER JOIN sleep_audio as a ON ca.audio_id = a.audio_id WHERE ca.compose_id = ?", 1);
        statement.bindLong(1, composeId);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<PlayAudioVO>>() {
            @Override // java.util.concurrent.Callable
            public final List<PlayAudioVO> call() throws Exception {
                String audioTitle;
                Cursor cursor = ComposeAudioDaoImpl.this.__db.query(statement);
                try {
                    ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String audioUrl = null;
                        String audioId = cursor.isNull(0) ? null : cursor.getString(0);
                        // Read without a null check, so a NULL volume comes back from the SQLite
                        // cursor as 0.
                        int audioVolume = cursor.getInt(1);
                        if (cursor.isNull(2)) {
                            audioTitle = null;
                        } else {
                            audioTitle = cursor.getString(2);
                        }
                        if (!cursor.isNull(3)) {
                            audioUrl = cursor.getString(3);
                        }
                        // The constructor takes the volume first, then id, title and url, which
                        // differs from the column order in the SELECT.
                        result.add(new PlayAudioVO(audioVolume, audioId, audioTitle, audioUrl));
                    }
                    return result;
                } finally {
                    // The cursor is closed and the pooled query is returned to RoomSQLiteQuery
                    // even when reading a row throws.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
