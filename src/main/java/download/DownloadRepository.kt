package download

import app.api.ApiService
import app.sleep.dao.AudioDao
import app.sleep.dao.AudioVolumeDao
import app.sleep.dao.DownloadAudioDao
import app.sleep.dao.PlayHistoryDao
import com.zentaro.sleep.first.db.vo.DBAudioVO
import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO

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

    suspend fun getDownloadListByIds(ids: ArrayList<String>): List<DBDownloadAudioVO>? = downloadAudioDao.getByIds(ids)

    suspend fun updateDownload(download: DBDownloadAudioVO) = downloadAudioDao.insert(download)

    suspend fun getAudioList(): List<DBAudioVO> = audioDao.loadAll()

    suspend fun getAudioVolumes(): List<DBAudioVolumeVO> = audioVolumeDao.getAll()

    /**
     * 记录白噪音播放历史 (as MusicService.recordWhiteNoiseCoroutine): a mix already recorded under
     * this md5 only has its time refreshed, so no second row is created.
     */
    suspend fun saveWhiteNoise(whiteNoiseMd5: String, playList: ComposePlayAudioVO) {
        val history = playHistoryDao.getByMd5(whiteNoiseMd5)
        if (history != null) {
            history.insertDate = System.currentTimeMillis()
            playHistoryDao.insert(history)
        } else {
            val historyNew = DBPlayHistoryVO(
                0,
                playList.audioIds!!,
                playList.audioTitles ?: "白噪音",
                whiteNoiseMd5,
                null,
                playList.playList,
                System.currentTimeMillis()
            )
            playHistoryDao.insert(historyNew)
        }
    }
}
