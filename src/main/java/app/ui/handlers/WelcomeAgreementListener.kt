/*
 * Either answer in the privacy dialog goes to the main screen, but only agreeing writes "agree" as
 * true, synchronously through commit, after getInstance has set up the preferences.
 */
package app.ui.handlers

import com.zentaro.sleep.first.ui.WelcomeActivity
import prefs.PrivacyPrefs
import privacy.PrivacyDialog

class WelcomeAgreementListener(val activity: WelcomeActivity): PrivacyDialog.Listener {
    override fun onAgree() {
        activity.skipToMain()

        PrivacyPrefs.getInstance(activity)

        val sp = PrivacyPrefs.sharedPreferences
        sp.edit().putBoolean("agree",true).commit()
    }

    override fun click() {
    }

    override fun onRefuse() {
        activity.skipToMain()
    }
}
