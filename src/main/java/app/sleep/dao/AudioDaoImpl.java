package app.sleep.dao;

import android.os.CancellationSignal;

import com.zentaro.sleep.first.db.vo.DBAudioVO;

import java.util.List;

import b1.a0_2;
import b1.z_2;

public final class AudioDaoImpl implements AudioDao {
  public final b1.u database;

  public final AudioInsertAdapter insertAdapter;

  
  public AudioDaoImpl(final b1.u database) {
    this.database = database;
    this.insertAdapter = new AudioInsertAdapter(database);
  }

  @Override
  public void insert(final List<DBAudioVO> list) {
    // b() runs before c(), and m() runs only after every row in list has gone through e().
    this.database.b();
    this.database.c();
    try {
      this.insertAdapter.e(list);
      this.database.m();
    } finally {
      this.database.j();
    }
  }

  @Override
  public a0_2 observeAll() {
    final String _sql = "select * from sleep_audio";
    // The statement takes zero arguments. A fresh one is built per call because each callable
    // releases the one it gets.
    final z_2 _statement = z_2.s(0, _sql);
    return database.e.b(new String[] {
      "sleep_audio"
    }, new AudioLiveQueryCallable(this, _statement));
  }

  @Override
  public Object loadAll(final p6.d<? super List<DBAudioVO>> p1) {
    final String _sql = "select * from sleep_audio";
    final z_2 _statement = z_2.s(0, _sql);
    return a6.a_2.A(database, new CancellationSignal(), new AudioListCallable(this, _statement), p1);
  }
}
