package observers

import android.util.Log
import androidx.lifecycle.Observer
import app.injection.BasePlayerActivity
import app.playback.PlaybackConnection

/**
 * Watches the connection's position, which the service's extras type 1007 set to 1 after it
 * downloaded missing sounds: the activity reloads its download list, and the position goes back
 * to 0 so the next 1007 is seen again.
 */
class ConnectionObserver(
    private val index: Int,
    private val activity: BasePlayerActivity,
    private val connection: PlaybackConnection
) : Observer<Int> {

    override fun onChanged(value: Int) {
        if (value > 0) {
            Log.d("aaa", "$index------notifyLoadPlayQueue")
            activity.onDownloadDataUpdated()
            connection.position.postValue(0)
        }
    }
}
