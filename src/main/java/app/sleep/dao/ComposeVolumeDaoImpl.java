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

/**
 * Room DAO for per-compose audio volumes. getVolume, insertVolume and updateVolume block the
 * calling thread; upsertVolume runs them together in one suspending transaction.
 */
public final class ComposeVolumeDaoImpl implements ComposeVolumeDao {
    public final RoomDatabase __db;
    public final ComposeVolumeInsertAdapter __insertionAdapterOfDBComposeAudioVolumeVO;
    public final ComposeVolumeUpdateStatement __preparedStmtOfUpdateVolume;

    public ComposeVolumeDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDBComposeAudioVolumeVO = new ComposeVolumeInsertAdapter(roomDatabase);
        this.__preparedStmtOfUpdateVolume = new ComposeVolumeUpdateStatement(roomDatabase);
    }

    /**
     * Arguments are audio id then compose id, matching the two placeholders. Returns null when no
     * row matches.
     */
    public final DBComposeAudioVolumeVO getVolume(int i, int i2) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM sleep_compose_audio_volume WHERE audio_id = ? AND compose_id = ? LIMIT 1", 2);
        acquire.bindLong(1, i);
        acquire.bindLong(2, i2);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = this.__db.query(acquire);
        DBComposeAudioVolumeVO dBComposeAudioVolumeVO;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "audio_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "audio_volume");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "compose_id");
            if (query.moveToFirst()) {
                dBComposeAudioVolumeVO = new DBComposeAudioVolumeVO(query.getInt(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4));
            } else {
                dBComposeAudioVolumeVO = null;
            }
        } finally {
            query.close();
            acquire.release();
        }
        return dBComposeAudioVolumeVO;
    }

    /**
     * Inserts one row in its own transaction. When called from upsertVolume, this transaction
     * nests inside the outer one.
     */
    public final void insertVolume(DBComposeAudioVolumeVO dBComposeAudioVolumeVO) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDBComposeAudioVolumeVO.insert(dBComposeAudioVolumeVO);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Arguments are volume, audio id, compose id, in the order of the UPDATE placeholders. When no
     * row matches, nothing changes and no error is raised, so a missing row has to go through
     * insertVolume.
     */
    public final void updateVolume(int i, int i2, int i3) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateVolume.acquire();
        acquire.bindLong(1, i);
        acquire.bindLong(2, i2);
        acquire.bindLong(3, i3);
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateVolume.release(acquire);
        }
    }

    @Override // app.sleep.dao.ComposeVolumeDao
    public final Object getVolumesForCompose(int i, Continuation<? super List<DBComposeAudioVolumeVO>> continuation) {
        // An empty result gives an empty list, and rows come back in no defined order.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM sleep_compose_audio_volume WHERE compose_id = ?", 1);
        acquire.bindLong(1, i);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<DBComposeAudioVolumeVO>>() {
            @Override // java.util.concurrent.Callable
            public final List<DBComposeAudioVolumeVO> call() throws Exception {
                Cursor query = ComposeVolumeDaoImpl.this.__db.query(acquire);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "audio_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "audio_volume");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "compose_id");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new DBComposeAudioVolumeVO(query.getInt(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override // app.sleep.dao.ComposeVolumeDao
    public final Object upsertVolume(int i, int i2, int i3, Continuation<? super Unit> continuation) {
        // i is the volume, i2 the audio id and i3 the compose id, passed on in that order to
        // ComposeVolumeUpsertTask.
        return RoomDatabaseKt.withTransaction(this.__db, new ComposeVolumeUpsertTask(this, i, i2, i3), continuation);
    }
}
