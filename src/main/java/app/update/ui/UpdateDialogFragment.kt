/*
 * Shows an app-update dialog that turns one parcelled AppUpdate into a download, install or
 * browser-update flow driven by UpdateManager. onViewCreated restores the update, wires a
 * DownloadListener whose callbacks switch the dialog between button, progress and install layouts,
 * and binds the views. The ok button's tag holds the mode: 1 starts or installs, 2 opens the
 * browser. Install permission on Android O+ goes through a runtime request and, if denied, the
 * unknown-sources settings screen, with both results ending in updateManager.install().
 */
package app.update.ui

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.yueliang.update.R
import com.yueliang.update.entity.AppUpdate
import com.yueliang.update.view.NumberProgressBar
import java.io.File
import java.util.Timer
import listener.DownloadListener
import manager.ProgressPollTask
import manager.UpdateManager
import privacy.PrivacyDialog.BackKeyListener
import provider.FileUriProvider
import util.ActivityUtils

/**
 * One class acts as click listener for the install, cancel and ok views, and onClick tells them
 * apart by view id.
 */
class UpdateDialogFragment : DialogFragment(), View.OnClickListener {


    companion object {
        /**
         * Used only as the index of the single permission result read in
         * onRequestPermissionsResult.
         */
        const val ZERO = 0
    }

    lateinit var contentText: TextView
    lateinit var cancelText: TextView
    lateinit var okText: TextView
    lateinit var installText: TextView
    lateinit var divider: View
    lateinit var secondDivider: View
    lateinit var layoutContainer: LinearLayout
    lateinit var progressBar: NumberProgressBar


    /**
     * Assigned only after a non-null update is found, so callbacks and clicks rely on
     * onViewCreated having passed that check.
     */
    lateinit var updateManager: UpdateManager
    /**
     * Kept so onSaveInstanceState can write it back under the same "data" key it was read from.
     */
    var update: AppUpdate? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.selfupdate_dialog_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A saved state takes priority over the fragment arguments, so a recreated dialog keeps
        // the update it was showing.
        update = if (savedInstanceState != null) {
            savedInstanceState.getParcelable("data")
        } else arguments?.getParcelable("data")
        // Without an update there is nothing to show or download, so the dialog closes before any
        // view is bound.
        if (update == null) {
            dismiss()
            return
        }
        updateManager = UpdateManager(requireContext(), update!!)
        // The callbacks use views bound further down; this works because they only fire after a
        // download or install starts, which needs a click.
        updateManager.listener = object : DownloadListener {
            override fun onProgress(progress: Int) {
                progressBar.progress = progress
            }

            // Hides every button row and shows the progress bar from zero, so the user cannot
            // start a second download while one runs.
            override fun onDownloadStart() {
                installText.visibility = View.GONE
                layoutContainer.visibility = View.GONE
                secondDivider.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                progressBar.progress = 0
            }

            // Restores the buttons and sets the ok tag to 2, so the next ok click goes to the
            // browser branch of onClick instead of downloading again.
            override fun onDownloadFail() {
                Log.d("uuu", "downloadFail")
                secondDivider.visibility = View.VISIBLE
                installText.visibility = View.GONE
                layoutContainer.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                okText.tag = 2
                okText.text = "浏览器更新"
            }

            override fun onRequestInstallPermission() {
                Log.d("uuu", "申请安装权限")
                // The answer arrives in onRequestPermissionsResult, matched by
                // permissionRequestCode.
                requestPermissions(arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES), permissionRequestCode)
            }

