package app.repository

import app.api.ApiService
import app.api.SleepService
import app.sleep.dao.AudioDao
import app.sleep.dao.AudioVolumeDao
import app.sleep.dao.ComposeAudioDao
import app.sleep.dao.ComposeCategoryDao
import app.sleep.dao.ComposeDao
import app.sleep.dao.ComposeVolumeDao
import app.sleep.dao.DownloadAudioDao
import app.sleep.dao.PlayHistoryDao

/**
 * The main screen's data: the server (apiService) and the database's DAOs. The network resources
 * store the server's answers on appExecutors.
 */
class SleepRepository(
    val sleepService: SleepService,
    val apiService: ApiService,
    val downloadAudioDao: DownloadAudioDao,
    val dbPlayHistoryDao: PlayHistoryDao,
    val audioVolumeDao: AudioVolumeDao,
    val audioDao: AudioDao,
    val composeCategoryDao: ComposeCategoryDao,
    val composeDao: ComposeDao,
    val composeAudioDao: ComposeAudioDao,
    val composeVolumeDao: ComposeVolumeDao
) {
    val appExecutors = AppExecutors()
}
