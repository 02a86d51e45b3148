/*
 * Drives the app's start screens under Robolectric: WelcomeActivity with its privacy dialog, the
 * WebActivity a policy link opens, FeedbackActivity, PolicyDialogFragment and MainViewModel
 * against a local SleepServer. Each test builds an activity, clicks its views and idles the main
 * looper so posted work runs. It then reads the result from the next started activity's intent,
 * the latest toast, PrivacyPrefs or the Room database. The app's singleton component supplies the
 * database and repository, and the database is closed after every test.
 */
package com.zentaro.sleep.first.ui

import android.os.Looper.getMainLooper
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.injection.AppSingletonComponent
import app.policy.PolicyDialogFragment
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.api.Resource
import com.zentaro.sleep.first.base.AppApplication
import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import com.zentaro.sleep.first.player.model.SaveAudioViewModel
import com.zentaro.sleep.first.ui.model.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.PrivacyPrefs
import privacy.PrivacyDialog
import privacy.PrivacyLinkSpan
import sleepserver.SleepServer
import util.ActivityUtils
import java.io.File
import java.time.Duration

/**
 * The app's start as a user meets it: the welcome screen with the privacy dialog, the policy pages,
 * the settings dialog and the feedback screen, over the app's own component and view models.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<AppApplication>()
    /**
     * A getter, so each access asks the application for its generated component again rather than
     * keeping one.
     */
    private val component get() = app.generatedComponent() as AppSingletonComponent

    @After
    fun closeDatabase() {
        // Runs after every test, so no test leaves the component's Room database open.
        component.databaseProvider.get().close()
    }

    @Test
    fun agreeStoresTheFlagAndTheNextStartSkipsTheDialog() {
        // welcome() has already idled the looper, so the dialog fragment and its view exist when
        // the agree button is looked up.
        privacyDialog(welcome()).dialog!!.findViewById<View>(R.id.tv_btn_agree).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(PrivacyPrefs.getInstance(app).sharedPreferences.getBoolean("agree", false))

        // With the agree flag stored, a second start adds no fragment tagged "PrivacyDialog".
        val second = welcome()
        assertNull(second.supportFragmentManager.findFragmentByTag("PrivacyDialog"))
        // welcome() runs only pending tasks; the extra 800 ms of looper time lets delayed work run
        // before the MainActivity start is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun refuseOpensTheMainScreenWithoutStoring() {
        privacyDialog(welcome()).dialog!!.findViewById<View>(R.id.tv_btn_refuse).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // getBoolean defaults to false, so this passes whether the flag was never written or
        // written as false.
        assertFalse(PrivacyPrefs.getInstance(app).sharedPreferences.getBoolean("agree", false))
    }

    @Test
    fun policyLinkOpensWebActivityWithItsTitle() {
        // single() fails unless the text holds exactly one PrivacyLinkSpan; clicking it starts the
        // next activity.
        val desc = privacyDialog(welcome()).tvDesc
        (desc.text as Spanned).getSpans(0, desc.text.length, PrivacyLinkSpan::class.java).single().onClick(desc)
        // Builds WebActivity from the intent the span started, so the activity gets that intent's
        // extras and shows its title.
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("隐私政策", web.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun feedbackAnswersEmptyAndFilledText() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // The first click has an empty EditText and must toast the prompt; the second, after text
        // is set, must report success.
        feedback.findViewById<View>(R.id.tv_feedback).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.et_content).setText("声音很好")
        feedback.findViewById<View>(R.id.tv_feedback).performClick()
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsDialogOpensFeedbackAndCloses() {
        val host = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val dialog = PolicyDialogFragment().apply { configure(); show(host.supportFragmentManager, "policy") }
        // Idling lets the dialog create its view before tv_feedback is looked up.
        shadowOf(getMainLooper()).idle()
        dialog.dialog!!.findViewById<View>(R.id.tv_feedback).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // No fragment under "policy" means the dialog removed itself after starting the feedback
        // screen.
        assertNull(host.supportFragmentManager.findFragmentByTag("policy"))
    }

    @Test
    fun screensGetTheirViewModelsFromTheAppComponent() {
        val host = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // assertSame proves the view model holds the very repository object the component's
        // provider returns.
        assertSame(component.repositoryProvider.get(), ViewModelProvider(host)[MainViewModel::class.java].repository)
        val dialog = PolicyDialogFragment().apply { show(host.supportFragmentManager, "policy") }
        shadowOf(getMainLooper()).idle()
        assertNotNull(ViewModelProvider(dialog)[SaveAudioViewModel::class.java])
        // Starting these screens leaves whitePath ending in "/white/" and pointing at an existing
        // directory.
        assertTrue(ActivityUtils.whitePath.endsWith("/white/") && File(ActivityUtils.whitePath).isDirectory)
    }

    @Test
    fun mainViewModelLoadsSoundsAndStoresDownloadsAndVolumes() {
        val server = SleepServer.start(0)
        // The property is set before the activity and view model are built, and the finally block
        // clears it and stops the server whatever the outcome.
        System.setProperty("sleep.api.url", server.baseUrl())
        try {
            val host = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
            val model = ViewModelProvider(host)[MainViewModel::class.java]
            // An empty forever-observer keeps each LiveData active, so its value updates without a
            // started lifecycle owner.
            listOf(model.audioData, model.downloadData, model.volumeData).forEach { it.observeForever { } }
            model.audioRequest.value = -1
            model.downloadRequest.value = 1
            model.volumeRequest.value = 1
            val download = DBDownloadAudioVO(3, "Sound3", server.baseUrl() + "audio/file/3.wav", 0, 1, 0, false, 0L)
            model.updateDownload(download)
            model.saveVolume(DBAudioVolumeVO(3, 40))
            model.saveComposeVolume(30, 3, 2)
            // await idles the looper between checks, so results posted from other threads reach
            // the LiveData values.
            await { model.audioData.value?.status == Resource.Status.SUCCESS && model.downloadData.value?.size == 1 }
            await { model.volumeData.value == listOf(DBAudioVolumeVO(3, 40)) }
            // The server's sound list holds 28 entries.
            assertEquals(28, model.audioData.value!!.data!!.size)
            model.deleteDownload(download)
            await { model.downloadData.value!!.isEmpty() }
            // The DAO call is run with runBlocking; reading compose id 2 must give the volume 30
            // saved by saveComposeVolume(30, 3, 2).
            assertEquals(30, runBlocking { model.repository.composeVolumeDao.getVolumesForCompose(2) }.single().audioVolume)
        } finally {
            System.clearProperty("sleep.api.url")
            server.stop()
        }
    }

    /**
     * setup() takes the activity through create, start and resume; one idle then runs what those
     * steps posted, such as showing the dialog.
     */
    private fun welcome(): WelcomeActivity {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
        return activity
    }

    private fun privacyDialog(activity: WelcomeActivity) =
        activity.supportFragmentManager.findFragmentByTag("PrivacyDialog") as PrivacyDialog

    /**
     * Polls with a 10 s limit: each failing check asserts the deadline is not reached, runs the
     * looper's pending tasks and sleeps 20 ms so work on other threads can move on.
     */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
