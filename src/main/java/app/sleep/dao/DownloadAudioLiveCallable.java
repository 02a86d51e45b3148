/*
 * Supplies the LiveData from DownloadAudioDaoImpl.observeAll with every row of
 * sleep_download_audio as DBDownloadAudioVO objects. Room's invalidation tracker calls call()
 * again each time that table changes, and each call opens and closes its own cursor over the same
 * statement. Because the statement is reused across refreshes, it is released only in finalize(),
 * not after a run. The row mapping is the same as in DownloadAudioByIdsCallable and getById.
 */
package app.sleep.dao;

import android.database.Cursor;

import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class DownloadAudioLiveCallable implements Callable<List<DBDownloadAudioVO>> {
  public final DownloadAudioDaoImpl dao;

  public final RoomSQLiteQuery statement;

  
  public DownloadAudioLiveCallable(DownloadAudioDaoImpl dao, final RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<DBDownloadAudioVO> call() {
    // dao.database is the RoomDatabase the owning DAO was built with.
    final Cursor _cursor = dao.database.query(statement);
    try {
      // Indexes are looked up by name on each run, and a missing column makes
      // getColumnIndexOrThrow throw.
      final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
      final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
      final int _cursorIndexOfAudioSize = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_size");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfCompleteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_size");
      final int _cursorIndexOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_update");
      final int _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_date");
      // getCount() sizes the list; an empty table yields an empty list.
      final List<DBDownloadAudioVO> _result = new ArrayList<DBDownloadAudioVO>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBDownloadAudioVO _item;
        final int _tmpAudioId;
        _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
        final String _tmpAudioTitle;
        // A NULL title or url stays null instead of going through getString.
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
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getInt(_cursorIndexOfCompleteSize);
        final boolean _tmpUpdate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdate);
        // is_update is stored as an integer; any non-zero value becomes true, so a stored 1 reads
        // back as true and 0 as false.
        _tmpUpdate = _tmp != 0;
        final long _tmpInsertDate;
        _tmpInsertDate = _cursor.getLong(_cursorIndexOfInsertDate);
        _item = new DBDownloadAudioVO(_tmpAudioId,_tmpAudioTitle,_tmpAudioUrl,_tmpAudioSize,_tmpStatus,_tmpCompleteSize,_tmpUpdate,_tmpInsertDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed, so the statement is still usable for the next refresh.
      _cursor.close();
    }
  }

  // The query is re-run on every change, so it is only released once this callable is collected.
  @Override
  public void finalize() {
    statement.release();
  }
}
