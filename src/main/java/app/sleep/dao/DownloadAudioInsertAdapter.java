/*
 * Binds a DBDownloadAudioVO to an insert-or-replace on sleep_download_audio; Room calls bind()
 * once per entity with the statement from createQuery(). Parameters follow the column list in
 * order, from audio_id at 1 to insert_date at 8.
 */
package app.sleep.dao;

import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DownloadAudioInsertAdapter extends EntityInsertionAdapter {
  public DownloadAudioInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `sleep_download_audio` (`audio_id`,`audio_title`,`audio_url`,`audio_size`,`download_status`,`complete_size`,`is_update`,`insert_date`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Object o) {
    final DBDownloadAudioVO entity = (DBDownloadAudioVO) o;
    statement.bindLong(1, entity.getAudioId());
    // A null title or url is written as SQL NULL, and the readers map NULL back to null.
    if (entity.getAudioTitle() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getAudioTitle());
    }
    if (entity.getAudioUrl() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getAudioUrl());
    }
    statement.bindLong(4, entity.getAudioSize());
    // download_status at 5 and complete_size at 6 are bound as integers, which the readers read
    // back with getInt.
    statement.bindLong(5, entity.getStatus());
    statement.bindLong(6, entity.getCompleteSize());
    // Booleans are stored as 0/1.
    final int _tmp;
    _tmp = entity.isUpdate() ? 1 : 0;
    statement.bindLong(7, _tmp);
    statement.bindLong(8, entity.getInsertDate());
  }
}
