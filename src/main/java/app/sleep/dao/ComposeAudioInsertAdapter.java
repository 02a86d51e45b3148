/*
 * Binds a DBComposeAudioVO to an insert into sleep_compose_audio; a row that clashes with an
 * existing key or unique constraint is replaced.
 */
package app.sleep.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentaro.sleep.first.db.vo.DBComposeAudioVO;

public final class ComposeAudioInsertAdapter extends EntityInsertionAdapter<DBComposeAudioVO> {
    public ComposeAudioInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `sleep_compose_audio` (`id`,`audio_id`,`audio_volume`,`compose_id`) VALUES (?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, DBComposeAudioVO entity) {
        // The id is bound as given, with no nullif as in the volume adapter, so an id of 0 is
        // written as 0 rather than left for SQLite to assign.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getAudioId());
        statement.bindLong(3, entity.getAudioVolume());
        statement.bindLong(4, entity.getComposeId());
    }
}
