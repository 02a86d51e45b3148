/*
 * Robolectric tests of the update dialog that MainActivity adds under the tag "update", launched
 * through MainScreenHost with its server. The first test follows OK through a DownloadManager
 * request for the server's APK, a forced failure, and the browser fallback. The second dismisses
 * the offer, then feeds answers straight to a ResultObserver. It shows that an answer for the
 * app's own version adds no dialog, while a forced one shows a dialog without a cancel button.
 */
package app.update.ui

import android.app.DownloadManager
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import base.ResultObserver
import com.yueliang.update.R
import com.zentaro.sleep.first.api.Resource
import com.zentaro.sleep.first.bean.result.AppUpdateResult
import com.zentaro.sleep.first.ui.MainActivity
import com.zentaro.sleep.first.ui.MainScreenHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The update offer on the main screen: the server stand-in has version 2, the app (manifest) 1. */
@RunWith(RobolectricTestRunner::class)
class UpdateDialogFragmentTest {
    /**
     * lazy, so the host is built on first use inside setUp, once Robolectric's environment is up.
     */
    private val host by lazy { MainScreenHost() }
    private val app get() = host.app
    private val server get() = host.server
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        controller = host.launch()
        activity = controller.get()
    }

    @After
    fun tearDown() {
        controller.destroy()
        host.close()
    }

    private fun waitFor(what: String, done: () -> Boolean) = host.waitFor(what, done)

    private fun offered(): UpdateDialogFragment {
        // The dialog is added asynchronously after the update answer arrives, so this polls until
        // the fragment exists and has its view.
        waitFor("the update dialog") { (activity.supportFragmentManager.findFragmentByTag("update") as? UpdateDialogFragment)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag("update") as UpdateDialogFragment
    }

    @Test
    fun okDownloadsTheServersApkAndAFailedDownloadOffersTheBrowser() {
        val view = offered().requireView()
        assertEquals("优化播放体验，修复已知问题", view.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_cancel).visibility)
        val ok = view.findViewById<TextView>(R.id.tv_ok)
        // OK enqueues one request in Robolectric's DownloadManager, so the first row of an
        // unfiltered query is that request.
        ok.performClick()
        val apk = server.baseUrl() + "app/apk/2.apk"
        val dm = activity.getSystemService(DownloadManager::class.java)
        val id = dm.query(DownloadManager.Query()).use {
            it.moveToFirst()
            assertEquals(apk, it.getString(it.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)))
            it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID))
        }
        // The progress bar shows as soon as the download is enqueued.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.nbpProgress).visibility)

        // Marks the request failed in the shadow. ProgressPollTask then reads STATUS_FAILED on its
        // next run, and the fail message turns OK into the browser button.
        shadowOf(shadowOf(dm).getRequest(id)).status = DownloadManager.STATUS_FAILED
        waitFor("the browser offer") { ok.text.toString() == "浏览器更新" }
        ok.performClick()
        // The second OK click opens the browser through an ACTION_VIEW intent on the download URL.
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(apk, browser.dataString)
    }

    @Test
    fun type1ForcesTheUpdateAndTheAppsOwnVersionOffersNone() {
        // Cancel dismisses the first offer, so the checks below see only dialogs caused by these
        // answers.
        offered().requireView().findViewById<View>(R.id.tv_cancel).performClick()
        waitFor("the dismiss") { activity.supportFragmentManager.findFragmentByTag("update") == null }
        val observer = ResultObserver(activity, 2)
        observer.onChanged(Resource.success(AppUpdateResult(1, "当前版本", "", 1, server.baseUrl() + "app/apk/1.apk")))
        // Idles the looper so any dialog the answer posts would be added before the null check.
        shadowOf(getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("update"))
        observer.onChanged(Resource.success(AppUpdateResult(3, "必须更新", "", 1, server.baseUrl() + "app/apk/3.apk")))
        val forced = offered().requireView()
        assertEquals("必须更新", forced.findViewById<TextView>(R.id.tv_content).text.toString())
        // A forced update hides cancel, so the dialog can only be left through OK.
        assertEquals(View.GONE, forced.findViewById<View>(R.id.tv_cancel).visibility)
    }
}
