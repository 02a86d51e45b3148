/*
 * Evicts at most one idle connection per run and returns how many nanoseconds to wait before the
 * next run. Each connection is checked under its own lock, and a positive pool.cleanup result
 * counts it as in use. The connection idle longest is evicted once it reaches keepAliveNanos, or
 * when idle connections exceed maxIdleConnections. It is rechecked under its lock, marked with
 * noNewExchanges and removed, and its socket is closed outside the lock. The result is 0 after an
 * eviction and -1 when the pool held no connections.
 */
package app.net.pool

import task.Task

class PoolCleanupTask(
    val pool: ConnectionPool,
    name: String
): Task(name, true) {
    override fun runOnce(): Long {
        val now = System.nanoTime()

        var longestIdleDuration = Long.MIN_VALUE
        var longestIdleConnection: Connection? = null
        var idleConnectionCount = 0
        var inUseConnectionCount = 0

        for (connection in pool.connections) {
            synchronized(connection) {
                if (pool.cleanup(connection, now) > 0) {
                    inUseConnectionCount++
                } else {
                    idleConnectionCount++

                    val idleDuration = now - connection.idleAtNanos
                    if (idleDuration > longestIdleDuration) {
                        longestIdleDuration = idleDuration
                        longestIdleConnection = connection
                    }
                }
            }
        }

        return when {
            longestIdleDuration >= this.pool.keepAliveNanos || idleConnectionCount > this.pool.maxIdleConnections -> {
                val connection = longestIdleConnection!!

                synchronized(connection) {
                    if (connection.allocations.isNotEmpty()) return 0L
                    // The idle time was computed as now minus idleAtNanos, so this sum equals now
                    // only if idleAtNanos has not changed since the scan; a connection used and
                    // idled again in between is kept.
                    if (connection.idleAtNanos + longestIdleDuration != now) return 0L
                    connection.noNewExchanges = true
                    pool.connections.remove(longestIdleConnection!!)
                }
                val socket = connection.socket!!
                // Close quietly: checked failures are ignored, runtime errors propagate.
                try {
                    socket.close()
                } catch (e: AssertionError) {
                    throw e
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                }

                if (pool.connections.isEmpty()) pool.taskRunner.kick()
                0L
            }

            idleConnectionCount > 0 -> {
                // Time until the longest-idle connection reaches the limit: with a 5 minute
                // keep-alive and 2 minutes idle, this waits 3 minutes.
                pool.keepAliveNanos - longestIdleDuration
            }

            inUseConnectionCount > 0 -> pool.keepAliveNanos

            else -> -1
        }
    }
}
