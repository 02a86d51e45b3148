/*
 * Supplies the SQL that empties sleep_compose_audio; Room compiles it once and
 * ComposeAudioDeleteAllTask reuses it through acquire and release.
 */
package app.sleep.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ComposeAudioDeleteAllStatement extends SharedSQLiteStatement {
    public ComposeAudioDeleteAllStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM sleep_compose_audio";
    }
}
