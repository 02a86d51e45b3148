package app.sleep.dao

import androidx.lifecycle.LiveData
import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO

/** The volume saved per sound in sleep_audio_volume; AudioVolumeDaoImpl implements it. */
interface AudioVolumeDao {
    suspend fun insert(volume: DBAudioVolumeVO)

    fun observeAll(): LiveData<List<DBAudioVolumeVO>>

    suspend fun getAll(): List<DBAudioVolumeVO>
}
