/*
 * Builds the list of DBAudioVO rows for the LiveData from AudioDaoImpl.observeAll; Room's
 * invalidation tracker calls call() again each time sleep_audio changes. The row mapping matches
 * AudioListCallable: column indexes are looked up by name, NULL title and url stay null, and an
 * empty table gives an empty list. Unlike that class, call() closes only the cursor, so the same
 * statement can be queried on every refresh.
 */
package app.sleep.dao;

import android.database.Cursor;

import com.zentaro.sleep.first.db.vo.DBAudioVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class AudioLiveQueryCallable implements Callable<List<DBAudioVO>> {
  public final AudioDaoImpl dao;

  public final RoomSQLiteQuery statement;

  
  public AudioLiveQueryCallable(AudioDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<DBAudioVO> call() {
    // dao.database is the same RoomDatabase the owning AudioDaoImpl was built with.
    final Cursor _cursor = dao.database.query(statement);
    try {
      final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
      final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
      final int _cursorIndexOfAudioSize = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_size");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
      // The capacity hint comes from the row count; moveToNext() then walks every row from the
      // first.
      final List<DBAudioVO> _result = new ArrayList<DBAudioVO>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBAudioVO _item;
        final int _tmpAudioId;
        _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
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
        final int _tmpAudioSize;
        _tmpAudioSize = _cursor.getInt(_cursorIndexOfAudioSize);
        final long _tmpCreateDate;
        _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _item = new DBAudioVO(_tmpAudioId,_tmpAudioTitle,_tmpAudioUrl,_tmpAudioSize,_tmpCreateDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The statement stays bound and open here; its release is left to finalize().
      _cursor.close();
    }
  }

  // The query is re-run on every change, so it is only released once this callable is collected.
  @Override
  public void finalize() {
    statement.release();
  }
}
