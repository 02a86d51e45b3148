/*
 * A coroutine dispatcher that posts every block to the handler's queue, so each block runs on a
 * later turn of its looper. Asking for the immediate variant throws.
 */
package app.player.util

import android.os.Handler
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches onto the main looper through the given handler.
 */
class MainDispatcherImpl(private val handler: Handler) : MainDispatcherBase() {
    override val immediate: MainCoroutineDispatcher
        get() = throw UnsupportedOperationException("Immediate dispatching is not supported")

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
