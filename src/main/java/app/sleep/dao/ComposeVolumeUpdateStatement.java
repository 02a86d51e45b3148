/*
 * Supplies the UPDATE that sets audio_volume for rows matching both audio_id and compose_id;
 * ComposeVolumeDaoImpl.updateVolume binds the placeholders in that order.
 */
package app.sleep.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ComposeVolumeUpdateStatement extends SharedSQLiteStatement {
    public ComposeVolumeUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "UPDATE sleep_compose_audio_volume SET audio_volume = ? WHERE audio_id = ? AND compose_id = ?";
    }
}
