package base

/**
 * BasePlayerFragment's name for the function observer.
 */
typealias FunctionObserver = app.injection.CallbackObserver
