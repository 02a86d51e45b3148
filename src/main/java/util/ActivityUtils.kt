package util

/**
 * The app's shared helpers, which the first commit's files reach under several package names
 * (util, utils, app.util, app.common, common, display).
 */
object ActivityUtils {
    /** The marker state.StateHolder stores in place of null. */
    val NULL_STATE = Any()
}
