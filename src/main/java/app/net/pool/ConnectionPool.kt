package app.net.pool

import task.TaskRunner
import java.util.concurrent.ConcurrentLinkedQueue

class ConnectionPool(
    val taskRunner: TaskRunner,
    val maxIdleConnections: Int,
    val keepAliveNanos: Long
) {
    val connections = ConcurrentLinkedQueue<Connection>()

    /**
     * Drops the connection's cleared allocations and returns how many remain. Callers hold the
     * connection's lock.
     */
    fun cleanup(connection: Connection, now: Long): Int {
        connection.allocations.removeAll { it.get() == null }
        return connection.allocations.size
    }
}
