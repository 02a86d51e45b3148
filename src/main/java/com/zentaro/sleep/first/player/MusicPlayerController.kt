/*
 * Builds and owns the playback notification for the sound player. The constructor wraps the
 * session token in a MediaControllerCompat and registers the low-importance channel. It then
 * creates a MusicNotificationManager with the inner config, dispatcher, listener and icon set, and
 * adjusts the manager's settings one at a time. showNotification stores the title, which the
 * config reads back whenever the notification is built, and then shows it. hideNotification drops
 * the manager's queued handler work before hiding.
 */
package com.zentaro.sleep.first.player

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.util.NotificationUtil
import com.google.android.exoplayer2.util.Util
import com.zentaro.sleep.first.R

class MusicPlayerController {
    val context: Context
    val player: MusicNotificationManager
    /**
     * Mutable and read through the config's notificationTitle getter, so a new value set before
     * show() is the one the notification displays.
     */
    var title: String = "经典助眠音"

    constructor(
        context: Context,
        sessionToken: MediaSessionCompat.Token,
        listener: MusicService.NotificationListener?,
        controlDispatcher: playback.SoundPoolCallback
    ) {
        this.context = context
        // The controller lets the config reach the session's activity intent for the notification
        // tap.
        val mediaController = MediaControllerCompat(context, sessionToken)
        val config: SessionNotificationConfig = SessionNotificationConfig(mediaController)
        // The channel is registered before the manager is created, so it exists by the time
        // anything is posted on CHANNEL_ID.
        NotificationUtil.createNotificationChannel(
            context,
            CHANNEL_ID,
            R.string.notification_channel_name,
            R.string.notification_channel_description,
            NotificationManager.IMPORTANCE_LOW
        )
        val manager = MusicNotificationManager(
            context, CHANNEL_ID, NOTIFICATION_ID,
            config, controlDispatcher, listener,
            R.mipmap.notification_logo,
            R.mipmap.notification_play,
            R.mipmap.notification_pause,
            R.mipmap.notification_close,
            R.mipmap.notification_rewind,
            R.mipmap.notification_fastforward,
            R.mipmap.notification_previous,
            R.mipmap.notification_next
        )
        //播放器的一些属性
        //设置媒体会话
        if (!Util.areEqual(manager.mediaSessionToken, sessionToken)) {
            // Each setting below follows one pattern: write and invalidate only when the current
            // value differs, so values that are already correct cause no redraw request.
            manager.mediaSessionToken = sessionToken
            manager.invalidate()
        }
        //设置小图标
        if (manager.smallIconResourceId != R.mipmap.notification_logo) {
            manager.smallIconResourceId = R.mipmap.notification_logo
            manager.invalidate()
        }
        //设置着色
        if (!manager.colorized) {
            manager.colorized = true
            manager.invalidate()
        }
        //设置是否显示计时
        if (manager.useChronometer) {
            manager.useChronometer = false
            manager.invalidate()
        }
        //设置显示下一首
        if (manager.useNextAction) {
            manager.useNextAction = false
            manager.invalidate()
        }
        //设置颜色
        val color: Int = Color.parseColor("#353982")
        if (manager.color != color) {
            manager.color = color
            manager.invalidate()
        }
        //设置优先级
        if (manager.priority != NotificationCompat.PRIORITY_HIGH) {
            manager.priority = NotificationCompat.PRIORITY_HIGH
            manager.invalidate()
        }
        // Assigned last because the val can only be set once, after the manager has been fully
        // configured.
        player = manager
    }

    //查询当前音乐信息
    inner class SessionNotificationConfig constructor(val controller: MediaControllerCompat) :
        NotificationConfig() {
        override fun loadLargeIcon(request: MusicNotificationManager.LargeIconRequest): Bitmap? {
            var bitmap: Bitmap? = null
            var bitmapUtil: String? = null
            if (null != bitmapUtil) { //本地图片
                Log.d("bbb", "Notification加载本地图片")
                bitmap =
                    BitmapFactory.decodeResource(context.resources, R.mipmap.notification_logo)
            }
            return bitmap
        }

        override fun getContentIntent(): PendingIntent?{
            // Tapping the notification fires the PendingIntent the session published; this is null
            // when the session set none.
            return controller.sessionActivity
        }

        /**
         * A getter rather than a stored value, so each rebuild picks up the latest title from the
         * outer class.
         */
        override val notificationTitle: String?
            get() = title
    }

    fun showNotification(notificationTitle: String, autoPlay: Boolean) {
        Log.d("bbb", "白噪音的播放通知栏开启")
        this.title = notificationTitle
        Log.d("aaa", "title======$notificationTitle")
        // Importance is reset on every show, before the manager posts.
        player.importance = NotificationManager.IMPORTANCE_LOW
        player.show(autoPlay)
    }

    /**
     * 隐藏通知
     */
    fun hideNotification() {
        Log.d("bbb", "白噪音的播放通知栏关闭")
        // Passing null removes every pending callback and message on the manager's handler, so no
        // queued update can run after the hide.
        player.handler.removeCallbacksAndMessages(null)
        player.hide(true)
    }

    companion object {
        /**
         * The notification id and channel id must stay the same between show and hide so both
         * calls refer to the same notification.
         */
        private val NOTIFICATION_ID = 120
        private val CHANNEL_ID = "com.zentaro.sleep.first.MUSIC_CHANNEL_ID"
    }
}
