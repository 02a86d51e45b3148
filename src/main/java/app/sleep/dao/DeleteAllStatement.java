/*
 * Supplies SQL that clears every row of sleep_play_history; PlayHistoryDaoImpl.deleteAll acquires
 * and releases it around each run.
 */
package app.sleep.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllStatement extends SharedSQLiteStatement {
    public DeleteAllStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM sleep_play_history";
    }
}
