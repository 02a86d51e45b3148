package app.sleep.dao;

import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO;

import b1.k_2;
import b1.u;
import f1.f_2;

public final class AudioVolumeInsertAdapter extends k_2 {
  public AudioVolumeInsertAdapter(u database) {
    super(database);
  }

  @Override
  public String b() {
    // nullif(?, 0) stores an audio id of 0 as NULL; any other id is stored as given.
    return "INSERT OR REPLACE INTO `sleep_audio_volume` (`audio_id`,`audio_volume`) VALUES (nullif(?, 0),?)";
  }

  @Override
  public void d(f_2 statement, Object o) {
    final DBAudioVolumeVO entity = (DBAudioVolumeVO) o;
    statement.L(1, entity.getAudioId());
    statement.L(2, entity.getVolume());
  }
}
