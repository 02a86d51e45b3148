package util

import android.app.Activity
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * The app's shared helpers, which the first commit's files reach under several package names
 * (util, utils, app.util, app.common, common, display).
 */
object ActivityUtils {

    /**
     * Rounds the corners of the activity window's content: the decor view is clipped to a rounded
     * outline of [radius] pixels.
     */
    fun setCornerRadius(activity: Activity, radius: Float) {
        val decorView = activity.window.decorView
        decorView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        decorView.clipToOutline = true
    }
}
