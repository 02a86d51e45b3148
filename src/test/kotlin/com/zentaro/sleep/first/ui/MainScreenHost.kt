package com.zentaro.sleep.first.ui

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.media.MediaFormat
import android.os.Looper.getMainLooper
import android.service.media.MediaBrowserService
import androidx.test.core.app.ApplicationProvider
import app.injection.AppSingletonComponent
import app.injection.BaseSleepApplication
import app.playback.PlaybackConnection
import com.tencent.bugly.crashreport.CrashReport
import com.zentaro.sleep.first.db.AppRoomDataBase
import com.zentaro.sleep.first.player.MusicService
import mediasession.MediaSessionHost
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import sleepserver.SleepServer
import java.time.Duration

/**
 * What the main-screen tests run the app in, as a phone gives it: the server stand-in (Bugly reports
 * to it too), an audio/raw codec, the download provider and the media session service with
 * MusicService bound. [launch] starts the main screen; [close] ends it all.
 */
class MainScreenHost {
    val app: Application = ApplicationProvider.getApplicationContext()
    val server: SleepServer = SleepServer.start(0)
    val service: ServiceController<MusicService>
    val db: AppRoomDataBase get() = ((app as BaseSleepApplication).generatedComponent() as AppSingletonComponent).databaseProvider.get()

    init {
        System.setProperty("sleep.api.url", server.baseUrl())
        // Bugly's reports go to the stand-in (which has no such endpoint), not to Bugly's servers
        CrashReport.setServerUrl(server.baseUrl() + "bugly")
        // the phone's download provider, which the update dialog checks is enabled
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.providers.downloads" })
        // the host's audio codec: WAV's PCM passes through
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createAudioFormat("audio/raw", 44100, 2)).setIsEncoder(false).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("raw").setCapabilities(caps).build())
        ShadowMediaCodec.addDecoder("raw", ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { i, o -> o.put(i) })
        // MediaBrowserCompat binds MusicService, whose session the host's session service serves
        MediaSessionHost.install(app)
        service = Robolectric.buildService(MusicService::class.java).create()
        val bind = Intent(MediaBrowserService.SERVICE_INTERFACE).setComponent(ComponentName(app, MusicService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.get().onBind(bind))
        PlaybackConnection.instance = null
    }

    /** Bugly's crash handler would end the test JVM on a failure: the previous handler stays. */
    fun launch(): ActivityController<MainActivity> {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { Thread.setDefaultUncaughtExceptionHandler(handler) }
    }

    fun close() {
        service.destroy()
        service.get().whiteNoiseMediaPlayer.players.forEach { it.release() }
        db.close()
        server.stop()
        System.clearProperty("sleep.api.url")
    }

    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
        }
    }
}
