/*
 * Stores every given compose-audio record with a single suspending insertAll on the repository's
 * DAO.
 */
package app.viewmodel

import com.zentaro.sleep.first.db.vo.DBComposeAudioVO
import app.repository.SleepRepository

class SaveComposeAudioListContinuation(
    private val repository: SleepRepository,
    private val audios: List<DBComposeAudioVO>
) {

    suspend fun save() {
        repository.composeAudioDao.insertAll(audios)
    }
}
