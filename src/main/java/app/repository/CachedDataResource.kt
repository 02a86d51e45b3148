package app.repository

import com.zentaro.sleep.first.db.vo.DBAudioVO

/**
 * 音频列表: fetched from the server and stored in sleep_audio, which the main screen shows.
 */
class CachedDataResource(
    private val repository: SleepRepository,
    appExecutors: AppExecutors
) : NetworkResource<List<DBAudioVO>>(appExecutors, repository.apiService.getAudioList()) {

    override fun saveCallResult(data: List<DBAudioVO>) {
        repository.audioDao.insert(data)
    }
}
