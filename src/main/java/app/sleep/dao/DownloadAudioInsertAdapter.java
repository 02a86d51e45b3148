package app.sleep.dao;

import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO;

import b1.k_2;
import b1.u;
import f1.f_2;

public final class DownloadAudioInsertAdapter extends k_2 {
  public DownloadAudioInsertAdapter(u database) {
    super(database);
  }

  @Override
  public String b() {
    // Placeholder order must match this column list, and a conflicting key replaces the existing
    // row.
    return "INSERT OR REPLACE INTO `sleep_download_audio` (`audio_id`,`audio_title`,`audio_url`,`audio_size`,`download_status`,`complete_size`,`is_update`,`insert_date`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public void d(f_2 statement, Object o) {
    final DBDownloadAudioVO entity = (DBDownloadAudioVO) o;
    // The indexes are 1 id, 2 title, 3 url, 4 size, 5 status, 6 complete size, 7 update flag and 8
    // insert date.
    statement.L(1, entity.getAudioId());
    if (entity.getAudioTitle() == null) {
      statement.d(2);
    } else {
      statement.b(2, entity.getAudioTitle());
    }
    if (entity.getAudioUrl() == null) {
      statement.d(3);
    } else {
      statement.b(3, entity.getAudioUrl());
    }
    statement.L(4, entity.getAudioSize());
    statement.L(5, entity.getStatus());
    statement.L(6, entity.getCompleteSize());
    // Booleans are stored as 0/1.
    final int _tmp;
    _tmp = entity.isUpdate() ? 1 : 0;
    statement.L(7, _tmp);
    statement.L(8, entity.getInsertDate());
  }
}
