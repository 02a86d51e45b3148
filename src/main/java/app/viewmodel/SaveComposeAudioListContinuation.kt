package app.viewmodel

import com.zentaro.sleep.first.db.vo.DBComposeAudioVO
import com.zentaro.sleep.first.ui.model.MainViewModel

class SaveComposeAudioListContinuation(
    private val viewModel: MainViewModel,
    private val audios: List<DBComposeAudioVO>
) {

    /**
     * Sends the whole list in one insertAll call. An empty list is passed as is.
     */
    suspend fun save() {
        viewModel.repository.composeAudioDao.insertAll(audios)
    }
}
