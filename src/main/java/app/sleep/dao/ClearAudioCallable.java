package app.sleep.dao;

import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class ClearAudioCallable implements Callable<Unit> {
  public final ClearStatementHolder state;

  
  public ClearAudioCallable(ClearStatementHolder state) {
    this.state = state;
  }

  @Override
  public Unit call() {
    final SharedSQLiteStatement statement = state.statement;
    final SupportSQLiteStatement stmt = statement.acquire();
    // setTransactionSuccessful() is reached only if executeUpdateDelete() does not throw; endTransaction() and the statement hand-back always run.
    state.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      state.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      state.database.endTransaction();
      statement.release(stmt);
    }
  }
}
