/*
 * Handles a dialog button by opening the system settings page for one of this app's notification
 * channels; it ignores which button was pressed and which dialog sent the click.
 */
package base

import android.app.NotificationChannel
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.zentaro.sleep.first.ui.MainActivity

/**
 * The prompt's 确定 when the playback channel is blocked: opens that channel's settings.
 */
class OpenChannelListener(
    private val activity: MainActivity,
    private val channel: NotificationChannel
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // This settings action needs both the package extra and the channel id extra to land on
        // that channel's own page.
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.id)
        activity.startActivity(intent)
    }
}
