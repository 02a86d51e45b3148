package com.zentaro.sleep.first

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaFormat
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import mediasession.MediaSessionHost
import com.zentaro.sleep.first.player.MusicService
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowToast
import sleepserver.SleepServer
import java.io.File
import java.time.Duration
import java.util.logging.Level
import java.util.logging.Logger

/**
 * "Start the app", the host's part (not a test: surefire's default includes skip it). Starts the
 * server stand-in (stubs/sleepserver), launches the LAUNCHER activity under Robolectric and reads
 * commands from standard input, or from the file named by -Dstart.commands, printing the visible
 * screen after each:
 *   tap <id or text> | type <id> <text> | drag <id> <fraction> | back | wait <ms> | show | shot [file.png] | quit
 * (`<id>#N` is the N-th visible view with that id, in the listing's order; while a dialog is open,
 * tap, type and drag look in the topmost dialog only).
 * Run: mvn -q test-compile exec:java   (README). Like a phone, the host has a media-session service
 * (MediaSessionHost), binds MusicService and has an audio/raw decoder (pass-through), so the served
 * WAV sounds play, and a download provider for the system DownloadManager (Robolectric's records the
 * update's download and leaves it pending; the update dialog's polling timer ends with the JVM at
 * quit). Screenshots need native graphics, which Robolectric lacks on Linux Arm: there (or with
 * -Dstart.graphics=legacy) `shot` is off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val stack = ArrayList<ActivityController<Activity>>()
    private val okhttpLogger = Logger.getLogger("okhttp3").apply { level = Level.WARNING }
    private var toasts = 0
    private var native = false

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun start() = run(true)

    @Test
    fun startLegacyGraphics() = run(false)

    private fun run(nativeGraphics: Boolean) {
        native = nativeGraphics
        addDecoder("raw.decoder", "audio/raw")
        val server = SleepServer.start(0)
        System.setProperty("sleep.api.url", server.baseUrl())
        // Bugly reports to the stand-in (which has no such endpoint), not to Bugly's servers
        com.tencent.bugly.crashreport.CrashReport.setServerUrl(server.baseUrl() + "bugly")
        MediaSessionHost.install(app)
        // the phone's download provider (the update dialog downloads through the system DownloadManager)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.providers.downloads" })
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        val bind = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(ComponentName(app, MusicService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.onBind(bind))
        println("server stand-in: ${server.baseUrl()}")
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle(1000)
        printScreen()
        val input = System.getProperty("start.commands")?.let { File(it).bufferedReader() } ?: System.`in`.bufferedReader()
        for (line in input.lineSequence().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            val arg = line.substringAfter(' ', "")
            when (line.substringBefore(' ')) {
                "tap" -> tap(arg)
                "type" -> (find(arg.substringBefore(' ')) as? EditText)?.setText(arg.substringAfter(' ', "")) ?: println("no field $arg")
                "drag" -> drag(arg.substringBefore(' '), arg.substringAfter(' ', "").toFloatOrNull() ?: 0f)
                "back" -> back()
                "wait" -> settle(arg.toLongOrNull() ?: 1000)
                "show" -> {}
                "shot" -> shot(File(arg.ifEmpty { "target/startapp/screen.png" }))
                "quit" -> break
                else -> println("commands: tap <id[#N]|text>, type <id[#N]> <text>, drag <id[#N]> <fraction>, back, wait <ms>, show, shot [file], quit")
            }
            settle(500)
            printScreen()
        }
        server.stop()
    }

    /** Advances the clock in 10 ms steps (ExoPlayer and delayed posts need it), letting network threads run. */
    private fun settle(ms: Long) {
        repeat((ms / 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
            followActivities()
        }
    }

    /** Robolectric only records startActivity: the host launches what was started and drops what finished. */
    private fun followActivities() {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            stack.lastOrNull()?.pause()?.stop()
            launch(next)
        }
        val finished = stack.filter { it.get().isFinishing }
        if (finished.isEmpty()) return
        val top = stack.last()
        finished.forEach { (if (it === top) it.pause().stop() else it).destroy() }
        stack.removeAll(finished)
        if (top in finished) stack.lastOrNull()?.restart()?.resume()
    }

    private fun launch(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }.distinct()

    private fun windows(): List<View> = listOfNotNull(stack.lastOrNull()?.get()?.window?.decorView) +
        dialogs().mapNotNull { it.window?.decorView }

    /**
     * A visible view of the top window (the topmost dialog, as a modal dialog takes the touches, else the
     * screen) by id name, `<id>#N` the N-th with that id in the listing's order, or by text.
     */
    private fun find(key: String): View? {
        val root = windows().lastOrNull() ?: return null
        val views = ArrayList<View>().also { collect(root, it) }
        key.substringAfterLast('#', "").toIntOrNull()?.let { n ->
            return views.filter { name(it) == key.substringBeforeLast('#') }.getOrNull(n - 1)
        }
        return views.firstOrNull { name(it) == key }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString() == key }
            ?: views.firstOrNull { (it as? TextView)?.text?.contains(key) == true }
    }

    private fun tap(key: String) {
        val view = find(key) ?: return println("nothing to tap: $key")
        val text = (view as? TextView)?.text
        if (text is Spanned) {
            val at = text.indexOf(key)
            text.getSpans(maxOf(at, 0), maxOf(at, 0) + key.length, ClickableSpan::class.java).firstOrNull()
                ?.let { return it.onClick(view) }
        }
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        (target ?: view).performClick()
    }

    /** A finger drag on a seek bar, from its thumb to [fraction] of its track: down, moves, up. */
    private fun drag(key: String, fraction: Float) {
        val bar = find(key) as? SeekBar ?: return println("no seek bar $key")
        val track = bar.width - bar.paddingLeft - bar.paddingRight
        val from = bar.paddingLeft + track * bar.progress / bar.max.toFloat()
        val to = bar.paddingLeft + track * fraction
        val y = bar.height / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            .also { bar.dispatchTouchEvent(it) }.recycle()
        send(MotionEvent.ACTION_DOWN, from)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, from + (to - from) * step / 10)
        send(MotionEvent.ACTION_UP, to)
    }

    private fun back() {
        val dialog = dialogs().lastOrNull()
        if (dialog != null) {
            dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        } else {
            @Suppress("DEPRECATION")
            stack.lastOrNull()?.get()?.onBackPressed()
        }
    }

    private fun printScreen() {
        val activity = stack.lastOrNull()?.get() ?: return println("== no activity")
        println("== ${activity.javaClass.simpleName}")
        dump(activity.window.decorView, 1)
        for (dialog in dialogs()) {
            println("== dialog")
            dialog.window?.decorView?.let { dump(it, 1) }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("== toast \"${ShadowToast.getTextOfLatestToast()}\"")
        }
    }

    /** Views with an id or a text, indented under the nearest such ancestor. */
    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = name(v)
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.toString()
        val shown = id != null || text != null
        val progress = (v as? SeekBar)?.let { " ${it.progress}/${it.max}" } ?: ""
        if (shown) println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + progress + (text?.let { " \"$it\"" } ?: ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), if (shown) depth + 1 else depth)
    }

    private fun collect(v: View, out: MutableList<View>) {
        if (v.visibility != View.VISIBLE) return
        out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    /** The app's own id names (the framework's and AppCompat's window ids are left out). */
    private fun name(v: View): String? = if (v.id == View.NO_ID) null else runCatching {
        v.resources.getResourceEntryName(v.id).takeIf { v.resources.getResourcePackageName(v.id) == app.packageName }
    }.getOrNull()

    private fun shot(file: File) {
        val screen = windows().firstOrNull() ?: return
        if (!native) return println("screenshots need native graphics (not on Linux Arm / -Dstart.graphics=legacy)")
        val bmp = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        screen.draw(canvas)
        for (window in windows().drop(1)) {
            canvas.save()
            canvas.translate((screen.width - window.width) / 2f, (screen.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath} (${bmp.width}x${bmp.height})")
    }

    private fun addDecoder(name: String, mime: String) {
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createAudioFormat(mime, 44100, 2)).setIsEncoder(false).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(caps).build())
        ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(65536, 65536) { input, output -> output.put(input) })
    }

    companion object {
        /** mvn exec:java's entry: one run, native graphics except on Linux Arm or -Dstart.graphics=legacy. */
        @JvmStatic
        fun main(args: Array<String>) {
            val legacy = System.getProperty("start.graphics") == "legacy" ||
                (System.getProperty("os.name") == "Linux" && System.getProperty("os.arch") == "aarch64")
            val result = JUnitCore().run(Request.method(StartApp::class.java, if (legacy) "startLegacyGraphics" else "start"))
            result.failures.forEach { println(it.trace) }
            System.out.flush()
            // the app's and the libraries' threads would keep exec:java waiting: end the JVM here
            Runtime.getRuntime().halt(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
