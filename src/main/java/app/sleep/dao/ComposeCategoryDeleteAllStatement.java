/*
 * Supplies the SQL that empties sleep_compose_category; Room compiles it once and reuses it across
 * acquire and release calls.
 */
package app.sleep.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ComposeCategoryDeleteAllStatement extends SharedSQLiteStatement {
    public ComposeCategoryDeleteAllStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM sleep_compose_category";
    }
}
