/*
 * Records a white-noise mix in play history, keyed by its md5. An existing row only gets its
 * insertDate refreshed before it is written back. Otherwise a new row is built from the mix's ids,
 * titles and playList.
 */
package app.playback

import android.util.Log
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO
import com.zentaro.sleep.first.player.MusicService
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO

suspend fun MusicService.recordWhiteNoiseCoroutine(
    whiteNoiseMd5: String,
    composeAudio: ComposePlayAudioVO
) {
    val history = musicRepository.playHistoryDao.getByMd5(whiteNoiseMd5)
    if (history != null) {
        history.insertDate = System.currentTimeMillis()
        musicRepository.playHistoryDao.insert(history)
    } else {
        val historyNew = DBPlayHistoryVO(
            0,
            composeAudio.audioIds!!,
            composeAudio.audioTitles ?: "白噪音",
            whiteNoiseMd5,
            null,
            composeAudio.playList,
            System.currentTimeMillis()
        )
        Log.d("bbb", "记录白噪音播放历史=====$historyNew")
        musicRepository.playHistoryDao.insert(historyNew)
    }
}
