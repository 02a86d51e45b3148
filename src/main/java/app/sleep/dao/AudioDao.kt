package app.sleep.dao

import androidx.lifecycle.LiveData
import com.zentaro.sleep.first.db.vo.DBAudioVO

/** The sounds in sleep_audio; AudioDaoImpl implements it. */
interface AudioDao {
    fun insert(list: List<DBAudioVO>)

    fun observeAll(): LiveData<List<DBAudioVO>>

    suspend fun loadAll(): List<DBAudioVO>
}
