/*
 * Supplies the DELETE of play-history rows whose audio_white_noise_md5 equals the single bound
 * argument, which PlayHistoryDaoImpl.deleteByMd5 binds.
 */
package app.sleep.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByMd5Statement extends SharedSQLiteStatement {
    public DeleteByMd5Statement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM sleep_play_history WHERE audio_white_noise_md5 = ?";
    }
}
