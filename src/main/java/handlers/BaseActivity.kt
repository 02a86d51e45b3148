package handlers

/**
 * The screens name their one base activity under these names.
 */
typealias BaseActivity = com.zentaro.base.base.BaseActivity

typealias BaseActionBarActivity = com.zentaro.base.base.BaseActivity

typealias BaseFullscreenActivity = com.zentaro.base.base.BaseActivity
