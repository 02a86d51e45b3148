/*
 * Stores and reads per-audio volume entries in the sleep_audio_volume table. insert runs on Room's
 * transaction path and writes one DBAudioVolumeVO through AudioVolumeInsertAdapter. observeAll
 * returns a LiveData backed by AudioVolumeLiveCallable, and getAll runs an inline callable that
 * maps each row to a DBAudioVolumeVO once and then releases its query.
 */
package app.sleep.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AudioVolumeDaoImpl implements AudioVolumeDao {
  public final RoomDatabase database;

  public final AudioVolumeInsertAdapter insertAdapter;

  
  public AudioVolumeDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new AudioVolumeInsertAdapter(database);
  }

  @Override
  public Object insert(DBAudioVolumeVO volume, Continuation<? super Unit> continuation) {
    // setTransactionSuccessful() is reached only if insert(volume) does not throw; endTransaction() always runs.
    return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        RoomDatabase database = AudioVolumeDaoImpl.this.database;
        database.beginTransaction();
        try {
          // The adapter's OR REPLACE statement replaces a conflicting row instead of failing.
          insertAdapter.insert(volume);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData observeAll() {
    final String _sql = "SELECT * FROM sleep_audio_volume";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The String array names the tables whose changes make Room re-run the callable and push a new
    // list to observers.
    return database.getInvalidationTracker().createLiveData(new String[] {
      "sleep_audio_volume"
    }, new AudioVolumeLiveCallable(this, _statement));
  }

  @Override
  public Object getAll(Continuation<? super List<DBAudioVolumeVO>> continuation) {
    final String _sql = "SELECT * FROM sleep_audio_volume";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The CancellationSignal lets a cancelled coroutine interrupt the running query.
    return CoroutinesRoom.execute(database, false, new CancellationSignal(), new Callable<List<DBAudioVolumeVO>>() {
      @Override
      public List<DBAudioVolumeVO> call() {
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
          final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_volume");
          // An empty table yields an empty list.
          final List<DBAudioVolumeVO> _result = new ArrayList<DBAudioVolumeVO>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DBAudioVolumeVO _item;
            final int _tmpAudioId;
            _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
            final int _tmpVolume;
            _tmpVolume = _cursor.getInt(_cursorIndexOfVolume);
            _item = new DBAudioVolumeVO(_tmpAudioId,_tmpVolume);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // _statement is acquired fresh on each getAll call, so releasing it after this single
          // run leaves no later user of it.
          _statement.release();
        }
      }
    }, continuation);
  }
}
