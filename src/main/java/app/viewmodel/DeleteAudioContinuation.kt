/*
 * Removes one downloaded-audio row by the given audio's id, through a suspending DAO call.
 */
package app.viewmodel

import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import com.zentaro.sleep.first.ui.model.MainViewModel

class DeleteAudioContinuation(
    private val viewModel: MainViewModel,
    private val audio: DBDownloadAudioVO
) {

    suspend fun delete() {
        viewModel.repository.downloadAudioDao.deleteById(audio.audioId)
    }
}
