/*
 * Tests DownloadManager2's queue against a local SleepServer: the listener records "start",
 * "complete" and "error" with each audio id, and every test compares the order of those events.
 * whitePath points at a temporary folder, where a finished download is written under the MD5 of
 * its id plus ".zm". awaitEvents idles the main looper until enough events arrive or 10 s pass.
 */
package download

import android.app.Application
import android.os.Looper.getMainLooper
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sleepserver.SleepServer
import util.ActivityUtils

/** The download queue: one download at a time, the next starts when one ends, an error or a removal included. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManager2Test {
    /**
     * The rule makes a fresh folder for each test and deletes it afterwards.
     */
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: SleepServer
    private val events = ArrayList<String>()
    private val manager = DownloadManager2(object : DownloadManager2.DownloadListener {
        override fun onStart(vo: DBDownloadAudioVO) { events += "start ${vo.audioId}" }
        override fun onProgress(vo: DBDownloadAudioVO) {}
        override fun onComplete(vo: DBDownloadAudioVO) { events += "complete ${vo.audioId}" }
        override fun onError(vo: DBDownloadAudioVO) { events += "error ${vo.audioId}" }
    })

    @Before
    fun setUp() {
        server = SleepServer.start(0)
        // The trailing separator is kept because whitePath is used as a directory prefix.
        ActivityUtils.whitePath = tmp.root.path + "/"
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theNextQueuedDownloadStartsWhenTheCurrentOneEnds() {
        // A server started and stopped at once gives a URL nothing listens on, so download 7 must
        // end in an error.
        val dead = SleepServer.start(0).apply { stop() }.baseUrl() + "audio/file/7.wav"
        manager.startDownload(DBDownloadAudioVO(7, "海边", dead, 0, 0, 0, false, 0L))
        manager.startDownload(audio(8))
        awaitEvents(4)
        // Both starts come before either end, then the error of 7 and the completion of 8.
        assertEquals(listOf("start 7", "start 8", "error 7", "complete 8"), events)
        assertTrue(zmFile(8).length() > 0)
    }

    @Test
    fun anErrorStatusIsAnErrorAndWritesNoFile() {
        manager.startDownload(audio(99)) // the server answers 404
        awaitEvents(2)
        assertEquals(listOf("start 99", "error 99"), events)
        assertFalse(zmFile(99).exists())
    }

    @Test
    fun removingTheCurrentDownloadCancelsItAndTheNextStarts() {
        val first = audio(7)
        manager.startDownload(first)
        manager.startDownload(audio(8))
        manager.removeDownload(first)
        awaitEvents(4)
        // Removing 7 right after queuing it is reported as an error for 7, and 8 still completes.
        assertEquals(listOf("start 7", "start 8", "error 7", "complete 8"), events)
    }

    private fun audio(id: Int) = DBDownloadAudioVO(id, "Sound$id", server.baseUrl() + "audio/file/$id.wav", 0, 0, 0, false, 0L)

    private fun zmFile(id: Int) = java.io.File(tmp.root, util.Md5Util.getMd5Value("$id") + ".zm")

    /**
     * Does not fail on timeout; the assertEquals that follows reports missing events.
     */
    private fun awaitEvents(count: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (events.size < count && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
