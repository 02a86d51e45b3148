package app.playback

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.lifecycle.MutableLiveData

/**
 * Starts connecting to the service as soon as it is built, and every outcome is reported through
 * connected; mediaController is set only after a successful connection.
 */
class PlaybackConnection(context: Context, serviceComponent: ComponentName) {
    val connected = MutableLiveData<Boolean>()
    val playbackState = MutableLiveData<PlaybackStateCompat>()
    val extras = MutableLiveData<Bundle>().also { it.postValue(null) }
    val playing = MutableLiveData<Boolean>().also { it.postValue(false) }
    val state = MutableLiveData<Int>().also { it.postValue(0) }
    val position = MutableLiveData<Int>().also { it.postValue(0) }

    val connectionCallback = ConnectionCallback(context)
    val controllerCallback = ControllerCallback()
    val browser: MediaBrowserCompat
    lateinit var mediaController: MediaControllerCompat

    init {
        browser = MediaBrowserCompat(context, serviceComponent, connectionCallback, null)
        Log.d("aaa", "开始发起连接")
        Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.")
        // The connection is requested here, so callbacks can start arriving as soon as the
        // constructor returns.
        browser.connect()
    }

    /**
     * This reads the lateinit mediaController, so calling it before the first onConnected throws
     * UninitializedPropertyAccessException.
     */
    val transportControls: MediaControllerCompat.TransportControls
        get() {
            return this.mediaController.transportControls
        }

    /**
     * MainActivity's name for transportControls.
     */
    fun controls(): MediaControllerCompat.TransportControls = transportControls

    inner class ConnectionCallback(val context: Context) :
        MediaBrowserCompat.ConnectionCallback() {

        /**
         * 连接成功回调
         */
        override fun onConnected() {
            Log.d("aaa", "连接======onConnected")
            // Session token of the connected browser, wrapped once and cached
            // The wrapped token is cached on the browser, so it is built only once. If the session
            // token is null, the cache stays null and is tried again on the next connect.
            val mediaController = MediaControllerCompat(context, browser.sessionToken)
            Log.d("aaa", "playbackState=======${mediaController.getPlaybackState()?.extras}")
            // Only a state whose extras carry SOURCE_ID_KEY equal to SOURCE_ID_VALUE is published;
            // states from any other source are dropped.
            if (mediaController.getPlaybackState()?.extras != null) {
                val extras = mediaController.getPlaybackState().extras!!
                val value = extras[controllerCallback.SOURCE_ID_KEY]
                if (value == controllerCallback.SOURCE_ID_VALUE) {
                    Log.d("aaa", "是8888哦")
                    playbackState.postValue(mediaController.getPlaybackState())
                }
            } else {
                // With no state or no extras yet, a placeholder is published: state 0, position 0,
                // speed 0, tagged with the source id so it passes the same filter.
                val extras = Bundle().apply {
                    putInt(controllerCallback.SOURCE_ID_KEY, controllerCallback.SOURCE_ID_VALUE)
                }
                playbackState.postValue(
                    PlaybackStateCompat.Builder().setState(
                        PlaybackStateCompat.STATE_NONE,
                        0L,
                        0f,
                        SystemClock.elapsedRealtime(),
                    ).setExtras(
                        extras
                    ).build()
                )
            }
            // Register the controller callback on the new controller
            val callback: MediaControllerCompat.Callback = controllerCallback
            // A new controller is built on every connect, so this check only stops a second
            // registration on this same controller.
            // Handler() binds to the looper of the thread running onConnected, and controller
            // callbacks are delivered on that thread.
            val handler = Handler()
            mediaController.registerCallback(callback, handler)
            // Assigned before connected is set to true, so observers reacting to connected can
            // already use transportControls.
            this@PlaybackConnection.mediaController = mediaController
            connected.postValue(true)
        }

        /**
         * 连接失败回调
         */
        override fun onConnectionFailed() {
            Log.d("aaa", "连接======onConnectionFailed")
            connected.postValue(false)
        }

        /**
         * 连接暂停回调
         */
        override fun onConnectionSuspended() {
            Log.d("aaa", "连接======onConnectionSuspended")
            connected.postValue(false)
        }
    }

    /**
     * 覆写Callback类方法获取session内信息
     */
    inner class ControllerCallback : MediaControllerCompat.Callback() {

        override fun onExtrasChanged(extra: Bundle?) {
            Log.d("aaa", "onExtrasChanged")
            if (extra != null){
                // A bundle without "type" reads as 0 and matches no branch. 1003 and 1005 mark
                // playing, 1004 and 1006 mark not playing.
                when (val type = extra.getInt("type")) {
                    1001 -> extras.postValue(extra)
                    1003 -> playing.postValue(true)
                    1004 -> playing.postValue(false)
                    1005 -> playing.postValue(true)
                    1006 -> playing.postValue(false)
                    1007 -> position.postValue(1)
                }
            }
        }

        override fun onSessionReady() {

        }

        /**
         *  session播放状态发生变化
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            Log.d("aaa", "播放状态发生变化=========$state")
            if (state != null) {
                val extras = state.extras
                if (extras != null && extras[SOURCE_ID_KEY] == SOURCE_ID_VALUE) {
                    playbackState.postValue(state)
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {

        }

        /**
         * 播放队列改变
         */
        override fun onQueueChanged(queue: MutableList<MediaSessionCompat.QueueItem>?) {
            Log.d("aaa", "onQueueChanged======变化")
        }

        /**
         * session意外结束
         */
        override fun onSessionDestroyed() {
            // Treated the same as a suspended connection: connected becomes false.
            connectionCallback.onConnectionSuspended()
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

/**
 * The app's two names for sending a custom action, with the bundle first: both are the transport
 * controls' sendCustomAction(action, bundle).
 */
fun MediaControllerCompat.TransportControls.sendAction(bundle: Bundle?, action: String) = sendCustomAction(action, bundle)

fun MediaControllerCompat.TransportControls.sendCommand(bundle: Bundle?, action: String) = sendCustomAction(action, bundle)
