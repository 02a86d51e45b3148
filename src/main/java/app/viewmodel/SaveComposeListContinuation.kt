package app.viewmodel

import com.zentaro.sleep.first.db.vo.DBComposeVO
import com.zentaro.sleep.first.ui.model.MainViewModel

class SaveComposeListContinuation(
    private val viewModel: MainViewModel,
    private val composes: List<DBComposeVO>
) {

    /**
     * Sends the whole list in one insertAll call. An empty list is passed as is.
     */
    suspend fun save() {
        viewModel.repository.composeDao.insertAll(composes)
    }
}
