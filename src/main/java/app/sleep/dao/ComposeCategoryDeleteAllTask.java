package app.sleep.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Empties sleep_compose_category in one transaction. The shared statement is released after
 * endTransaction in finally, so it is returned even if the delete throws.
 */
public final class ComposeCategoryDeleteAllTask implements Callable<Unit> {
    public final ComposeCategoryDaoImpl owner;

    public ComposeCategoryDeleteAllTask(ComposeCategoryDaoImpl composeCategoryDaoImpl) {
        this.owner = composeCategoryDaoImpl;
    }

    @Override // java.util.concurrent.Callable
    public final Unit call() throws Exception {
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
