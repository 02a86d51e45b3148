/*
 * Tests the main screen end to end: MainScreenHost gives each test a fresh MainActivity, a local
 * SleepServer, the bound MusicService and the Room database, and tearDown destroys the activity
 * before closing the host. Tests wait with the host's waitFor, which idles the main looper in 10
 * ms steps until a condition holds or 20 s pass. What plays is read from PlaybackConnection's
 * current playback state, as a ComposePlayAudioVO under the extras key "vo", so checks see what
 * the service reports.
 */
package com.zentaro.sleep.first.ui

import android.app.NotificationManager
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.playback.PlaybackConnection
import base.ResultObserver
import com.zentaro.sleep.first.api.Resource
import com.zentaro.sleep.first.bean.result.AppChannelResult
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO
import com.zentaro.sleep.first.player.MusicService
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO
import com.zentaro.sleep.first.player.vo.PlayAudioVO
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import util.ActivityUtils
import util.Md5Util
import java.io.File
import java.net.URL
import javax.crypto.Cipher

/** The main screen as its user sees it, against the server stand-in and the bound MusicService. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Built on first access, which happens in setUp.
     */
    private val host by lazy { MainScreenHost() }
    private val app get() = host.app
    private val server get() = host.server
    private val service get() = host.service
    private val db get() = host.db
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        controller = host.launch()
        activity = controller.get()
    }

    @After
    fun tearDown() {
        // The activity is destroyed before the host stops the service, closes the database and
        // stops the server.
        controller.destroy()
        host.close()
    }

    /**
     * Used for a second main screen next to the one setUp started.
     */
    private fun launch() = host.launch()

    private fun waitFor(what: String, done: () -> Boolean) = host.waitFor(what, done)

    private fun playing(): ComposePlayAudioVO? {
        val extras = PlaybackConnection.instance?.playbackState?.value?.extras ?: return null
        // The extras bundle needs the app's class loader to unmarshal ComposePlayAudioVO;
        // getParcelable runs only after it is set.
        extras.classLoader = ComposePlayAudioVO::class.java.classLoader
        return extras.getParcelable<ComposePlayAudioVO>("vo")
    }

    private fun soundTile(position: Int): View {
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // findViewHolderForAdapterPosition is null until that row is bound and laid out, so the
        // wait needs both the 28 items and the holder.
        waitFor("the sounds") { grid.adapter!!.itemCount == 28 && grid.findViewHolderForAdapterPosition(position) != null }
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun showsCategoriesAndSoundsWithIcons() {
        val categories = activity.findViewById<RecyclerView>(R.id.recycler_type_view)
        val icon = soundTile(1).findViewById<ImageView>(R.id.iv_img)
        waitFor("the categories") { categories.adapter!!.itemCount == 3 }
        // The shadow drawable records the resource it was made from, so the tile at position 1
        // must show R.drawable.thunderstorm.
        assertEquals(R.drawable.thunderstorm, shadowOf(icon.drawable).createdFromResId)
        assertEquals(View.VISIBLE, categories.visibility)
    }

    @Test
    fun tappingASoundDownloadsAndPlaysIt() {
        // The table and trigger log every row inserted into sleep_download_audio with its
        // download_status, so statuses that a later write replaces can still be seen.
        db.openHelper.writableDatabase.execSQL("CREATE TABLE status_log(status INTEGER)")
        db.openHelper.writableDatabase.execSQL("CREATE TRIGGER log AFTER INSERT ON sleep_download_audio BEGIN INSERT INTO status_log VALUES(NEW.download_status); END")
        // Reads the whole log in insertion order.
        val statuses = { db.query("SELECT status FROM status_log", null).use { c -> List(c.count) { c.moveToNext(); c.getInt(0) } } }
        // Children of the view model scope's job are the coroutines it has running; a rise in
        // their count means a task started a database write.
        val writes = activity.mainViewModel.viewModelScope.coroutineContext.job
        soundTile(0).performClick()
        // one main-thread task at a time; a task that starts writing the row waits for the write,
        // before a later task sets the next status
        val end = System.currentTimeMillis() + 20_000
        while (statuses().lastOrNull() != 4 && System.currentTimeMillis() < end) {
            val (rows, writing) = statuses().size to writes.children.count()
            // Runs one main-looper task at a time, or sleeps 5 ms while the looper has nothing
            // queued.
            if (shadowOf(getMainLooper()).isIdle) Thread.sleep(5) else shadowOf(getMainLooper()).runOneTask()
            // After a task starts a write, waits up to 1000 × 5 ms = 5 s for a new log row; once
            // one appears, the remaining checks return without sleeping.
            if (writes.children.count() > writing) repeat(1000) { if (statuses().size == rows) Thread.sleep(5) }
        }
        // distinct() drops repeated rows of the same status; the download must pass through 1 and
        // 2 to 4 in that order.
        assertEquals(listOf(1, 2, 4), statuses().distinct())
        waitFor("the play") { playing()?.playList?.map { it.audioId } == listOf("1") }
        // The saved file is named by the MD5 of the audio id "1" plus ".zm"; decrypting it with
        // Md5Util's cipher must give exactly the bytes the server serves.
        val zm = File(ActivityUtils.whitePath + Md5Util.getMd5Value("1") + ".zm").readBytes()
        val wav = URL(server.baseUrl() + "audio/file/1.wav").readBytes()
        assertArrayEquals(wav, Md5Util.getCipher(Cipher.DECRYPT_MODE).doFinal(zm))
    }

    @Test
    fun tappingACategoryPlaysAMixOfIt() {
        val categories = activity.findViewById<RecyclerView>(R.id.recycler_type_view)
        waitFor("the categories") { categories.findViewHolderForAdapterPosition(0) != null }
        categories.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // category 1 (睡眠) has the mixes 1 (sounds 1, 10) and 2 (sounds 24, 23)
        waitFor("the mix") { playing()?.composeId in listOf(1, 2) }
        val mixes = mapOf(1 to setOf("1", "10"), 2 to setOf("24", "23"))
        // The mix id that is playing picks the expected set; comparing sets ignores the order of
        // the play list.
        assertEquals(mixes[playing()!!.composeId], playing()!!.playList.map { it.audioId }.toSet())
    }

    @Test
    fun aPlayingSoundsVolumeBarChangesAndSavesItsVolume() {
        soundTile(0).performClick()
        waitFor("the play") { playing() != null }
        // The tile is fetched again after the play so the check reads its current volume bar.
        val bar = soundTile(0).findViewById<SeekBar>(R.id.seekBar)
        waitFor("the volume bar") { bar.visibility == View.VISIBLE }
        bar.progress = 30
        val queue = service.get().whiteNoiseMediaPlayer
        // Progress 30 must set the playing audio's player, found by its playerIndex, to volume
        // 0.3f.
        waitFor("the player's volume") { queue.players[queue.playingAudios.first().playerIndex].volume == 0.3f }
        // Setting progress in code does not call onStopTrackingTouch, so it is called directly;
        // the saved volume row is awaited only after it.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        waitFor("the saved volume") { runBlocking { db.audioVolumeDao().getAll() }.any { it.audioId == 1 && it.volume == 30 } }
    }

    @Test
    fun playButtonReplaysTheLastHistoryEntryOrToastsWithoutOne() {
        val button = activity.findViewById<View>(R.id.iv_play_pause)
        // The clicks below need the media browser connected first.
        waitFor("the connection") { PlaybackConnection.instance?.connected?.value == true }
        button.performClick()
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "没有收听历史" }
        val sound = PlayAudioVO(50, "3", "风声", server.baseUrl() + "audio/file/3.wav")
        // One history entry with the single sound "3"; the next click must replay it, and the
        // click after that must pause it.
        runBlocking { db.playHistoryDao().insert(DBPlayHistoryVO(0, "3", "风声", "md5", null, mutableListOf(sound), 1L)) }
        button.performClick()
        waitFor("the replay") { playing()?.playList?.map { it.audioId } == listOf("3") }
        waitFor("the play") { PlaybackConnection.instance!!.playbackState.value!!.state == PlaybackStateCompat.STATE_PLAYING }
        button.performClick()
        waitFor("the pause") { PlaybackConnection.instance!!.playbackState.value!!.state == PlaybackStateCompat.STATE_PAUSED }
    }

    @Test
    fun theChannelsAnswerTurnsTheSaveButtonIntoTheSettingsButton() {
        val save = activity.findViewById<ImageView>(R.id.iv_save_audio)
        // A success answer through ResultObserver sets the save button's tag to 2 and its icon to
        // the settings mipmap.
        ResultObserver(activity, 1).onChanged(Resource.success(AppChannelResult(true, 1)))
        assertEquals(2, save.tag)
        assertEquals(R.mipmap.play_control_setting, shadowOf(save.drawable).createdFromResId)
    }

    @Test
    fun withNotificationsOffThePromptOpensTheirSettings() {
        // Notifications are turned off before the second launch, so that screen shows its prompt.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val second = launch()
        // the prompt, not the update offer that the first screen may show meanwhile
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        // The settings intent is started from the second activity, so its shadow is read, not the
        // application's.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(second.get()).nextStartedActivity.action)
        // The second screen is destroyed here; tearDown destroys only the first.
        second.destroy()
    }
}
