package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * 隐私协议的存储: one preferences file; getInstance opens it before its fields are read. "agree"
 * is the flag the welcome screen reads.
 */
object PrivacyPrefs {

    lateinit var sharedPreferences: SharedPreferences

    val preferences: SharedPreferences
        get() = sharedPreferences

    fun getInstance(context: Context?): PrivacyPrefs {
        sharedPreferences = context!!.getSharedPreferences("privacy", Context.MODE_PRIVATE)
        return this
    }
}
