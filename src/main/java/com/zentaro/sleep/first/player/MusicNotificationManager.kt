/*
 * Builds and posts the playback notification with custom small and big views, whose play/pause and
 * close buttons send broadcasts limited to this package. show registers the receiver on its first
 * call and posts; the receiver passes each action to controlDispatcher, then posts again or hides;
 * hide unregisters, cancels and tells the listener. Each post asks config for the large icon
 * again, and an icon that loads later comes back through LargeIconRequest on the main thread and
 * calls invalidate. The shown flag keeps registering and unregistering the receiver paired.
 */
package com.zentaro.sleep.first.player

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.zentaro.sleep.first.R
import playback.SoundPoolCallback

/**
 * The mix's notification: its title with play/pause and close (notification_play_layout, its _s
 * variant from Android 12 on, where the system draws the frame, and notification_play_small_layout
 * when collapsed). The buttons go to the controlDispatcher, and the listener hears each post and
 * cancel.
 */
class MusicNotificationManager(
    private val context: Context,
    private val channelId: String,
    private val notificationId: Int,
    private val config: NotificationConfig,
    private val controlDispatcher: SoundPoolCallback,
    private val listener: NotificationCallback?,
    var smallIconResourceId: Int,
    private val playIcon: Int,
    private val pauseIcon: Int,
    private val stopIcon: Int,
    rewindIcon: Int,
    fastForwardIcon: Int,
    previousIcon: Int,
    nextIcon: Int
) {
    /**
     * Handed to the media style on each post; while it is null the style has no session.
     */
    var mediaSessionToken: MediaSessionCompat.Token? = null
    /**
     * These settings are read only when post builds the notification, so after changing one while
     * it is shown, call invalidate.
     */
    var colorized = false
    var useChronometer = true
    var useNextAction = true
    var color = NotificationCompat.COLOR_DEFAULT
    var priority = NotificationCompat.PRIORITY_DEFAULT

    /**
     * The importance the notification is shown with, as its channel has it.
     */
    var importance = NotificationManager.IMPORTANCE_DEFAULT

    /**
     * Set by the service when the app's task is removed.
     */
    var taskRemoved = false

    /**
     * LargeIconRequest posts through this handler, so largeIcon is set and the notification posted
     * again on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Decides, on each post, whether the button shows pause or play and whether the notification
     * is ongoing.
     */
    private var playing = false
    /**
     * While true the receiver is registered; hide clears it before unregistering.
     */
    private var shown = false
    /**
     * Kept between posts: when config returns null, the last loaded icon is used again.
     */
    private var largeIcon: Bitmap? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // Play and pause update playing and post again, so the button flips to the
                // opposite action.
                ACTION_PLAY -> {
                    controlDispatcher.play()
                    show(true)
                }
                ACTION_PAUSE -> {
                    controlDispatcher.pause()
                    show(false)
                }
                ACTION_CLOSE -> {
                    controlDispatcher.close()
                    // Close always passes true as ongoing, even if playback was paused.
                    hide(true)
                }
            }
        }
    }

    /**
     * Posts the notification again with the current settings, if it is shown.
     */
    fun invalidate() {
        // Does nothing while hidden, so an icon that arrives after hide does not bring the
        // notification back.
        if (shown) post()
    }

    /**
     * Shows the notification, playing (a pause button, ongoing) or paused (a play button).
     */
    fun show(playing: Boolean) {
        this.playing = playing
        // The receiver is registered only on the first show after creation or after a hide; later
        // calls only change playing and post again.
        if (!shown) {
            val filter = IntentFilter().apply {
                addAction(ACTION_PLAY)
                addAction(ACTION_PAUSE)
                addAction(ACTION_CLOSE)
            }
            // Because the receiver is not exported, only this app's broadcasts reach it, which
            // matches the package set on the button intents.
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            shown = true
        }
        post()
    }

    /**
     * Cancels the notification; ongoing tells the listener whether it was an ongoing one.
     */
    fun hide(ongoing: Boolean) {
        // Returning early keeps unregisterReceiver from being called on a receiver that is not
        // registered, which would throw.
        if (!shown) return
        shown = false
        context.unregisterReceiver(receiver)
        NotificationManagerCompat.from(context).cancel(notificationId)
        listener?.onNotificationCancelled(ongoing)
    }

    private fun post() {
        // A null from config keeps the previous largeIcon.
        config.loadLargeIcon(LargeIconRequest())?.let { largeIcon = it }
        val bigLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) R.layout.notification_play_layout_s
        else R.layout.notification_play_layout
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(smallIconResourceId)
            .setColorized(colorized)
            .setColor(color)
            .setUsesChronometer(useChronometer)
            .setPriority(priority)
            .setOngoing(playing)
            .setOnlyAlertOnce(true)
            .setContentTitle(config.notificationTitle)
            .setContentIntent(config.getContentIntent())
            .setLargeIcon(largeIcon)
            .setStyle(androidx.media.app.NotificationCompat.DecoratedMediaCustomViewStyle().setMediaSession(mediaSessionToken))
            .setCustomContentView(views(R.layout.notification_play_small_layout, R.id.iv_small_notification_img,
                R.id.tv_small_notification_title, R.id.iv_small_notification_play, R.id.iv_small_notification_close))
            .setCustomBigContentView(views(bigLayout, R.id.iv_notification_img,
                R.id.tv_notification_title, R.id.iv_notification_play, R.id.iv_notification_close))
            .build()
        // Notifying with the same id replaces the earlier notification, and setOnlyAlertOnce keeps
        // those updates silent.
        NotificationManagerCompat.from(context).notify(notificationId, notification)
        // The listener gets playing as its ongoing flag on every post, including the posts caused
        // by a late icon.
        listener?.onNotificationPosted(notificationId, notification, playing)
    }

    private fun views(layout: Int, img: Int, title: Int, play: Int, close: Int): RemoteViews {
        return RemoteViews(context.packageName, layout).apply {
            largeIcon?.let { setImageViewBitmap(img, it) }
            setTextViewText(title, config.notificationTitle)
            // The icon and the broadcast flip together: while playing, the button shows pauseIcon
            // and sends ACTION_PAUSE.
            setImageViewResource(play, if (playing) pauseIcon else playIcon)
            setOnClickPendingIntent(play, broadcast(if (playing) ACTION_PAUSE else ACTION_PLAY))
            setImageViewResource(close, stopIcon)
            setOnClickPendingIntent(close, broadcast(ACTION_CLOSE))
        }
    }

    /**
     * Every action uses notificationId as its request code, but the intents differ by action, so
     * each gets its own PendingIntent; UPDATE_CURRENT refreshes it, and FLAG_IMMUTABLE is required
     * from Android 12.
     */
    private fun broadcast(action: String): PendingIntent = PendingIntent.getBroadcast(
        context, notificationId, Intent(action).setPackage(context.packageName),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    /**
     * Handed to NotificationConfig.loadLargeIcon: an image loaded later is shown through onBitmap.
     */
    inner class LargeIconRequest {
        fun onBitmap(bitmap: Bitmap) {
            // Posted to the main thread because the loader may call back from another thread;
            // invalidate then posts again only if the notification is still shown.
            handler.post {
                largeIcon = bitmap
                invalidate()
            }
        }
    }

    /**
     * Hears the notification being posted and cancelled (the service goes foreground with it).
     */
    interface NotificationCallback {
        fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean)
        fun onNotificationCancelled(ongoing: Boolean)
    }

    private companion object {
        /**
         * The receiver's filter matches these action strings; the button intents carry them with
         * this app's package set.
         */
        const val ACTION_PLAY = "com.zentaro.sleep.first.NOTIFICATION_PLAY"
        const val ACTION_PAUSE = "com.zentaro.sleep.first.NOTIFICATION_PAUSE"
        const val ACTION_CLOSE = "com.zentaro.sleep.first.NOTIFICATION_CLOSE"
    }
}
