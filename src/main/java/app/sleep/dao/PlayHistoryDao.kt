/*
 * Play history rows are found and deleted by md5 or all at once. getLatest and getByMd5 may return
 * null, and getRecentLive is observed rather than awaited.
 */
package app.sleep.dao

import androidx.lifecycle.LiveData
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO

/** The play history in sleep_play_history; PlayHistoryDaoImpl implements it. */
interface PlayHistoryDao {
    suspend fun insert(history: DBPlayHistoryVO)

    suspend fun deleteByMd5(md5: String)

    suspend fun deleteAll()

    suspend fun getLatest(): DBPlayHistoryVO?

    fun getRecentLive(): LiveData<List<DBPlayHistoryVO>>

    suspend fun getByMd5(md5: String): DBPlayHistoryVO?
}
