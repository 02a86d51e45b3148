/*
 * Inserts the given download-audio record through the view model's DAO; call it from a coroutine.
 */
package app.viewmodel

import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import com.zentaro.sleep.first.ui.model.MainViewModel

class InsertAudioContinuation(
    private val viewModel: MainViewModel,
    private val audio: DBDownloadAudioVO
) {

    suspend fun insert() {
        viewModel.repository.downloadAudioDao.insert(audio)
    }
}
