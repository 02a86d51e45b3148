/*
 * Binds a DBComposeAudioVolumeVO to an insert into sleep_compose_audio_volume, replacing a row
 * that clashes on a key.
 */
package app.sleep.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentaro.sleep.first.db.vo.DBComposeAudioVolumeVO;

public final class ComposeVolumeInsertAdapter extends EntityInsertionAdapter<DBComposeAudioVolumeVO> {
    public ComposeVolumeInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a new entity with id 0, like the one
        // ComposeVolumeUpsertTask builds, leaves the key to SQLite instead of replacing a row
        // keyed 0, provided id is an integer primary key.
        return "INSERT OR REPLACE INTO `sleep_compose_audio_volume` (`id`,`audio_id`,`audio_volume`,`compose_id`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, DBComposeAudioVolumeVO entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getAudioId());
        statement.bindLong(3, entity.getAudioVolume());
        statement.bindLong(4, entity.getComposeId());
    }
}
