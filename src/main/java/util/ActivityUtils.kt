package util

/**
 * The app's shared helpers, which the first commit's files reach under several package names
 * (util, utils, app.util, app.common, common, display).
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
}
