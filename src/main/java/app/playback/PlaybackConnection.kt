package app.playback

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.lifecycle.v_2

/**
 * Starts connecting to the service as soon as it is built, and every outcome is reported through
 * connected; mediaController is set only after a successful connection.
 */
class PlaybackConnection(context: Context, serviceComponent: ComponentName) {
    val connected = v_2<Boolean>()
    val playbackState = v_2<PlaybackStateCompat>()
    val extras = v_2<Bundle>().also { it.i(null) }
    val playing = v_2<Boolean>().also { it.i(false) }
    val state = v_2<Int>().also { it.i(0) }
    val position = v_2<Int>().also { it.i(0) }

    val connectionCallback = ConnectionCallback(context)
    val controllerCallback = ControllerCallback()
    val browser: MediaBrowserCompat
    lateinit var mediaController: MediaControllerCompat

    init {
        browser = MediaBrowserCompat(context, serviceComponent, connectionCallback)
        Log.d("aaa", "开始发起连接")
        Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.")
        // The connection is requested here, so callbacks can start arriving as soon as the
        // constructor returns.
        browser.a.b.connect()
    }

    /**
     * This reads the lateinit mediaController, so calling it before the first onConnected throws
     * UninitializedPropertyAccessException.
     */
    val transportControls: MediaControllerCompat.e_2
        get() {
            val mediaControllerPlatformObj =
                this.mediaController.a.a.transportControls
            val version = Build.VERSION.SDK_INT
            // Picks the wrapper by SDK level: 29 and up, 24 to 28, 23, and anything below 23.
            return if (version >= 29) {
                MediaControllerCompat.h_2(mediaControllerPlatformObj)
            } else if (version >= 24) {
                MediaControllerCompat.g_2(mediaControllerPlatformObj)
            } else if (version >= 23) {
                MediaControllerCompat.f_2(mediaControllerPlatformObj)
            } else {
                MediaControllerCompat.e_2(mediaControllerPlatformObj)
            }
        }

    inner class ConnectionCallback(val context: Context) :
        MediaBrowserCompat.c_2() {

        /**
         * 连接成功回调
         */
        override fun a() {
            Log.d("aaa", "连接======onConnected")
            // Session token of the connected browser, wrapped once and cached
            val browserImpl = browser.a
            // The wrapped token is cached on the browser, so it is built only once. If the session
            // token is null, the cache stays null and is tried again on the next connect.
            if (browserImpl.h == null) {
                val sessionToken = browserImpl.b.sessionToken
                browserImpl.h = if (sessionToken != null) MediaSessionCompat.Token(sessionToken, null) else null
            }
            val mediaController = MediaControllerCompat(context, browserImpl.h)
            Log.d("aaa", "playbackState=======${mediaController.a().k}")
            // Only a state whose extras carry SOURCE_ID_KEY equal to SOURCE_ID_VALUE is published;
            // states from any other source are dropped.
            if (mediaController.a().k != null) {
                val extras = mediaController.a().k
                val value = extras[controllerCallback.SOURCE_ID_KEY]
                if (value == controllerCallback.SOURCE_ID_VALUE) {
                    Log.d("aaa", "是8888哦")
                    playbackState.i(mediaController.a())
                }
            } else {
                // With no extras yet, a placeholder is published: state 0, position 0, speed 0,
                // tagged with the source id so it passes the same filter.
                val extras = Bundle().apply {
                    putInt(controllerCallback.SOURCE_ID_KEY, controllerCallback.SOURCE_ID_VALUE)
                }
                playbackState.i(
                    PlaybackStateCompat(
                        0,
                        0L,
                        0L,
                        0f,
                        0L,
                        0,
                        null,
                        SystemClock.elapsedRealtime(),
                        ArrayList(),
                        -1L,
                        extras
                    )
                )
            }
            // Register the controller callback on the new controller
            val callback: MediaControllerCompat.a_2 = controllerCallback
            // A new controller is built on every connect, so this check only stops a second
            // registration on this same controller.
            if (mediaController.b.putIfAbsent(callback, true) != null) {
                Log.w("MediaControllerCompat", "the callback has already been registered")
            } else {
                // Handler() binds to the looper of the thread running onConnected, and controller
                // callbacks are delivered on that thread.
                val handler = Handler()
                callback.h(handler)
                val controllerImpl = mediaController.a
                controllerImpl.a.registerCallback(callback.a, handler)
                synchronized(controllerImpl.b) {
                    // If the extra binder is already available, the callback is registered now.
                    // Otherwise it is kept in c until that binder exists.
                    if (controllerImpl.e.m() != null) {
                        val extraCallback = MediaControllerCompat.MediaControllerImplApi21.a_2(callback)
                        controllerImpl.d.put(callback, extraCallback)
                        callback.c = extraCallback
                        try {
                            controllerImpl.e.m().o(extraCallback)
                            callback.g(13, null, null)
                        } catch (e: RemoteException) {
                            Log.e("MediaControllerCompat", "Dead object in registerCallback.", e)
                        }
                    } else {
                        callback.c = null
                        controllerImpl.c.add(callback)
                    }
                }
            }
            // Assigned before connected is set to true, so observers reacting to connected can
            // already use transportControls.
            this@PlaybackConnection.mediaController = mediaController
            connected.i(true)
        }

        /**
         * 连接失败回调
         */
        override fun b() {
            Log.d("aaa", "连接======onConnectionFailed")
            connected.i(false)
        }

        /**
         * 连接暂停回调
         */
        override fun c() {
            Log.d("aaa", "连接======onConnectionSuspended")
            connected.i(false)
        }
    }

