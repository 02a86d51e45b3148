/*
 * Re-reads every sleep_audio_volume row for the LiveData made in AudioVolumeDaoImpl.observeAll,
 * mapping audio_id and audio_volume to one DBAudioVolumeVO per row. Room calls call() again on
 * each change to that table, so only the cursor is closed per run and the statement is released in
 * finalize().
 */
package app.sleep.dao;

import android.database.Cursor;

import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class AudioVolumeLiveCallable implements Callable<List<DBAudioVolumeVO>> {
  public final AudioVolumeDaoImpl dao;

  public final RoomSQLiteQuery statement;

  
  public AudioVolumeLiveCallable(AudioVolumeDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<DBAudioVolumeVO> call() {
    final Cursor _cursor = dao.database.query(statement);
    try {
      // getColumnIndexOrThrow throws if the result lacks either column, rather than reading a
      // wrong index.
      final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_volume");
      // An empty table gives an empty list, not null.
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
    }
  }

  // The query is re-run on every change, so it is only released once this callable is collected.
  @Override
  public void finalize() {
    statement.release();
  }
}
