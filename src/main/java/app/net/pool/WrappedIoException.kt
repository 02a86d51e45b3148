/*
 * Runtime exception keeping the first IOException as its cause, plus a settable latest one.
 */
package app.net.pool

import java.io.IOException

class WrappedIoException(val firstError: IOException) : RuntimeException(firstError) {
    var lastError: IOException = firstError
}
