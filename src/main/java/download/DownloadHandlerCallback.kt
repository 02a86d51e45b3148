package download

import android.os.Handler
import android.os.Message
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO

/**
 * Hands DownloadCallback's messages to the listener on the main thread: 2 progress, 4 complete,
 * 5 error. A download that ends (4 or 5) leaves the queue and the next queued one starts.
 */
class DownloadHandlerCallback(private val manager: DownloadManager2) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        val vo = msg.obj as DBDownloadAudioVO
        when (msg.what) {
            2 -> manager.listener.onProgress(vo)
            4, 5 -> {
                manager.removeDownload(vo)
                manager.currentDownload = null
                if (msg.what == 4) manager.listener.onComplete(vo) else manager.listener.onError(vo)
                if (manager.downloadList.isNotEmpty()) {
                    manager.startDownload(manager.downloadList[0])
                }
            }
            else -> return false
        }
        return true
    }
}
