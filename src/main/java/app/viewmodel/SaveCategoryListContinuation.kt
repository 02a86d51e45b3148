package app.viewmodel

import com.zentaro.sleep.first.db.vo.DBComposeCategoryVO
import com.zentaro.sleep.first.ui.model.MainViewModel

class SaveCategoryListContinuation(
    private val viewModel: MainViewModel,
    private val categories: List<DBComposeCategoryVO>
) {

    /**
     * Sends the whole list in one insertAll call. An empty list is passed as is.
     */
    suspend fun save() {
        viewModel.repository.composeCategoryDao.insertAll(categories)
    }
}
