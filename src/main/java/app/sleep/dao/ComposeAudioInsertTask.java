/*
 * Inserts a list of compose audio links in one transaction for ComposeAudioDaoImpl.insert, so
 * either every row in the list commits or none does.
 */
package app.sleep.dao;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ComposeAudioInsertTask implements Callable<Unit> {
    public final List items;
    public final ComposeAudioDaoImpl owner;

    public ComposeAudioInsertTask(ComposeAudioDaoImpl composeAudioDaoImpl, List list) {
        this.owner = composeAudioDaoImpl;
        this.items = list;
    }

    @Override // java.util.concurrent.Callable
    public final Unit call() throws Exception {
        this.owner.__db.beginTransaction();
        try {
            this.owner.__insertionAdapterOfDBComposeAudioVO.insert(this.items);
            // Commit happens only when success is marked before endTransaction; an exception from
            // the adapter skips this line and the rows roll back.
            this.owner.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.owner.__db.endTransaction();
        }
    }
}
