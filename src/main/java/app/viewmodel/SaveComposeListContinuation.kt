/*
 * Persists the given compose list through one suspending insertAll on the repository's compose
 * DAO.
 */
package app.viewmodel

import com.zentaro.sleep.first.db.vo.DBComposeVO
import app.repository.SleepRepository

class SaveComposeListContinuation(
    private val repository: SleepRepository,
    private val composes: List<DBComposeVO>
) {

    suspend fun save() {
        repository.composeDao.insertAll(composes)
    }
}
