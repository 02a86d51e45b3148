/*
 * Inserts a list of compose categories in one transaction for ComposeCategoryDaoImpl.insert; an
 * exception from any row skips setTransactionSuccessful, so endTransaction rolls back the rows
 * already written.
 */
package app.sleep.dao;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ComposeCategoryInsertTask implements Callable<Unit> {
    public final List items;
    public final ComposeCategoryDaoImpl owner;

    public ComposeCategoryInsertTask(ComposeCategoryDaoImpl composeCategoryDaoImpl, List list) {
        this.owner = composeCategoryDaoImpl;
        this.items = list;
    }

    @Override // java.util.concurrent.Callable
    public final Unit call() throws Exception {
        this.owner.__db.beginTransaction();
        try {
            // The adapter binds and executes its statement once for each element; an empty list
            // commits an empty transaction.
            this.owner.__insertionAdapterOfDBComposeCategoryVO.insert(this.items);
            this.owner.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.owner.__db.endTransaction();
        }
    }
}
