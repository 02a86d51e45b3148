/*
 * Writes the whole category list in one suspending insertAll call on the compose-category DAO.
 */
package app.viewmodel

import com.zentaro.sleep.first.db.vo.DBComposeCategoryVO
import app.repository.SleepRepository

class SaveCategoryListContinuation(
    private val repository: SleepRepository,
    private val categories: List<DBComposeCategoryVO>
) {

    suspend fun save() {
        repository.composeCategoryDao.insertAll(categories)
    }
}
