package com.zentaro.sleep.first.player

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.FrameLayout
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import app.injection.AppSingletonComponent
import app.injection.PlayerViewModel
import app.playback.PlaybackConnection
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.base.AppApplication
import com.zentaro.sleep.first.db.AppRoomDataBase
import com.zentaro.sleep.first.db.vo.DBAudioVO
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO
import com.zentaro.sleep.first.player.vo.PlayAudioVO
import kotlinx.coroutines.Dispatchers
import mediasession.MediaSessionHost
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import sleepserver.SleepServer
import util.ActivityUtils
import util.Md5Util
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Cipher

/**
 * MusicService as the app reaches it: bound through PlaybackConnection, driven by PlayerViewModel and
 * the transport controls, its players playing the .zm files through the pass-through audio/raw decoder.
 */
@RunWith(RobolectricTestRunner::class)
class MusicServiceTest {
    /**
     * The Robolectric application; its generated component supplies the same database instance the
     * service uses.
     */
    private val app = ApplicationProvider.getApplicationContext<AppApplication>()
    private val pcmBytes = AtomicLong()
    /**
     * Counts every PCM byte any AudioTrack writes. The counter is a test field, so each test
     * starts again from zero.
     */
    private val pcmListener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> pcmBytes.addAndGet(data.size.toLong()) }
    private lateinit var server: SleepServer
    private lateinit var db: AppRoomDataBase
    private lateinit var controller: ServiceController<MusicService>
    private lateinit var service: MusicService
    private lateinit var viewModel: PlayerViewModel

    @Before
    fun setUp() {
        val format = MediaFormat.createAudioFormat("audio/raw", 44100, 2)
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(false).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("raw.decoder").setCapabilities(caps).build())
        ShadowMediaCodec.addDecoder("raw.decoder", ShadowMediaCodec.CodecConfig(65536, 65536) { input, output -> output.put(input) })
        ShadowAudioTrack.addAudioDataListener(pcmListener)
        // Port 0 lets the server take any free port; url(id) builds on its baseUrl.
        server = SleepServer.start(0)
        // Taken from the app's singleton component rather than built here, so the rows written by
        // the test and those read by the service are in one database.
        db = (app.generatedComponent() as AppSingletonComponent).databaseProvider.get()
        // 4 has a dead server, 99 a missing file; stored before the service loads its sound list
        val dead = SleepServer.start(0).apply { stop() }.baseUrl() + "audio/file/4.wav"
        runBlocking(Dispatchers.IO) {
            db.audioDao().insert((1..3).map { DBAudioVO(it, "Sound$it", url(it), 0, 0L) } +
                listOf(DBAudioVO(4, "Sound4", dead, 0, 0L), DBAudioVO(99, "Sound99", url(99), 0, 0L)))
        }
        MediaSessionHost.install(app)
        controller = Robolectric.buildService(MusicService::class.java).create()
        service = controller.get()
        val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(ComponentName(app, MusicService::class.java))
        // Makes bindService for MusicService's browser interface return this service's binder, so
        // PlaybackConnection connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        // Clears the shared connection so the factory builds a new one bound to this test's
        // service instead of reusing one from an earlier test.
        PlaybackConnection.instance = null
        viewModel = PlayerViewModel(PlaybackConnection.factory.getInstance(app))
        await("connected") { viewModel.connected.value == true }
    }

    @After
    fun tearDown() {
        // The service goes first, while the database and server it may still use are open. The PCM
        // listener is removed next so it does not keep counting into later tests.
        controller.destroy()
        ShadowAudioTrack.removeAudioDataListener(pcmListener)
        db.close()
        server.stop()
    }

    @Test
    fun playsDownloadedSoundDecrypted() {
        download(1)
        tap(1)
        await("playing") { state() == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(listOf("1"), playingIds())
        await("its player playing the decrypted WAV") {
            // 44100 frames times 4 bytes per 16-bit stereo frame is 176,400 bytes, one second of
            // the test WAV. More than that must reach AudioTrack while exactly one player plays.
            pcmBytes.get() > 44100 * 4 && playingPlayers() == 1
        }
    }

    @Test
    fun secondSoundJoinsAndTappingItAgainRemovesIt() {
        download(1)
        download(2)
        tap(1)
        await("one sound") { playingIds() == listOf("1") }
        tap(2)
        await("mix") { playingIds()?.sorted() == listOf("1", "2") && playingPlayers() == 2 }
        // Tapping a sound already in the mix takes it out again, leaving sound 1 alone on one
        // player.
        tap(2)
        await("unmixed") { playingIds() == listOf("1") && playingPlayers() == 1 }
    }

    @Test
    fun pauseAndResume() {
        download(1)
        tap(1)
        await("playing") { state() == PlaybackStateCompat.STATE_PLAYING }
        viewModel.connection.transportControls.sendCustomAction("MUSIC_AUDIO_PAUSE", null)
        await("paused") { state() == PlaybackStateCompat.STATE_PAUSED }
        // Pausing must clear playWhenReady on every player, not only change the session state.
        assertTrue(service.whiteNoiseMediaPlayer.players.none { it.playWhenReady })
        viewModel.connection.transportControls.sendCustomAction("MUSIC_AUDIO_PLAY", null)
        await("resumed") { state() == PlaybackStateCompat.STATE_PLAYING && playingPlayers() == 1 }
    }

    @Test
    fun missingSoundIsDownloadedBeforeItPlays() {
        // Sound 3 has no download row or file, so the service must fetch it first. It then stores
        // the row with status 4, the finished state that download() also writes, and the .zm file.
        tap(3)
        await("playing") { state() == PlaybackStateCompat.STATE_PLAYING }
        val saved = runBlocking(Dispatchers.IO) { db.downloadAudioDao().getById(3) }
        assertEquals(4, saved?.status)
        assertTrue(zmFile(3).exists())
        await("pcm") { pcmBytes.get() > 0 }
    }

    @Test
    fun aFailedFetchStoresStatus5AndLaterRequestsStillPlay() {
        val status = { id: Int -> runBlocking(Dispatchers.IO) { db.downloadAudioDao().getById(id)?.status } }
        tap(4) // no server answers
        // isAudioLoading must also be false, so the service has finished with the failed fetch
        // before the next request is made.
        await("the failed fetch") { status(4) == 5 && !service.isAudioLoading }
        tap(99) // the server answers 404
        await("the error status") { status(99) == 5 && !service.isAudioLoading }
        assertFalse(zmFile(99).exists())
        // After two failures, a sound the server does serve must still play.
        tap(3)
        await("playing") { state() == PlaybackStateCompat.STATE_PLAYING }
    }

    @Test
    fun connectsToASessionWithNoPlaybackStateYet() {
        // With the playback state removed, a fresh connection must still connect and report state
        // 0, which is PlaybackStateCompat.STATE_NONE.
        service.mSessionCompat.setPlaybackState(null)
        val connection = PlaybackConnection(app, ComponentName(app, MusicService::class.java))
        await("connected") { connection.connected.value == true }
        assertEquals(0, connection.playbackState.value?.state)
    }

    @Test
    fun volumeChangeSetsThatSoundsPlayer() {
        download(1)
        tap(1)
        await("playing") { state() == PlaybackStateCompat.STATE_PLAYING }
        viewModel.connection.transportControls.sendCustomAction("MUSIC_VOLUME_CHANGE",
            Bundle().apply { putInt("audioId", 1); putInt("volume", 30) })
        val playing = service.whiteNoiseMediaPlayer.playingAudios.single()
        // The volume of 30 must reach the player of sound 1 as 0.3f. That player is found through
        // the playing audio's playerIndex.
        await("volume") { service.whiteNoiseMediaPlayer.players[playing.playerIndex].volume == 0.3f }
    }

    @Test
    fun timerCountsDownAndStopsPlayback() {
        download(1)
        tap(1)
        await("playing") { state() == PlaybackStateCompat.STATE_PLAYING }
        val ticks = ArrayList<Int>()
        viewModel.extras.observeForever { if (it?.getString("model") == "MUSIC_TIMER_START") ticks.add(it.getInt("timer")) }
        viewModel.connection.transportControls.sendCustomAction("MUSIC_TIMER_START", Bundle().apply { putInt("timer", 2) })
        await("stopped") { state() == PlaybackStateCompat.STATE_STOPPED }
        // A timer of 2 must report ticks 1 and 0 before playback stops. distinct() tolerates the
        // same tick arriving more than once.
        assertEquals(listOf(1, 0), ticks.distinct())
        assertEquals("MUSIC_TIMER_STOP", viewModel.extras.value?.getString("model"))
        assertEquals(0, playingPlayers())
    }

    @Test
    fun notificationShowsTheMixAndItsPauseButtonPauses() {
        download(1)
        tap(1)
        await("playing") { state() == PlaybackStateCompat.STATE_PLAYING }
        val manager = app.getSystemService(NotificationManager::class.java)
        // Notification id 120 must be both posted and the one used for the foreground service.
        val notification = shadowOf(manager).getNotification(120)
        assertEquals(120, shadowOf(service).lastForegroundNotificationId)
        // Applying the big content RemoteViews inflates real views, so the title and the play
        // button can be read and clicked.
        val view = notification.bigContentView.apply(app, FrameLayout(app))
        assertEquals("Sound1", view.findViewById<TextView>(R.id.tv_notification_title).text.toString())
        view.findViewById<android.view.View>(R.id.iv_notification_play).performClick()
        await("paused") { state() == PlaybackStateCompat.STATE_PAUSED }
    }

    @Test
    fun aMinuteOfPlayRecordsTheMixOnceThenRefreshesItsTime() {
        download(1)
        tap(1)
        await("playing") { state() == PlaybackStateCompat.STATE_PLAYING }
        val key = PlayerViewModel.computeWhiteNoiseKey(service.currentComposeAudio!!)
        val history = { runBlocking(Dispatchers.IO) { db.playHistoryDao().getByMd5(key) } }
        // 61 one-second steps take the main looper clock past a minute of playing.
        repeat(61) { shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        await("the history row") { history() != null }
        val first = history()!!
        // saving the volumes restarts the minute
        viewModel.connection.transportControls.sendCustomAction("MUSIC_VOLUME_SAVE", null)
        Thread.sleep(5)
        repeat(61) { shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        await("its refreshed time") { history()!!.insertDate > first.insertDate }
        // Exactly one row must exist, and its id must stay the same: the second minute refreshes
        // insertDate on the existing row rather than adding another.
        val rows = db.query("SELECT COUNT(*) FROM sleep_play_history", null).use { it.moveToFirst(); it.getInt(0) }
        assertEquals(1, rows)
        assertEquals(first.id, history()!!.id)
    }

    /** A tap on a sound tile, as MainActivity sends it. */
    private fun tap(id: Int) {
        viewModel.playAudio(ComposePlayAudioVO(0, arrayListOf(PlayAudioVO(80, "$id", "Sound$id", url(id)))), false)
    }

    private fun url(id: Int) = server.baseUrl() + "audio/file/$id.wav"

    private fun state() = viewModel.playbackState.value?.state

    private fun playingPlayers() = service.whiteNoiseMediaPlayer.players.count { it.isPlaying }

    private fun playingIds(): List<String>? {
        val extras = viewModel.playbackState.value?.extras ?: return null
        // A Bundle needs a class loader that knows ComposePlayAudioVO before the Parcelable under
        // "vo" can be read back. The result is null while there is no state or no extras.
        extras.classLoader = ComposePlayAudioVO::class.java.classLoader
        return extras.getParcelable<ComposePlayAudioVO>("vo")?.playList?.map { it.audioId }
    }

    /**
     * The file name is the MD5 value of the id string with ".zm" added, under
     * ActivityUtils.whitePath.
     */
    private fun zmFile(id: Int) = File(ActivityUtils.whitePath + Md5Util.getMd5Value("$id") + ".zm")

    /** As the app stores a download: a one-second WAV, encrypted, and its finished row. */
    private fun download(id: Int) {
        val frames = 44100
        // A 44-byte RIFF header and 44100 frames of 4 bytes each, so 176,444 bytes in total.
        val wav = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN)
        // The header holds: RIFF size (36 plus the data size), a 16-byte fmt chunk, PCM format 1,
        // 2 channels, 44100 Hz, a byte rate of 176,400, a block align of 4 and 16 bits per sample,
        // and then the data size.
        wav.put("RIFF".toByteArray()).putInt(36 + frames * 4).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(2).putInt(44100).putInt(44100 * 4).putShort(4).putShort(16)
            .put("data".toByteArray()).putInt(frames * 4)
        for (i in 0 until frames) {
            // A sine wave stepping 0.06 radians per frame, about 421 Hz at 44100 Hz, with an
            // amplitude of 8000. The same sample is written to both channels.
            val s = (Math.sin(i * 0.06) * 8000).toInt().toShort()
            wav.putShort(s).putShort(s)
        }
        // Encrypted with the same Md5Util cipher the service decrypts with, so the player reads it
        // as a normal download.
        zmFile(id).writeBytes(Md5Util.getCipher(Cipher.ENCRYPT_MODE).doFinal(wav.array()))
        runBlocking(Dispatchers.IO) {
            // Both size fields are the full WAV length, and status 4 marks the download as
            // finished.
            db.downloadAudioDao().insert(DBDownloadAudioVO(id, "Sound$id", url(id), wav.capacity(), 4, wav.capacity(), false, 0L))
        }
    }

    private fun await(what: String, condition: () -> Boolean) {
        // A real-time limit of 20 s. Each round advances the looper's clock by 10 ms, then sleeps
        // 2 ms so the player and network threads can run.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
        }
    }
}
