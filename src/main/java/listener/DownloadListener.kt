package listener

/**
 * APK 下载、安装过程的回调（在主线程调用）
 */
interface DownloadListener {
    fun onProgress(progress: Int)

    fun onDownloadStart()

    fun onDownloadFail()

    // Android O 以上没有安装未知应用的权限
    fun onRequestInstallPermission()

    // 下载完成，去安装
    fun onDownloadComplete()
}
