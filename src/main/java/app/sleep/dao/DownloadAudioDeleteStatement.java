/*
 * Supplies the single-parameter delete for sleep_download_audio to Room's SharedSQLiteStatement,
 * which DownloadAudioDaoImpl.deleteById acquires, binds with an audio id, and releases.
 */
package app.sleep.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class DownloadAudioDeleteStatement extends SharedSQLiteStatement {
  public DownloadAudioDeleteStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM sleep_download_audio WHERE audio_id = ?";
  }
}
