/*
 * Splash screen that gates entry on the privacy agreement. initView reads the stored "agree" flag.
 * If it is false it shows PrivacyDialog with a listener tied to this activity; otherwise it posts
 * skipToMain on a main-looper handler after 800 ms. skipToMain starts MainActivity and finishes at
 * most once, and onDestroy removes any post still pending.
 */
package com.zentaro.sleep.first.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.zentaro.sleep.first.R
import com.zentaro.base.base.BaseActivity
import app.ui.handlers.WelcomeAgreementListener
import prefs.PrivacyPrefs
import privacy.PrivacyDialog
import util.ActivityUtils

/**
 * @Description: 启动页
 */

class WelcomeActivity : BaseActivity() {

    /**
     * Set on the first skipToMain call, so repeated calls neither start MainActivity again nor
     * finish twice.
     */
    var navigated = false

    /**
     * Runs the timed jump; what it still holds is dropped in onDestroy.
     */
    private val handler = Looper.getMainLooper().run { Handler(this) }

    override fun showActionBar(): Boolean = false

    override fun setTitle(): String? = null

    override fun getIntentData(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {

        PrivacyPrefs.getInstance(this)

        // A missing key reads as false, so a first run with no stored choice shows the dialog.
        if (!PrivacyPrefs.sharedPreferences.getBoolean("agree", false)) {
            with(PrivacyDialog()) {
                listener = WelcomeAgreementListener(this@WelcomeActivity)
                configure()
                show(supportFragmentManager, "PrivacyDialog")
            }
        }else{
            // Delay in milliseconds before moving on when agreement is already stored.
            handler.postDelayed({ skipToMain() }, 800)
        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        // Clears the pending jump so skipToMain cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun skipToMain() {
        if (!navigated) {
            navigated = true
            Log.d("aaa", "跳转过去了")
            ActivityUtils.startActivity(this, MainActivity::class.java,null)
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish()
        }
    }

    companion object{
        const val READY_STATE = 0
    }
}