    /**
     * 覆写a_2类方法获取session内信息
     */
    inner class ControllerCallback : MediaControllerCompat.a_2() {

        override fun a(extra: Bundle?) {
            Log.d("aaa", "onExtrasChanged")
            if (extra != null){
                // A bundle without "type" reads as 0 and matches no branch. 1003 and 1005 mark
                // playing, 1004 and 1006 mark not playing.
                when (val type = extra.getInt("type")) {
                    1001 -> extras.i(extra)
                    1003 -> playing.i(true)
                    1004 -> playing.i(false)
                    1005 -> playing.i(true)
                    1006 -> playing.i(false)
                    1007 -> position.i(1)
                }
            }
        }

        override fun f() {

        }

        /**
         *  session播放状态发生变化
         */
        override fun c(state: PlaybackStateCompat?) {
            Log.d("aaa", "播放状态发生变化=========$state")
            if (state != null) {
                val extras = state.k
                if (extras != null && extras[SOURCE_ID_KEY] == SOURCE_ID_VALUE) {
                    playbackState.i(state)
                }
            }
        }

        override fun b() {

        }

        /**
         * 播放队列改变
         */
        override fun d() {
            Log.d("aaa", "onQueueChanged======变化")
        }

        /**
         * session意外结束
         */
        override fun e() {
            // Treated the same as a suspended connection: connected becomes false.
            connectionCallback.c()
        }

        /**
         * This value is used both by the state filter and by the placeholder built in onConnected,
         * so the two must stay equal.
         */
        val SOURCE_ID_VALUE = 888
        val SOURCE_ID_KEY = "sourceId"
    }

    /**
     * 单例模式，静态内部类
     */
    class SingletonFactory {
        /**
         * Double-checked locking. Only the first context is used; contexts passed on later calls
         * are ignored.
         */
        fun getInstance(context: Context): PlaybackConnection {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = PlaybackConnection(
                            context,
                            ComponentName(context.packageName, "com.zentaro.sleep.first.player.MusicService")
                        )
                    }
                    return instance!!
                }
            }
            return instance!!
        }
    }

    companion object {
        var instance: PlaybackConnection? = null
        val factory = SingletonFactory()
    }
}
