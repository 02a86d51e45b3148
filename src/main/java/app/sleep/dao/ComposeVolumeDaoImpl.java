/*
 * Keeps one volume per audio track within a compose in sleep_compose_audio_volume. upsertVolume
 * opens a Room transaction and runs ComposeVolumeUpsertTask, which calls the blocking getVolume
 * and then either insertVolume or updateVolume, so the lookup and the write happen in the same
 * transaction. getVolumesForCompose reads every volume of a compose through Room's coroutine path.
 */
package app.sleep.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentaro.sleep.first.db.vo.DBComposeAudioVolumeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;

public final class ComposeVolumeDaoImpl implements ComposeVolumeDao {
    public final RoomDatabase __db;
    /**
     * Used by insertVolume; its SQL turns a bound id of 0 into NULL.
     */
    public final ComposeVolumeInsertAdapter __insertionAdapterOfDBComposeAudioVolumeVO;
    /**
     * One compiled UPDATE, acquired and released around each updateVolume call.
     */
    public final ComposeVolumeUpdateStatement __preparedStmtOfUpdateVolume;

    public ComposeVolumeDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDBComposeAudioVolumeVO = new ComposeVolumeInsertAdapter(roomDatabase);
        this.__preparedStmtOfUpdateVolume = new ComposeVolumeUpdateStatement(roomDatabase);
    }

    /**
     * Blocking lookup used by ComposeVolumeUpsertTask. It returns the first matching row, or null
     * when no row has both ids; for example, audio 7 in compose 2 with no saved volume gives null.
     */
    public final DBComposeAudioVolumeVO getVolume(int audioId, int composeId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM sleep_compose_audio_volume WHERE audio_id = ? AND compose_id = ? LIMIT 1", 2);
        statement.bindLong(1, audioId);
        statement.bindLong(2, composeId);
        // Room throws here when the current thread carries a suspending transaction's marker yet
        // has no open transaction. Inside upsertVolume's withTransaction block the transaction is
        // open, so the check passes.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = this.__db.query(statement);
        DBComposeAudioVolumeVO volume;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int audioIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_id");
            int audioVolumeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_volume");
            int composeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "compose_id");
            // With LIMIT 1 and moveToFirst, duplicate rows for the same pair still yield a single
            // object.
            if (cursor.moveToFirst()) {
                volume = new DBComposeAudioVolumeVO(cursor.getInt(idIndex), cursor.getInt(audioIdIndex), cursor.getInt(audioVolumeIndex), cursor.getInt(composeIdIndex));
            } else {
                volume = null;
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return volume;
    }

    /**
     * Blocking single-row insert in its own transaction. When nested inside the upsert's
     * withTransaction it joins that outer transaction and commits only when the outer one does.
     */
    public final void insertVolume(DBComposeAudioVolumeVO volume) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDBComposeAudioVolumeVO.insert(volume);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Changes every row matching both ids; when none match, nothing changes and no error is
     * raised. The bind order follows the placeholders: volume, audio id, compose id.
     */
    public final void updateVolume(int volume, int audioId, int composeId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateVolume.acquire();
        statement.bindLong(1, volume);
        statement.bindLong(2, audioId);
        statement.bindLong(3, composeId);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateVolume.release(statement);
        }
    }

    @Override // app.sleep.dao.ComposeVolumeDao
    public final Object getVolumesForCompose(int composeId, Continuation<? super List<DBComposeAudioVolumeVO>> continuation) {
        // Returns every row of the compose, including duplicates for the same audio if any exist.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM sleep_compose_audio_volume WHERE compose_id = ?", 1);
        statement.bindLong(1, composeId);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<DBComposeAudioVolumeVO>>() {
            @Override // java.util.concurrent.Callable
            public final List<DBComposeAudioVolumeVO> call() throws Exception {
                Cursor cursor = ComposeVolumeDaoImpl.this.__db.query(statement);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int audioIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_id");
                    int audioVolumeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_volume");
                    int composeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "compose_id");
                    // A compose with no saved volumes yields an empty list.
                    ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new DBComposeAudioVolumeVO(cursor.getInt(idIndex), cursor.getInt(audioIdIndex), cursor.getInt(audioVolumeIndex), cursor.getInt(composeIdIndex)));
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override // app.sleep.dao.ComposeVolumeDao
    public final Object upsertVolume(int volume, int audioId, int composeId, Continuation<? super Unit> continuation) {
        // The volume, audio id and compose id are passed on in that order to ComposeVolumeUpsertTask.
        return RoomDatabaseKt.withTransaction(this.__db, new ComposeVolumeUpsertTask(this, volume, audioId, composeId), continuation);
    }
}
