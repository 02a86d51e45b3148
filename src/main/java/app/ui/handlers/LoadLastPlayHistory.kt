/*
 * Reads the newest play history record and shows the play control with its title, or hides the
 * control when there is no record.
 */
package app.ui.handlers

import com.zentaro.sleep.first.ui.MainActivity

suspend fun loadLastPlayHistory(activity: MainActivity) {
    val vm = activity.mainViewModel
    val lastHistory = vm.repository.dbPlayHistoryDao.getLatest()
    if (lastHistory != null) {
        //A play history found
        val title = lastHistory.audioTitle
        activity.showPlayControl()
        activity.tvPlayTitle.text = title
    } else {
        //No play history found
        activity.hidePlayControl()
    }
}
