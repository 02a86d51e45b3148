package app.update.ui

import android.app.Application
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper.getMainLooper
import android.service.media.MediaBrowserService
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.injection.AppSingletonComponent
import app.injection.BaseSleepApplication
import base.ResultObserver
import com.tencent.bugly.crashreport.CrashReport
import com.yueliang.update.R
import com.zentaro.sleep.first.api.Resource
import com.zentaro.sleep.first.bean.result.AppUpdateResult
import mediasession.MediaSessionHost
import com.zentaro.sleep.first.player.MusicService
import com.zentaro.sleep.first.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import sleepserver.SleepServer
import java.time.Duration

/** The update offer on the main screen: the server stand-in has version 2, the app (manifest) 1. */
@RunWith(RobolectricTestRunner::class)
class UpdateDialogFragmentTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: SleepServer
    private lateinit var service: ServiceController<MusicService>
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = SleepServer.start(0)
        System.setProperty("sleep.api.url", server.baseUrl())
        CrashReport.setServerUrl(server.baseUrl() + "bugly")
        // the phone's download provider, which the dialog checks is enabled
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.providers.downloads" })
        MediaSessionHost.install(app)
        service = Robolectric.buildService(MusicService::class.java).create()
        val bind = Intent(MediaBrowserService.SERVICE_INTERFACE).setComponent(ComponentName(app, MusicService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.get().onBind(bind))
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Thread.setDefaultUncaughtExceptionHandler(handler)
        activity = controller.get()
    }

    @After
    fun tearDown() {
        controller.destroy()
        service.destroy()
        ((app as BaseSleepApplication).generatedComponent() as AppSingletonComponent).databaseProvider.get().close()
        server.stop()
        System.clearProperty("sleep.api.url")
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    private fun offered(): UpdateDialogFragment {
        waitFor("the update dialog") { (activity.supportFragmentManager.findFragmentByTag("update") as? UpdateDialogFragment)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag("update") as UpdateDialogFragment
    }

    @Test
    fun okDownloadsTheServersApkAndAFailedDownloadOffersTheBrowser() {
        val view = offered().requireView()
        assertEquals("优化播放体验，修复已知问题", view.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_cancel).visibility)
        val ok = view.findViewById<TextView>(R.id.tv_ok)
        ok.performClick()
        val apk = server.baseUrl() + "app/apk/2.apk"
        val dm = activity.getSystemService(DownloadManager::class.java)
        val id = dm.query(DownloadManager.Query()).use {
            it.moveToFirst()
            assertEquals(apk, it.getString(it.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)))
            it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID))
        }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.nbpProgress).visibility)

        shadowOf(shadowOf(dm).getRequest(id)).status = DownloadManager.STATUS_FAILED
        waitFor("the browser offer") { ok.text.toString() == "浏览器更新" }
        ok.performClick()
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(apk, browser.dataString)
    }

    @Test
    fun type1ForcesTheUpdateAndTheAppsOwnVersionOffersNone() {
        offered().requireView().findViewById<View>(R.id.tv_cancel).performClick()
        waitFor("the dismiss") { activity.supportFragmentManager.findFragmentByTag("update") == null }
        val observer = ResultObserver(activity, 2)
        observer.onChanged(Resource.success(AppUpdateResult(1, "当前版本", "", 1, server.baseUrl() + "app/apk/1.apk")))
        shadowOf(getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("update"))
        observer.onChanged(Resource.success(AppUpdateResult(3, "必须更新", "", 1, server.baseUrl() + "app/apk/3.apk")))
        val forced = offered().requireView()
        assertEquals("必须更新", forced.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(View.GONE, forced.findViewById<View>(R.id.tv_cancel).visibility)
    }
}
