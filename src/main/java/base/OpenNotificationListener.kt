package base

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.zentaro.sleep.first.ui.MainActivity

/**
 * The prompt's 确定 when the app's notifications are off: opens the app's notification settings.
 */
class OpenNotificationListener(private val activity: MainActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        activity.startActivity(intent)
    }
}
