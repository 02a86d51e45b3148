package app.sleep.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO;
import com.zentaro.sleep.first.player.vo.PlayAudioVO;

import app.sleep.converter.AudioListConverter;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;

/**
 * Room DAO for sleep_play_history. Every write runs in its own transaction, and every acquired
 * query or shared statement is released in a finally block, so a failure still returns it.
 */
public final class PlayHistoryDaoImpl implements PlayHistoryDao {
    public final RoomDatabase __db;
    /**
     * Turns the stored audio_list JSON back into a list when rows are read; writes encode the list
     * with a new Gson instance instead.
     */
    public final AudioListConverter converter = new AudioListConverter();
    public final EntityInsertionAdapter<DBPlayHistoryVO> __insertionAdapterOfDBPlayHistoryVO;
    public final DeleteByMd5Statement __preparedStmtOfDeleteByMd5;
    public final DeleteAllStatement __preparedStmtOfDeleteAll;

    public PlayHistoryDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDBPlayHistoryVO = new EntityInsertionAdapter<DBPlayHistoryVO>(roomDatabase) {
            @Override
            public final String createQuery() {
                // nullif turns an id of 0 into NULL, so a new entry with id 0 gets a generated
                // key. A non-zero id that already exists replaces that row under OR REPLACE.
                return "INSERT OR REPLACE INTO `sleep_play_history` (`id`,`audio_id`,`audio_title`,`audio_white_noise_md5`,`audio_save_name`,`audio_list`,`insert_date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement supportSQLiteStatement, DBPlayHistoryVO dBPlayHistoryVO) {
                DBPlayHistoryVO dBPlayHistoryVO2 = dBPlayHistoryVO;
                supportSQLiteStatement.bindLong(1, dBPlayHistoryVO2.getId());
                if (dBPlayHistoryVO2.getAudioId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, dBPlayHistoryVO2.getAudioId());
                }
                if (dBPlayHistoryVO2.getAudioTitle() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, dBPlayHistoryVO2.getAudioTitle());
                }
                if (dBPlayHistoryVO2.getAudioWhiteNoiseMD5() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, dBPlayHistoryVO2.getAudioWhiteNoiseMD5());
                }
                if (dBPlayHistoryVO2.getSaveName() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, dBPlayHistoryVO2.getSaveName());
                }
                // Gson writes a null list as the text "null", so audio_list is never bound as SQL
                // NULL here.
                List<PlayAudioVO> audioList = dBPlayHistoryVO2.getAudioList();
                String json = new Gson().toJson(audioList);
                supportSQLiteStatement.bindString(6, json);
                supportSQLiteStatement.bindLong(7, dBPlayHistoryVO2.getInsertDate());
            }
        };
        this.__preparedStmtOfDeleteByMd5 = new DeleteByMd5Statement(roomDatabase);
        this.__preparedStmtOfDeleteAll = new DeleteAllStatement(roomDatabase);
    }

    @Override // app.sleep.dao.PlayHistoryDao
    public final Object insert(final DBPlayHistoryVO dBPlayHistoryVO, Continuation<? super Unit> continuation) {
        // The commit happens only if insert returns normally. On an exception, endTransaction
        // rolls back and the exception reaches the caller.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public final Unit call() throws Exception {
                PlayHistoryDaoImpl.this.__db.beginTransaction();
                try {
                    PlayHistoryDaoImpl.this.__insertionAdapterOfDBPlayHistoryVO.insert(dBPlayHistoryVO);
                    PlayHistoryDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PlayHistoryDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.sleep.dao.PlayHistoryDao
    public final Object deleteByMd5(final String str, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public final Unit call() throws Exception {
                SupportSQLiteStatement acquire = PlayHistoryDaoImpl.this.__preparedStmtOfDeleteByMd5.acquire();
                String str2 = str;
                // A null md5 binds SQL NULL, and "= NULL" never matches, so the delete then
                // removes nothing.
                if (str2 == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, str2);
                }
                // The value is bound before the transaction opens. The statement is released after
                // endTransaction, so it goes back to the shared pool even when the delete throws.
                PlayHistoryDaoImpl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    PlayHistoryDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PlayHistoryDaoImpl.this.__db.endTransaction();
                    PlayHistoryDaoImpl.this.__preparedStmtOfDeleteByMd5.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // app.sleep.dao.PlayHistoryDao
    public final Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public final Unit call() throws Exception {
                SupportSQLiteStatement acquire = PlayHistoryDaoImpl.this.__preparedStmtOfDeleteAll.acquire();
                PlayHistoryDaoImpl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    PlayHistoryDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PlayHistoryDaoImpl.this.__db.endTransaction();
                    PlayHistoryDaoImpl.this.__preparedStmtOfDeleteAll.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // app.sleep.dao.PlayHistoryDao
    public final Object getLatest(Continuation<? super DBPlayHistoryVO> continuation) {
        // Gives the newest entry by insert_date. Entries with the same insert_date come back in no
        // defined order.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM sleep_play_history ORDER BY insert_date DESC LIMIT 1", 0);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<DBPlayHistoryVO>() {
            @Override // java.util.concurrent.Callable
            public final DBPlayHistoryVO call() throws Exception {
                Cursor query = PlayHistoryDaoImpl.this.__db.query(acquire);
                try {
                    // Columns are looked up by name, so SELECT * still works if the table's column
                    // order changes. A missing column throws rather than filling the wrong field.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "audio_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "audio_title");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "audio_white_noise_md5");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "audio_save_name");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "audio_list");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "insert_date");
                    // Stays null when the table is empty, and the caller receives that null.
                    DBPlayHistoryVO dBPlayHistoryVO = null;
                    if (query.moveToFirst()) {
                        // Nullable text columns are checked with isNull first. The audio_list
                        // text, or null, goes through the converter.
                        dBPlayHistoryVO = new DBPlayHistoryVO(query.getInt(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), PlayHistoryDaoImpl.this.converter.fromString(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)), query.getLong(columnIndexOrThrow7));
                    }
                    return dBPlayHistoryVO;
                } finally {
                    // The cursor is closed before the query object goes back to the
                    // RoomSQLiteQuery pool.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns at most the 20 newest entries. The invalidation tracker re-runs the query whenever
     * sleep_play_history is written.
     */
    @Override // app.sleep.dao.PlayHistoryDao
    public final LiveData<List<DBPlayHistoryVO>> getRecentLive() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM sleep_play_history ORDER BY insert_date DESC LIMIT 20", 0);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"sleep_play_history"}, new PlayHistoryListCallable(this, acquire));
    }

    @Override // app.sleep.dao.PlayHistoryDao
    public final Object getByMd5(String str, Continuation<? super DBPlayHistoryVO> continuation) {
        // Only the first matching row is returned, in no defined order when several rows share the
        // md5. No match gives null.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM sleep_play_history WHERE audio_white_noise_md5 = ?", 1);
        acquire.bindString(1, str);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<DBPlayHistoryVO>() {
            @Override // java.util.concurrent.Callable
            public final DBPlayHistoryVO call() throws Exception {
                Cursor query = PlayHistoryDaoImpl.this.__db.query(acquire);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "audio_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "audio_title");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "audio_white_noise_md5");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "audio_save_name");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "audio_list");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "insert_date");
                    DBPlayHistoryVO dBPlayHistoryVO = null;
                    if (query.moveToFirst()) {
                        dBPlayHistoryVO = new DBPlayHistoryVO(query.getInt(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), PlayHistoryDaoImpl.this.converter.fromString(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)), query.getLong(columnIndexOrThrow7));
                    }
                    return dBPlayHistoryVO;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }
}
