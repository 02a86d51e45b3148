package app.viewmodel

import com.zentaro.sleep.first.ui.model.MainViewModel

class SaveComposeAudioVolumeContinuation(
    private val viewModel: MainViewModel,
    private val composeId: Int,
    private val audioId: Int,
    private val volume: Int
) {

    /**
     * Stores the volume for the given composeId and audioId pair only.
     */
    suspend fun save() {
        viewModel.repository.composeVolumeDao.upsertVolume(volume, audioId, composeId)
    }
}
