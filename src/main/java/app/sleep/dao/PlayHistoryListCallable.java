/*
 * Reads play-history rows and maps each one to a DBPlayHistoryVO. Seven columns are read by name:
 * id and insert_date are numeric, the four text columns keep NULL as null, and audio_list is
 * stored as text and turned into a list by AudioListConverter. Each call() opens and closes its
 * own cursor while the statement stays bound, so the callable can be run again, and the statement
 * is released in finalize().
 */
package app.sleep.dao;

import android.database.Cursor;

import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.sleep.converter.AudioListConverter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class PlayHistoryListCallable implements Callable<List<DBPlayHistoryVO>> {
  public final PlayHistoryDaoImpl dao;

  public final RoomSQLiteQuery statement;

  
  public PlayHistoryListCallable(PlayHistoryDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<DBPlayHistoryVO> call() {
    // The query runs on the dao's __db database.
    final Cursor _cursor = dao.__db.query(statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
      final int _cursorIndexOfAudioWhiteNoiseMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_white_noise_md5");
      final int _cursorIndexOfAudioSaveName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_save_name");
      final int _cursorIndexOfAudioList = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_list");
      final int _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_date");
      // An empty result gives an empty list.
      final List<DBPlayHistoryVO> _result = new ArrayList<DBPlayHistoryVO>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBPlayHistoryVO _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // audio_id is read as text here, unlike the integer audio_id read from the other audio
        // tables.
        final String _tmpAudioId;
        if (_cursor.isNull(_cursorIndexOfAudioId)) {
          _tmpAudioId = null;
        } else {
          _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
        }
        final String _tmpAudioTitle;
        if (_cursor.isNull(_cursorIndexOfAudioTitle)) {
          _tmpAudioTitle = null;
        } else {
          _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
        }
        final String _tmpAudioWhiteNoiseMd5;
        if (_cursor.isNull(_cursorIndexOfAudioWhiteNoiseMd5)) {
          _tmpAudioWhiteNoiseMd5 = null;
        } else {
          _tmpAudioWhiteNoiseMd5 = _cursor.getString(_cursorIndexOfAudioWhiteNoiseMd5);
        }
        final String _tmpAudioSaveName;
        if (_cursor.isNull(_cursorIndexOfAudioSaveName)) {
          _tmpAudioSaveName = null;
        } else {
          _tmpAudioSaveName = _cursor.getString(_cursorIndexOfAudioSaveName);
        }
        final List _tmpAudioList;
        final String _tmp;
        // A NULL audio_list is passed to the converter as null; what comes back then depends on
        // AudioListConverter.
        if (_cursor.isNull(_cursorIndexOfAudioList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAudioList);
        }
        // The stored column is converted back into a list.
        _tmpAudioList = AudioListConverter.fromString(_tmp);
        final long _tmpInsertDate;
        _tmpInsertDate = _cursor.getLong(_cursorIndexOfInsertDate);
        // The constructor takes the values in column order: id, audio_id, title, md5, save name,
        // list, insert date.
        _item = new DBPlayHistoryVO(_tmpId,_tmpAudioId,_tmpAudioTitle,_tmpAudioWhiteNoiseMd5,_tmpAudioSaveName,_tmpAudioList,_tmpInsertDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The statement is left bound for the next run.
      _cursor.close();
    }
  }

  // The query is re-run on every change, so it is only released once this callable is collected.
  @Override
  public void finalize() {
    statement.release();
  }
}
