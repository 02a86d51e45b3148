/*
 * Runs a prepared query once and turns each cursor row into a DBAudioVO, for AudioDaoImpl.loadAll.
 * Column positions are looked up by name before the loop, so the column order of the SELECT does
 * not matter, but a missing column throws. The cursor and the query are both released in finally,
 * so an instance must not be called twice.
 */
package app.sleep.dao;

import android.database.Cursor;

import com.zentaro.sleep.first.db.vo.DBAudioVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class AudioListCallable implements Callable<List<DBAudioVO>> {
  public final AudioDaoImpl dao;

  public final RoomSQLiteQuery statement;

  
  public AudioListCallable(AudioDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<DBAudioVO> call() {
    final Cursor _cursor = dao.database.query(statement);
    try {
      final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
      final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
      final int _cursorIndexOfAudioSize = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_size");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
      // getCount() only sizes the list; an empty result gives an empty list, never null.
      final List<DBAudioVO> _result = new ArrayList<DBAudioVO>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBAudioVO _item;
        final int _tmpAudioId;
        _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
        final String _tmpAudioTitle;
        // Nullable text columns are checked with isNull first, so a NULL title or url becomes
        // null.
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
      _cursor.close();
      // Releasing hands the query object back to Room, which is why this statement cannot be
      // reused after the call.
      statement.release();
    }
  }
}
