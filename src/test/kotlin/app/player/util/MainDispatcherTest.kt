/*
 * Checks that MainDispatcherImpl, built on a main-looper handler, runs a coroutine launched on
 * another thread on the main thread, and only once the main looper runs.
 */
package app.player.util

import android.app.Application
import android.os.Looper.getMainLooper
import app.player.util.MainHandlerFactory.createMainHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainDispatcherTest {
    @Test
    fun codeDispatchedFromAnotherThreadRunsOnTheMainThread() {
        val dispatcher = MainDispatcherImpl(getMainLooper().createMainHandler())
        var ranOn: Thread? = null
        // join waits only for the launch call. The coroutine body is queued on the main looper,
        // not run.
        thread { CoroutineScope(dispatcher).launch { ranOn = Thread.currentThread() } }.join()
        // Robolectric's main looper runs nothing until idle(), so ranOn is still null here.
        assertNull(ranOn)
        shadowOf(getMainLooper()).idle()
        // After idle() the body has run, and it ran on the main looper's thread.
        assertSame(getMainLooper().thread, ranOn)
    }
}
