package com.zentaro.sleep.first.player

import android.app.PendingIntent
import android.graphics.Bitmap

/**
 * What the notification shows of the playing mix; MusicPlayerController overrides it.
 */
open class NotificationConfig {

    /**
     * The image beside the title; null keeps the layout's own. An image loaded later can be
     * handed to request.onBitmap.
     */
    open fun loadLargeIcon(request: MusicNotificationManager.LargeIconRequest): Bitmap? = null

    /**
     * Opened when the notification is tapped.
     */
    open fun getContentIntent(): PendingIntent? = null

    open val notificationTitle: String? = null
}
