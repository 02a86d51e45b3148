package app.net.pool

import java.lang.ref.Reference
import java.net.Socket

class Connection(val socket: Socket?) {
    /** When the last allocation ended; Long.MAX_VALUE while in use. */
    var idleAtNanos = Long.MAX_VALUE

    /** The calls carried by this connection; a cleared reference is a call that was never released. */
    val allocations = mutableListOf<Reference<*>>()

    /** Once true, no new exchange is made on this connection. */
    var noNewExchanges = false
}
