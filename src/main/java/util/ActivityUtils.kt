package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * The app's shared helpers.
 */
object ActivityUtils {
    /** The marker state.StateHolder stores in place of null. */
    val NULL_STATE = Any()

    /** Whether the file's MD5 (hex, either case) is [md5]. */
    fun verifyMd5(file: java.io.File, md5: String?): Boolean {
        val digest = java.security.MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read != -1) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }.equals(md5, ignoreCase = true)
    }

    /**
     * The one folder of the downloaded sounds (`<md5(audioId)>.zm`), with a trailing "/"; AppApplication
     * sets it at start.
     */
    var whitePath: String = ""

    /**
     * Starts [clazz] from [context], with [bundle] as its extras when given.
     */
    fun startActivity(context: Context?, clazz: Class<*>, bundle: Bundle?) {
        context?.startActivity(Intent(context, clazz).apply { bundle?.let { putExtras(it) } })
    }

    /**
     * Converts [dp] to whole pixels at the screen's density.
     */
    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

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
