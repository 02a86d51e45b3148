/*
 * Binds a DBAudioVolumeVO to an insert-or-replace on sleep_audio_volume, with one call of bind()
 * per entity.
 */
package app.sleep.dao;

import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AudioVolumeInsertAdapter extends EntityInsertionAdapter {
  public AudioVolumeInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // nullif(?, 0) turns a bound id of 0 into NULL, so an audio id of 0 is never stored as 0.
    return "INSERT OR REPLACE INTO `sleep_audio_volume` (`audio_id`,`audio_volume`) VALUES (nullif(?, 0),?)";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Object o) {
    final DBAudioVolumeVO entity = (DBAudioVolumeVO) o;
    statement.bindLong(1, entity.getAudioId());
    statement.bindLong(2, entity.getVolume());
  }
}
