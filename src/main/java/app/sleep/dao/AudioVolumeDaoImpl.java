package app.sleep.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import b1.a0_2;
import b1.u;
import b1.z_2;
import d1.b_2;
import m6.h_2;

public final class AudioVolumeDaoImpl implements AudioVolumeDao {
  public final b1.u database;

  public final AudioVolumeInsertAdapter insertAdapter;

  
  public AudioVolumeDaoImpl(u database) {
    this.database = database;
    this.insertAdapter = new AudioVolumeInsertAdapter(database);
  }

  @Override
  public Object insert(DBAudioVolumeVO volume, p6.d<? super h_2> p1) {
    // m() is reached only if f(volume) does not throw; j() always runs.
    return a6.a_2.B(this.database, new Callable<h_2>() {
      @Override
      public h_2 call() {
        u database = AudioVolumeDaoImpl.this.database;
        database.c();
        try {
          insertAdapter.f(volume);
          database.m();
          return h_2.a;
        } finally {
          database.j();
        }
      }
    }, p1);
  }

  @Override
  public a0_2 observeAll() {
    // observeAll and getAll share this query. The live callable keeps its statement, while getAll
    // releases its own.
    final String _sql = "SELECT * FROM sleep_audio_volume";
    final z_2 _statement = z_2.s(0, _sql);
    return database.e.b(new String[] {
      "sleep_audio_volume"
    }, new AudioVolumeLiveCallable(this, _statement));
  }

  @Override
  public Object getAll(p6.d<? super List<DBAudioVolumeVO>> p1) {
    final String _sql = "SELECT * FROM sleep_audio_volume";
    final z_2 _statement = z_2.s(0, _sql);
    return a6.a_2.A(database, new CancellationSignal(), new Callable<List<DBAudioVolumeVO>>() {
      @Override
      public List<DBAudioVolumeVO> call() {
        final Cursor _cursor = database.l(_statement);
        try {
          final int _cursorIndexOfAudioId = b_2.a(_cursor, "audio_id");
          final int _cursorIndexOfVolume = b_2.a(_cursor, "audio_volume");
          // An empty table yields an empty list.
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
          // The statement serves one run and is released after the cursor.
          _statement.t();
        }
      }
    }, p1);
  }
}
