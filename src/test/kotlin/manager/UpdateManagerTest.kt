/*
 * Tests UpdateManager's polling of the system DownloadManager through Robolectric's shadow. A
 * request is enqueued and the shadow request is given a status and byte counts. ProgressPollTask
 * then runs once and the main looper is idled, so the manager's handler passes the result to the
 * listener. Also checks openInBrowser's view intent and ActivityUtils.verifyMd5.
 */
package manager

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yueliang.update.entity.AppUpdate
import java.io.File
import listener.DownloadListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import util.ActivityUtils

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateManagerTest {
    private val url = "http://localhost/app.apk"
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val manager = UpdateManager(app, AppUpdate(downloadUrl = url))
    private val events = mutableListOf<String>()

    @Before
    fun listen() {
        // Records only progress, failure and completion, in call order.
        manager.listener = object : DownloadListener {
            override fun onProgress(progress: Int) { events += "progress $progress" }
            override fun onDownloadStart() {}
            override fun onDownloadFail() { events += "fail" }
            override fun onRequestInstallPermission() {}
            override fun onDownloadComplete() { events += "install" }
        }
    }

    /** A download in the system DownloadManager, as UpdateDialogFragment enqueues it, in the given state. */
    private fun download(status: Int, soFar: Long, total: Long) {
        // The poll task gets only the manager, so the download id and query are set on the manager
        // itself.
        manager.downloadId = manager.downloadManager!!.enqueue(DownloadManager.Request(Uri.parse(url)))
        manager.query = DownloadManager.Query().setFilterById(manager.downloadId)
        shadowOf(shadowOf(manager.downloadManager).getRequest(manager.downloadId)).apply {
            this.status = status
            bytesSoFar = soFar
            totalSize = total
        }
    }

    @Test
    fun pollReportsProgress() {
        download(DownloadManager.STATUS_RUNNING, 30, 120)
        ProgressPollTask(manager).run()
        shadowOf(Looper.getMainLooper()).idle()
        // 30 of 120 bytes gives 30 × 100 / 120 = 25.
        assertEquals(listOf("progress 25"), events)
    }

    @Test
    fun pollReportsFailureAsMessage16() {
        download(DownloadManager.STATUS_FAILED, 0, 120)
        ProgressPollTask(manager).run()
        // The failure is posted as message 16 on the manager's handler and reaches the listener
        // only once the looper is idled.
        assertTrue(manager.handler.hasMessages(16))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("fail"), events)
    }

    @Test
    fun openInBrowserViewsTheDownloadUrl() {
        manager.openInBrowser()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    @Test
    fun verifyMd5ComparesTheFilesDigest() {
        val file = File.createTempFile("update", ".apk").apply { writeText("abc"); deleteOnExit() }
        // The expected digest is the uppercase hex MD5 of "abc"; any other digest must not match.
        assertTrue(ActivityUtils.verifyMd5(file, "900150983CD24FB0D6963F7D28E17F72"))
        assertFalse(ActivityUtils.verifyMd5(file, "00000000000000000000000000000000"))
    }
}
