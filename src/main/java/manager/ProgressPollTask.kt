/*
 * A timer task that, on each run, reads UpdateManager's DownloadManager row and reports it through
 * manager.handler, so the listener is called on the main thread. A missing row or a failed status
 * cancels this task and sends DOWNLOAD_FAIL. A successful status cancels it and sends
 * DOWNLOAD_COMPLETE. Any other status sends the percent done in arg1.
 */
package manager

import android.app.DownloadManager
import java.util.TimerTask

/**
 * 定时查询系统 DownloadManager 中的下载，经 manager.handler 报告进度、完成（去安装）或失败
 */
class ProgressPollTask(private val manager: UpdateManager) : TimerTask() {

    override fun run() {
        // Until a query or a download manager exists, each run returns at once and the task stays
        // scheduled.
        val query = manager.query ?: return
        val cursor = manager.downloadManager?.query(query) ?: return
        cursor.use {
            if (!it.moveToFirst()) {
                // 下载已被移除
                cancel()
                manager.handler.sendEmptyMessage(UpdateManager.DOWNLOAD_FAIL)
                return
            }
            when (it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    // cancel() stops only later runs of this task; the handler's stopTimer cancels
                    // the Timer itself when the message arrives.
                    cancel()
                    manager.handler.sendEmptyMessage(UpdateManager.DOWNLOAD_COMPLETE)
                }
                DownloadManager.STATUS_FAILED -> {
                    cancel()
                    manager.handler.sendEmptyMessage(UpdateManager.DOWNLOAD_FAIL)
                }
                else -> {
                    val total = it.getLong(it.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    val soFar = it.getLong(it.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    // Until the size is known, the total is zero or below and no progress is sent.
                    // Multiplying before dividing keeps the percent whole: 3,000,000 of 12,000,000
                    // bytes gives 25.
                    if (total > 0) {
                        manager.handler.obtainMessage(UpdateManager.DOWNLOAD_PROGRESS, (soFar * 100 / total).toInt(), 0).sendToTarget()
                    }
                }
            }
        }
    }
}