            override fun onDownloadComplete() {
                // Status 1 is handled as an install failure and falls back to browser mode; any
                // other value shows the separate install button so the user can retry.
                val status = updateManager.install()
                Log.d("uuu", "status=====$status")
                if (status == 1) {
                    secondDivider.visibility = View.VISIBLE
                    installText.visibility = View.GONE
                    layoutContainer.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    okText.tag = 2
                    okText.text = "浏览器更新"
                    Toast.makeText(requireContext(), "更新异常，请选择浏览器更新", Toast.LENGTH_SHORT).show()
                } else {
                    secondDivider.visibility = View.VISIBLE
                    installText.visibility = View.VISIBLE
                    layoutContainer.visibility = View.GONE
                    progressBar.visibility = View.GONE
                }
            }
        }
        contentText = view.findViewById(R.id.tv_content)
        cancelText = view.findViewById(R.id.tv_cancel)
        okText = view.findViewById(R.id.tv_ok)
        divider = view.findViewById(R.id.line)
        secondDivider = view.findViewById(R.id.line1)
        layoutContainer = view.findViewById(R.id.ll_layout)
        progressBar = view.findViewById(R.id.nbpProgress)
        installText = view.findViewById(R.id.tv_install)

        installText.setOnClickListener(this)
        cancelText.setOnClickListener(this)
        // Tag 1 makes the first ok click take the download-or-install branch of onClick.
        okText.tag = 1
        okText.setOnClickListener(this)
        // With forceUpdate equal to 1 the cancel button and its divider are hidden; onStart also
        // blocks outside touches, so the dialog cannot be closed that way.
        if (update?.forceUpdate == 1) {
            //强制更新，移除取消按钮
            cancelText.visibility = View.GONE
            divider.visibility = View.GONE
        }
        contentText.text = update?.updateContent
    }

    /**
     * Request codes keep the permission result and the settings-screen result apart from any other
     * request this fragment receives.
     */
    val permissionRequestCode = 1112
    val settingsRequestCode = 1113

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("uuu", "$requestCode=======$permissions=======$grantResults")
        if (requestCode == permissionRequestCode) {
            // A grant goes straight to install. Otherwise, on Android O+ only, the user is sent to
            // this app's unknown-sources settings page; below O a denial does nothing.
            if (grantResults.isNotEmpty() && grantResults[ZERO] == PackageManager.PERMISSION_GRANTED) {// 安装APK
                updateManager.install()
            } else if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                val packageUri = Uri.parse("package:" +context!!.packageName)
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
                startActivityForResult(intent, settingsRequestCode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("aaa", "返回值=======$requestCode=====$resultCode=====$data")
        // Installs only when the settings screen returns RESULT_OK; a back press or any other
        // result code leaves the dialog as it is.
        if (requestCode == settingsRequestCode && resultCode == Activity.RESULT_OK) {
            Log.d("aaa", "允许安装")
            updateManager.install()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("data", update)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Outside taps are ignored and back-key handling is given to BackKeyListener; the
            // window fills the width and wraps its content height.
            setCanceledOnTouchOutside(false)
            setOnKeyListener(BackKeyListener())
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_install -> {
                updateManager.install()
            }
            R.id.tv_cancel -> {
                dismiss()
            }
            R.id.tv_ok -> {
                // The tag decides the action: null or a non-Int shows an error toast and closes, 1
                // installs or downloads, and any other Int opens the browser.
                when (okText.tag as? Int) {
                    null -> {
                        Toast.makeText(requireContext(), "更新异常，请稍后重试", Toast.LENGTH_SHORT).show()
                        dismiss()
                    }
                    1 -> {
                        val update = updateManager.appUpdate
                        val url = update.downloadDir
                        var targetMd5 = update.md5
                        // A non-null file means an earlier download is on disk, so it is installed
                        // instead of downloaded again.
                        val file = updateManager.getDownloadedFile(url)
                        val context = updateManager.context
                        if (file != null) {
                            try {
                                // The hash is checked only when the update gives one; a mismatch
                                // sends the user to the browser rather than installing the file.
                                if (!TextUtils.isEmpty(targetMd5) && !ActivityUtils.verifyMd5(file, targetMd5)) {
                                    Toast.makeText(context, "为了安全性和更好的体验，为你推荐浏览器下载更新！", Toast.LENGTH_SHORT).show()
                                    updateManager.openInBrowser()
                                    return
                                }
                                val intent = Intent(Intent.ACTION_VIEW)
                                // Below N a plain file Uri is used. On O+ without install
                                // permission the flow stops and asks for it. Every other case,
                                // e.g. SDK 25, or SDK 26 with permission, uses a FileUriProvider
                                // content Uri with read access granted.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context!!.packageManager.canRequestPackageInstalls()) {
                                    updateManager.listener?.onRequestInstallPermission()
                                    return
                                } else {
                                    val fileUri: Uri = FileUriProvider.get(context!!.applicationContext, context.packageName + ".fileProvider")
                                        .getUri(file)
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
                                }
                                // The context comes from UpdateManager and may not be an Activity,
                                // so the installer is started as a new task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context!!.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // Switches the dialog to the progress layout before any checks, so the
                            // failure paths below must bring the buttons back.
                            if (updateManager.listener != null) {
                                updateManager.listener!!.onDownloadStart()
                            }
                            val downloadManager = updateManager.downloadManager
                            if (context != null) {
                                try {
                                    val setting = context.applicationContext.packageManager.getApplicationEnabledSetting("com.android.providers.downloads")
                                    // With the system downloads provider disabled in any of these
                                    // three states, DownloadManager is skipped and the update is
                                    // opened in the browser instead.
                                    if (setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                                        updateManager.openInBrowser()
                                        // The buttons come back, as after a failed download
                                        updateManager.handler.sendEmptyMessage(UpdateManager.DOWNLOAD_FAIL)
                                        return
                                    }
                                    try {
                                        // A leftover download with a known id (not -1) is removed
                                        // first, so only one enqueued download is tracked; a
                                        // failure here does not stop the new download.
                                        val downloadId = updateManager.downloadId
                                        if (downloadId != -1L) {
                                            downloadManager!!.remove(downloadId)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    val downloadUrl = update.downloadUrl
                                    // A null download URL throws here and is caught below as a
                                    // download failure.
                                    requireNotNull(downloadUrl)
                                    val uri = Uri.parse(downloadUrl)
                                    val request = DownloadManager.Request(uri)
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                                    //设置下载位置，若targetUrl传入null，则使用默认位置
                                    if (TextUtils.isEmpty(url)) {
                                        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, context.packageName + ".apk")
                                        val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + File.separator + context.packageName + ".apk")
                                        requireNotNull(externalFilesDir)
                                        UpdateManager.prepareFile(externalFilesDir)
                                    } else {
                                        request.setDestinationInExternalFilesDir(context, url, context.packageName + ".apk")
                                        val externalFilesDir = context.getExternalFilesDir(url + File.separator + context.packageName + ".apk")
                                        requireNotNull(externalFilesDir)
                                        UpdateManager.prepareFile(externalFilesDir)
                                    }
                                    // Wi-Fi and mobile are both allowed, and metered use is
                                    // allowed only if the active network reports itself metered at
                                    // this moment.
                                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                                    //获取系统服务，判断网络
                                    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                    //获取当前网络状态
                                    val isMetered = connectivityManager.isActiveNetworkMetered()
                                    request.setAllowedOverMetered(isMetered)
                                    //AndroidQ中，该API doesn't scan the new file.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                        request.allowScanningByMediaScanner()
                                    }
                                    //通知
                                    var title = "下载"
                                    // The notification title is the app's label; if it cannot be
                                    // read, the default title set just above stays.
                                    try {
                                        val labelRes = context.packageManager.getPackageInfo(context.packageName, 0).applicationInfo.labelRes
                                        title = context.resources.getString(labelRes)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    //设置通知的标题
                                    request.setTitle(title)
                                    //设置通知的描述
                                    request.setDescription("正在下载中...")
                                    //设置类型
                                    request.setMimeType("application/vnd.android.package-archive")
                                    //返回下载id
                                    updateManager.downloadId = downloadManager!!.enqueue(request)
                                    //进度查询类
                                    updateManager.query = DownloadManager.Query().setFilterById(updateManager.downloadId)
                                    // Only one timer is ever created; ProgressPollTask runs
                                    // against this UpdateManager right away and then every 100 ms.
                                    if (updateManager.timer == null) {
                                        updateManager.timer = Timer()
                                        //执行延时循环任务
                                        updateManager.timer!!.schedule(ProgressPollTask(updateManager), 0, 100)
                                    }
                                } catch (e: Exception) {
                                    // Any failure in setup or enqueueing is reported as
                                    // DOWNLOAD_FAIL, which brings back the buttons in browser
                                    // mode.
                                    e.printStackTrace()
                                    updateManager.handler.sendEmptyMessage(UpdateManager.DOWNLOAD_FAIL)
                                }
                            }
                        }
                    }
                    else -> {
                        // Reached once a failure has set the tag to 2, so this click opens the
                        // browser instead of downloading.
                        updateManager.openInBrowser()
                    }
                }
            }
        }
    }
}
