/*
 * Empties sleep_compose for ComposeDaoImpl.deleteAll, which runs it off the caller's thread
 * through CoroutinesRoom.execute. It borrows the DAO's shared DELETE statement for a single run.
 * When insertAll calls it, its transaction nests inside insertAll's, so the delete becomes final
 * only when that outer transaction commits.
 */
package app.sleep.dao;

import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class ComposeDeleteAllTask implements Callable<Unit> {
  public final ComposeDaoImpl owner;

  
  public ComposeDeleteAllTask(ComposeDaoImpl owner) {
    this.owner = owner;
  }

  @Override
  public Unit call() {
    final SharedSQLiteStatement statement = owner.statement;
    final SupportSQLiteStatement stmt = statement.acquire();
    // setTransactionSuccessful() is reached only if executeUpdateDelete() does not throw; endTransaction() and the statement hand-back always run.
    owner.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      owner.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      owner.database.endTransaction();
      statement.release(stmt);
    }
  }
}
