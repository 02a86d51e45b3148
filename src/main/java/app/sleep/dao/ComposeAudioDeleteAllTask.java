/*
 * Runs the delete-all for compose audio links on Room's transaction dispatcher, as submitted by
 * ComposeAudioDaoImpl.deleteAll.
 */
package app.sleep.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ComposeAudioDeleteAllTask implements Callable<Unit> {
    public final ComposeAudioDaoImpl owner;

    public ComposeAudioDeleteAllTask(ComposeAudioDaoImpl composeAudioDaoImpl) {
        this.owner = composeAudioDaoImpl;
    }

    @Override // java.util.concurrent.Callable
    public final Unit call() throws Exception {
        // The shared statement is acquired before the transaction opens and released in finally
        // after endTransaction, so it goes back for reuse even when the delete throws.
        SupportSQLiteStatement statement = this.owner.__preparedStmtOfDeleteAll.acquire();
        this.owner.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.owner.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.owner.__db.endTransaction();
            this.owner.__preparedStmtOfDeleteAll.release(statement);
        }
    }
}
