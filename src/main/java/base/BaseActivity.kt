package base

/**
 * MainActivity's base under the name it imports: the player base activity.
 */
typealias BaseActivity = app.injection.BasePlayerActivity
