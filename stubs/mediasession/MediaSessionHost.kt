/*
 * Stand-in for a part of the host: Android's media session system service, which Robolectric
 * lacks. The tests and the start command install it so that the app's MediaBrowser/controller
 * reaches MusicService's MediaSession as on a phone.
 */
package mediasession

import android.content.Context
import android.media.session.MediaSessionManager
import android.os.Binder
import android.os.IInterface
import android.os.Process
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The host's media session service, which Robolectric lacks (its "media_session" binder answers
 * nothing): as the system does, it passes a controller's commands to its session's callback and the
 * session's changes (extras, events, ...) to the controllers' callbacks. Install it before a session
 * is made.
 */
object MediaSessionHost {
    private val manager = Class.forName("android.media.session.ISessionManager")
    private val session = Class.forName("android.media.session.ISession")
    private val controller = Class.forName("android.media.session.ISessionController")
    private val callback = Class.forName("android.media.session.ISessionCallback")
    private val listener = Class.forName("android.media.session.ISessionControllerCallback")

    fun install(context: Context) {
        val service = proxy(manager, manager.name) { method, args ->
            if (method.name == "createSession") newSession(args.first { callback.isInstance(it) }!!) else null
        }
        @Suppress("UNCHECKED_CAST")
        ShadowServiceManager.addBinderService("media_session", manager as Class<out IInterface>, service)
        // the context's MediaSessionManager may already hold Robolectric's
        ReflectionHelpers.setField(context.getSystemService(MediaSessionManager::class.java), "mService", service)
    }

    private fun newSession(sessionCallback: Any): Any {
        val listeners = CopyOnWriteArrayList<Any>()
        val commands = proxy(controller, controller.name) { method, args ->
            if (method.name == "registerCallback") listeners.add(args.last { listener.isInstance(it) })
            // sendCustomAction(package, action, args) -> onCustomAction(package, pid, uid, action, args)
            val name = "on" + method.name.removePrefix("send").replaceFirstChar { it.uppercase() }
            callback.methods.firstOrNull { it.name == name && it.parameterCount == args.size + 2 }
                ?.invoke(sessionCallback, args[0], Process.myPid(), Process.myUid(), *args.drop(1).toTypedArray())
            null
        }
        return proxy(session, session.name) { method, args ->
            if (method.name == "getController") return@proxy commands
            // setExtras(extras) -> onExtrasChanged(extras), sendEvent(event, extras) -> onEvent(event, extras)
            val name = if (method.name.startsWith("set")) "on" + method.name.removePrefix("set") + "Changed"
            else "on" + method.name.removePrefix("send")
            val target = listener.methods.firstOrNull { it.name == name && it.parameterCount == args.size }
            if (target != null) listeners.forEach { target.invoke(it, *args) }
            null
        }
    }

    /** An AIDL interface answering through handle; anything else it is asked gets a default value. */
    private fun proxy(type: Class<*>, descriptor: String, handle: (Method, Array<Any?>) -> Any?): IInterface {
        val binder = Binder()
        val self = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            when (method.name) {
                "asBinder" -> binder
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> descriptor
                else -> handle(method, args ?: emptyArray()) ?: defaultOf(method.returnType)
            }
        } as IInterface
        binder.attachInterface(self, descriptor)
        return self
    }

    private fun defaultOf(type: Class<*>): Any? = when (type) {
        Boolean::class.javaPrimitiveType -> false
        Int::class.javaPrimitiveType -> 0
        Long::class.javaPrimitiveType -> 0L
        Float::class.javaPrimitiveType -> 0f
        Double::class.javaPrimitiveType -> 0.0
        else -> null
    }
}
