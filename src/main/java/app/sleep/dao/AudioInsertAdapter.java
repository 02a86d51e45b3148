/*
 * Maps a DBAudioVO onto the sleep_audio insert statement. Room's EntityInsertionAdapter prepares
 * the statement from createQuery() and calls bind() for each entity before executing it. Because
 * of OR REPLACE, a row that conflicts on a key replaces the old one instead of raising an error.
 */
package app.sleep.dao;

import com.zentaro.sleep.first.db.vo.DBAudioVO;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AudioInsertAdapter extends EntityInsertionAdapter {

  public AudioInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `sleep_audio` (`audio_id`,`audio_title`,`audio_url`,`audio_size`,`create_date`) VALUES (?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Object o) {
    // The cast throws ClassCastException if any other type is passed in.
    final DBAudioVO entity = (DBAudioVO) o;
    // Indexes follow the column list: 1 id, 2 title, 3 url, 4 size, 5 create date. Null strings go
    // through bindNull().
    statement.bindLong(1, entity.getAudioId());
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
    statement.bindLong(5, entity.getCreateDate());
  }
}
