/*
 * Forwards taps on history rows to PlayHistoryDialog: an item tap starts playback of that entry's
 * audio list, and a delete tap removes only that entry.
 */
package player.dialog

import android.util.Log
import app.ui.adapter.WhiteNoiseHistoryAdapter
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO

class PlayHistoryItemListener(private val dialog: PlayHistoryDialog) :
    WhiteNoiseHistoryAdapter.HistoryListener {

    /**
     * 播放历史数据
     */
    override fun onItemClick(data: DBPlayHistoryVO) {
        Log.d("aaa", "要播放历史数据=====$data")
        // Copies the entry's audioList into a new ArrayList for the play request.
        val playVO = ComposePlayAudioVO(
            0,
            ArrayList(data.audioList)
        )
        dialog.viewModel.playAudio(playVO, true)
    }

    /**
     * 播放历史数据删除
     */
    override fun onDeleteClick(data: DBPlayHistoryVO) {
        Log.d("aaa", "要删除的历史数据=====$data")
        dialog.historyViewModel.deleteHistory(data)
    }

}
