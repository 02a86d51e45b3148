package app.sleep.dao

import com.zentaro.sleep.first.db.vo.DBComposeAudioVolumeVO

/** The volume saved per sound of a mix in sleep_compose_audio_volume; ComposeVolumeDaoImpl implements it. */
interface ComposeVolumeDao {
    suspend fun getVolumesForCompose(composeId: Int): List<DBComposeAudioVolumeVO>

    /** Updates the row of this sound and mix, or inserts it when there is none. */
    suspend fun upsertVolume(volume: Int, audioId: Int, composeId: Int)
}
