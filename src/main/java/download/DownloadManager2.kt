/*
 * Keeps a list of audio items and downloads one at a time with one shared OkHttpClient.
 * startDownload queues an item whose audioId is not already listed; if nothing is current, it
 * makes that item current and enqueues its request with a DownloadCallback. The callback reports
 * through sendMessage, which posts to a main-looper Handler driven by DownloadHandlerCallback.
 * Nothing in this class sets currentDownload back to null.
 */
package download

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import util.ActivityUtils
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

class DownloadManager2(listener: DownloadListener) {

    private val client = OkHttpClient()

    internal val downloadList = ArrayList<DBDownloadAudioVO>()

    internal val listener: DownloadListener

    /**
     * Messages posted from OkHttp threads are handled on the main thread, in posting order.
     */
    private val handler = Handler(Looper.getMainLooper(), DownloadHandlerCallback(this))

    internal var currentDownload: DBDownloadAudioVO? = null

    // The request of currentDownload
    private var currentCall: Call? = null

    init {
        this.listener = listener
    }

     /**
      * Matches by audioId and removes only the first match. It does nothing if the id is not
      * listed.
      */
     fun removeDownload(vo: DBDownloadAudioVO) {
        Log.d("aaa", "cancel======$vo")
        val audioId = vo.audioId
        var toRemove: DBDownloadAudioVO? = null
        for (queued in downloadList) {
            Log.d("aaa", "key=======$audioId======tempKey=======${queued.audioId}")
            if (audioId == queued.audioId) {
                toRemove = queued
                break
            }
        }
        if (toRemove != null) {
            downloadList.remove(toRemove)
            // Removing the current item cancels its request too: its callback then reports an
            // error (5), which frees the queue for the next item.
            if (audioId == currentDownload?.audioId) currentCall?.cancel()
        }
     }

     fun startDownload(audio: DBDownloadAudioVO) {
        Log.d("aaa", "开始下载=====download")
        val audioId = audio.audioId
        var alreadyQueued = false
        for (queued in downloadList) {
            if (audioId == queued.audioId) {
                alreadyQueued = true
                break
            }
        }
        // listener.onStart fires once per newly listed audioId, not on repeat calls.
        if (!alreadyQueued) {
            downloadList.add(audio)
            listener.onStart(audio)
        }
        // Example: startDownload(A) followed by startDownload(B) requests A only, while B waits in
        // downloadList. A repeat call for an already-listed item still starts it if nothing is
        // current.
        if (null == currentDownload) {
            currentDownload = audio
            val file = File(ActivityUtils.whitePath)
            if (!file.exists()) {
                file.mkdirs()
            }

            val download: DBDownloadAudioVO = currentDownload!!
            val request = Request.Builder()
                .url(download.audioUrl)
                .build()
            currentCall = client.newCall(request)
            currentCall!!.enqueue(DownloadCallback(this,download))
        }
     }

    /**
     * what is 2 for progress, 4 for completion or 5 for error, as sent by DownloadCallback.
     */
    fun sendMessage(what: Int, vo: DBDownloadAudioVO) {
        Log.d("aaa", "发送msg")
        handler.obtainMessage(what, vo).sendToTarget()
    }

    interface DownloadListener {
        fun onStart(vo: DBDownloadAudioVO)
        fun onProgress(vo: DBDownloadAudioVO)
        fun onComplete(vo: DBDownloadAudioVO)
        fun onError(vo: DBDownloadAudioVO)
    }
}
