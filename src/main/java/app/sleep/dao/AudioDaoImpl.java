/*
 * Reads and writes rows of the sleep_audio table through Room. insert writes a whole list inside
 * one transaction via AudioInsertAdapter. observeAll and loadAll run the same select but hand it
 * to different callables: AudioLiveQueryCallable backs a LiveData that Room re-queries when the
 * table changes, and AudioListCallable serves a single suspending read.
 */
package app.sleep.dao;

import android.os.CancellationSignal;

import com.zentaro.sleep.first.db.vo.DBAudioVO;

import java.util.List;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.coroutines.Continuation;

public final class AudioDaoImpl implements AudioDao {
  public final RoomDatabase database;

  public final AudioInsertAdapter insertAdapter;

  
  public AudioDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new AudioInsertAdapter(database);
  }

  @Override
  public void insert(final List<DBAudioVO> list) {
    // assertNotSuspendingTransaction() runs before beginTransaction(), and setTransactionSuccessful() runs only after every row in list has gone through insert().
    this.database.assertNotSuspendingTransaction();
    // If any row fails, endTransaction runs without the success mark, so none of the list's rows
    // are kept.
    this.database.beginTransaction();
    try {
      this.insertAdapter.insert(list);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public LiveData observeAll() {
    final String _sql = "select * from sleep_audio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return database.getInvalidationTracker().createLiveData(new String[] {
      "sleep_audio"
    }, new AudioLiveQueryCallable(this, _statement));
  }

  @Override
  public Object loadAll(final Continuation<? super List<DBAudioVO>> continuation) {
    final String _sql = "select * from sleep_audio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read runs without an enclosing transaction; AudioListCallable releases
    // _statement itself after its one run.
    return CoroutinesRoom.execute(database, false, new CancellationSignal(), new AudioListCallable(this, _statement), continuation);
  }
}
