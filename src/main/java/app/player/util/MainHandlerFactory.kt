package app.player.util

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlerFactory {

    // Created once when the object is loaded; any failure leaves it null.
    private val mainDispatcher: MainDispatcherBase? = kotlin.runCatching {
        // Any exception thrown by the reflection calls in createMainHandler also ends up as a null
        // dispatcher.
        MainDispatcherImpl(Looper.getMainLooper().createMainHandler())
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    // Builds an asynchronous Handler, falling back to a plain one when the hidden constructor is missing.
    @JvmStatic
    fun Looper.createMainHandler(): Handler {
        // Handler.createAsync exists from API 28 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, this) as Handler
        }
        // The true argument makes the handler async, so sync barriers do not delay its messages.
        // Only NoSuchMethodException falls back; other reflection errors propagate.
        return try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            ).newInstance(this, null, true)
        } catch (ignored: NoSuchMethodException) {
            Handler(this)
        }
    }
}
