/*
 * Keeps the state of one APK update: the system DownloadManager, the download's id and query, and
 * the Timer that runs ProgressPollTask. The poll task posts the three message codes to handler,
 * which runs on the main looper, passes them to listener, and stops the timer on completion or
 * failure. After completion, install() finds the APK under the app's external files directory,
 * checks its MD5 when one is given, and opens the system installer. Where the platform requires
 * it, install() first asks for install permission.
 */
package manager

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.yueliang.update.entity.AppUpdate
import java.io.File
import java.util.Timer
import listener.DownloadListener
import provider.FileUriProvider
import util.ActivityUtils

/**
 * 应用更新：系统 DownloadManager 下载 APK（由 UpdateDialogFragment 发起），ProgressPollTask 轮询进度，
 * handler 在主线程通知 listener，下载完成后安装
 */
class UpdateManager(val context: Context?, val appUpdate: AppUpdate) {

    companion object {
        /**
         * These are the codes handler switches on. For DOWNLOAD_PROGRESS, arg1 holds the percent.
         */
        const val DOWNLOAD_PROGRESS = 14
        const val DOWNLOAD_COMPLETE = 15
        const val DOWNLOAD_FAIL = 16

        /** getExternalFilesDir 会把 APK 的路径建成目录：下载前删掉，DownloadManager 才能写入 */
        fun prepareFile(file: File) {
            // Works whether the path is a directory, a plain file or missing.
            file.deleteRecursively()
        }
    }

    var listener: DownloadListener? = null

    /**
     * Null without a context, and then every ProgressPollTask run returns without doing anything.
     */
    val downloadManager: DownloadManager? = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?

    var downloadId: Long = -1L

    var query: DownloadManager.Query? = null

    var timer: Timer? = null

    /**
     * The handler returns true for every message, so unknown codes are consumed and ignored.
     */
    val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            DOWNLOAD_PROGRESS -> listener?.onProgress(msg.arg1)
            DOWNLOAD_COMPLETE -> {
                // Cancelling the Timer here ends the polling even though ProgressPollTask
                // cancelled only itself.
                stopTimer()
                listener?.onDownloadComplete()
            }
            DOWNLOAD_FAIL -> {
                stopTimer()
                listener?.onDownloadFail()
            }
        }
        true
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    /** 已下载的 APK（下载位置同 UpdateDialogFragment 的设置），没有则返回 null */
    fun getDownloadedFile(dir: String?): File? {
        val context = context ?: return null
        // An empty or null dir falls back to the Downloads folder. For example, null gives the
        // app's external Download directory plus the package name and ".apk".
        val type = if (TextUtils.isEmpty(dir)) Environment.DIRECTORY_DOWNLOADS else dir
        val file = File(context.getExternalFilesDir(type), context.packageName + ".apk")
        // isFile is false both for a missing path and for a directory, so both return null.
        return if (file.isFile) file else null
    }

    /** 安装已下载的 APK，返回 1 表示失败（没有文件、md5 不符或出错） */
    fun install(): Int {
        val file = getDownloadedFile(appUpdate.downloadDir) ?: return 1
        val context = context ?: return 1
        try {
            // A blank md5 skips the check, and a mismatch returns 1 without opening the installer.
            if (!TextUtils.isEmpty(appUpdate.md5) && !ActivityUtils.verifyMd5(file, appUpdate.md5)) {
                return 1
            }
            val intent = Intent(Intent.ACTION_VIEW)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.packageManager.canRequestPackageInstalls()) {
                listener?.onRequestInstallPermission()
                // Returns 0, not 1, because the listener is now asking for the permission rather
                // than reporting a failure.
                return 0
            } else {
                // The authority is the package name plus ".fileProvider" and has to match the
                // provider declared in the manifest.
                val fileUri = FileUriProvider.get(context.applicationContext, context.packageName + ".fileProvider").getUri(file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
            }
            // NEW_TASK is required because the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return 0
        } catch (e: Exception) {
            e.printStackTrace()
            return 1
        }
    }

    /** 用浏览器打开下载地址 */
    fun openInBrowser() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appUpdate.downloadUrl))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
    }
}
