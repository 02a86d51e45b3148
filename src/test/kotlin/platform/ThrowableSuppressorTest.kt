/*
 * Checks ThrowableSuppressor: addSuppressed leaves the second throwable as the only suppressed one
 * of the first, and defaultPlatformRandom gives a source whose nextInt(10) lies in 0..9.
 */
package platform

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

/** Robolectric: kotlin.random.Random reads android.os.Build when android-all is on the class path. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThrowableSuppressorTest {
    @Test
    fun addsSuppressedAndGivesARandomSource() {
        val cause = IOException()
        val extra = IllegalStateException()
        ThrowableSuppressor().addSuppressed(cause, extra)
        assertArrayEquals(arrayOf<Throwable>(extra), cause.suppressed)
        assertTrue(ThrowableSuppressor().defaultPlatformRandom().nextInt(10) in 0..9)
    }
}
