/*
 * Holds the API service and the DAOs behind one object; each suspend function hands straight
 * through to a single DAO call and returns its result unchanged.
 */
package download

import app.api.ApiService
import app.sleep.dao.AudioDao
import app.sleep.dao.AudioVolumeDao
import app.sleep.dao.DownloadAudioDao
import app.sleep.dao.PlayHistoryDao
import com.zentaro.sleep.first.db.vo.DBAudioVO
import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO

/**
 * MusicService's data: downloads, sounds, volumes and the play history.
 */
class DownloadRepository(
    val apiService: ApiService,
    val audioVolumeDao: AudioVolumeDao,
    val playHistoryDao: PlayHistoryDao,
    val audioDao: AudioDao,
    val downloadAudioDao: DownloadAudioDao
) {

    /**
     * Returns whatever the DAO returns for the ids, and the nullable type passes a null result on
     * to the caller.
     */
    suspend fun getDownloadListByIds(ids: ArrayList<String>): List<DBDownloadAudioVO>? = downloadAudioDao.getByIds(ids)

    /**
     * Stores the download through the DAO's insert, so whether an existing row is replaced depends
     * on that DAO's conflict setting.
     */
    suspend fun updateDownload(download: DBDownloadAudioVO) = downloadAudioDao.insert(download)

    suspend fun getAudioList(): List<DBAudioVO> = audioDao.loadAll()

    suspend fun getAudioVolumes(): List<DBAudioVolumeVO> = audioVolumeDao.getAll()
}
