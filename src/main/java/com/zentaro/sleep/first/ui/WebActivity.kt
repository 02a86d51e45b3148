/*
 * Shows a web page in a WebView under a custom action bar that holds a title and a back button. On
 * first start the url and title come from the launching intent's extras; after recreation they
 * come from the saved state, which onSaveInstanceState writes under the same keys. The chrome
 * client drives the progress bar and the view client keeps followed links inside this WebView.
 * Back walks the WebView history before closing the activity.
 */
package com.zentaro.sleep.first.ui

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.zentaro.sleep.first.R
import com.zentaro.base.base.BaseActivity

class WebActivity : BaseActivity() {
    lateinit var tvTitle: TextView
    lateinit var mProgressBar: ProgressBar
    lateinit var mWebView: WebView
    /**
     * When null, initView loads nothing.
     */
    var url: String? = null
    var pageTitle: String? = null

    override fun showActionBar(): Boolean {
        return true
    }

    override fun setTitle(): String? = null

    override fun getIntentData(savedInstanceState: Bundle?) {
        // Saved state is checked first because after recreation it holds the values last written
        // by onSaveInstanceState.
        if (null != savedInstanceState) {
            url = savedInstanceState.getString("url")
            pageTitle = savedInstanceState.getString("title")
        } else {
            val bundle = intent.extras
            // With no extras, both fields stay null.
            url = bundle?.getString("url")
            pageTitle = bundle?.getString("title")
        }
    }

    override fun initView() {

        setCustomActionBar(R.layout.actionbar_web)

        tvTitle = findViewById(R.id.tv_title)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        mProgressBar = findViewById(R.id.web_progress)
        mWebView = findViewById(R.id.web_view)

        // Both clients are attached before loadUrl, so progress and link handling for the first
        // load go through them.
        mWebView.webChromeClient = WebChromeClientImpl()

        mWebView.webViewClient = WebViewClientImpl()

        url?.let { mWebView.loadUrl(it) }
        tvTitle.text = pageTitle
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.iv_back) {
            finishAnim(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", url)
        outState.putString("title", pageTitle)
    }

    inner class WebChromeClientImpl : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // At 100 the bar hides. Any lower value shows it again if hidden, so a new navigation
            // reporting 10 after a finished page makes the bar visible at 10.
            if (newProgress == 100) {
                mProgressBar.visibility = View.GONE
            } else {
                if (mProgressBar.visibility == View.GONE) {
                    mProgressBar.visibility = View.VISIBLE
                }
                mProgressBar.progress = newProgress
            }
        }
    }

    inner class WebViewClientImpl : WebViewClient() {
        /**
         * Loads every link in this same view and returns true so the system does not hand the url
         * to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
    }

    override fun onBackPressed() {
        // Steps back through in-page history first and only closes the screen once there is
        // nothing left to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            finishAnim(this)
        }
    }
}
