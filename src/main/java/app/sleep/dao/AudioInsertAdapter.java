package app.sleep.dao;

import com.zentaro.sleep.first.db.vo.DBAudioVO;

import b1.k_2;
import b1.u;
import f1.f_2;

public final class AudioInsertAdapter extends k_2 {

  public AudioInsertAdapter(u database) {
    super(database);
  }

  @Override
  public String b() {
    // INSERT OR REPLACE overwrites a row with a conflicting key instead of failing.
    return "INSERT OR REPLACE INTO `sleep_audio` (`audio_id`,`audio_title`,`audio_url`,`audio_size`,`create_date`) VALUES (?,?,?,?,?)";
  }

  @Override
  public void d(f_2 statement, Object o) {
    final DBAudioVO entity = (DBAudioVO) o;
    // Indexes follow the column list: 1 id, 2 title, 3 url, 4 size, 5 create date. Null strings go
    // through d().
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
    statement.L(5, entity.getCreateDate());
  }
}
