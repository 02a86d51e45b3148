/*
 * Provides the read, write and delete operations for sleep_download_audio. Writes go through
 * CoroutinesRoom.execute with inTransaction true: insert uses DownloadAudioInsertAdapter, and
 * deleteById uses the shared DownloadAudioDeleteStatement, acquiring and releasing it around one
 * execution. getById, with an inline callable, and getByIds, with DownloadAudioByIdsCallable, run
 * once and release their query after use. observeAll instead returns a LiveData whose
 * DownloadAudioLiveCallable keeps its query until that callable is collected. Every operation uses
 * the one RoomDatabase passed to the constructor.
 */
package app.sleep.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DownloadAudioDaoImpl implements DownloadAudioDao {
  public final RoomDatabase database;

  /**
   * Built once per DAO, so every insert goes through the same adapter and its prepared statement.
   */
  public final DownloadAudioInsertAdapter insertAdapter;

  /**
   * Shared across calls; each use must pair acquire() with release(stmt).
   */
  public final DownloadAudioDeleteStatement deleteStatement;

  
  public DownloadAudioDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new DownloadAudioInsertAdapter(database);
    this.deleteStatement = new DownloadAudioDeleteStatement(database);
  }

  @Override
  public Object insert(DBDownloadAudioVO audio, Continuation<? super Unit> continuation) {
    // setTransactionSuccessful() is reached only if insert(audio) does not throw; endTransaction() always runs.
    return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        RoomDatabase database = DownloadAudioDaoImpl.this.database;
        database.beginTransaction();
        try {
          // With OR REPLACE, a row that conflicts on a key replaces the old one.
          insertAdapter.insert(audio);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteById(final int id, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // This is obtained before the try, so a failure in acquire() leaves nothing to hand back.
        final SupportSQLiteStatement stmt = deleteStatement.acquire();
        // The delete has a single placeholder, so the id always goes to index 1.
        int _argIndex = 1;
        stmt.bindLong(_argIndex, id);
        RoomDatabase database = DownloadAudioDaoImpl.this.database;
        database.beginTransaction();
        try {
          // Deleting an id with no row changes nothing and does not throw.
          stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // The statement is handed back even when executeUpdateDelete() throws.
          deleteStatement.release(stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getByIds(ArrayList audioIds, Continuation continuation) {
    // The IN list is built at run time because the number of ids varies per call. Example: ids
    // "3", "7", "9" give SELECT * FROM sleep_download_audio WHERE audio_id in (?,?,?).
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM sleep_download_audio WHERE audio_id in (");
    final int _inputSize = audioIds.size();
    // One placeholder per requested id.
    for (int i = 0; i < _inputSize; i++) {
        _stringBuilder.append("?");
        // The comma is skipped after the last placeholder; with an empty list the SQL ends in "in
        // ()", which matches no rows.
        if (i < _inputSize - 1) {
          _stringBuilder.append(",");
        }
    }
    int _argIndex = 1;
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    int _totalArgCount = 0 + _inputSize;
    // The argument count must equal the number of placeholders, one per id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _totalArgCount);
    // Every element must be a String or this cast fails at runtime. Null elements are bound with
    // bindNull().
    for (String _item : (ArrayList<String>) audioIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        // _argIndex starts at 1 because SQLite parameters are 1-based; three ids bind indexes 1, 2
        // and 3.
        _argIndex += 1;
    }
    // The callable releases _statement after its single run, so this query object must not be
    // reused.
    return CoroutinesRoom.execute(database, false, new CancellationSignal(), new DownloadAudioByIdsCallable(this, _statement), continuation);
  }

  @Override
  public LiveData observeAll() {
    final String _sql = "SELECT * FROM sleep_download_audio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs the callable and emits a new list whenever sleep_download_audio changes.
    return database.getInvalidationTracker().createLiveData(new String[] {
      "sleep_download_audio"
    }, new DownloadAudioLiveCallable(this, _statement));
  }

  @Override
  public Object getById(final int id, Continuation<? super DBDownloadAudioVO> continuation) {
    final String _sql = "SELECT * FROM sleep_download_audio WHERE audio_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(database, false, new CancellationSignal(), new Callable<DBDownloadAudioVO>() {
      @Override
      public DBDownloadAudioVO call() {
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
          final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
          final int _cursorIndexOfAudioSize = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_size");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfCompleteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_size");
          final int _cursorIndexOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_update");
          final int _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_date");
          final DBDownloadAudioVO _result;
          // Only the first row is read; if no row matches, the result is null.
          if (_cursor.moveToFirst()) {
            final int _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
            final String _tmpAudioTitle;
            if (_cursor.isNull(_cursorIndexOfAudioTitle)) {
              _tmpAudioTitle = null;
            } else {
              _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
            }
            final String _tmpAudioUrl;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
              _tmpAudioUrl = null;
            } else {
              _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }
            final int _tmpAudioSize = _cursor.getInt(_cursorIndexOfAudioSize);
            final int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpCompleteSize = _cursor.getInt(_cursorIndexOfCompleteSize);
            final boolean _tmpUpdate;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpdate);
            // Any non-zero stored value maps to true.
            _tmpUpdate = _tmp != 0;
            final long _tmpInsertDate = _cursor.getLong(_cursorIndexOfInsertDate);
            _result = new DBDownloadAudioVO(_tmpAudioId,_tmpAudioTitle,_tmpAudioUrl,_tmpAudioSize,_tmpStatus,_tmpCompleteSize,_tmpUpdate,_tmpInsertDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released in finally, whether a row was found or not.
          _statement.release();
        }
      }
    }, continuation);
  }
}
