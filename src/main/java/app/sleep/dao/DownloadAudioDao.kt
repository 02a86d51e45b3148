/*
 * Every call except observeAll suspends and must be made from a coroutine; observeAll hands back a
 * LiveData to observe instead. getById may return null.
 */
package app.sleep.dao

import androidx.lifecycle.LiveData
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO

/** The downloaded sounds in sleep_download_audio; DownloadAudioDaoImpl implements it. */
interface DownloadAudioDao {
    suspend fun insert(audio: DBDownloadAudioVO)

    suspend fun deleteById(id: Int)

    suspend fun getByIds(audioIds: ArrayList<String>): List<DBDownloadAudioVO>

    fun observeAll(): LiveData<List<DBDownloadAudioVO>>

    suspend fun getById(id: Int): DBDownloadAudioVO?
}
