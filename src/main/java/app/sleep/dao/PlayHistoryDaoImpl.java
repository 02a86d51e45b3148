/*
 * Stores and reads play history in sleep_play_history. Inserts go through an anonymous adapter
 * that writes the audio list as a Gson JSON string, and reads turn that column back into a list
 * through AudioListConverter. Deletes reuse the two shared statements held in fields. getLatest
 * and getByMd5 return at most one row through Room's coroutine path, while getRecentLive returns
 * LiveData that Room re-queries whenever the table changes.
 */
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

public final class PlayHistoryDaoImpl implements PlayHistoryDao {
    public final RoomDatabase __db;
    /**
     * Used only on the read side, by getLatest and getByMd5; the write side serializes with a new
     * Gson instead.
     */
    public final AudioListConverter converter = new AudioListConverter();
    /**
     * An anonymous subclass defined in the constructor; insert is its only user here.
     */
    public final EntityInsertionAdapter<DBPlayHistoryVO> __insertionAdapterOfDBPlayHistoryVO;
    public final DeleteByMd5Statement __preparedStmtOfDeleteByMd5;
    public final DeleteAllStatement __preparedStmtOfDeleteAll;

    public PlayHistoryDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDBPlayHistoryVO = new EntityInsertionAdapter<DBPlayHistoryVO>(roomDatabase) {
            @Override
            public final String createQuery() {
                // nullif turns an id of 0 into NULL, so a new entry built with id 0 gets a key
                // from SQLite when id is an integer primary key, while a non-zero id replaces the
                // row with that id.
                return "INSERT OR REPLACE INTO `sleep_play_history` (`id`,`audio_id`,`audio_title`,`audio_white_noise_md5`,`audio_save_name`,`audio_list`,`insert_date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, DBPlayHistoryVO entity) {
                statement.bindLong(1, entity.getId());
                // Each nullable text column is bound as SQL NULL when its value is absent, since
                // bindString does not accept null.
                if (entity.getAudioId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAudioId());
                }
                if (entity.getAudioTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAudioTitle());
                }
                if (entity.getAudioWhiteNoiseMD5() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getAudioWhiteNoiseMD5());
                }
                if (entity.getSaveName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSaveName());
                }
                List<PlayAudioVO> audioList = entity.getAudioList();
                // Gson writes a list of two PlayAudioVO as one JSON array string and writes a null
                // list as the text "null", so column 6 never receives SQL NULL from this path.
                String json = new Gson().toJson(audioList);
                statement.bindString(6, json);
                // insert_date is the value getLatest and getRecentLive sort by, newest first.
                statement.bindLong(7, entity.getInsertDate());
            }
        };
        this.__preparedStmtOfDeleteByMd5 = new DeleteByMd5Statement(roomDatabase);
        this.__preparedStmtOfDeleteAll = new DeleteAllStatement(roomDatabase);
    }

    @Override // app.sleep.dao.PlayHistoryDao
    public final Object insert(final DBPlayHistoryVO history, Continuation<? super Unit> continuation) {
        // Runs on Room's transaction dispatcher; the explicit transaction inside rolls the insert
        // back if the adapter throws.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public final Unit call() throws Exception {
                PlayHistoryDaoImpl.this.__db.beginTransaction();
                try {
                    PlayHistoryDaoImpl.this.__insertionAdapterOfDBPlayHistoryVO.insert(history);
                    PlayHistoryDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PlayHistoryDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.sleep.dao.PlayHistoryDao
    public final Object deleteByMd5(final String md5, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public final Unit call() throws Exception {
                SupportSQLiteStatement statement = PlayHistoryDaoImpl.this.__preparedStmtOfDeleteByMd5.acquire();
                // A null md5 is bound as NULL, and in SQL "= NULL" matches no row, so such a call
                // deletes nothing.
                if (md5 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, md5);
                }
                // The argument is bound before the transaction opens, and the statement is
                // released in finally after endTransaction so the next call can reuse it.
                PlayHistoryDaoImpl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    PlayHistoryDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PlayHistoryDaoImpl.this.__db.endTransaction();
                    PlayHistoryDaoImpl.this.__preparedStmtOfDeleteByMd5.release(statement);
                }
            }
        }, continuation);
    }

    @Override // app.sleep.dao.PlayHistoryDao
    public final Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public final Unit call() throws Exception {
                // Clearing the table invalidates sleep_play_history, so any active getRecentLive
                // LiveData re-queries and receives an empty list.
                SupportSQLiteStatement statement = PlayHistoryDaoImpl.this.__preparedStmtOfDeleteAll.acquire();
                PlayHistoryDaoImpl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    PlayHistoryDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PlayHistoryDaoImpl.this.__db.endTransaction();
                    PlayHistoryDaoImpl.this.__preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }

    @Override // app.sleep.dao.PlayHistoryDao
    public final Object getLatest(Continuation<? super DBPlayHistoryVO> continuation) {
        // Picks the newest row by insert_date; when two rows have the same insert_date, the query
        // does not fix which one comes back.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM sleep_play_history ORDER BY insert_date DESC LIMIT 1", 0);
        // The false flag with a CancellationSignal runs the read on Room's query executor and lets
        // coroutine cancellation cancel the query.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<DBPlayHistoryVO>() {
            @Override // java.util.concurrent.Callable
            public final DBPlayHistoryVO call() throws Exception {
                Cursor cursor = PlayHistoryDaoImpl.this.__db.query(statement);
                try {
                    // Looked up by name, so a missing column throws before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int audioIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_id");
                    int audioTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_title");
                    int md5Index = CursorUtil.getColumnIndexOrThrow(cursor, "audio_white_noise_md5");
                    int saveNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_save_name");
                    int audioListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_list");
                    int insertDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insert_date");
                    DBPlayHistoryVO result = null;
                    // An empty table leaves result null instead of throwing.
                    if (cursor.moveToFirst()) {
                        // The constructor order is id, audio id, title, md5, save name, audio
                        // list, insert date; a NULL audio_list is passed to the converter as null.
                        result = new DBPlayHistoryVO(cursor.getInt(idIndex), cursor.isNull(audioIdIndex) ? null : cursor.getString(audioIdIndex), cursor.isNull(audioTitleIndex) ? null : cursor.getString(audioTitleIndex), cursor.isNull(md5Index) ? null : cursor.getString(md5Index), cursor.isNull(saveNameIndex) ? null : cursor.getString(saveNameIndex), PlayHistoryDaoImpl.this.converter.fromString(cursor.isNull(audioListIndex) ? null : cursor.getString(audioListIndex)), cursor.getLong(insertDateIndex));
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override // app.sleep.dao.PlayHistoryDao
    public final LiveData<List<DBPlayHistoryVO>> getRecentLive() {
        // Caps the list at the 20 rows with the latest insert_date.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM sleep_play_history ORDER BY insert_date DESC LIMIT 20", 0);
        // The tracker watches only sleep_play_history, so each insert or delete above triggers a
        // re-run of PlayHistoryListCallable while the LiveData is active.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"sleep_play_history"}, new PlayHistoryListCallable(this, statement));
    }

    @Override // app.sleep.dao.PlayHistoryDao
    public final Object getByMd5(String md5, Continuation<? super DBPlayHistoryVO> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM sleep_play_history WHERE audio_white_noise_md5 = ?", 1);
        // Matches on the same md5 column that deleteByMd5 deletes by.
        statement.bindString(1, md5);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<DBPlayHistoryVO>() {
            @Override // java.util.concurrent.Callable
            public final DBPlayHistoryVO call() throws Exception {
                Cursor cursor = PlayHistoryDaoImpl.this.__db.query(statement);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int audioIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_id");
                    int audioTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_title");
                    int md5Index = CursorUtil.getColumnIndexOrThrow(cursor, "audio_white_noise_md5");
                    int saveNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_save_name");
                    int audioListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_list");
                    int insertDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insert_date");
                    DBPlayHistoryVO result = null;
                    // If several rows share the md5, only the first one the cursor returns is
                    // mapped; the query has no ORDER BY, so which row that is is not fixed.
                    if (cursor.moveToFirst()) {
                        result = new DBPlayHistoryVO(cursor.getInt(idIndex), cursor.isNull(audioIdIndex) ? null : cursor.getString(audioIdIndex), cursor.isNull(audioTitleIndex) ? null : cursor.getString(audioTitleIndex), cursor.isNull(md5Index) ? null : cursor.getString(md5Index), cursor.isNull(saveNameIndex) ? null : cursor.getString(saveNameIndex), PlayHistoryDaoImpl.this.converter.fromString(cursor.isNull(audioListIndex) ? null : cursor.getString(audioListIndex)), cursor.getLong(insertDateIndex));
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
