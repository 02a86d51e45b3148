package app.sleep.dao;

import b1.d0_2;
import b1.u;

public final class DownloadAudioDeleteStatement extends d0_2 {
  public DownloadAudioDeleteStatement(u database) {
    super(database);
  }

  @Override
  public String b() {
    // The single placeholder is the audio id, bound at index 1 by deleteById.
    return "DELETE FROM sleep_download_audio WHERE audio_id = ?";
  }
}
