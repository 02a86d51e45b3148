package callbacks

import android.util.Log
import androidx.lifecycle.Observer
import app.injection.BasePlayerActivity

/**
 * Watches the connection's playing flag, which the service sets while it checks and downloads the
 * sounds of a mix (extras 1005) and clears when it is done (1006): a progress dialog shows
 * meanwhile.
 */
class ActivityObserver(
    private val index: Int,
    private val activity: BasePlayerActivity
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        Log.d("aaa", "$index------notifyLoading=====$value")
        if (value) {
            activity.showProgressDialog()
        } else {
            activity.removeProgressDialog()
        }
    }
}
