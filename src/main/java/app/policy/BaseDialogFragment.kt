package app.policy

/**
 * The settings dialog's base is the app's one base dialog.
 */
typealias BaseDialogFragment = privacy.BaseDialogFragment
