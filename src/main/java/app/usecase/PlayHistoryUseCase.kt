/*
 * Passes the play-history screens' reads and writes straight to PlayHistoryDao: a live recent
 * list, a lookup by md5 tag, an insert and two kinds of delete.
 */
package app.usecase

import androidx.lifecycle.LiveData
import app.sleep.dao.PlayHistoryDao
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO

/**
 * 播放历史: the history list and saved mixes, for PlayHistoryListViewModel and SaveAudioViewModel.
 */
class PlayHistoryUseCase(val dao: PlayHistoryDao) {

    fun observeAll(): LiveData<List<DBPlayHistoryVO>> = dao.getRecentLive()

    suspend fun findByMd5Tag(md5: String): DBPlayHistoryVO? = dao.getByMd5(md5)

    suspend fun saveHistory(history: DBPlayHistoryVO) = dao.insert(history)

    /**
     * The delete goes by the record's audioWhiteNoiseMD5, not by the object that is passed in.
     */
    suspend fun deleteHistory(history: DBPlayHistoryVO) = dao.deleteByMd5(history.audioWhiteNoiseMD5)

    suspend fun deleteAll() = dao.deleteAll()
}
